/*
 * Serves datagram requests that each carry one serialized MDSCommandAttributes:
 * processCommandRequestSingleThreaded deserializes it, dispatches on nCommandID, and each handler
 * writes its result into that same object and returns it to the sender through sendResponse. The
 * request object is both input and output: sIO brings in the target address or date range and
 * carries the result back, while most handlers first read nSubCommand and nReturnID as SNMP
 * timeout and retry count and then overwrite them with results. discoverNode is the main path: it
 * validates or resolves the address, checks the topology cache, pings, queries MIB-II and
 * device-specific SNMP data, classifies the node, and adds or updates its database record. The
 * other handlers check reachability, read GateNET or entraNET radio tables over SNMP, or read
 * availability, performance and alarm data through the database manager.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSAvailData;
import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSNetworkNode;
import com.MelriFen.MDSNative.MDSSnmpApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Handles node-discovery command datagrams on the server thread base; each instance builds its own
 * database manager and reads the shared topology cache that the server holds.
 */
public class MDSNodeDiscoveryThread extends MDSServerThread  
{
   private ThreadGroup tgNodeDiscovery;
   private String sNodeDiscovery = "Node Discovery";
   /**
    * Data source name taken from the server; in this class it is used only to build
    * mdsDbManagerNode.
    */
   private String dbString;
   /**
    * Topology cache from the server; discoverNode skips the database lookup of an address when
    * this is null.
    */
   private MDSTopologyThread mdsTopology;
   /**
    * Database manager shared by the discovery, availability, performance and alarm handlers of
    * this instance.
    */
   private MDSSVRDbManager mdsDbManagerNode;

   /**
    * Size of the MIB-II result array: discoverNode copies index 0 into the serial number and
    * compares index 3 against the known sysObjectIDs.
    */
   private final int nMib2Params = 4;
   /**
    * Size of the array that getRadioConfig fills; discoverNode reads indices 0 through 5 of it,
    * depending on the category.
    */
   private final int nParamsMax = 7;
   /**
    * Copied once when the class is initialized, so later changes to MDSAppServer.nDebugLevel do
    * not reach this copy; DebugMessage reads the live value instead.
    */
   static int nDebugLevel = MDSAppServer.nDebugLevel;
   private static InputStreamReader telnetStream;
 
   // constructor
   public MDSNodeDiscoveryThread(ThreadGroup parent, String name, 
                                   int nPort, int timeOut, MDSServer mdsServer)
   {
      // Topology and data source come from the passed server; the database manager is built last
      // because it needs the data source string.
      super(parent, name, nPort, timeOut, mdsServer);
      tgNodeDiscovery = new ThreadGroup(sNodeDiscovery);
      mdsTopology = mdsServer.getTopology();
      dbString = mdsServer.getDataSource();
      mdsDbManagerNode = new MDSSVRDbManager (mdsServer, dbString);
   }

   /**
    * Decodes one request datagram and hands it to exactly one handler. The whole packet buffer
    * goes to the object stream. Commands 4 and 5 share getAvailData, with the third argument
    * selecting readNetAvail (0) or readAvailDetail (1). Any command id without a case goes to
    * mdsServer.failed with the sender's address and port, so this class sends no response of its
    * own for it.
    */
   public void processCommandRequestSingleThreaded (DatagramPacket packet) {
      // Get client data & process it.
      byte[] b = packet.getData();
      MDSCommandAttributes obj;
      try {
         ByteArrayInputStream istream = new ByteArrayInputStream(b);
         ObjectInputStream objinstream = new ObjectInputStream(istream);
         // The filter is installed before readObject, so classes outside
         // MDSConstants.commandFilter are rejected during deserialization; such a rejection
         // arrives as InvalidClassException, an IOException, and is only printed.
         objinstream.setObjectInputFilter(MDSConstants.commandFilter);
         obj = (MDSCommandAttributes)objinstream.readObject();
         switch (obj.nCommandID)
         {
         case 1:
            discoverNode(obj, packet);
            break;
         case 2:
            pollIP(obj, packet);
            break;
         case 3:
            pollSNMP(obj, packet);
            break;
         case 4:
            getAvailData(obj, packet, 0);
            break;
         case 5:
            getAvailData(obj, packet, 1);
            break;
         case 6:
            getXparentRadioList(obj, packet);
            break;
         case 7:
            getGNetNWList(obj, packet);
            break;
         case 8:
            getAlarmStates(obj, packet);
            break;
         case 9:
            getENetRadioList(obj, packet);
            break;
         case 24:
            getPerfHistory(obj, packet);
            break;
         default:
            MDSServerThread.mdsServer.failed(obj, packet.getAddress(), packet.getPort());
            break;
         }
         // These closes run only when no exception was thrown above.
         objinstream.close();
         istream.close();
      } catch (ClassNotFoundException e) {
         System.out.println(e.getMessage());
      } catch (IOException e) {
         System.out.println(e.getMessage());
      } 
   }  

