/*
 * Handles performance requests that arrive as datagrams. Each handler reads the payload from the
 * MDSCommandAttributes, looks the node up by IP address in the server's radio map, asks the node
 * for values and stores either the values or an error status in the same object. sendResponse then
 * serialises that object back to the sender's address and port.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSPerformanceRqst;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.ManagedNode;
import com.MelriFen.MDSServer.Nodes.TransparentNode;
import com.MelriFen.MDSServer.Nodes.entraNetRemNode;
import com.MelriFen.MDSServer.Nodes.iNetStaNode;
import com.MelriFen.MDSServer.Nodes.ledrNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;

/***
 * MDSPerformance responds to requests for device performance statistics by
 * polling the devices. The differing types of performance information
 * that are retrieved are: Radio specific performance information, and general SNMP MIB performance
 * objects.
 */
public class MDSPerformance {

    private ThreadGroup tgPerformanceCounters;
    private String sPerformanceThread = "Performance Counters";
    private String dbString;
    /**
     * Built in the constructor from the server's data source.
     */
    private MDSSVRDbManager mdsDbManager;
    private MDSServer mdsServer;

    public MDSPerformance(MDSServer mdsServer) {
        this.mdsServer = mdsServer;

        dbString = mdsServer.getDataSource();
        mdsDbManager = new MDSSVRDbManager(mdsServer,
                dbString);

    }
    
    /***
     * Responds to a query for interface table performance counters by polling
     * the specified device for the counters and sending the values back to the client.
     *
     * @param obj MDSCommandAttributes object with payload containing MDSPerformanceRqst object
     * @param packet DatagramPacket containing payload
     */
    public void getPerfCounters(MDSCommandAttributes obj, DatagramPacket packet) {
        // The payload must be an MDSPerformanceRqst; unlike getRadioStats there is no catch here,
        // so a wrong payload or unknown address throws to the caller and no response is sent.
        MDSPerformanceRqst rqst = (MDSPerformanceRqst) obj.sIO;
        int nMibIndex = rqst.index;
        MDSManagedNode node = (MDSManagedNode) mdsServer.getRadioObject(rqst.ipAddr);

        String[] sVal = node.getIfTable(nMibIndex);
        // An empty array from the node is treated as failure and answered with STATUS_ERROR and
        // its message.
        if (sVal.length > 0) {
            obj.sIO = sVal;
            obj.nReturnID = 1;
        } else {
            obj.nReturnID = MDSConstants.STATUS_ERROR;
            obj.sMessage = "Error retrieving interface statistics table for network device " + rqst.ipAddr
                    + " with error code " + obj.nReturnID + " -- " + MDSConstants.getErrorMessage(obj.nReturnID);
        }
        for (int i = 0; i < sVal.length; i++) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, sVal[i]);
        }

        sendResponse(obj, packet);
    }
/***
 * Responds to a request for radio performance statistics.
 * Any exception is caught, its stack trace printed and a failure answered.
 * @param obj MDSCommandAttributes object with payload containing MDSPerformanceRqst object
 * @param packet DatagramPacket containing payload
 */
public void getRadioStats(MDSCommandAttributes obj, DatagramPacket packet) {
        try {
            // Any failure from here on, including an address missing from the radio map, is turned
            // into an error response by the catch below.
            MDSPerformanceRqst rqst = (MDSPerformanceRqst) obj.sIO;
            String sIpAddress = rqst.ipAddr;
            MDSManagedNode node = (MDSManagedNode) mdsServer.getRadioObject(sIpAddress);
            String[] sVals = node.getRadioStats();
            for (int i = 0; i < sVals.length; i++) {
                System.out.println(sVals[i]);
            }
            if (sVals.length > 0) {
                obj.nReturnID = 1;
                obj.sIO = sVals;
            } else {
                obj.nReturnID = MDSConstants.STATUS_ERROR;
                obj.sMessage = "Error retrieving performance statistics from network device " + sIpAddress + " with error code=" + obj.nReturnID + " -- " + MDSConstants.getErrorMessage(obj.nReturnID);
            }
            sendResponse(obj, packet);
        } catch (Exception e) {
            e.printStackTrace();
            obj.nReturnID = MDSConstants.STATUS_ERROR;
            obj.sMessage = "Error retrieving performance statistics: " + e;
            sendResponse(obj, packet);
        }
    }

    /**
     * The payload is an array of IP address strings. The reply array has the same length and
     * order, holding each node's RSSI. For example, a request for two addresses where the second
     * is unknown returns its RSSI followed by 0.
     */
    public void getEquipmentInfo(MDSCommandAttributes obj, DatagramPacket packet) {
        String[] sIPAddr = (String[]) obj.sIO;
        Integer[] perfReturn = new Integer[sIPAddr.length];

        for (int i = 0; i < sIPAddr.length; i++) {
            ManagedNode node = mdsServer.getRadioObject(sIPAddr[i]);
            if (node instanceof entraNetRemNode) {
                entraNetRemNode eNet = (entraNetRemNode) node;
                perfReturn[i] = new Integer(eNet.getRSSI());
            } else if (node instanceof iNetStaNode) {
                iNetStaNode iNet = (iNetStaNode) node;
                perfReturn[i] = new Integer(iNet.getRSSI());
            } else if (node instanceof ledrNode) {
                ledrNode ledr = (ledrNode) node;
                perfReturn[i] = new Integer(ledr.getRSSI());
            } else if(node instanceof TransparentNode){
                TransparentNode tNode=(TransparentNode)node;
                perfReturn[i] = new Integer(tNode.getRSSI());                            
            }else {
                // Unknown addresses, where the lookup gives null and no instanceof matches, and
                // node types without RSSI here all report 0.
                perfReturn[i] = new Integer(0);
                
            }
        }
        // nReturnID is left as received; only the payload is replaced.
        obj.sIO = perfReturn;
        sendResponse(obj, packet);
    }

    /**
     * Replies to the source address and port of the request packet. On an IOException the error is
     * only logged and the client gets no reply.
     */
    public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet) {
        ByteArrayOutputStream out = null;
        ObjectOutputStream objoutstream = null;
        try {
            out = new ByteArrayOutputStream();
            objoutstream = new ObjectOutputStream(out);
            mdsServer.writeObjectToStream(objoutstream, Obj, true);
            mdsServer.sendResponse(out, packet.getAddress(), packet.getPort());
        } catch (IOException e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
        }
    }
}
