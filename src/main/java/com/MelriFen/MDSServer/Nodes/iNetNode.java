/*
 * Drives firmware, configuration and event-log transfers on a radio, and reads its identity,
 * firmware and performance values, all through SNMP requests sent by the inherited snmpManager.
 * Each transfer method builds an identifier from a fixed prefix, the shared
 * MDSManagedNode.sTFTPServerAddr and the str2dd form of the file name, then writes one integer
 * whose value picks the action. Each read method fetches several values in one request and copies
 * them into fields only when the reply has exactly one value per identifier. loadFWParams must
 * therefore run before getFWParams can return fresh firmware data.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSConstants;

import snmp.SNMPBadValueException;
import snmp.SNMPIPAddress;
import snmp.SNMPInteger;
import snmp.SNMPObject;
import snmp.SNMPOctetString;

/**
 * The fields below keep their last values until getRadioConfig, or getRadioStats for output power,
 * overwrites them after a complete reply.
 */
public abstract class iNetNode extends IPNode {

     protected String sUnitName;
     protected int nModelNumber;
     protected int nSerialNumber;
     protected int nDeviceMode;
     protected String sNetworkName;
     protected float fOutputPower;

     public String getUnitName() { return sUnitName; }
     public int getModelNumber() { return nModelNumber; }
     public int getSerialNumber() { return nSerialNumber; }
     public int getDeviceMode() { return nDeviceMode; }
     public String getNetworkName() { return sNetworkName; }
     public float getOutputPower() { return fOutputPower; }


    public int downloadFirmware(String sFileName) {

        String oid = "1.3.6.1.4.1.4130.5.4.1.1.1.3";
        oid += "." + MDSManagedNode.sTFTPServerAddr;
        oid += str2dd(sFileName);
        // The status from setMibEntry is returned unchanged, without being checked.
        SNMPInteger val = new SNMPInteger(1);

        // write to node
        int nReturnID = snmpManager.setMibEntry(oid, val);

        return nReturnID;
    }


    public int downloadConfigFile(String sFileName) {

        String oid = "1.3.6.1.4.1.4130.5.4.2.2.1.3";
        oid += "." + MDSManagedNode.sTFTPServerAddr;
        oid += str2dd(sFileName);

        SNMPInteger val = new SNMPInteger(1);

        // write to node
        int nReturnID = snmpManager.setMibEntry(oid, val);

        return nReturnID;
    }

    
public int uploadConfigFile(String sFileName) {
       String oid = "1.3.6.1.4.1.4130.5.4.2.2.1.3";
       oid += "." + MDSManagedNode.sTFTPServerAddr;
       oid += str2dd(sFileName);
      

       
       // This uses the same identifier as downloadConfigFile and differs only in writing 2 instead
       // of 1.
       SNMPInteger val = new SNMPInteger(2);

       // write to node
       int nReturnID =  snmpManager.setMibEntry(oid, val);

       return nReturnID;
   }


    public int uploadEventLog(String sFileName) {

        String oids[] = 
        {
                "1.3.6.1.4.1.4130.5.3.2.0",
                "1.3.6.1.4.1.4130.5.3.3.0"
        };

        SNMPObject vals[] = new SNMPObject[2];
        
        // the log file name is derived from the node's IP address in hex
        String sCode=toHexStr(sIpAddress);
        sFileName="ev_"+sCode+".log";
      

        int nReturnID = MDSConstants.STATUS_SUCCESS;
        try
        {
            // Both constructors can throw SNMPBadValueException, which is turned into
            // STATUS_FAILURE below.
            vals[0] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
            vals[1] = new SNMPOctetString(sFileName);

            // write to node
            nReturnID = snmpManager.setMibEntry(oids, vals);
            // The third write is sent only if the first request succeeded, and its status becomes
            // the return value.
            if( nReturnID == MDSConstants.STATUS_SUCCESS ) {
                String oid = "1.3.6.1.4.1.4130.5.3.5.0";
             SNMPInteger val = new SNMPInteger(1);

            // write to node
            nReturnID = snmpManager.setMibEntry(oid, val);
            }
        }
        catch( SNMPBadValueException e ) {
        	nReturnID = MDSConstants.STATUS_FAILURE;
        }

        return nReturnID;
    }

