/*
 * Runs functional tests against one live radio over the network. Before each test, setUp builds a
 * fresh node bound to a new server instance and sets the static TFTP server address that all
 * managed nodes share. Upload tests ask the device to push a file, wait a fixed time, look for it
 * in a local TFTP directory, and then delete it. Polling tests call a fetch method first and then
 * read the cached values through getters, checking them against exact expected values or plausible
 * ranges.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.iNetStaNode;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * <P><B>Description:</B><BR>
 * This class tests the iNetSta class.
 * (All of the iNetSta-specific code lives in the iNetStaNode class.)
 * All of the methods do actual functional testing (polling and updating distributed devices).<BR>
 */
public class test_iNetSta extends TestCase {
    /**
     * Rebuilt by setUp before every test method, so no polled values carry over from one test to
     * the next.
     */
    private iNetStaNode iNet;

    public test_iNetSta(String name) {
        super(name);
    }
    protected void setUp() {
        iNet = new iNetStaNode("10.4.211.225",
                new MDSServer("jdbc:odbc:CMPDb",3000,3,1,"E:\\MIBS\\myMibs.mds"));
        // Static, so every node sees this value; it is set before any test body runs, which is
        // before the uploads need it.
        MDSManagedNode.sTFTPServerAddr = "10.2.146.65"; //TFTP server address.
    }
    protected void tearDown() {
    }