   /**
    * Discovers one network node and replies with it. Inputs are packed into the request: sIO holds
    * the address or host name, nSubCommand the SNMP timeout, nReturnID the retry count, nDbError
    * equal to 1 forces rediscovery of a node already stored as SNMP-enabled, and sMessage supplies
    * a name for category 5 devices. On reply, nReturnID 1 with the node in sIO means success; -3
    * means no address was given, -1 an unresolvable name, and other values come from the ping.
    */
   public void discoverNode(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String sIpAddress = null, sHostName[];
      boolean legacyRadio = false;
      boolean entraNetRemote = false;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;
      boolean force = (obj.nDbError == 1);
      MDSNetworkNode node = null;
      sHostName = new String[1];
      // sMessage is captured now because it is overwritten with result text later; only the
      // category 5 branch uses this value.
      String legacyName = obj.sMessage;

      DebugMessage("discoverNode entered.");
      // First, validate the input
      if (obj.sIO != null)
      {
         sIpAddress = (String)obj.sIO;
      }
      // sIO is cleared right away so a failed validation never echoes the input string back as the
      // result.
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals(""))) {
         obj.nReturnID = -3;
         obj.sMessage = "IP address cannot be null for discovering a node";
         DebugMessage("Finished discovery for this node");
         sendResponse(obj, packet);
         return;
      } else {
         // Validate the IP address if it look like an IP.
         // If it is a string, try to resolve it to an IP address.
         sHostName[0] = sIpAddress;
         // Any colon after the first character sends the address down the legacy-radio path: no
         // DNS lookup, no ping and no MIB-II query. A double colon marks an entraNET remote, as in
         // 2001:DB8::30, which getEntraNetRemoteInfo splits into parent 2001:DB8 and unit 30.
         if (sIpAddress.indexOf(':') > 0) {
             // Assume this might be an IPv6 address. It can't be a 
             // host name, so we won't attempt to resolve it. Likely 
             // is the entraNET remote notation of 2001:DB8::30
             legacyRadio = true;
             if (sIpAddress.indexOf("::") > 0) {
                 entraNetRemote = true;
             }
         }
         else if (str_to_ipaddr(sIpAddress, null) == 0) { 
            // str_to_ipaddr returns 0 only for strings that are not four dot- or colon-separated
            // components within range; a result of 2 still counts as an address, so only 0 leads
            // to a DNS lookup.
            DebugMessage("IP Address is not valid; try to resolve it as a DNS name.");
            try { 
               // On success the resolved numeric address replaces the input for every later step,
               // including the database lookup and the node record.
               sIpAddress = InetAddress.getByName(sHostName[0]).getHostAddress();
            } catch (UnknownHostException e) {
               obj.nReturnID = -1;
               obj.sMessage = sHostName[0] + " is not a valid IP address, "+
                              "and is not a known DNS host name.";
               obj.sIO = null;
               sendResponse(obj, packet);
               return;
            }
         }
      }

      // If we got this far, we have a valid IP address.
      // Is it in the database?
      boolean bFoundInDB = false;
      if (mdsTopology != null) {
         DebugMessage("Looking for address " + sIpAddress + " in the database");
         // The lookup uses the credentials carried in the request; a hit reuses the stored node
         // object, equipment id included.
         node = mdsTopology.getNetworkNodeFromIpAddress(obj.sUser, obj.sPassword, sIpAddress);
         if (node != null) {
            bFoundInDB = true;
            // Need to set up a graphic icon for the map.
            node.mapAttributes.sDisplayName = node.sName;
            node.mapAttributes.nCommand = 1;
            node.mapAttributes.X = 25;
            node.mapAttributes.Y = 25;
            // A stored SNMP-enabled node is returned without contacting the device unless force is
            // set; a stored IP-only node is always rediscovered, continuing with the same node
            // object.
            if (!force && node.bSnmpEnabled) {
               obj.nReturnID = 1;
               obj.sIO = node;
               sendResponse(obj,packet);
               DebugMessage("Node exists in DB and is SNMP enabled. No further processing ...");
               return;
            } else {
               DebugMessage("Node exists in DB but is generic IP type. Redo the discovery ...");
            }
         }
      }
      if (node == null) {
         node = new MDSNetworkNode();
         DebugMessage("Node is not in DB.");
      }
      // The address is either not in the DB, or it was generic with no SNMP info.
      // If it is not in the DB, we are adding it now. We'll add an unknown node
      // type if it does not support SNMP or is not an MDS device. The new 
      // graphic MDSNode should be created even if we don't add the DB record.

      // Talk to the requested network node ... 
      // First, issue a ping to see if the node is alive.
      // Then, check if an SNMP GET query works or not.
      // Then, try to read the device via SNMP.

      DebugMessage("Try to ping this node -- timeout " + (nSnmpTimeOut/2) + ", retries " + nRetries );
      boolean hostLess = false;
      int nResult = 1; // succeed
      // With sHostName[0] cleared here, hostLess is set below whenever the ping succeeds, so the
      // node name starts as the IP address and device-specific names may replace it later.
      sHostName[0] = "";
      // Legacy addresses are not pinged; nResult stays 1 so they continue as if reachable. The
      // ping gets half of the client timeout, e.g. 2000 becomes 1000.
      if (!legacyRadio) {
          nResult = mdsServer.getSnmpNativeCaller().isIPReachable(sIpAddress, null, 
                (int)(nSnmpTimeOut/2), nRetries, null);
      }

      if (nResult == 1) {
         // Successful in pinging the IP Address -- get the hostname if we don't have one already
         if ((sHostName == null) || (sHostName[0].equalsIgnoreCase("")) || sHostName[0].equalsIgnoreCase("-NA-"))
         {
            hostLess = true;
            node.sName = sIpAddress;
         }
         else
            node.sName = sHostName[0];
         // Every reachable node starts as a generic IP-only node with category 0 and reply code 1;
         // later steps only upgrade these fields, so a device that fails SNMP is still stored as
         // IP-only.
         node.sIPAddress = sIpAddress;
         node.nCategory = 0;
         node.bSnmpEnabled = false;
         node.sModel = "Generic IP-only";
         obj.nReturnID = 1;
         obj.sMessage = "";

         // If it responds via ping, check if it's reachable by SNMP.
         DebugMessage("Node responds to PING; check SNMP reachability.");
         String sMib2Params[] = new String[nMib2Params];
         obj.sIO = null;
         int nCategory[] = new int[1];
         String sConfigParams[] = new String[nParamsMax];
         for (int ii = 0; ii < sMib2Params.length; ii++)
            sMib2Params[ii] = "";

         // Legacy radios keep nResult 1 here, so they enter the SNMP branch with all four MIB-II
         // strings empty and match no sysObjectID below.
         nResult = 1;
         if (!legacyRadio) {
             // Legacy radios skip the MIB-II query.
             nResult = mdsServer.getSnmpNativeCaller().getMIB2Config(sIpAddress, sMib2Params, 
                obj.sReadCommunity, (int)(nSnmpTimeOut/2), nRetries);
         }
         if (nResult == 1) { // Second, check if this is an SNMP device
            // Successfully connected to the IP address, and it responds to SNMP requests
            // We will try to get important data of the radio / IP device
            node.bSnmpEnabled = true;
            // The read community is stored on the node before any helper runs, because
            // getRadioInformation and getEntraNetRemoteInfo read it from the node rather than from
            // obj.
            node.sReadCommunity = obj.sReadCommunity;
            node.nCategory = 0;
            // nCategory[0] is the out-parameter of getRadioConfig; it stays 0 when that call is
            // skipped, so none of the category branches below run in that case.
            nCategory[0] = 0;
            node.sModel = "Generic SNMP";
            node.sSerialNumber = sMib2Params[0];
            DebugMessage("Node is SNMP-capable; is it an MDS device?");

            // MIB-II configuration; index 3 holds the sysObjectID
            if (nDebugLevel > 0 ) {
               for (int j=0; j<nMib2Params; j++) {
                  System.out.println("MIB2 param "+Integer.toString(j)+": "+sMib2Params[j]);
               }
            }
            String sysObjRAD2100 = "1.3.6.1.4.1.164.6.1.3.15";   // MX2100
            String sysObjRAD2104 = "1.3.6.1.4.1.164.6.1.3.16";   // MX2104
            String sysObjMDS5800 = "1.3.6.1.4.1.4130.1.1";       // MDS5800
            String sysObjABFull  = "1.3.6.1.4.1.6549.1.1";       // AB-FullAccess IP/Mux
            String sysObjGateNET = "1.3.6.1.4.1.4130.7";         // GateNET
            String sysObjENET    = "1.3.6.1.4.1.4130.2.1.2.2";   // entraNET AccessPoint
            String sysObjTransIT = "1.3.6.1.4.1.4130.2.1.3";     // TransIT Licensed IP
            // entraNET remotes are classified from the address alone; other nodes are matched on
            // the sysObjectID in index 3. For example a sysObjectID of 1.3.6.1.4.1.4130.1.1 gives
            // category 8 and model sModels[8]. An unmatched ID keeps category 0 and model Generic
            // SNMP.
            if (entraNetRemote) {
                getEntraNetRemoteInfo(node, obj);
            } else if (sMib2Params[3].equals( sysObjRAD2100)) { // RAD MX2100
               node.nCategory = 6;
               node.sModel = MDSConstants.getRadMuxModel(1);
               // Only hostless nodes get the fixed name here, while the AB, TransIT, GateNET and
               // access point branches below overwrite the name unconditionally.
               if (hostLess)
                   node.sName = "MDS MX-2100";
            } else if (sMib2Params[3].equals( sysObjRAD2104)) { // RAD MX2104
               node.nCategory = 6;
               node.sModel = MDSConstants.getRadMuxModel(2);
               if (hostLess)
                   node.sName = "MDS MX-2104";
            } else if (sMib2Params[3].equals( sysObjMDS5800)) { // MDS5800
               node.nCategory = 8;
               if (hostLess)
                   node.sName = "MDS5800";
               node.sModel = MDSConstants.sModels[8];
            } else if (sMib2Params[3].equals( sysObjABFull)) { // AB FullAccess
               node.nCategory = 9;
               node.sName = "AB-Full Access";
               node.sModel = MDSConstants.sModels[9];
            } else if (sMib2Params[3].equals( sysObjTransIT)) { // TransIT Licensed IP
               node.nCategory = 11;
               node.sName = "TransIT Licensed IP";
               node.sModel = MDSConstants.sModels[11];
            } else if (sMib2Params[3].equals( sysObjGateNET)) { // GateNET Base
               node.nCategory = 7;
               node.sName = "GateNET";
               node.sModel = MDSConstants.sModels[7];
            } else if (sMib2Params[3].equals( sysObjENET)) { // entraNET AccessPoint
               node.nCategory = 10;
               node.sName = "entraNET Access Point";
               node.nRole = 5;
               node.sModel = MDSConstants.sModels[10];
            }

            // Now get any MDS-specific, private-MIB data.
            DebugMessage("Checking for MDS-specific radio parameters, if any ...");
            // A category already known from the sysObjectID uses getRadioInformation, and nResult
            // is forced to 1 because that helper returns nothing. Only unclassified nodes call
            // getRadioConfig, which reports the category through nCategory[0] and fills
            // sConfigParams.
            if (node.nCategory != 0) {
                getRadioInformation(node, obj);
                nResult = 1;
            } else {
                nResult = mdsServer.getSnmpNativeCaller().getRadioConfig(sIpAddress,
                    nCategory, sConfigParams, obj.sReadCommunity);
            }
            // When getRadioConfig fails the node stays Generic SNMP, and it is still stored below
            // unless it is a legacy address.
            if (nResult == 1) {
               // We got the radio parameters back with a successful operation
               // category (nCategory): contains the device category of the node discovered
               // category switch gives us the specific type to set up the node data.

               if ((nCategory[0] == 10) && !entraNetRemote) {
                  node.nCategory = 10;
                  node.sName = sConfigParams[0];    // enetAPName
                  node.sModel = MDSConstants.sModels[10];
                  node.sMACAddress = sConfigParams[1]; // enetAPMacID
                  node.nRole = 5;
                  // An empty name falls back to the prefix enetAP- followed by the MAC read at
                  // index 1.
                  if (node.sName.length() == 0)
                      node.sName = "enetAP-"+node.sMACAddress;
               } else if (nCategory[0] == 1) {
                  node.nCategory = 1;
                  node.lUnitId = MDSConstants.getValue( sConfigParams[0]);
                  // A hostless node with unit id 12 is named ledrUnit12; a node that kept a host
                  // name would not be renamed.
                  if (hostLess)
                      node.sName = "ledrUnit"+node.lUnitId;
                  node.sModel = MDSConstants.getLedrModel( (int)MDSConstants.getValue(sConfigParams[1]));
                  node.sSerialNumber = sConfigParams[2];
                  node.sBandWidth = sConfigParams[3];
                  node.sInterfaceType = MDSConstants.getLedrLineInterface( (int)MDSConstants.getValue( sConfigParams[4]));
                  node.sPartnerID = sConfigParams[5];
                  node.bPerformancePoll = true;
               } else if (nCategory[0] == 2) {
                  node.nCategory = 2;
                  if (hostLess)
                      node.sName = sConfigParams[0];
                  node.sModel = sConfigParams[1];
                  node.sSerialNumber = sConfigParams[2];
                  node.sSoftwareVersion = sConfigParams[3];
                  node.nRole = (int)MDSConstants.getValue(sConfigParams[4]);
                  node.sInterfaceType = "";
                  node.bPerformancePoll = true;
               } else if (nCategory[0] == 7) {
                  node.nCategory = 7;
                  if (hostLess)
                      node.sName = sConfigParams[0];
                  node.sModel = sConfigParams[1];
                  node.sSerialNumber = sConfigParams[2];
                  node.sSoftwareVersion = sConfigParams[3];
                  node.nRole = 0;
                  node.sInterfaceType = "";
               } else if (nCategory[0] == 5) {
                  node.nCategory = 5;
                  // Category 5 takes its name from the request's sMessage; a null or one-character
                  // name is replaced by params 2 and 0 joined with a dash, e.g. X and 7 give X-7.
                  node.sName = legacyName;
                  if ((node.sName == null) || (node.sName.length() <= 1))
                     node.sName = sConfigParams[2] + "-" + sConfigParams[0];
                  node.sModel = sConfigParams[2];
                  node.lUnitId = MDSConstants.getValue( sConfigParams[0]);
                  node.sSerialNumber = "0000";
                  node.sSoftwareVersion = "0000";
                  node.nRole = 0;
               }
               
               // fwParams[0] names the active image: 1 reads the version from index 1, and 2 reads
               // it from index 6 for this category. Any other value, or a failed query, leaves the
               // software version as it was. A failed query also leaves nResult unequal to 1,
               // which drops a legacy address below.
               if (nCategory[0] == 1) {
                  // Get the version of the active firmware image.
                  DebugMessage("Node is a LEDR; get software version.");
                  final int MAX_NUM_PARAMS = 13;
                  final int nActiveImageIndex = 0;
                  final int nImage1Index = 1;
                  final int nLedrImage2FirmwareIndex = 6;
                  final int nInetImage2PackageIndex  = 7;
                  String[] fwParams = new String[MAX_NUM_PARAMS];
                  nResult = mdsServer.getSnmpNativeCaller().getFWParams(sIpAddress,
                          nCategory[0], fwParams, obj.sReadCommunity);
                  if (nResult == 1) {
                      if (fwParams[nActiveImageIndex].equals("1"))
                              node.sSoftwareVersion = fwParams[nImage1Index];
                      else if (fwParams[nActiveImageIndex].equals("2")) {
                          if (nCategory[0] == 1)
                              node.sSoftwareVersion = fwParams[nLedrImage2FirmwareIndex];
                          else
                              node.sSoftwareVersion = fwParams[nInetImage2PackageIndex];
                      }
                  }
               }
            } else {
               // The failure text goes into sMessage while nReturnID keeps 1 from above, so the
               // node is still stored.
               obj.sMessage = getErrorMessage(nResult) + ". No response to request for MDS Radio parameters from " 
                              + sIpAddress;
            }
         } else {
            obj.sMessage = getErrorMessage(nResult) + ". No response to SNMP request from " 
                           + sIpAddress;
         }
         // Only legacy addresses are dropped on failure; ordinary nodes are stored even when the
         // SNMP or radio queries failed, with the failure text in sMessage and nReturnID still 1.
         if (legacyRadio && (nResult != 1)) {
            // Failure code, so that non-responding legacy devices are not added
            obj.nReturnID = 0; 
         } else {
            // Save the message and return code; they are restored before responding unless the database step fails.
            String sMessage = obj.sMessage;
            // The database call overwrites nReturnID and sMessage on obj, so the discovery results
            // are held here and put back before replying.
            int nReturnID   = obj.nReturnID;
            // If there is a map attribute, shut off the display to the GUI. Set obj.sIO later.
            node.mapAttributes = null;
            // The node is placed in obj.sIO before the database call, which receives only obj; its
            // map attributes are removed first and rebuilt afterwards.
            obj.sIO = node;
            // Successful discovery of the network node, add it to the database EQUIPMENT tbl
            if (MDSConstants.isARadio(node.nCategory) && (node.nCategory != 5) && !entraNetRemote) {
               // Only Radios should be keepAlive polled, excluding background pseudo-radios (AMDS)
               node.bKeepAlivePoll = true;
            } else {
               // Keep-alive polling is on only for nodes MDSConstants.isARadio accepts, excluding
               // category 5 and entraNET remotes; every other node is switched off here, even if
               // its stored record had it on.
               node.bKeepAlivePoll = false;
            }
            printNode(node); // Debugging output only.
            // An equipment id of -1 means no database record yet, so command 1 adds one; any other
            // id updates the existing record with command 2.
            if (node.nEquipmentID == -1) { 
               // NEW ENTRY-ADD THIS TO THE DATABSE
               DebugMessage("Adding new node to CMPdb EQUIPMENT table.");
               node.nCommand  = 1; 
            } else { 
               // Update the existing record in the database
               DebugMessage("Updating record for " + node.sIPAddress + " in CMPdb EQUIPMENT table.");
               node.nCommand = 2;
            }
            // Talk to the Database; add the node information for our newly discovered node
            mdsDbManagerNode.executeNetworkNodeCommand(obj, false, true);
            // A database failure replaces the saved code and message, so the client sees the
            // database error instead of the discovery text.
            if (obj.nReturnID != 1) {
               nReturnID = obj.nReturnID;
               sMessage = obj.sMessage;
               System.out.println("Could not add " + sIpAddress 
                     + " to the MDS NETview database: " + obj.sMessage);
            } else if (node.nCommand == 1) { 
               // This was successful, but is a new EqID from the database
               // Pick up the EquipmentID which is used for all operations
               DebugMessage("... and fetch it back from DB.");
               // After an add, the node is read back by its trimmed address so the reply carries
               // the equipment id the database assigned; the re-read node gets command 2 so that a
               // later save of it updates.
               MDSNetworkNode newNode = mdsTopology.getNetworkNodeFromIpAddress(obj.sUser, 
                                          obj.sPassword, node.sIPAddress.trim());
               // If the read-back finds nothing, the reply reports code 0 even though the add
               // itself succeeded.
               if (newNode == null) { // Cannot find Node in Database after adding to it ...
                  sMessage = "ERROR: New node '" + sIpAddress + "' was added to the database EQUIPMENT " +
                           "table, but could not be retrieved.";
                  nReturnID = 0;
               } else {
                  newNode.nCommand = 2;
                  node = newNode; // adopt everything that the updated node has returned.
                  printNode(node);
               }
            }
            // The keep-alive node list is flagged as changed only when the final code is 1.
            if (nReturnID == 1) {
                // Update the cached node list.
                MDSServerThread.mdsServer.setKeepAliveNodeListChanged(true);
            }
            // Set up the graphic map stuff. Need to set up a graphic icon for the map.
            node.mapAttributes = new MDSMapElement();
            // The map element is recreated for whichever node is returned, named after it and
            // placed at 25,25 like the stored-node path above.
            node.mapAttributes.sDisplayName = node.sName;
            node.mapAttributes.nCommand = 1;
            node.mapAttributes.X = 25;
            node.mapAttributes.Y = 25;
            // Restore attributes that we saved on entry and amended before responding.
            obj.sIO = node;
            obj.nReturnID = nReturnID;
            obj.sMessage = sMessage;
            // For category 4 nodes, config parameter 4 is also returned in nSubCommand after
            // conversion by MDSConstants.getValue.
            if (node.nCategory == 4)
                obj.nSubCommand = (int)MDSConstants.getValue( sConfigParams[4]);
         }
      } else {
         // no PING response ... provide a description of the error to the user
         if (bFoundInDB) { // NETview knows about this device
            // An unreachable node that is in the database still succeeds with code 1 and its
            // stored record; an unknown unreachable address returns the ping result as the code
            // with matching text from getErrorMessage.
            obj.sIO = node;
            obj.nReturnID = 1;
            obj.sMessage = "This system was found in the database; it is not currently responding";
         } else {
            obj.nReturnID = nResult;
            obj.sMessage = getErrorMessage(nResult) + ". Unreachable radio device " + sIpAddress;
         }
      }
      DebugMessage("Finished discovery for this node");
      sendResponse(obj,packet);
   }

   /**
    * Reads device-specific identity over SNMP GET for two node kinds, using the node's address and
    * read community with timeout and retries taken from obj. Category 7 reads four objects into
    * name, model, serial number and software version; category 10 with role 5 reads two into name
    * and MAC. A failed query or any other category leaves the node unchanged, and nothing is
    * returned, so discoverNode cannot tell whether the query worked.
    */
   private void getRadioInformation(MDSNetworkNode netNode, 
                MDSCommandAttributes obj) {
      MDSSnmpApi snmpCaller = mdsServer.getSnmpNativeCaller();
      MDSSnmpApi.snmpData mibObjList[];
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries      = obj.nReturnID;
      int nResult;

      if (netNode.nCategory == 7) {
         // Array positions follow the OID order, and each value comes back in sVal of the same
         // element, which is how the results are mapped to fields.
         mibObjList = snmpCaller.getSnmpDataArray(4);
         mibObjList[0].sOid = "1.3.6.1.4.1.4130.5.2.9.0";
         mibObjList[1].sOid = "1.3.6.1.4.1.4130.5.2.1.0";
         mibObjList[2].sOid = "1.3.6.1.4.1.4130.5.2.2.0";
         mibObjList[3].sOid = "1.3.6.1.4.1.4130.5.2.4.0";
         nResult = snmpCaller.getMibObjects(netNode.sIPAddress, mibObjList, mibObjList.length, 
                 netNode.sReadCommunity, nSnmpTimeOut, nRetries);
         if (nResult == 1) {
            netNode.sName = mibObjList[0].sVal;
            netNode.sModel = mibObjList[1].sVal;
            netNode.sSerialNumber = mibObjList[2].sVal;
            netNode.sSoftwareVersion = mibObjList[3].sVal;
         }
      } else if ((netNode.nCategory == 10) && 
              (netNode.nRole == 5)) {
        mibObjList = snmpCaller.getSnmpDataArray(2);
        mibObjList[0].sOid = "1.3.6.1.4.1.4130.2.1.2.2.7.5.1.0";
        mibObjList[1].sOid = "1.3.6.1.4.1.4130.2.1.2.2.2.1.1.0";
        nResult = snmpCaller.getMibObjects(netNode.sIPAddress, mibObjList, mibObjList.length, 
                 netNode.sReadCommunity, nSnmpTimeOut, nRetries);
        if (nResult == 1) {
           netNode.sName = mibObjList[0].sVal;
           netNode.sModel = MDSConstants.sModels[10];
           netNode.sMACAddress = mibObjList[1].sVal;
           if (netNode.sName.length() == 0)
              netNode.sName = "enetAP-"+netNode.sMACAddress;
        }
      }
   }

   /**
    * Classifies an address of the form parent::unit as an entraNET remote, and when possible asks
    * the parent access point for the remote's role. For 2001:DB8::30 the name becomes eNetRem-30,
    * the parent 2001:DB8 and the unit id 30. The parent is first told which remote to manage
    * through a SET with the request's write community; only then are three authorization flags
    * read with the node's read community, and the model is chosen from enetModels by the resulting
    * role.
    */
   private void getEntraNetRemoteInfo(MDSNetworkNode netNode, 
                MDSCommandAttributes obj) {
      MDSSnmpApi.snmpData mibObjList[];
      String daddy="";
      // The remote is marked as not SNMP-enabled and is excluded from keep-alive and performance
      // polling whether or not the parent queries below succeed.
      netNode.nCategory = 10;
      netNode.nRole = 1;
      netNode.sName = "eNetRem-"+netNode.sIPAddress.substring(netNode.sIPAddress.indexOf("::")+2);
      netNode.sModel = "entraNet Remote";
      netNode.bSnmpEnabled = false;
      netNode.bKeepAlivePoll = false;
      netNode.bPerformancePoll = false;
      // A unit part that is not an integer throws and is ignored here, leaving lUnitId as it was;
      // the check below then decides whether the parent is contacted.
      try {
          int xx = netNode.sIPAddress.indexOf("::");
          daddy = netNode.sIPAddress.substring(0,xx-1);
          if (xx > 0) {
              daddy = netNode.sIPAddress.substring(0,xx);
              netNode.lUnitId = Integer.parseInt(netNode.sIPAddress.substring(xx+2));
          }
      } catch (Exception E) {}
      // A parent shorter than 7 characters or a unit id of 0 or less skips all SNMP steps and
      // leaves role 1 with the model set from it below.
      if ((daddy.length() >= 7) && (netNode.lUnitId > 0)) {
          MDSSnmpApi snmpCaller = mdsServer.getSnmpNativeCaller();
          mibObjList = snmpCaller.getSnmpDataArray(1);
          // mib object to set the remote to manage
          mibObjList[0].sOid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";
          mibObjList[0].nType = 2;
          mibObjList[0].sVal = Long.toString(netNode.lUnitId);
          final long nSnmpTimeOut = 3000;
          final int nRetries = 2;
          // Set the mgmt table at the parent
          int retVal = snmpCaller.setMibObjects(daddy, mibObjList, mibObjList.length,      
                obj.sWriteCommunity, nSnmpTimeOut, nRetries);
          if (retVal != 1) {
              obj.sMessage = "An error occurred setting the remote to manage in " +
                      "entraNET AP " + daddy;
          } else {
              // Get network authorization flags to define role
              mibObjList = snmpCaller.getSnmpDataArray(3);
              mibObjList[0].sOid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.2.0";
              mibObjList[1].sOid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.1.0";
              mibObjList[2].sOid = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.3.0";
              retVal = snmpCaller.getMibObjects(daddy, mibObjList, mibObjList.length,      
                    netNode.sReadCommunity, 3000, 1);
              if (retVal != 1) {
                  obj.sMessage = "An error occurred getting the authorization flags for entraNET Remote " +
                          netNode.sIPAddress;
              } else {
                  // A flag counts as enabled when its value is the string 2. Flags 1 and 2 both
                  // enabled give role 2, only flag 1 gives role 3, only flag 2 gives role 4, and
                  // neither keeps role 1; flag 0 is only logged.
                  String remAbled = "2";
                  // Remote is NETview enabled?
                  if (mibObjList[0].sVal.equals(remAbled))
                     System.out.println("Remote "+netNode.sIPAddress+" is authorized for NETview.");
                  // Remote is AccessPoint enabled?
                  if (mibObjList[1].sVal.equals(remAbled)) {
                     if (mibObjList[2].sVal.equals(remAbled))
                           netNode.nRole = 2;
                     else
                           netNode.nRole = 3;
                  } else if (mibObjList[2].sVal.equals(remAbled))
                       netNode.nRole = 4;
              }
          }
          // The model is looked up by role even after a failed SET or GET, when the role is still
          // 1, so enetModels needs entries for roles 1 through 4.
          netNode.sModel = MDSConstants.enetModels[netNode.nRole]; 
      }
   }
   
   /**
    * Checks reachability of the address in sIO using the client's timeout and retries. The
    * reachability code becomes nReturnID, with -6, which getErrorMessage describes as no response,
    * reported as 0. sIO always goes back null, and on a valid address nSubCommand is replaced with
    * the poll thread's round-trip time for that address.
    */
   public void pollIP(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String sIpAddress = null;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;

      if (obj.sIO != null) 
      {
         sIpAddress = (String)obj.sIO;
      }
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals("")))
      {
         obj.nReturnID = -3;
         obj.sMessage = "SERVER ERROR: Cannot poll a null IP address";
      } else {
         String[] sHostName = new String[1];
         obj.nReturnID = mdsServer.getSnmpNativeCaller().
            isIPReachable(sIpAddress, null, nSnmpTimeOut, nRetries, null);
         // no response is reported as a plain failure code
         if (obj.nReturnID == -6)
            obj.nReturnID = 0;
         obj.sMessage = "";
         obj.sIO = null;
         obj.nSubCommand = mdsServer.getPollThread().getRndTripTime(sIpAddress);
      }
      sendResponse(obj, packet);
   }

   /**
    * Runs the MIB-II query against the address in sIO and returns the four result strings in sIO
    * on success. On failure the message is built from the raw code first and -6 is turned into 0
    * afterwards, so the text still says no response while the code is 0.
    */
   public void pollSNMP(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String sIpAddress = null;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;

      if (obj.sIO != null) 
      {
         sIpAddress = (String)obj.sIO;
      }
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals("")))
      {
         obj.nReturnID = -3;
         obj.sMessage = "SERVER ERROR: Cannot send an SNMP request to a null IP address";
      } else {
         // check if an SNMP GET query works or not. 
         // no response is reported as a plain failure code
         String sMib2Params[] = new String[nMib2Params];
         obj.nReturnID = mdsServer.getSnmpNativeCaller().getMIB2Config(sIpAddress, sMib2Params, 
                                          obj.sReadCommunity, nSnmpTimeOut, nRetries); 
         if (obj.nReturnID == 1) {
            obj.sIO = sMib2Params;
         } else {
            obj.sIO = null;
            obj.sMessage = getErrorMessage(obj.nReturnID) + ". Unable to reach node " + sIpAddress
                           + " using SNMP.";
         if (obj.nReturnID == -6)
               obj.nReturnID = 0;
         }
      }
      sendResponse(obj, packet);
   }

   /**
    * Reads availability records for a date range; sIO must be a String array with the begin date
    * first. The end date is used only when present and longer than seven characters, otherwise
    * NOW. A missing, empty or mistyped array replies -3 at once; the database manager fills obj
    * with code, message and records.
    */
   public void getAvailData(MDSCommandAttributes obj, DatagramPacket packet, int flag)
   {
      String beginTime = null, endTime="NOW";

		try {
            String[] dates = (String[])obj.sIO;
			beginTime = dates[0];
			// For example, a two-element array whose second entry is null or has seven characters
			// or fewer still ends at NOW.
			if ((dates.length >= 2) && (dates[1] != null) && (dates[1].length() > 7))
				endTime = dates[1];
		}
		catch (Exception E) {
 
         obj.nReturnID = -3;
         obj.sMessage = "MDS Client parameter error: Begin or End date not present.";
         sendResponse(obj, packet);
         return;
		 }
		
		// Flag 0 reads network availability and then adds parent details; flag 1 reads detail
		// records, taking an object type from the first character of sMessage and a value from
		// nReturnID.
		if(flag == 0) {
				mdsDbManagerNode.readNetAvail(beginTime, endTime, obj);

      if ((obj.nReturnID == 1) && (obj.sIO != null)) {
         // If an InetParent event type is found, map any parent IP to the database display name 
         String[] in2ap = mdsDbManagerNode.readInetParent();
         if (in2ap != null) {
            // Find all the objects in the event type details that are ETYPE_InetParent and map 
            // the IP address to a DB name where it exists. 
            for (int i=0; i < in2ap.length/3; i++) {
               for (int j=0; j < ((MDSAvailData[])obj.sIO).length; j++) {
                  // Only records of type E or A whose name matches the triple's first entry,
                  // ignoring case, get that parent IP and display name; all others keep what the
                  // database returned.
                  if (in2ap[3*i].equalsIgnoreCase(((MDSAvailData[])obj.sIO)[j].ObjName) &&
                     ( (((MDSAvailData[])obj.sIO)[j].ObjType == 'E') ||
                       (((MDSAvailData[])obj.sIO)[j].ObjType == 'A'))) {
                     ((MDSAvailData[])obj.sIO)[j].ParentIP = in2ap[(3*i)+1];
                     ((MDSAvailData[])obj.sIO)[j].DisplayName = in2ap[(3*i)+2];
                  }
               }
            }
         }
      }
		} else
			mdsDbManagerNode.readAvailDetail(beginTime, endTime, obj.sUser, 
					obj.sMessage.charAt(0), obj.nReturnID, obj);

		sendResponse(obj, packet);

   }

   /**
    * Reads performance statistics for a date range with the same date rules as getAvailData: begin
    * date required, end date only when longer than seven characters, otherwise NOW, and -3 when
    * the array is missing or mistyped.
    */
   public void getPerfHistory(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String beginTime = null, endTime="NOW";

		try {
            String[] dates = (String[])obj.sIO;
			beginTime = dates[0];
			if ((dates.length >= 2) && (dates[1] != null) && (dates[1].length() > 7))
				endTime = dates[1];

		}
		catch (Exception E) {

         obj.nReturnID = -3;
         obj.sMessage = "MDS Client parameter error: Begin or End date not present.";
         sendResponse(obj, packet);
         return;
		 }

        		mdsDbManagerNode.readPerfStats(beginTime, endTime, obj.sUser, obj);
		sendResponse(obj, packet);
   }

   public void getAlarmStates(MDSCommandAttributes obj, DatagramPacket packet) {
       String gnetAddr = (String)obj.sIO;
       if ((gnetAddr != null) && (gnetAddr.length() >= 7))
          mdsDbManagerNode.getEqAlarmStates(gnetAddr, obj);
       else {
              obj.nReturnID = -3;
              obj.sMessage = 
                    "MDS Client parameter error: IP address not present or too short.";
       }
       sendResponse(obj, packet);
   }
 
   /**
    * Builds the radio list of a GateNET in two SNMP table reads. The first reads five config rows:
    * column 1 is a radio count summed across rows, column 0 a network index, and column 5 an
    * enabled flag equal to 1. The second reads the radio table sized from that sum and keeps rows
    * only for enabled networks 0 to 10, and only for the network in nDbError when it is above 0.
    * Each failed read sets its own message, with the SNMP code in nReturnID.
    */
   public void getXparentRadioList(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String sIpAddress = null;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;
      // A value of 0 or less means every enabled network is listed.
      int selectedNet = obj.nDbError;

      DebugMessage("getXparentRadioList entered.");
      if (obj.sIO != null) 
      {
         sIpAddress = (String)obj.sIO;
      }
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals("")))
      {
         obj.nReturnID = -3;
         obj.sMessage = "IP address cannot be null for getting the transparent radio list";
      }
      else
      {
         MDSSnmpApi snmpCaller = mdsServer.getSnmpNativeCaller();
         int[] nRows = new int[1];
         int[] nCols = new int[1];
         Object[] mibTable = null;
         int nRadioCount = 0, rowNum;

         // Get the radio count from the GateNETConfig table
         nRows[0] = 5;
         // nRows and nCols are single-element arrays passed to getMibTable; the loops below take
         // nRows[0] as the row count as it stands after the call.
         nCols[0] = MDSConstants.gateNetConfigTableOids.length;
         mibTable = snmpCaller.getSnmpDataArray(nRows[0], nCols[0]);
         obj.nReturnID = snmpCaller.
            getMibTable(sIpAddress, MDSConstants.gateNetConfigTableOids, mibTable, 
            nRows, nCols, obj.sReadCommunity, nSnmpTimeOut, nRetries);
         if (obj.nReturnID == 1) {
             // Eleven slots cover network indexes 0 to 10; an index outside that range is never
             // marked enabled, so its radios are skipped later.
             boolean[] bNetEnabled = new boolean[11];
             Object[] tblRow = null;
             MDSSnmpApi.snmpData smObj;
             for (rowNum = 0; rowNum < nRows[0]; rowNum++) {
                 // A non-numeric count skips the rest of the row; if the count parses but the
                 // index does not, the count has already been added.
                 try {
                     tblRow = (Object[])mibTable[rowNum];
                     smObj = (MDSSnmpApi.snmpData)tblRow[1];
                     nRadioCount += Integer.parseInt(smObj.sVal);
                     // Cache whether this network is enabled, 0-10 networks
                     smObj = (MDSSnmpApi.snmpData)tblRow[0];
                     int netIdx = Integer.parseInt(smObj.sVal);
                     if ((netIdx >= 0) && (netIdx <= 10)) {
                         smObj = (MDSSnmpApi.snmpData)tblRow[5];
                         bNetEnabled[netIdx] = smObj.sVal.equalsIgnoreCase("1"); // true or false
                     }
                 } catch (NumberFormatException nfe) {
                     // we may be getting all zeros
                 }
             }
             // Two rows more than the summed count are requested, e.g. counts of 3 and 4 request 9
             // rows.
             nRows[0] = nRadioCount+2;
             // Ok, now we have the radio count. Let's get all of the radio data
             nCols[0] = MDSConstants.gateNetRadioTableOids.length;
             mibTable = snmpCaller.getSnmpDataArray(nRows[0], nCols[0]);
             obj.nReturnID = snmpCaller.getMibTable(sIpAddress, 
                 MDSConstants.gateNetRadioTableOids, mibTable, 
                 nRows, nCols, obj.sReadCommunity, nSnmpTimeOut, nRetries);
             if (obj.nReturnID == 1) {
                 Vector vRadio = new Vector();
                 for (rowNum=0; rowNum<nRows[0]; rowNum++) {
                     String sRow[] = new String[MDSConstants.gateNetRadioTableOids.length+1];
                     tblRow = (Object[])mibTable[rowNum];
                     smObj = (MDSSnmpApi.snmpData)tblRow[0];
                     // The network id is the second-to-last OID component: for an OID ending in
                     // .7.12 it is 7.
                     String sNetId = smObj.sOid.substring(
                         smObj.sOid.lastIndexOf('.', smObj.sOid.lastIndexOf('.')-1)+1, 
                         smObj.sOid.lastIndexOf('.'));
                     try {
                         int netIdx = Integer.parseInt(sNetId);
                         // skip networks that are out of range of 0-10
                         if ((netIdx < 0) || (netIdx > 10))
                             continue;
                         // The radio has to be on one of the networks that is enabled to display it...
                         if (!bNetEnabled[netIdx]) {
                              DebugMessage("Skipping radio "+smObj.sVal+
                                   " on disabled network "+sNetId);
                              continue;
                         }
                         if ((selectedNet > 0) && (netIdx != selectedNet))
                             continue; // skip all but the selected NetID
                     } catch (NumberFormatException nfe) {
                         continue;
                     }
                     // Row layout is network id followed by the values of radio-table columns 0
                     // through 4; the array has one slot more than the column count so the id fits
                     // in front.
                     sRow[0] = sNetId;
                     sRow[1] = smObj.sVal;
                     sRow[2] = ((MDSSnmpApi.snmpData)tblRow[1]).sVal;
                     sRow[3] = ((MDSSnmpApi.snmpData)tblRow[2]).sVal;
                     sRow[4] = ((MDSSnmpApi.snmpData)tblRow[3]).sVal;
                     sRow[5] = ((MDSSnmpApi.snmpData)tblRow[4]).sVal;
                     vRadio.add(sRow);
                 }
                 // The Vector is copied into a plain Object array, one String array per kept
                 // radio, for the reply.
                 Object[] sRadioTable = new Object[vRadio.size()];
                 for (int i=0; i < vRadio.size(); i++) {
                     sRadioTable[i] = vRadio.elementAt(i);
                 }
                 obj.sIO = sRadioTable;
             } else {
                 obj.sMessage = "Could not read GateNETRadio Table";
             }
         } else {
             obj.sMessage = "Could not read GateNETConfig Table";
         }
      }
      sendResponse(obj, packet);
      DebugMessage("getXparentRadioList() exiting ...");
   }

   /**
    * Builds the remote radio list of an entraNET access point: one scalar GET gives the radio
    * count, which sets the requested row count of the following table read. Each row's first three
    * columns are returned as strings in sIO. A failed scalar read or table read sets its own
    * message and leaves sIO null.
    */
   public void getENetRadioList(MDSCommandAttributes obj, DatagramPacket packet) 
   {
      String sIpAddress = null;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;

      DebugMessage("getENetRadioList entered.");
      if (obj.sIO != null) 
      {
         sIpAddress = (String)obj.sIO;
      }
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals("")))
      {
         obj.nReturnID = -3;
         obj.sMessage = "IP address cannot be null for getting the remote radio list";
      }
      else
      {
         MDSSnmpApi snmpCaller = mdsServer.getSnmpNativeCaller();
         int[] nRows = new int[1];
         int[] nCols = new int[1];
         int nRadioCount = 0, rowNum;
         Object[] mibTable = null;
         MDSSnmpApi.snmpData mibObjList[] = snmpCaller.getSnmpDataArray(1);

         mibObjList[0].sOid = "1.3.6.1.4.1.4130.2.1.2.2.5.2.0";
         obj.nReturnID = snmpCaller.
            getMibObjects(sIpAddress, mibObjList, mibObjList.length, 
            obj.sReadCommunity, nSnmpTimeOut, nRetries);

         if (obj.nReturnID == 1) {
            nRadioCount = Integer.parseInt(mibObjList[0].sVal);
            // Ok, now we have the radio count. Let's get all of the radio data
            nRows[0] = nRadioCount;
            nCols[0] = MDSConstants.entraNetWnRemoteDatabaseTableOids.length;
            mibTable = snmpCaller.getSnmpDataArray(nRows[0], nCols[0]);
            obj.nReturnID = snmpCaller.getMibTable(sIpAddress, 
                 MDSConstants.entraNetWnRemoteDatabaseTableOids, mibTable, 
                 nRows, nCols, obj.sReadCommunity, nSnmpTimeOut, nRetries);
            if (obj.nReturnID == 1) {
                // The copy loop uses nRows[0] as left by the table read, not the count requested.
                DebugMessage("Number of entraNet radios = "+nRows[0] );
                Object[] sRadioTable = new Object[nRows[0]];
                for (rowNum=0; rowNum<nRows[0]; rowNum++) {
                    String sRow[] = new String[MDSConstants.entraNetWnRemoteDatabaseTableOids.length];
                    Object[] tblRow = (Object[])mibTable[rowNum];
                    // Only the first three columns are copied; if the OID list is longer, the
                    // remaining slots of each row stay null.
                    sRow[0] = ((MDSSnmpApi.snmpData)tblRow[0]).sVal;
                    sRow[1] = ((MDSSnmpApi.snmpData)tblRow[1]).sVal;
                    sRow[2] = ((MDSSnmpApi.snmpData)tblRow[2]).sVal;
                    sRadioTable[rowNum] = sRow;
                }
                obj.sIO = sRadioTable;
            } else {
                obj.sMessage = "Could not read entraNETRadio Table";
            }
         } else {
            obj.sMessage = "Could not read entraNETConfig Table";
         }
      }
      sendResponse(obj, packet);
      DebugMessage("getENetRadioList() exiting ...");
   }

   /**
    * Reads five rows of the GateNET config table, the same row count getXparentRadioList uses, and
    * returns every column of every row as strings, one array per row in sIO.
    */
   public void getGNetNWList(MDSCommandAttributes obj, DatagramPacket packet)
   {
      String sIpAddress = null;
      long nSnmpTimeOut = obj.nSubCommand;
      int nRetries = obj.nReturnID;

      DebugMessage("getGNetNWList entered.");
      if (obj.sIO != null) 
      {
         sIpAddress = (String)obj.sIO;
      }
      obj.sIO = null;
      if ((sIpAddress == null) || (sIpAddress.equals("")))
      {
         obj.nReturnID = -3;
         obj.sMessage = "No IP address was specified!";
      }
      else
      {
         MDSSnmpApi snmpCaller = mdsServer.getSnmpNativeCaller();
         int[] nRows = new int[1];
         int[] nCols = new int[1];
         Object[] mibTable = null;
         int nRadioCount = 0, rowNum;
         int nNumNetworks = 5;
         // Get all of the network data in one get operation
         nRows[0] = nNumNetworks;
         nCols[0] = MDSConstants.gateNetConfigTableOids.length;
         mibTable = snmpCaller.getSnmpDataArray(nRows[0], nCols[0]);
         obj.nReturnID = snmpCaller.
            getMibTable(sIpAddress, MDSConstants.gateNetConfigTableOids, mibTable, 
            nRows, nCols, obj.sReadCommunity, nSnmpTimeOut, nRetries);
         if (obj.nReturnID == 1) {
            Object[] sNetTable = new Object[nRows[0]];
            for (rowNum=0; rowNum<nRows[0]; rowNum++) {
               String sRow[] = new String[MDSConstants.gateNetConfigTableOids.length];
               Object[] tblRow = (Object[])mibTable[rowNum];
               for (int j=0; j < MDSConstants.gateNetConfigTableOids.length; j++) {
                  sRow[j] = ((MDSSnmpApi.snmpData)(tblRow[j])).sVal;
               }
               sNetTable[rowNum] = sRow;
            }
            obj.sIO = sNetTable;
         } else {
            obj.sMessage = "Could not read GateNETConfig Table";
         }
      }
      sendResponse(obj, packet);
      DebugMessage("getGNetNWList() exiting ...");
   }
   /**
    * Serializes obj through the server's writer and sends the bytes to the address and port the
    * request came from. On IOException the message is printed and nothing is sent, so the caller
    * has no further signal.
    */
   public void sendResponse(MDSCommandAttributes obj, DatagramPacket packet)
   {
      ByteArrayOutputStream out = null;
      ObjectOutputStream objoutstream = null;
      try
      {
         out = new ByteArrayOutputStream();
         objoutstream = new ObjectOutputStream(out);
         mdsServer.writeObjectToStream(objoutstream, obj, true);
         mdsServer.sendResponse(out, packet.getAddress(), packet.getPort());
      } catch (IOException e) {
         System.out.println(e.getMessage());
      }
   }

   /**
    * Turns the negative result codes -1 to -14 into text; 0, positive values and any other code
    * give Unknown error occurred. Callers append context, e.g. -6 in pollSNMP yields No response
    * from radio device. Unable to reach node followed by the address.
    */
   static String getErrorMessage(int nCode)
   {
      String sMessage = "";
      switch (nCode)
      {
      case -2:
         sMessage = "An error occurred trying the operation";
         break;
      case -1:
         sMessage = "Operation failed";
         break;
      case -4:
         sMessage = "Unknown radio type";
         break;
      case -3:
         sMessage = "Invalid input parameters";
         break;
      case -5:
         sMessage = "Invalid operation type requested";
         break;
      case -6:
         sMessage = "No response from radio device";
         break;
      case -7:
         sMessage = "Snmp PDU error in SNMP GET/SET request";
         break;
      case -8:
         sMessage = "Snmp Error occurred in SNMP GET/SET";
         break;
      case -9:
         sMessage = "Mismatch in received and requested OID object count";
         break;
      case -10:
	     sMessage = "Bad IP Address format or invalid IP address string";
		 break;
      case -11:
         sMessage = "Unknown SNMP varbind type";
		 break;
      case -12:
         sMessage = "Number of MIB columns found is more than requested columns";
		 break;
      case -13:
         sMessage = "Number of MIB rows found is more than requested rows";
		 break;
      case -14:
         sMessage = "Unresolved host name";
		 break;

      default:
         sMessage = "Unknown error occurred";
         break;
      }

      return sMessage;
   }
