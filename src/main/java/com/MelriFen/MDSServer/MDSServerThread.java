/*
 * Base for listener threads that read command datagrams from a UDP socket one at a time and pass
 * each to processCommandRequestSingleThreaded, which subclasses supply. run blocks on receive,
 * records the start, end and elapsed time around each request, and exits on any I/O error. Replies
 * go back through sendResponse, which serializes the command object and asks the shared MDSServer
 * to open a TCP connection to the packet's source address and port. mdsServer and nTimeOut are
 * static, so whichever instance last ran the port constructor sets them for all instances.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.ThreadTester.Tester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * <p>Title: Abstract base class for listener threads that receive command
 * datagrams and hand each one to processCommandRequestSingleThreaded</p>
 *
 */
public abstract class MDSServerThread extends Thread {
    protected String dbString;

    protected MDSSVRDbManager mdsDbManagerNode;
    /**
     * Copied once when the class initializes; later changes to MDSAppServer.nDebugLevel are not
     * seen here.
     */
    static int nDebugLevel = MDSAppServer.nDebugLevel;

    protected int nListeningPort;
    protected static int nTimeOut = 5000;

    protected static MDSServer mdsServer;

    /**
     * Never opened in this class: a subclass must assign it before start, because run calls
     * receive on it directly.
     */
    protected DatagramSocket sock;
    protected String sMDSServerThread = "MDS Server Thread";
    protected DatagramPacket dPacket;
    /**
     * Receive buffer size in bytes; DatagramSocket.receive truncates longer datagrams to this
     * length.
     */
    protected static int nStrCmdSize=32768;

    /**
     * Timing of the latest request in milliseconds, public for outside readers: a start of 1000
     * and an end of 1250 give last 250, and running is true only while a packet is being
     * processed.
     */
    public long last;
    public long start = System.currentTimeMillis();
    public long end   = 0L;
    public boolean running = false;

    //  Constructor
    public MDSServerThread(ThreadGroup parent, String name)
    {
      super(parent, name);
      // This constructor sets neither a port nor the shared server and does not register with
      // Tester; as a daemon, the thread does not keep the JVM alive.
      setDaemon(true);
    }


    //  Constructor
    public MDSServerThread(ThreadGroup parent, String name, int nPort, int timeOut, MDSServer mdsServer) {
      super(parent, name);
      nListeningPort = nPort;
      // Assigning through this still writes the static fields, so every instance shares the newest
      // values.
      this.nTimeOut = timeOut;
      this.mdsServer = mdsServer;
      Tester.addThread(this);
    }


    //Constructor
    public MDSServerThread(ThreadGroup parent, String name, DatagramPacket p){
      super(parent, name);
      // Keeps a single packet for a subclass to process; run itself never reads dPacket.
      dPacket = p;
      Tester.addThread(this);
    }


    // override thread run method
    public  void run(){
      MDSMessageLog.log( MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO,"Started "+ getName()+" on Port: "+nListeningPort);
      // One buffer is reused for every packet, so processing must be done with a packet's data
      // before the next receive overwrites it; this holds because processing runs on this same
      // thread.
      byte[] b = new byte[nStrCmdSize];

      while (true) {
        try {
          DatagramPacket p  = new DatagramPacket(b, 0, b.length);
          sock.receive(p);
          start = System.currentTimeMillis();
          MDSMessageLog.log( MDSConstants.LOG_SERVER,MDSConstants.LOG_DEBUG,getName()+" Started");
          running = true;
          processCommandRequestSingleThreaded(p);
          running = false;
          end = System.currentTimeMillis();
          last = end-start;
          MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_DEBUG,getName()+" Ended After "+(end - start)+" ms");
          b[0] = 0;
          b[1] = 0;
        }
        catch (SocketException e) {
          MDSMessageLog.log( MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,sMDSServerThread+":"+ e.getMessage());
          // A SocketException, such as one from a closed socket, ends the loop and the thread.
          break;
        }
        catch (java.io.IOException e) {
          if (sock != null)
            MDSMessageLog.log( MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"Listener thread" + getName() + " thread has exited");
          break;
        }
      }
    }

    public abstract void processCommandRequestSingleThreaded(DatagramPacket p);

    /**
     * Closing the object stream inside writeObjectToStream leaves the bytes readable in the
     * ByteArrayOutputStream; the reply goes to the datagram's source address and port over TCP,
     * not back over UDP.
     */
    public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet)
    {
       ByteArrayOutputStream out = null;
       ObjectOutputStream objoutstream = null;

        try
        {
            out = new ByteArrayOutputStream();
            objoutstream = new ObjectOutputStream(out);
            mdsServer.writeObjectToStream(objoutstream,Obj,true);
            mdsServer.sendResponse(out,packet.getAddress(),packet.getPort());
        }
        catch(IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
        }
    }

  }
