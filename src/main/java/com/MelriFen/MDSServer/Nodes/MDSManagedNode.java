package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSConstants;

public class MDSManagedNode extends ManagedNode
{
    public static String sTFTPServerAddr;     // this server's address as the radios see it

    protected int nSerialNumber;
    protected int nActiveImage;
    protected String sFirmwareVersion1;
    protected String sFirmwareVersion2;
    protected boolean bKeepAlivePoll;
    protected boolean bPerformancePoll;

    public int getSerialNumber() { return nSerialNumber; }
    public int getActiveImage() { return nActiveImage; }
    public String getFirmwareVersion1() { return sFirmwareVersion1; }
    public String getFirmwareVersion2() { return sFirmwareVersion2; }

    // a file name as an SNMP string index: ".<length>.<byte>.<byte>..."
    protected String str2dd( String sFileName )
    {
        byte[] bName = sFileName.getBytes();
        StringBuffer sIndex = new StringBuffer().append( "." ).append( bName.length );
        for( int i=0; i<bName.length; i++ )
            sIndex.append( "." ).append( bName[i] & 0xff );
        return sIndex.toString();
    }

    // not supported here; each returns -1
    public int downloadFirmware( String sFileName ) { return -1; }
    public int downloadConfigFile( String sFileName ) { return -1; }
    public int uploadConfigFile( String sFileName ) { return -1; }
    public int uploadEventLog( String sFileName ) { return -1; }

    public int activateFWImage1()
    {
        return activateFWImage(1);
    }
    public int activateFWImage2()
    {
        return activateFWImage(2);
    }
    // not supported here; returns -1
    protected int activateFWImage( int nImage )
    {
        return -1;
    }

    // not supported here; returns -1
    public int loadFWParams()
    {
        return -1;
    }

    // active image, firmware version 1 and 2 as loaded by loadFWParams()
    public String[] getFWParams()
    {
        String[] retVal = { "" + nActiveImage, sFirmwareVersion1, sFirmwareVersion2 };
        return retVal;
    }

    // reprogramming status of the radio, -1 when it cannot be read
    public int getReprogStatus()
    {
        String[] newVars = snmpManager.getMibEntry( MDSConstants.mdsRpgRetrieveStatus );
        try
        {
            return Integer.parseInt( newVars[0] );
        } catch( Exception e )
        {
            return -1;
        }
    }

    // MIB-II ifTable rows (columns in the order of MDSConstants.ifIndex..ifOutErrors), flattened
    // row by row; only the row of nIfIndex when it is > 0; an empty array on failure
    public String[] getIfTable( int nIfIndex )
    {
        String[] oids = {
            "1.3.6.1.2.1.2.2.1.1",      // ifIndex
            "1.3.6.1.2.1.2.2.1.2",      // ifDescr
            "1.3.6.1.2.1.2.2.1.3",      // ifType
            "1.3.6.1.2.1.2.2.1.10",     // ifInOctets
            "1.3.6.1.2.1.2.2.1.11",     // ifInUcastPkts
            "1.3.6.1.2.1.2.2.1.12",     // ifInNUcastPkts
            "1.3.6.1.2.1.2.2.1.13",     // ifInDiscards
            "1.3.6.1.2.1.2.2.1.14",     // ifInErrors
            "1.3.6.1.2.1.2.2.1.15",     // ifInUnknownProtos
            "1.3.6.1.2.1.2.2.1.16",     // ifOutOctets
            "1.3.6.1.2.1.2.2.1.17",     // ifOutUcastPkts
            "1.3.6.1.2.1.2.2.1.18",     // ifOutNUcastPkts
            "1.3.6.1.2.1.2.2.1.19",     // ifOutDiscards
            "1.3.6.1.2.1.2.2.1.20"      // ifOutErrors
        };
        if( nIfIndex > 0 )
        {
            for( int i=0; i<oids.length; i++ )
                oids[i] += "." + nIfIndex;
            return snmpManager.getMibEntry( oids );
        }
        return snmpManager.retrieveMIBTable( oids );
    }

    // radio statistics; none here
    public String[] getRadioStats()
    {
        return new String[0];
    }

    // {rssi, snr, temperature, power} for the performance poll; none here
    public String[] pollRadioStats()
    {
        return new String[0];
    }
}
