/*
 * Runs functional tests against one live radio of a second node type. Before each test, setUp
 * builds a fresh node bound to a new server instance and sets the shared static TFTP server
 * address. Upload tests ask the device to push a file, wait a fixed five seconds, check a local
 * TFTP directory for it, and delete it afterwards. Polling tests call a fetch method first and
 * then check the cached getters, using ranges for live readings such as signal and temperature.
 * Exact values are used for identity and for the DSP, FPGA, script and option versions of both
 * firmware images.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.ledrNode;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * <P><B>Description:</B><BR>
 * This class tests the ledr class.
 * (All of the ledr-specific code lives in the ledrNode class.)
 * All of the methods do actual functional testing (polling and updating distributed devices).<BR>
 */
public class test_ledr extends TestCase {
    /**
     * Replaced in setUp before each test method and cleared in tearDown, so tests never share a
     * node.
     */
    private ledrNode ledr;

    public test_ledr(String name) {
        super(name);
    }
    protected void setUp() {
        ledr = new ledrNode("10.4.142.80",
                new MDSServer("jdbc:odbc:CMPDb",3000,3,1,"E:\\MIBS\\myMibs.mds"));
        // Static, so the value applies to every managed node in the process, not just this one.
        MDSManagedNode.sTFTPServerAddr = "10.2.146.65"; //TFTP server address.
    }
    protected void tearDown() {
        // Releases the node after each test; the next setUp creates a new one regardless.
        ledr=null;
    }
    public void test_uploadConfigFile() {
        String filename = "ju_ledrconfigFile.cfg";
        ledr.uploadConfigFile(filename);
        // The test assumes the TFTP server stores uploads in this fixed directory on the test
        // machine.
        File f = new File("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\tftp\\"+filename);
        // It takes some time to transfer the file.  So, wait 5 seconds...
        try {
            // A transfer slower than five seconds makes the existence check fail.
            Thread.sleep(5000);
        } catch (Exception ex) {
            System.out.println(ex.getClass());
        }
        boolean ans = f.exists();
        Assert.assertEquals("Check if file "+filename+" appears in the tftp directory in MDSnvServer.",true,ans);
        // Deleting the file stops a leftover copy from satisfying the next run's existence check.
        if (ans) {
            boolean success = f.delete();
            if (!success) {
                System.out.println("DELETE File Failed!");
            }
        }
    }
    public void test_uploadEventLog() {
        // The name is fixed, so if the delete below fails, the old file can make a later run pass
        // without a new upload.
        String filename = "ledrEventLog.log";
        ledr.uploadEventLog(filename);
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
    public void test_updatePerfStats() {
        // The getters below only return what this poll stored, so it has to come first.
        ledr.getRadioStats();
        Assert.assertTrue("ledr RSSI = "+ledr.getRSSI(),ledr.getRSSI()<0&&ledr.getRSSI()>-127);
        System.out.println("ledr RSSI = "+ledr.getRSSI());
        Assert.assertTrue("ledr SNR = "+ledr.getSNR(),ledr.getSNR()>0&&ledr.getSNR()<40);
        System.out.println("ledr SNR = "+ledr.getSNR());
        Assert.assertTrue("ledr OutputPower = "+ledr.getOutputPower(),ledr.getOutputPower()>0&&ledr.getOutputPower()<40);
        System.out.println("ledr OutputPower = "+ledr.getOutputPower());
        // Temperature must fall strictly between 50 and 70; other ranges match the previous checks
        // (RSSI between -127 and 0, SNR and power between 0 and 40).
        Assert.assertTrue("ledr Temperature = "+ledr.getTemp(),ledr.getTemp()>50&&ledr.getTemp()<70);
        System.out.println("ledr Temperature = "+ledr.getTemp());
    }
    public void test_getFWParams() {
        // The load call precedes the fetch call; the assertions read the values filled in by the
        // pair.
        ledr.loadFWParams();
        ledr.getFWParams();
        // The active image number is accepted only as 1 or 2.
        Assert.assertTrue("ledr ActiveImage = "+ledr.getActiveImage(),ledr.getActiveImage()==1||ledr.getActiveImage()==2);
        System.out.println("ledr ActiveImage = "+ledr.getActiveImage());
        // The expected strings are compared exactly with equals, so any formatting difference in a
        // reported version fails the test.
        Assert.assertTrue("ledr FWImage1 = "+ledr.getFirmwareVersion1(),ledr.getFirmwareVersion1().equals("6.1.3"));
        System.out.println("ledr FWImage1 = "+ledr.getFirmwareVersion1());
        Assert.assertTrue("ledr FWImage1DSP = "+ledr.getDSPFirmwareVersion1(),ledr.getDSPFirmwareVersion1().equals("2.0.0"));
        System.out.println("ledr FWImage1DSP = "+ledr.getDSPFirmwareVersion1());
        Assert.assertTrue("ledr FWImage1FPGA = "+ledr.getFPGAFirmwareVersion1(),ledr.getFPGAFirmwareVersion1().equals("Ver1.31"));
        System.out.println("ledr FWImage1FPGA = "+ledr.getFPGAFirmwareVersion1());
        Assert.assertTrue("ledr FWImage1Scripts = "+ledr.getScriptsFirmwareVersion1(),ledr.getScriptsFirmwareVersion1().equals("Ver2.10"));
        System.out.println("ledr FWImage1Scripts = "+ledr.getScriptsFirmwareVersion1());
        Assert.assertTrue("ledr FWImage1Option = "+ledr.getOptionFirmwareVersion1(),ledr.getOptionFirmwareVersion1().equals("Ver1.68"));
        System.out.println("ledr FWImage1Option = "+ledr.getOptionFirmwareVersion1());

        // Image 2 is checked field by field like image 1; its expectations differ only in the
        // scripts version, Ver2.11 instead of Ver2.10.
        Assert.assertTrue("ledr FWImage2 = "+ledr.getFirmwareVersion2(),ledr.getFirmwareVersion2().equals("6.1.3"));
        System.out.println("ledr FWImage2 = "+ledr.getFirmwareVersion2());
        Assert.assertTrue("ledr FWImage2DSP = "+ledr.getDSPFirmwareVersion2(),ledr.getDSPFirmwareVersion2().equals("2.0.0"));
        System.out.println("ledr FWImage2DSP = "+ledr.getDSPFirmwareVersion2());
        Assert.assertTrue("ledr FWImage2FPGA = "+ledr.getFPGAFirmwareVersion2(),ledr.getFPGAFirmwareVersion2().equals("Ver1.31"));
        System.out.println("ledr FWImage2FPGA = "+ledr.getFPGAFirmwareVersion2());
        Assert.assertTrue("ledr FWImage2Scripts = "+ledr.getScriptsFirmwareVersion2(),ledr.getScriptsFirmwareVersion2().equals("Ver2.11"));
        System.out.println("ledr FWImage2Scripts = "+ledr.getScriptsFirmwareVersion2());
        Assert.assertTrue("ledr FWImage2Option = "+ledr.getOptionFirmwareVersion2(),ledr.getOptionFirmwareVersion2().equals("Ver1.68"));
        System.out.println("ledr FWImage2Option = "+ledr.getOptionFirmwareVersion2());
    }
    public void test_getRadioConfig() {
    	// Config must be polled first, since each getter below reads what this call stored.
    	ledr.getRadioConfig();
    	Assert.assertTrue("ledr UnitID = "+ledr.getUnitID(),ledr.getUnitID()==80);
        System.out.println("ledr UnitID = "+ledr.getUnitID());
    	Assert.assertTrue("ledr ModelNumber = "+ledr.getModelNumber(),ledr.getModelNumber()==4);
        System.out.println("ledr ModelNumber = "+ledr.getModelNumber());
       	// Identity fields are compared exactly, so the test passes only against a unit with this
       	// serial number and unit ID.
       	Assert.assertTrue("ledr SerialNumber = "+ledr.getSerialNumber(),ledr.getSerialNumber()==923518);
        System.out.println("ledr SerialNumber = "+ledr.getSerialNumber());
    	Assert.assertTrue("ledr Bandwidth = "+ledr.getBandwidth(),ledr.getBandwidth()==500);
        System.out.println("ledr Bandwidth = "+ledr.getBandwidth());
       	Assert.assertTrue("ledr LineInterface = "+ledr.getLineInterface(),ledr.getLineInterface().equals("lineEIA530"));
        System.out.println("ledr LineInterface = "+ledr.getLineInterface());
           	// The partner IP is compared as text, so it must be reported exactly as 0.0.0.0.
           	Assert.assertTrue("ledr PartnerIP = "+ledr.getPartnerIP(),ledr.getPartnerIP().equals("0.0.0.0"));
       System.out.println("ledr PartnerIP = "+ledr.getPartnerIP());
    }
}
