/*
 * Gives each logged-in client its own server-side command thread. The constructor binds a UDP
 * socket on the first free port from 33500 upward and writes that port back into the client proxy.
 * Each received packet is handed to a new MDSCommandProcessThread, so one slow request does not
 * hold up the next.
 */
package com.MelriFen.MDSServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

//************************************************************************************
// This class contains methods necessary to process MDSCommandAttributes objects received 
// from the client
//
//************************************************************************************
public class MDSClientCommandThread extends MDSServerThread {

    MDSClientProxy client;
	
    public MDSClientCommandThread(ThreadGroup parent, String name, MDSServer mdsServer, MDSClientProxy client) {	
        super(parent, name);
	
        this.client = client;
        this.mdsServer = mdsServer;
        this.setPriority(Thread.MAX_PRIORITY);
	
        // get a port
        boolean success=false;
        int nPort=33500;
		
        // Each failed bind tries the next port number, and the loop has no upper bound on the port
        // it will try.
        while (success==false) {
            try {
                sock = new DatagramSocket(nPort);
                success=true;
            } catch (SocketException e) {
                success=false;
                nPort++;
            }
        } 
		
        this.nListeningPort = sock.getLocalPort();
        // The client proxy's nSVRCommandPort default is replaced by the port actually bound here.
        client.nSVRCommandPort = this.nListeningPort; // update client info

    }

    //handle single threaded calls to processcommandrequests
    public void processCommandRequestSingleThreaded(DatagramPacket packet) {

        MDSCommandProcessThread commandThread = new MDSCommandProcessThread(mdsServer, packet);

        commandThread.start();
    }

}
