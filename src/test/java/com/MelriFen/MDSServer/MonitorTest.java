package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSAvailData;
import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSPerfData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.RadioStandIn;

/** J16 one performance poll cycle (PerfStats, NetAvail) and J8 history commands 47, 48 and 56. */
public class MonitorTest
{
    static final String AP = "127.0.0.20", REMOTE = "127.0.0.21", LEDR = "127.0.0.22", GATENET = "127.0.0.23";
    static RadioStandIn[] radios = new RadioStandIn[0];
    static String sToday;
    static MDSMonitorThread monitor;

    @BeforeClass
    public static void pollOnce() throws Exception
    {
        MDSServer server = ServerFixture.server();
        String sDir = ServerFixture.ROOT + "/stubs/radios/";
        // the access point's data file lists its associated remote at 127.0.0.3
        Files.writeString(Path.of("inet-ap-20.txt"), Files.readString(Path.of(sDir + "inet-ap.txt")).replace("a 127.0.0.3", "a " + REMOTE));
        radios = new RadioStandIn[] { new RadioStandIn(AP, "inet-ap-20.txt"), new RadioStandIn(REMOTE, sDir + "inet-remote.txt"),
            new RadioStandIn(LEDR, sDir + "ledr.txt"), new RadioStandIn(GATENET, sDir + "gatenet.txt") };
        NodeCreationTest.equipment(AP, 2, "iNET 900", 5);
        NodeCreationTest.equipment(REMOTE, 2, "iNET 900", 1);
        NodeCreationTest.equipment(LEDR, 1, "LEDR 900", 0);
        NodeCreationTest.equipment(GATENET, 7, "GateNET", 0);
        NodeCreationTest.equipment(GATENET + ":1:11", 5, "9710", 0);
        // '_' matches exactly one character, so the .90 and .91 stations and the ':1:11' unit are
        // not switched on here.
        ServerFixture.sql("update Equipment set PerformancePoll = true where IPAddress like '127.0.0.2_'");
        ServerFixture.sql("update Equipment set PartnerID = '" + AP + "' where IPAddress = '" + REMOTE + "'");
        NodeCreationTest.equipment("127.0.0.90", 2, "iNET 900", 1);      // two stations of an access point not here
        NodeCreationTest.equipment("127.0.0.91", 2, "iNET 900", 1);
        // These stations' partner has no Equipment row; the poll cycle must still write no
        // NetAvail rows for them.
        ServerFixture.sql("update Equipment set PartnerID = '127.0.9.9' where IPAddress like '127.0.0.9_'");
        server.createRadioObjects();
        // the server's own monitor thread, once its start-up cycle is over
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof MDSMonitorThread) monitor = (MDSMonitorThread) t;
        // Waits at most 60 s (600 × 100 ms) for end to become non-zero, so the explicit polls
        // below do not overlap the monitor's start-up cycle.
        for (int i = 0; i < 600 && monitor.end == 0; i++)
            Thread.sleep(100);
        // This is the day the history commands below ask for, taken just before the rows are
        // written.
        sToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        monitor.pollPerfStats();
        monitor.pollNetAvail();
    }

    @AfterClass
    public static void stopRadios()
    {
        for (RadioStandIn r : radios) r.close();
    }

    static String perfStats(String sIp) throws Exception
    {
        ResultSet r = (ResultSet) ServerFixture.sql("select RSSI, SNR, Temperature, TxPower from PerfStats where IPAddress = '" + sIp + "'");
        assertTrue(sIp, r.next());
        // The four values are joined with spaces so that one assertEquals compares them all;
        // getDouble prints, for example, -58.0.
        return r.getDouble(1) + " " + r.getDouble(2) + " " + r.getDouble(3) + " " + r.getDouble(4);
    }

    @Test
    public void pollCycleFillsPerfStatsAndNetAvail() throws Exception
    {
        assertEquals("-58.0 33.0 41.0 30.0", perfStats(LEDR));
        assertEquals("-71.0 26.0 -127.0 30.0", perfStats(REMOTE));
        assertEquals("-78.0 28.0 35.0 37.0", perfStats(GATENET + ":1:11"));          // RSSI byte 178
        MDSCommandAttributes obj = command(57);
        obj.sIO = new String[] { GATENET + ":1:11" };
        // Command 57 answers the last RSSI as an Integer, and it must agree with the PerfStats
        // row.
        assertArrayEquals(new Integer[] { -78 }, (Integer[]) answer(obj).sIO);
        ResultSet r = (ResultSet) ServerFixture.sql("select Nodes, Availability from NetAvail where ObjType = 'A' and ObjName = '" + AP + "'");
        assertTrue(r.next());
        assertEquals(2, r.getInt(1));                   // the access point and its one remote
        assertEquals(1.0, r.getDouble(2), 0);
        r = (ResultSet) ServerFixture.sql("select Nodes from NetAvail where ObjType = 'N' and ObjName = 'Inet Network'");
        assertTrue(r.next());
        // The network total counts at least the access point and its remote; other iNET rows in
        // the shared database can add more.
        assertTrue(r.getInt(1) >= 2);
        r = (ResultSet) ServerFixture.sql("select count(*) from NetAvail where ObjName like '127.0.0.9_'");
        assertTrue(r.next());
        assertEquals(0, r.getInt(1));
    }

    @Test
    public void historyCommandsAnswerFromTheTables() throws Exception
    {
        MDSCommandAttributes obj = command(56);
        obj.sUser = LEDR;
        // A single start date, with null in the end slot.
        obj.sIO = new String[] { sToday, null };
        MDSCommandAttributes a = answer(obj);
        assertEquals(a.sMessage, 1, a.nReturnID);
        MDSPerfData p = ((MDSPerfData[]) a.sIO)[0];
        assertEquals(LEDR + " -58.0 41.0", p.IPAddress + " " + p.RSSI + " " + p.Temperature);

        obj = command(47);
        obj.sIO = new String[] { sToday, null };
        a = answer(obj);
        assertEquals(a.sMessage, 1, a.nReturnID);
        String sRows = "";
        for (MDSAvailData av : (MDSAvailData[]) a.sIO) sRows += av.ObjType + " " + av.ObjName + " " + av.numNodes + " " + av.availability + " " + av.ParentIP + ";";
        assertTrue(sRows, sRows.contains("A " + AP + " 2.0 1.0 " + AP + ";"));
        assertTrue(sRows, sRows.contains("E " + REMOTE + " 1.0 1.0 " + AP + ";"));
        assertTrue(sRows, sRows.contains("N Inet Network "));
        // Two rows for one object, with 1 and 2 nodes; command 47 must answer their mean, 1.5.
        for (int nNodes : new int[] { 1, 2 })
            ServerFixture.sql("insert into NetAvail (ObjType, ObjName, RecType, BeginTime, [Interval], Nodes, Availability) values ('A', 'two cycles', 'R', Now(), 1, " + nNodes + ", 1)");
        obj.sIO = new String[] { sToday, null };
        sRows = "";
        for (MDSAvailData av : (MDSAvailData[]) answer(obj).sIO) sRows += av.ObjType + " " + av.ObjName + " " + av.numNodes + ";";
        assertTrue(sRows, sRows.contains("A two cycles 1.5;"));

        obj = command(48);
        obj.sUser = "Inet Network";
        obj.sMessage = "N";
        obj.nReturnID = 0;                              // one row a day
        obj.sIO = new String[] { sToday, null };
        a = answer(obj);
        assertEquals(a.sMessage, 1, a.nReturnID);
        // A daily row's interval is the date's digits read as one number, without the dashes.
        assertEquals(Long.parseLong(sToday.replace("-", "")), ((MDSAvailData[]) a.sIO)[0].interval);

        // a date range with no data
        for (int n : new int[] { 56, 47, 48 }) {
            obj = command(n);
            obj.sUser = LEDR;
            obj.sMessage = "E";
            obj.sIO = new String[] { "2001-01-01", "2001-01-31" };
            a = answer(obj);
            assertEquals(0, a.nReturnID);
            assertNull(a.sIO);
            assertTrue(a.sMessage, a.sMessage.startsWith("There was no"));
        }
    }

    @Test
    public void rowsWrittenAtMidnightKeepTheirHour() throws Exception
    {
        TimeZone zone = TimeZone.getDefault();
        // The offset is 30 minutes minus the current UTC time of day, so local time reads 00:30.
        // At 14:00 UTC it is 1800000 − 50400000 = −48600000 ms, which is −13.5 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (1800000 - System.currentTimeMillis() % 86400000), "00:30 now"));
        try {
            monitor.pollPerfStats();
        }
        finally {
            // Restoring the zone in finally keeps later tests on the real zone even if the poll
            // throws.
            TimeZone.setDefault(zone);
        }
        // The second column counts rows whose CollectionTime hour differs from their stored Hour;
        // none may differ.
        ResultSet r = (ResultSet) ServerFixture.sql("select count(*), sum(iif(Hour(CollectionTime) = [Hour], 0, 1)) from PerfStats where [Hour] = 0");
        assertTrue(r.next());
        assertTrue(r.getInt(1) >= 4);                   // the monitor's rows and the GateNET's
        assertEquals(0, r.getInt(2));
    }
}
