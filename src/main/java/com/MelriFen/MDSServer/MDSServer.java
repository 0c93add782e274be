/*
 * Holds the server's in-memory registry of managed radio nodes and the helpers that answer client
 * commands. The constructor runs in a fixed order: initDatabase stores the connection string
 * before MDSSVRDbManager is built with it, and that manager must exist before createRadioObjects
 * reads the Equipment table into a synchronized map keyed by IP address. The trap listener and
 * client manager are created last, each given this server. A response travels as an
 * MDSCommandAttributes serialized into a byte buffer, which sendResponse pushes to the client over
 * a fresh TCP connection. nodeIsAuthorized and getMIB2Config query devices over SNMP through
 * SNMPManager.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSNative.MDSSnmpApi;
import com.MelriFen.MDSServer.Nodes.GenericIPNode;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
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
import com.MelriFen.MDSServer.Trap.TrapListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Title: MDSServer</p>
 * <p>Description: Server-side core holding the managed radio objects, the database manager,
 * the trap listener and the client manager.</p>
 *
 */

public class MDSServer
{

    /**
     * Read and written only through getTopology and setTopology; nothing in this class creates it,
     * and it is separate from the public mdsTopology field.
     */
    private MDSTopology tTopology;
    private MDSPollThread tPollThread;

    private MDSSVRDbManager dbManager;
    private Map cRadios;
    public MDSClientManager clientManager;
    public TrapListener trapListener;

    public MDSPerformance mdsPerformance;
    public MDSFileServer mdsFileServer;
    public MDSNodeDiscovery mdsNodeDiscovery;
    public MDSTopology mdsTopology;
    public MDSUserService mdsUserService;


    //  Constructor
    public MDSServer(String sDataSource, int nTimeout, int nRetries, int nTrapManager, String sMibFile)
    {
        //Create an Instance of the Database Manager
        initDatabase(sDataSource);
        // These overwrite the field defaults of 3000 and 3, since field initializers run before
        // the constructor body.
        nSnmpTimeout = nTimeout;
        nSnmpRetries = nRetries;
        // Created once here and shared with every caller of getSnmpNativeCaller.
        mdsSnmpApi = new MDSSnmpApi();
        // Must follow initDatabase: this.dbString holds sDataSource only if the JDBC driver
        // loaded, otherwise the default connection string.
        dbManager = new MDSSVRDbManager(this,this.dbString);
        //   Get all the stored radios and create an object for each radio in the database
        createRadioObjects();
        //  start the requested kind of trap listener
        trapListener   = new TrapListener(this,sMibFile);
        // Any value other than these two constants leaves the listener created but not started.
        if(nTrapManager==MDSConstants.nTrapManagerMDS) {
            trapListener.startMDSTrapListener();
        }
        else if(nTrapManager==MDSConstants.nTrapManagerTT) {
            trapListener.startTrapTrackerListener();
        }

        // Built after the radios and the trap listener exist, so it can reach both through this
        // server.
        clientManager = new MDSClientManager(this);

    }

    /**
     * Returns the live map, not a copy, so changes made through it are seen by every user of this
     * server.
     */
    public Map getRadioMap() { return cRadios; }
    public MDSClientManager getClientManager() { return clientManager; }

    MDSTopology getTopology() {   return tTopology;}
    void setTopology(MDSTopology tTopol) { tTopology = tTopol;}
    MDSPollThread getPollThread() { return tPollThread;}
    void setPollThread(MDSPollThread tPoller) { tPollThread = tPoller;}

    MDSSnmpApi getSnmpNativeCaller() { return mdsSnmpApi; }

    //  Returns the managed node object or null if it can't be found
    public ManagedNode getRadioObject(String sIpAddress)
    {
        return (ManagedNode)cRadios.get(sIpAddress);
    }

