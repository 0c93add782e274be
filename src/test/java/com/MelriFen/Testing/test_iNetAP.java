/*
 * Tests an iNetAPNode at a fixed IP address. Uploads are checked by waiting and then looking for
 * the file in a local tftp folder, and configuration and firmware reads are checked against fixed
 * values. JUnitTesting does not add this class to its suite, so it runs only when invoked on its
 * own. setUp rebuilds the node and MDSServer before each test and sets the static TFTP address on
 * MDSManagedNode.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.iNetAPNode;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

public class test_iNetAP extends TestCase {

	private iNetAPNode iNet = null;
	
	public test_iNetAP( String name ) {
		super( name );
	}
	
	/** Called before the start of each test method...
	 */
	protected void setUp() {
		iNet = new iNetAPNode( "10.4.211.4",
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
		iNet.uploadConfigFile( filename );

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
		String filename = "ev_" + toHexStr(iNet.getIpAddress()) + ".log";
		iNet.uploadEventLog( filename );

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
		iNet.getRadioConfig();
		Assert.assertTrue("iNetAP Name = " + iNet.getUnitName(),
						"NetView iNet AP".equals(iNet.getUnitName() ));
		System.out.println( "iNetAP Name = " + iNet.getUnitName() );

		Assert.assertTrue("iNetAP Model # = " + iNet.getModelNumber(),
						(900 == iNet.getModelNumber()) );
		System.out.println( "iNetAP Model # = " + iNet.getModelNumber() );

		Assert.assertTrue("iNetAP Serial # = " + iNet.getSerialNumber(),
						(1068118 == iNet.getSerialNumber()) );
		System.out.println( "iNetAP Serial # = " + iNet.getSerialNumber() );

		Assert.assertTrue("iNetAP Device Mode = " + iNet.getDeviceMode(),
						(5 == iNet.getDeviceMode()) );
		System.out.println( "iNetAP Device Mode (5) = " + iNet.getDeviceMode() );

		Assert.assertTrue("iNetAP Network Name = " + iNet.getNetworkName(),
						"TestNet".equals(iNet.getNetworkName() ));
		System.out.println( "iNetAP Network Name = " + iNet.getNetworkName() );
		
		Assert.assertTrue("iNetAP RFOutputPower = " + iNet.getOutputPower(),
						(iNet.getOutputPower() > 0.0) && (iNet.getOutputPower() < 40.0) );
		System.out.println( "iNetAP RFOutputPower = " + iNet.getOutputPower() );
	}

    /** test Get Firmware parameters
     */
    public void test_getFWParams() {
		iNet.loadFWParams();
    	iNet.getFWParams();
    	Assert.assertTrue("iNetAP Active Image = " + iNet.getActiveImage(),
    					(iNet.getActiveImage() == 1 ) || (iNet.getActiveImage() == 2) );
    	System.out.println( "iNetAP Active Image = " + iNet.getActiveImage() );
    	
    	Assert.assertEquals("iNetAP FW Image 1 = " + iNet.getFirmwareVersion1(),
    					iNet.getFirmwareVersion1(), "4.8.0" );
    	System.out.println( "iNetAP Active Image = " + iNet.getFirmwareVersion1() );
    	Assert.assertEquals("iNetAP FW Image 2 = " + iNet.getFirmwareVersion2(),
    					iNet.getFirmwareVersion2(), "4.7.0" );
    	System.out.println( "iNetAP Active Image = " + iNet.getFirmwareVersion2() );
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
    				// A dot at the end of the string makes the current field the last, so 1.2.
    				// yields 0102.
    				i = 9;	//EndOfString: Force Termination
    			} else {
    				ipAddr = ipAddr.substring( j+1 );
    			}
    		} else if ( j == 0 ) {
    			// An empty field between dots is dropped but still counts as one of the four
    			// passes, so .1.2.3.4 yields 010203.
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
    			// Any field that is not a decimal int, including an empty one, becomes 00.
    			j = 0;
    		}
    		// A value above 255 gives three hex digits, and a negative one gets a 0 before its
    		// eight-digit two's-complement hex.
    		if ( j < 16 )
    				retStr += "0";
    		retStr += Integer.toHexString( j );
    	}
   		// Below four characters, at most one field was appended, as with 5, 300 or an empty
   		// string, so the xxxxxxxx placeholder is returned instead.
   		if ( retStr.length() < 4 )
   				retStr = "xxxxxxxx";
   		return retStr;
    }

}
