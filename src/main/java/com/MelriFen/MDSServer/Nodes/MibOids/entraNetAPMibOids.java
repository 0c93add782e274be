/*
 * Defines the SNMP object identifiers for one MIB subtree as dotted-decimal strings. mdsEntraNetAP
 * is the only literal; every other String constant appends one arc to its parent constant, so the
 * whole tree hangs off that root and editing a parent arc moves every descendant with it. Because
 * each value is a concatenation of constants, Java treats it as a compile-time constant and
 * inlines it into the classes that reference it, so those classes must be recompiled after a
 * change here. Table entries get one constant per column, and the closing arrays gather each
 * table's column OIDs in arc order so the columns of a table can be passed around as one array.
 */
package com.MelriFen.MDSServer.Nodes.MibOids;

/**
 * Adds these constants alongside whatever entraNetMibOids declares, so both sets can be reached
 * through this class name; a field declared here with the same name as a parent field would hide
 * the parent's.
 */
public class entraNetAPMibOids extends entraNetMibOids {
	// mdsEntraNetAP
	public static final String mdsEntraNetAP						= "1.3.6.1.4.1.4130.2.1.2.2";
		// mdsEntraNetEvents
		public static final String mdsEntraNetEvents					= mdsEntraNetAP + ".1";
			// mdsEntraNetEventObject
			public static final String mdsEntraNetEventObject				= mdsEntraNetEvents + ".1";
		// entraNetNetworkConfig
		public static final String entraNetNetworkConfig				= mdsEntraNetAP + ".2";
			// entraNetMACConfig
			public static final String entraNetMACConfig					= entraNetNetworkConfig + ".1";
				/**
				 * Traced: mdsEntraNetAP + ".2" + ".1" + ".1" gives 1.3.6.1.4.1.4130.2.1.2.2.2.1.1,
				 * the first leaf under the network-config node and then the MAC-config node.
				 */
				public static final String entraNetMACNetAddr					= entraNetMACConfig + ".1";
				public static final String entraNetMACXAddr						= entraNetMACConfig + ".2";
				/**
				 * Last MAC leaf, arc .3; the next group below network config starts again at .1
				 * under a new parent.
				 */
				public static final String entraNetMACFEC						= entraNetMACConfig + ".3";
			// entraNetMobilityConfig
			public static final String entraNetMobilityConfig				= entraNetNetworkConfig + ".2";
				/**
				 * Mobility leaves take arcs .1 to .7 under entraNetMobilityConfig, itself arc .2
				 * of the network config, so this one resolves to mdsEntraNetAP + ".2.2.1".
				 */
				public static final String entraNetBSPRouting					= entraNetMobilityConfig + ".1";
				public static final String entraNetIAPP							= entraNetMobilityConfig + ".2";
				public static final String entraNetIAPPUnitUpdate				= entraNetMobilityConfig + ".3";
				public static final String entraNetIAPPMcastAddr				= entraNetMobilityConfig + ".4";
				public static final String entraNetIAPPMcastPort				= entraNetMobilityConfig + ".5";
				public static final String entraNetIAPPMcastTTL					= entraNetMobilityConfig + ".6";
				/**
				 * Unicast port closes the mobility group at .7, after the three multicast leaves
				 * at .4 to .6.
				 */
				public static final String entraNetIAPPUnicastPort				= entraNetMobilityConfig + ".7";
			// entraNetSNMPConfig
			public static final String entraNetSNMPConfig					= entraNetNetworkConfig + ".3";
				/**
				 * The SNMP group is arc .3 of network config, so this leaf is mdsEntraNetAP +
				 * ".2.3.1".
				 */
				public static final String entraNetSNMPMode						= entraNetSNMPConfig + ".1";
				public static final String entraNetSNMPTrapVersion				= entraNetSNMPConfig + ".2";
				/**
				 * The four trap managers are separate scalars at .3 to .6, not a table, so each
				 * has its own constant and none appears in an AllColumns array.
				 */
				public static final String entraNetSNMPTrapManager1				= entraNetSNMPConfig + ".3";
				public static final String entraNetSNMPTrapManager2				= entraNetSNMPConfig + ".4";
				public static final String entraNetSNMPTrapManager3				= entraNetSNMPConfig + ".5";
				public static final String entraNetSNMPTrapManager4				= entraNetSNMPConfig + ".6";
			// entraNetNcBridgeConfig
			public static final String entraNetNcBridgeConfig				= entraNetNetworkConfig + ".4";
				/**
				 * Bridge leaves sit under arc .4 of network config; for example
				 * entraNetBridgeForwardDelay is mdsEntraNetAP + ".2.4.4".
				 */
				public static final String entraNetBridgeEthernetTraffic		= entraNetNcBridgeConfig + ".1";
				public static final String entraNetBridgePriority				= entraNetNcBridgeConfig + ".2";
				public static final String entraNetBridgeHelloTime				= entraNetNcBridgeConfig + ".3";
				public static final String entraNetBridgeForwardDelay			= entraNetNcBridgeConfig + ".4";
		// entraNetRadioConfig
		public static final String entraNetRadioConfig					= mdsEntraNetAP + ".3";
			/**
			 * Radio config is a direct child of mdsEntraNetAP at .3, one level shallower than the
			 * network-config leaves, so this leaf is mdsEntraNetAP + ".3.1".
			 */
			public static final String entraNetRcRFOutputPower				= entraNetRadioConfig + ".1";
			public static final String entraNetRcDwellTime					= entraNetRadioConfig + ".2";
			public static final String entraNetRcCwMin						= entraNetRadioConfig + ".3";
			public static final String entraNetRcCwMax						= entraNetRadioConfig + ".4";
			public static final String entraNetRcBcastRepeat				= entraNetRadioConfig + ".5";
			/**
			 * Last radio scalar at .6; the skip-zone table that follows takes .7 of the same
			 * parent.
			 */
			public static final String entraNetRcUnicastRetry				= entraNetRadioConfig + ".6";
			// entraNetRcSkipZonesTable
			public static final String entraNetRcSkipZonesTable				= entraNetRadioConfig + ".7";
				// entraNetRcSkipZonesEntry
				public static final String entraNetRcSkipZonesEntry				= entraNetRcSkipZonesTable + ".1";
					/**
					 * Column OIDs of the skip-zone entry: entraNetRcSkipZone is mdsEntraNetAP +
					 * ".3.7.1.2". Under SNMP table rules a single cell is named by appending the
					 * row index to a column OID, which nothing in this class does.
					 */
					public static final String entraNetRcSkipZoneIndex				= entraNetRcSkipZonesEntry + ".1";
					public static final String entraNetRcSkipZone					= entraNetRcSkipZonesEntry + ".2";
		// entraNetWirelessNetworkConfig
		public static final String entraNetWirelessNetworkConfig		= mdsEntraNetAP + ".5";
			/**
			 * Wireless network config is mdsEntraNetAP arc .5; every arc is spelled out in its
			 * constant, so the order of declarations in this class does not decide any number.
			 */
			public static final String entraNetWnDatabaseTimeout			= entraNetWirelessNetworkConfig + ".1";
			public static final String entraNetMaxRemotes					= entraNetWirelessNetworkConfig + ".2";
			// entraNetWnRemoteDatabaseTable
			public static final String entraNetWnRemoteDatabaseTable		= entraNetWirelessNetworkConfig + ".4";
				// entraNetWnRemoteDatabaseEntry
				public static final String entraNetWnRemoteDatabaseEntry		= entraNetWnRemoteDatabaseTable + ".1";
					/**
					 * The remote database table is arc .4 of the wireless config, so its entry is
					 * mdsEntraNetAP + ".5.4.1" and this index column is ".5.4.1.1".
					 */
					public static final String entraNetRDBIndex						= entraNetWnRemoteDatabaseEntry + ".1";
					public static final String entraNetRDBUnitID					= entraNetWnRemoteDatabaseEntry + ".2";
					public static final String entraNetRDBState						= entraNetWnRemoteDatabaseEntry + ".3";
					public static final String entraNetRDBAgeOut					= entraNetWnRemoteDatabaseEntry + ".4";
					public static final String entraNetRDBTxPkts					= entraNetWnRemoteDatabaseEntry + ".5";
					public static final String entraNetRDBRxPkts					= entraNetWnRemoteDatabaseEntry + ".6";
					/**
					 * Seventh and last remote database column; the matching array below lists all
					 * seven.
					 */
					public static final String entraNetRDBNumEndPoints				= entraNetWnRemoteDatabaseEntry + ".7";
				// entraNetWnEndpointDatabaseTable
				public static final String entraNetWnEndpointDatabaseTable		= entraNetWirelessNetworkConfig + ".5";
				// entraNetWnEndpointDatabaseEntry
				public static final String entraNetWnEndpointDatabaseEntry		= entraNetWnEndpointDatabaseTable + ".1";
					/**
					 * The endpoint table is arc .5 of entraNetWirelessNetworkConfig, a sibling of
					 * the remote database table despite the deeper indentation, so this column is
					 * mdsEntraNetAP + ".5.5.1.1".
					 */
					public static final String entraNetEpDBIndex						= entraNetWnEndpointDatabaseEntry + ".1";
					public static final String entraNetEpDBMACAddress				= entraNetWnEndpointDatabaseEntry + ".2";
					public static final String entraNetEpDBIPAddress				= entraNetWnEndpointDatabaseEntry + ".3";
					public static final String entraNetEpDBAgeOut					= entraNetWnEndpointDatabaseEntry + ".4";
					public static final String entraNetEpDBViaRemote				= entraNetWnEndpointDatabaseEntry + ".5";
					public static final String entraNetEpDBTxPkts					= entraNetWnEndpointDatabaseEntry + ".6";
					/**
					 * Last endpoint column at .7.
					 */
					public static final String entraNetEpDBRxPkts					= entraNetWnEndpointDatabaseEntry + ".7";
				// entraNetWnAPDatabaseTable
				public static final String entraNetWnAPDatabaseTable			= entraNetWirelessNetworkConfig + ".6";
				// entraNetWnAPDatabaseEntry
				public static final String entraNetWnAPDatabaseEntry			= entraNetWnAPDatabaseTable + ".1";
					/**
					 * The AP database table is likewise a direct child of the wireless config at
					 * .6, so this column is mdsEntraNetAP + ".5.6.1.1".
					 */
					public static final String entraNetAPDBIndex						= entraNetWnAPDatabaseEntry + ".1";
					public static final String entraNetAPDBSerialNum				= entraNetWnAPDatabaseEntry + ".2";
					public static final String entraNetAPDBIPAddress				= entraNetWnAPDatabaseEntry + ".3";
					/**
					 * Fourth and last AP database column.
					 */
					public static final String entraNetAPDBNumRemotes				= entraNetWnAPDatabaseEntry + ".4";
		// entraNetStatistics
		public static final String entraNetStatistics					= mdsEntraNetAP + ".6";
			// entraNetStatsComPort
			public static final String entraNetStatsCom1					= entraNetStatistics + ".1";
				/**
				 * Statistics is mdsEntraNetAP arc .6. Each com-port group is a plain node whose
				 * leaves .1 to .5 come in the same order, so the same leaf for the other port
				 * differs only in the group arc.
				 */
				public static final String entraNetCom1StatsClear				= entraNetStatsCom1 + ".1";
				public static final String entraNetCom1BytesInPort				= entraNetStatsCom1 + ".2";
				public static final String entraNetCom1BytesOutPort				= entraNetStatsCom1 + ".3";
				public static final String entraNetCom1BytesInSocket			= entraNetStatsCom1 + ".4";
				public static final String entraNetCom1BytesOutSocket			= entraNetStatsCom1 + ".5";
			/**
			 * Mirrors the first port arc for arc: entraNetCom2BytesOutSocket is mdsEntraNetAP +
			 * ".6.2.5" where the first port's counterpart is ".6.1.5".
			 */
			public static final String entraNetStatsCom2					= entraNetStatistics + ".2";
				public static final String entraNetCom2StatsClear				= entraNetStatsCom2 + ".1";
				public static final String entraNetCom2BytesInPort				= entraNetStatsCom2 + ".2";
				public static final String entraNetCom2BytesOutPort				= entraNetStatsCom2 + ".3";
				public static final String entraNetCom2BytesInSocket			= entraNetStatsCom2 + ".4";
				public static final String entraNetCom2BytesOutSocket			= entraNetStatsCom2 + ".5";
			/**
			 * The RSG statistics node holds only its table at .1, so the entry sits at
			 * mdsEntraNetAP + ".6.3.1.1" and its columns one arc below that.
			 */
			public static final String entraNetStatsRSG						= entraNetStatistics + ".3";
				// entraNetStatsRSGTable
				public static final String entraNetStatsRSGTable					= entraNetStatsRSG + ".1";
					// entraNetStatsRSGEntry
					public static final String entraNetStatsRSGEntry					= entraNetStatsRSGTable + ".1";
						/**
						 * Columns run .1 to .10 under the RSG statistics entry.
						 */
						public static final String entraNetStatsRSGIndex						= entraNetStatsRSGEntry + ".1";
						public static final String entraNetStatsRSGUnitID					= entraNetStatsRSGEntry + ".2";
						public static final String entraNetStatsRSGComPort					= entraNetStatsRSGEntry + ".3";
						public static final String entraNetStatsRSGLocalIPPort				= entraNetStatsRSGEntry + ".4";
						public static final String entraNetStatsRSGIPProto					= entraNetStatsRSGEntry + ".5";
						public static final String entraNetStatsRSGIPState					= entraNetStatsRSGEntry + ".6";
						public static final String entraNetStatsRSGRemPktsRx				= entraNetStatsRSGEntry + ".7";
						public static final String entraNetStatsRSGRemBytesRx				= entraNetStatsRSGEntry + ".8";
						public static final String entraNetStatsRSGSocketPktsRx				= entraNetStatsRSGEntry + ".9";
						/**
						 * Arc .10: compared as text this OID sorts before the ".2" column, so
						 * ordering these strings alphabetically does not match OID order; the
						 * AllColumns array keeps numeric order.
						 */
						public static final String entraNetStatsRSGSocketBytesRx			= entraNetStatsRSGEntry + ".10";
			// entraNetStatsEthernet
			public static final String entraNetStatsEthernet				= entraNetStatistics + ".4";
				/**
				 * Ethernet statistics is arc .4 of statistics with two subgroups, LAN at .1 and
				 * wireless at .2, which share the leaf layout .1 to .7.
				 */
				public static final String entraNetEthernetLan					= entraNetStatsEthernet + ".1";
					public static final String entraNetLanStatsClear				= entraNetEthernetLan + ".1";
					public static final String entraNetLanPktsRx					= entraNetEthernetLan + ".2";
					public static final String entraNetLanPktsTx					= entraNetEthernetLan + ".3";
					public static final String entraNetLanBytesRx					= entraNetEthernetLan + ".4";
					public static final String entraNetLanBytesTx					= entraNetEthernetLan + ".5";
					public static final String entraNetLanPktsDropped				= entraNetEthernetLan + ".6";
					public static final String entraNetLanRxErrors					= entraNetEthernetLan + ".7";
					/**
					 * Lost-carrier is arc .8, which only the LAN group has; the wireless group
					 * stops at .7.
					 */
					public static final String entraNetLanLostCarrier				= entraNetEthernetLan + ".8";
				public static final String entraNetEthernetWireless				= entraNetStatsEthernet + ".2";
					/**
					 * Parallel to the LAN leaves: entraNetWirelessPktsTx is mdsEntraNetAP +
					 * ".6.4.2.3" and entraNetLanPktsTx is ".6.4.1.3".
					 */
					public static final String entraNetWirelessStatsClear			= entraNetEthernetWireless + ".1";
					public static final String entraNetWirelessPktsRx				= entraNetEthernetWireless + ".2";
					public static final String entraNetWirelessPktsTx				= entraNetEthernetWireless + ".3";
					public static final String entraNetWirelessBytesRx				= entraNetEthernetWireless + ".4";
					public static final String entraNetWirelessBytesTx				= entraNetEthernetWireless + ".5";
					public static final String entraNetWirelessPktsDropped			= entraNetEthernetWireless + ".6";
					public static final String entraNetWirelessRxErrors				= entraNetEthernetWireless + ".7";
			// entraNetStatsRadio
			public static final String entraNetStatsRadio					= entraNetStatistics + ".5";
				// entraNetRadioRxPktsByZoneTable
				public static final String entraNetRadioRxPktsByZoneTable		= entraNetStatsRadio + ".1";
					// entraNetRadioRxPktsByZoneEntry
					public static final String entraNetRadioRxPktsByZoneEntry		= entraNetRadioRxPktsByZoneTable + ".1";
						/**
						 * The per-zone table takes arc .1 of the radio statistics, so these two
						 * columns are mdsEntraNetAP + ".6.5.1.1.1" and ".6.5.1.1.2".
						 */
						public static final String entraNetRxPktsByZoneIndex			= entraNetRadioRxPktsByZoneEntry + ".1";
						public static final String entraNetRxPktsByZonePercentage		= entraNetRadioRxPktsByZoneEntry + ".2";
				/**
				 * Radio counters are scalars that follow the table, starting at arc .2 and running
				 * to .11.
				 */
				public static final String entraNetStatsRadioOverflow			= entraNetStatsRadio + ".2";
				public static final String entraNetStatsRadioNoAck				= entraNetStatsRadio + ".3";
				public static final String entraNetStatsRadioLostData			= entraNetStatsRadio + ".4";
				public static final String entraNetStatsRadioTimeout			= entraNetStatsRadio + ".5";
				public static final String entraNetStatsRadioGoodData			= entraNetStatsRadio + ".6";
				public static final String entraNetStatsRadioFailed				= entraNetStatsRadio + ".7";
				public static final String entraNetStatsRadioOTAData			= entraNetStatsRadio + ".8";
				public static final String entraNetStatsRadioFrags				= entraNetStatsRadio + ".9";
				/**
				 * Like the RSG column at .10, this OID and the one at .11 sort before ".2" when
				 * compared as strings.
				 */
				public static final String entraNetStatsRadioRetries			= entraNetStatsRadio + ".10";
				public static final String entraNetStatsRadioDiags				= entraNetStatsRadio + ".11";
			/**
			 * The event log is arc .6 of statistics, a sibling of the radio statistics, with six
			 * leaves .1 to .6.
			 */
			public static final String entraNetEventLog						= entraNetStatistics + ".6";
				public static final String entraNetEventLogTftpHostAddr			= entraNetEventLog + ".1";
				public static final String entraNetEventLogFileName				= entraNetEventLog + ".2";
				public static final String entraNetEventLogTftpTimeout			= entraNetEventLog + ".3";
				/**
				 * The action leaf at .4 sits between the TFTP settings and the status leaf at .5.
				 */
				public static final String entraNetEventLogAction				= entraNetEventLog + ".4";
				public static final String entraNetEventLogStatus				= entraNetEventLog + ".5";
				public static final String entraNetEventLogSyslogAddress		= entraNetEventLog + ".6";
		// entraNetDeviceConfig
		public static final String entraNetDeviceConfig					= mdsEntraNetAP + ".7";