/**
 * Prints only when the live MDSAppServer.nDebugLevel is above 0, prefixed by
 * MDSAppServer.msecStamp(), and flushes so each line appears at once.
 */
static void DebugMessage ( String msg )
{
    if(MDSAppServer.nDebugLevel > 0){
        System.out.println ( MDSAppServer.msecStamp() + " " + msg) ;    
        System.out.flush();}
}

/**
 * Builds a two-line node summary split by a newline and carriage return and emits it only through
 * DebugMessage, so nothing is printed at debug level 0.
 */
static void printNode (MDSNetworkNode node) {
    String mesg = "INFO FOR NETWORK NODE ";
    mesg += node.sIPAddress + " -- EqID: "+node.nEquipmentID+", Unit ID: "+node.lUnitId+", Name: "+node.sName +
            ", Category: "+node.nCategory+", Role: "+node.nRole +
            "\n\r  Model: "+node.sModel+", Partner ID: "+ node.sPartnerID+", Serial #: "+node.sSerialNumber +
            ", Software Version: "+node.sSoftwareVersion+", SNMP Enabled: "+node.bSnmpEnabled+", SNMP READ Community: "+ node.sReadCommunity;
    DebugMessage(mesg);
}


/**
 * Parses four address components split by all dots or all colons. Returns 0 for an invalid string,
 * 1 for a usable address, and 2 when the packed value is zero or only leading one bits followed by
 * zeros. When ip_addr is not null the packed value goes into ip_addr[0].
 */
