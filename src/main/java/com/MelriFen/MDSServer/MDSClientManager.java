package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDSServer.Trap.TrapAlertManager;
import com.MelriFen.MDSServer.Trap.TrapLogger;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Vector;

public class MDSClientManager {

    Vector vClients = new Vector();
    MDSServer mdsServer;
    DatagramSocket trap_sock;
    ThreadGroup threadGroup = new ThreadGroup("Clients");

    TrapLogger logger;
    TrapAlertManager alerts;
	
    public MDSClientManager (MDSServer mdsServer) {
        this.mdsServer = mdsServer;
        logger = new  com.MelriFen.MDSServer.Trap.TrapLogger(mdsServer);
        alerts = new com.MelriFen.MDSServer.Trap.TrapAlertManager(mdsServer);
    }
	
    /**
     * Every login creates a new proxy, even a repeated login from the same address. Each proxy
     * starts its own command thread and binds its own port.
     */
    public MDSClientProxy clientLogin(String sAddress, int nTrapPort, int nCommandPort, int nConnectPort) {
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Client " + sAddress + " Logged In");
        MDSClientProxy client = new MDSClientProxy(mdsServer, sAddress, nTrapPort, nCommandPort, nConnectPort, threadGroup);
        vClients.add(client);
        return client;
    }

    public void clientLogoff(MDSClientProxy client) {
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
                          "Client " + client.clientAddr.getHostAddress() + " Logging Off");
        // MDSClientProxy does not override equals, so this removes exactly this proxy. Its command
        // thread is not stopped here.
        vClients.remove(client);
    }

    //check to make sure that the connections are still valid
    //remove client if not
    public void checkConnections() {
        // An index loop is used because checkConnection can log the client off, removing it from
        // vClients during the pass. An Iterator would then throw ConcurrentModificationException.
        for (int i=0; i < vClients.size(); i++) {
            MDSClientProxy client = (MDSClientProxy) vClients.get(i);
            client.checkConnection();
        }
    }
	
    //send to all registered clients
    public void sendTrapToAllClients(MDSTrapInfo info) {

        // check and see if we need to process this trap before we send it out
        // do this first so any additional information added will be dispatched to the client
        //
        alerts.processTrap(info);

        // check and see if we need to log this trap before we send it out
        // do this first so any additional information added will be dispatched to the client
        //
        logger.logTrap(info);


        // The socket is bound on the first trap. A bind failure is logged and leaves the field
        // null, so the bind is retried on the next trap.
        if (trap_sock == null) {
            try {
                trap_sock = new DatagramSocket(33300);
		
            } catch (SocketException ex) {
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, 
                                  ex.getClass().getName() + ":" + ex.getMessage());
            }	
        }
	
        // loop thru clients and send the traps
        //
        Iterator iter = vClients.iterator();
	
        // sendTrap catches its own I/O errors, so one unreachable client does not stop delivery to
        // the rest.
        while (iter.hasNext()) {
            MDSClientProxy client = (MDSClientProxy) iter.next();
            client.sendTrap(info);
        }
    }
	
	
}