			/**
			 * Device config is mdsEntraNetAP arc .7; date, time, date format and console baud are
			 * scalars .1 to .4, and the names group takes .5.
			 */
			public static final String entraNetDCDate						= entraNetDeviceConfig + ".1";
			public static final String entraNetDCTime						= entraNetDeviceConfig + ".2";
			public static final String entraNetDCDateFormat					= entraNetDeviceConfig + ".3";
			public static final String entraNetDCConsoleBaud				= entraNetDeviceConfig + ".4";
			// entraNetDeviceNamesConfig
			public static final String entraNetDeviceNamesConfig			= entraNetDeviceConfig + ".5";
				/**
				 * The names group has leaves .1 to .4; for example entraNetDNCDescription is
				 * mdsEntraNetAP + ".7.5.4".
				 */
				public static final String entraNetDNCDeviceName				= entraNetDeviceNamesConfig + ".1";
				public static final String entraNetDNCContact					= entraNetDeviceNamesConfig + ".2";
				public static final String entraNetDNCLocation					= entraNetDeviceNamesConfig + ".3";
				public static final String entraNetDNCDescription				= entraNetDeviceNamesConfig + ".4";
		// entraNetMaintenance
		public static final String entraNetMaintenance					= mdsEntraNetAP + ".8";
			// entraNetReprogramming
			public static final String entraNetReprogramming				= entraNetMaintenance + ".1";
				// entraNetReprogFirmwareVerTable
				public static final String entraNetReprogFirmwareVerTable		= entraNetReprogramming + ".1";
					// entraNetReprogFirmwareVerEntry
					public static final String entraNetReprogFirmwareVerEntry		= entraNetReprogFirmwareVerTable + ".1";
						/**
						 * The firmware version table is arc .1 of reprogramming, itself .1 of
						 * maintenance (.8), so the entry is mdsEntraNetAP + ".8.1.1.1" and this
						 * column is ".8.1.1.1.1".
						 */
						public static final String entraNetVerImageIndex				= entraNetReprogFirmwareVerEntry + ".1";
						public static final String entraNetVerActiveImage			= entraNetReprogFirmwareVerEntry + ".2";
						public static final String entraNetVerAP						= entraNetReprogFirmwareVerEntry + ".3";
						public static final String entraNetVerRemote					= entraNetReprogFirmwareVerEntry + ".4";
						/**
						 * Fifth and last firmware version column.
						 */
						public static final String entraNetVerTOR						= entraNetReprogFirmwareVerEntry + ".5";
				/**
				 * After the table, the reprogramming scalars take arcs .2 to .7 of the same
				 * reprogramming node.
				 */
				public static final String entraNetTftpHostAddr					= entraNetReprogramming + ".2";
				public static final String entraNetReprogFileName				= entraNetReprogramming + ".3";
				public static final String entraNetTftpTimeout					= entraNetReprogramming + ".4";
				public static final String entraNetReprogAction					= entraNetReprogramming + ".5";
				public static final String entraNetReprogStatus					= entraNetReprogramming + ".6";
				public static final String entraNetImageCopyStatus				= entraNetReprogramming + ".7";
			// entraNetConfigurationScripts
			public static final String entraNetConfigurationScripts			= entraNetMaintenance + ".2";
				/**
				 * The configuration-scripts node is arc .2 of maintenance. Its TFTP host, file
				 * name and timeout at .1 to .3 are separate OIDs from the similarly named
				 * reprogramming leaves.
				 */
				public static final String entraNetConfigTftpHostAddr			= entraNetConfigurationScripts + ".1";
				public static final String entraNetConfigFileName				= entraNetConfigurationScripts + ".2";
				public static final String entraNetConfigTftpTimeout			= entraNetConfigurationScripts + ".3";
				public static final String entraNetConfigAction					= entraNetConfigurationScripts + ".4";
				/**
				 * Sending and receiving report status through two leaves, .5 and .6, while one
				 * action leaf at .4 serves both.
				 */
				public static final String entraNetConfigSendStatus				= entraNetConfigurationScripts + ".5";
				public static final String entraNetConfigReceiveStatus			= entraNetConfigurationScripts + ".6";
			// entraNetRSGConfigurationScripts
			public static final String entraNetRSGConfigurationScripts		= entraNetMaintenance + ".3";
				/**
				 * The RSG scripts node at .3 of maintenance carries only the three transfer
				 * settings, .1 to .3.
				 */
				public static final String entraNetRSGTftpHostAddr				= entraNetRSGConfigurationScripts + ".1";
				public static final String entraNetRSGConfigFileName			= entraNetRSGConfigurationScripts + ".2";
				public static final String entraNetRSGTftpTimeout				= entraNetRSGConfigurationScripts + ".3";
			// entraNetAuthorization
			public static final String entraNetAuthorization				= entraNetMaintenance + ".4";
				/**
				 * The authorization node is arc .4 of maintenance; the key is leaf .1, while arc
				 * .2 is a node whose children hold the feature flags.
				 */
				public static final String entraNetAuthorizationKey				= entraNetAuthorization + ".1";
				public static final String entraNetAuthorizedFeatures			= entraNetAuthorization + ".2";
					public static final String entraNetAuthNETView					= entraNetAuthorizedFeatures + ".1";
					/**
					 * Traced: mdsEntraNetAP + ".8.4.2.2", one level below
					 * entraNetAuthorizedFeatures.
					 */
					public static final String entraNetAuthDNP3						= entraNetAuthorizedFeatures + ".2";
		// entraNetSerialConfig
		public static final String entraNetSerialConfig					= mdsEntraNetAP + ".9";
			/**
			 * Local serial config is arc .1 of serial config (.9) and holds four tables at .1 to
			 * .4, each with its entry at .1.
			 */
			public static final String entraNetLocalSerialConfig			= entraNetSerialConfig + ".1";
				// entraNetLocalSerialCommonTable
				public static final String entraNetLocalSerialCommonTable		= entraNetLocalSerialConfig + ".1";
					// entraNetLocalSerialCommonEntry
					public static final String entraNetLocalSerialCommonEntry		= entraNetLocalSerialCommonTable + ".1";
						/**
						 * Common serial columns run .1 to .7; for example
						 * entraNetLSCommonInterPktDelay is mdsEntraNetAP + ".9.1.1.1.7".
						 */
						public static final String entraNetLSCommonComPort			= entraNetLocalSerialCommonEntry + ".1";
						public static final String entraNetLSCommonPortStatus		= entraNetLocalSerialCommonEntry + ".2";
						public static final String entraNetLSCommonMode				= entraNetLocalSerialCommonEntry + ".3";
						public static final String entraNetLSCommonBaud				= entraNetLocalSerialCommonEntry + ".4";
						public static final String entraNetLSCommonByteFormat		= entraNetLocalSerialCommonEntry + ".5";
						public static final String entraNetLSCommonBufferSize		= entraNetLocalSerialCommonEntry + ".6";
						public static final String entraNetLSCommonInterPktDelay		= entraNetLocalSerialCommonEntry + ".7";
				// entraNetLocalSerialToRemoteTable
				public static final String entraNetLocalSerialToRemoteTable		= entraNetLocalSerialConfig + ".2";
					// entraNetLocalSerialToRemoteEntry
					public static final String entraNetLocalSerialToRemoteEntry		= entraNetLocalSerialToRemoteTable + ".1";
						/**
						 * Serial-to-remote is table .2 of local serial config, so these three
						 * columns are mdsEntraNetAP + ".9.1.2.1.1" to ".1.2.1.3".
						 */
						public static final String entraNetLSToRemoteLocalComPort		= entraNetLocalSerialToRemoteEntry + ".1";
						public static final String entraNetLSToRemoteDestUnitID			= entraNetLocalSerialToRemoteEntry + ".2";
						public static final String entraNetLSToRemoteDestComPort			= entraNetLocalSerialToRemoteEntry + ".3";
				// entraNetLocalSerialTcpServTable
				public static final String entraNetLocalSerialTcpServTable		= entraNetLocalSerialConfig + ".3";
					// entraNetLocalSerialTcpServEntry
					public static final String entraNetLocalSerialTcpServEntry		= entraNetLocalSerialTcpServTable + ".1";
						/**
						 * TCP server is table .3, with three columns under mdsEntraNetAP +
						 * ".9.1.3.1".
						 */
						public static final String entraNetLSTcpServLocalComPort		= entraNetLocalSerialTcpServEntry + ".1";
						public static final String entraNetLSTcpServLocalIPPort			= entraNetLocalSerialTcpServEntry + ".2";
						public static final String entraNetLSTcpServTcpInactivity		= entraNetLocalSerialTcpServEntry + ".3";
				// entraNetLocalSerialUdpP2pTable
				public static final String entraNetLocalSerialUdpP2pTable		= entraNetLocalSerialConfig + ".4";
					// entraNetLocalSerialUdpP2pEntry
					public static final String entraNetLocalSerialUdpP2pEntry		= entraNetLocalSerialUdpP2pTable + ".1";
						/**
						 * UDP point-to-point is table .4, with six columns under mdsEntraNetAP +
						 * ".9.1.4.1".
						 */
						public static final String entraNetLSUdpP2pLocalComPort				= entraNetLocalSerialUdpP2pEntry + ".1";
						public static final String entraNetLSUdpP2pLocalIPPort				= entraNetLocalSerialUdpP2pEntry + ".2";
						public static final String entraNetLSUdpP2pRemoteIP					= entraNetLocalSerialUdpP2pEntry + ".3";
						public static final String entraNetLSUdpP2pRemoteIPPort				= entraNetLocalSerialUdpP2pEntry + ".4";
						public static final String entraNetLSUdpP2pTalkback					= entraNetLocalSerialUdpP2pEntry + ".5";
						public static final String entraNetLSUdpP2pTalkbackTimeout			= entraNetLocalSerialUdpP2pEntry + ".6";
			/**
			 * RSG config is arc .2 of serial config; its table takes .1 and its scalar controls
			 * take .2 to .6.
			 */
			public static final String entraNetRSGConfig					= entraNetSerialConfig + ".2";
				// entraNetRSGConfigTable
				public static final String entraNetRSGConfigTable				= entraNetRSGConfig + ".1";
					// entraNetRSGConfigEntry
					public static final String entraNetRSGConfigEntry				= entraNetRSGConfigTable + ".1";
						/**
						 * RSG config columns run .1 to .8 under mdsEntraNetAP + ".9.2.1.1".
						 */
						public static final String entraNetRSGConfigIndex				= entraNetRSGConfigEntry + ".1";
						public static final String entraNetRSGConfigDestUnitID			= entraNetRSGConfigEntry + ".2";
						public static final String entraNetRSGConfigComPort				= entraNetRSGConfigEntry + ".3";
						public static final String entraNetRSGConfigMode					= entraNetRSGConfigEntry + ".4";
						public static final String entraNetRSGConfigLocalIPPort			= entraNetRSGConfigEntry + ".5";
						public static final String entraNetRSGConfigRemoteIP				= entraNetRSGConfigEntry + ".6";
						public static final String entraNetRSGConfigRemoteIPPort			= entraNetRSGConfigEntry + ".7";
						public static final String entraNetRSGConfigTcpInactivity		= entraNetRSGConfigEntry + ".8";
				/**
				 * The add, delete and delete-all leaves are arcs .2 to .4 of entraNetRSGConfig,
				 * siblings of the table rather than columns, so they are not in the RSG AllColumns
				 * array.
				 */
				public static final String entraNetRSGAddEntry					= entraNetRSGConfig + ".2";
				public static final String entraNetRSGDeleteEntry				= entraNetRSGConfig + ".3";
				public static final String entraNetRSGDeleteAllEntries			= entraNetRSGConfig + ".4";
				/**
				 * The talkback scalars at .5 and .6 apply to the RSG node as a whole, unlike the
				 * per-row talkback columns of the UDP table.
				 */
				public static final String entraNetRSGTalkback					= entraNetRSGConfig + ".5";
				public static final String entraNetRSGTalkbackTimeout			= entraNetRSGConfig + ".6";
			/**
			 * DNP3 config is arc .3 of serial config; its routing table is .1 with its entry at
			 * .1, and four scalars follow at .2 to .5.
			 */
			public static final String entraNetDNP3Config					= entraNetSerialConfig + ".3";
				public static final String entraNetDNP3RoutingTable				= entraNetDNP3Config + ".1";
					public static final String entraNetDNP3RoutingTableEntry		= entraNetDNP3RoutingTable + ".1";
						/**
						 * Routing columns run .1 to .6; for example entraNetDNP3RTLocalComPort is
						 * mdsEntraNetAP + ".9.3.1.1.6".
						 */
						public static final String entraNetDNP3RTIndex					= entraNetDNP3RoutingTableEntry + ".1";
						public static final String entraNetDNP3RTDeviceNum				= entraNetDNP3RoutingTableEntry + ".2";
						public static final String entraNetDNP3RTIPAddress				= entraNetDNP3RoutingTableEntry + ".3";
						public static final String entraNetDNP3RTRemoteSN				= entraNetDNP3RoutingTableEntry + ".4";
						public static final String entraNetDNP3RTRemoteComPort			= entraNetDNP3RoutingTableEntry + ".5";
						public static final String entraNetDNP3RTLocalComPort			= entraNetDNP3RoutingTableEntry + ".6";
				/**
				 * The scalars begin at .2 because the routing table holds .1 of the DNP3 node.
				 */
				public static final String entraNetDNP3RoutingEnable			= entraNetDNP3Config + ".2";
				public static final String entraNetDNP3McastAddress				= entraNetDNP3Config + ".3";
				public static final String entraNetDNP3McastPort				= entraNetDNP3Config + ".4";
				public static final String entraNetDNP3UnicastPort				= entraNetDNP3Config + ".5";

