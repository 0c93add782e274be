package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/** J6 command 45 (reachability, round trip) and J15 keep-alive polling. */
public class PollTest
{
    /**
     * Inserts a bare host row with SNMP off and returns the EquipmentID the database assigned to
     * it.
     */
    static long equipment(String sIp, boolean bKeepAlive) throws Exception
    {
        ServerFixture.sql("insert into Equipment (UnitID, IPAddress, Category, SNMPEnabled, KeepAlivePoll, PerformancePoll, OnWatch) values (0, '"
            + sIp + "', 0, false, " + bKeepAlive + ", false, false)");
        ResultSet r = (ResultSet) ServerFixture.sql("select EquipmentID from Equipment where IPAddress = '" + sIp + "'");
        r.next();
        return r.getLong(1);
    }

    static String operatingState(long nId) throws Exception
    {
        ResultSet r = (ResultSet) ServerFixture.sql("select OperatingState from Equipment where EquipmentID = " + nId);
        r.next();
        return r.getString(1);
    }

    @Test
    public void pollIPAnswersReachabilityAndRoundTrip() throws Exception
    {
        MDSServer server = ServerFixture.server();
        equipment("127.0.0.1", true);
        // The flag makes the poll thread reload its keep-alive list. The loop then waits up to 30
        // s (60 × 500 ms) for a measured round trip.
        server.setKeepAliveNodeListChanged(true);
        for (int i = 0; i < 60 && server.getPollThread().getRndTripTime("127.0.0.1") <= 0; i++)
            Thread.sleep(500);

        MDSCommandAttributes obj = command(45);
        obj.sIO = "127.0.0.1";
        obj.nSubCommand = 1000;
        obj.nReturnID = 1;
        MDSCommandAttributes a = answer(obj);
        assertEquals(1, a.nReturnID);
        // The answer carries the round trip in nSubCommand.
        assertTrue(a.nSubCommand > 0);

        obj.sIO = "radio.invalid";
        // A name that does not resolve answers -10; a null address answers -3.
        assertEquals(-10, answer(obj).nReturnID);
        obj.sIO = null;
        assertEquals(-3, answer(obj).nReturnID);
    }

    @Test
    public void pollCycleUpdatesOperatingStateAndSendsLinkTraps() throws Exception
    {
        MDSServer server = ServerFixture.server();
        MDSPolledNode down = new MDSPolledNode(equipment("radio.invalid", false), "radio.invalid");
        MDSPolledNode back = new MDSPolledNode(equipment("127.0.9.2", false), "127.0.9.2");
        back.setStatus((byte) 2);                       // was down in the last cycle
        Vector nodes = new Vector();
        nodes.add(down);
        nodes.add(back);
        // The receiver is bound before polling, so the link traps the cycle sends are not lost.
        try (DatagramSocket receiver = new DatagramSocket(new InetSocketAddress("127.0.0.1", ServerFixture.TRAP_DESTINATION_PORT))) {
            receiver.setSoTimeout(10000);
            assertEquals(1, server.getPollThread().pollNodeStatus(nodes, 500));
            assertEquals("NotAlive", operatingState(down.getEquipmentId()));
            assertEquals("Alive", operatingState(back.getEquipmentId()));
            java.util.Map<String, Integer> nGeneric = new java.util.HashMap<String, Integer>();
            // The two traps can arrive in either order, so each is keyed by its first variable
            // binding, the node's address.
            for (PDUv1 trap : new PDUv1[] { trap(receiver), trap(receiver) })
                nGeneric.put(trap.get(0).getVariable().toString(), trap.getGenericTrap());
            assertEquals(2, (int) nGeneric.get("radio.invalid"));     // SNMPv1 linkDown
            assertEquals(3, (int) nGeneric.get("127.0.9.2"));         // linkUp
            receiver.setSoTimeout(1500);
            assertEquals(1, server.getPollThread().pollNodeStatus(nodes, 500));     // still down: no second linkDown
            // fail sits inside the try, and its AssertionError is not a SocketTimeoutException, so
            // only a silent socket lets the test pass.
            try { fail("trap " + trap(receiver).getGenericTrap()); } catch (java.net.SocketTimeoutException e) { }
        }
    }

    /**
     * Decodes an SNMPv1 message by hand: the sequence header, version and community are skipped,
     * then the PDU is read. Datagrams longer than 2048 bytes are cut short.
     */
    static PDUv1 trap(DatagramSocket receiver) throws Exception
    {
        DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
        receiver.receive(p);
        BERInputStream ber = new BERInputStream(ByteBuffer.wrap(p.getData(), 0, p.getLength()));
        BER.decodeHeader(ber, new BER.MutableByte());
        new Integer32().decodeBER(ber);
        new OctetString().decodeBER(ber);
        PDUv1 pdu = new PDUv1();
        pdu.decodeBER(ber);
        return pdu;
    }
}
