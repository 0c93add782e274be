/*
 * Tests an entraNetRemNode, addressed by a string with a double-colon suffix, by reading radio
 * statistics and firmware parameters and checking them against fixed values or ranges. setUp
 * builds a new node and MDSServer before each test and sets the static TFTP address on
 * MDSManagedNode.
 */
package com.MelriFen.Testing;

import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.entraNetRemNode;

import junit.framework.Assert;
import junit.framework.TestCase;

public class test_entraNetRem extends TestCase {

	private entraNetRemNode eNet = null;
	
	public test_entraNetRem( String name ) {
		super( name );
	}
	
	/** Called before the start of each test method...
	 */
	protected void setUp() {
		eNet = new entraNetRemNode( "10.4.11.252::3133",
			new MDSServer("jdbc:odbc:CMPDb",
			3000, 3, 1, "E:\\MIBS\\myMibs.mds" ) );
		MDSManagedNode.sTFTPServerAddr = "10.2.146.65";
	}

	/** Called after the end of each test method...
	 */
	protected void tearDown() {
	}

	/** test Update the Remote Performance statistics
	 */
	public void test_updatePerfStats() {
		int nRSSI;
		float fPower;
		
		eNet.getRadioStats();
		nRSSI = eNet.getRSSI();
		fPower = eNet.getOutputPower();

		// Output power must be strictly positive, so a reading of zero fails.
		Assert.assertTrue("eNetRem OutputPower = " + fPower, (fPower > 0) );
		System.out.println( "eNetRem Output Power = " + fPower );

		// Both bounds are exclusive, so RSSI must lie between -126 and -1; for example, 0 or -127
		// fails.
		Assert.assertTrue("eNetRem RSSI = " + nRSSI, (nRSSI < 0) && (nRSSI > -127) );
		System.out.println( "eNetRem RSSI = " + nRSSI );
	}

	/** test Get the Remote Firmware Parms
	 */
	public void test_getFWParms() {
		// The firmware getters below are read only after these two calls, made in this order.
		eNet.loadFWParams();
		eNet.getFWParams();
		Assert.assertTrue("eNetRem Active Image = " + eNet.getActiveImage(),
						(eNet.getActiveImage() == 1 ) || (eNet.getActiveImage() == 2) );
		System.out.println( "eNetRem Active Image = " + eNet.getActiveImage() );
		
		// Versions are compared as exact strings; a null version throws a NullPointerException,
		// which JUnit reports as an error rather than a failure.
		Assert.assertTrue("eNetRem Image 1 OIB = " + eNet.getFirmwareVersion1(),
						(eNet.getFirmwareVersion1().equals( "2.4.9" )) );
		System.out.println( "eNetRem Image 1 OIB = " + eNet.getFirmwareVersion1() );
		Assert.assertTrue("eNetRem Image 1 TOR = " + eNet.getTORFirmwareVersion1(),
						(eNet.getTORFirmwareVersion1().equals( "2.3.1" )) );
		System.out.println( "eNetRem Image 1 TOR = " + eNet.getTORFirmwareVersion1() );
		Assert.assertTrue("eNetRem Image 2 OIB = " + eNet.getFirmwareVersion2(),
						(eNet.getFirmwareVersion2().equals( "2.5.0" )) );
		System.out.println( "eNetRem Image 2 OIB = " + eNet.getFirmwareVersion2() );
		Assert.assertTrue("eNetRem Image 2 TOR = " + eNet.getTORFirmwareVersion2(),
						(eNet.getTORFirmwareVersion2().equals( "2.3.1" )) );
		System.out.println( "eNetRem Image 2 TOR = " + eNet.getTORFirmwareVersion2() );
	}
}
