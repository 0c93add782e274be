/*
 * Registers with a remote trap receiver over UDP, then listens for the SNMP trap datagrams it
 * forwards and turns each one into an MDSTrapInfo handed to TrapListener.sendTrapToNodeObjects.
 * The run loop calls connect, which exchanges a Connect request and reply on a short-lived control
 * socket (my_sock), then binds the trap socket (trap_sock) on recv_port. It then blocks receiving
 * until a socket error, closes trap_sock, sleeps intvl and starts over. Each datagram passes
 * through recvTrap into parseMessage, which reads fields from the decoder's printed text and takes
 * varbinds from the PDU. The socket fields are static, so every instance shares them.
 */
package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrap;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.MDSServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import sck.Message;
import sck.Pdu;
import sck.VarList;

public class TrapListenerTrapTracker extends Thread
{
   //sock variables for communicating with Trap Tracker
    private int intvl = 30000;
    private int iteration=0;

    private DatagramSocket client_sock = null;
    /**
     * Local port bound by the control socket for the Connect and Disconnect exchanges; it must be
     * free each time connect runs.
     */
    private static int my_port = 35100;
    /**
     * Remote port to which Connect and Disconnect requests are sent.
     */
    private static int connect_port = 32000;
    /**
     * Static, so the constructor's assignment changes it for every instance; it is both the port
     * trap_sock binds and the port advertised in the Connect request.
     */
    public static int recv_port = 35000;

    /**
     * Receive timeout on the control socket; a missing reply raises a timeout (an
     * InterruptedIOException), and connect then returns false.
     */
    public static int fiveSeconds = 5000;
    /**
     * Only the initial capacity of the varbind vector, not a limit on how many varbinds are kept.
     */
    int nMaxVarBinds = 12;
    String rxeddata;

    static String recvAddress;
    String hostAddress;
    String address;
    /**
     * Open only during a Connect or Disconnect exchange and set back to null once the exchange
     * completes.
     */
    static DatagramSocket my_sock;
    /**
     * The receive loop in run keeps going only while this is non-null.
     */
    static DatagramSocket trap_sock;
    static int trap_count=0;
    static String receiver;
    /**
     * Receiver address resolved by connect; both trap senders use it as their destination, so they
     * need a prior connect.
     */
    private InetAddress inetAddr = null;
    static String columnHeader[] = new String[9];
    Vector rowVector = new Vector();
    static int currentCount=0;
    static int prevCount=0;
    static int port;
    String serverName="localhost";
    public static final String NULL="null";

    private String sTrapDetails ="";
    private MDSServer mdsServer;
    private MibCompiler mibs;

    public long last;
    public long start=System.currentTimeMillis();
    public long end=0;
    public boolean running=false;
    TrapListener trapListener;

  public TrapListenerTrapTracker(ThreadGroup parent, String name, int trapPort, MDSServer mdsServer,
  String trapServer, TrapListener tl, MibCompiler mibs)
  {  
  	super(parent, name);
    
    this.mdsServer = mdsServer;             
	this.serverName = trapServer;
    
    // A port of zero or less keeps the default of 35000.
    if (trapPort > 0)
    	this.recv_port = trapPort;
    this.trapListener = tl;
    this.mibs = mibs;
    setPriority(Thread.MAX_PRIORITY);
  }

