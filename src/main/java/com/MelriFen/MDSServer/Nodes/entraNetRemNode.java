/*
 * Represents a remote radio reached through an access point, whose Equipment address column holds
 * the access point address and the unit ID as address::unit. Each SNMP operation here first writes
 * the unit ID to a selector OID on the access point and only then reads or writes the per-remote
 * OIDs, so the second step runs only after the selection succeeded. getRadioStats and loadFWParams
 * cache what they read in this object's fields. getEntraNetRemoteInfo instead fills a caller's
 * MDSNetworkNode and replaces snmpManager with one built for the parent address.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSNetworkNode;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.ResultSet;
import java.sql.SQLException;

import snmp.SNMPInteger;
import snmp.SNMPObject;

public class entraNetRemNode extends entraNetNode
{
  /**
   * Loaded from column 24 at construction and refreshed by getRadioStats.
   */
  private int nRSSI;
  /**
   * Set only by getRadioStats, and zero until then.
   */
  private float fOutputPower;
  /**
   * Taken from column 2 and written to the selector OID before every per-remote read or write.
   */
  private int nUnitID;
  private String sTORFirmwareVersion1;
  private String sTORFirmwareVersion2;
  public String getTORFirmwareVersion1(){return sTORFirmwareVersion1;};
  public String getTORFirmwareVersion2(){return sTORFirmwareVersion2;};
  /**
   * Returns the address without the unit suffix that getIpAddress appends.
   */
  public String getSnmpIpAddress()
  {
    return sIpAddress;
  }

  public entraNetRemNode(String sIP, MDSServer server) {
    dbManager = new MDSSVRDbManager(server, server.getDataSource());
    String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '";
    sQuery = sQuery + quoteLiteral(sIP) + "'";
    MDSCommandAttributes obj = new MDSCommandAttributes();
    MDSSVRDbManager.executeQuery(obj, sQuery, false);
    ResultSet set = (ResultSet)obj.sIO;
    try {
      set.next();
      nEquipmentID = set.getInt(1);
      nUnitID = set.getInt(2);
      sDisplayName = set.getString(4);
      String sTemp = set.getString(5);
      // Column 5 holds address::unit, and only the part before "::" is kept as the SNMP address.
      sIpAddress = sTemp.substring(0, sTemp.indexOf("::"));
      // Unlike in the access-point constructor, the serial number is read directly as an int.
      nSerialNumber = set.getInt(12);
      sReadCommunity = set.getString(17);
      sWriteCommunity = set.getString(18);
      nRSSI = set.getInt(24);
    }
    catch (SQLException e) {
    }
    MDSSVRDbManager.closeResultSet(set);
    snmpManager = new SNMPManager(this);
    mdsServer = server;
  }

  private static String quoteLiteral(String sValue)
  {
    return sValue == null ? null : sValue.replace("'", "''");
  }

  public int getRSSI()
  {
    return nRSSI;
  }

  public float getOutputPower()
  {
    return fOutputPower;
  }

  public String getIpAddress()
  {
    // Rebuilds the stored form, e.g. sIpAddress host and nUnitID 3 give host::3.
    String retVal = sIpAddress;
    retVal += "::";
    retVal += nUnitID;
    return retVal;
  }

  public String[] pollRadioStats()
  {
    String[] sStats = getRadioStats();
    if (sStats.length > 0)
    {
      // Fixed layout: RSSI, two constant "-127" entries, then output power.
      String[] retVal = new String[4];
      retVal[0] = sStats[0];
      retVal[1] = "-127";
      retVal[2] = "-127";
      retVal[3] = sStats[1];
      return retVal;
    }
    // Empty when getRadioStats read nothing.
    return new String[0];
  }

  public String[] getRadioStats()
  {
    String[] retVal = new String[0];
    // select this remote on the access point before reading its values
    String itemID = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
    int nReturnID = snmpManager.setMibEntry(itemID, new SNMPInteger(nUnitID));
    // Any non-success status from the selection skips the reads and yields an empty array.
    if (nReturnID == MDSConstants.STATUS_SUCCESS) {
      String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.6.3.0", "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.4.1.0" };

      String[] newVars = this.snmpManager.getMibEntry(oids);
      // The fields are updated only when at least one value came back.
      if (newVars.length > 0) {
        nRSSI = Integer.parseInt(newVars[0]);
        // The text is parsed as an int and widened to float, so a reading of 20 is reported back
        // as "20.0".
        fOutputPower = Integer.parseInt(newVars[1]);
        retVal = new String[2];
        retVal[0] = ("" + nRSSI);
        retVal[1] = ("" + fOutputPower);
      }
      return retVal;
    }
    return new String[0];
  }

  protected int activateFWImage(int nImage) {
    String oid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
    SNMPObject val = new SNMPInteger(nUnitID);
    int nReturnID = snmpManager.setMibEntry(oid, val);
    if (nReturnID == MDSConstants.STATUS_SUCCESS)
    {
      oid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.4.0";
      // The image number is sent plus one, e.g. image 1 is written as 2.
      val = new SNMPInteger(nImage + 1);
      nReturnID = snmpManager.setMibEntry(oid, val);
    }
    return nReturnID;
  }

  public int downloadFirmware(int nPackage)
  {
    String oid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
    SNMPObject val = new SNMPInteger(nUnitID);
    int nReturnID = snmpManager.setMibEntry(oid, val);

    if (nReturnID == MDSConstants.STATUS_SUCCESS)
    {
      oid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.2.0";
      // The package number is sent plus one; unlike the access-point method, no file name or TFTP
      // address is written.
      val = new SNMPInteger(nPackage + 1);
      nReturnID = snmpManager.setMibEntry(oid, val);
    }
    return nReturnID;
  }

  public String[] getFWParams() {
    // Positions 0 to 4 hold the active image, firmware version 1, its TOR version, firmware
    // version 2 and its TOR version.
    String[] retVal = new String[11];
    retVal[0] = ("" + getActiveImage());
    retVal[1] = getFirmwareVersion1();
    retVal[2] = getTORFirmwareVersion1();
    retVal[3] = getFirmwareVersion2();
    retVal[4] = getTORFirmwareVersion2();
    return retVal;
  }

  public int loadFWParams() {
    String oid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
    SNMPObject val = new SNMPInteger(nUnitID);
    int nReturnID = snmpManager.setMibEntry(oid, val);
    if (nReturnID == MDSConstants.STATUS_SUCCESS)
    {
      String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.1.1.0", "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.1.2.0", "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.1.3.0", "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.1.4.0", "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.7.1.5.0" };

      String[] newVars = this.snmpManager.getMibEntry(oids);
      // All five fields change together, and only when every OID returned a value.
      if (newVars.length == oids.length)
      {
        nActiveImage = Integer.parseInt(newVars[0]);
        sFirmwareVersion1 = newVars[1];
        this.sTORFirmwareVersion1= newVars[2];
        sFirmwareVersion2 = newVars[3];
        this.sTORFirmwareVersion2=newVars[4];
      }
    }
    // The returned status reflects the selection write only, so a short read still returns it.
    return nReturnID;
  }
  public void getEntraNetRemoteInfo(MDSNetworkNode netNode,MDSCommandAttributes obj)
	{
		String daddy="";
    // These defaults apply to any remote; nRole and sModel may be refined below once the device
    // answers.
    netNode.nCategory = MDSConstants.categoryENET;
		netNode.nRole=MDSConstants.roleRemote;
    // E.g. host::7 yields the name eNetRem-7.
    netNode.sName = "eNetRem-" + netNode.sIPAddress.substring(netNode.sIPAddress.indexOf("::") + 2);
		netNode.sModel="entraNet Remote";
		netNode.bSnmpEnabled=false;
		netNode.bKeepAlivePoll=false;
		netNode.bPerformancePoll=false;

		// Splits sIPAddress into the parent address before "::" and the unit ID after it; any
		// exception here is swallowed, leaving lUnitId unchanged.
		try
		{
			int xx =netNode.sIPAddress.indexOf("::");
			daddy=netNode.sIPAddress.substring(0, xx-1);
			if (xx>0)
			{
				daddy =netNode.sIPAddress.substring(0, xx);
				netNode.lUnitId=Integer.parseInt((netNode.sIPAddress.substring(xx+2)));
			}
		}
		catch (Exception E)
		{

		}

		// The SNMP queries run only with a parent address of at least seven characters and a
		// positive unit ID.
		if ((daddy.length()>=7) && (netNode.lUnitId>0))
		{
			int nReturnID=0;
			String itemID = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
			SNMPInteger val =  new SNMPInteger(netNode.lUnitId);
			// Replaces this node's manager with one aimed at the parent address, using the
			// caller's read community.
			snmpManager=new SNMPManager(daddy, netNode.sReadCommunity);
			nReturnID=snmpManager.setMibEntry(itemID,val );

			if (nReturnID==1)
			{
			  // find operating mode
			  String[]oids={"1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.2.0",
				  "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.1.0",
				  "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.3.0"};

				// The values are used only when all three came back.
				String[] sValues=snmpManager.getMibEntry(oids);
				if (sValues.length==oids.length)
				{
					String remAbled="2";

					// A first value equal to "2" is only logged and does not affect the role.
					if (sValues[0].equals(remAbled))
					{
						MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Remote "+netNode.sIPAddress+" is authorized for NETview.");
					}

					// If the second and third values are both "2" the role is roleRemDual, if only
					// the second it is roleRemEther, if only the third roleRemSerial, and if
					// neither nRole stays roleRemote.
					if (sValues[1].equals(remAbled))
					{
						if (sValues[2].equals(remAbled))
						{
							netNode.nRole=MDSConstants.roleRemDual;
						}
						else
						{
							netNode.nRole=MDSConstants.roleRemEther;
						}
					}
					else
					{
						if (sValues[2].equals(remAbled))
						  netNode.nRole=MDSConstants.roleRemSerial;
					}
					// nRole is used as an index into enetModels, so each role constant must be a
					// valid index into that array.
					netNode.sModel=MDSConstants.enetModels[netNode.nRole];
				}
			}
		}
	}

}
