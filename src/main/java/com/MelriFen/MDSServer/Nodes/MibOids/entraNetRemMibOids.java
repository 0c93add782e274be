/*
 * Extends the parent identifier set with a remote-management subtree that has one branch for a
 * single selected remote and one for broadcast reprogramming. Device info, network, radio, serial
 * ports, statistics, reprogramming and authorization are each an arc under the single-remote node.
 * Leaves are built by appending arcs, so the whole tree hangs off one literal root. Inheriting
 * from entraNetMibOids makes that class's identifiers reachable through this one too.
 */
package com.MelriFen.MDSServer.Nodes.MibOids;

public class entraNetRemMibOids extends entraNetMibOids 
{
	/**
	 * Written out in full; it equals mdsEntraNET + ".2.5.3", a sibling of entraNetSecurityConfig
	 * (".2.4") under the same .2 arc, so both literals must change together.
	 */
	public static final String entraNetWnRemoteManagement        = "1.3.6.1.4.1.4130.2.1.2.2.5.3";
	public static final String entraNetSingleRemoteMgmt          = entraNetWnRemoteManagement + ".1";
	/**
	 * First leaf of the single-remote branch, so entraNetRemoteToManage is
	 * 1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.
	 */
	public static final String entraNetRemoteToManage            = entraNetSingleRemoteMgmt + ".1";
	public static final String entraNetRemDeviceInfo             = entraNetSingleRemoteMgmt + ".2";
	public static final String entraNetRemInfoOwner              = entraNetRemDeviceInfo + ".1";
	public static final String entraNetRemInfoBootloaderVer      = entraNetRemDeviceInfo + ".2";
	public static final String entraNetRemInfoTORVerSw           = entraNetRemDeviceInfo + ".3";
	public static final String entraNetRemInfoTORVerHw           = entraNetRemDeviceInfo + ".4";
	public static final String entraNetRemInfoOIBVer             = entraNetRemDeviceInfo + ".5";
	public static final String entraNetRemNetworkConfig          = entraNetSingleRemoteMgmt + ".3";
	public static final String entraNetRemNetEthPort             = entraNetRemNetworkConfig + ".1";
	public static final String entraNetRemRadioConfig            = entraNetSingleRemoteMgmt + ".4";
	public static final String entraNetRemRadioOutputPower       = entraNetRemRadioConfig + ".1";
	public static final String entraNetRemSerialConfig           = entraNetSingleRemoteMgmt + ".5";
	/**
	 * Each serial port has its own arc with the same five leaves, .1 to .5; entraNetRemCom1Baud is
	 * 1.3.6.1.4.1.4130.2.1.2.2.5.3.1.5.1.2.
	 */
	public static final String entraNetRemCom1                   = entraNetRemSerialConfig + ".1";
	public static final String entraNetRemCom1Mode               = entraNetRemCom1 + ".1";
	public static final String entraNetRemCom1Baud               = entraNetRemCom1 + ".2";
	public static final String entraNetRemCom1ByteFormat         = entraNetRemCom1 + ".3";
	public static final String entraNetRemCom1BufferSize         = entraNetRemCom1 + ".4";
	public static final String entraNetRemCom1InterPktDelay      = entraNetRemCom1 + ".5";
	/**
	 * Leaf numbering matches port 1 and only the port arc becomes .2, so the same setting on the
	 * other port differs by that one arc.
	 */
	public static final String entraNetRemCom2                   = entraNetRemSerialConfig + ".2";
	public static final String entraNetRemCom2Mode               = entraNetRemCom2 + ".1";
	public static final String entraNetRemCom2Baud               = entraNetRemCom2 + ".2";
	public static final String entraNetRemCom2ByteFormat         = entraNetRemCom2 + ".3";
	public static final String entraNetRemCom2BufferSize         = entraNetRemCom2 + ".4";
	public static final String entraNetRemCom2InterPktDelay      = entraNetRemCom2 + ".5";
	public static final String entraNetRemStatistics             = entraNetSingleRemoteMgmt + ".6";
	public static final String entraNetRemPktStats               = entraNetRemStatistics + ".1";
	/**
	 * This table sits one level deeper than the RSSI table: statistics .1 (packet group), then .1
	 * (table), then .1 (entry). So entraNetRemPktsByZonePercentage is
	 * 1.3.6.1.4.1.4130.2.1.2.2.5.3.1.6.1.1.1.2.
	 */
	public static final String entraNetRemPktsByZoneTable        = entraNetRemPktStats + ".1";
	public static final String entraNetRemPktsByZoneEntry        = entraNetRemPktsByZoneTable + ".1";
	public static final String entraNetRemPktsByZoneIndex        = entraNetRemPktsByZoneEntry + ".1";
	public static final String entraNetRemPktsByZonePercentage   = entraNetRemPktsByZoneEntry + ".2";
	/**
	 * The table holds arc .1 of the packet group, and the twelve scalar counters take arcs .2 to
	 * .13.
	 */
	public static final String entraNetRemPktStatsOverflow       = entraNetRemPktStats + ".2";
	public static final String entraNetRemPktStatsNoAck          = entraNetRemPktStats + ".3";
	public static final String entraNetRemPktStatsLostData       = entraNetRemPktStats + ".4";
	public static final String entraNetRemPktStatsTimeout        = entraNetRemPktStats + ".5";
	public static final String entraNetRemPktStatsNoSync         = entraNetRemPktStats + ".6";
	public static final String entraNetRemPktStatsGoodData       = entraNetRemPktStats + ".7";
	public static final String entraNetRemPktStatsSyncPackets    = entraNetRemPktStats + ".8";
	public static final String entraNetRemPktStatsFailed         = entraNetRemPktStats + ".9";
	public static final String entraNetRemPktStatsOTAData        = entraNetRemPktStats + ".10";
	public static final String entraNetRemPktStatsFrags          = entraNetRemPktStats + ".11";
	public static final String entraNetRemPktStatsRetries        = entraNetRemPktStats + ".12";
	public static final String entraNetRemPktStatsDiags          = entraNetRemPktStats + ".13";
	/**
	 * The RSSI table hangs straight off the statistics group at .2, with index and value as
	 * columns .1 and .2 of its entry; a lone scalar follows at .3.
	 */
	public static final String entraNetRemRSSIByZoneTable        = entraNetRemStatistics + ".2";
	public static final String entraNetRemRSSIByZoneEntry        = entraNetRemRSSIByZoneTable + ".1";
	public static final String entraNetRemRSSIByZoneIndex        = entraNetRemRSSIByZoneEntry + ".1";
	public static final String entraNetRemRSSIByZoneValue        = entraNetRemRSSIByZoneEntry + ".2";
	public static final String entraNetRemStatsRSSI              = entraNetRemStatistics + ".3";
	public static final String entraNetRemReprogramming          = entraNetSingleRemoteMgmt + ".7";
	/**
	 * Version leaves: .1 is the active image, .2 to .5 are the two images as OIB-then-TOR pairs,
	 * and .6 to .9 are the two packages in the same pairing.
	 */
	public static final String entraNetRemReprogVersions         = entraNetRemReprogramming + ".1";
	public static final String entraNetRemActiveImage            = entraNetRemReprogVersions + ".1";
	public static final String entraNetRemOIBImage1Ver           = entraNetRemReprogVersions + ".2";
	public static final String entraNetRemTORImage1Ver           = entraNetRemReprogVersions + ".3";
	public static final String entraNetRemOIBImage2Ver           = entraNetRemReprogVersions + ".4";
	public static final String entraNetRemTORImage2Ver           = entraNetRemReprogVersions + ".5";
	public static final String entraNetRemPackage1OIBVerOnAP     = entraNetRemReprogVersions + ".6";
	public static final String entraNetRemPackage1TORVerOnAP     = entraNetRemReprogVersions + ".7";
	public static final String entraNetRemPackage2OIBVerOnAP     = entraNetRemReprogVersions + ".8";
	public static final String entraNetRemPackage2TORVerOnAP     = entraNetRemReprogVersions + ".9";
	/**
	 * Action, status and reboot follow the version group at .2 to .4, and the broadcast branch
	 * below repeats this layout.
	 */
	public static final String entraNetRemReprogAction           = entraNetRemReprogramming + ".2";
	public static final String entraNetRemReprogStatus           = entraNetRemReprogramming + ".3";
	public static final String entraNetRemReprogReboot           = entraNetRemReprogramming + ".4";	
	public static final String entraNetRemAuthorization          = entraNetSingleRemoteMgmt + ".8";
	/**
	 * The four feature flags take arcs .1 to .4 under this group.
	 */
	public static final String entraNetRemAuthorizedFeatures     = entraNetRemAuthorization + ".1";
	public static final String entraNetRemAuthEthernet           = entraNetRemAuthorizedFeatures + ".1";
	public static final String entraNetRemAuthNETView            = entraNetRemAuthorizedFeatures + ".2";
	public static final String entraNetRemAuthSerial             = entraNetRemAuthorizedFeatures + ".3";
	public static final String entraNetRemAuthMultipleEndpoints  = entraNetRemAuthorizedFeatures + ".4";	
	/**
	 * The broadcast branch is arc .2 of the remote-management root, next to the single-remote
	 * branch at .1.
	 */
	public static final String entraNetBroadcastReprogramming    = entraNetWnRemoteManagement + ".2";
	public static final String entraNetBcastReprogVersions       = entraNetBroadcastReprogramming + ".1";
	/**
	 * This group holds only the four package values, numbered .1 to .4 rather than the .6 to .9
	 * they have in the single-remote version group.
	 */
	public static final String entraNetRemPackageBcast1OIBVerOnAP     = entraNetBcastReprogVersions + ".1";
	public static final String entraNetRemPackageBcast1TORVerOnAP     = entraNetBcastReprogVersions + ".2";
	public static final String entraNetRemPackageBcast2OIBVerOnAP     = entraNetBcastReprogVersions + ".3";
	public static final String entraNetRemPackageBcast2TORVerOnAP     = entraNetBcastReprogVersions + ".4";	
	public static final String entraNetBcastReprogAction         = entraNetBroadcastReprogramming + ".2";
	public static final String entraNetBcastRemReprogStatus      = entraNetBroadcastReprogramming + ".3";
	public static final String entraNetBcastReprogRemoteReboot   = entraNetBroadcastReprogramming + ".4";
	

	/**
	 * Columns of the packet-by-zone table in column order, index first.
	 */
	public static final String[] entraNetRemPktsByZoneTable_AllColumns = new String[]
	{	entraNetRemPktsByZoneIndex, 
		entraNetRemPktsByZonePercentage
	};
	/**
	 * The RSSI table has the same two-column shape: index, then value.
	 */
	public static final String[] entraNetRemRSSIByZoneTable_AllColumns = new String[]
	{	entraNetRemRSSIByZoneIndex, 
		entraNetRemRSSIByZoneValue
	};
	
	
}
