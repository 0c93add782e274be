package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.RadioTest.ask;
import static com.MelriFen.MDSServer.RadioTest.discover;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSFileExchangeRqst;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.RadioStandIn;

/** J10 files and firmware (58-63) against radio stand-ins on 127.0.0.10-13 and the TFTP server
 *  (tftpd-hpa on 127.0.0.1:69 serving target/test-work/tftpDir). */
public class FileServerTest
{
    static RadioStandIn ledr, gateNet, iNet, host;

    @BeforeClass
    public static void start() throws Exception
    {
        ledr = new RadioStandIn("127.0.0.10", ServerFixture.ROOT + "/stubs/radios/ledr.txt");
        gateNet = new RadioStandIn("127.0.0.11", ServerFixture.ROOT + "/stubs/radios/gatenet.txt");
        iNet = new RadioStandIn("127.0.0.12", ServerFixture.ROOT + "/stubs/radios/inet-ap.txt");
        host = new RadioStandIn("127.0.0.13", ServerFixture.ROOT + "/stubs/radios/mib2-host.txt");
    }

    @AfterClass
    public static void stop()
    {
        ledr.close();
        gateNet.close();
        iNet.close();
        host.close();
    }

    static MDSFileExchangeRqst file(String sAddress, int nCategory, int nAppType, String sFileName)
    {
        MDSFileExchangeRqst r = new MDSFileExchangeRqst();
        r.ipAddr = sAddress;
        r.category = nCategory;
        r.appType = nAppType;
        r.fileName = sFileName;
        return r;
    }

    /** The lines of tftpDir/sName once it holds at least one line. */
    static List<String> uploaded(String sName) throws Exception
    {
        File f = new File("tftpDir", sName);
        // Waits up to 40 × 250 ms = 10 s, because the TFTP transfer can finish after the command
        // has answered. If the file never appears, the final read throws.
        for (int i = 0; i < 40 && (!f.exists() || Files.readAllLines(f.toPath()).isEmpty()); i++)
            Thread.sleep(250);
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void ledrFirmwareVersionsUploadDownloadActivateAndStatus() throws Exception
    {
        discover("127.0.0.10");
        byte[] image = "LEDR firmware image 3.5.0\n".getBytes();
        Files.write(new File("tftpDir", "ledr-3.5.0.bin").toPath(), image);
        // Command 58 lists the images in tftpDir, so the file written just above must be among
        // them.
        assertTrue(Arrays.asList((String[]) ask(58, file("127.0.0.10", 1, 0, "")).sIO).contains("ledr-3.5.0.bin"));

        String[] fw = (String[]) ask(59, file("127.0.0.10", 1, 0, "")).sIO;     // active image, image 1, ..., image 2, ...
        assertEquals("1", fw[0]);
        assertEquals(ledr.get("1.3.6.1.4.1.4130.1.1.1.1.1.1.2.0"), fw[1]);
        assertEquals(ledr.get("1.3.6.1.4.1.4130.1.1.1.1.1.1.7.0"), fw[6]);

        MDSCommandAttributes a = ask(60, file("127.0.0.10", 1, 1, "ledr.cfg"));
        assertEquals(a.sMessage, 1, a.nReturnID);
        assertTrue(uploaded("ledr.cfg").contains("1.3.6.1.2.1.1.5.0 s LEDR-HillTop"));
        MDSFileExchangeRqst log = file("127.0.0.10", 1, 2, "");
        log.x = 3;                                                             // the event log's first 3 lines
        a = ask(60, log);
        assertEquals(a.sMessage, 1, a.nReturnID);
        assertEquals(3, ((String[]) a.sIO).length);
        assertTrue(((String[]) a.sIO)[0].contains("started from"));
        log.x = 40;                                                            // more lines than the log holds
        a = ask(60, log);
        assertEquals(2, a.nReturnID);
        // The expected count comes from the uploaded log itself, so the test does not depend on
        // how long that log is.
        assertEquals("Event Log for device 127.0.0.10 contained only " + uploaded("ev_7f00000a.log").size() + " lines.", a.sMessage);

        a = ask(61, file("127.0.0.10", 1, 0, "ledr-3.5.0.bin"));
        assertEquals(a.sMessage, 1, a.nReturnID);
        for (int i = 0; i < 40 && ledr.downloaded("ledr-3.5.0.bin") == null; i++)
            Thread.sleep(250);
        assertArrayEquals(image, ledr.downloaded("ledr-3.5.0.bin"));
        a = ask(63, file("127.0.0.10", 1, 0, ""));
        assertEquals(1, a.nReturnID);
        assertEquals(1, a.nSubCommand);                                        // reprogramming done

        MDSFileExchangeRqst activate = file("127.0.0.10", 1, 0, "");
        activate.fwImage = 2;
        assertEquals(1, ask(62, activate).nReturnID);
        assertEquals("2", ledr.get("1.3.6.1.4.1.4130.1.1.1.1.1.14.2.0"));
    }

    @Test
    public void gateNetFirmwareVersionsAndConfiguration() throws Exception
    {
        discover("127.0.0.11");
        assertArrayEquals(new String[] { "1", "2.1.0", "2.0.3" }, (String[]) ask(59, file("127.0.0.11", 7, 0, "")).sIO);
        assertEquals(1, ask(60, file("127.0.0.11", 7, 1, "gatenet.cfg")).nReturnID);
        assertEquals("1.3.6.1.2.1.1.1.0 s MDS GateNET SCADA gateway, firmware 2.1.0", uploaded("gatenet.cfg").get(0));
    }

    @Test
    public void iNetRadioIsNotAuthorized() throws Exception
    {
        discover("127.0.0.12");
        Files.write(new File("tftpDir", "inet.cfg").toPath(), "x\n".getBytes());
        // Every command from 59 through 63 must refuse this device with -1.
        for (int nCommand = 59; nCommand <= 63; nCommand++) {
            MDSCommandAttributes a = ask(nCommand, file("127.0.0.12", 2, 1, "inet.cfg"));
            assertEquals(-1, a.nReturnID);
            assertTrue(a.sMessage, a.sMessage.startsWith("This device is not authorized for use with MDS NETview MS"));
        }
        assertFalse(iNet.eventLog().toString().contains(" set "));            // nothing was sent to the radio
    }

    @Test
    public void reprogrammingStatusOfAnIpHostIsRefused() throws Exception
    {
        discover("127.0.0.13");
        MDSCommandAttributes a = ask(63, file("127.0.0.13", 0, 0, ""));
        assertEquals(a.sMessage, -4, a.nReturnID);                             // not an MDS managed node
    }

    @Test
    public void tftpCheckUsesTheTftpPortSetting() throws Exception
    {
        MDSServer server = ServerFixture.server();
        String[] sMessage = new String[1];
        // The TFTP directory and timeout are the same in both checks; only the port differs, and
        // 69 is served while 16969 is not.
        assertTrue(sMessage[0], new MDSFileServer(server, "tftpDir", 25, 69, 5000).IsTftpServerUp("127.0.0.10", sMessage));
        assertFalse(new MDSFileServer(server, "tftpDir", 25, 16969, 5000).IsTftpServerUp("127.0.0.10", sMessage));
        assertEquals("The TFTP Server is not running for interface 127.0.0.1", sMessage[0]);
    }
}
