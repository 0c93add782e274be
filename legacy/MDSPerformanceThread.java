package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSPerformanceRqst;
import com.MelriFen.MDSNative.MDSSnmpApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.sql.ResultSet;

/**
 * Handles performance requests that arrive as serialized MDSCommandAttributes in a datagram. Every
 * handler sends the same object back with nReturnID, sMessage and sIO filled in.
 */
public class MDSPerformanceThread extends MDSServerThread
{
	private ThreadGroup tgPerformanceCounters;
	private String sPerformanceThread = "Performance Counters";
	private String dbString;
	private MDSSVRDbManager mdsDbManager;

	public MDSPerformanceThread(ThreadGroup parent, String name, int nPort, int timeOut, MDSServer mdsServer)
	{
		super(parent, name, nPort, timeOut, mdsServer);

		tgPerformanceCounters =  new ThreadGroup(sPerformanceThread);
		dbString = mdsServer.getDataSource();
		mdsDbManager = new MDSSVRDbManager(mdsServer, dbString);
	}

	/**
	 * Reads one command from the packet and dispatches on nCommandID: 25 is equipment info, 21
	 * interface counters and 22 radio statistics. Any other ID is answered through
	 * mdsServer.failed. A packet that cannot be deserialized, or that the filter rejects, gets no
	 * reply; the error is only printed.
	 */
	public void processCommandRequestSingleThreaded(DatagramPacket packet)
	{
		byte[] b;
		ByteArrayInputStream istream;
		ObjectInputStream objinstream;
		MDSCommandAttributes obj;

		b = packet.getData();

		try
		{
			istream = new ByteArrayInputStream(b);
			objinstream = new ObjectInputStream(istream);
			// The filter has to be set before readObject so it applies while the object is being
			// deserialized.
			objinstream.setObjectInputFilter(MDSConstants.commandFilter);

			obj = (MDSCommandAttributes)objinstream.readObject();

			switch (obj.nCommandID)
			{
				case 25: // equipment info
					getEquipmentInfo(obj, packet);
					break;
				case 21: // performance counters
					getPerfCounters(obj, packet);
					break;
				case 22: // radio statistics
					getRadioStats(obj, packet);
					break;
				default:
					mdsServer.failed(obj, packet.getAddress(), packet.getPort());
					break;
			}
			objinstream.close();
			istream.close();
		}
		catch(ClassNotFoundException e)
		{
			System.out.println(e.getMessage());
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
		}
	}


