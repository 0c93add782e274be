/*
 * Builds an SNMP trap from values set through the setter methods and sends it as one UDP datagram.
 * A caller sets the enterprise OID, source address and generic and specific ids, adds any number
 * of variable bindings, then calls send. Send wraps these in a Trap PDU and a Message with the
 * community string, BER-encodes the message and sends it from a new DatagramSocket. Bindings build
 * up across sends until reset starts a new list. Setters return false instead of throwing, and
 * send logs socket or lookup failures and returns false.
 */
package com.MelriFen.MDS;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import sck.IpAddress;
import sck.Message;
import sck.OctetString;
import sck.Oid;
import sck.Timeticks;
import sck.Trap;
import sck.Var;
import sck.VarList;

/**
 * Constructs and sends outbound SNMP traps
 */
public class MDSTrap {

    Vector                  varBinds;
    IpAddress               srcIpAddr;
    sck.Integer             genericId;
    sck.Integer             specificId;
    Oid                     entOid;
    /**
     * Passed to setSoTimeout, which takes milliseconds, so 1000 means one second.
     */
    int                     waitPeriodSeconds = 1000;

    public MDSTrap() {
        varBinds = new Vector();
    }


    public boolean send(String destIpAddr, int destPort, String commString) {
        // The trap's uptime stamp is always zero ticks.
        Timeticks trapTicks = new Timeticks(0);
        
        VarList varList = new VarList(varBinds);
    
        Trap trapPdu = new Trap(entOid, srcIpAddr, genericId, specificId, trapTicks, varList);
        OctetString community = new OctetString(commString);
        Message trapMsg = new Message(community, trapPdu);
        // Encoding runs before the try, so an exception here is not caught or logged by this
        // method.
        byte[] b = trapMsg.codeBer();
        DatagramSocket sock = null;
        
        
        try {
            sock = new DatagramSocket();                    
            sock.setSoTimeout(waitPeriodSeconds);
            InetAddress inetAddr = InetAddress.getByName(destIpAddr);
            DatagramPacket dgram = new DatagramPacket(b, b.length, inetAddr, destPort);
            sock.send(dgram);                              
        
        } catch (Exception e) {
            // Covers socket creation, host lookup and send failures; the finally block still
            // closes any socket that was opened.
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
            return false;
        } finally {
            if (sock != null) {
                sock.close();
            }
        }
        
        return true;
    }
    

    /**
     * If the Oid constructor rejects the string, entOid keeps its previous value.
     */
    public boolean setEntOid(String EnterpriseOid) {
        try {
            entOid = new Oid(EnterpriseOid);
        } catch(Exception e) {
            return false;
        }
        return true;
    }

        
    public boolean setSrcIpAddress(String ipAddress) {
        try {
            srcIpAddr = new IpAddress(ipAddress);
        } catch(Exception e) {
            return false;
        }
        return true;
    }


    /**
     * No validation is done, so this always returns true.
     */
    public boolean setGenericValue(int genericTrapId) {
        genericId = new sck.Integer(genericTrapId);
        return true;
    }


    public boolean setSpecificValue(int specificTrapId){
        specificId = new sck.Integer(specificTrapId);
        return true;
    }


    /**
     * Bindings go into the trap in the order they are added; if the OID is rejected, nothing is
     * added.
     */
    public boolean setVarBind(String oid, String val) {
        try {
            Oid oidobj = new Oid(oid);
            OctetString octstr = new OctetString(val);
            Var varBind = new Var(oidobj,octstr);
            varBinds.add(varBind);
            return true;
        } catch(Exception e) {
            return false;
        }
    }
    
    public boolean setVarBind(String oid, int val) {
        try {
            Oid oidobj = new Oid(oid);
            sck.Integer intstr = new sck.Integer(val);
            Var varBind = new Var(oidobj,intstr);
            varBinds.add(varBind);
            return true;
        } catch(Exception e) {
            return false;
        }
    }
    
    public void reset() {
        varBinds = new Vector();
    }
}
