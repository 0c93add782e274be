/*
 * Represents a station radio whose identity and community strings come from its Equipment database
 * row and whose statistics are polled over SNMP. The constructor reads the row matching the IP
 * address, then creates the SNMPManager and stores the server reference. getRadioStats replaces
 * the inherited version and caches four values in fields. pollRadioStats rearranges them into four
 * slots with a fixed third slot.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class iNetStaNode extends iNetNode {

    private int nRSSI;
    private float fSNR;
    private String sDeviceInfo;
    private String sPartnerIP;

    public int getRSSI() { return nRSSI; }
    public float   getSNR() { return fSNR; }
    /**
     * A NULL partner column makes getString return null, so null is mapped to an empty string
     * here.
     */
    public String getPartnerIP() { if(sPartnerIP == null) { return ""; }  else return sPartnerIP; }
    public void setPartnerIP(String sIP) { sPartnerIP = sIP;  }

    /**
     * iNetStaNode constructor
     * @param sIP The IP address of the node
     * @param mdsServer A reference back to the MDSServer object
     */
    public iNetStaNode(String sIP, MDSServer mdsServer) {

        nRSSI = 0;
        fSNR = 0;
        sDeviceInfo = "";
        sPartnerIP = "";

        sIpAddress = sIP;

        this.dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
        // Single quotes in the address are doubled so the value stays inside the SQL string
        // literal, and String.valueOf turns a null address into "null".
        String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '" + String.valueOf(sIpAddress).replace("'", "''") + "'";
        MDSCommandAttributes obj = new MDSCommandAttributes();
        this.dbManager.executeQuery(obj, sQuery, false);
        ResultSet set = (ResultSet) obj.sIO;

        try {
            // Columns are read by position, so the table's column order matters. If no row
            // matches, the first getter throws SQLException, which is logged and leaves the
            // defaults set above.
            set.next();
            nEquipmentID    = set.getInt(1);
            sDisplayName    = set.getString(4);
            sIpAddress      = set.getString(5);
            sPartnerIP      = set.getString(11);
            nSerialNumber   = set.getInt(12);
            bSNMPEnable     = set.getBoolean(13);
            sReadCommunity  = set.getString(17);
            sWriteCommunity = set.getString(18);
            nRSSI			= set.getInt(24);
        } catch (SQLException e) { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + e.getMessage()); }

        this.dbManager.closeResultSet(set);
        // The SNMPManager is created only after the row has been read, so the community strings
        // are already set when it receives this node.
        snmpManager = new SNMPManager(this);
        this.mdsServer = mdsServer;
    }

    /**
     * Gets radio statistics from the node.
     * @returns A string array of rssi, snr, a fixed "-127" placeholder, and output power
     */
    public String[] pollRadioStats() {
        // This calls this class's getRadioStats. Device info is dropped and output power moves to
        // the last slot, so {"-70","12.0","30.0","x"} becomes {"-70","12.0","-127","30.0"}.
        String[] sStats = getRadioStats();
        if (sStats.length > 0) {
            String[] retVal = new String[4];
            retVal[0] = sStats[0];
            retVal[1] = sStats[1];
            retVal[2] = "-127";
            retVal[3] = sStats[2];
            return retVal;
        }
        return new String[0];
	}

    /**
     * Gets radio statistics from the node.
     * @returns A string array of rssi, snr, output power and device info
     */
    public String[] getRadioStats() {

        String[] retVal = new String[4];

        String[] oids = MDSConstants.inetPerfStatOids;
        try {
	        String[] newVars  = snmpManager.getMibEntry(oids);
	        // Only an empty reply is rejected here. A reply shorter than four values fails on
	        // indexing and ends in the catch below.
	        if( newVars.length <= 0 ) return new String[0];

	        nRSSI = Integer.parseInt(newVars[0]);
	        // The value is parsed as an integer, so "12" is stored as 12.0 and reported as "12.0".
	        fSNR = Integer.parseInt(newVars[1]);
	        fOutputPower = Float.parseFloat(newVars[2]);
	        sDeviceInfo = newVars[3];
        }
        catch (Exception e) {
	        // Any parse or index failure is logged and yields an empty array. Fields assigned
	        // before the failure keep their new values.
	        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "iNetStaNode.getRadioStats(): " + e.getClass() + ":" + e.getMessage());
        	return new String[0];    // failed
        }

        retVal[0] = "" + nRSSI;
        retVal[1] = "" + fSNR;
        retVal[2] = "" + fOutputPower;
        retVal[3] = sDeviceInfo;

        return retVal;
    }
}
