/*
 * Creates a node for the given address from its Equipment record. The constructor reads one row,
 * fills the inherited identity, address and signal fields from it, and then attaches a new SNMP
 * manager and the server reference. The result set is closed before the SNMP manager is built.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.ResultSet;

public class x710Node extends TransparentNode
{
	public x710Node(String sIP, MDSServer mdsServer)
	{
		super();			
		dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
		// quotes in the address are doubled so they stay inside the SQL literal
		String sQuery = "SELECT * FROM " + "Equipment" + " WHERE " + "IPAddress" + " = " + "'" + (sIP == null ? null : sIP.replace("'", "''")) + "'";
		MDSCommandAttributes commandAttributes = new MDSCommandAttributes();
		MDSSVRDbManager.executeQuery(commandAttributes, sQuery, false);
		// The query leaves its result set in the attributes' sIO field.
		ResultSet set = (ResultSet) commandAttributes.sIO;
		try
		{
			String sTemp;
			// The result of next() is not checked; with no matching row the first getter throws
			// SQLException, and the catch below logs it.
			set.next();
			nEquipmentID = set.getInt(1);
			nUnitID = set.getInt(2);
			sDisplayName = set.getString(4);
			sTemp = set.getString(5);
			sIpAddress = TransparentNode.parseIpAddress(sTemp);
			nNetID = TransparentNode.parseNetID(sTemp);
			// Replaces the column 2 unit id with the one parsed from the column 5 text, so the
			// parsed value wins.
			nUnitID = TransparentNode.parseUnitID(sTemp);
			nSerialNumber = set.getInt(12);
			nRSSI = set.getInt(24);
		}
		catch(java.sql.SQLException sqle)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + sqle.getMessage());
		}	
		MDSSVRDbManager.closeResultSet(set);
		snmpManager 		= new SNMPManager(this);
		this.mdsServer 		= mdsServer;
	}
}
