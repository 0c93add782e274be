package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.ManagedNode;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * <p>Title: TrapListener.java</p>
 * <p>Description: This class loads the MIB definitions, starts the trap listeners and relays
 * received traps to the managed node objects.</p>
 */

public class TrapListener {

  // *************************
  //    Class Data Members
  // *************************

  /** instance of mdsserver  */
  MDSServer mdsServer;

  /** mibcompiler instance */
  public MibCompiler mibs; // mibs data structure





  //   **************************
  //     Public Methods
  //   **************************

  /**
   * TrapListener Constructor
   * @param mdsServer   MDSServer
   * @param sMibFile String
   */
  public TrapListener(MDSServer mdsServer, String sMibFile) {

    this.mdsServer = mdsServer;
    // The MIB file is compiled once here, and the result is handed to both listeners started
    // below.
    mibs = new MibCompiler(sMibFile);

  } // end of TrapListener() constructor


  /**
   * Starts the trap tracker's trap listener
   */
  public void startTrapTrackerListener() {

    // This default is kept if the properties file is missing, cannot be read, or has no
    // TrapDestinationIP.
    String sTrapDestnIP = "127.0.0.1";
    try {
      //reads properties from mdsserver.properties
      Properties serverProp = new Properties();
      String sUserDir = System.getProperty("user.dir");
      // The file is looked up in the process working directory under this exact name and case.
      String fileName = sUserDir + java.io.File.separator + "mdsserver.Properties";

      FileInputStream fin = new FileInputStream(fileName);
      serverProp.load(fin);
      sTrapDestnIP = serverProp.getProperty("TrapDestinationIP", "127.0.0.1");
    }
    catch (Exception e) {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
    }

    // creates new instance of TrapListenerTrapTracker class and starts the thread
    TrapListenerTrapTracker trapListener = new TrapListenerTrapTracker(new ThreadGroup("Traps"), "TrapTrackerTrapListener", 0, mdsServer, sTrapDestnIP, this, mibs);
    // The listener runs on its own thread in thread group Traps, so this method returns at once.
    trapListener.start();

  } // end of startTrapTrackerListener() method


  /**
   * Creates new instance of TrapListenerMDS to start the trap listener.
   */
  public void startMDSTrapListener() {
    // All setup happens in the constructor, so the new object is not stored.
    new TrapListenerMDS(mdsServer, this, mibs);
  }


  /**
   * Relays the given trap to the radio object at the trap's agent address
   *
   * @param info MDSTrapInfo
   */
  public void sendTrapToNodeObjects(MDSTrapInfo info) {

    // Traps whose agent address matches no node are dropped without notice.
    ManagedNode node = mdsServer.getRadioObject(info.sAgentAddress);
    if (node != null) {
      node.processTrap(info);
    }
  } // end of method sendTrapToNodeObjects()


} // end of TrapListener class