    public void addRadioObject(ManagedNode node)
    {
        // Logs the simple class name by cutting after the last dot, e.g.
        // com.MelriFen.MDSServer.Nodes.x710Node becomes x710Node.
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,  node.getClass().getName().substring(node.getClass().getName().lastIndexOf(".") + 1) + " IPADDRESS = " +  node.getIpAddress());
        // A second node with the same IP address replaces the first.
        cRadios.put(node.getIpAddress(), node);
    }

    //  Writes the Object obj to the ObjectOutputStream out and closes the stream if bClose
    //  is set to true
    void writeObjectToStream(ObjectOutputStream out, Object obj, boolean bClose)
    {
        try{
            // write the object to the stream and flush it.
            out.writeObject(obj);
            // Flushing pushes the serialized bytes into the underlying stream before the optional
            // close; errors are logged, not thrown, so callers cannot tell a failed write from a
            // good one.
            out.flush();
            // close the stream if necessary
            if (bClose) out.close();
        }
        catch (IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"An error occurred writing an object to the response stream: "+e.getMessage());
        }
    }

    //  Sets the result number nResult and the message sMessage and writes the Object Obj to
    //  the ObjectOutputStream out, closing the stream if bClose is set to true.
    void setResponseAttributes(MDSCommandAttributes Obj, int nResult, String sMessage, ObjectOutputStream out, boolean bClose)
    {
        //  Set the result
        Obj.nReturnID=nResult;
        //  Set the message
        Obj.sMessage=sMessage;
        //  write the object to the stream if not null
        if(out != null) writeObjectToStream(out,Obj,bClose);
    }


    //  Initialize database connection
    void initDatabase(String sDataSource)
    {
        // Loads the JDBC driver

        try {
            // Loading the driver class by name lets it register with DriverManager before any
            // connection is opened.
            Class.forName(MDSConstants.sJDBCdriver);
        }
        catch (java.lang.ClassNotFoundException e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,  "JDBC Driver Class exception: " + e.getMessage());
            // Returning here skips the assignment below, so dbString keeps the default from its
            // field initializer.
            return;
        }

        dbString = sDataSource;                                         // set the db connection string
    }

    //  Sends the ByteArrayOutputStream bstream to the object identified by inetClientAddr at
    //  port nClientPort
    void sendResponse(ByteArrayOutputStream bstream, InetAddress inetClientAddr, int nClientPort)
    {

        int  nCount, nBufferSize, nSend, nOffset, nSendBufferSize;
        Socket SendSocket = null;

        byte[] buffer;

        try{
            halt(nDelay);
            nCount = 1;
            // up to three connection attempts
            while (nCount <= 3) {
    
                try {
                    SendSocket = new Socket(inetClientAddr,nClientPort);
                }
                catch (IOException e)
                {
                    MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"Connection Error: An Error occurred while sending response to " + inetClientAddr.getHostAddress() + " at port " + nClientPort + " :\n" + e.getMessage());
                    // Each failed attempt waits nTimeOut (20000 ms) before the next, including
                    // after the third, so an unreachable client holds the caller for about 200 + 3
                    // × 20000 ms plus connect time.
                    halt(nTimeOut);
                    nCount++;
                }

                // The socket is non-null only after a successful connect, which ends the loop
                // early.
                if (SendSocket != null) break;
            }
    
            // All three attempts failed: the buffer is closed and nothing is sent.
            if(SendSocket == null) {
                bstream.close();
                return;
            }


            // This only requests a send buffer size; the size actually granted is read back and
            // used to size each write.
            SendSocket.setSendBufferSize(nMAXBUFFERSIZE);
            buffer   = bstream.toByteArray();
            nBufferSize    = buffer.length;
            nOffset        = 0;
            nSendBufferSize = SendSocket.getSendBufferSize();
            nSend   = nSendBufferSize;

            // Payloads larger than the granted buffer go out in chunks no bigger than it,
            // re-reading the size on each pass: with 70000 bytes and 32678 granted, the writes are
            // 32678, 32678 and 4644, after which nBufferSize reaches 0.
            if(nBufferSize > nSendBufferSize){

                while(nBufferSize > 0) {

                    SendSocket.getOutputStream().write(buffer, nOffset, nSend);
                    SendSocket.getOutputStream().flush();

                    nOffset += nSend;
                    nBufferSize -= nSend;
                    nSend = nBufferSize;
                    nSendBufferSize = SendSocket.getSendBufferSize();
                    if(nBufferSize >= nSendBufferSize){
                        nSend = nSendBufferSize;
                    }
                }

            }
            else{   // Single write
                SendSocket.getOutputStream().write(buffer);
                SendSocket.getOutputStream().flush();
            }

            bstream.close();
            SendSocket.close();
        }
        catch(java.io.IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Send Error: client=" + inetClientAddr.getHostAddress() + ":" + nClientPort);
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
            // The socket is closed only if it was opened, and a failure while closing is ignored.
            if (SendSocket != null) try { SendSocket.close(); } catch (IOException ex) {}
        }
    }

    //  Pauses for lMillis milliseconds
    void halt(long lMillis)
    {
        try {
            // An interrupt ends the pause early and is swallowed, so the caller carries on as if
            // the full time had passed.
            Thread.sleep(lMillis);
        } catch(InterruptedException e){
        }
    }

    /**
     * Replies to a command whose ID is unknown with return ID -7 and a message ending in that ID,
     * e.g. ID 99 gives "...defined99". Closing the ObjectOutputStream also closes the
     * ByteArrayOutputStream, which has no effect on it, so sendResponse can still read its bytes.
     */
    void failed(MDSCommandAttributes Obj, InetAddress inetClientAddr, int nClientPort)
    {
        ObjectOutputStream objoutstream = null;
        ByteArrayOutputStream out = null;

        try
        {
            out = new ByteArrayOutputStream();
            objoutstream = new ObjectOutputStream(out);
            setResponseAttributes(Obj,-7,"Command value is not defined"+Obj.nCommandID,objoutstream,true);
            sendResponse(out,inetClientAddr,nClientPort);
        }
        catch(IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
        }

    }

    public String getDataSource() { return dbString;    }

    /**
     * Returned by getDataSource and passed to MDSSVRDbManager in the constructor.
     */
    private String dbString="jdbc:odbc:CMPDb";

    /**
     * Milliseconds to wait after each failed connection attempt in sendResponse.
     */
    private int nTimeOut = 20000;
    /**
     * Milliseconds to pause before the first connection attempt in sendResponse.
     */
    private int nDelay  = 200;
    /**
     * Send buffer size requested for each response socket; the operating system may grant a
     * different size.
     */
    private int nMAXBUFFERSIZE = 32678;
    private MDSSnmpApi mdsSnmpApi;

    //--------------------------------------------------------------------------------------------------------
    //                              Methods and variables for ProcessKeepAliveRequest
    //--------------------------------------------------------------------------------------------------------

    private boolean bKeepAliveNodeListChanged = false;
    /**
     * Both accessors are synchronized on this server, so a value set by one thread is seen by the
     * next caller in another thread.
     */
    synchronized boolean keepAliveNodeListChanged() { return bKeepAliveNodeListChanged;}
    synchronized void setKeepAliveNodeListChanged(boolean bVal) { bKeepAliveNodeListChanged = bVal;}

    //--------------------------------------------------------------------------------------------------------
    //            End       Methods and variables for ProcessKeepAliveRequest
    //--------------------------------------------------------------------------------------------------------


    //--------------------------------------------------------------------------------------------------------
    //                              Methods and variables for ProcessSnmpRequest
    //--------------------------------------------------------------------------------------------------------


    private int nSnmpTimeout = 3000;
    private int nSnmpRetries = 3;
    public int getSnmpTimeOut() { return nSnmpTimeout; }
    public int getSnmpRetries() { return nSnmpRetries; }

    //--------------------------------------------------------------------------------------------------------
    //            END       Methods and variables for ProcessSnmpRequest
    //--------------------------------------------------------------------------------------------------------

    public boolean nodeIsAuthorized(String ipAddress, int category, String readCommunity, String[] sMessage)
    {

        // Only category 2 is checked against the device; every other category returns true with a
        // message saying no check is supported.
        switch (category)
        {
            case  2:
                int nAuthorized = 2;
                // sMessage is an output parameter: slot 0 receives the explanation, so callers
                // must pass an array with at least one element.
                String oid = "1.3.6.1.4.1.4130.2.1.1.2.4.5.0";
                int nRetCode = 1;
                SNMPManager snmpManager = new SNMPManager(ipAddress, readCommunity);
                String[] newVars = snmpManager.getMibEntry(oid);
                // An empty reply from the SNMP get maps to code -1, whose text comes from
                // MDSConstants.getErrorMessage.
                if(newVars.length == 0) nRetCode = -1;

                if(nRetCode != 1)
                {
                    sMessage[0] = "Unable to deterine whether this device is authorized for MDS NETview MS: " + MDSConstants.getErrorMessage(nRetCode);
                    return false;
                }
                // The first returned value must parse as an integer, otherwise
                // NumberFormatException leaves the method; only the value 2 counts as authorized,
                // e.g. a reply of "1" returns false.
                nRetCode = Integer.parseInt(newVars[0]);

                if(nRetCode==nAuthorized)
                {
                    sMessage[0] = "This device is authorized for use with MDS NETview MS";
                    return true;
                }
                else
                {
                    sMessage[0] = "This device is not authorized for use with MDS NETview MS; please contact your vendor for an authorization key.";
                    return false;
                }
            default:
                sMessage[0] = "This device category does not support authorization check";
                return true;
        }
    }



    public void createRadioObjects()
    {
        try {
            // Sets a static field shared by all MDSManagedNode instances to this host's address;
            // if the lookup fails, it is logged and loading continues with whatever value the
            // field held.
            MDSManagedNode.sTFTPServerAddr = InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"Unable to set TFTPAddress name");
        }

            String sQuery="SELECT * FROM [Equipment]";

            MDSCommandAttributes obj = new MDSCommandAttributes();

            // The query's ResultSet comes back through obj.sIO, not as a return value.
            dbManager.executeQuery( obj, sQuery, false);

            ResultSet set=(ResultSet)obj.sIO;

            // A new map replaces the old one, so nodes added through addRadioObject since the last
            // load are dropped unless the table holds them.
            cRadios = Collections.synchronizedMap(new TreeMap());
            int nCategory = 0;
            ManagedNode node = null;
            String sInput = "";


            try {
                while(set.next())
                {
                    set.getInt(1);
                    // Columns used: 8 is the category, 5 the address string passed to each node
                    // constructor, 10 the role and 9 the model.
                    nCategory = set.getInt(8);
                    sInput = set.getString(5);
                    set.getString(4);
                    int nRole = set.getInt(10);
                    String model = set.getString(9);

                    // An exception while building one node is logged and that row is skipped, so
                    // one bad record does not stop the rest from loading.
                    try {
                        switch(nCategory)
                        {
                            case MDSConstants.categoryINET:

                                // INET and ENET rows split on role: roleAP gets the access point
                                // class, and any other role gets the station or remote class.
                                if(nRole == MDSConstants.roleAP)
                                    node = new iNetAPNode(sInput, this);
                                else
                                    node = new iNetStaNode(sInput, this);
                                break;

                            case MDSConstants.categoryLegacy:
                                // The model picks the class by exact, case-sensitive match against
                                // fixed entries of MDSConstants.legacyModels: entries 0, 4, 5 and
                                // 6 give x710Node, 1 and 7 give x790Node, 2 gives x810Node and 3
                                // gives transNetNode.
                                if(model.equals(MDSConstants.legacyModels[0]) || model.equals(MDSConstants.legacyModels[4])|| model.equals(MDSConstants.legacyModels[5]) || model.equals(MDSConstants.legacyModels[6]))
                                    node = new x710Node(sInput, this);
                                else if(model.equals(MDSConstants.legacyModels[1]) || model.equals(MDSConstants.legacyModels[7]))
                                    node = new x790Node(sInput, this);
                                else if(model.equals(MDSConstants.legacyModels[2]))
                                    node = new x810Node(sInput, this);
                                else if(model.equals(MDSConstants.legacyModels[3]))
                                    node = new transNetNode(sInput, this);
                                break;

                            case MDSConstants.categoryGateNET:
                                node = new gateNet(sInput, this);
                                break;

                            case MDSConstants.categoryLEDR:
                                node = new ledrNode(sInput, this);
                                break;

                            case MDSConstants.categoryENET:
                                if(nRole == MDSConstants.roleAP)
                                    node = new entraNetAPNode(sInput, this);
                                else
                                    node = new entraNetRemNode(sInput, this);
                                break;

                            default:
                                // Any category not listed above falls back to GenericIPNode.
                                node = new GenericIPNode(sInput, this);
                                break;
                        }

                        addRadioObject(node);
                    }
                    catch (Exception e) {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
                    }
                }
            }
           catch (SQLException e){   obj.nReturnID=-2; }

            // A database error while reading sets return ID -2 on obj and ends the loop; the
            // result set is closed in both cases.
            dbManager.closeResultSet(set);
    }

    /**
     * Static and independent of server state: reads four MIB-II system group values from the
     * device using the given community string.
     */
    public static String[] getMIB2Config(String sIPAddress, String sCommunity)
    {
        // MIB2 System Group Variables
        String[] oids =
            {
                "1.3.6.1.2.1.1.1.0",    // sysDescr
                "1.3.6.1.2.1.1.4.0",    // sysContact
                "1.3.6.1.2.1.1.6.0",    // sysLocation
                "1.3.6.1.2.1.1.2.0",    // sysObjectID
            };

        SNMPManager snmpManager = new SNMPManager(sIPAddress, sCommunity);

        return snmpManager.getMibEntry(oids);
    }

}
