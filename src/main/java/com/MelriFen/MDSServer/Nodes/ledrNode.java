package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import snmp.SNMPInteger;

/**
 * LEDR radio. Unlike iNet nodes, it keeps per-component firmware versions, temperature, bandwidth
 * and line interface.
 */
public class ledrNode extends IPNode {

    private int nRSSI;
    private float fSNR;
    private float fOutputPower;
    private float fTemp;
    private int nUnitID;
    private int nModelNumber;
    private int nBandwidth;
    private String sLineInterface;
    private String sPartnerIP;
    private String sDSPFirmwareVersion1;
    private String sDSPFirmwareVersion2;
    private String sFPGAFirmwareVersion1;
    private String sFPGAFirmwareVersion2;
    private String sScriptsFirmwareVersion1;
    private String sScriptsFirmwareVersion2;
    private String sOptionFirmwareVersion1;
    private String sOptionFirmwareVersion2;

    /**
     * get accessor for radio's RSSI value
     */
    public int getRSSI() { return nRSSI; }

    /**
     * get accessor for radio's SNR value
     */
    public float getSNR() { return fSNR; }

    /**
     * get accessor for radio's Output Power
     */
    public float getOutputPower() { return fOutputPower; }

    /**
     * get accessor for radio's Temperature value
     */
    public float getTemp() { return fTemp; }

    /**
     * get accessor for radio's unit ID value
     */
    public int getUnitID() { return nUnitID; }

    /**
     * get accessor for radio's model number
     */
    public int getModelNumber() { return nModelNumber; }

    /**
     * get accessor for radio's transmit bandwidth
     */
    public int getBandwidth() { return nBandwidth; }

    /**
     * get accessor for radio's assigned line-interface
     */
    public String getLineInterface() { return sLineInterface; }

    /**
     * get accessor for radio's partner IP address
     */
    public String getPartnerIP() { return sPartnerIP; }

    /**
     * get accessor for radio's firmware version1's DSP component
     */
    public String getDSPFirmwareVersion1(){return sDSPFirmwareVersion1;}

    /**
     * get accessor for radio's firmware version1's FPGA component
     */
    public String getFPGAFirmwareVersion1(){return sFPGAFirmwareVersion1;}

    /**
     * get accessor for radio's firmware version1's Scripts component
     */
    public String getScriptsFirmwareVersion1(){return sScriptsFirmwareVersion1;}

    /**
     * get accessor for radio's firmware version1's Option component
     */
    public String getOptionFirmwareVersion1(){return sOptionFirmwareVersion1;}

    /**
     * get accessor for radio's firmware version2's DSP component
     */
    public String getDSPFirmwareVersion2(){return sDSPFirmwareVersion2;}

    /**
     * get accessor for radio's firmware version2's FPGA component
     */
    public String getFPGAFirmwareVersion2(){return sFPGAFirmwareVersion2;}

    /**
     * get accessor for radio's firmware version2's Scripts component
     */
    public String getScriptsFirmwareVersion2(){return sScriptsFirmwareVersion2;}

    /**
     * get accessor for radio's firmware version2's Option component
     */
    public String getOptionFirmwareVersion2(){return sOptionFirmwareVersion2;}


    /**
     * ledrNode constructor
     * @param sIP The IP address of the node
     * @param mdsServer A reference back to the MDSServer object
     */
    public ledrNode(String sIP, MDSServer mdsServer) {

        sIpAddress = sIP;

        this.dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
        String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '" + String.valueOf(sIpAddress).replace("'", "''") + "'";
        MDSCommandAttributes obj = new MDSCommandAttributes();
        this.dbManager.executeQuery(obj, sQuery, false);
        ResultSet set = (ResultSet) obj.sIO;

        try {
            // A missing row or unreadable column is ignored without logging. Fields read before
            // the failure keep their values and the rest stay at their defaults.
            set.next();
            nEquipmentID    = set.getInt(1);
            nUnitID         = set.getInt(2);
            sLineInterface  = set.getString(3);
            sDisplayName    = set.getString(4);
            sIpAddress      = set.getString(5);
            sPartnerIP      = set.getString(11);
            nSerialNumber   = set.getInt(12);
            bSNMPEnable     = set.getBoolean(13);
            sReadCommunity  = set.getString(17);
            sWriteCommunity = set.getString(18);
            bKeepAlivePoll  = set.getBoolean(19);
            bPerformancePoll= set.getBoolean(20);
            nRSSI			= set.getInt(24);
        } catch (SQLException e) {}

        this.dbManager.closeResultSet(set);
        snmpManager = new SNMPManager(this);
        this.mdsServer = mdsServer;
    }

    public int downloadFirmware(String sFileName) {


         String oid = "1.3.6.1.4.1.4130.1.1.1.1.1.14.1.1.3";
        oid += "." + MDSManagedNode.sTFTPServerAddr;
        oid += str2dd(sFileName);
        SNMPInteger val = new SNMPInteger(1);

        // write to node
        int nReturnID =  snmpManager.setMibEntry(oid, val);

        return nReturnID;
    }