	// All columns
	public static final String [] entraNetRcSkipZonesTable_AllColumns			= {	entraNetRcSkipZoneIndex,
																					entraNetRcSkipZone	};
	/**
	 * Lists the seven remote database columns in arc order. The elements are constant expressions,
	 * so declaring the arrays after the strings does not change their values.
	 */
	public static final String [] entraNetWnRemoteDatabaseTable_AllColumns		= {	entraNetRDBIndex,
																					entraNetRDBUnitID,
																					entraNetRDBState,
																					entraNetRDBAgeOut,
																					entraNetRDBTxPkts,
																					entraNetRDBRxPkts,
																					entraNetRDBNumEndPoints			};
	/**
	 * The seven endpoint columns, .1 to .7, in the same order as their arcs.
	 */
	public static final String [] entraNetWnEndpointDatabaseTable_AllColumns	= {	entraNetEpDBIndex,
																					entraNetEpDBMACAddress,
																					entraNetEpDBIPAddress,
																					entraNetEpDBAgeOut,
																					entraNetEpDBViaRemote,
																					entraNetEpDBTxPkts,
																					entraNetEpDBRxPkts				};
	/**
	 * The four AP database columns in arc order.
	 */
	public static final String [] entraNetWnAPDatabaseTable_AllColumns			= {	entraNetAPDBIndex,
																					entraNetAPDBSerialNum,
																					entraNetAPDBIPAddress,
																					entraNetAPDBNumRemotes			};
	/**
	 * The ten RSG statistics columns in numeric arc order, so the ".10" column comes last here
	 * even though it would sort second as text.
	 */
	public static final String [] entraNetStatsRSGTable_AllColumns				= {	entraNetStatsRSGIndex,
																					entraNetStatsRSGUnitID,
																					entraNetStatsRSGComPort,
																					entraNetStatsRSGLocalIPPort,
																					entraNetStatsRSGIPProto,
																					entraNetStatsRSGIPState,
																					entraNetStatsRSGRemPktsRx,
																					entraNetStatsRSGRemBytesRx,
																					entraNetStatsRSGSocketPktsRx,
																					entraNetStatsRSGSocketBytesRx	};
	/**
	 * The two per-zone radio columns: index then percentage.
	 */
	public static final String [] entraNetRadioRxPktsByZoneTable_AllColumns		= {	entraNetRxPktsByZoneIndex,
																					entraNetRxPktsByZonePercentage	};
	/**
	 * The five firmware version columns, .1 to .5.
	 */
	public static final String [] entraNetReprogFirmwareVerTable_AllColumns		= {	entraNetVerImageIndex,
																					entraNetVerActiveImage,
																					entraNetVerAP,
																					entraNetVerRemote,
																					entraNetVerTOR						};
	/**
	 * The seven common serial columns, .1 to .7.
	 */
	public static final String [] entraNetLocalSerialCommonTable_AllColumns		= {	entraNetLSCommonComPort,
																					entraNetLSCommonPortStatus,
																					entraNetLSCommonMode,
																					entraNetLSCommonBaud,
																					entraNetLSCommonByteFormat,
																					entraNetLSCommonBufferSize,
																					entraNetLSCommonInterPktDelay	};
	/**
	 * The three serial-to-remote columns in arc order.
	 */
	public static final String [] entraNetLocalSerialToRemoteTable_AllColumns	= {	entraNetLSToRemoteLocalComPort,
																					entraNetLSToRemoteDestUnitID,
																					entraNetLSToRemoteDestComPort	};
	/**
	 * The three TCP server columns in arc order.
	 */
	public static final String [] entraNetLocalSerialTcpServTable_AllColumns	= {	entraNetLSTcpServLocalComPort,
																					entraNetLSTcpServLocalIPPort,
																					entraNetLSTcpServTcpInactivity	};
	/**
	 * The six UDP point-to-point columns, .1 to .6.
	 */
	public static final String [] entraNetLocalSerialUdpP2pTable_AllColumns		= {	entraNetLSUdpP2pLocalComPort,
																					entraNetLSUdpP2pLocalIPPort,
																					entraNetLSUdpP2pRemoteIP,
																					entraNetLSUdpP2pRemoteIPPort,
																					entraNetLSUdpP2pTalkback,
																					entraNetLSUdpP2pTalkbackTimeout	};
	/**
	 * The eight RSG config columns only; the add, delete and talkback scalars of the same node are
	 * left out because they are not entry columns.
	 */
	public static final String [] entraNetRSGConfigTable_AllColumns				= {	entraNetRSGConfigIndex,
																					entraNetRSGConfigDestUnitID,
																					entraNetRSGConfigComPort,
																					entraNetRSGConfigMode,
																					entraNetRSGConfigLocalIPPort,
																					entraNetRSGConfigRemoteIP,
																					entraNetRSGConfigRemoteIPPort,
																					entraNetRSGConfigTcpInactivity	};
	/**
	 * The six DNP3 routing columns, .1 to .6, in arc order.
	 */
	public static final String [] entraNetDNP3RoutingTable_AllColumns			= {	entraNetDNP3RTIndex,
																					entraNetDNP3RTDeviceNum,
																					entraNetDNP3RTIPAddress,
																					entraNetDNP3RTRemoteSN,
																					entraNetDNP3RTRemoteComPort,
																					entraNetDNP3RTLocalComPort		};

}
