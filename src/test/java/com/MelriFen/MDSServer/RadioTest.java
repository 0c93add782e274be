package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSHierarchyNode;
import com.MelriFen.MDS.MDSNetworkNode;
import com.MelriFen.MDS.MDSPerformanceRqst;
import com.MelriFen.MDSServer.Nodes.entraNetRemNode;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.RadioStandIn;

/** J6 discovery (44) and SNMP poll (46), J7 GateNET and entraNET lists (49-52), J9 performance (53, 54, 57),
 *  against radio stand-ins on 127.0.0.2-7. */
public class RadioTest
{
    /**
     * FILES[i] is served on 127.0.0.(i+2), so radios[4] is the LEDR on .6 and radios[5] the MIB-II
     * host on .7.
     */
    static RadioStandIn[] radios = new RadioStandIn[6];
    static final String[] FILES = { "inet-ap", "inet-remote", "gatenet", "entranet-ap", "ledr", "mib2-host" };

    @BeforeClass
    public static void start() throws Exception
    {
        for (int i = 0; i < radios.length; i++)
            radios[i] = new RadioStandIn("127.0.0." + (i + 2), ServerFixture.ROOT + "/stubs/radios/" + FILES[i] + ".txt");
    }

    @AfterClass
    public static void stop()
    {
        for (RadioStandIn radio : radios)
            radio.close();
    }

    /** Command 44 as the client sends it: the address, SNMP timeout and retries. */
    static MDSCommandAttributes discovery(String sAddress) throws Exception
    {
        MDSCommandAttributes obj = command(44);
        obj.sIO = sAddress;
        obj.nSubCommand = 2000;
        obj.nReturnID = 1;
        return answer(obj);
    }

    static MDSNetworkNode discover(String sAddress) throws Exception
    {
        MDSCommandAttributes a = discovery(sAddress);
        assertEquals(a.sMessage, 1, a.nReturnID);
        return (MDSNetworkNode) a.sIO;
    }

    /**
     * Sends only the command number and sIO, leaving the other fields at command's defaults.
     */
    static MDSCommandAttributes ask(int nCommand, Object io) throws Exception
    {
        MDSCommandAttributes obj = command(nCommand);
        obj.sIO = io;
        return answer(obj);
    }

    static MDSPerformanceRqst perf(String sAddress, int nIndex)
    {
        MDSPerformanceRqst r = new MDSPerformanceRqst();
        r.ipAddr = sAddress;
        r.index = nIndex;
        return r;
    }

