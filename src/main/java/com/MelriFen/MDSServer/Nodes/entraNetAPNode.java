/*
 * Models an access point reached over SNMP. The constructor loads its Equipment row by IP address,
 * and the other methods read or write device values through the shared snmpManager. The firmware
 * and config-file transfers write the TFTP server address, a file name and an integer to three
 * OIDs in one set call and return its status, with SNMPBadValueException mapped to
 * STATUS_INVALIDPARAM. loadFWParams refreshes the active-image and firmware-version fields from a
 * walked table, and getENetRadioList reshapes another walked table into rows of three for the
 * caller's command object.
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

import snmp.SNMPBadValueException;
import snmp.SNMPIPAddress;
import snmp.SNMPInteger;
import snmp.SNMPObject;
import snmp.SNMPOctetString;

public class entraNetAPNode extends entraNetNode
{
	/**
	 * Filled only by getRadioConfig, and zero until that call succeeds.
	 */
	private int nMACNetAddr;
	public int getMACNetAddr(){return nMACNetAddr;}
	;
  public entraNetAPNode(String sIP, MDSServer mdsServer)
  {
    sIpAddress = sIP;
    dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
    // The address is passed through quoteLiteral so that it can sit inside the quoted SQL literal.
    String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '" + quoteLiteral(sIpAddress) + "'";
    MDSCommandAttributes obj = new MDSCommandAttributes();
    MDSSVRDbManager.executeQuery(obj, sQuery, false);
    ResultSet set = (ResultSet)obj.sIO;

    try {
      // Only the first matching row is read, and columns are fetched by position, so a change to
      // the Equipment column order changes which value lands in each field.
      set.next();
      nEquipmentID = set.getInt(1);
      sDisplayName = set.getString(4);
      // Column 12 is read as text, converted with MDSConstants.getValue, then narrowed to int.
      nSerialNumber = (int)MDSConstants.getValue(set.getString(12));
      bSNMPEnable = set.getBoolean(13);
      sReadCommunity = set.getString(17);
      sWriteCommunity = set.getString(18);
    }
    catch (SQLException e) {
      // A read failure is logged and construction continues, so fields not yet assigned keep their
      // defaults.
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + e.getMessage());
    }
    // This sits after the try block, so the result set is closed on both the success and the
    // failure path.
    MDSSVRDbManager.closeResultSet(set);
    this.mdsServer = mdsServer;
    // Created last, after the address and community fields have been filled from the record.
    snmpManager = new SNMPManager(this);
  }

  /**
   * Doubles each single quote so the value can sit inside a SQL string literal, e.g. a'b becomes
   * a''b; null stays null.
   */
  private static String quoteLiteral(String sValue)
  {
    return sValue == null ? null : sValue.replace("'", "''");
  }

  public void getRadioConfig()
  {
    String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.7.5.1.0", "1.3.6.1.4.1.4130.2.1.2.2.2.1.1.0" };

    String[] newVars = snmpManager.getMibEntry(oids);
    // Values are applied only when one value came back per OID; otherwise sRadioName and
    // nMACNetAddr keep their previous values, and Integer.parseInt throws NumberFormatException on
    // non-numeric text.
    if (newVars.length == oids.length)
    {
      sRadioName = newVars[0];
      nMACNetAddr = Integer.parseInt(newVars[1]);
    }
  }

  public int downloadFirmware(String sFileName)
  {
    String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.8.1.3.0", "1.3.6.1.4.1.4130.2.1.2.2.8.1.2.0", "1.3.6.1.4.1.4130.2.1.2.2.8.1.5.0" };

    int nReturnID = MDSConstants.STATUS_SUCCESS;
    try {
      // vals is index-aligned with oids: the file name goes to the first OID, the TFTP server
      // address to the second and the integer 2 to the third.
      SNMPObject[] vals = new SNMPObject[3];
      vals[0] = new SNMPOctetString(sFileName);
      vals[1] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
      vals[2] = new SNMPInteger(2);
      nReturnID = this.snmpManager.setMibEntry(oids, vals);
    }
    catch (SNMPBadValueException e)
    {
      // Raised while the SNMP values are built, so no set is sent in that case.
      nReturnID = MDSConstants.STATUS_INVALIDPARAM;
    }
    return nReturnID;
  }

  public int downloadConfigFile(String sFileName)
  {
    String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.8.2.1.0", "1.3.6.1.4.1.4130.2.1.2.2.8.2.2.0", "1.3.6.1.4.1.4130.2.1.2.2.8.2.4.0" };

    int nReturnID = MDSConstants.STATUS_SUCCESS;
    try
    {
      SNMPObject[] vals = new SNMPObject[3];
      // Unlike downloadFirmware, the address comes first here and the file name second.
      vals[0] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
      vals[1] = new SNMPOctetString(sFileName);
      vals[2] = new SNMPInteger(2);
      nReturnID = this.snmpManager.setMibEntry(oids, vals);
    }
    catch (SNMPBadValueException e)
    {
      nReturnID = MDSConstants.STATUS_INVALIDPARAM;
    }
    return nReturnID;
  }

  public int uploadConfigFile(String sFileName)
  {
    // Same three OIDs as downloadConfigFile; only the integer in the third value differs, 3
    // instead of 2.
    String[] oids = { "1.3.6.1.4.1.4130.2.1.2.2.8.2.1.0", "1.3.6.1.4.1.4130.2.1.2.2.8.2.2.0", "1.3.6.1.4.1.4130.2.1.2.2.8.2.4.0" };

    int nReturnID = MDSConstants.STATUS_SUCCESS;
    SNMPObject[] vals = new SNMPObject[3];
    try {
      vals[0] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
      vals[1] = new SNMPOctetString(sFileName);
      vals[2] = new SNMPInteger(3);
      nReturnID = this.snmpManager.setMibEntry(oids, vals);
    }
    catch (SNMPBadValueException e)
    {
      nReturnID = MDSConstants.STATUS_INVALIDPARAM;
    }
    return nReturnID;
  }

  public int uploadEventLog(String sFileName)
  {
    String[] oids = new String[2];
    SNMPObject[] vals = new SNMPObject[2];
    int nReturnID = MDSConstants.STATUS_SUCCESS;
    try {
      oids[0] = "1.3.6.1.4.1.4130.2.1.2.2.6.6.1.0";
      vals[0] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
      oids[1] = "1.3.6.1.4.1.4130.2.1.2.2.6.6.2.0";
      vals[1] = new SNMPOctetString(sFileName);
      // The address and file name are written together in one set call.
      nReturnID = this.snmpManager.setMibEntry(oids, vals);
    }
    catch (SNMPBadValueException e)
    {
      nReturnID = MDSConstants.STATUS_INVALIDPARAM;
    }
    // The third OID is written on its own and only after the first set succeeded; a failure status
    // from the first step is returned unchanged.
    if (nReturnID == MDSConstants.STATUS_SUCCESS)
    {
      String oid = "1.3.6.1.4.1.4130.2.1.2.2.6.6.4.0";
      SNMPInteger val = new SNMPInteger(2);
      nReturnID = this.snmpManager.setMibEntry(oid, val);
    }
    return nReturnID;
  }

  protected int activateFWImage(int fwImage)
  {
    // Same OID that downloadFirmware writes as its third value.
    String oid = "1.3.6.1.4.1.4130.2.1.2.2.8.1.5.0";

    // map image number 1/2 to the device's activation command value
    if (fwImage == 1)
      fwImage = 4;
    else if (fwImage == 2) {
      fwImage = 5;
    }
    // Values other than 1 and 2 are sent unchanged.
    SNMPInteger val = new SNMPInteger(fwImage);
    int nReturnID = this.snmpManager.setMibEntry(oid, val);
    return nReturnID;
  }
  public String[] getFWParams() {
    // Order: active image as text, firmware version 1, firmware version 2.
    String[] retVal = new String[3];
    retVal[0] = ("" + getActiveImage());
    retVal[1] = getFirmwareVersion1();
    retVal[2] = getFirmwareVersion2();
    return retVal;
  }

  public int loadFWParams() {
    String[] newVars = this.snmpManager.retrieveMIBTable("1.3.6.1.4.1.4130.2.1.2.2.8.1.1");
    int nReturnID = MDSConstants.STATUS_SUCCESS;

    // The walk yields a flat list, of which elements 2, 4 and 5 are used; 2 in element 2 marks
    // image 1 active, and any other value marks image 2. An empty walk returns STATUS_FAILURE and
    // leaves the fields unchanged.
    if (newVars.length > 0) {
      if (Integer.parseInt(newVars[2]) == 2) {
        nActiveImage = 1;
      }
      else {
        nActiveImage = 2;
      }
      sFirmwareVersion1 = newVars[4];
      sFirmwareVersion2 = newVars[5];
    } else {
      nReturnID = MDSConstants.STATUS_FAILURE;
    }
    return nReturnID;
  }

  public MDSCommandAttributes getENetRadioList(MDSCommandAttributes obj)
  {
    DebugMessage("getENetRadioList entered.");
    obj.nReturnID = MDSConstants.STATUS_SUCCESS;
    Object[] sRadioTable = null;

    String[] oids = MDSConstants.entraNetWnRemoteDatabaseTableOids;
    String[] newVars = this.snmpManager.retrieveMIBTable(oids);
    // Values arrive flat, three per radio, and integer division drops a trailing partial row; e.g.
    // 7 values give 2 rows and the seventh is ignored.
    if (newVars.length > 0) {
      DebugMessage("Number of entraNet radios = " + newVars.length / 3);
      sRadioTable = new Object[newVars.length / 3];
      int nVarIndex = 0;
      for (int rowNum = 0; rowNum < newVars.length / 3; rowNum++)
      {
        // Only positions 0 to 2 of each row are filled.
        String[] sRow = new String[MDSConstants.entraNetWnRemoteDatabaseTableOids.length];
        sRow[0] = newVars[nVarIndex];
        nVarIndex++;
        sRow[1] = newVars[nVarIndex];
        nVarIndex++;
        sRow[2] = newVars[nVarIndex];
        nVarIndex++;
        sRadioTable[rowNum] = sRow;
      }

      // obj.sIO receives an Object[] whose elements are String[] rows.
      obj.sIO = sRadioTable;
    } else {
      // On failure obj.sIO is left as the caller set it.
      obj.nReturnID = MDSConstants.STATUS_FAILURE;
      obj.sMessage = "Could not read entraNETRadio Table";
    }
    DebugMessage("getENetRadioList() exiting ...");
    return obj;
  }
}
