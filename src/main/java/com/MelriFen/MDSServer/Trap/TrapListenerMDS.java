/*
 * Receives SNMP traps on UDP port 162 and turns each one into an MDSTrapInfo that is handed to the
 * owning TrapListener. The constructor sets up an SNMP4J session with a multithreaded dispatcher
 * and the v1 and v2c message models, then registers the inner responder. For every incoming PDU,
 * the responder fills in arrival time, source, version, trap identity, uptime and variable
 * bindings. It uses the shared MibCompiler to replace numeric OIDs and values with MIB names where
 * it can. The finished record is then relayed by agent address through
 * trapListener.sendTrapToNodeObjects.
 */
package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.MDSServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 * <p>Title: TrapListenerMDS.java</p>
 * <p>Description: This is the primary trap listeners for all MDS SNMP traps
 * and it obtains support for SNMP v1 traps and SNMP v2 traps.</p>
 */

public class TrapListenerMDS {

  /** UDP port on which traps are received */
  int port = 162;

  /** mib compiler instance  */
  MibCompiler mibs;

  /** SNMP instance  */
  Snmp snmp;

  /** mdsserver instance */
  static MDSServer mdsServer;

  /** trap listener instance  */
  TrapListener trapListener;



  /**
   * This inner class implements a trap command responder for SNMP MDS Traps.
   */
  class MDSCommandResponder
      implements CommandResponder {

    public MDSCommandResponder() {}


    /**
     * Converts a received SNMP v1 or v2 trap into an MDSTrapInfo object
     * and relays it to the node objects.
     * @param e CommandResponderEvent container which holds the command responder event
     *
     */
    public synchronized void processPdu(CommandResponderEvent e) {

      // processPdu is synchronized on the responder, so traps from the dispatcher's pool threads
      // are converted one at a time. The peer is cast to UdpAddress because the only transport
      // registered is UDP.
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO,
                        e.getPDU().getClass().getName() + " TRAP RECEIVED from " + ((UdpAddress) e.getPeerAddress()).getInetAddress().getHostAddress());
      MDSTrapInfo info = new MDSTrapInfo();
      PDU command;
      command = e.getPDU();
      Date now = new Date(System.currentTimeMillis());
      SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
      info.sArriveTime = format.format(now);
      Address addr = e.getPeerAddress();
      info.sSourceAddress = addr.toString().substring(0, addr.toString().indexOf("/"));

      if ( (command != null) &&
          (command instanceof PDUv1)) {

        try {
          PDUv1 v1Pdu = (PDUv1) command;
          info.nPacketLength = command.getBERLength();
          info.sVersion = "SNMPv1";
          // Shifts the 0-based v1 generic code to the 1-based cases below and caps it at 6. For
          // example, raw 2 becomes 3 ("linkDown"), while raw 5 and raw 6 both become 6
          // ("enterpriseSpecific").
          int nGenericTrap = Math.min(v1Pdu.getGenericTrap() + 1, 6);
          info.nGenericTrap = nGenericTrap;
          int nSpecificTrap = v1Pdu.getSpecificTrap();
          info.nSpecificTrap = nSpecificTrap;

          switch (info.nGenericTrap) {
            case 1:
              info.sGenericTrap = "coldStart";
              break;

            case 2:
              info.sGenericTrap = "warmStart";
              break;

            case 3:
              info.sGenericTrap = "linkDown";
              break;

            case 4:
              info.sGenericTrap = "linkUp";
              break;

            case 5:
              info.sGenericTrap = "authenticationFailure";
              break;

            case 6:
              info.sGenericTrap = "enterpriseSpecific";

          } // end of switch()

          String enterprise = v1Pdu.getEnterprise().toString();

          // A nonzero specific code is looked up as enterprise + ".0." + code, so enterprise
          // "1.2.3" with code 4 gives "1.2.3.0.4". The resolved name is stored as both the
          // specific trap and the enterprise OID. Otherwise the key is enterprise + "." + the
          // shifted generic code.
          if (nSpecificTrap > 0) {
            info.sSpecificTrap = mibs.findName(enterprise + ".0." + nSpecificTrap);
            info.sEnterpriseOid = info.sSpecificTrap;
          }
          else {
            info.sEnterpriseOid = mibs.findName(enterprise + "." + nGenericTrap);
          }

          IpAddress agentAddress = v1Pdu.getAgentAddress();
          info.sAgentAddress = agentAddress.toString();
          long timestamp = v1Pdu.getTimestamp();
          // The v1 timestamp is in hundredths of a second, and TimeTicks formats it as a readable
          // uptime.
          TimeTicks time = new TimeTicks(timestamp);
          info.sSysUpTime = time.toString();
          Vector varBinds = command.getVariableBindings();
          Vector vVarBinds = new Vector();
          Iterator iter = varBinds.iterator();
          while (iter.hasNext()) {
            VariableBinding vb = (VariableBinding) iter.next();
            OID vbOID = vb.getOid();
            Variable vbVar = vb.getVariable();
            MDSVarBind mdsVb = new MDSVarBind();
            // If the OID is known to the MIB, the binding is shown by its MIB name; an unknown OID
            // keeps its numeric form.
            MibEntry mib = mibs.findMib(vbOID.toString());
            if (mib != null) {
              mdsVb.sOID = mib.name;
            }
            else {
              mdsVb.sOID = vbOID.toString();
            }
            mdsVb.sVar = vbVar.toString();
            // Columns and scalars that have an enumerated syntax get their label appended. For
            // instance, value "1" becomes "1(up)" when the syntax maps 1 to up.
            if (mib instanceof MibColumn) {
              MibColumn col = (MibColumn) mib;
              if (col.syntax != null) {
                String name = col.syntax.findName(mdsVb.sVar);
                mdsVb.sVar = mdsVb.sVar + "(" + name + ")";
              }
            }
            else if (mib instanceof MibScalar) {
              MibScalar scalar = (MibScalar) mib;
              if (scalar.syntax != null) {
                String name = scalar.syntax.findName(mdsVb.sVar);
                mdsVb.sVar = mdsVb.sVar + "(" + name + ")";
              }
            }
            vVarBinds.add(mdsVb);
          } // end of while()


          info.vVarBinds = vVarBinds;
        }
        catch (Exception ex) {
          MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName() + ":" + ex.getMessage());
        }

      }
      else if ( (!(command instanceof ScopedPDU))) {

        try {
          info.nPacketLength = command.getBERLength();
          info.sVersion = "SNMPv2";
          // A v2 trap carries no agent-address field, so the sending host's IP is used instead.
          UdpAddress agentAddress = (UdpAddress) e.getPeerAddress();
          info.sAgentAddress = agentAddress.getInetAddress().getHostAddress();
          Vector varBinds = command.getVariableBindings();
          Vector vVarBinds = new Vector();
          Iterator iter = varBinds.iterator();
          while (iter.hasNext()) {
            VariableBinding vb = (VariableBinding) iter.next();
            MDSVarBind mdsVb = new MDSVarBind();
            OID vbOID = vb.getOid();
            MibEntry mib = mibs.findMib(vbOID.toString());
            if (mib != null) {
              mdsVb.sOID = mib.name;
            }
            else {
              mdsVb.sOID = vbOID.toString();
            }

            Variable vbVar = vb.getVariable();
            String sVar = vbVar.toString();
            mdsVb.sVar = sVar;

            // The enterprise and sysUpTime bindings are compared against their numeric OID plus
            // ".0". When one matches, it is moved into info and left out of vVarBinds; every other
            // binding is kept.
            if (mdsVb.sOID.equals(mibs.findOID("snmpTrapEnterprise") + ".0")) {
              sVar = mibs.findName(sVar);
              info.sEnterpriseOid = sVar;
            }
            else if (mdsVb.sOID.equals(mibs.findOID("sysUpTime") + ".0")) {
              info.sSysUpTime = sVar;
            }
            else {
              if (mib instanceof MibColumn) {
                MibColumn col = (MibColumn) mib;
                if (col.syntax != null) {
                  String name = col.syntax.findName(mdsVb.sVar);
                  mdsVb.sVar = mdsVb.sVar + "(" + name + ")";
                }
              }
              else if (mib instanceof MibScalar) {
                MibScalar scalar = (MibScalar) mib;
                if (scalar.syntax != null) {
                  String name = scalar.syntax.findName(sVar);
                  mdsVb.sVar = mdsVb.sVar + "(" + name + ")";
                }
              }

              vVarBinds.add(mdsVb);
            }


          }
          info.vVarBinds = vVarBinds;
        }
        catch (Exception ex) {
          MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName() + ":" + ex.getMessage());
        }
      }

      if ( (info.sGenericTrap.equalsIgnoreCase("linkDown")) || (info.sEnterpriseOid.equalsIgnoreCase("linkDown"))) {
        try {
          String sVar = ( (MDSVarBind) info.vVarBinds.get(0)).sVar;
          if (sVar.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) info.sAgentAddress = sVar;
        }
        catch (Exception ex) {
          MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getMessage());
        }
      }

      // Relays the record whether or not conversion logged an error, so node lookup uses whatever
      // sAgentAddress was set.
      trapListener.sendTrapToNodeObjects(info);
    } // end of processPdu() method

  }  // end of MDSCommandResponder class


  /**
   * TrapListenerMDS Constructor - This method creates the transport mappings to create UDP trap listeners, creates the message dispatcher,
   * listens for V1, V2c traps.
   * @param mdsServer  reference to mdsserver
   * @param tl   refernce of trap listener
   * @param mibs reference to mib compiler
   */
  public TrapListenerMDS(MDSServer mdsServer, TrapListener tl, MibCompiler mibs) {

    // The field is static, so each new TrapListenerMDS replaces the server reference seen by all
    // instances.
    TrapListenerMDS.mdsServer = mdsServer;
    trapListener = tl;
    this.mibs = mibs;

    // The transport, the pool of 100 dispatcher threads and the session are all local to this
    // constructor. Only snmp is kept, and traps are handled on the pool's threads.
    try {
      // Creates UDP transport mapping
      TransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(port));

      // Creates thread pool
      ThreadPool threadPool = ThreadPool.create("DispatcherPool", 100);

      // Creates multithreaded message dispatcher
      MessageDispatcher mtDispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());

      // Only v1 and v2c processing models are added, so traps of any other version are not
      // dispatched to the responder.
      mtDispatcher.addMessageProcessingModel(new MPv1());
      mtDispatcher.addMessageProcessingModel(new MPv2c());

      SecurityProtocols.getInstance().addDefaultProtocols();

      snmp = new Snmp(mtDispatcher, transport);

      CommunityTarget target = new CommunityTarget();
      target.setCommunity(new OctetString("public"));

      MDSCommandResponder mdsRespond = new MDSCommandResponder();
      // The responder must be registered before listen() so that no trap arriving on the port is
      // dispatched without a handler.
      snmp.addCommandResponder(mdsRespond);

      // Starts listening on the UDP transport
      try {
        transport.listen();
      }
      catch (IOException listenEx) {
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
                          listenEx.getClass().getName() + ":" + listenEx.getMessage());
        // Returns early so the success message is logged only when the port is actually listening.
        return;
      }

      // log message
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO,
                        "Listening for V1/V2 Traps on port " + port);
    }
    catch (IOException ioEx) {
      // Creating the UDP mapping binds port 162; if that fails it is only logged, the constructor
      // returns normally, and snmp stays unset.
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
                        ioEx.getClass().getName() + ":" + ioEx.getMessage());
    }

  } // end of TrapListenerMDS() constructor



} // end of TrapListenerMDS class