    /**
     * Turns a dotted address into two or more lowercase hex digits per part, taking one part per
     * pass for at most four passes.
     */
    private String toHexStr(String ipAddr) {
	String retStr = "";
	for(int i=0; i<4; i++) {
		int j = ipAddr.indexOf(".");
		String digit = ipAddr;
		// A leading dot is stripped, and that pass appends nothing even though it still counts
		// toward the four passes.
		if (j==0)
			ipAddr=ipAddr.substring(1);
		else {
			if (j>0){
				digit = ipAddr.substring(0,j);
				// A trailing dot, as in "10.", sets j to -1 so the loop stops after this part.
				if ( ipAddr.length()==j+1 )
					j=-1;
				else
					ipAddr = ipAddr.substring(j+1);
			}
		int val=0;
		try {
			// A part that is not a number counts as 0 and yields "00".
			val = Integer.valueOf(digit).intValue();
		} catch (NumberFormatException nfe) {}
		// Single hex digits are padded, so 10 gives "0a" rather than "a".
		if (val<16) {
			retStr += "0";
		}
		retStr += Integer.toHexString(val);
		// j is negative once no dot remains, meaning the last part has just been appended.
		if (j<0) break;
		}
	}

	// A result shorter than four characters, such as "05" from "5", is replaced by the fixed code
	// xxxxxxxx.
	if ( retStr.length() < 4 )
		retStr = "xxxxxxxx";
	return retStr;
    }

    

    protected int activateFWImage(int fwImage) {

        String oid = "1.3.6.1.4.1.4130.5.4.1.8.0";
        SNMPInteger val = new SNMPInteger(fwImage);

        // write to node
        int nReturnID =  snmpManager.setMibEntry(oid, val);

        return nReturnID;
    }


    public String[] getFWParams() {

        // Slots hold the active image, version 1 and version 2, taken from the fields that
        // loadFWParams set.
        String[] retVal = new String[3];

        retVal[0] = "" + getActiveImage();
        retVal[1] = getFirmwareVersion1();
        retVal[2] = getFirmwareVersion2();

           
        return retVal;
    }


    public int loadFWParams() {

        String[] oids = {
                "1.3.6.1.4.1.4130.5.4.1.11.0",
                "1.3.6.1.4.1.4130.5.4.1.9.0",
                "1.3.6.1.4.1.4130.5.4.1.10.0"
        };

        String[] newVars;
        int nReturnID = MDSConstants.STATUS_SUCCESS;

        // read from node
        newVars =  snmpManager.getMibEntry(oids);

        // A short or empty reply leaves the cached firmware fields untouched and reports
        // STATUS_FAILURE.
        if(newVars.length == oids.length) {
           nActiveImage = Integer.parseInt(newVars[0]);
           sFirmwareVersion1 = newVars[1];
           sFirmwareVersion2 = newVars[2];
        }
        else {
        	nReturnID = MDSConstants.STATUS_FAILURE;
        }

        return nReturnID;
    }

    /**
     * Gets INET specific radio configuration from the radio.
     */
    public void getRadioConfig() {

        String oids[] =
        {
                "1.3.6.1.4.1.4130.5.2.9.0",
                "1.3.6.1.4.1.4130.5.2.1.0",
                "1.3.6.1.4.1.4130.5.2.2.0",
                "1.3.6.1.4.1.4130.5.2.4.0",
                "1.3.6.1.4.1.4130.2.1.1.2.1.1.0",
                "1.3.6.1.4.1.4130.2.1.1.2.1.2.0",
                "1.3.6.1.4.1.4130.2.1.1.2.2.1.0"
        };

        String newVars[] = snmpManager.getMibEntry(oids);

        // With any other reply length the method keeps the old values and gives the caller no sign
        // of failure.
        if(newVars.length == oids.length) {
           sUnitName = newVars[0];
           nModelNumber = Integer.parseInt(newVars[1]);
           nSerialNumber = Integer.parseInt(newVars[2]);
           nDeviceMode = Integer.parseInt(newVars[4]);
           sNetworkName = newVars[5];
           fOutputPower = Float.parseFloat(newVars[6]);
        }
    }

        /**
     * Gets radio statistics from the node.
     * @returns The values read, or an empty array on failure
     */
    public String[] getRadioStats() {

        // These are the same identifiers iNetStaNode.getRadioStats reads, and position 2 of the
        // reply is parsed as output power.
        String[] oids = MDSConstants.inetPerfStatOids;

        String[] retVal = snmpManager.getMibEntry(oids);

        // An incomplete reply becomes an empty array, so callers need only test the length.
        if(retVal.length == oids.length) {

			fOutputPower = Float.parseFloat(retVal[2]);
        }
        else
            retVal = new String[0];

        return retVal;
    }
}