    @Test
    public void discoveryStoresEachFamilyAsItsNodeClass() throws Exception
    {
        MDSServer server = ServerFixture.server();
        String[][] rows = {     // address, category, role, node class
            { "127.0.0.2", "2", "5", "iNetAPNode" },
            { "127.0.0.3", "2", "1", "iNetStaNode" },
            { "127.0.0.6", "1", "0", "ledrNode" },
            { "127.0.0.4", "7", "0", "gateNet" },
            { "127.0.0.4:1:11", "5", "0", "x710Node" },
            { "127.0.0.4:1:12", "5", "0", "x790Node" },
            { "127.0.0.4:2:21", "5", "0", "x810Node" },
            { "127.0.0.4:1:13", "5", "0", "transNetNode" },
            { "127.0.0.5", "10", "5", "entraNetAPNode" },
            { "127.0.0.5::101", "10", "3", "entraNetRemNode" },
            { "127.0.0.7", "0", "0", "GenericIPNode" } };
        for (String[] row : rows) {
            // Each discovery also stores the node; its Category column must match the discovered
            // category.
            MDSNetworkNode node = discover(row[0]);
            assertEquals(row[0], node.sIPAddress);
            assertEquals(row[0], Integer.parseInt(row[1]), node.nCategory);
            assertEquals(row[0], Integer.parseInt(row[2]), node.nRole);
            assertEquals(row[0], row[3], server.getRadioObject(row[0]).getClass().getSimpleName());
            ResultSet r = (ResultSet) ServerFixture.sql("select Category from Equipment where IPAddress = '" + row[0] + "'");
            assertTrue(row[0], r.next());
            assertEquals(row[0], node.nCategory, r.getInt(1));
        }
        // a legacy radio is named and modelled from the GateNET's radio table (type 1 = 9710)
        MDSNetworkNode legacy = discover("127.0.0.4:1:11");
        assertEquals("9710", legacy.sModel);
        // A legacy radio's name is its model and unit id joined by a dash.
        assertEquals("9710-11", legacy.sName);
        assertEquals(11, legacy.lUnitId);
        // An entraNET remote is reached through its access point's address, the part before "::".
        assertEquals("127.0.0.5", ((entraNetRemNode) server.getRadioObject("127.0.0.5::101")).getSnmpIpAddress());
        // A plain host's serial number is its sysDescr.
        assertEquals(radios[5].get("1.3.6.1.2.1.1.1.0"), discover("127.0.0.7").sSerialNumber);

        MDSCommandAttributes a = discovery("radio.invalid");
        assertEquals(-1, a.nReturnID);
        assertEquals("radio.invalid is not a valid IP address, and is not a known DNS host name.", a.sMessage);
        assertEquals(-3, discovery(null).nReturnID);
        assertEquals(0, discovery("127.0.0.4:3:99").nReturnID);      // no such unit on the GateNET
        MDSCommandAttributes obj = command(44);
        obj.sIO = "127.0.0.4:2:22";
        obj.nSubCommand = 2000;
        obj.nReturnID = 1;
        obj.sMessage = "x".repeat(300);                             // longer than Equipment.DNSName holds
        // A name too long for the column must not be answered as a success.
        assertNotEquals(1, answer(obj).nReturnID);
    }

    @Test
    public void pollSnmpAnswersTheMib2SystemValues() throws Exception
    {
        discover("127.0.0.7");
        MDSCommandAttributes a = ask(46, "127.0.0.7");
        assertEquals(1, a.nReturnID);
        String[] oids = { "1.3.6.1.2.1.1.1.0", "1.3.6.1.2.1.1.4.0", "1.3.6.1.2.1.1.6.0", "1.3.6.1.2.1.1.2.0" };
        for (int i = 0; i < oids.length; i++)
            assertEquals(radios[5].get(oids[i]), ((String[]) a.sIO)[i]);
        assertEquals(0, ask(46, "127.0.0.99").nReturnID);           // not in the database
        PollTest.equipment("127.0.0.46", false);                   // in the database, silent
        NodeCreationTest.equipment("127.0.0.47", 10, "entraNET", 5); // an entraNET AP, silent
        ServerFixture.server().createRadioObjects();
        MDSCommandAttributes obj = command(46);
        obj.sIO = "127.0.0.46";
        obj.nReturnID = 1;                                          // the client's retry count
        assertEquals(0, answer(obj).nReturnID);
        // A silent entraNET access point answers -1.
        assertEquals(-1, ask(52, "127.0.0.47").nReturnID);
    }

