package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.Trap.MDSAlert;
import com.MelriFen.MDSServer.Trap.MibCompiler;
import com.MelriFen.MDSServer.Trap.TrapListenerTrapTracker;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import sck.Message;
import sck.Oid;
import sck.Timeticks;
import sck.Trap;
import sck.VarList;
import standin.TrapTrackerStandIn;

/** J11 alert configuration, J13 trap handling (TrapManager=1), J14 Trap Tracker relay; alert matching and generic names. */
public class TrapTest
{
    static void send(PDU pdu, int nVersion, String sFrom, String sTo) throws Exception
    {
        // Binding to sFrom on port 0 makes the trap's source address the agent's loopback address;
        // each call opens and closes its own session.
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(sFrom + "/0")));
        CommunityTarget target = new CommunityTarget(new UdpAddress(sTo), new OctetString("public"));
        target.setVersion(nVersion);
        snmp.send(pdu, target);
        snmp.close();
    }

    static PDUv1 v1Trap(String sAgent, int nGeneric)
    {
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(new OID("1.3.6.1.6.3.1.1.5"));
        pdu.setGenericTrap(nGeneric);
        pdu.setAgentAddress(new IpAddress(sAgent));
        // Varbind 0 is ifIndex carrying the agent's address as text; the tests that check own
        // traps replace it.
        pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1"), new OctetString(sAgent)));
        return pdu;
    }

    /** Trap_Details rows of an agent by command 73, 11 fields a row (severity ... description), newest first. */
    static Vector history(String sAgent) throws Exception
    {
        // sUser carries the agent address and the date 2000-01-01 takes in every row; 11 fields a
        // row, so 22 entries are two rows and 66 are six.
        MDSCommandAttributes obj = command(73);
        obj.sUser = sAgent;
        obj.sIO = new String[] { "2000-01-01" };
        return (Vector) answer(obj).sIO;
    }

    /** The next trap the server forwards to the client's trap port about sAgent. */
    static MDSTrapInfo receive(DatagramSocket client, String sAgent) throws Exception
    {
        // 65536 bytes hold any datagram; traps about other agents, from other tests on the same
        // server, are skipped. The caller's socket timeout bounds the wait.
        DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
        MDSTrapInfo info;
        do {
            client.receive(p);
            info = (MDSTrapInfo) new ObjectInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength())).readObject();
        } while (!info.sAgentAddress.equals(sAgent));
        return info;
    }

    @Test
    public void trapIsAlertedByEmailLoggedAndSentToTheClient() throws Exception
    {
        MDSServer server = ServerFixture.server();
        NodeCreationTest.equipment("127.1.2.1", 2, "iNET 900", 5);
        // The equipment row is registered first so the server builds a radio object for 127.1.2.1.
        server.createRadioObjects();
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.setUser("ops@localhost", "ops", "secret");
        smtp.start();
        // The system property points the server's mail at GreenMail's test port; user ops/secret
        // serves the alert that logs in.
        System.setProperty("mail.smtp.port", "" + ServerSetupTest.SMTP.getPort());
        // A 300-character varbind value, asserted below to be logged whole.
        String sLong = String.join("", Collections.nCopies(30, "0123456789"));
        try (DatagramSocket client = new DatagramSocket(new InetSocketAddress("127.0.0.1", 34150))) {
            client.setSoTimeout(20000);
            MDSCommandAttributes obj = command(64);
            // E-mail row fields: alert name, to, from, subject, SMTP host, login flag, login user
            // and password.
            obj.sIO = new Vector(Arrays.asList("all", "ops@localhost", "mds@localhost", "MDS trap", "127.0.0.1", "false", "", ""));
            assertEquals(1, answer(obj).nReturnID);
            obj = command(71);
            // Generic 7 with source and trap -All- matches every trap.
            obj.sIO = new Vector(Arrays.asList("all", "-All-", "7", "", "-All-", "-All-", "No", "Yes"));
            assertEquals(1, answer(obj).nReturnID);
            obj = command(76);
            obj.sUser = "all";
            // Field 4 of the e-mail row read back by command 76 is the SMTP host.
            assertEquals("127.0.0.1", ((Vector) answer(obj).sIO).get(4));
            obj = command(72);
            obj.sIO = new Vector(Arrays.asList("all"));
            assertEquals(Arrays.asList("all", "-All-", "7"), ((Vector) answer(obj).sIO).subList(0, 3));
            obj = command(64);                                  // a linkDown alert with SMTP login, after "all"
            obj.sIO = new Vector(Arrays.asList("login", "ops@localhost", "mds@localhost", "MDS login", "127.0.0.1", "true", "ops", "secret"));
            assertEquals(1, answer(obj).nReturnID);
            obj = command(71);
            // Generic 3 matches only linkDown, as the server numbers SNMPv1 generic traps from
            // one.
            obj.sIO = new Vector(Arrays.asList("login", "-All-", "3", "", "-All-", "-All-", "No", "Yes"));
            assertEquals(1, answer(obj).nReturnID);

            // SNMPv1 generic 2 is linkDown; it is logged as 3(linkDown).
            send(v1Trap("127.1.2.1", 2), SnmpConstants.version1, "127.1.2.1", "127.0.0.1/162");   // linkDown as MDSPollThread sends it
            assertEquals("linkDown", receive(client, "127.1.2.1").sEnterpriseOid);
            PDU v2 = new PDU();
            v2.setType(PDU.TRAP);
            // 100 ticks are one second, shown as 0:00:01.00.
            v2.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
            v2.add(new VariableBinding(SnmpConstants.snmpTrapOID, SnmpConstants.linkUp));
            v2.add(new VariableBinding(SnmpConstants.snmpTrapEnterprise, SnmpConstants.linkUp));
            v2.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.2.1"), new OctetString(sLong)));
            send(v2, SnmpConstants.version2c, "127.1.2.1", "127.0.0.1/162");
            MDSTrapInfo info = receive(client, "127.1.2.1");
            assertEquals("linkUp", info.sEnterpriseOid);
            assertEquals("0:00:01.00", info.sSysUpTime);
            // Three mails: linkDown to "all" and "login", then linkUp to "all" only.
            assertTrue(smtp.waitForIncomingEmail(10000, 3));    // linkUp's without login after linkDown's with it
            assertEquals("MDS trap", smtp.getReceivedMessages()[0].getSubject());
            assertEquals("MDS login", smtp.getReceivedMessages()[1].getSubject());
            assertTrue(((String) smtp.getReceivedMessages()[2].getContent()).contains("linkUp"));
            Vector rows = history("127.1.2.1");
            assertEquals(22, rows.size());
            // Each row is found by its version field, which sits 3 fields after the severity; the
            // trap name is at +6, the generic at +7 and the varbinds at +10.
            int nV1 = rows.indexOf("SNMPv1") - 3, nV2 = rows.indexOf("SNMPv2") - 3;
            assertEquals(Arrays.asList("CRITICAL", "linkDown", "3(linkDown)"), Arrays.asList(rows.get(nV1), rows.get(nV1 + 6), rows.get(nV1 + 7)));
            assertEquals(Arrays.asList("CLEAR CRITICAL", "linkUp", "2"), Arrays.asList(rows.get(nV2), rows.get(nV2 + 6), rows.get(nV2 + 9)));
            // Varbinds are logged as "oid = value;" with snmpTrapOID first; sysUpTime and
            // snmpTrapEnterprise are left out.
            assertEquals("1.3.6.1.6.3.1.1.4.1.0 = 1.3.6.1.6.3.1.1.5.4;1.3.6.1.2.1.2.2.1.2.1 = " + sLong + ";", rows.get(nV2 + 10));

            // Indexed by SNMPv1 generic number; index 1 is not sent.
            String[] names = { "coldStart", "", "linkDown", "linkUp" };
            for (int nGeneric : new int[] { 0, 2, 3 }) {      // the radio's own traps, ifIndex 2 in varbind 0
                PDUv1 own = v1Trap("127.1.2.1", nGeneric);
                own.set(0, new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1"), new Integer32(2)));
                send(own, SnmpConstants.version1, "127.1.2.1", "127.0.0.1/162");
                assertEquals(names[nGeneric], receive(client, "127.1.2.1").sGenericTrap);
            }
            obj = command(70);                                  // the alert's e-mail row is deleted
            obj.sIO = new Vector(Arrays.asList("all"));
            assertEquals(1, answer(obj).nReturnID);
            send(v1Trap("127.1.2.1", 0), SnmpConstants.version1, "127.1.2.1", "127.0.0.1/162");
            assertEquals("coldStart", receive(client, "127.1.2.1").sGenericTrap);
            // 7 = the first 3 + coldStart 1 + linkDown 2 + linkUp 1; the last coldStart, after the
            // e-mail row is gone, sends none.
            assertEquals(7, smtp.getReceivedMessages().length);
        }
        finally {
            smtp.stop();
        }
        // Six rows of 11 fields: linkDown, linkUp, the three own traps and the last coldStart.
        assertEquals(66, history("127.1.2.1").size());      // all six logged
    }

    @Test
    public void trapRelayedByTrapTrackerIsLoggedWithItsGenericName() throws Exception
    {
        MDSServer server = ServerFixture.server();
        NodeCreationTest.equipment("127.1.2.2", 2, "iNET 900", 5);
        server.createRadioObjects();
        Thread tracker = new Thread(new TrapTrackerStandIn("127.0.0.1", 16162));
        tracker.setDaemon(true);
        tracker.start();
        server.trapListener.startTrapTrackerListener();
        Vector rows = new Vector();
        for (int i = 0; i < 40 && rows.isEmpty(); i++) {     // until the listener has connected
            send(v1Trap("127.1.2.2", 2), SnmpConstants.version1, "127.0.0.1", "127.0.0.1/16162");   // SNMPv1 linkDown
            Thread.sleep(500);
            rows = history("127.1.2.2");
        }
        // Fields 6 and 7 of the first row are the trap name and the generic number with its name.
        assertEquals(Arrays.asList("linkDown", "3(linkDown)"), rows.subList(6, 8));
        assertEquals("1.3.6.1.2.1.2.2.1.1 = 127.1.2.2;", rows.get(10));
    }

    @Test
    public void alertMatchesSourceGenericTrapAndVarbinds()
    {
        // The same trap with and without a varbind, to tell varbind matching from the other rules.
        MDSTrapInfo withVb = new MDSTrapInfo(), noVb = new MDSTrapInfo();
        for (MDSTrapInfo info : new MDSTrapInfo[] { withVb, noVb }) {
            info.sAgentAddress = "127.1.2.9";
            info.nGenericTrap = 3;
            info.sEnterpriseOid = "linkDown";
        }
        MDSVarBind vb = new MDSVarBind();
        vb.sOID = "ifIndex";
        vb.sVar = "5";
        withVb.vVarBinds.add(vb);
        // source, generic, trap, varbind match, fires for withVb, for noVb
        String[][] cases = {
            { "-All-", "7", "-All-", "", "true", "true" },
            { "-All-", "7", "-All-", "-All-", "true", "true" },
            { "127.1.2.9", "3", "linkDown", "ifIndex", "true", "false" },
            { "127.1.2.9", "3", "LINKDOWN", "5", "true", "false" },
            { "127.1.2.8", "7", "-All-", "", "false", "false" },
            { "-All-", "4", "-All-", "", "false", "false" },
            { "-All-", "7", "linkUp", "", "false", "false" },
            { "-All-", "7", "-All-", "ifDescr", "false", "false" } };
        for (String[] c : cases) {
            List<MDSTrapInfo> fired = new ArrayList<MDSTrapInfo>();
            // Per the table: an empty or -All- varbind match, and generic 7, match anything; a
            // varbind name or value needs a varbind; trap names compare ignoring case.
            // processAlert only records which traps fired.
            MDSAlert alert = new MDSAlert(null, "a", c[0], Integer.parseInt(c[1]), "", c[2], c[3], false, true) {
                public void processAlert(MDSTrapInfo info) { fired.add(info); }
            };
            alert.compareTrap(withVb);
            alert.compareTrap(noVb);
            assertEquals(Arrays.toString(c), Boolean.parseBoolean(c[4]), fired.contains(withVb));
            assertEquals(Arrays.toString(c), Boolean.parseBoolean(c[5]), fired.contains(noVb));
        }
    }

    @Test
    public void relayedGenericTrapsAreNumberedFromOne()
    {
        MibCompiler mibs = new MibCompiler(new java.io.File(ServerFixture.ROOT, "myMibs.mds").getPath());
        TrapListenerTrapTracker listener = new TrapListenerTrapTracker(new ThreadGroup("t"), "t", 0, null, "127.0.0.1", null, mibs);
        String[] names = { "coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure", "", "enterpriseSpecific" };
        // Generic 5 is not sent; 6 stays 6 after numbering from one.
        for (int nV1 : new int[] { 0, 1, 2, 3, 4, 6 }) {      // SNMPv1 numbers; egpNeighborLoss (5) has none here
            Trap trap = new Trap(new Oid("1.3.6.1.6.3.1.1.5"), null, new sck.Integer(nV1), new sck.Integer(0), new Timeticks(0), new VarList(new Vector()));
            MDSTrapInfo info = listener.parseMessage(new Message(new sck.OctetString("public"), trap), "127.0.0.1");
            // SNMPv1 n becomes n + 1, capped at 6: 4 gives 5, 6 gives 6.
            assertEquals(Math.min(nV1 + 1, 6), info.nGenericTrap);
            assertEquals(names[nV1], info.sGenericTrap);
        }
        Vector vbs = new Vector(Arrays.asList(new sck.Var(new Oid("1.3.6.1.2.1.1.1.0"), new sck.OctetString("1.3.6.1.2.1.1.1.0=iNET, rev 4"))));
        Trap trap = new Trap(new Oid("1.3.6.1.6.3.1.1.5"), null, new sck.Integer(2), new sck.Integer(0), new Timeticks(0), new VarList(vbs));
        // The value "1.3.6.1.2.1.1.1.0=iNET, rev 4" is cut at its comma, so varbind 1 gets " rev
        // 4" with its leading space.
        MDSTrapInfo info = listener.parseMessage(new Message(new sck.OctetString("public"), trap), "127.0.0.1");    // a value with a comma
        assertEquals(" rev 4", ((MDSVarBind) info.vVarBinds.get(1)).sVar);
    }
}
