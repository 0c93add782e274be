/*
 * Tests a gateNet unit at a fixed IP address. Config and event-log uploads are checked by waiting
 * and then looking for the file in a local tftp folder, and radio and firmware reads are checked
 * against fixed values. setUp builds a new unit and MDSServer before every test and sets the
 * static TFTP address on MDSManagedNode. The event-log file name is built from the unit's address
 * by toHexStr.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.gateNet;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

public class test_gateNet extends TestCase {

	private gateNet gNet = null;
	
	public test_gateNet( String name ) {
		super( name );
	}
	
	/** Called before the start of each test method...
	 */
	protected void setUp() {
		gNet = new gateNet( "10.4.11.140",
			new MDSServer("jdbc:odbc:CMPDb",
			3000, 3, 1, "E:\\MIBS\\myMibs.mds" ) );
		MDSManagedNode.sTFTPServerAddr = "10.2.146.65";
	}

	/** Called after the end of each test method...
	 */
	protected void tearDown() {
	}

	/** test Upload a ConfigFile
	 */
	public void test_uploadConfigFile() {
		String filename = "ju_configFile.cfg";
		gNet.uploadConfigFile( filename );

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

	/** test Upload a EventLog
	 */
	public void test_uploadEventLog() {
		String filename = "ev_" + toHexStr(gNet.getIpAddress()) + ".log";
		gNet.uploadEventLog( filename );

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

	/** test Get the Radio Configuration
	 */
	public void test_getRadioConfig() {
		gNet.getRadioConfig();
		Assert.assertTrue("gNet Name = " + gNet.getUnitName(),
						"GN2".equals(gNet.getUnitName() ));
		System.out.println( "gNet Name = " + gNet.getUnitName() );

		Assert.assertTrue("gNet Model # = " + gNet.getModelNumber(),
						"gateNET".equals(gNet.getModelNumber() ));
		System.out.println( "gNet Model # = " + gNet.getModelNumber() );

		Assert.assertTrue("gNet Serial # = " + gNet.getSerialNumber(),
						(1246734 == gNet.getSerialNumber()) );
		System.out.println( "gNet Serial # = " + gNet.getSerialNumber() );

		// This checks the number of networks, which must be exactly 2.
		Assert.assertTrue("gNet Network Name = " + gNet.getNumOfNetworks(),
						(2 == gNet.getNumOfNetworks()) );
		System.out.println( "gNet Network Name = " + gNet.getNumOfNetworks() );
	}

    /** test Get Firmware parameters
     */
    public void test_getFWParams() {
		gNet.loadFWParams();
    	gNet.getFWParams();
    	Assert.assertTrue("gNetSta Active Image = " + gNet.getActiveImage(),
    					(gNet.getActiveImage() == 1 ) || (gNet.getActiveImage() == 2) );
    	System.out.println( "gNetSta Active Image = " + gNet.getActiveImage() );
    	
    	Assert.assertEquals("gNetSta FW Image 1 = " + gNet.getFirmwareVersion1(),
    					gNet.getFirmwareVersion1(), "2.2.0" );
    	System.out.println( "gNetSta Active Image = " + gNet.getFirmwareVersion1() );
    	Assert.assertEquals("gNetSta FW Image 2 = " + gNet.getFirmwareVersion2(),
    					gNet.getFirmwareVersion2(), "2.1.1d" );
    	System.out.println( "gNetSta Active Image = " + gNet.getFirmwareVersion2() );
    }

    /** Change an IP address String to a hex String
     */
    private String toHexStr( String ipAddr ) {
    	String digit = "", retStr = new String("");
    	int j;
    	for ( int i =0; i<4; i++ ) {
    		j = ipAddr.indexOf( "." );
    		if ( j > 0 ) {
    			digit = ipAddr.substring( 0, j );
    			// EOS?
    			if ( (ipAddr.length() - 1) == j ) {
    				// A trailing dot makes this field the last one, so 1.2. yields 0102.
    				i = 9;	//EndOfString: Force Termination
    			} else {
    				ipAddr = ipAddr.substring( j+1 );
    			}
    		} else if ( j == 0 ) {
    			// A leading or doubled dot is skipped but still uses up one of the four passes, so
    			// .1.2.3.4 yields 010203.
    			ipAddr = ipAddr.substring( 1 );
    			continue;	// Don't use the value
    		} else {
    			digit = ipAddr;
    			i = 9;	//Last field: Force Termination
    		}
    		
    		// decode next field in the IP
    		try {	 
    			j = Integer.valueOf( digit ).intValue();
    		} catch( NumberFormatException nfe ) {    			
    			// A non-numeric or empty field counts as 0 and becomes 00.
    			j = 0;
    		}
    		// Values of 256 or more give three hex digits, and negatives get a 0 before eight hex
    		// digits.
    		if ( j < 16 )
    				retStr += "0";
    		retStr += Integer.toHexString( j );
    	}
   		// Fewer than four characters means at most one field was appended, as with 5 or an empty
   		// string, and the xxxxxxxx placeholder is returned instead.
   		if ( retStr.length() < 4 )
   				retStr = "xxxxxxxx";
   		return retStr;
    }

}