    /**
     * Sets the MibEntries to download a config file from the TFTP server.
     * @param sFileName represents the file name.
     */
    public int downloadConfigFile(String sFileName) {

            // The transfer direction is picked by the trailing index, .0 here and .1 in
            // uploadConfigFile, not by the value written as on iNet nodes.
            String oid = "1.3.6.1.4.1.4130.1.1.1.1.1.18.1.1.4";
        oid += "." + MDSManagedNode.sTFTPServerAddr;
       oid += str2dd(sFileName);
       oid += ".0";
       SNMPInteger val = new SNMPInteger(1);

       // write to node
       int nReturnID =  snmpManager.setMibEntry(oid, val);

       return nReturnID;
    }


    public int uploadConfigFile(String sFileName) {
         String oid = "1.3.6.1.4.1.4130.1.1.1.1.1.18.1.1.4";
       oid += "." + MDSManagedNode.sTFTPServerAddr;
       oid += str2dd(sFileName);
       oid += ".1";
       SNMPInteger val = new SNMPInteger(0);

       // write to node
       int nReturnID =  snmpManager.setMibEntry(oid, val);

       return nReturnID;
    }

    /**
     * Sets the MibEntries to upload the event log to the TFTP server.
     * @param sFileName The filename used to save the event log.
     */
    public int uploadEventLog(String sFileName) {

        String oid = "1.3.6.1.4.1.4130.1.1.1.1.1.17.1.1.3";
       oid += "." + MDSManagedNode.sTFTPServerAddr;
       oid += str2dd(sFileName);
     SNMPInteger val = new SNMPInteger(0);

       // write to node
       int nReturnID =  snmpManager.setMibEntry(oid, val);

       return nReturnID;
    }


    /**
     * Activates a particular firmware image
     * @param fwImage represents the firmware image.
     */
    protected int activateFWImage(int fwImage) {

        String oid = "1.3.6.1.4.1.4130.1.1.1.1.1.14.2.0";
        SNMPInteger val = new SNMPInteger(fwImage);

        // write to node
        int nReturnID =  snmpManager.setMibEntry(oid, val);

        return nReturnID;
    }


    /**
     * Gets firmware parmaters from the node.
     * @returns A string array of active image, then firmware version1 and version2 each with their DSP, FPGA, Scripts and Option components
     */
    public String[] getFWParams() {

        // Eleven entries: the active image, then version 1 and version 2, each followed by its
        // DSP, FPGA, Scripts and Option components.
        String[] retVal = new String[11];

        retVal[0] = "" + getActiveImage();
        retVal[1] = getFirmwareVersion1();
        retVal[2] = getDSPFirmwareVersion1();
        retVal[3] = getFPGAFirmwareVersion1();
        retVal[4] = getScriptsFirmwareVersion1();
        retVal[5] = getOptionFirmwareVersion1();
        retVal[6] = getFirmwareVersion2();
        retVal[7] = getDSPFirmwareVersion2();
        retVal[8] = getFPGAFirmwareVersion2();
        retVal[9] = getScriptsFirmwareVersion2();
        retVal[10] = getOptionFirmwareVersion2();

        return retVal;
    }

    /**
     * Loads firmware parameters of the device at the specified agent
     * @returns 1 on success, -1 if the values could not be read.
     */
    public int loadFWParams() {

        // The order of these OIDs must match the field assignments below. The .12 entry is the
        // active image and .2 to .11 are the version fields.
        String[] oids = {
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.12.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.2.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.3.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.4.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.5.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.6.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.7.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.8.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.9.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.10.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.1.11.0"

        };

        String[] newVars;
        int nReturnID = MDSConstants.STATUS_SUCCESS;
        // read from node
        newVars =  snmpManager.getMibEntry(oids);

        if(newVars.length == oids.length) {
           nActiveImage = Integer.parseInt(newVars[0]);
           sFirmwareVersion1 = newVars[1];
           sDSPFirmwareVersion1 = newVars[2];
           sFPGAFirmwareVersion1 = newVars[3];
           sScriptsFirmwareVersion1 = newVars[4];
           sOptionFirmwareVersion1 = newVars[5];
           sFirmwareVersion2 = newVars[6];
           sDSPFirmwareVersion2 = newVars[7];
           sFPGAFirmwareVersion2 = newVars[8];
           sScriptsFirmwareVersion2 = newVars[9];
           sOptionFirmwareVersion2 = newVars[10];
        }
        else
            nReturnID = MDSConstants.STATUS_FAILURE;

        return nReturnID;
    }

