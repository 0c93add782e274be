/*
 * Represents an iNet access point node. The constructor loads the Equipment row by IP address and
 * creates an SNMPManager, as the gateway node does. getAvailRemotes first probes one scalar OID to
 * test that the unit answers. It then reads a two-column remote table and lists this node's
 * address followed by the remotes whose status is 2 or 3.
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
import java.util.Vector;

public class iNetAPNode extends iNetNode {

	public int nNumOfRemotes = 0;
	
	/**
	 * A SQLException while reading the row is only logged; the result set is closed either way.
	 */
	public iNetAPNode(String sIP, MDSServer mdsServer) {
		super();
		this.sIpAddress = sIP;
		this.dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
		String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '" + escapeSqlString(this.sIpAddress) + "'";
		MDSCommandAttributes obj = new MDSCommandAttributes();
		this.dbManager.executeQuery(obj, sQuery, false);
		ResultSet set = (ResultSet) obj.sIO;
		try {
			set.next();
			this.nEquipmentID = set.getInt(1);
			this.sDisplayName = set.getString(4);
			this.nSerialNumber = set.getInt(12);
			this.bSNMPEnable = set.getBoolean(13);
			this.sReadCommunity = set.getString(17);			
			this.sWriteCommunity = set.getString(18);
		} catch (SQLException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + e.getMessage());
		}
		this.dbManager.closeResultSet(set);
		this.snmpManager = new SNMPManager(this);
		this.mdsServer = mdsServer;
	}

	private static String escapeSqlString(String s) {
		if (s == null)
			return s;
		return s.replaceAll("'", "''");
	}

	/**
	 * Returns an empty array when the probe gets no reply or any exception occurs. Otherwise
	 * element 0 is always this node's own address.
	 */
	public String[] getAvailRemotes() {
		String[] oids = { "1.3.6.1.4.1.4130.2.1.1.4.2.1.3.1.3", "1.3.6.1.4.1.4130.2.1.1.4.2.1.3.1.4" };
		Vector vRetVal = new Vector();
		String[] retVal = new String[0];

		// if this node is not reachable, return an empty list
		try {
			String[] sTable = snmpManager.getMibEntry("1.3.6.1.4.1.4130.5.2.1.0");

			if (sTable.length == 0)
				return new String[0];

			sTable = snmpManager.retrieveMIBTable(oids);
			vRetVal.add(sIpAddress);

			// The table comes back as address and status pairs. A status that is not a number
			// throws, and the whole result becomes empty.
			for (int i = 0; i < sTable.length; i += 2) {
				String sRemIPAddr = sTable[i];
				int nRemStatus = Integer.parseInt(sTable[i + 1]);
				if (nRemStatus == 2 || nRemStatus == 3)
					vRetVal.add(sRemIPAddr);
			}
			retVal = new String[vRetVal.size()];
			vRetVal.toArray(retVal);
			return retVal;
		} catch (Exception e) {
			return new String[0];
		}
	}

}
