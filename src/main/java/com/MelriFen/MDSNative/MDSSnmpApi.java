package com.MelriFen.MDSNative;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

// This class provides a link to the C MDSServerApi library for SNMP purposes;
// reachability and polling are done in Java

public class MDSSnmpApi {

    static {
        try {
            // System.loadLibrary takes a bare library name resolved on java.library.path, not a
            // file path. A load failure is only logged, so the class still initializes and the
            // Java-side methods below keep working.
            loadlibrary(MDSConstants.sSNMPFile);
        } catch (UnsatisfiedLinkError e) {
            //Error loading DLL
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, 
                              "Error loading MDSServerApi.dll");
        }
    }
	
    //--------------------------------------------------------------------------------------
    // load 
    //--------------------------------------------------------------------------------------
    public static void load(String sFile) throws UnsatisfiedLinkError {
        try {
            // System.load, unlike loadlibrary below, needs an absolute file path.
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
    public synchronized int isIPReachable(String sIP, 
                                          String sCommunities[], 
                                          long nTimeout, 
                                          int nRetries, 
                                          String sResults[]) {
        InetAddress address;
        try {
            // An unresolvable name returns STATUS_BADIPADDRESS before any probe is sent.
            address = InetAddress.getByName(sIP);
        } catch (Exception e) {
            return MDSConstants.STATUS_BADIPADDRESS;
        }
        // At least one attempt is made even when nRetries is zero or negative. Each attempt can
        // wait nTimeout ms, so 3 retries at 3000 ms can take about 9 s before STATUS_NORESPONSE.
        for (int i = 0; i < Math.max(nRetries, 1); i++) {
            try {
                if (address.isReachable((int) nTimeout)) {
                    // the address of this machine the device is reached from
                    if (sResults != null) {
                        // Connecting a UDP socket sends nothing. It only makes the OS choose the
                        // local interface routed toward the device, which is then read back. Port
                        // 9 serves only as a destination for that route lookup. sResults needs at
                        // least one element.
                        DatagramSocket sock = new DatagramSocket();
                        sock.connect(address, 9);
                        sResults[0] = sock.getLocalAddress().getHostAddress();
                        sock.close();
                    }
                    return MDSConstants.STATUS_SUCCESS;
                }
            } catch (IOException e) {
            }
        }
        return MDSConstants.STATUS_NORESPONSE;
    }

    //--------------------------------------------------------------------------------------
    // pollNodes -- polls a set of IP addresses, filling in the responses array
    //              (the round trip in msecs, 0 for no response)
    //--------------------------------------------------------------------------------------
    public synchronized int pollNodes(String sIP[], int nIPCount, long nTimeout, int nResponses[]) {
        // sIP and nResponses must both hold at least nIPCount entries. Nodes are probed one after
        // another, so a full pass can take nIPCount * nTimeout ms.
        for (int i = 0; i < nIPCount; i++) {
            // Cleared first so an unresolvable or silent node reports 0. UnknownHostException is
            // an IOException and is caught below.
            nResponses[i] = 0;
            long nStart = System.currentTimeMillis();
            try {
                if (InetAddress.getByName(sIP[i]).isReachable((int) nTimeout))
                    nResponses[i] = (int) Math.max(1, System.currentTimeMillis() - nStart);
            } catch (IOException e) {
            }
        }
        // Success is returned even when no node answered; per-node results are only in nResponses.
        return MDSConstants.STATUS_SUCCESS;
    }

    // *******************************************************************************
    // Class Definitions
    // *******************************************************************************
    public class snmpData {
        /**
         * snmpData is an inner, non-static class, so creating one needs an enclosing MDSSnmpApi
         * instance.
         */
        public String sOid;
        public String sVal;
        public int nType;
    }
}
