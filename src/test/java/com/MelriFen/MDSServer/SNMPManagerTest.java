package com.MelriFen.MDSServer;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import snmp.SNMPInteger;
import standin.RadioStandIn;

/** The SNMP requests the node classes make, through SNMPManager, against an agent on 127.0.0.40. */
public class SNMPManagerTest
{
    static RadioStandIn host;

    @BeforeClass
    public static void start() throws Exception
    {
        host = new RadioStandIn("127.0.0.40", ServerFixture.ROOT + "/stubs/radios/mib2-host.txt");
    }

    @AfterClass
    public static void stop()
    {
        host.close();
    }

    @Test
    public void getSetAndWalk()
    {
        // Counted before any request so the check at the end sees only descriptors these requests
        // leave open; reading /proc/self/fd ties the test to Linux.
        int nFiles = new java.io.File("/proc/self/fd").list().length;
        SNMPManager snmp = new SNMPManager("127.0.0.40", "public");
        assertArrayEquals(new String[] { host.get("1.3.6.1.2.1.1.5.0"), "72" },
                          snmp.getMibEntry(new String[] { "1.3.6.1.2.1.1.5.0", "1.3.6.1.2.1.1.7.0" }));
        assertEquals(0, snmp.getMibEntry("1.3.6.1.2.1.99.0").length);         // an error status gives nothing

        assertEquals(1, snmp.setMibEntry("1.3.6.1.2.1.1.7.0", new SNMPInteger(76)));
        assertEquals("76", snmp.getMibEntry("1.3.6.1.2.1.1.7.0")[0]);

        // one column, then two columns stepped together row by row
        assertArrayEquals(new String[] { "lo", "eth0" }, snmp.retrieveMIBTable("1.3.6.1.2.1.2.2.1.2"));
        assertArrayEquals(new String[] { "1", "lo", "2", "eth0" },
                          snmp.retrieveMIBTable(new String[] { "1.3.6.1.2.1.2.2.1.1", "1.3.6.1.2.1.2.2.1.2" }));

        assertEquals(0, new SNMPManager("127.0.0.41", "public").getMibEntry("1.3.6.1.2.1.1.5.0").length);
        for (int i = 0; i < 20; i++) snmp.getMibEntry("1.3.6.1.2.1.1.5.0");
        // Twenty more requests must not add twenty descriptors; the margin of 10 allows for a few
        // opened elsewhere meanwhile.
        assertTrue(new java.io.File("/proc/self/fd").list().length < nFiles + 10);      // each request's socket closed
    }
}
