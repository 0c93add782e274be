package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

//************************************************************************************
// Class Name:  MDSAppServer
// Description:	Main Application Server class. Initializes the the Client Connection
//              Listener, Server Thread, and Monitor Thread. This is the first 
//              application class that should be started when beginning the
//              MDS Server
// 
//***********************************************************************************
public class  MDSAppServer {
    public static Vector tMainThreads = new Vector();

    // Server thread names
    private String[] sThreads = { "Poll Nodes", "Monitor Thread", "LoginClient Thread" };

    // Property codes
    private String sTimeOutProp = "TimeOut";
    private String sPollTimeoutProp = "PollTimeout";
    private String sSnmpTimeOutProp = "SnmpTimeOut";
    private String sSnmpRetriesProp = "SnmpRetries";
    private String sFileUploadDelayProp = "fileUploadDelay";
    private String sTftpPort = "tftpPort";
    private String sDebugLevel = "debugLevel";
    private String sGreeting = "inetGreeting";

    private int[] nPorts = new int[sThreads.length]; // Reserved Ports
    private ThreadGroup tgServer;
    private int nReservedPortsMax = 1023; // Highest number reserved port 
    private String sDataSource = "jdbc:ucanaccess://CMPDb.accdb;newdatabaseversion=V2010";
    private String sUserDir;

    private MDSServer mdsServer;
    private String sDisplayInfo = "MDS NETview MS Server -- Version 4.0.0";
    public static int nDebugLevel;

    static int nKeepAlivePollInterval;
    static String sTrapDestnIP;        // IP to send traps to, if trap forwarding
    static int nTrapDestnPort;         // Port to send traps to, if trap forwarding


    MDSPollThread poll;
    MDSMonitorThread monitorThread;
    MDSLoginClientThread loginThread;


