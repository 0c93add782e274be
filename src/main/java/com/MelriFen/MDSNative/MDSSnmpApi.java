package com.MelriFen.MDSNative;

import com.MelriFen.MDS.MDSMessageLog;

// This class provides a link to the C MDSServerApi library for SNMP purposes

public class MDSSnmpApi {

    static {
        try {
            String sFile="MDSServerApi";
            loadlibrary(sFile);
        } catch (UnsatisfiedLinkError e) {
            //Error loading DLL
            MDSMessageLog.log(0, 0, e.getMessage());
            MDSMessageLog.log(0, 0, 
                              "Error loading MDSServerApi.dll");
        }
    }
	
    //--------------------------------------------------------------------------------------
    // load 
    //--------------------------------------------------------------------------------------
    public static void load(String sFile) throws UnsatisfiedLinkError {
        try {
            System.load(sFile);
        } catch(UnsatisfiedLinkError e) {
            throw e;
        }
    }

    //--------------------------------------------------------------------------------------
    // loadlibrary
    //--------------------------------------------------------------------------------------
    public static void loadlibrary(String sFile) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(sFile);
        } catch(UnsatisfiedLinkError e) {
            throw e;
        }
    }

    // *******************************************************************************
    // MDSServerApi.dll
    // The following methods are all synchronized so that they are not called 
    // simultaneously in any of the threads.
    // *******************************************************************************

    //--------------------------------------------------------------------------------------
    // isIPReachable -- checks whether an IP address can be reached
    //--------------------------------------------------------------------------------------
    public synchronized native int isIPReachable(String sIP, 
                                                 String sCommunities[], 
                                                 long nTimeout, 
                                                 int nRetries, 
                                                 String sResults[]);

    //--------------------------------------------------------------------------------------
    // pollNodes -- polls a set of IP addresses, filling in the responses array
    //--------------------------------------------------------------------------------------
    public synchronized native int pollNodes(String sIP[], int nIPCount, long nTimeout, int nResponses[]);

    // *******************************************************************************
    // Class Definitions
    // *******************************************************************************
    public class snmpData {
        public String sOid;
        public String sVal;
        public int nType;
    }
}