    @Test
    public void gateNetListsItsNetworksRadiosAndAlarmStates() throws Exception
    {
        discover("127.0.0.4");
        discover("127.0.0.4:1:12");
        Object[] nets = (Object[]) ask(50, "127.0.0.4").sIO;
        assertEquals(5, nets.length);
        assertArrayEquals(new String[] { "1", "3", "Pipeline North", "1", "1", "1" }, (String[]) nets[0]);

        MDSCommandAttributes a = ask(49, "127.0.0.4");
        assertEquals(1, a.nReturnID);
        Object[] radioRows = (Object[]) a.sIO;
        assertArrayEquals(new String[] { "1", "11", "Well 7 RTU", "1", "0", "1" }, (String[]) radioRows[0]);
        assertArrayEquals(new String[] { "2", "21", "Valve vault 9", "1", "0", "3" }, (String[]) radioRows[3]);
        assertEquals(5, radioRows.length);                             // network 2's radios stay on network 2
        assertEquals("2", ((String[]) radioRows[4])[0]);
        MDSCommandAttributes obj = command(49);
        obj.sIO = "127.0.0.4";
        // Here nDbError carries the network number, not an error.
        obj.nDbError = 2;                                           // network 2 selected
        radioRows = (Object[]) answer(obj).sIO;
        // Only network 2's radios, units 21 and 22, are listed.
        assertArrayEquals(new String[] { "21", "22" }, new String[] { ((String[]) radioRows[0])[1], ((String[]) radioRows[1])[1] });
        assertEquals(-2, ask(49, "127.0.0.99").nReturnID);          // no GateNET there
        assertEquals(-2, ask(50, "127.0.0.99").nReturnID);

        // State and RSSI are set directly in the table, so command 51 must report them from
        // Equipment.
        ServerFixture.sql("update Equipment set AlarmState = 1, RSSI = -80 where IPAddress = '127.0.0.4:1:12'");
        PollTest.equipment("127.0.0.45", false);                   // a host, not on the GateNET
        a = ask(51, "127.0.0.4");
        assertEquals(1, a.nReturnID);
        boolean bFound = false;
        for (MDSHierarchyNode n : (MDSHierarchyNode[]) a.sIO)
            if (n.sIpAddress.equals("127.0.0.45"))
                fail("51 listed 127.0.0.45");
            else if (n.sIpAddress.equals("127.0.0.4:1:12")) {
                assertEquals(1, n.nAlarmState);
                assertEquals(-80, n.RSSI, 0);
                bFound = true;
            }
        assertTrue(bFound);
        // An address with too few parts answers -3.
        assertEquals(-3, ask(51, "127.0").nReturnID);
    }

    @Test
    public void entraNetAccessPointListsItsRemotes() throws Exception
    {
        discover("127.0.0.5");
        MDSCommandAttributes a = ask(52, "127.0.0.5");
        assertEquals(1, a.nReturnID);
        // One row per remote, in the access point's order, with the unit id first.
        assertArrayEquals(new Object[] { new String[] { "101", "2", "2" }, new String[] { "102", "2", "1" },
                                         new String[] { "103", "1", "1" } }, (Object[]) a.sIO);
        discover("127.0.0.4");
        assertEquals(-3, ask(52, "127.0.0.4").nReturnID);           // a GateNET is not an entraNET AP
        assertEquals(-2, ask(52, "127.0.0.99").nReturnID);
    }

    @Test
    public void interfaceCountersRadioStatisticsAndEquipmentInformation() throws Exception
    {
        discover("127.0.0.6");
        discover("127.0.0.5::101");
        String[] all = (String[]) ask(53, perf("127.0.0.6", 0)).sIO;
        assertEquals(3 * 14, all.length);                           // ifIndex .. ifOutErrors, row by row
        // The second value of the first row is ifDescr.
        assertEquals("Ethernet management port", all[1]);
        String[] row = (String[]) ask(53, perf("127.0.0.6", 2)).sIO;
        assertEquals(14, row.length);
        // The fourth value is ifInOctets, column 10, of interface 2. The 14 values are therefore a
        // selection of columns, not columns 1 to 14.
        assertEquals(radios[4].get("1.3.6.1.2.1.2.2.1.10.2"), row[3]);

        MDSCommandAttributes a = ask(54, perf("127.0.0.6", 0));     // RSSI, SNR, output power, temperature
        assertEquals(1, a.nReturnID);
        // Output power comes before temperature here, the reverse of the PerfStats column order.
        assertArrayEquals(new String[] { "-58", "33", "30", "41" }, (String[]) a.sIO);
        // An entraNET remote answers only two values, the second with a decimal part.
        assertArrayEquals(new String[] { "-77", "27.0" }, (String[]) ask(54, perf("127.0.0.5::101", 0)).sIO);

        // 57: the last RSSI each radio reported; 0 for a host that is not a radio
        Integer[] rssi = (Integer[]) ask(57, new String[] { "127.0.0.6", "127.0.0.5::101", "127.0.0.7" }).sIO;
        assertArrayEquals(new Integer[] { -58, -77, 0 }, rssi);
    }
}
