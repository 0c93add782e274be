package com.MelriFen.MDSServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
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
 * Builds one trap from the values set below and sends it over UDP. Each setter returns false
 * instead of throwing, and bindings pile up until reset.
 */
public class MDSTrap {

      int                 waitPeriodSeconds = 1000;
      Oid                 entOid;
      IpAddress           srcIpAddr;
      sck.Integer         specificId;
      sck.Integer         genericId;
      Vector              varBinds = new Vector();

      /**
       * Returns false after printing the stack trace if lookup, encoding-free socket setup or
       * sending throws. True only means the datagram was handed to the socket.
       */
      public boolean send(String destIpAddr, int destPort, String commString)
      {

         Date              timestamp = new Date(new Date().getTime());
         long              timeTicks = timestamp.getTime();
         long              expiredTime = 0L;

         Timeticks         trapTicks = new Timeticks(expiredTime);
         VarList           varList = new VarList(varBinds);
         Trap              trapPdu = new Trap (entOid,
                                      srcIpAddr,
                                      genericId,
                                      specificId,
                                      trapTicks,
                                      varList);

         OctetString       community = new OctetString (commString);
         Message           trapMsg = new Message (community, trapPdu);


         byte[]            msgInBytes = trapMsg.codeBer();

         // A fresh socket per call, closed by try-with-resources on both the success and the
         // failure path.
         try (DatagramSocket sock = new DatagramSocket()){

            sock.setSoTimeout (waitPeriodSeconds);
            // Takes a host name or a literal address. A failed lookup ends up in the catch and
            // yields false.
            InetAddress inetAddr = InetAddress.getByName(destIpAddr);

            DatagramPacket dgram = new DatagramPacket(msgInBytes, msgInBytes.length, inetAddr, destPort);
            sock.send(dgram);

           } catch (Exception e){
               e.printStackTrace();
               return false;    }

         return true;
       }

       /**
        * If parsing fails, the earlier enterprise OID stays in place.
        */
       public boolean setEntOid(String EnterpriseOid)
       {
            try{
                      entOid = new Oid(EnterpriseOid);
            }catch (Exception e) {return false;}
            return true;
       }

       public boolean setSrcIpAddress(String ipAddress)
       {
            try{
                      srcIpAddr = new IpAddress(ipAddress);
            }catch (Exception e) {return false;}
            return true;
       }

       public boolean setGenericValue(int genericTrapId)
       {
            genericId = new sck.Integer(genericTrapId);
            return true;
       }

       public boolean setSpecificValue(int specificTrapId)
       {
            specificId = new sck.Integer(specificTrapId);
            return true;
       }

       /**
        * Appends in call order and keeps duplicate OIDs. Nothing is added when either value fails
        * to build.
        */
       public boolean setVarBind(String oidstr, String varstr)
       {
              try{
         Oid         oid   = new Oid(oidstr);
         OctetString octstr = new OctetString(varstr);
         Var         v     = new Var (oid, octstr);
         varBinds.add(v);
                 return true;
          }catch (Exception e) {return false;}
       }

       public boolean setVarBind(String oidstr, int varint)
       {
         try {
         Oid         oid   = new Oid(oidstr);
         sck.Integer intstr = new sck.Integer(varint);
         Var v = new Var (oid, intstr);
         varBinds.add(v);
         return true;
         }catch (Exception e) {return false;}
       }

       /**
        * Clears only the bindings. OID, source address and trap ids carry over to the next send.
        */
       public void reset()
       {
         varBinds = new Vector();
       }

}
