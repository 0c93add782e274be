/*
 * Represents one gateway unit that polls up to five serial radio networks, and serves it over SNMP
 * and the Equipment and PerfStats tables. The constructor loads the unit's Equipment row by IP
 * address, then creates the SNMPManager that every other method goes through. The config-table
 * readers return network and radio lists to clients in MDSCommandAttributes. getAndStorePerfData
 * reads each enabled network's diagnostic table, writes it to the database through storePerfData,
 * then clears it on the unit with flushDbTable. processTrap grades incoming traps and forwards
 * them to all clients.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import snmp.SNMPBadValueException;
import snmp.SNMPIPAddress;
import snmp.SNMPInteger;
import snmp.SNMPObject;
import snmp.SNMPOctetString;

public class gateNet extends WiredNode {
	/**
	 * The unit name, model number and network count are filled only by getRadioConfig and stay
	 * null or 0 until it succeeds.
	 */
	private String sUnitName;
	private String sModelNumber;
	private int nNumOfNetworks;

	/**
	 * Loads columns 1, 4, 12, 13, 17 and 18 of the Equipment row whose IPAddress matches sIP. A
	 * SQLException is only logged, so the fields keep their defaults, and the result set is still
	 * closed.
	 */
	public gateNet(String sIP, MDSServer mdsServer) {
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

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal; for example a'b
	 * becomes a''b. Null is returned as is.
	 */
	private static String escapeSqlString(String s) {
		if (s == null)
			return s;
		return s.replaceAll("'", "''");
	}

	public String getUnitName() {
		return sUnitName;
	}

	public String getModelNumber() {
		return sModelNumber;
	}

	public int getNumOfNetworks() {
		return nNumOfNetworks;
	}

	/**
	 * The OID is the firmware table base, then the TFTP server address, then the str2dd form of
	 * the file name. Writing 1 to that entry starts the transfer, and the SNMP status code is
	 * returned.
	 */
	public int downloadFirmware(String sFileName) {
		String oid = "1.3.6.1.4.1.4130.5.4.1.1.1.3";
		oid += "." + MDSManagedNode.sTFTPServerAddr;
		oid += str2dd(sFileName);
		SNMPInteger val = new SNMPInteger(1);
		int nReturnID = snmpManager.setMibEntry(oid, val);
		return nReturnID;
	}

	public int downloadConfigFile(String sFileName) {
		String oid = "1.3.6.1.4.1.4130.5.4.2.2.1.3";
		oid += "." + MDSManagedNode.sTFTPServerAddr;
		oid += str2dd(sFileName);
		SNMPInteger val = new SNMPInteger(1);
		int nReturnID = snmpManager.setMibEntry(oid, val);
		return nReturnID;
	}

	/**
	 * Uses the same OID construction as downloadConfigFile but writes 2 instead of 1, so the
	 * transfer runs the other way.
	 */
	public int uploadConfigFile(String sFileName) {
		String oid = "1.3.6.1.4.1.4130.5.4.2.2.1.3";
		oid += "." + MDSManagedNode.sTFTPServerAddr;
		oid += str2dd(sFileName);
		SNMPInteger val = new SNMPInteger(2);
		int nReturnID = snmpManager.setMibEntry(oid, val);
		return nReturnID;
	}

	/**
	 * Two steps: the TFTP address and file name are set in one request, then 1 is written to the
	 * trigger OID.
	 */
	public int uploadEventLog(String sFileName) {
		String[] oids = new String[2];
		SNMPObject[] vals = new SNMPObject[2];
		int nReturnID = MDSConstants.STATUS_SUCCESS;
		try {
			oids[0] = "1.3.6.1.4.1.4130.5.3.2.0";
			vals[0] = new SNMPIPAddress(MDSManagedNode.sTFTPServerAddr);
			oids[1] = "1.3.6.1.4.1.4130.5.3.3.0";
			vals[1] = new SNMPOctetString(sFileName);
			nReturnID = snmpManager.setMibEntry(oids, vals);
		} catch (SNMPBadValueException e) {
			nReturnID = MDSConstants.STATUS_INVALIDPARAM;
		}
		if (nReturnID == MDSConstants.STATUS_SUCCESS) {
			String oid = "1.3.6.1.4.1.4130.5.3.5.0";
			SNMPInteger val = new SNMPInteger(1);
			nReturnID = snmpManager.setMibEntry(oid, val);
		}
		return nReturnID;
	}

	protected int activateFWImage(int fwImage) {
		String oid = "1.3.6.1.4.1.4130.5.4.1.8.0";
		SNMPInteger val = new SNMPInteger(fwImage);
		int nReturnID = snmpManager.setMibEntry(oid, val);
		return nReturnID;
	}

	/**
	 * The fields are updated only when all five values come back. The fourth value is read but not
	 * stored, and a non-numeric serial or network count throws NumberFormatException.
	 */
	public void getRadioConfig() {
		String[] oids = { "1.3.6.1.4.1.4130.5.2.9.0", "1.3.6.1.4.1.4130.5.2.1.0", "1.3.6.1.4.1.4130.5.2.2.0",
				"1.3.6.1.4.1.4130.5.2.4.0", "1.3.6.1.4.1.4130.7.2.2.1.0" };
		String[] newVars = snmpManager.getMibEntry(oids);
		if (newVars.length == oids.length) {
			this.sUnitName = newVars[0];
			this.sModelNumber = newVars[1];
			this.nSerialNumber = Integer.parseInt(newVars[2]);
			this.nNumOfNetworks = Integer.parseInt(newVars[4]);
		}
	}

	/**
	 * Returns cached values only; call loadFWParams first for current ones. Element 0 is the
	 * active image number as text.
	 */
	public String[] getFWParams() {
		String[] retVal = new String[3];
		retVal[0] = this.getActiveImage() + "";
		retVal[1] = this.getFirmwareVersion1();
		retVal[2] = this.getFirmwareVersion2();
		return retVal;
	}

	/**
	 * Reads the active image and both firmware version strings. On a short reply it returns
	 * STATUS_FAILURE and leaves the cached values unchanged.
	 */
	public int loadFWParams() {
		String[] oids = { "1.3.6.1.4.1.4130.5.4.1.11.0", "1.3.6.1.4.1.4130.5.4.1.9.0", "1.3.6.1.4.1.4130.5.4.1.10.0" };
		String[] newVars = snmpManager.getMibEntry(oids);
		int nReturnID = MDSConstants.STATUS_SUCCESS;
		if (newVars.length == oids.length) {
			this.nActiveImage = Integer.parseInt(newVars[0]);
			this.sFirmwareVersion1 = newVars[1];
			this.sFirmwareVersion2 = newVars[2];
		} else {
			nReturnID = MDSConstants.STATUS_FAILURE;
		}
		return nReturnID;
	}

	/**
	 * obj.nDbError is used as an input here: a value above 0 keeps only radios on that network,
	 * and 0 or below keeps all of them. If the config table comes back empty, obj is returned with
	 * success and with sIO and sMessage untouched.
	 */
	public MDSCommandAttributes getXparentRadioList(MDSCommandAttributes obj) {
		obj.nReturnID = MDSConstants.STATUS_SUCCESS;
		int nRadioCount = 0;
		int selectedNet = obj.nDbError; // nDbError carries the selected network
		boolean[] bNetEnabled = new boolean[MDSConstants.maxNetsPerGNET];
		int[] numOfRadios = new int[MDSConstants.maxNetsPerGNET];

		String[] newVars = snmpManager.retrieveMIBTable(MDSConstants.gateNetConfigTableOids);
		if (newVars.length > 0) {
			int nRow = 0;
			// The config table is read as rows of six values, one row per network. Poll status 1
			// marks a network enabled, and 0 leaves it disabled.
			for (int i = 0; i < newVars.length; i += 6) {
				numOfRadios[nRow] = Integer.parseInt(newVars[i + MDSConstants.colGateNETNumOfRadios]);
				int nVal = Integer.parseInt(newVars[i + MDSConstants.colGateNETPollStatus]);
				if (nVal == 0)
					bNetEnabled[nRow] = false;
				if (nVal == 1)
					bNetEnabled[nRow] = true;
				nRow++;
			}

			if (obj.nReturnID == MDSConstants.STATUS_SUCCESS) {
				try {
					newVars = snmpManager.retrieveMIBTable(MDSConstants.gateNetRadioTableOids);
				} catch (Exception e) {
					obj.nReturnID = MDSConstants.STATUS_FAILURE;
				}

				if (obj.nReturnID == MDSConstants.STATUS_SUCCESS) {
					Vector vRadios = new Vector();
					int nNetID = 1;
					// Walks at most 10 radios, consuming five values per radio from the radio
					// table.
					for (int i = 1, nVarIndex = 0; (i < 11) && (nVarIndex < newVars.length); i++) {
						String[] sRow = new String[6];
						// Use the radioCount column in order to decide which
						// networkID we are on
						while (nNetID < MDSConstants.maxNetsPerGNET && i > numOfRadios[nNetID - 1]) {
							// Turns the counts into running totals as it goes. For example, with
							// counts 3 and 2, radios 1–3 map to network 1; radio 4 exceeds 3, so
							// network 2's total becomes 5 and radios 4–5 map to network 2.
							numOfRadios[nNetID] += numOfRadios[nNetID - 1];	// the next network ends after its radios
							nNetID++;
						}
						sRow[0] = nNetID + "";
						sRow[1] = newVars[nVarIndex];
						nVarIndex++;
						MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "RadioID=" + sRow[1]);
						sRow[2] = newVars[nVarIndex];
						nVarIndex++;
						sRow[3] = newVars[nVarIndex];
						nVarIndex++;
						sRow[4] = newVars[nVarIndex];
						nVarIndex++;
						sRow[5] = newVars[nVarIndex];
						nVarIndex++;

						// Skip radios on out-of-range, disabled or unselected networks
						try {
							// Every row is built before filtering, so nVarIndex advances even for
							// radios that are skipped.
							int netIdx = Integer.parseInt(sRow[0]);
							if (netIdx < 0 || netIdx > MDSConstants.maxNetsPerGNET)
								continue;
							if (!bNetEnabled[netIdx - 1]) {
								ManagedNode.DebugMessage("Skipping radio " + sRow[1]
										+ " on disabled network " + netIdx);
								continue;
							}
							if (selectedNet > 0) {
								if (!(netIdx == selectedNet))
									continue;
							}
						} catch (NumberFormatException nfe) {
							continue;
						}
						vRadios.add(sRow);
					}
					// sIO holds an array of String[6] rows: network, then the five radio-table
					// values.
					obj.sIO = vRadios.toArray();
				} else {
					obj.sMessage = "Could not read GateNETRadio Table";
				}
			} else {
				obj.sMessage = "Could not read GateNETConfig Table";
			}
		}
		return obj;
	}

	/**
	 * Builds one String[6] per six-value config row: network number, radio count, name, COM port,
	 * poll mode and poll status. An empty reply sets STATUS_FAILURE and a message.
	 */
	public MDSCommandAttributes getGNetNWList(MDSCommandAttributes obj) {

		ManagedNode.DebugMessage("getGNetNWList entered.");

		obj.nReturnID = MDSConstants.STATUS_SUCCESS;
		String[] newVars = snmpManager.retrieveMIBTable(MDSConstants.gateNetConfigTableOids);

		if (newVars.length == 0)
			obj.nReturnID = MDSConstants.STATUS_FAILURE;

		if (obj.nReturnID == MDSConstants.STATUS_SUCCESS) {

			// Integer division drops any trailing partial row.
			Object[] sNetTable = new Object[(newVars.length / 6)];

			int nRow = 0;
			for (int i = 0; i < newVars.length; i += 6) {

				String[] sRow = new String[6];

				sRow[0] = newVars[i]; 		// networkNumber
				sRow[1] = newVars[i + MDSConstants.colGateNETNumOfRadios];
				sRow[2] = newVars[i + MDSConstants.colGateNETName];
				sRow[3] = newVars[i + MDSConstants.colGateNETComPort];
				sRow[4] = newVars[i + MDSConstants.colGateNETPollMode];
				sRow[5] = newVars[i + MDSConstants.colGateNETPollStatus]; 	// Enable/Disable Network

				sNetTable[nRow] = sRow;
				nRow++;
			}
			
			obj.sIO = sNetTable;			
		} else
			obj.sMessage = "Could not read GateNETConfig Table";

		ManagedNode.DebugMessage("getGNetNWList() exiting ...");

		return obj;
	}

	/**
	 * Continues only when the config table returns exactly 60 values. It takes the poll delays
	 * from positions 30–34 and the poll statuses from positions 55–59, one per network.
	 */
	public void getAndStorePerfData() {
		int[] nNetPollDelay = new int[5];
		int[] nNetPollStatus = new int[5];

		// get NetPollDelay
		String[] newVars = snmpManager.retrieveMIBTable("1.3.6.1.4.1.4130.7.2.2.2");
		MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO, "Retrieving GateNet Config Table...");
		if (newVars.length == 60) {
			nNetPollDelay[0] = Integer.parseInt(newVars[30]);
			nNetPollDelay[1] = Integer.parseInt(newVars[31]);
			nNetPollDelay[2] = Integer.parseInt(newVars[32]);
			nNetPollDelay[3] = Integer.parseInt(newVars[33]);
			nNetPollDelay[4] = Integer.parseInt(newVars[34]);

			nNetPollStatus[0] = Integer.parseInt(newVars[55]);
			nNetPollStatus[1] = Integer.parseInt(newVars[56]);
			nNetPollStatus[2] = Integer.parseInt(newVars[57]);
			nNetPollStatus[3] = Integer.parseInt(newVars[58]);
			nNetPollStatus[4] = Integer.parseInt(newVars[59]);

			// retrieve diag data from each enabled network
			// nNetID is represented as 1,2,3,4,5
			for (int nNetID = 1; nNetID <= 5; nNetID++) {
				// Only networks with poll status 1 are read; every other network is just logged.
				if (nNetPollStatus[nNetID - 1] == 1) {
					String oid = "";
					switch (nNetID) {
					case 1:
						oid = "1.3.6.1.4.1.4130.7.2.3.1";
						break;

					case 2:
						oid = "1.3.6.1.4.1.4130.7.2.3.2";
						break;

					case 3:
						oid = "1.3.6.1.4.1.4130.7.2.3.3";
						break;

					case 4:
						oid = "1.3.6.1.4.1.4130.7.2.3.4";
						break;

					case 5:
						oid = "1.3.6.1.4.1.4130.7.2.3.5";
						break;
					}
					// The result is an array whose element 0 holds the OIDs and element 1 the
					// values, as storePerfData expects.
					Object[] varBinds = snmpManager.retrieveMIBTableWithOID(oid);
					MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO,
							"Retrieving GateNet Diag Table " + nNetID);
					if (varBinds.length > 0) {
						// The unit's diag table is cleared only after its rows have been stored,
						// and only when it returned data.
						storePerfData(nNetID, varBinds, nNetPollDelay[nNetID - 1]);
						flushDbTable(nNetID);
					} else {
						MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_ERROR, "Error retreiving GateNet Diag Table " + nNetID + " TableLength = " + varBinds.length);
					}
				} else {
					MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO, "Net " + nNetID + " not enabled for Polling... skipping");
				}
			}
		} else {
			MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_ERROR, "Did not retrieve gateNetConfigTable");
		}
	}

	/**
	 * The values come column by column: with nRows rows, column c of row i is at nRows*c+i. For
	 * example, with 4 rows the alarm of row 2 is vals[6].
	 */
	private void storePerfData(int nNetID, Object[] varBinds, int nPollDelay) {

		String[] oids = (String[]) varBinds[0];
		String[] vals = (String[]) varBinds[1];

		int nCols = 9;
		// Integer division, so leftover values that don't fill a 9-column row are ignored.
		int nRows = vals.length / nCols;

		Object[] table = new Object[nRows];

		// find max record count for this netID
		int nMaxRecCount = 0;

		MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO, "Storing Perf Data " + nNetID);

		// create rows of data
		// comprised of: dbTableIndex, nAlarm, nRssi, nSnr, nSupplyV, nRegV,
		// nTemp, nTxPower, nADC1, ipAddress
		for (int i = 0; i < nRows; i++) {
			String[] sRow = new String[10];
			sRow[0] = vals[i];

			// Column 0 is a record counter. Its highest value marks the newest record and anchors
			// the timestamps below.
			if (nMaxRecCount < Integer.parseInt(vals[i]))
				nMaxRecCount = Integer.parseInt(vals[i]);

			sRow[1] = vals[nRows + i];
			sRow[2] = vals[(nRows * 2) + i];
			sRow[3] = vals[(nRows * 3) + i];
			sRow[4] = vals[(nRows * 4) + i];
			sRow[5] = vals[(nRows * 5) + i];
			sRow[6] = vals[(nRows * 6) + i];
			sRow[7] = vals[(nRows * 7) + i];
			sRow[8] = vals[(nRows * 8) + i];
			// Cuts the unit identifier from the OID: it skips the 26-character table prefix plus
			// three more characters and keeps everything up to the final dot.
			sRow[9] = oids[i].substring("1.3.6.1.4.1.4130.7.2.3.1.1".length() + 3, oids[i].lastIndexOf("."));

			table[i] = sRow;
		}

		MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO,
				"Max record count for NetID " + nNetID + " is " + nMaxRecCount);

		Calendar cal = new GregorianCalendar(TimeZone.getDefault());
		// create an SQL query with each row

		for (int i = 0; i < table.length; i++) {
			String[] sRow = (String[]) table[i];
			// Dates each record back from now by the number of records it trails the newest, times
			// the poll delay. For example, max 10, record 7 and delay 60 s gives 180 s ago.
			cal.setTime(new Date(System.currentTimeMillis() - ((nMaxRecCount - Integer.parseInt(sRow[0])) * nPollDelay * 1000)));

			// need to convert RSSI, voltages and analog input to real values.
			int nRSSI = Integer.parseInt(sRow[2]);
			// Treats RSSI as a signed byte: a raw 200 becomes -56.
			if (nRSSI > 127)
				nRSSI -= 256;

			// Divides both voltages by 1000, so a raw 13500 becomes 13.5.
			double fSupplyV = Double.parseDouble(sRow[4]) / 1000;
			double fRegV = Double.parseDouble(sRow[5]) / 1000;
			double fAnalogIn = Double.parseDouble(sRow[8]);
			// Scales the analog input linearly, so a raw 255 becomes 5.0 within floating-point
			// rounding.
			fAnalogIn *= 0.0196078431372549;

			long nAlarm = Long.parseLong(sRow[1].trim());
			long nSnr = Long.parseLong(sRow[3].trim());
			long nTemp = Long.parseLong(sRow[6].trim());
			long nTxPower = Long.parseLong(sRow[7].trim());
			// The key ip:net:unit is used for the PerfStats row, the Equipment update and the
			// radio lookup, and matches the agent address that processTrap builds.
			String sUnitAddress = escapeSqlString(this.sIpAddress + ":" + nNetID + ":" + sRow[9]);

			SimpleDateFormat sFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			// The collection time is written between # marks. The record type is always 'N', and
			// the poll delay goes into Interval.
			String sQuery = new StringBuffer()
					.append("insert INTO PerfStats (IPAddress, CollectionTime, RecType, DayOfWeek, Hour, Interval, RSSI, SNR, SupplyV, RegV, Temperature, TxPower, AnalogIn) ")
					.append("VALUES ('" + sUnitAddress + "'," + "#" + sFormat.format(cal.getTime()) +
					"#," + "'N'," + 
					cal.get(Calendar.DAY_OF_WEEK) + "," + 
					cal.get(Calendar.HOUR_OF_DAY) + "," + 
					nPollDelay + "," + 
					nRSSI + "," + 
					nSnr + "," + 
					fSupplyV + "," + 
					fRegV + "," +
					nTemp + "," + 
					nTxPower + "," + 
					fAnalogIn + ")")
					.toString();

			MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_DEBUG, sQuery);

			MDSCommandAttributes obj = new MDSCommandAttributes();
			this.dbManager.executeQuery(obj, sQuery, true);

			// update the alarm and rssi states in equipment table
			obj = new MDSCommandAttributes();
			// Updates the Equipment row keyed by the same composite address with the latest alarm
			// and RSSI. The RSSI is then also copied to the in-memory TransparentNode, if the
			// server holds one.
			sQuery = "update Equipment SET AlarmState = " + nAlarm + ", RSSI = " + nRSSI + " WHERE IPAddress = '"
					+ sUnitAddress + "'";
			this.dbManager.executeQuery(obj, sQuery, true);
			ManagedNode unit = mdsServer.getRadioObject(sUnitAddress);
			if (unit instanceof TransparentNode)
				((TransparentNode) unit).nRSSI = nRSSI;
		}		
	}

	/**
	 * Writes 1 to the per-network clear OID to empty that network's diag table on the unit. A
	 * failure is logged and the SNMP status returned.
	 */
	private int flushDbTable(int nNetID) {
		String oid = "";
		SNMPInteger val = new SNMPInteger(1);

		MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_INFO, "Flushing Diag Table NetID=" + nNetID);

		switch (nNetID) {
		case 1:
			oid = "1.3.6.1.4.1.4130.7.2.5.1.0";
			break;

		case 2:
			oid = "1.3.6.1.4.1.4130.7.2.5.2.0";
			break;

		case 3:
			oid = "1.3.6.1.4.1.4130.7.2.5.3.0";
			break;

		case 4:
			oid = "1.3.6.1.4.1.4130.7.2.5.4.0";
			break;

		case 5:
			oid = "1.3.6.1.4.1.4130.7.2.5.5.0";
			break;

		}

		int retVal = this.snmpManager.setMibEntry(oid, val);
		if (retVal != MDSConstants.STATUS_SUCCESS)
			MDSMessageLog.log(MDSConstants.LOG_GATENET, MDSConstants.LOG_ERROR,
					"Failed to clear performance data table. NetID=" + nNetID);
		return retVal;
	}

	public void processTrap(MDSTrapInfo info) {

		int sev;

		// The enterprise string is checked in a fixed order and the first match wins. Most checks
		// use indexOf > 0, so a name found at position 0 doesn't match them; coldStart, warmStart,
		// linkUp and authenticationFailure use >= 0. Anything unmatched is critical. For example,
		// a string containing CriticalClear is critical plus the clear offset.
		String enterprise = info.sEnterpriseOid;
		// check a variety of severities to determine correct setting of alarm
		// state columns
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
		else if (enterprise.indexOf("coldStart") >= 0 || enterprise.indexOf("warmStart") >= 0) {
			sev = MDSConstants.nSeverityWarn;
		} else if (enterprise.indexOf("linkDown") > 0)
			sev = MDSConstants.nSeverityCritical;
		else if (enterprise.indexOf("linkUp") >= 0)
			sev = 15; // linkUp is reported as a cleared alarm
		else if (enterprise.indexOf("authenticationFailure") >= 0)
			sev = MDSConstants.nSeverityMajor;
		else
			sev = MDSConstants.nSeverityCritical;

		// Clear is checked separately and adds the clear offset on top of whichever severity was
		// chosen.
		if (enterprise.indexOf("Clear") > 0 || enterprise.indexOf("clear") > 0)
			sev += MDSConstants.nClearAlarm; // set to 'Clear'

		 // Check if this trap was caused by a network issue or alarm. If so, update agent address to be xxx.xxx.xxx.xxx:net:radiosn 
		 if (info.vVarBinds.size() >= 3 &&
		 ((MDSVarBind) info.vVarBinds.get(0)).sOID.equalsIgnoreCase("mdsGateNETEventObject") &&
		 ((MDSVarBind) info.vVarBinds.get(1)).sOID.equalsIgnoreCase("mdsGateNETAlarmedNetwork") &&
		 ((MDSVarBind) info.vVarBinds.get(2)).sOID.equalsIgnoreCase("mdsGateNETAlarmedUnit")) {
		
		 // Only when the first three varbinds name the event object, network and unit is the agent
		 // address extended to ip:net:unit, matching the Equipment keys written by storePerfData.
		 String alarmNet = ((MDSVarBind) info.vVarBinds.get(1)).sVar; 
		 String alarmUnit = ((MDSVarBind) info.vVarBinds.get(2)).sVar;
		 info.sAgentAddress = info.sAgentAddress + ":" + alarmNet + ":" + alarmUnit;
		 }
		
		 
		info.nTrapSev = sev;
		// The severity is set on info before the trap is sent to every client.
		this.mdsServer.getClientManager().sendTrapToAllClients(info);
	}
}
