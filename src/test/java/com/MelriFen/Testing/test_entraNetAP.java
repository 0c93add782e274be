/*
 * Runs tests against an entraNetAPNode at a fixed IP address, each one triggering an upload or a
 * read on the node and checking the outcome against fixed expected values. setUp builds a new node
 * with its own MDSServer before every test and sets the static TFTP address on MDSManagedNode.
 * Upload tests wait a fixed time, look for the file in a local tftp folder and delete it when it
 * appears.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.entraNetAPNode;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

public class test_entraNetAP extends TestCase {

	private entraNetAPNode eNet = null;
	
	public test_entraNetAP( String name ) {
		super( name );
	}
	
	/** Called before the start of each test method...
	 */
	protected void setUp() {
		eNet = new entraNetAPNode( "10.4.11.252",
			new MDSServer("jdbc:odbc:CMPDb",
			3000, 3, 1, "E:\\MIBS\\myMibs.mds" ) );
		
		// This is a static field, so the value applies to every MDSManagedNode in the JVM,
		// including nodes built by the other test classes of the suite.
		MDSManagedNode.sTFTPServerAddr = "10.2.146.65";
	}

	/** Called after the end of each test method...
	 */
	protected void tearDown() {
	}

	/** test Upload a EventLog
	 */
	public void test_uploadEventLog() {
		String filename = "eNetAPEventLog.log";
		eNet.uploadEventLog( filename );

		// The check is made on this local path, so the test can only pass on a machine that has
		// this folder.
		File f = new File("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\tftp\\" + filename);
		// The fixed five-second wait is the only time the upload gets; an interruption is just
		// printed, and the check then runs at once.
		try {
			//have JUnit wait..
			Thread.sleep( 5000 );
		} catch (Exception e) {
			System.out.println( e.getClass() );
		}
		boolean ans = f.exists();

		// This throws when the file is absent, so the cleanup below only runs after a passing
		// check.
		Assert.assertEquals("Check if file " + filename + " appears in the tftp directory in MDSnvServer.", true, ans);

		if (ans) {
			// A failed delete is only printed and does not fail the test.
			boolean success = f.delete();
			if (!success) {
				System.out.println("DELETE File Failed!" );
			}
		}
	}

	/** test Upload a ConfigFile
	 */
	public void test_uploadConfigFile() {
		String filename = "ju_configFile.cfg";
		eNet.uploadConfigFile( filename );

		File f = new File("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\tftp\\" + filename);
		try {
			//have JUnit wait..
			Thread.sleep( 5000 );
		} catch (Exception e) {
			System.out.println( e.getClass() );
		}
		boolean ans = f.exists();

		Assert.assertEquals("Check if file " + filename + " appears in the tftp directory in MDSnvServer.", true, ans);

		if (ans) {
			boolean success = f.delete();
			if (!success) {
				System.out.println("DELETE File Failed!" );
			}
		}
	}

    /** test Get Firmware parameters
     */
    public void test_getFWParams() {
		eNet.loadFWParams();
    	eNet.getFWParams();
    	// Only image 1 or 2 is accepted as the active one.
    	Assert.assertTrue("eNetAP Active Image = " + eNet.getActiveImage(),
    					(eNet.getActiveImage() == 1 ) || (eNet.getActiveImage() == 2) );
    	System.out.println( "eNetAP Active Image = " + eNet.getActiveImage() );
    	
    	Assert.assertEquals("eNetAP FW Image 1 = " + eNet.getFirmwareVersion1(),
    					eNet.getFirmwareVersion1(), "2.3.5" );
    	System.out.println( "eNetAP Active Image = " + eNet.getFirmwareVersion1() );
    	Assert.assertEquals("eNetAP FW Image 2 = " + eNet.getFirmwareVersion2(),
    					eNet.getFirmwareVersion2(), "2.3.4" );
    	System.out.println( "eNetAP Active Image = " + eNet.getFirmwareVersion2() );
    }
    
    
	/** test Get the Radio Configuration
	 */
	public void test_getRadioConfig() {
		eNet.getRadioConfig();
		// The name check uses "LRAP".equals, so a null name fails the assertion instead of
		// throwing.
		Assert.assertTrue("eNetAP Name = " + eNet.getRadioName(),
						"LRAP".equals(eNet.getRadioName() ));
		Assert.assertTrue("eNetAP NetAddr = " + eNet.getMACNetAddr(),
						(5678 == eNet.getMACNetAddr()) );

		System.out.println( "eNetAP Name = " + eNet.getRadioName() );
		System.out.println( "eNetAP NetAddr = " + eNet.getMACNetAddr() );
	}

}