  /** This method is called when the thread is started. */
  public void run()
  {
   	// Counts passes of the loop whether or not they connect, so the startup trap is sent only when
   	// the very first attempt succeeds.
   	int nLoop = 0;
   	
   	while (true)
   	{
		if (!connect(serverName, recv_port))
		{
			// Cannot connect to trap tracker - release the sockets and retry later.
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Connection to Trap Tracker Receiver failed!");
            // Both sockets are dropped here so the next attempt can bind my_port and recv_port
            // again; trap_sock ends up null, so the receive loop below is skipped.
            if (my_sock != null)
            {
               	my_sock.disconnect();
				my_sock.close();
				my_sock  = null;
            }
            if (trap_sock != null)            
            {
                trap_sock.disconnect();
                trap_sock.close();
            }
            trap_sock = null;
		}
		else
		{
			if (nLoop == 0)
		        {
		          	// Server is starting up - log an event...
		          	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Trap thread is running and connected to the Trap Tracker Receiver.");
		          	// Send SNMP warmStart trap
		          	sendWarmTrap();
		        }
		 }
   	    	   	    
         try
         {
            // No timeout is set on trap_sock, so receive blocks, and the loop ends only by an
            // exception.
            while (trap_sock != null)
            {
               // Datagrams longer than 1024 bytes are cut to the buffer length when received.
               byte[] trap_buf = new byte[1024];
               DatagramPacket trap_pdu = new DatagramPacket(trap_buf, trap_buf.length);
               trap_sock.receive(trap_pdu);
               String source = trap_pdu.getAddress().getHostAddress();

			   MDSTrapInfo trapData = null;
					// translate the trap message
				try
				{
					// The stream starts at offset 1 and covers the rest of the received length, so
					// the first byte of every datagram is skipped before decoding.
					ByteArrayInputStream bstream = new ByteArrayInputStream(trap_buf, 1, trap_pdu.getLength()-1);
            		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Recieving Trap From: " + trap_pdu.getPort() + " to " + trap_sock.getLocalPort());
					trapData = recvTrap(bstream, source);
					
					// recvTrap returns null when decoding or parsing fails, and that value is
					// still passed to the listener here.
					trapListener.sendTrapToNodeObjects(trapData);    //send translated trap data to trapListener to process for Nodes.
				}
				catch (Exception e)
				{
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "An exception occurred while translating a trap message: " + e.getMessage());
					// An exception from decoding or from the listener drops only this datagram;
					// the loop keeps receiving.
					continue;	
				}

				if (trapData == null)
					continue;
			   	trap_buf = null;
			   	trap_pdu = null;
            }   //end while trap socket is open

         }   //end try
         catch (SocketException se)
         {
	 	    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\nA socket exception occurred while listening for SNMP traps: " + se.getMessage());
	 	    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, se.getClass().getName() + ":" + se.getMessage());
         }
         catch (IOException iex)
         {
        	 if(trap_sock != null)
        	 {
	 	    	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "An I/O error occurred while listening for SNMP traps: " + iex.getMessage());
	 	    }
         }
         catch (Exception ex)
         {
	 	    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "An exception occurred while processing SNMP traps: " + ex.toString() + " -- " + ex.getMessage());
         }
		// Closing before the sleep frees recv_port so the next connect can bind it again.
		if (trap_sock != null){
			trap_sock.close();
       	trap_sock = null;
		}
	
		nLoop++;
		
		try
		{
			// wait before trying to reconnect
			Thread.sleep(intvl);
		} 
		catch (InterruptedException irupt)
		{
			// interrupted - stop this thread
			return;
		}    				
	}
  }

  public boolean isValidIPAddr(String addr)
  {
	if (addr == null || addr.length() < 7 || addr.equalsIgnoreCase("0.0.0.0"))
	{
	  return false;
	}
  return true;
  }
  //--------------------------------------------------------------------------
  //connect
  //--------------------------------------------------------------------------
  public boolean connect(String
			       server,int
			       port)
  {
    // This local hides the static receiver field, so the upper-casing below does not change what
    // getReciverName returns.
    String receiver="";

    // Stored in shared fields because disconnect and the error messages read recvAddress.
    recv_port=port;
    this.serverName = server;
    recvAddress=server;

    try
    {
      // A leftover control socket is told to disconnect and closed first, otherwise binding
      // my_port below would fail with BindException.
      if (my_sock != null)
      {
	 		 disconnect();
      }
      my_sock = new DatagramSocket(my_port);
      my_sock.setSoTimeout(fiveSeconds);
      inetAddr = InetAddress.getByName(recvAddress);
      receiver = inetAddr.getHostName();

  	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Connecting to address "+inetAddr+", host name "+receiver+", on port "+port);
      
      // The request is five newline-terminated lines: "Connect", "Demo", "Demo", this host's
      // address, and recv_port, for example ending in "35000\n" with the default port.
      byte[] connect_req_str = new String ("Connect\nDemo\nDemo\n"+InetAddress.getLocalHost().getHostAddress()+"\n"+ Integer.toString(recv_port)+"\n").getBytes();

      DatagramPacket dgram = new DatagramPacket(connect_req_str, connect_req_str.length, inetAddr,connect_port);
			//send the dgram
 		  my_sock.send(dgram);
			//wait to receive a datagram from the ServerComm
			my_sock.receive(dgram);
			// The reply is read into the same packet, so it can be no longer than the request; its
			// content is not checked, and any reply within fiveSeconds counts as success.
			String reply = new String(dgram.getData());

      if (trap_sock != null)
      {
       // getPort returns -1 for a datagram socket that is not connected to a remote peer; such a
       // socket is only dropped from the field, while a connected one is closed.
       if (trap_sock.getPort() == -1) //socket is not connected
       {
       	 MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\nERROR: trap_sock = -1");
       	 trap_sock = null;
       }
       else
       {
       	 trap_sock.close();            //close the socket
       }
    }
    // Throws BindException, handled below, if recv_port is still held.
    trap_sock = new DatagramSocket(recv_port);
    if (trap_sock != null)
    {
    
   	  // The control socket is closed once the handshake is done, leaving my_port free for the next
   	  // connect or disconnect.
   	  my_sock.disconnect();
	  my_sock.close();
	  my_sock  = null;
    }
     recvAddress = recvAddress.toUpperCase();
     receiver = receiver.toUpperCase();

    return true;
    } 
    catch (InterruptedIOException ioe)
    {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\n InterruptedIOException -- Could not connect to " + recvAddress + " on port " + recv_port + ": " + ioe.getMessage());
      return false;
    }
    catch (BindException be)
    {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\nBindException -- Port :" +recv_port + " is in use!");
      return false;
    }
    catch (SocketException se)
    {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\nSocketException -- Cannot connect to " + recvAddress + se.getMessage());
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\tContinuing to listen on port no: " + recv_port);
      return false;
    }
    catch (UnknownHostException uhe)
    {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\n UnknownHostException -- DNS could not resolve host name " + recvAddress);
      return false;
    }
	catch (Exception ex)
	{
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "\nAn exception while connecting to Event Tracker host " + recvAddress + ": " + ex.getMessage());
	  return false;
	}
  }

  static String getReciverName(){
  return receiver;
  }
  //--------------------------------------------------------------------------
  //recvTrap
  //--------------------------------------------------------------------------
  public MDSTrapInfo recvTrap(ByteArrayInputStream bstream, String source)
  {
    try 
    {
      // Any failure to decode or parse is caught below and turns into a null result rather than an
      // exception.
      Message trap_msg = new Message(bstream);
      MDSTrapInfo dataValue = parseMessage(trap_msg, source);  //parsing the messsage
      if (dataValue == null)
	 return null;
    	return dataValue;
    }  //end try
    catch (Exception e)
    {
	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "WARNING: Error parsing an incoming SNMP trap: " + e.getMessage());
    	return null;
    }      
  }
  
 public MDSTrapInfo parseMessage(Message trap_msg, String source)
 {
      	// print the message into a buffer and parse the received data from it
      	StringBuffer trap_str_buf = new StringBuffer();
      	String indent =  "";
      	// The parse below depends on the line layout this printout produces: a leading line that
      	// is skipped, Version and Community lines with two-space labels, a skipped line, then
      	// lines with three-space labels.
      	trap_msg.println(indent, trap_str_buf);

        String trapped_data =  trap_str_buf.toString();
        // Each field is taken from the end of its label up to the next newline; if a line is
        // missing, indexOf gives -1, substring throws, and recvTrap returns null.
        int nIndex = trapped_data.indexOf("\n");    //strip off bytes string
        nIndex += 1;
        trapped_data = trapped_data.substring(nIndex, trapped_data.length());
        
        nIndex = trapped_data.indexOf("\n");        //strip off version string
        String sVersion =  "  Version: ";
        // The label string is used only for its length: "  Version: " is 11 characters, so the
        // value runs from index 11 to the newline.
        sVersion = trapped_data.substring(sVersion.length(), nIndex);
        nIndex += 1;
        trapped_data = trapped_data.substring(nIndex, trapped_data.length());
        
         nIndex = trapped_data.indexOf("\n");        //strip off community string
         String sCommunity = "  Community: ";
         sCommunity = trapped_data.substring(sCommunity.length(), nIndex);
         nIndex += 1;
         trapped_data = trapped_data.substring(nIndex, trapped_data.length());

         nIndex = trapped_data.indexOf("\n");       //strip off at least one newline
         nIndex += 1;
         trapped_data = trapped_data.substring(nIndex, trapped_data.length());
         nIndex = trapped_data.indexOf("\n");      
         String sEnterpriseOid = "   Enterprise: ";            //strip off enterprise string
         // For the three-space labels one extra character past the label length is skipped, for
         // example index 16 for the 15-character enterprise label.
         sEnterpriseOid = trapped_data.substring(sEnterpriseOid.length()+1, nIndex);
         nIndex += 1;
         trapped_data = trapped_data.substring(nIndex, trapped_data.length());
         nIndex = trapped_data.indexOf("\n");               //strip off agent address string
         String sAgentAddr = "   Agent Address: ";
         sAgentAddr = trapped_data.substring(sAgentAddr.length()+1, nIndex);
         nIndex += 1;
         trapped_data = trapped_data.substring(nIndex, trapped_data.length());
         nIndex = trapped_data.indexOf("\n");               //strip off generic trap string
         String sGenericTrap = "   Generic-Trap: ";
         sGenericTrap = trapped_data.substring(sGenericTrap.length()+1, nIndex);
         nIndex += 1;
         trapped_data = trapped_data.substring(nIndex, trapped_data.length());
         nIndex = trapped_data.indexOf("\n");              //strip off specific trap string
         String sSpecificTrap = "   Specific-Trap: ";
         sSpecificTrap = trapped_data.substring(sSpecificTrap.length()+1, nIndex);
 		
         // A specific-trap field that is not a number leaves 0, which later selects the
         // generic-trap name lookup.
         int nSpecTrap = 0;
         try  
         {
        	nSpecTrap = Integer.parseInt(sSpecificTrap);
         }
         catch(Exception ex){}
         
          nIndex += 1;
          trapped_data = trapped_data.substring(nIndex, trapped_data.length());
          nIndex = trapped_data.indexOf("\n");              //strip off time stamp string
          String sTimeTicks = "   Time-stamps: ";
          sTimeTicks = trapped_data.substring(sTimeTicks.length()+1, nIndex);
          nIndex += 1;
          trapped_data = trapped_data.substring(nIndex, trapped_data.length());

          // Process the varBinds....
  		  Pdu snmpPdu = trap_msg.getPdu();
		  VarList list = snmpPdu.getVarList();
		  int nVars = list.getSize();
          Vector varbinds = new Vector(nMaxVarBinds);
          varbinds.clear();
		  // A single varbind is split on commas: "a=1,b=2" yields "a=1" and "b=2", a comma in last
		  // position keeps "a=1," whole, and an empty value yields no varbinds.
		  if (nVars == 1)
		  {
			  // a single varbind may carry several comma separated values
			  nVars = 0;
			  int comma = -1;
			  String vbString = list.elementAt(0).getValue().toString();
			  if (vbString != null && vbString.length() > 0)
			  {
				   do {
					  nVars++;
					  comma = vbString.indexOf(",");
					  if (comma >= 0 && comma != vbString.length() - 1)
					  {
					  	// more vars follow in the string...
						varbinds.add(vbString.substring(0, comma));
						vbString = vbString.substring(comma+1);
					  }
					  else
					  {
						  varbinds.add(vbString);
						  comma = -1;
					  }
 				  } while (comma >= 0);
			  }
		  }
		  else
		  {
				for (int i=0; i < nVars; i++)
				{
					String temp = list.elementAt(i).getValue().toString();
					// With several varbinds, values that are null, empty or the text "null" (any
					// case) are left out.
					if (temp != null && !temp.equalsIgnoreCase("") && !temp.equalsIgnoreCase("null"))
						varbinds.add(list.elementAt(i).getValue().toString());
				}
		  }
         String time ="";
         // The arrival time is this host's clock at parse time, not the time-stamp carried in the
         // trap.
         Date timestamp = new Date(new Date().getTime());      //get the time
         try
         {
 	  		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
 	  		time = df.format(timestamp);
         }
         catch (Exception e)
         {
         	MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "TrapThread could not format the current time : " + e.getMessage());
         }

         MDSTrapInfo tinfo = new MDSTrapInfo();    //grab info from all
         // The length of the printed text left after the time-stamp line, not the datagram's byte
         // count.
         tinfo.nPacketLength = trapped_data.length();
         tinfo.sEnterpriseOid = sEnterpriseOid;
         tinfo.sAgentAddress = sAgentAddr;
         tinfo.sSourceAddress = source;
         tinfo.sSysUpTime = sTimeTicks;
       
              
         // getGenericTrapNum returns only 1 to 6, so case 0 is never taken and any unrecognised
         // name ends up as enterpriseSpecific.
         tinfo.nGenericTrap = getGenericTrapNum(sGenericTrap);
         switch (tinfo.nGenericTrap)
         {
         	case 0:
         	break;
         	
         	case 1:
         	tinfo.sGenericTrap = "coldStart";
         	break;

         	case 2:
         	tinfo.sGenericTrap = "warmStart";
         	break;

         	case 3:
         	tinfo.sGenericTrap = "linkDown";
         	break;

         	case 4:
         	tinfo.sGenericTrap = "linkUp";
         	break;

         	case 5:
         	tinfo.sGenericTrap = "authenticationFailure";
         	break;

         	case 6:
         	tinfo.sGenericTrap = "enterpriseSpecific";
         	break;
         }         	

         tinfo.nSpecificTrap = nSpecTrap;
         String enterprise = tinfo.sEnterpriseOid;
         // The name found in the MIB replaces the enterprise OID: enterprise "1.3.6.1.4.1.4130"
         // with specific trap 7 looks up "1.3.6.1.4.1.4130.0.7", while specific 0 with generic 6
         // looks up "1.3.6.1.4.1.4130.6".
         if (tinfo.nSpecificTrap > 0)
           {
             tinfo.sSpecificTrap = mibs.findName(enterprise + ".0." + tinfo.nSpecificTrap);        //look up the specific trap name
             tinfo.sEnterpriseOid = tinfo.sSpecificTrap;
           }
          else
          {
            //no specific trap
            tinfo.sEnterpriseOid = mibs.findName(enterprise + "." + tinfo.nGenericTrap);
          }
          tinfo.sArriveTime = time;
          tinfo.sVersion = sVersion;
          tinfo.vVarBinds = new Vector();
          // Chop up the varBinds...
          for (int i=0; i < varbinds.size(); i++)
          {
        	  String vb = (String)varbinds.get(i);
        	  MDSVarBind mdsVb = new MDSVarBind();
        	  // Split at the first "=": " 1.2.3=up" gives OID "1.2.3" and value "up"; with no "=",
        	  // the OID is empty and the value is the whole string, since both indexes clamp to 0.
        	  mdsVb.sOID = vb.substring(0, Math.max(vb.indexOf("="), 0));
        	  mdsVb.sVar = vb.substring(vb.indexOf("=")+1);
        	  // Only one leading space is removed from the OID.
        	  if (mdsVb.sOID.startsWith(" "))
        		  mdsVb.sOID = mdsVb.sOID.substring(1);
        	  tinfo.vVarBinds.add(mdsVb);
          }


            return tinfo;
         }


  boolean isString(String str)
  {
	 // Returns true when the string has no digit characters, including the empty string.
	 for (int i=0; i< str.length(); i++)
	 {
            if (Character.isDigit(str.charAt(i)))
		return false;
         }
	return true;
  }
	//--------------------------------------------------------------------------
  //disconnect
  //--------------------------------------------------------------------------
  public void disconnect()
  {
    try
    {
	  // Called from connect only while my_sock is non-null; a null my_sock would fail at send and
	  // be swallowed by the catch.
	  InetAddress inetAddr = InetAddress.getByName(recvAddress);
      if (trap_sock != null)
      {
	 if (trap_sock.getPort() == -1) 
	 {
	   trap_sock = null;
	 }
	 else
	 {
	    trap_sock.close();            //close the socket
	 }
      }

      // Like the Connect request but without the port line.
      byte[] connect_req_str = new String ("Disconnect\nDemo\nDemo\n"+InetAddress.getLocalHost().getHostAddress()+"\n").getBytes();
      DatagramPacket dgram = new DatagramPacket(connect_req_str, connect_req_str.length, inetAddr, connect_port);
      my_sock.send(dgram);
      // Any failure, including a reply timeout, ends the method through the catch before the close
      // below runs.
      my_sock.receive(dgram);
      String reply = new String(dgram.getData());
     
      if (my_sock != null)
      {
      	my_sock.disconnect();
        my_sock.close();
	my_sock  = null;
      }
    } 
    catch (Exception e)
    {
	return;
    }
  }
  
  private int getGenericTrapNum(String s)
  {
     // A name's index plus one gives its generic trap number, so "linkUp" at index 3 gives 4;
     // "authFail" and "authenticationFailure" both give 5, and every other name gives 6.
     String[] genTrapStrings = {"coldStart",    // 1
	 							"warmStart",
	 							"linkDown",
	 							"linkUp",
	 							"authFail",
	 							"enterpriseSpecific"    // 6
	 							};
	 int i;
	 for (i = 0; i < genTrapStrings.length; i++)
	 {
	    if (s.equalsIgnoreCase(genTrapStrings[i]))
	    {
	       	return i + 1;
	    }
	 }
	 
	 if (s.equalsIgnoreCase("authenticationFailure"))
	 	return 5;

	 return 6;   // this is an enterprise specific trap
  }
   
   private void send57ClearTrap()
   {
   	// Builds an enterprise-specific trap (generic value 6, specific 7) with three integer varbinds
   	// and sends it to the receiver address on port 162 with community "public".
   	MDSTrap trap = new MDSTrap();
   	byte genTrapID = 6;
	 trap.setEntOid("1.3.6.1.4.1.4130.7.3");
	 trap.setGenericValue(genTrapID);
	 trap.setSpecificValue(7);
	 trap.setVarBind("1.3.6.1.4.1.4130.7.2.4.1", 57);     // severity
	 trap.setVarBind("1.3.6.1.4.1.4130.7.2.4.2", -1);     // rootKey
	 trap.setVarBind("1.3.6.1.4.1.4130.7.2.4.5",-1);       // eventid
     trap.send(inetAddr.getHostAddress(), 162, "public"); 	 
     trap = null;
  }

  private void sendWarmTrap()
  {
   	// Sent once from run after the first successful connect, so inetAddr is already set; it
   	// carries generic value 1, specific 0, and a text varbind under the standard sysDescr OID.
   	MDSTrap trap = new MDSTrap();

   	byte genTrapID = 1;
	 trap.setEntOid("1.3.6.1.4.1.4130");
	 trap.setGenericValue(genTrapID);
	 trap.setSpecificValue(0);
	 String hostIs = ".";
	 // If the local host lookup fails, the source address falls back to loopback and the host name
	 // in the message stays ".".
	 try
	 {
		 hostIs = InetAddress.getLocalHost().getHostName();
		 trap.setSrcIpAddress(InetAddress.getLocalHost().getHostAddress());
	 }
	 catch (Exception e)
	 {
		trap.setSrcIpAddress("127.0.0.1");
	 }
	 trap.setVarBind("1.3.6.1.2.1.1.1.0", "MDSServer has started on host "+hostIs);
     trap.send(inetAddr.getHostAddress(), 162, "public"); 	 
     trap = null;
  }
  

  private boolean isABAccessTrap(String sOid)
  {
  	// Case-insensitive equality against either of two constant OIDs; a prefix or sub-OID does not
  	// match.
  	if (sOid.compareToIgnoreCase(MDSConstants.mds5800TrapOID) == 0)
  		return true;
  	if (sOid.compareToIgnoreCase(MDSConstants.axxceleraTrapOID) == 0)
  		return true;
  	return false;
  }
} // end of class TrapListenerTrapTracker
