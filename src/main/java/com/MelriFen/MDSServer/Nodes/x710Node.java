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
		ResultSet sIO = (ResultSet) commandAttributes.sIO;
		try
		{
			String sTemp;
			sIO.next();
			nEquipmentID = sIO.getInt(1);
			nUnitID = sIO.getInt(2);
			sDisplayName = sIO.getString(4);
			sTemp = sIO.getString(5);
			sIpAddress = TransparentNode.parseIpAddress(sTemp);
			nNetID = TransparentNode.parseNetID(sTemp);
			nUnitID = TransparentNode.parseUnitID(sTemp);
			nSerialNumber = sIO.getInt(12);
			nRSSI = sIO.getInt(24);
		}
		catch(java.sql.SQLException sqle)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + sqle.getMessage());
		}	
		MDSSVRDbManager.closeResultSet(sIO);
		snmpManager 		= new SNMPManager(this);
		this.mdsServer 		= mdsServer;
	}
}
