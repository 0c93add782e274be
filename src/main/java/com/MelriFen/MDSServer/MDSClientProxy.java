/*
 * Represents one logged-in client on the server. Building it starts the client's command thread.
 * Traps are serialized and sent to the client's trap port as a single UDP datagram with no reply.
 * Connection checks serialize a cmdConnect command and send it by UDP to the client's connect
 * port. They then wait on a TCP listener whose port number matches the UDP source port and read
 * the serialized reply until the client closes the stream. A failed exchange comes back as the
 * same command with a negative return ID.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MDSClientProxy {

    int nCLTTrapPort = 34150;
    int nCLTConnectPort = 34200;
    int nCLTCommandPort = 34500;
    int nSVRCommandPort = 33500;
    int nSVRConnectPort = 33200;
    /**
     * Counts consecutive failed checks; reaching nMAXFAILEDCONNECTIONS (3) removes the client from
     * the manager.
     */
    int nFailedConnections = 0;
    int nMAXFAILEDCONNECTIONS = 3;

    InetAddress clientAddr;
    MDSServer mdsServer;
    int nMAXBUFFERSIZE = 32678;
    /**
     * Total wait in ms for the client's TCP reply, shared by all proxies; sendRequest spends it in
     * 2-second accept attempts, so 20000 gives ten attempts.
     */
    static int nTimeout = 20000;
    MDSClientCommandThread commandThread;
	
	
    public MDSClientProxy(MDSServer mdsServer, String sIPAddr, int nTrapPort, int nCommandPort, int nConnectPort, ThreadGroup tg) {
        nCLTTrapPort = nTrapPort;
        nCLTCommandPort = nCommandPort;
        nCLTConnectPort = nConnectPort;
		
        // The command thread is started before mdsServer and clientAddr are assigned below, so it
        // gets mdsServer as its own argument instead of reading these fields.
        commandThread = new MDSClientCommandThread(tg, "Thread-" + sIPAddr, mdsServer, this);
        commandThread.start();
		
        this.mdsServer = mdsServer;
        try {
            // An unknown host is ignored and leaves clientAddr null.
            clientAddr = InetAddress.getByName(sIPAddr);
        } catch (UnknownHostException ex) {	}
    }
	
    //send trap info object to clients
    public void sendTrap(MDSTrapInfo info) {
        try {
            // The trap is serialized fully in memory and sent as one datagram, so its size is
            // bounded by the UDP payload limit.
            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            ObjectOutputStream objstream = new ObjectOutputStream(bstream);
            objstream.writeObject(info);
            objstream.flush();
            objstream.close();
            bstream.close();
			
            DatagramSocket SendSocket = null;
            SendSocket = new DatagramSocket();
            SendSocket.connect(clientAddr, nCLTTrapPort);
            byte[] request = bstream.toByteArray();
            DatagramPacket pData = new DatagramPacket(request, request.length, clientAddr, nCLTTrapPort);
            SendSocket.send(pData);
	
            SendSocket.disconnect();
            SendSocket.close();
            SendSocket = null;

            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Sent Trap to Client " + clientAddr.getHostAddress());
        } catch (SocketException e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }
        catch (IOException e) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }
    }
	
    public void logout() {
        mdsServer.clientManager.clientLogoff(this);
    }
	
    public void checkConnection() {
	
        // connection check command; a return ID of 1 means the client answered
        MDSCommandAttributes obj = new MDSCommandAttributes();
        obj.nCommandID = MDSConstants.cmdConnect;
        // The reply replaces this object, so 1 survives only if the client's reply carries it; a
        // failed exchange sets -1 or -2 instead.
        obj.nReturnID = 1;
		
        obj = dispatchCommand(obj, nCLTConnectPort);
		
        if(obj.nReturnID == 1) {
            nFailedConnections=0; // reset count			
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
                              clientAddr.getHostAddress() + " CONNECTED!");			
        } else {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
                              clientAddr.getHostAddress() + " CANNOT CONNECT... Logging Off");
            // One success resets this counter, so the client is logged off only after three misses
            // in a row.
            nFailedConnections++;
		    
            if (nFailedConnections>=nMAXFAILEDCONNECTIONS) {
                logout();
            }
        }
    }
	
    //send out the MDSCommandAttributes object
    private MDSCommandAttributes dispatchCommand(MDSCommandAttributes attrib, int nPort) {
		
        try {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            ObjectOutputStream objstream = new ObjectOutputStream(bstream);
            objstream.writeObject(attrib);
            objstream.flush();
            objstream.close();
            ByteArrayInputStream istream = sendRequest(bstream, nPort);
            ObjectInputStream objinstream = new ObjectInputStream(istream);
            // Only classes accepted by MDSConstants.commandFilter are deserialized from the reply;
            // a rejected class is raised as an IOException and ends as return ID -1.
            objinstream.setObjectInputFilter(MDSConstants.commandFilter);
            attrib = (MDSCommandAttributes)objinstream.readObject();
            objinstream.close();
            bstream.close();
        } catch (ClassNotFoundException e) {
            // -2 marks a reply class missing from the classpath; -1 below covers any I/O failure.
            attrib.nReturnID = -2;
            attrib.sMessage = e.getMessage();
        } catch (IOException e) {
            attrib.nReturnID = -1;
            attrib.sMessage = e.getMessage();
        }
		
        return attrib;
    }
	
    private ByteArrayInputStream sendRequest(ByteArrayOutputStream bstream, int nPort) {
        ByteArrayInputStream istream = null;
        ServerSocket recvSocket=null;
        DatagramSocket SendSocket = null;
        String sMessage="";
	
        try {
            //set up receiving socket first
            recvSocket = new ServerSocket(0);
            recvSocket.setSoTimeout(2*1000);
            int nListeningPort = recvSocket.getLocalPort();
			
            //establish sending Socket
            SendSocket = new DatagramSocket(nListeningPort);
            SendSocket.connect(clientAddr, nPort);
            //write to the socket
            byte[] request = bstream.toByteArray();
            DatagramPacket pData = new DatagramPacket(request, request.length, clientAddr, nPort);
            SendSocket.send(pData);
            SendSocket.disconnect();
            SendSocket.close();
            SendSocket = null;
			
            //Wait for the return data
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            boolean bContinue = true;
	
            Socket sSocket = null;
            InterruptedIOException iioe=null;
	    
            // With nTimeout 20000, accept is tried at i = 0, 2000, …, 18000, ten times of up to 2
            // s each; the last timeout is kept and rethrown if no client connects.
            for (int i=0; i<nTimeout; i+=2*1000) {
                try {
                    sSocket = recvSocket.accept();
                } catch (InterruptedIOException e) {
                    iioe = e;
                }
						
                if (sSocket!=null) break;
            }
			
            if(sSocket==null) throw iioe;
			
            sSocket.setReceiveBufferSize(nMAXBUFFERSIZE);
            // The buffer uses the size the socket reports, which may differ from the 32678
            // requested.
            request = new byte[sSocket.getReceiveBufferSize()];
			
            // The reply has no length prefix; reading stops when read returns -1 because the
            // client closed its side.
            while (bContinue) {
                int bytes_readwrite = sSocket.getInputStream().read(request);
                if (bytes_readwrite > 0) {
                    outStream.write(request, 0, bytes_readwrite);
                    outStream.flush();
                } else {
                    bContinue = false;
                }
            }
	
            sSocket.close();
            sSocket = null;
    	  
            // An empty reply leaves istream null, which sends control to the fallback below.
            if (outStream.size()>0) istream = new ByteArrayInputStream(outStream.toByteArray());
            outStream.close();
	    
            if (SendSocket!=null) SendSocket.close();
            if (recvSocket!=null) recvSocket.close();
	    
        } catch (IllegalArgumentException e) {
            sMessage = "Unable to connect to MDSServer. Check host or port number";
            if (istream!=null) try { istream.close(); } catch (IOException ex) {}
            istream = null;
        } catch (InterruptedIOException e) { // times out
            sMessage = "MDSServer connection has been interrupted. " + e.getMessage();
            if (istream!=null) try { istream.close(); } catch (IOException ex) {}
            istream = null;
        } catch (IOException e) {
            sMessage = "MDSServer failed to respond. " + e.getMessage();
            if (istream!=null) try { istream.close(); } catch (IOException ex) {}
            istream = null;
        }
	
        // The original request is read back, marked with nReturnID -1 and the error text, and
        // serialized again, so the caller gets its own command flagged as failed.
        if (istream == null) {
            try {
                istream = new ByteArrayInputStream(bstream.toByteArray());
                ObjectInputStream objinStream = new ObjectInputStream(istream);
                MDSCommandAttributes mdsCommand = ((MDSCommandAttributes)objinStream.readObject());
                mdsCommand.nReturnID = -1;
                mdsCommand.sMessage = sMessage;
                objinStream.close();
                istream.close(); 
                bstream.close();
		    
                bstream = new ByteArrayOutputStream();
                ObjectOutputStream objStream = new ObjectOutputStream(bstream);
                objStream.writeObject(mdsCommand);
                objStream.flush();
                objStream.close();
                istream = new ByteArrayInputStream(bstream.toByteArray());
                bstream.close();
            } catch (ClassNotFoundException e) {
                // If the request itself cannot be read back, null is returned.
                istream = null;
            } catch (IOException e) {
                istream = null;
            }
        }
	
        return istream;
    }
}