public static int str_to_ipaddr(String ip_str, int[] ip_addr) {
        final char DOT='.';
        final char COLON = ':';
        char sep = DOT;
        int num = 0;
        int tmp_val;
        String[] addrComp = {"","","",""};
        int i=0, j=0;
        char c;
        int base = 10; 
        
        if (ip_str.length() == 0) {
           return 0;
        }

        for (i=0,j=0;i<ip_str.length();i++) {
            c = ip_str.charAt(i);
            if ((c != DOT) && (c != COLON)) {
                if (Character.isDigit(c)) {
                    continue; // no action needed
                } else {
                    base = 16;
                    if ((Character.toLowerCase(c) < 'a') || (Character.toLowerCase(c) > 'f'))
                        return 0;
                }
            } else {
               //Extract address component
               if (num == 0)
                  sep = c;
               else if (c != sep)
                  // Mixed delimiters not allowed
                  return 0;
               // The first separator fixes the delimiter for the whole string. A fourth separator
               // or an empty component rejects it; in 1..2.3, i equals j at the second dot.
               if ((num >= 3) || (i==j)) // too many address components or empty
                  return 0;
               // Each component is cut at its separator and j moves past it; the fourth component
               // is taken after the loop.
               addrComp[num++] = ip_str.substring(j, i);
               j = i+1;
            }
        }

       // Make sure we have 4 components
       if ((num < 3) || (i==j))
            return 0;

        addrComp[3] = ip_str.substring(j, i);

        tmp_val = 0;
        for(num=0; num < 4; num++) {
           String temp = addrComp[num];
           i = Integer.parseInt(temp, base);
           if (i > 255) {
               return 0;
           }
           tmp_val <<= 8;
           tmp_val = tmp_val | i;
        }
        
        // The packed value is stored before classification, so callers receive it even when the
        // result is 2.
        if (ip_addr != null)
            ip_addr[0] = tmp_val;

        if ( tmp_val != 0) {
            // shift out the leading one bits
            i=0x80000000;
            for (j=0;((tmp_val & i) != 0) && (j < 32);tmp_val <<= 1, j++);
        }
        if (tmp_val != 0) {
            return 1;
        } else { // all-zero or all-ones address
            return 2; 
        }
} 
}