    public void test_uploadConfigFile() {
        String filename = "ju_configFile.cfg";
        iNet.uploadConfigFile(filename);
        // The check assumes the TFTP server writes into this fixed local directory, so the test
        // can only pass on a machine with that layout.
        File f = new File("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\tftp\\"+filename);
        // It takes some time to transfer the file.  So, wait 5 seconds...
        try {
            // If the transfer takes longer than this sleep, the assertion fails even though the
            // upload may still succeed.
            Thread.sleep(5000);
        } catch (Exception ex) {
            System.out.println(ex.getClass());
        }
        boolean ans = f.exists();
        Assert.assertEquals("Check if file "+filename+" appears in the tftp directory in MDSnvServer.",true,ans);
        // Removing the file keeps a stale copy from letting a later run pass without a fresh
        // upload.
        if (ans) {
            boolean success = f.delete();
            if (!success) {
                System.out.println("DELETE File Failed!");
            }
        }
    }
    public void test_uploadEventLog() {
        String filename = "ev_"+toHexStr(iNet.getIpAddress())+".log";
        iNet.uploadEventLog(filename);
        File f = new File("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\tftp\\"+filename);
        // It takes some time to transfer the file.  So, wait 5 seconds...
        try {
            Thread.sleep(5000);
        } catch (Exception ex) {
            System.out.println(ex.getClass());
        }
        boolean ans = f.exists();
        Assert.assertEquals("Check if file "+filename+" appears in the tftp directory in MDSnvServer.",true,ans);
        if (ans) {
            boolean success = f.delete();
            if (!success) {
                System.out.println("DELETE File Failed!");
            }
        }
    }
    public void test_getRadioConfig() {
        // The getters below only read what this poll stored, so it must run first; the exact name,
        // model, serial and mode mean the test passes only against a unit configured with those
        // values.
        iNet.getRadioConfig();
        Assert.assertTrue("iNetSta Name = "+iNet.getUnitName(),"LR Remote".equals(iNet.getUnitName()));
        System.out.println("iNetSta Name = "+iNet.getUnitName());
        Assert.assertTrue("iNetSta Model # = "+iNet.getModelNumber(),900==iNet.getModelNumber());
        System.out.println("iNetSta Model # = "+iNet.getModelNumber());
        Assert.assertTrue("iNetSta Serial # = "+iNet.getSerialNumber(),1083370==iNet.getSerialNumber());
        System.out.println("iNetSta Serial # = "+iNet.getSerialNumber());
        Assert.assertTrue("iNetSta Device Mode = "+iNet.getDeviceMode(),2==iNet.getDeviceMode());
        System.out.println("iNetSta Device Mode = "+iNet.getDeviceMode());
        Assert.assertTrue("iNetSta Network Name = "+iNet.getNetworkName(),"Lance".equals(iNet.getNetworkName()));
        System.out.println("iNetSta Network Name = "+iNet.getNetworkName());
        Assert.assertTrue("iNetSta RFOutputPower = "+iNet.getOutputPower(),iNet.getOutputPower()>0&&iNet.getOutputPower()<40);
        System.out.println("iNetSta RFOutputPower = "+iNet.getOutputPower());
    }
    public void test_getFWParams() {
        // Both loads run before any getter, since the assertions read values filled in by these
        // calls.
        iNet.loadFWParams();
        iNet.getFWParams();
        Assert.assertTrue("iNetSta Active Image = "+iNet.getActiveImage(),iNet.getActiveImage()==1||iNet.getActiveImage()==2);
        System.out.println("iNetSta Active Image = "+iNet.getActiveImage());
        Assert.assertEquals("iNetSta FW Image 1 = "+iNet.getFirmwareVersion1(),iNet.getFirmwareVersion1(),"3.1.0");
        System.out.println("iNetSta Active Image = "+iNet.getFirmwareVersion1());
        Assert.assertEquals("iNetSta FW Image 2 = "+iNet.getFirmwareVersion2(),iNet.getFirmwareVersion2(),"4.8.0");
        System.out.println("iNetSta Active Image = "+iNet.getFirmwareVersion2());
    }
    public void test_updatePerfStats() {
        // Readings are checked against ranges rather than exact values: RSSI must lie strictly
        // between -127 and 0, and SNR and output power strictly between 0 and 40.
        iNet.getRadioStats();
        Assert.assertTrue("iNetSta RSSI = "+iNet.getRSSI(),iNet.getRSSI()<0&&iNet.getRSSI()>-127);
        System.out.println("iNetSta RSSI = "+iNet.getRSSI());
        Assert.assertTrue("iNetSta SNR = "+iNet.getSNR(),iNet.getSNR()>0&&iNet.getSNR()<40);
        System.out.println("iNetSta SNR = "+iNet.getSNR());
        Assert.assertTrue("iNetSta OutputPower = "+iNet.getOutputPower(),iNet.getOutputPower()>0&&iNet.getOutputPower()<40);
        System.out.println("iNetSta OutputPower = "+iNet.getOutputPower());
    }
    private String toHexStr(String ipAddr)
    {
        String retStr = new String("");

        // For Each section of the IP Address...
        for (int i=0; i<4; i++) {
            // Get the digit.  If it isn't the last one then it is followed by a ".".
            int j = ipAddr.indexOf(".");
            String digit = ipAddr;
            // A leading dot is dropped without producing output, but that pass still uses up one
            // of the four loop iterations.
            if (j == 0) ipAddr = ipAddr.substring(1);
            else {
                // When no dot is left (j is -1), the whole remainder is the section and the loop
                // ends after it. A trailing dot also sets j to -1, so the empty part after it is
                // never parsed.
                if (j > 0) {
                    digit = ipAddr.substring(0,j);
                    // If it's not the last section, remove it, the "."
                    // and go on to the next one.
                    if (ipAddr.length()!=j+1) ipAddr = ipAddr.substring(j+1);
                    else j=-1;
                }
                int val = 0;
                try {
                    val = Integer.valueOf(digit).intValue();
                } catch (NumberFormatException nfe) {
                    // Do nothing. Continue with a section value of 0.
                }
                // Padding keeps every section at exactly two digits; 10 becomes 0a rather than a.
                if (val < 16) retStr = retStr + "0";
                retStr = retStr + Integer.toHexString(val);
                if (j<0)  break;
            }
        }
        // Output shorter than two sections falls back to a placeholder; for example, .5 loses its
        // leading dot, emits only 05, and so returns xxxxxxxx.
        if (retStr.length() < 4) retStr = "xxxxxxxx";
        return retStr;
    }
}
