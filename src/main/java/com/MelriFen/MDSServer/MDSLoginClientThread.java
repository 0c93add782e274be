package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.ThreadTester.Tester;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * This thread processes all login requests by
 * listening at a registered port for incoming requests. 
 */
public class MDSLoginClientThread extends MDSServerThread
{

 /**
  *  Constructor method.
  * @param parent the parent group
  * @param name the name of the thread
  * @param nPort the port to listen on
  * @param timeOut the timeout for processing requests
  * @param mdsServer the mdsserver that creates this thread
  */
  public MDSLoginClientThread(ThreadGroup parent, String name, int nPort, int timeOut, MDSServer mdsServer)
  {
     super(parent,name,nPort,timeOut,mdsServer);
     setPriority(Thread.NORM_PRIORITY); /* start out at normal priority */

     dbString = mdsServer.getDataSource();
     mdsDbManagerNode = new MDSSVRDbManager(mdsServer, dbString);

     try {
         // A bind failure is only logged; the thread is still constructed and registered.
         sock = new DatagramSocket(nListeningPort);
     }
     catch (Exception ex) {
         MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,ex.getClass().getName()+":"+ex.getMessage()); 
     }
     Tester.addThread(this);
 }

  /**
   * This method processes the received login commands and
   * sends back the response to the client immediately.<br>
   * Any other command is reported back as failed.
   * @param packet the incoming datagram that contains the requested mdscommandattributes object
   */
  public void processCommandRequestSingleThreaded(DatagramPacket packet)
  {
     byte[] b=packet.getData();
     ByteArrayInputStream istream=null;
     ObjectInputStream objinstream=null;    
     try 
     {
         istream=new ByteArrayInputStream(b);
         objinstream=new ObjectInputStream(istream);
         // The filter is set before readObject, so disallowed classes are rejected before any
         // object is built.
         objinstream.setObjectInputFilter(MDSConstants.commandFilter);
         MDSCommandAttributes obj=(MDSCommandAttributes)(objinstream.readObject());
         // Only logins are handled on this port; any other command is answered as failed.
         switch (obj.nCommandID)
         {//only logins get processed here
            case MDSConstants.cmdLogin:
        		login(obj,packet);
        		break;
            default:
            MDSServerThread.mdsServer.failed(obj,packet.getAddress(),packet.getPort());
            break;                     
        }                 
        objinstream.close();
        istream.close();
     }
     catch (ClassNotFoundException e)
     {
        MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
     }
     catch (IOException e)
     {
        MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
     }  
  }
   
  /**
  * Logs in the client that sent the packet, registering it with
  * the client manager unless a client with the same address is
  * already known, and sends the command object back to that client
  * with the server command port assigned to it. A user and password
  * not in the User table are answered 0, "Invalid user name or password".
  * @param obj the command object to send to the client
  * @param packet the message object received from the client
  * instructing this server to login this client in.
  */
  private void login(MDSCommandAttributes obj,DatagramPacket packet)
  {
	  String sUser=obj.sUser; 
	  String sPassword=obj.sPassword;
	  String clientAddr=packet.getAddress().getHostAddress();
	  // The source port of the login packet is registered as the client's command port.
	  int commandPort=packet.getPort();
	  int trapPort= 34150;
	  int connectPort=34200;
       
	  // Credentials are checked before any client lookup. A failure is answered with 0, not -1.
	  if (!MDSSVRDbManager.verifyUserPassword(sUser,sPassword))
	   {
	      obj.nReturnID=0;
	      obj.sMessage="Invalid user name or password";
	      sendResponse(obj,packet);
	      return;
	   }

	  //check if this client IP is known already
	  for (int i=0;i<mdsServer.getClientManager().vClients.size();i++)
	   {
	      MDSClientProxy client= (MDSClientProxy)mdsServer.getClientManager().vClients.get(i);
	      // Clients match on host address only, so a repeat login from the same host reuses the
	      // existing command port and creates no new proxy.
	      if (client.clientAddr.getHostAddress().equals(clientAddr))//don't want to allow any
	      {                                                       //more logins sessions
	         obj.nReturnID=1;
	         obj.nSubCommand=client.nSVRCommandPort;//tells client to retrieve commands here
	         sendResponse(obj,packet);
	         return;
	      }
	   }
	  
	  //this is a NEW client!! -- proceed to login
	  MDSClientProxy client=mdsServer.getClientManager().clientLogin(clientAddr
			  ,trapPort,commandPort,connectPort);
	  
	  obj.nReturnID=1;
	  obj.nSubCommand=client.nSVRCommandPort;//tells client to retrieve commands here from now on
	  sendResponse(obj,packet);
  }
  
}