	/**
	 * Fetches the interface table, 14 columns per row, for rqst.ipAddr. On the way in, nSubCommand
	 * carries the SNMP timeout and nReturnID the retry count. On the way out, nReturnID is
	 * overwritten with the result.
	 */
	public void getPerfCounters(MDSCommandAttributes obj, DatagramPacket packet)
	{
		Object[] ifTable;
		String sIpAddress;
		int table_if_rows = 5;
		int table_if_cols = 14;
		int[] nRows = new int[1];
		long nSnmpTimeOut;
		int nRetries;
		MDSSnmpApi snmpCaller;

		MDSPerformanceRqst rqst = (MDSPerformanceRqst)(obj.sIO);
		sIpAddress = rqst.ipAddr;
		int nMibIndex = rqst.index;

		nSnmpTimeOut = obj.nSubCommand;
		nRetries = obj.nReturnID;

		// A positive index asks for one interface, so one row is enough; otherwise 5 rows are
		// allocated.
		if (nMibIndex > 0)
			table_if_rows = 1;

		snmpCaller = mdsServer.getSnmpNativeCaller();
		ifTable = snmpCaller.getSnmpDataArray(table_if_rows, table_if_cols);

		// -2 remains the result if getIfTable throws, so the error branch below reports it.
		obj.nReturnID = -2;
		try
		{
			obj.nReturnID =
				snmpCaller.getIfTable(sIpAddress, ifTable, nRows, nMibIndex,
					obj.sReadCommunity, nSnmpTimeOut, nRetries);
		}
		catch (ArrayStoreException e)
		{
			System.out.println(e.getMessage());
		}
		catch (Error e)
		{
			System.out.println(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			System.out.println(e.getMessage());
		}
		catch (RuntimeException e)
		{
			System.out.println(e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		if (obj.nReturnID == 1)
		{
			// The table is flattened row by row: row 2, column 3 lands at 2*14+3 = 31. nRows[0]
			// holds the row count filled in by getIfTable.
			String sVal[] = new String[(int)(nRows[0]*table_if_cols)];

			for (int i=0; i<nRows[0]; i++)
			{
				Object[] snmpRow = (Object[])ifTable[i];
				for (int j=0; j<table_if_cols; j++)
				{
					sVal[(int)(i*table_if_cols+j)] =
						snmpCaller.getValue(snmpRow[j]);
				}
			}
			obj.sIO = sVal;
		}
		else
		{
			obj.sMessage =
				"Error retrieving interface statistics table for network device " +
				sIpAddress + " with error code " + obj.nReturnID + " -- " +
				MDSConstants.getErrorMessage(obj.nReturnID);
		}
		ifTable = null;

		sendResponse(obj, packet);
	}

	/**
	 * Reads radio performance statistics. Indexes 1 and 2 read fixed scalar lists; index 5 walks
	 * per-unit tables. nDbError is taken as the flush flag before any field is overwritten.
	 */
	public void getRadioStats(MDSCommandAttributes obj, DatagramPacket packet)
	{
    	MDSSnmpApi.snmpData[] mibObjList;
		Object [] sValTable;
		String[] sOidList;
		String sIpAddress;
		int nUnitId = -1;
		int nObjs;
		int[] nRows;
		int[] nCols;
		long nSnmpTimeOut;
		int nRetries;
		MDSSnmpApi snmpCaller;
		int nValidRows = 0;
		int nFlushDB = obj.nDbError;

		nObjs = 0;
		nRows = new int[1];
		nCols = new int[1];
		sOidList = new String[1];

		MDSPerformanceRqst rqst = (MDSPerformanceRqst)(obj.sIO);

		// Handles the "address:unit" form, where the unit number is used in OID suffixes. A
		// leading colon is not treated as a separator. A non-numeric unit makes parseInt throw
		// here, before the try, so no response is sent.
		if (rqst.ipAddr.indexOf(':') > 0)
		{
			sIpAddress = rqst.ipAddr.substring(0, rqst.ipAddr.indexOf(':'));
			nUnitId = Integer.parseInt(rqst.ipAddr.substring(rqst.ipAddr.indexOf(':')+1));
		}
		else
			sIpAddress = rqst.ipAddr;

		nSnmpTimeOut = obj.nSubCommand;
		nRetries = obj.nReturnID;

		snmpCaller = mdsServer.getSnmpNativeCaller();
		switch (rqst.index)
		{
		case 1: // LEDR
			nObjs = MDSConstants.ledrPerfStatOids.length;
			mibObjList = snmpCaller.getSnmpDataArray(nObjs);
			for (int i=0; i<nObjs; i++)
			{
				mibObjList[i].sOid = (String)MDSConstants.ledrPerfStatOids[i];
			}
			break;
		case 2: // iNET
			nObjs = MDSConstants.inetPerfStatOids.length;
			mibObjList = snmpCaller.getSnmpDataArray(nObjs);
			for (int i=0; i<nObjs; i++)
			{
				mibObjList[i].sOid = (String)MDSConstants.inetPerfStatOids[i];
			}
			break;
		case 5: // legacy
			nObjs = MDSConstants.legacyPerfStatOids.length;
			mibObjList = snmpCaller.getSnmpDataArray(nObjs);
			for (int i=0; i<nObjs; i++)
			{
				mibObjList[i].sOid = (String)MDSConstants.legacyPerfStatOids[i] +
					"." + nUnitId + ".1";
			}
			break;
		default:
			mibObjList = snmpCaller.getSnmpDataArray(0);
			System.out.println("ERROR: Invalid Radio category");
			obj.nReturnID = -3;
			break;
		}

		// -2 is reported if a call below throws before nReturnID is assigned.
		obj.nReturnID = -2;
		System.out.print("Polling system " + sIpAddress);
		if (nUnitId >= 0)
			System.out.print(":" + nUnitId);
		System.out.println();

		try
		{
			if (rqst.index != 5)
			{
				obj.nReturnID =
					snmpCaller.getMibObjects(sIpAddress, mibObjList, nObjs,
						obj.sReadCommunity, nSnmpTimeOut, nRetries);
			}
			else
			{
				// Holds one entry per legacy table, each entry a String array of this unit's
				// values.
				sValTable = new Object[MDSConstants.legacyPerfStatOids.length];

				nValidRows = 0;
				// The 1000-row limit stays in force when the configuration values below cannot be
				// parsed.
				nRows[0] = 1000; // Assume 1000 maximum polls
				nCols[0] = 1; // Only one column
				obj.nSubCommand = 0; // Polling interval, set below when available

				// Reads four scalars first. [0] becomes the polling interval, [1] times [2] sizes
				// the tables, and [3] is this unit's polling setting.
				mibObjList = snmpCaller.getSnmpDataArray(4);
				mibObjList[0].sOid = "1.3.6.1.4.1.4130.7.2.2.1.0";
				mibObjList[1].sOid = "1.3.6.1.4.1.4130.7.2.2.6.0";
				mibObjList[2].sOid = "1.3.6.1.4.1.4130.7.2.3.1.0";
				mibObjList[3].sOid = "1.3.6.1.4.1.4130.7.2.3.2.1.3." + nUnitId;

				obj.nReturnID = snmpCaller.getMibObjects(sIpAddress, mibObjList,
					mibObjList.length, obj.sReadCommunity, nSnmpTimeOut, nRetries);

				if (obj.nReturnID == 1)
				{
					// Zero means polling is disabled. The reply then carries nReturnID 0 and skips
					// both the table walk and the flush.
					if (Integer.parseInt(mibObjList[3].sVal) == 0)
					{
						obj.nReturnID = 0;
						obj.sMessage = "Polling is not enabled for this Transparent Radio";
						mibObjList = null;
						sendResponse(obj, packet);
						return;
					}
					try
					{
						// For example, 24 and 60 give room for 1440 rows. A parse failure leaves
						// whatever was not yet assigned at 1000 rows and interval 0.
						nRows[0] = (Integer.parseInt(mibObjList[1].sVal)) *
							(Integer.parseInt(mibObjList[2].sVal));

						obj.nSubCommand = Integer.parseInt(mibObjList[0].sVal);
					}
					catch (Exception e) {}
					/*
					 * We have system-performance-configuration entries. Now get
					 * each of the the performance statistics MIB tables.
					 */
					for (int tblNum=0; tblNum<MDSConstants.legacyPerfStatOids.length; tblNum++)
					{
						// Allocate for the maximum number of polled records
						Object[] statsTable = snmpCaller.getSnmpDataArray(
							nRows[0], nCols[0]);

						sOidList[0] = (String)MDSConstants.legacyPerfStatOids[tblNum];
						obj.nReturnID = snmpCaller.getMibTable(sIpAddress, sOidList,
							statsTable, nRows, nCols, obj.sReadCommunity,
							nSnmpTimeOut, nRetries);

						// The first failing table stops the loop. Tables already read stay in
						// sValTable, the rest stay null, and nReturnID carries the failure into
						// the error message.
						if (obj.nReturnID != 1)
						{
							System.out.println("Error in getting mib table for " +
								MDSConstants.legacyPerfStatOids[tblNum]);
							break;
						}
						String[] sTmp = new String[nRows[0]];
						nValidRows = 0;

						// The received table can have "holes" i.e. records
						// for other systems in the get-bulk block. Collect
						// the GOOD values of the intersted sytem in a table.
						for (int rowNum=nRows[0]-1; rowNum>=0; rowNum--)
						{
							Object[] snmpRow =
								(Object[])statsTable[rowNum];
							MDSSnmpApi.snmpData smObj =
								(MDSSnmpApi.snmpData)snmpRow[0];

							// Matching on "table.unit." keeps only this unit's rows out of a bulk
							// block that can also hold other units.
							if (smObj.sOid.indexOf(sOidList[0] + "." + nUnitId + ".") >= 0)
							{
								int nVal = Integer.parseInt(smObj.sVal);
								if (nVal >= 0)
									sTmp[nValidRows++] = smObj.sVal;
								else if (nValidRows > 0)
									sTmp[nValidRows++] = null;
							}
						}

						// We now got the valid records for this station.
						// Move only valid records into return values.
						String[] sVals = new String[nValidRows];
						for (int i=0; i<nValidRows; i++)
						{
							// sTmp was filled from the last row backwards, so reversing restores
							// table order: {c, b, a} becomes {a, b, c}. A negative value becomes
							// null only after a valid value has been seen, so negatives at the
							// table's end are dropped, while gaps between valid values keep their
							// place.
							sVals[i] = sTmp[nValidRows-1-i];
						}
						sValTable[tblNum] = sVals;

						statsTable = null;
					}

					obj.sIO = sValTable;

					// Flushes only when the request's nDbError was 1, using the write community.
					// The set's result replaces nReturnID, so a failed flush yields an error reply
					// even though sIO already holds the statistics.
					if (nFlushDB == 1)
					{
						// Flush the device's performance statistics tables.
						mibObjList = snmpCaller.getSnmpDataArray(1);
						mibObjList[0].sOid = "1.3.6.1.4.1.4130.7.2.6.1.0";
						mibObjList[0].nType = 2; // SNMP integer
						mibObjList[0].sVal = "1";

						obj.nReturnID = snmpCaller.setMibObjects(sIpAddress,
							mibObjList, mibObjList.length, obj.sWriteCommunity,
							nSnmpTimeOut, nRetries);
					}
				}
			}
		}
		catch (ArrayStoreException e)
		{
			System.out.println(e.getMessage());
		}
		catch (Error e)
		{
			System.out.println(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			System.out.println(e.getMessage());
		}
		catch (RuntimeException e)
		{
			System.out.println(e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		if (obj.nReturnID == 1)
		{
			// For index 5, sIO was already set inside the try; only the scalar cases are copied
			// here.
			if (rqst.index != 5)
			{
				String sVal[] = new String[nObjs];
				for (int i=0; i<nObjs; i++)
				{
					sVal[i] = snmpCaller.getValue(mibObjList[i]);
				}
				obj.sIO = sVal;
			}
		}
		else
		{
			obj.sMessage =
				"Error retrieving performance statistics for network device " +
				sIpAddress + " with error code=" + obj.nReturnID + " -- " +
				MDSConstants.getErrorMessage(obj.nReturnID);
		}
		mibObjList = null;

		System.out.println("Sending response...");
		sendResponse(obj, packet);
	}

	/**
	 * Looks up RSSI for each address in sIO. The reply array matches the request by position, with
	 * null where no row was found or the query threw.
	 */
	public void getEquipmentInfo(MDSCommandAttributes obj, DatagramPacket packet)
	{
		String equipmentQuery;
		String[] sIPAddr = (String[])obj.sIO;
		Integer[] perfReturn = new Integer[sIPAddr.length];
		ResultSet set = null;

		for(int i = 0; i<sIPAddr.length; i++)
		{
			// A null address is concatenated as the text null.
			equipmentQuery = "SELECT RSSI FROM Equipment WHERE IPAddress = '";
			// Escape quotes so the address cannot break out of the literal
			equipmentQuery = equipmentQuery +
				(sIPAddr[i] == null ? null : sIPAddr[i].replace("'", "''")) + "'";

			MDSCommandAttributes dbObj = new MDSCommandAttributes();
			mdsDbManager.executeQuery(dbObj, equipmentQuery, false);
			set = (ResultSet)dbObj.sIO;
			try	{
				if (set != null)	{
					set.next();
					if (perfReturn != null)	{
						perfReturn[i] = new Integer(set.getInt(1));
						System.out.println("Return value....IP: " + sIPAddr[i] + "  RSSI:  " + perfReturn[i] );
					}
				}
			}
			catch (Exception e)	{
				System.out.println ("Return exception: " + e);
			}

			// Runs on every pass, including when reading the row threw.
			mdsDbManager.closeResultSet(set);
		}

		obj.sIO = (Integer[]) perfReturn;
		sendResponse(obj, packet);
	}


	/**
	 * Serializes the reply and sends it to the packet's source address and port. A serialization
	 * failure is printed and nothing is sent.
	 */
	public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet)
	{
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null;

		try
		{
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);

			mdsServer.writeObjectToStream(objoutstream, Obj, true);
			mdsServer.sendResponse(out, packet.getAddress(), packet.getPort());
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
		}
	}
}
