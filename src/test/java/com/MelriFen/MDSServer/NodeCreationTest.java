package com.MelriFen.MDSServer;

import static org.junit.Assert.*;

import com.MelriFen.MDSServer.Nodes.ManagedNode;

import org.junit.Test;

/** J1: a node object of the right class for each radio family in the Equipment table. */
public class NodeCreationTest
{
    /**
     * Inserts one Equipment row with SNMP on and keep-alive, performance polling and watch off.
     * The communities are "rd" and "wr" followed by the category.
     */
    static void equipment(String sIp, int nCategory, String sModel, int nRole)
    {
        ServerFixture.sql("insert into Equipment (UnitID, DNSName, IPAddress, Category, Model, Role, SerialNumber, "
            + "SNMPEnabled, ReadCommunity, WriteCommunity, KeepAlivePoll, PerformancePoll, OnWatch) values ("
            + (sIp.contains("::") ? sIp.substring(sIp.indexOf("::") + 2) : "0") + ", 'n"
            + sIp + "', '" + sIp + "', " + nCategory + ", '" + sModel + "', " + nRole + ", '" + 1000 + nCategory
            + "', true, 'rd" + nCategory + "', 'wr" + nCategory + "', false, false, false)");
    }

    @Test
    public void eachFamilyBecomesItsNodeClass() throws Exception
    {
        MDSServer server = ServerFixture.server();
        String[][] rows = {
            { "127.1.0.1", "2", "iNET 900", "5", "iNetAPNode" },
            { "127.1.0.2", "2", "iNET 900", "2", "iNetStaNode" },
            { "127.1.0.3", "1", "LEDR 900", "0", "ledrNode" },
            { "127.1.0.4", "7", "GateNET", "0", "gateNet" },
            { "127.1.0.5", "10", "entraNET", "5", "entraNetAPNode" },
            { "127.1.0.5::3", "10", "entraNET", "2", "entraNetRemNode" },
            { "127.1.0.4:1:7", "5", "9710", "0", "x710Node" },
            { "127.1.0.4:1:8", "5", "4710", "0", "x710Node" },
            { "127.1.0.4:1:9", "5", "4790", "0", "x790Node" },
            { "127.1.0.4:1:10", "5", "9810", "0", "x810Node" },
            { "127.1.0.4:1:11", "5", "TransNET", "0", "transNetNode" },
            { "127.1.0.6", "0", "host", "0", "GenericIPNode" } };
        for (String[] row : rows)
            equipment(row[0], Integer.parseInt(row[1]), row[2], Integer.parseInt(row[3]));
        server.createRadioObjects();
        for (String[] row : rows) {
            ManagedNode node = server.getRadioObject(row[0]);
            // The address is the failure message, so a mismatch names the row that failed.
            assertEquals(row[0], row[4], node.getClass().getSimpleName());
        }
        // the row's communities reach the node's SNMP requests
        assertEquals("rd2", new SNMPManager(server.getRadioObject("127.1.0.1")).getReadCommunity());
        assertEquals("wr2", new SNMPManager(server.getRadioObject("127.1.0.1")).getWriteCommunity());
        // discovery keeps an entraNET AP's system description as its serial number
        ServerFixture.sql("update Equipment set SerialNumber = 'MDS entraNET 900 AP' where IPAddress = '127.1.0.5'");
        // The objects are rebuilt after the serial number changes; the node must still carry its
        // row's read community.
        server.createRadioObjects();
        assertEquals("rd10", server.getRadioObject("127.1.0.5").getReadCommunity());
    }
}
