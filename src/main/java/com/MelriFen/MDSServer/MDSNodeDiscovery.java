package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSAvailData;
import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSNetworkNode;
import com.MelriFen.MDSServer.Nodes.GenericIPNode;
import com.MelriFen.MDSServer.Nodes.ManagedNode;
import com.MelriFen.MDSServer.Nodes.entraNetAPNode;
import com.MelriFen.MDSServer.Nodes.entraNetRemNode;
import com.MelriFen.MDSServer.Nodes.gateNet;
import com.MelriFen.MDSServer.Nodes.iNetAPNode;
import com.MelriFen.MDSServer.Nodes.iNetStaNode;
import com.MelriFen.MDSServer.Nodes.ledrNode;
import com.MelriFen.MDSServer.Nodes.transNetNode;
import com.MelriFen.MDSServer.Nodes.x710Node;
import com.MelriFen.MDSServer.Nodes.x790Node;
import com.MelriFen.MDSServer.Nodes.x810Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MDSNodeDiscovery {
	
	private String dbString;
	private MDSTopology mdsTopology;
	private MDSSVRDbManager mdsDbManagerNode;
	
	private final int nMib2Params = 4;
	private final int nParamsMax = 7;
	/**
	 * Copied once when the class is initialized. Later changes to MDSAppServer.nDebugLevel are not
	 * seen here.
	 */
	static int nDebugLevel = MDSAppServer.nDebugLevel;
	private static InputStreamReader telnetStream;
	private MDSServer mdsServer;


    /**
     * The database manager uses the server's data source. It serves the node insert and update and
     * the availability, performance and alarm reads.
     */
    public MDSNodeDiscovery(MDSServer mdsServer) {

        this.mdsServer = mdsServer;
		this.dbString = mdsServer.getDataSource();
		
		// Init database manager for node objects
		this.mdsDbManagerNode = new MDSSVRDbManager(mdsServer, this.dbString);
    }

	/**
	 * This is the main discovery routine. It is called to discovery a node at a certain IP address
	 */
	public void discoverNode(MDSCommandAttributes obj, DatagramPacket packet) {

		String sIpAddress = null;
		String sHostName[] = null;
		boolean legacyRadio = false;
		boolean entraNetRemote = false;
		// The request fields are reused: nSubCommand carries the SNMP timeout, nReturnID the retry
		// count, nDbError == 1 forces rediscovery, and sMessage carries a legacy radio name. sIO
		// carries the address in and the node out.
		long nSnmpTimeOut = obj.nSubCommand;
		int nRetries = obj.nReturnID;
		boolean force = obj.nDbError == 1;
		MDSNetworkNode nNode = null;
		sHostName = new String [1];
		String legacyName = obj.sMessage;
		
		DebugMessage("discoverNode entered.");
		
		// this is incoming parameter, needs to have other entries also
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;	
		
		// this will be later used by the server to return parameters
		obj.sIO = null;

		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;	// invalid input parameters
			obj.sMessage = "IP address cannot be null for discovering a node";
			DebugMessage("Finished discovery for this node");
			sendResponse(obj, packet);
			return;
		}

		//
		// If the address contains a colon, it addresses a legacy radio; a double colon
		// marks an entraNet Remote node. Else, presume a numeric IPv4 address. 
		// If it is not numeric, try resolving with a Name Server. Else, we must have a valid IPv4
		// address. In any case, we will have a properly formatted destination address for
		// SNMP operations after this step.
		//
		sHostName[0] = sIpAddress;

		// indexOf > 0 means a leading colon does not count. Addresses of the form
		// "ip:netid:unitid" take the legacy path, and "parent::unitid" takes the entraNET remote
		// path. Neither kind is pinged, MIB2-polled or parsed by str_to_ipaddr.
		if (sIpAddress.indexOf(':') > 0) {
			legacyRadio = true;
			if (sIpAddress.indexOf("::") > 0)
				entraNetRemote = true;
		}
		else if (str_to_ipaddr(sIpAddress, null) == 0) {

			DebugMessage("IP Address is not valid; try to resolve it as a DNS name.");
			try {
				sIpAddress = InetAddress.getByName(sHostName[0]).getHostAddress();
			}
			catch (UnknownHostException e) {
				obj.nReturnID = MDSConstants.STATUS_FAILURE;		// Failed, no node to return
				obj.sMessage = sHostName[0] + " is not a valid IP address, and is not a known DNS host name.";
				obj.sIO = null;
				sendResponse(obj, packet);
				return;
			}
		}
		
		
		//
		// Check to see if node is already in the database
		//
		boolean bFoundInDB = false;
		
		if (mdsServer.mdsTopology != null) {
			DebugMessage("Looking for address " + sIpAddress + " in the database");
		
			nNode = mdsServer.mdsTopology.getNetworkNodeFromIpAddress( obj.sUser, obj.sPassword, sIpAddress);
			
			if (nNode != null) {
				bFoundInDB = true;
				nNode.mapAttributes.sDisplayName = nNode.sName;
				nNode.mapAttributes.nCommand = MDSConstants.nCREATE; // a new map object
				nNode.mapAttributes.X = 25;
				nNode.mapAttributes.Y = 25;
				
				// A stored SNMP node is returned unchanged unless the client sets nDbError to 1.
				// Stored IP-only nodes are always discovered again.
				if (force == false && nNode.bSnmpEnabled == true) {
					obj.nReturnID = 1;
					obj.sIO = nNode;
					sendResponse(obj, packet);	// returning already existing SNMP node
					DebugMessage("Node exists in DB and is SNMP enabled. No further processing ...");
					return;
				}
					
				DebugMessage("Node exists in DB but is generic IP type. Redo the discovery ...");
			}
		} 
		
		if (nNode == null) {
			nNode = new MDSNetworkNode();
			DebugMessage("Node is not in DB.");
		}	
		
		//
		// now try to connect with the node
		// If all goes well, we should eventually be able to return a MDSNetworkNode object with
		// either true or false value in "bSNMPEnabled".
		//
		boolean hostLess = false;

		DebugMessage("Try to ping this node -- timeout " + nSnmpTimeOut/2 + ", retries " + nRetries);
		
		int nResult = 1;
		// The name array is reset and isIPReachable is given null, not the array. So sHostName[0]
		// stays "" and the node is named after its address below, with hostLess set.
		sHostName[0] = "";
		if (!legacyRadio)
			nResult = mdsServer.getSnmpNativeCaller().isIPReachable(sIpAddress, null, (int)(nSnmpTimeOut/2), nRetries, null);
		
		if (nResult == 1) {
			if (sHostName == null || sHostName[0].equalsIgnoreCase("") || sHostName[0].equalsIgnoreCase("-NA-")) {
				// this package does not poll host name, so we will just set it to 
				// what was passed to us, possibly a host name from the DNS name server.
					hostLess = true;
					nNode.sName = sIpAddress;
			}
			else {
				/* use resolved nNode name passed to us by poll */
				nNode.sName = sHostName[0];	
			}
			
			nNode.sIPAddress = sIpAddress;
			nNode.nCategory = MDSConstants.categoryGeneric;
			nNode.bSnmpEnabled = false;
			nNode.sModel = "Generic IP-only";
			obj.nReturnID = 1;
			obj.sMessage = "";
			DebugMessage("Node responds to PING; check SNMP reachability.");
			String[] sMib2Params = new String[nMib2Params];
			obj.sIO = null;
			int nCategory[] = new int[1];
			String[] sConfigParams = new String[nParamsMax];
			for (int ii = 0; ii < sMib2Params.length; ii++)
				sMib2Params[ii] = "";	
			
			//
			// try to get MDS MIB2 params
			//
			nResult = 1;
			// Legacy radios skip the MIB2 read. sMib2Params keeps its four empty strings, so no
			// sysObjectID below matches and the category stays generic. That routes them through
			// getRadioConfig, whose colon branch handles them.
			if (!legacyRadio) {
				MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "IP: " + sIpAddress);
				MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Read: " + obj.sReadCommunity);
				sMib2Params = MDSServer.getMIB2Config( sIpAddress, obj.sReadCommunity );
				// An empty array means no SNMP answer. The node is still stored below as "Generic
				// IP-only" with bSnmpEnabled false.
				if (sMib2Params.length == 0)
					nResult = -1;
			}
			
			if (nResult == 1) {
				
				nNode.bSnmpEnabled = true;
				nNode.sReadCommunity = obj.sReadCommunity;
				nNode.nCategory = MDSConstants.categoryGeneric;
				nCategory[0] = MDSConstants.categoryGeneric;
				nNode.sModel = "Generic SNMP";
				nNode.sSerialNumber = sMib2Params[0];

				DebugMessage("Node is SNMP-capable; is it an MDS device?");				
				for (int j=0; j<nMib2Params; j++)
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, 
							"MIB2 param " + Integer.toString(j) + ": " + sMib2Params[j]);
				
				String sysObjRAD2100 	= "1.3.6.1.4.1.164.6.1.3.15";
				String sysObjRAD2104 	= "1.3.6.1.4.1.164.6.1.3.16";
				String sysObjMDS5800 	= "1.3.6.1.4.1.4130.1.1";
				String sysObjABFull 	= "1.3.6.1.4.1.6549.1.1";
				String sysObjGateNET 	= "1.3.6.1.4.1.4130.7";
				String sysObjENET 		= "1.3.6.1.4.1.4130.2.1.2.2";
				String sysObjTransIT 		= "1.3.6.1.4.1.4130.2.1.3";

				
				if (entraNetRemote) {
					String daddy = "";
					
					try {
						int xx = nNode.sIPAddress.indexOf("::");
						daddy = nNode.sIPAddress.substring(0, xx - 1);
						if (xx > 0) {
							daddy = nNode.sIPAddress.substring(0, xx);
							nNode.lUnitId = Integer.parseInt(nNode.sIPAddress.substring(xx + 2));
						}
					}
					catch (Exception e) {}
					
					entraNetRemNode eNet = new entraNetRemNode(daddy + "::" + nNode.lUnitId, mdsServer);
					eNet.getEntraNetRemoteInfo(nNode, obj);
				}
				else {
					// Index 3 of the MIB2 result is compared against the known sysObjectID
					// strings. When one matches, nCategory[0] stays generic, so the probe-result
					// branches further down are skipped for that node.
					if (sMib2Params[3].equals(sysObjRAD2100)) {
						nNode.nCategory = MDSConstants.categoryRadMux;
						nNode.sModel = MDSConstants.getRadMuxModel(1);
						if (hostLess)
							nNode.sName = "MDS MX-2100";
					}
					else if (sMib2Params[3].equals(sysObjRAD2104)) {
						nNode.nCategory = MDSConstants.categoryRadMux;
						nNode.sModel = MDSConstants.getRadMuxModel(2);
						if (hostLess)
							nNode.sName = "MDS MX-2104";
					}
					else if (sMib2Params[3].equals(sysObjMDS5800)) {
						nNode.nCategory = MDSConstants.categoryMDS5800;
						if(hostLess)
							nNode.sName = "MDS5800";
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryMDS5800];
					}
					else if (sMib2Params[3].equals(sysObjABFull)) {
						nNode.nCategory = MDSConstants.categoryABFullAccess;
						nNode.sName = "AB-Full Access";
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryABFullAccess];					
					}
					else if (sMib2Params[3].equals(sysObjTransIT)) {
						nNode.nCategory = MDSConstants.categoryTransIT;
						nNode.sName = "TransIT Licensed IP";
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryTransIT];					
					}

					else if (sMib2Params[3].equals(sysObjGateNET)) {
						nNode.nCategory = MDSConstants.categoryGateNET;
						nNode.sName = "GateNET";
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryGateNET];					
					}
					else if (sMib2Params[3].equals(sysObjENET)) {
						nNode.nCategory = MDSConstants.categoryENET;
						nNode.sName = "entraNET Access Point";
						nNode.nRole = MDSConstants.roleAP;
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryENET];					
					}				
				}
					
				//
				// Check to see if there are any MDS-specific Radio parameters
				//
				DebugMessage("Checking for MDS-specific radio parameters, if any ...");
				// A node already classified by sysObjectID is filled in directly. An unclassified
				// node is probed by getRadioConfig, whose first entry is the category number.
				if (nNode.nCategory != MDSConstants.categoryGeneric) {
					getRadioInformation(nNode, obj);
					nResult = 1;
				}
				else {
					sConfigParams = getRadioConfig(sIpAddress, nCategory[0], obj.sReadCommunity);
					if (sConfigParams.length > 0) {
						nResult = 1;
						nCategory[0] = Integer.parseInt(sConfigParams[0]);	/* 1=LEDR, 2=iNET, 5=Legacy Radio, 7=GateNET, 10=entraNET AP */
					}
					else
						nResult = -1;
				}
				//
				// Now we have all the info needed for our NetworkNode object ...
				// ... Name, Model, Category, and SNMP enabled are already set, so
				//     just fill in the rest of it
				//
				if (nResult == 1)  {
					// connect to entraNET systems, don't try to connect to entraNET remotes here
					if (nCategory[0] == MDSConstants.categoryENET && !entraNetRemote) {
						nNode.nCategory = MDSConstants.categoryENET;	// entraNET AP
						// For the entraNET AP probe, sConfigParams is {"10", unit name, MAC
						// address}.
						nNode.sName = sConfigParams[1];
						nNode.sModel = MDSConstants.sModels[MDSConstants.categoryENET];
						nNode.sMACAddress = sConfigParams[2];
						nNode.nRole = MDSConstants.roleAP;
						// if unit has not yet been named, name it using the MAC address
						if (nNode.sName.length() == 0)
							nNode.sName = "enetAP-" + nNode.sMACAddress;
					}
					else if (nCategory[0] == MDSConstants.categoryLEDR) {	// LEDR
						nNode.nCategory = MDSConstants.categoryLEDR;	
						nNode.lUnitId = MDSConstants.getValue(sConfigParams[1]);
						if (hostLess)
							nNode.sName = "ledrUnit" + nNode.lUnitId;
						nNode.sModel = MDSConstants.getLedrModel((int)MDSConstants.getValue(sConfigParams[2]));
						nNode.sSerialNumber = sConfigParams[3];
						nNode.sBandWidth = sConfigParams[4];
						nNode.sInterfaceType = MDSConstants.getLedrLineInterface((int)MDSConstants.getValue(sConfigParams[5]));
						nNode.sPartnerID = sConfigParams[6];
						nNode.nRole = MDSConstants.roleNormal;
						nNode.bPerformancePoll = true;
					}
					else if (nCategory[0] == MDSConstants.categoryINET) {	// iNET
						nNode.nCategory = MDSConstants.categoryINET;	
						if (hostLess)
							nNode.sName = sConfigParams[1];
						nNode.sModel = sConfigParams[2];
						nNode.sSerialNumber = sConfigParams[3];
						nNode.sSoftwareVersion = sConfigParams[4];
						nNode.nRole = (int)MDSConstants.getValue(sConfigParams[5]);
						nNode.sInterfaceType = "";
						nNode.bPerformancePoll = true;
					}
					else if (nCategory[0] == MDSConstants.categoryGateNET) {	// GateNET
						nNode.nCategory = MDSConstants.categoryGateNET;	
						if (hostLess)
							nNode.sName = sConfigParams[1];
						nNode.sModel = sConfigParams[2];
						nNode.sSerialNumber = sConfigParams[3];
						nNode.sSoftwareVersion = sConfigParams[4];
						nNode.nRole = MDSConstants.roleNormal;	
						nNode.sInterfaceType = "";
					}
					else if (nCategory[0] == MDSConstants.categoryLegacy) {	// Legacy radio
						nNode.nCategory = MDSConstants.categoryLegacy;	
						nNode.sName = legacyName;
						// A client-supplied legacy name of 0 or 1 characters is treated as absent.
						// The name is then built as model + "-" + unit ID, for example "x-7".
						if (nNode.sName == null || nNode.sName.length() <= 1)
							nNode.sName = sConfigParams[3] + "-" + sConfigParams[1];
						nNode.sModel = sConfigParams[3];
						nNode.lUnitId = MDSConstants.getValue(sConfigParams[1]);
						nNode.sSerialNumber = "0000";	
						nNode.sSoftwareVersion = "0000";	
						nNode.nRole = MDSConstants.roleNormal;	
					}
					//
					// For a LEDR, also get the software version info of the active image
					//
					if (nCategory[0] == MDSConstants.categoryLEDR) {	// LEDR
						DebugMessage("Node is a LEDR; get software version.");
						ledrNode ledr = new ledrNode(nNode.sIPAddress, mdsServer);
						nResult = ledr.loadFWParams();
						String fwParams[] = ledr.getFWParams();
						int nActiveImageIndex= 0;
						int nImage1Index= 1;
						int nLedrImage2FirmwareIndex= 6;
						int nInetImage2PackageIndex= 7;
						if (nResult == 1)  {
							// An active image of "1" takes its version from index 1, and "2" takes
							// it from index 6. Any other value leaves sSoftwareVersion unchanged.
							if (fwParams[nActiveImageIndex].equals("1"))
								nNode.sSoftwareVersion = fwParams[nImage1Index];
							else if (fwParams[nActiveImageIndex].equals("2")) 
								if (nCategory[0] == MDSConstants.categoryLEDR)
									nNode.sSoftwareVersion = fwParams[nLedrImage2FirmwareIndex];
								else 
									nNode.sSoftwareVersion = fwParams[nInetImage2PackageIndex];
						}
					}
				}
				else {
					obj.sMessage = getErrorMessage(nResult) + 
							". No response to request for MDS Radio parameters from " + sIpAddress;
				}
			} 
			else {
				obj.sMessage = getErrorMessage(nResult) + 
								". No response to SNMP request from " + sIpAddress;
			}
			
			/*
			 * Enter the node into the MDS NETview EQUIPMENT table. If this node is already in
			 * the database, use its existing equipment ID and UPDATE the record with the info
			 * we have up to this point. A new node has an equipment ID of "-1" and is INSERTed.
			 * A newly added node also gets a managed radio object of its specific type.
			 */			

			if ( !(legacyRadio && nResult != 1) ) {

				// executeNetworkNodeCommand overwrites nReturnID and sMessage. The discovery
				// result is kept here and restored at the end unless the database step fails.
				String sMesg = obj.sMessage;
				int  nID = obj.nReturnID;
				// mapAttributes is cleared before the node goes to the database and is rebuilt
				// after it.
				nNode.mapAttributes = null;
				obj.sIO = nNode;


				// let's be default active
				if (MDSConstants.isARadio(nNode.nCategory) && nNode.nCategory != MDSConstants.categoryLegacy && !entraNetRemote)
					nNode.bKeepAlivePoll = true;
				else
					nNode.bKeepAlivePoll = false;
				
				printNode(nNode);
				if (nNode.nEquipmentID == -1) {
					DebugMessage("Adding new node to CMPdb EQUIPMENT table.");
					nNode.nCommand = MDSConstants.nCREATE;		// add to DB
				}	
				else {
					DebugMessage("Updating record for " + nNode.sIPAddress + " in CMPdb EQUIPMENT table.");
					nNode.nCommand = MDSConstants.nMODIFY;		// edit record in DB
				}

				mdsDbManagerNode.executeNetworkNodeCommand(obj, false, true);

				// A managed object is registered only after a successful insert. Categories and
				// legacy models not matched below keep the GenericIPNode.
				if (obj.nReturnID == 1 && nNode.nCommand == MDSConstants.nCREATE) {
					// create an object of corresponding nCategory
					ManagedNode manNode = new GenericIPNode(nNode.sIPAddress, mdsServer);
					switch (nNode.nCategory) {
					case MDSConstants.categoryENET:	// entraNET
						if (nNode.nRole == MDSConstants.roleAP)
							manNode = new entraNetAPNode(nNode.sIPAddress, mdsServer);
						else {
							manNode = new entraNetRemNode(nNode.sIPAddress, mdsServer);
						}
						break;
					case MDSConstants.categoryLEDR:	// LEDR
						manNode = new ledrNode(nNode.sIPAddress, mdsServer);
						break;
					case MDSConstants.categoryINET:	// iNET
						if (nNode.nRole == MDSConstants.roleAP)
							manNode = new iNetAPNode(nNode.sIPAddress, mdsServer);
						else
							manNode = new iNetStaNode(nNode.sIPAddress, mdsServer);
						break;

					case MDSConstants.categoryGateNET:	// GateNET
						manNode = new gateNet(nNode.sIPAddress, mdsServer);
						break;
					case MDSConstants.categoryLegacy:	// Legacy radio
						String sNetID = nNode.sIPAddress.substring(nNode.sIPAddress.indexOf(":") + 1, nNode.sIPAddress.lastIndexOf(":"));
						String sIPAddr = nNode.sIPAddress.substring( 0, nNode.sIPAddress.indexOf(":") );

						if (nNode.sModel.equals(MDSConstants.legacyModels[0]) || nNode.sModel.equals(MDSConstants.legacyModels[4]) ||
								nNode.sModel.equals(MDSConstants.legacyModels[5]) || nNode.sModel.equals(MDSConstants.legacyModels[6])	)	{
							// create an x710Node
							manNode = new x710Node(sIPAddr + ":" + sNetID + ":"+ nNode.lUnitId, mdsServer);
						}
						else if (nNode.sModel.equals(MDSConstants.legacyModels[1]) || nNode.sModel.equals(MDSConstants.legacyModels[7])) {
							// create an x790Node
							manNode = new x790Node(sIPAddr + ":" + sNetID + ":"+  nNode.lUnitId, mdsServer);
						}
						else if (nNode.sModel.equals(MDSConstants.legacyModels[2])  ) {
							// create an x810Node
							manNode = new x810Node(sIPAddr + ":" + sNetID + ":"+  nNode.lUnitId, mdsServer);
						}
						else if (nNode.sModel.equals(MDSConstants.legacyModels[3]) ) {
							// create an TransNetNode
							manNode = new transNetNode(sIPAddr + ":" + sNetID + ":"+  nNode.lUnitId, mdsServer);
						}
					
					}

					// add this new radio to the list, so it can be accessed by others
					mdsServer.addRadioObject(manNode);
				}
				
				if (obj.nReturnID != 1) {
					nID = obj.nReturnID;
					sMesg = obj.sMessage;
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
							"Could not add " + sIpAddress + " to the MDS NETview database: " + obj.sMessage);				}
				else if (nNode.nCommand == MDSConstants.nCREATE) {	// if we added record successfully, fetch the node back in order to get the EQ_ID
					
					DebugMessage("... and fetch it back from DB.");
					// Reads the node back so the returned object carries the equipment ID the
					// database assigned. If it cannot be read, nID becomes 0, but the unrefreshed
					// node is still returned.
					MDSNetworkNode newNode = 
							mdsServer.mdsTopology.getNetworkNodeFromIpAddress( obj.sUser, obj.sPassword, nNode.sIPAddress.trim());
					if (newNode == null) {
						sMesg = "ERROR: New node '" + sIpAddress + 
							"' was added to the database EQUIPMENT table, but could not be retrieved.";
						nID = 0;
					}
					else {
						nNode = newNode;
						nNode.nCommand = MDSConstants.nMODIFY;
						printNode(nNode);
					}
				}

				// The keep-alive list is flagged only when the final status is success.
				if (nID == 1)
					mdsServer.setKeepAliveNodeListChanged(true);
				
				nNode.mapAttributes = new MDSMapElement();
				nNode.mapAttributes.sDisplayName = nNode.sName;
				nNode.mapAttributes.nCommand = MDSConstants.nCREATE; // a new map object
				nNode.mapAttributes.X = 25;
				nNode.mapAttributes.Y = 25;
				obj.sIO = nNode;
				obj.nReturnID = nID;
				obj.sMessage = sMesg;
				
				if (nNode.nCategory == MDSConstants.categoryProxy) 
					 obj.nSubCommand = (int)MDSConstants.getValue(sConfigParams[4]);
			}
			else {
				obj.nReturnID = 0;
			}
		}
		else {
			// An unreachable node that is already stored is still reported as success, with the
			// stored record.
			if (bFoundInDB) {	// was in DB, return what we have for info
				obj.sIO = nNode;
				obj.nReturnID = 1;
				obj.sMessage = "This system was found in the database; it is not currently responding";				
			}
			else {
				// The ping status code goes back to the client unchanged.
				obj.nReturnID = nResult;
				obj.sMessage = getErrorMessage(nResult) + ". Unreachable radio device " + sIpAddress;
			}
		}
		
		DebugMessage("Finished discovery for this node");		
		// we have to return configured params back to client
		sendResponse(obj, packet);
		
	}
	
	/**
	 * Retrieve specific info for gateNET and entraNET units
	 * @param netNode - the node object
	 * @param obj - error message, if any
	 */
	private void getRadioInformation(MDSNetworkNode netNode, MDSCommandAttributes obj) {
		
		int nReturnID = 1;
		
		if (netNode.nCategory == MDSConstants.categoryGateNET) {
			String oids[] = 
				{	"1.3.6.1.4.1.4130.5.2.9.0", 
					"1.3.6.1.4.1.4130.5.2.1.0",
					"1.3.6.1.4.1.4130.5.2.2.0",
					"1.3.6.1.4.1.4130.5.2.4.0"
				};
			
			SNMPManager snmpManager = new SNMPManager(netNode.sIPAddress, netNode.sReadCommunity );
			String newVars[] = snmpManager.getMibEntry(oids);
			
			// Fields are overwritten only when every OID answered. A partial reply leaves the node
			// as classified.
			if (newVars.length == oids.length) {
				netNode.sName = newVars[0];
				netNode.sModel = newVars[1];
				netNode.sSerialNumber = newVars[2];
				netNode.sSoftwareVersion = newVars[3];
			}
		}
		// else if its an entraNET AP node, get the AP info
		else if (netNode.nCategory == MDSConstants.categoryENET && netNode.nRole == MDSConstants.roleAP) {
			
			String oids[] = 
				{	"1.3.6.1.4.1.4130.2.1.2.2.7.5.1.0", 
					"1.3.6.1.4.1.4130.2.1.2.2.2.1.1.0"					
				};
					
			SNMPManager snmpManager = new SNMPManager(netNode.sIPAddress, netNode.sReadCommunity );
			String varBinds[] = snmpManager.getMibEntry(oids);

			// only use the values if all of them were returned
			if (varBinds.length == oids.length) {
				netNode.sName = varBinds[0];
				netNode.sModel = MDSConstants.sModels[MDSConstants.categoryENET];
				netNode.sMACAddress = varBinds[1];
				// if unit has not yet been named, name it using the MAC address
				if (netNode.sName.length() == 0)
					netNode.sName = "enetAP-" + netNode.sMACAddress;
			}

		}	// end of getting entraNET info
	}


	/**
	 * Fast poll to return round trip time.
	 * @param obj - contains input string and resulting NetworkNode
	 */
	public void pollIP(MDSCommandAttributes obj, DatagramPacket packet) {

		String sIpAddress = null;
		long nSnmpTimeOut = obj.nSubCommand;
		int nRetries = obj.nReturnID;
		
		// this is incoming parameter, needs to have other entries also
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;	
		
		// this will be later used by the server to return parameters
		obj.sIO = null;

		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "SERVER ERROR: Cannot poll a null IP address";
			sendResponse(obj, packet);
			return;
		}

		String sHostName[] = new String [1];

		// try to connect with the node
		obj.nReturnID = mdsServer.getSnmpNativeCaller().isIPReachable(sIpAddress, null, nSnmpTimeOut, nRetries, null);
		
		// The round-trip time comes from the poll thread's record for this address, not from the
		// ping just sent.
		long nRndTripTime = mdsServer.getPollThread().getRndTripTime(sIpAddress);
		
		
		// STATUS_NORESPONSE is reported to the client as 0. The round-trip time goes back in
		// nSubCommand.
		if (obj.nReturnID == MDSConstants.STATUS_NORESPONSE) obj.nReturnID = 0;		// -6 means no response from the device
		obj.sMessage = "";
		obj.sIO = null;	
		
		obj.nSubCommand = nRndTripTime;
		
		sendResponse(obj, packet);
	}

	/**
	 * Generic path to get SNMP poll
	 * @param obj - contains input string and resulting NetworkNode
	 */
	public void pollSNMP(MDSCommandAttributes obj, DatagramPacket packet) {

		String sIpAddress = null;
		long nSnmpTimeOut = obj.nSubCommand;
		int nRetries = obj.nReturnID;
		
		// this is incoming parameter, needs to have other entries also
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;	
		
		// this will be later used by the server to return parameters
		obj.sIO = null;

		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "SERVER ERROR: Cannot send an SNMP request to a null IP address";
			sendResponse(obj, packet);
			return;
		}

		// try to connect with the node
		ManagedNode node = mdsServer.getRadioObject(sIpAddress);
		String[] sMib2Params;
		if(node==null){
			obj.sIO = null;
			obj.nReturnID = 0;
			obj.sMessage = getErrorMessage(obj.nReturnID) + ". Unable to reach node " + sIpAddress + " using SNMP, Radio not in Database.";
			sendResponse(obj, packet);
			return;
		}
		else
			sMib2Params = node.getMIB2Config();
		
		
		if (sMib2Params.length > 0) {	
			obj.sIO = sMib2Params;
			obj.nReturnID = 1;
		}
		else {
			obj.sIO = null;
			// The code is set first so the message text matches it, then it is reported as 0.
			obj.nReturnID = MDSConstants.STATUS_NORESPONSE;	// no response from the device
			obj.sMessage = getErrorMessage(obj.nReturnID) + ". Unable to reach node " + sIpAddress + " using SNMP.";
			if (obj.nReturnID == MDSConstants.STATUS_NORESPONSE)
				obj.nReturnID = 0;
		}
		
		sendResponse(obj, packet);
	}
	
	
	
	/**
	 * Get RF availability data
	 * @param obj - contains input string and resulting data
	 */
	public void getAvailData(MDSCommandAttributes obj, DatagramPacket packet, int nDetail) {

		// get start and end date time stamps in the IO object
		String beginTime = null;
		String endTime = "NOW";
		
		try {
			// A non-array, null or empty sIO throws here and is answered as invalid parameters.
			String[] dates = (String [])obj.sIO;
			
			beginTime = dates[0];
			// An end date of 7 characters or fewer is ignored and "NOW" is used.
			if (dates.length >= 2 && dates[1] != null && dates[1].length() > 7)
				endTime = dates[1];	
		}
		catch (Exception e)
		{
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "MDS Client parameter error: Begin or End date not present.";
			sendResponse(obj, packet);
			return;
		}
		
		if (nDetail == 0)
			mdsDbManagerNode.readNetAvail(beginTime, endTime, obj);
		else
			mdsDbManagerNode.readAvailDetail(beginTime, endTime, obj.sUser, obj.sMessage.charAt(0), obj.nReturnID, obj);
		
		//
		// if this was a summary request and was succesful, add the parent radio field
		//
		if (nDetail == 0 && obj.nReturnID == 1 && obj.sIO != null) {

			// The result is a flat array of triples: name, parent IP, display name. Six entries
			// make two triples, and a trailing partial triple is ignored. Only rows of type 'E' or
			// 'A' get a parent.
			String in2ap[] = mdsDbManagerNode.readInetParent();

			if (in2ap != null)
				for (int i=0; i < in2ap.length/3; i++)
					for(int j=0; j<((MDSAvailData[])obj.sIO).length; j++) 
						if (in2ap[3*i].equalsIgnoreCase(((MDSAvailData[])obj.sIO)[j].ObjName) &&  
								(((MDSAvailData[])obj.sIO)[j].ObjType == 'E' || ((MDSAvailData[])obj.sIO)[j].ObjType == 'A')) {
							((MDSAvailData[])obj.sIO)[j].ParentIP = in2ap[3*i + 1 ];
							((MDSAvailData[])obj.sIO)[j].DisplayName = in2ap[3*i + 2 ];
					}
		}

		
		sendResponse(obj, packet);
	}
	
	
	/**
	 * Get performance history
	 * @param obj - contains input string and resulting data
	 */
	public void getPerfHistory(MDSCommandAttributes obj, DatagramPacket packet) {

		// get start and end date time stamps in the IO object
		String beginTime = null;
		String endTime = "NOW";
		
		try {
			String[] dates = (String [])obj.sIO;
			
			beginTime = dates[0];
			if (dates.length >= 2 && dates[1] != null && dates[1].length() > 7)
				endTime = dates[1];	
		}
		catch (Exception e)
		{
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "MDS Client parameter error: Begin or End date not present.";
			sendResponse(obj, packet);
			return;
		}
		
		mdsDbManagerNode.readPerfStats(beginTime, endTime, obj.sUser, obj);
		sendResponse(obj, packet);
	}
	
	
	/**
	 * Get List of Alarm States
	 * @param obj - contains input string and resulting data (GateNET SNMP address)
	 */
	public void getAlarmStates(MDSCommandAttributes obj, DatagramPacket packet) {

		// get the gateNET IP (SNMP) address
		String gnetAddr= (String)obj.sIO;

		if (gnetAddr == null || gnetAddr.length() < 7) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "MDS Client parameter error: IP address not present or too short.";
			sendResponse(obj, packet);
			return;
		}
		
		mdsDbManagerNode.getEqAlarmStates(gnetAddr, obj);
		sendResponse(obj, packet);
	}
	
	
	public void getXparentRadioList(MDSCommandAttributes obj, DatagramPacket packet){
		String sIpAddress = null;
		DebugMessage("getXparentRadioList entered.");
		// this is incoming parameter
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;	
		
		// this will be later used by the server to return parameters
		obj.sIO = null;

		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "IP address cannot be null for getting the transparent radio list";
			sendResponse(obj, packet);
			DebugMessage("getXparentRadioList() exiting ...");
			return;
		}
		
		try{
			// A missing object (NullPointerException) and an object of another type both end in
			// the STATUS_ERROR reply.
			gateNet gNet = (gateNet) mdsServer.getRadioObject(sIpAddress);
			obj = gNet.getXparentRadioList(obj);
		}
		catch(Exception e){
			obj.nReturnID = MDSConstants.STATUS_ERROR;	//An error occured trying the operation
			obj.sMessage = "Could not find gateNet radio.";
		}
		sendResponse(obj, packet);
		DebugMessage("getXparentRadioList() exiting ...");
	}
	
	public void getENetRadioList(MDSCommandAttributes obj, DatagramPacket packet){
		String sIpAddress = null;
		DebugMessage("getENetRadioList entered.");
		// this is incoming parameter
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;	
		
		// this will be later used by the server to return parameters
		obj.sIO = null;

		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "IP address cannot be null for getting the remote radio list";
			sendResponse(obj, packet);
			DebugMessage("getENetRadioList() exiting ...");
			return;
		}
		
		try {
			entraNetAPNode eNet = (entraNetAPNode)mdsServer.getRadioObject(sIpAddress);
			obj = eNet.getENetRadioList(obj);
		}
		catch (ClassCastException e) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = e.getClass().getName() + ":" + e.getMessage();
		}
		catch (Exception e) {
			obj.nReturnID = MDSConstants.STATUS_ERROR;	//An error occured trying the operation
			obj.sMessage = "Could not find entraNET radio.";
		}
		sendResponse(obj, packet);
		DebugMessage("getENetRadioList() exiting ...");
		
	}
	
	public void getGNetNWList (MDSCommandAttributes obj, DatagramPacket packet) {
		String sIpAddress = null;
		DebugMessage("getGNetNWList entered.");
		// this is incoming parameter
		if (obj.sIO != null)
			sIpAddress = (String)obj.sIO;
		
		// this will be later used by the server to return parameters
		obj.sIO = null;
		
		
		// fail if no IP address
		if (sIpAddress == null || sIpAddress.equals("")) {
			obj.nReturnID = MDSConstants.STATUS_INVALIDPARAM;		// invalid input parameters
			obj.sMessage = "No IP address was specified!";
		}
		else try{
			gateNet gNet = (gateNet) mdsServer.getRadioObject(sIpAddress);
			obj = gNet.getGNetNWList(obj);
		}
		catch(Exception e){
			obj.nReturnID = MDSConstants.STATUS_ERROR;	//An error occured trying the operation
			obj.sMessage = "Could not find gateNet radio.";
		}
		sendResponse(obj, packet);
		DebugMessage("getGNetNWList() exiting ...");
	}
	
	/**
	 * Serializes one object per reply into a fresh buffer and returns it to the sender's address
	 * and port. On an IOException the error is only logged, and the client gets no reply.
	 */
	public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet){
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null;
		
		try{
			out = new ByteArrayOutputStream();	// re-init at start of a transaction
			objoutstream = new ObjectOutputStream(out);
			mdsServer.writeObjectToStream(objoutstream, Obj, true); 	// single object written to stream
			mdsServer.sendResponse(out, packet.getAddress(), packet.getPort() );
		} catch(IOException e){
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
		}
	}
	
	static String getErrorMessage(int nCode) {
		String sMessage = "";
		
		switch (nCode)
		{
		case MDSConstants.STATUS_UNRESOLVED_HOSTNAME:
			sMessage = "Unresolved host name";
			break;
		case MDSConstants.STATUS_TBL_ROW_OVRFLW:
			sMessage = "Number of MIB rows found is more than requested rows";
			break;
		case MDSConstants.STATUS_TBL_COL_OVRFLW:
			sMessage = "Number of MIB columns found is more than requested columns";
			break;
		case MDSConstants.STATUS_UNKN_TYPE:
			sMessage = "Unknown SNMP varbind type";
			break;
		case MDSConstants.STATUS_BADIPADDRESS:
			sMessage = "Bad IP Address format or invalid IP address string";
			break;
		case MDSConstants.STATUS_INVALIDPARAMCOUNT:
			sMessage = "Mismatch in received and requested OID object count";
			break;
		case MDSConstants.STATUS_SNMPERROR:
			sMessage = "Snmp Error occurred in SNMP GET/SET";
			break;
		case -7:
			sMessage = "Snmp PDU error in SNMP GET/SET request";
			break;
		case MDSConstants.STATUS_NORESPONSE:
			sMessage = "No response from radio device";
			break;
		case MDSConstants.STATUS_DBERROR:
			sMessage = "Invalid operation type requested";
			break;
		case MDSConstants.STATUS_AUTHFAILURE:
			sMessage = "Unknown radio type";
			break;
		case MDSConstants.STATUS_INVALIDPARAM:
			sMessage = "Invalid input parameters";
			break;
		case MDSConstants.STATUS_ERROR:
			sMessage = "An error occurred trying the operation";
			break;
		case MDSConstants.STATUS_FAILURE:
			sMessage = "Operation failed";
			break;
		default:
			sMessage = "Unknown error occurred";
			break;
		}
			
		return sMessage;
	}
	
	/**
	 * Logs at LOG_INFO, so these messages appear without debug logging.
	 */
	static void DebugMessage(String msg) {
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, msg);
	}
	
	static void printNode(MDSNetworkNode node) {
		String mesg = "INFO FOR NETWORK NODE ";
		mesg += node.sIPAddress + " -- EqID: " + node.nEquipmentID + ", Unit ID: " + node.lUnitId;
		mesg += ", Name: " + node.sName;
		mesg += ", Category: " + node.nCategory + ", Role: " + node.nRole;
		mesg += ", Model: " + node.sModel + ", Partner ID: " + node.sPartnerID;
		mesg += ", Serial #: " + node.sSerialNumber + ", Software Version: " + node.sSoftwareVersion;
		mesg += ", SNMP Enabled: " + node.bSnmpEnabled + ", SNMP READ Community: " + node.sReadCommunity;
		DebugMessage(mesg);
	}
	
    /* Read an address string of four fields separated by '.' or ':', each field
     * decimal or hex, and convert to an IP address value.
     * Returns 0 if invalid, 2 if the address is zero or all ones, else 1.
     */
    public static int str_to_ipaddr (String ip_str, int ip_addr[])
	{
        char sep = '.';
        String addr_comp[] = {"", "", "", ""};
        int i = 0, j = 0, num = 0, base = 10, tmp_val = 0;
        
        if (ip_str.length() == 0) 
            return (0);
        
        String tmp_str = ip_str;
        
        /* All fields must use the same separator; any hex digit switches
         * all fields to base 16.
         */
        for (i=j=0; i<tmp_str.length(); i++) 	{
            char c = tmp_str.charAt(i);
            if (c == '.' || c == ':') 	{
                if (num == 0)
                    sep = c;
                else if (c != sep)
                    return(0);
                // Rejects a fourth separator or an empty field, as in "1..2.3". The first
                // separator seen fixes '.' or ':' for the rest.
                if ( num >= 3 || i == j)
                    return(0);
                addr_comp[num++] = tmp_str.substring(j, i);
                j = i + 1;
            }
            else if (!Character.isDigit(c)) 	{
                base = 16;
                if (Character.toLowerCase(c) >= 'a' && Character.toLowerCase(c) <= 'f') /* a-f, A-F */
                    continue;
                else
                    return(0);
            }
        }
        // Exactly three separators and a non-empty last field are required. Otherwise the string
        // is not an address, so "cafe" and "1.2.3" return 0.
        if ( num >= 3 && i != j)
            addr_comp[3] = tmp_str.substring(j, i);
        else
            return(0);
        for (num=0; num<4; num++) {
            tmp_str = addr_comp[num];
            i = Integer.parseInt(tmp_str, base);
            if (i > 0xFF) 	 	{
                return (0);
        	}								
            tmp_val = (tmp_val << 8) | i;
        }	
        if (ip_addr != null)
        	ip_addr[0] = tmp_val;
        // ip_addr has already been filled at this point, so callers get the value even when 2 is
        // returned.
        if (tmp_val == 0)
            return(2);					/* entire address is zero */
        /* Shift out the leading one bits; an all-ones address ends up zero.
         */
        for (i = Integer.MIN_VALUE, j = 0;	/* leading bit 1 */
             ((tmp_val & i) != 0) && (j < 32); /* AND with address */
             tmp_val <<= 1, j++)		/* shift left */
        {
        }
		
        if (tmp_val == 0)
        	return(2);					/* address is all ones */
        else
        	return(1);					/* ok */
	}
	      
	
	/**
	 * Probes in a fixed order and returns the first full answer: LEDR, then iNET, then GateNET,
	 * then entraNET AP. The result is the category number as a decimal string, followed by the
	 * values in OID order. No match, or a failed SNMPManager, gives an empty array.
	 */
	private static String[] getRadioConfig(String sIPAddress, int nCategory, String sCommunity){
		String retVal[] = new String[0];
		int nReturnID = 1;
		String oids[] = new String[0];
		
		if(sIPAddress.indexOf(":") > 0){
	
			int nFirst = sIPAddress.indexOf(":");
			int nLast = sIPAddress.lastIndexOf(":");
			String sNetID = sIPAddress.substring(nFirst + 1, nLast);
			String sRadioID = sIPAddress.substring(nLast + 1);
			sIPAddress = sIPAddress.substring(0, nFirst);
			
			oids = new String[3];
			oids[0] = "1.3.6.1.4.1.4130.7.2.2.3.1.1."+ sNetID + "." + sRadioID;
			oids[1] = "1.3.6.1.4.1.4130.7.2.2.3.1.2."+ sNetID + "." + sRadioID;
			oids[2] = "1.3.6.1.4.1.4130.7.2.2.3.1.6."+ sNetID + "." + sRadioID;
			
			SNMPManager snmpManager = new SNMPManager(sIPAddress, sCommunity);
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Checking if it is a Transparent Node");
			String varBinds[] = snmpManager.getMibEntry(oids);
			nReturnID = 1;
			if (varBinds.length == oids.length) {
				retVal = new String[varBinds.length+1];
				retVal[0] = "5";			/* category 5 = legacy radio */
				for(int i = 1; i < retVal.length; i++)
					retVal[i] = varBinds[i-1];
				// Entry 3 holds the radio type, which is replaced by its model name. discoverNode
				// later compares that name with legacyModels.
				retVal[3] = MDSConstants.getLegacyModel((int)MDSConstants.getValue(retVal[3]));	/* radio type 1-8 as a model name */
				return retVal;
			}
			return retVal;
				
		}
		
		/* 	Description of LEDR result fields
		 * 	1st Parameter: category
		 * 	2nd Parameter: unit ID
		 * 	3rd Parameter: model
		 * 	4th Parameter: serial number
		 * 	5th Parameter: bandwidth indicator
		 * 	6th Parameter: line interface
		 * 	7th Parameter: partner ID
		 */
		
		SNMPManager snmpManager;
		try{
			snmpManager = new SNMPManager(sIPAddress, sCommunity);
		} catch(Exception e){
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error with SNMPManager... Cannot connect to device");
			return retVal;
		}
		
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Checking if it is a LEDR Radio");
		oids = new String[6];
		oids[0] = "1.3.6.1.4.1.4130.1.1.1.1.1.3.0";
		oids[1] = "1.3.6.1.4.1.4130.1.1.1.1.1.4.1.0";
		oids[2] = "1.3.6.1.4.1.4130.1.1.1.1.1.4.5.0";
		oids[3] = "1.3.6.1.4.1.4130.1.1.1.1.1.5.1.0";
		oids[4] = "1.3.6.1.4.1.4130.1.1.1.1.1.16.0";
		oids[5] = "1.3.6.1.4.1.4130.1.1.1.2.1.1.0";
		String varBinds[] = snmpManager.getMibEntry(oids);
		
		// Only a full set of answers counts as a LEDR. The result is then {"1", unit ID, model,
		// serial, bandwidth, line interface, partner ID}.
		if (varBinds.length == oids.length) {
			retVal = new String[varBinds.length+1];
			retVal[0] = "1";			/* category 1 = LEDR */
			for(int i = 1; i < retVal.length; i++)
				retVal[i] = varBinds[i-1];
			return retVal;
		}
		
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Checking if it is a INET Radio");
		// The iNET and GateNET probes share their first four OIDs. iNET must be tried first,
		// because the four shared values plus the GateNET-specific one would also satisfy the
		// GateNET check.
		oids = new String[7];
		oids[0] = "1.3.6.1.4.1.4130.5.2.9.0";
		oids[1] = "1.3.6.1.4.1.4130.5.2.1.0";
		oids[2] = "1.3.6.1.4.1.4130.5.2.2.0";
		oids[3] = "1.3.6.1.4.1.4130.5.2.4.0";
		oids[4] = "1.3.6.1.4.1.4130.2.1.1.2.1.1.0";
		oids[5] = "1.3.6.1.4.1.4130.2.1.1.2.1.2.0";
		oids[6] = "1.3.6.1.4.1.4130.2.1.1.2.2.1.0";
		varBinds = snmpManager.getMibEntry(oids);
		
		if (varBinds.length == oids.length) {
			retVal = new String[varBinds.length + 1];
			retVal[0] = "2";		/* category 2 = INET */
			for(int i = 1; i < retVal.length; i++)
				retVal[i] = varBinds[i-1];
			return retVal;
		}
		
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Checking if it is a GateNET");
		oids = new String[5];
		oids[0] = "1.3.6.1.4.1.4130.5.2.9.0";
		oids[1] = "1.3.6.1.4.1.4130.5.2.1.0";
		oids[2] = "1.3.6.1.4.1.4130.5.2.2.0";
		oids[3] = "1.3.6.1.4.1.4130.5.2.4.0";
		oids[4] = "1.3.6.1.4.1.4130.7.2.2.1.0";
		varBinds = snmpManager.getMibEntry(oids);
		
		if (varBinds.length == oids.length){
			retVal = new String[varBinds.length + 1];
			retVal[0] = "7";		/* category 7 = gateNET */
			for(int i = 1; i < retVal.length; i++)
				retVal[i] = varBinds[i-1];
			return retVal;
		}
		
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Checking if it is a entraNet AP");
		oids = new String[2];
		oids[0] = "1.3.6.1.4.1.4130.2.1.2.2.7.5.1.0";  	/* unit name */
		oids[1] = "1.3.6.1.4.1.4130.2.1.2.2.2.1.1.0";	/* MAC address */
		varBinds = snmpManager.getMibEntry(oids);
		
		if (varBinds.length == oids.length){
			retVal = new String[varBinds.length + 1];
			retVal[0] = "10";		/* category 10 = entraNET AP */
			for(int i = 1; i < retVal.length; i++)
				retVal[i] = varBinds[i-1];
			return retVal;
		}
		
		
		return retVal;
	}
	
	
}