    /**
     * Gets LEDR specific radio configuration from the radio.
     */
    public void getRadioConfig() {

        String oids[] =
        {
                "1.3.6.1.4.1.4130.1.1.1.1.1.3.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.4.1.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.4.5.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.5.1.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.16.0",
                "1.3.6.1.4.1.4130.1.1.1.2.1.1.0"
        };

        String newVars[] = snmpManager.getMibEntry(oids);

        // A short reply leaves every field unchanged.
        if(newVars.length == oids.length) {
           nUnitID = Integer.parseInt(newVars[0]);
           nModelNumber = Integer.parseInt(newVars[1]);
           nSerialNumber = Integer.parseInt(newVars[2]);
           nBandwidth = Integer.parseInt(newVars[3]);
           // The numeric interface code is stored as text via getLedrLineInterface.
           sLineInterface = MDSConstants.getLedrLineInterface(Integer.parseInt(newVars[4]));
           // Replaces the partner address loaded from the database with the one the radio reports.
           sPartnerIP = newVars[5];
        }
    }

    /**
     * Gets radio statistics from the node.
     * @returns A string array of rssi, snr, temperature and output power
     */
    public String[] pollRadioStats() {

        // Swaps the last two values. getRadioStats returns rssi, snr, power, temperature, e.g. 75,
        // 20.5, 30, 41, and this returns 75, 20.5, 41, 30.
        String[] retVal = getRadioStats();

        if(retVal.length == 0) {
            retVal = new String[0];
        } else {
            String[] tmpVal = new String[4];
            tmpVal[0] = retVal[0];
            tmpVal[1] = retVal[1];
            tmpVal[2] = retVal[3];
            tmpVal[3] = retVal[2];
            retVal = tmpVal;
        }

        return retVal;
    }

    /**
     * Gets radio statistics from the node.
     * @returns A string array of rssi, snr, output power and temperature
     */
    public String[] getRadioStats() {

        String oids[] =
        {
                "1.3.6.1.4.1.4130.1.1.1.1.1.6.5.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.6.2.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.6.3.0",
                "1.3.6.1.4.1.4130.1.1.1.1.1.6.4.0"
        };

        String[] newVars = snmpManager.getMibEntry(oids);

        // Fields update only on a complete reply, but the raw reply is returned either way.
        if(newVars.length == oids.length) {
           nRSSI = Integer.parseInt(newVars[0]);
           fSNR = Float.parseFloat(newVars[1]);
           fOutputPower = Float.parseFloat(newVars[2]);
           fTemp = Float.parseFloat(newVars[3]);

        }
        return newVars;
    }

    /**
     * Process trap from the node
     * @param info The received trap
     */
    public void processTrap(MDSTrapInfo info) {

    	// Severity is chosen by the first substring found in the enterprise text. Tests using > 0
    	// ignore a match at position 0, while the >= 0 tests accept it.
    	int sev;
    	String enterprise = info.sEnterpriseOid;

        if (enterprise.indexOf("Critical") > 0)
			sev = MDSConstants.nSeverityCritical;
         else if (enterprise.indexOf("Major") > 0)
			sev = MDSConstants.nSeverityMajor;
         else if (enterprise.indexOf("Minor") > 0)
			sev = 4;
         else if (enterprise.indexOf("Info") > 0)
			sev = MDSConstants.nSeverityInfo;
        else if (enterprise.indexOf("InputContact") > 0)
			sev = MDSConstants.nSeverityInfo;
        else if (enterprise.indexOf("coldStart") >= 0)
			sev = MDSConstants.nSeverityWarn;
        else if (enterprise.indexOf("warmStart") >= 0)
			sev = MDSConstants.nSeverityWarn;
        else if (enterprise.indexOf("linkDown") > 0)
			sev = MDSConstants.nSeverityCritical;
        else if (enterprise.indexOf("linkUp") >= 0)
			sev = 15;
        else if (enterprise.indexOf("authenticationFailure") >= 0)
			sev = MDSConstants.nSeverityMajor;
         else
			sev = MDSConstants.nSeverityCritical;

        // adding 10 marks the trap as a clearing event
        if (enterprise.indexOf("Set") > 0) {
			// The clear offset is added once for every varbind whose OID contains userLogout. A
			// trap with Set in its name never takes the Clear branch below.
			for(Iterator iter = info.vVarBinds.iterator(); iter.hasNext(); ) {
					MDSVarBind vb = (MDSVarBind)iter.next();
				if (vb.sOID.indexOf("userLogout") > 0)
					sev += MDSConstants.nClearAlarm;
				}
		}
		else
			if (enterprise.indexOf("Clear") > 0 || enterprise.indexOf("clear") > 0 )
				sev += MDSConstants.nClearAlarm;

		// Severity is stored on the trap before it is sent, so every client receives the computed
		// value.
		info.nTrapSev=sev;
        // publish the trap to all authenticated clients
        this.mdsServer.getClientManager().sendTrapToAllClients(info);
    }


}