    public MDSAppServer() {
        tgServer = new ThreadGroup(Thread.currentThread().getThreadGroup(), "ServerThreads");
        Thread mdsServiceThread;
        int nIndex = -1;

        try {
            Properties serverProp = new Properties(); //Java Properties object

            sUserDir = System.getProperty("user.dir");
	
            // Properties file in the user directory
            String fileName = sUserDir + File.separator + "mdsserver.Properties";
            // A missing properties file throws FileNotFoundException, which is caught at the
            // bottom. In that case no thread is started and only the error is logged.
            FileInputStream fin = new FileInputStream(fileName);
	
            // Read Properties file
            serverProp.load(fin);
            // Without a DataSource entry, the built-in UCanAccess URL is used. DbUser and
            // DbPassword stay null if absent.
            sDataSource = serverProp.getProperty("DataSource", sDataSource);
            MDSConstants.sDbUser = serverProp.getProperty("DbUser");
            MDSConstants.sDbPassword = serverProp.getProperty("DbPassword");

            if(sDataSource.indexOf("microsoft:sqlserver") > 0) {
                MDSConstants.sqlYes = "1";
                MDSConstants.sqlNo = "0";
                MDSConstants.sJDBCdriver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
            }


            // Default to the tftpDir subdirectory, if there is nothing in the PROPS file
            //
            String stftpDir = serverProp.getProperty("tftpDir");

            // Both an absent key and an empty value fall back to the tftpDir folder under the
            // working directory.
            if (stftpDir == null || stftpDir.equals("")) {
                stftpDir = sUserDir + File.separator + "tftpDir";
            }


            int nTimeout = getIntProperty(serverProp, sTimeOutProp, 15000);
            int nSnmpTimeout = getIntProperty(serverProp, sSnmpTimeOutProp, 3000);
            int nRetries = getIntProperty(serverProp, sSnmpRetriesProp, 3);
            SNMPManager.SNMPConnection.nSNMPTimeout = nSnmpTimeout;
	  
            // Which trap listener mdsServer starts (MDSConstants.nTrapManager...);
            // other values start none
            //
            int nTrapManager = getIntProperty(serverProp, "TrapManager", MDSConstants.nTrapManagerMDS);

            String sMibsFile = serverProp.getProperty("MDSMibFile", sUserDir + File.separator + "myMibs.mds");
	  
            // MDSServer must exist before the services below are attached to it. They in turn must
            // be attached before any thread starts, because every thread is handed mdsServer.
            mdsServer = new MDSServer(sDataSource, nSnmpTimeout, nRetries, nTrapManager, sMibsFile);

            // Get Net Monitor node polling interval in seconds
            int nNetMonPollInterval = getIntProperty(serverProp, "NetMonPollInterval", 10);

            // file upload delay in seconds
            int nFileUploadDelay = getIntProperty(serverProp, sFileUploadDelayProp, 25);

            // TFTP port
            int ntftpPort = getIntProperty(serverProp, sTftpPort, 69);

            // Keep Alive Polling interval
            nKeepAlivePollInterval = getIntProperty(serverProp, "KeepAlivePollInterval", 60000);

            // Trap destination information
            sTrapDestnIP = serverProp.getProperty("TrapDestinationIP", "127.0.0.1");
            nTrapDestnPort = getIntProperty(serverProp, "TrapDestinationPort", 162);

            // defaults to 0 to avoid error messages if not set
            nDebugLevel = getIntProperty(serverProp, sDebugLevel, 0);

            // The one debugLevel value is applied to all four log settings. Anything logged while
            // MDSServer was constructed came before this init.
            MDSMessageLog.init(nDebugLevel, nDebugLevel, nDebugLevel, nDebugLevel);

            mdsServer.mdsTopology    = new MDSTopology(mdsServer);
            mdsServer.mdsFileServer  = new MDSFileServer(mdsServer, stftpDir, nFileUploadDelay, ntftpPort, nTimeout);
            mdsServer.mdsNodeDiscovery = new MDSNodeDiscovery(mdsServer);
            mdsServer.mdsPerformance = new MDSPerformance(mdsServer);
            mdsServer.mdsUserService = new MDSUserService(mdsServer);
 
 
            // Starts Poll Thread
            int nPort = 21045;
  
            // PollTimeout falls back to TimeOut rather than to a fixed number. For example,
            // TimeOut=20000 with no PollTimeout gives 20000.
            mdsServiceThread = new MDSPollThread(tgServer, "Poll Thread", 
                                                 nPort, getIntProperty(serverProp, sPollTimeoutProp, nTimeout), mdsServer);

            poll = (MDSPollThread) mdsServiceThread;
            // The poll thread is registered on the server before it starts, so the server already
            // holds it when the thread begins running.
            mdsServer.setPollThread((MDSPollThread) mdsServiceThread);

            mdsServiceThread.start();

            // Starts Login Thread
            int nPortLL = 33000; // Hardcoded port...
  
            mdsServiceThread = new MDSLoginClientThread(tgServer, "Login Thread", 
                                                        nPortLL, nTimeout, mdsServer);
            loginThread = (MDSLoginClientThread) mdsServiceThread;
            mdsServiceThread.start();
            
  
            // Starts Monitor Thread
            int nMonitorPort = 21050;
            mdsServiceThread = new MDSMonitorThread(tgServer, "Monitor Thread", 
                                                    nMonitorPort, nTimeout, mdsServer, nNetMonPollInterval);
            monitorThread = (MDSMonitorThread) mdsServiceThread;
            mdsServiceThread.start();


            // Starts Connection Thread -- checks the client connections
            //
            MDSSVRConnectionThread connectionThread = new MDSSVRConnectionThread(tgServer, "ConnectionThread",
                                                                                 mdsServer.clientManager);
            connectionThread.start();

            fin.close();
        } 
        catch(IOException e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
        }
	
        // This marks the thread group, not its threads, as daemon. The group is destroyed once its
        // last thread ends, but the started threads still keep the JVM alive.
        tgServer.setDaemon(true);

        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, sDisplayInfo);
        // This line runs even after the IOException path above.
        System.err.println("Ready");
    }

    //********************************************************************************
    // main()
    //********************************************************************************
    public static void main(String[] args) {
        // The constructor does all of the startup. The process keeps running on the threads it
        // started, not on this reference.
        MDSAppServer mdsAppServer = new MDSAppServer();
    }


    //********************************************************************************
    // Reads an int property, falling back to nDefault if missing or invalid
    //********************************************************************************
    public static int getIntProperty(Properties serverProp, String sProperty, int nDefault) {
        // Integer.parseInt(null) throws NumberFormatException, so a missing key gets nDefault just
        // as a malformed value does. For example, "15s" or "3000 " with a trailing space both give
        // nDefault.
        int nRet = 0;

        try {
            nRet = Integer.parseInt(serverProp.getProperty(sProperty));
        }
        catch(NumberFormatException e) {
            nRet = nDefault;
        }

        return nRet;
    }

    //********************************************************************************
    // Reads a long property, falling back to nDefault if missing or invalid
    //********************************************************************************
    public static long getLongProperty(Properties serverProp, String sProperty, long nDefault) {
        long nRet = 0;

        try {
            // Same rules as getIntProperty. A missing or malformed value yields nDefault.
            nRet = Long.parseLong(serverProp.getProperty(sProperty));
        }
        catch(NumberFormatException e) {
            nRet = nDefault;
        }

        return nRet;
    }  

    //**************************************************************************************
    // msecStamp()
    //**************************************************************************************
    public static String msecStamp()
    {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and this is
        // called from several threads.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        Date now = new Date();
        return formatter.format(now);
    }

  
}
