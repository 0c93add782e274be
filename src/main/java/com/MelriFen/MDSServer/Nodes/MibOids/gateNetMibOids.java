/*
 * Holds SNMP object identifiers as dotted-decimal strings, all under the private enterprises arc
 * 1.3.6.1.4.1 and, below it, under 4130.7. They form one tree: a registration node at .7.1, a
 * common subtree at .7.2 with operation, configuration, diagnostics, events, database and admin
 * branches, and two trap branches at .7.3 and .7.4. Tables follow the usual SMI shape: the table
 * node, its entry at table plus .1, and each column at entry plus the column number. Five-way and
 * one-way string arrays then gather the column identifiers of each table in column order. Nothing
 * here holds state or runs logic, and none of the strings carries an instance suffix, so a row
 * index or .0 has to be appended before one can address a single value.
 */
package com.MelriFen.MDSServer.Nodes.MibOids;

/**
 * Adds only static constants to what it inherits, so no instance is needed to read them. Each
 * String field is a compile-time constant, and Java copies its literal into every class that
 * refers to it, so after changing a value those classes must be recompiled too or they keep the
 * old string.
 */
public class gateNetMibOids extends MDSManagedNodeMibOids {

    /**
     * Sub-identifier 1 under the common subtree .7.2, a sibling of the configuration, diagnostics,
     * events, database and admin branches declared below.
     */
    public static final String mdsGateNETOperation                      ="1.3.6.1.4.1.4130.7.2.1";
    /**
     * Configuration branch .7.2.2: under it sit one standalone leaf at .1 and three tables at .2,
     * .3 and .4.
     */
    public static final String mdsGateNETConfiguration                  ="1.3.6.1.4.1.4130.7.2.2";
    /**
     * A leaf directly under configuration rather than a column inside a table entry; under SNMP
     * rules its single instance is read by appending .0, giving 1.3.6.1.4.1.4130.7.2.2.1.0.
     */
    public static final String mdsGateNETNumOfNetworks                  ="1.3.6.1.4.1.4130.7.2.2.1";
    /**
     * Table node at .7.2.2.2. A table node holds no values of its own, so walking it returns the
     * cells of the entry and columns below it, here columns .1 through .12.
     */
    public static final String mdsGateNETConfigTable                    ="1.3.6.1.4.1.4130.7.2.2.2";
    /**
     * Entry node: a cell is this entry plus a column number plus the row index, so column 2 of a
     * row whose index is the single value 1 would be 1.3.6.1.4.1.4130.7.2.2.2.1.2.1.
     */
    public static final String mdsGateNETConfigTableEntry               ="1.3.6.1.4.1.4130.7.2.2.2.1";
    /**
     * Column 1 of the configuration entry. In every table in this class, a column's last arc
     * equals its position in the entry, and the numbers run without gaps, here 1 to 12.
     */
    public static final String mdsGateNETNetworkId                      ="1.3.6.1.4.1.4130.7.2.2.2.1.1";
    public static final String mdsGateNETNetworkName                    ="1.3.6.1.4.1.4130.7.2.2.2.1.2";
    public static final String mdsGateNETComMappedTo                    ="1.3.6.1.4.1.4130.7.2.2.2.1.3";
    public static final String mdsGateNETNumOfRadios                    ="1.3.6.1.4.1.4130.7.2.2.2.1.4";
    public static final String mdsGateNETSelectedParams                 ="1.3.6.1.4.1.4130.7.2.2.2.1.5";
    public static final String mdsGateNETPollingMode                    ="1.3.6.1.4.1.4130.7.2.2.2.1.6";
    public static final String mdsGateNETPollingDelay                   ="1.3.6.1.4.1.4130.7.2.2.2.1.7";
    public static final String mdsGateNETTimeout                        ="1.3.6.1.4.1.4130.7.2.2.2.1.8";
    public static final String mdsGateNETRadioLostCounter               ="1.3.6.1.4.1.4130.7.2.2.2.1.9";
    public static final String mdsGateNETMaxBufferSize                  ="1.3.6.1.4.1.4130.7.2.2.2.1.10";
    public static final String mdsGateNETDepth                          ="1.3.6.1.4.1.4130.7.2.2.2.1.11";
    /**
     * Last configuration column, .12. A column added after it would take .13 and would also need a
     * place at the end of mdsGateNETConfigTable_AllColumns to keep that array's order.
     */
    public static final String mdsGateNETPollingStatus                  ="1.3.6.1.4.1.4130.7.2.2.2.1.12";
    /**
     * Radio table at .7.2.2.3, with its entry at .1 and six columns .1 to .6 under that entry.
     */
    public static final String mdsGateNETRadioTable                     ="1.3.6.1.4.1.4130.7.2.2.3";
    public static final String mdsGateNETRadioTableEntry                ="1.3.6.1.4.1.4130.7.2.2.3.1";
    public static final String mdsGateNETRadioId                        ="1.3.6.1.4.1.4130.7.2.2.3.1.1";
    public static final String mdsGateNETRadioDescription               ="1.3.6.1.4.1.4130.7.2.2.3.1.2";
    public static final String mdsGateNETRadioPollEnable                ="1.3.6.1.4.1.4130.7.2.2.3.1.3";
    public static final String mdsGateNETRadioLostFlag                  ="1.3.6.1.4.1.4130.7.2.2.3.1.4";
    public static final String mdsGateNETRadioLostCount                 ="1.3.6.1.4.1.4130.7.2.2.3.1.5";
    public static final String mdsGateNETRadioType                      ="1.3.6.1.4.1.4130.7.2.2.3.1.6";
    /**
     * Radio configuration table at .7.2.2.4. Its entry carries 63 columns numbered .1 to .63, the
     * widest table here. The info, option, net, user I/O, setting and system name prefixes are
     * only naming groups: all of them share the one entry .7.2.2.4.1, so they are cells of the
     * same row.
     */
    public static final String mdsGateNETRadioConfigTable               ="1.3.6.1.4.1.4130.7.2.2.4";
    public static final String mdsGateNETRadioConfigTableEntry          ="1.3.6.1.4.1.4130.7.2.2.4.1";
    /**
     * Column 1 of the radio configuration entry. The info group runs from here to .12, before the
     * option columns begin at .13.
     */
    public static final String mdsGateNETRadioInfoUnitAddress           ="1.3.6.1.4.1.4130.7.2.2.4.1.1";
    public static final String mdsGateNETRadioInfoSeries                ="1.3.6.1.4.1.4130.7.2.2.4.1.2";
    public static final String mdsGateNETRadioInfoSerialNumber          ="1.3.6.1.4.1.4130.7.2.2.4.1.3";
    public static final String mdsGateNETRadioInfoSoftwareRevision      ="1.3.6.1.4.1.4130.7.2.2.4.1.4";
    public static final String mdsGateNETRadioInfoSoftwareRevisionId    ="1.3.6.1.4.1.4130.7.2.2.4.1.5";
    public static final String mdsGateNETRadioInfoRepeaterMode          ="1.3.6.1.4.1.4130.7.2.2.4.1.6";
    public static final String mdsGateNETRadioInfoTXFrequency           ="1.3.6.1.4.1.4130.7.2.2.4.1.7";
    public static final String mdsGateNETRadioInfoRXFrequency           ="1.3.6.1.4.1.4130.7.2.2.4.1.8";
    public static final String mdsGateNETRadioInfoActiveModule          ="1.3.6.1.4.1.4130.7.2.2.4.1.9";
    public static final String mdsGateNETRadioInfoSyncStatusXADDR       ="1.3.6.1.4.1.4130.7.2.2.4.1.10";
    public static final String mdsGateNETRadioInfoSyncStatusDepth       ="1.3.6.1.4.1.4130.7.2.2.4.1.11";
    public static final String mdsGateNETRadioInfoSyncStatusSyncdTo     ="1.3.6.1.4.1.4130.7.2.2.4.1.12";
    /**
     * Option group, columns .13 to .17, continuing the same numbering in the same entry.
     */
    public static final String mdsGateNETRadioOptionDiagnostics         ="1.3.6.1.4.1.4130.7.2.2.4.1.13";
    public static final String mdsGateNETRadioOptionPremium             ="1.3.6.1.4.1.4130.7.2.2.4.1.14";
    public static final String mdsGateNETRadioOptionDigitalModem        ="1.3.6.1.4.1.4130.7.2.2.4.1.15";
    public static final String mdsGateNETRadioOptionMPT1411             ="1.3.6.1.4.1.4130.7.2.2.4.1.16";
    public static final String mdsGateNETRadioOptionGTECH               ="1.3.6.1.4.1.4130.7.2.2.4.1.17";
    /**
     * Net group, columns .18 to .21.
     */
    public static final String mdsGateNETRadioNetRtuSimulatorId         ="1.3.6.1.4.1.4130.7.2.2.4.1.18";
    public static final String mdsGateNETRadioNetRtuSimulator           ="1.3.6.1.4.1.4130.7.2.2.4.1.19";
    public static final String mdsGateNETRadioNetDMGAP                  ="1.3.6.1.4.1.4130.7.2.2.4.1.20";
    public static final String mdsGateNETRadioNetDTYPE                  ="1.3.6.1.4.1.4130.7.2.2.4.1.21";
    /**
     * The three user I/O columns, .22 to .24, keep the same entry prefix as the radio columns
     * around them, so they are part of the same row, not a separate table.
     */
    public static final String mdsGateNETUserIODigitalOutput1           ="1.3.6.1.4.1.4130.7.2.2.4.1.22";
    public static final String mdsGateNETUserIODigitalOutput2           ="1.3.6.1.4.1.4130.7.2.2.4.1.23";
    public static final String mdsGateNETUserIOAnalogInput              ="1.3.6.1.4.1.4130.7.2.2.4.1.24";
    /**
     * Setting group, columns .25 to .51; note that both this group (.39) and the system group
     * (.57) have a buffer mode column, at different numbers.
     */
    public static final String mdsGateNETRadioSettingDeviceType         ="1.3.6.1.4.1.4130.7.2.2.4.1.25";
    public static final String mdsGateNETRadioSettingTOTDelay           ="1.3.6.1.4.1.4130.7.2.2.4.1.26";
    public static final String mdsGateNETRadioSettingTOTState           ="1.3.6.1.4.1.4130.7.2.2.4.1.27";
    public static final String mdsGateNETRadioSettingCTSdelay           ="1.3.6.1.4.1.4130.7.2.2.4.1.28";
    public static final String mdsGateNETRadioSettingPTTdelay           ="1.3.6.1.4.1.4130.7.2.2.4.1.29";
    public static final String mdsGateNETRadioSettingDataBaudRate       ="1.3.6.1.4.1.4130.7.2.2.4.1.30";
    public static final String mdsGateNETRadioSettingDataBits           ="1.3.6.1.4.1.4130.7.2.2.4.1.31";
    public static final String mdsGateNETRadioSettingDataParity         ="1.3.6.1.4.1.4130.7.2.2.4.1.32";
    public static final String mdsGateNETRadioSettingDataStopBits       ="1.3.6.1.4.1.4130.7.2.2.4.1.33";
    public static final String mdsGateNETRadioSettingPowerControl       ="1.3.6.1.4.1.4130.7.2.2.4.1.34";
    public static final String mdsGateNETRadioSettingSCDDelay           ="1.3.6.1.4.1.4130.7.2.2.4.1.35";
    public static final String mdsGateNETRadioSettingDataKeyMode        ="1.3.6.1.4.1.4130.7.2.2.4.1.36";
    public static final String mdsGateNETRadioSettingTXAudioLevel       ="1.3.6.1.4.1.4130.7.2.2.4.1.37";
    public static final String mdsGateNETRadioSettingRXAudioLevel       ="1.3.6.1.4.1.4130.7.2.2.4.1.38";
    public static final String mdsGateNETRadioSettingBufferMode         ="1.3.6.1.4.1.4130.7.2.2.4.1.39";
    public static final String mdsGateNETRadioSettingBufferDelay        ="1.3.6.1.4.1.4130.7.2.2.4.1.40";
    public static final String mdsGateNETRadioSettingSelectedModule     ="1.3.6.1.4.1.4130.7.2.2.4.1.41";
    public static final String mdsGateNETRadioSettingTXGain             ="1.3.6.1.4.1.4130.7.2.2.4.1.42";
    public static final String mdsGateNETRadioSettingRXPad              ="1.3.6.1.4.1.4130.7.2.2.4.1.43";
    public static final String mdsGateNETRadioSettingCTSHOLDDelay       ="1.3.6.1.4.1.4130.7.2.2.4.1.44";
    public static final String mdsGateNETRadioSettingExtensionAddress   ="1.3.6.1.4.1.4130.7.2.2.4.1.45";
    public static final String mdsGateNETRadioSettingPortType           ="1.3.6.1.4.1.4130.7.2.2.4.1.46";
    public static final String mdsGateNETRadioSettingSleepMode          ="1.3.6.1.4.1.4130.7.2.2.4.1.47";
    public static final String mdsGateNETRadioSettingContKeyMode        ="1.3.6.1.4.1.4130.7.2.2.4.1.48";
    public static final String mdsGateNETRadioSettingEmphasis           ="1.3.6.1.4.1.4130.7.2.2.4.1.49";
    public static final String mdsGateNETRadioSettingRadioMode          ="1.3.6.1.4.1.4130.7.2.2.4.1.50";
    public static final String mdsGateNETRadioSettingSendCount          ="1.3.6.1.4.1.4130.7.2.2.4.1.51";
    /**
     * System group, columns .52 to .63, the last of the entry.
     */
    public static final String mdsGateNETRadioSystemSkipZones           ="1.3.6.1.4.1.4130.7.2.2.4.1.52";
    public static final String mdsGateNETRadioSystemStoreAndFw          ="1.3.6.1.4.1.4130.7.2.2.4.1.53";
    public static final String mdsGateNETRadioSystemNetAddress          ="1.3.6.1.4.1.4130.7.2.2.4.1.54";
    public static final String mdsGateNETRadioSystemFECMode             ="1.3.6.1.4.1.4130.7.2.2.4.1.55";
    public static final String mdsGateNETRadioSystemHOPTime             ="1.3.6.1.4.1.4130.7.2.2.4.1.56";
    public static final String mdsGateNETRadioSystemBufferMode          ="1.3.6.1.4.1.4130.7.2.2.4.1.57";
    public static final String mdsGateNETRadioSystemRetryCount          ="1.3.6.1.4.1.4130.7.2.2.4.1.58";
    public static final String mdsGateNETRadioSystemRepeatCount         ="1.3.6.1.4.1.4130.7.2.2.4.1.59";
    public static final String mdsGateNETRadioSystemSimplexMode         ="1.3.6.1.4.1.4130.7.2.2.4.1.60";
    public static final String mdsGateNETRadioSystemTDD                 ="1.3.6.1.4.1.4130.7.2.2.4.1.61";
    public static final String mdsGateNETRadioSystemSyncSkip            ="1.3.6.1.4.1.4130.7.2.2.4.1.62";
    public static final String mdsGateNETRadioSystemHopPattern          ="1.3.6.1.4.1.4130.7.2.2.4.1.63";
    /**
     * Diagnostics branch .7.2.3 holds five tables, .1 to .5, one per numbered net. All five share
     * one nine-column layout and differ only in the table arc.
     */
    public static final String mdsGateNETDiagnostics                    ="1.3.6.1.4.1.4130.7.2.3";
    /**
     * Net1 diagnostics table. The same column in another net differs only in the table arc: RSSI
     * is ...7.2.3.1.1.3 here and ...7.2.3.5.1.3 for Net5.
     */
    public static final String mdsGateNETNet1DiagTable                  ="1.3.6.1.4.1.4130.7.2.3.1";
    public static final String mdsGateNETNet1DiagTableEntry             ="1.3.6.1.4.1.4130.7.2.3.1.1";
    /**
     * Column 1 of the Net1 entry. Columns .1 to .9 appear in the same order and with the same
     * meaning in each of the five diagnostics tables.
     */
    public static final String mdsGateNETNet1DiagRecordNum              ="1.3.6.1.4.1.4130.7.2.3.1.1.1";
    public static final String mdsGateNETNet1DiagAlarm                  ="1.3.6.1.4.1.4130.7.2.3.1.1.2";
    public static final String mdsGateNETNet1DiagRSSI                   ="1.3.6.1.4.1.4130.7.2.3.1.1.3";
    public static final String mdsGateNETNet1DiagSNR                    ="1.3.6.1.4.1.4130.7.2.3.1.1.4";
    public static final String mdsGateNETNet1DiagSupplyV                ="1.3.6.1.4.1.4130.7.2.3.1.1.5";
    public static final String mdsGateNETNet1DiagRegV                   ="1.3.6.1.4.1.4130.7.2.3.1.1.6";
    public static final String mdsGateNETNet1DiagTemperature            ="1.3.6.1.4.1.4130.7.2.3.1.1.7";
    public static final String mdsGateNETNet1DiagTxPower                ="1.3.6.1.4.1.4130.7.2.3.1.1.8";
    public static final String mdsGateNETNet1DiagAnalogIn               ="1.3.6.1.4.1.4130.7.2.3.1.1.9";
    /**
     * Net2 diagnostics table, arc .2, with the same nine columns as Net1.
     */
    public static final String mdsGateNETNet2DiagTable                  ="1.3.6.1.4.1.4130.7.2.3.2";
    public static final String mdsGateNETNet2DiagTableEntry             ="1.3.6.1.4.1.4130.7.2.3.2.1";
    public static final String mdsGateNETNet2DiagRecordNum              ="1.3.6.1.4.1.4130.7.2.3.2.1.1";
    public static final String mdsGateNETNet2DiagAlarm                  ="1.3.6.1.4.1.4130.7.2.3.2.1.2";
    public static final String mdsGateNETNet2DiagRSSI                   ="1.3.6.1.4.1.4130.7.2.3.2.1.3";
    public static final String mdsGateNETNet2DiagSNR                    ="1.3.6.1.4.1.4130.7.2.3.2.1.4";
    public static final String mdsGateNETNet2DiagSupplyV                ="1.3.6.1.4.1.4130.7.2.3.2.1.5";
    public static final String mdsGateNETNet2DiagRegV                   ="1.3.6.1.4.1.4130.7.2.3.2.1.6";
    public static final String mdsGateNETNet2DiagTemperature            ="1.3.6.1.4.1.4130.7.2.3.2.1.7";
    public static final String mdsGateNETNet2DiagTxPower                ="1.3.6.1.4.1.4130.7.2.3.2.1.8";
    public static final String mdsGateNETNet2DiagAnalogIn               ="1.3.6.1.4.1.4130.7.2.3.2.1.9";
    /**
     * Net3 diagnostics table, arc .3.
     */
    public static final String mdsGateNETNet3DiagTable                  ="1.3.6.1.4.1.4130.7.2.3.3";
    public static final String mdsGateNETNet3DiagTableEntry             ="1.3.6.1.4.1.4130.7.2.3.3.1";
    public static final String mdsGateNETNet3DiagRecordNum              ="1.3.6.1.4.1.4130.7.2.3.3.1.1";
    public static final String mdsGateNETNet3DiagAlarm                  ="1.3.6.1.4.1.4130.7.2.3.3.1.2";
    public static final String mdsGateNETNet3DiagRSSI                   ="1.3.6.1.4.1.4130.7.2.3.3.1.3";
    public static final String mdsGateNETNet3DiagSNR                    ="1.3.6.1.4.1.4130.7.2.3.3.1.4";
    public static final String mdsGateNETNet3DiagSupplyV                ="1.3.6.1.4.1.4130.7.2.3.3.1.5";
    public static final String mdsGateNETNet3DiagRegV                   ="1.3.6.1.4.1.4130.7.2.3.3.1.6";
    public static final String mdsGateNETNet3DiagTemperature            ="1.3.6.1.4.1.4130.7.2.3.3.1.7";
    public static final String mdsGateNETNet3DiagTxPower                ="1.3.6.1.4.1.4130.7.2.3.3.1.8";
    public static final String mdsGateNETNet3DiagAnalogIn               ="1.3.6.1.4.1.4130.7.2.3.3.1.9";
    /**
     * Net4 diagnostics table, arc .4.
     */
    public static final String mdsGateNETNet4DiagTable                  ="1.3.6.1.4.1.4130.7.2.3.4";
    public static final String mdsGateNETNet4DiagTableEntry             ="1.3.6.1.4.1.4130.7.2.3.4.1";
    public static final String mdsGateNETNet4DiagRecordNum              ="1.3.6.1.4.1.4130.7.2.3.4.1.1";
    public static final String mdsGateNETNet4DiagAlarm                  ="1.3.6.1.4.1.4130.7.2.3.4.1.2";
    public static final String mdsGateNETNet4DiagRSSI                   ="1.3.6.1.4.1.4130.7.2.3.4.1.3";
    public static final String mdsGateNETNet4DiagSNR                    ="1.3.6.1.4.1.4130.7.2.3.4.1.4";
    public static final String mdsGateNETNet4DiagSupplyV                ="1.3.6.1.4.1.4130.7.2.3.4.1.5";
    public static final String mdsGateNETNet4DiagRegV                   ="1.3.6.1.4.1.4130.7.2.3.4.1.6";
    public static final String mdsGateNETNet4DiagTemperature            ="1.3.6.1.4.1.4130.7.2.3.4.1.7";
    public static final String mdsGateNETNet4DiagTxPower                ="1.3.6.1.4.1.4130.7.2.3.4.1.8";
    public static final String mdsGateNETNet4DiagAnalogIn               ="1.3.6.1.4.1.4130.7.2.3.4.1.9";
    /**
     * Net5 diagnostics table, arc .5, the last of the five.
     */
    public static final String mdsGateNETNet5DiagTable                  ="1.3.6.1.4.1.4130.7.2.3.5";
    public static final String mdsGateNETNet5DiagTableEntry             ="1.3.6.1.4.1.4130.7.2.3.5.1";
    public static final String mdsGateNETNet5DiagRecordNum              ="1.3.6.1.4.1.4130.7.2.3.5.1.1";
    public static final String mdsGateNETNet5DiagAlarm                  ="1.3.6.1.4.1.4130.7.2.3.5.1.2";
    public static final String mdsGateNETNet5DiagRSSI                   ="1.3.6.1.4.1.4130.7.2.3.5.1.3";
    public static final String mdsGateNETNet5DiagSNR                    ="1.3.6.1.4.1.4130.7.2.3.5.1.4";
    public static final String mdsGateNETNet5DiagSupplyV                ="1.3.6.1.4.1.4130.7.2.3.5.1.5";
    public static final String mdsGateNETNet5DiagRegV                   ="1.3.6.1.4.1.4130.7.2.3.5.1.6";
    public static final String mdsGateNETNet5DiagTemperature            ="1.3.6.1.4.1.4130.7.2.3.5.1.7";
    public static final String mdsGateNETNet5DiagTxPower                ="1.3.6.1.4.1.4130.7.2.3.5.1.8";
    public static final String mdsGateNETNet5DiagAnalogIn               ="1.3.6.1.4.1.4130.7.2.3.5.1.9";
    /**
     * Events branch .7.2.4: five leaves, .1 to .5, sit directly under it with no table or entry
     * level in between.
     */
    public static final String mdsGateNETEvents                         ="1.3.6.1.4.1.4130.7.2.4";
    /**
     * Because these are leaves and not table columns, their identifiers have no entry arc; an SNMP
     * get on one of them appends .0.
     */
    public static final String mdsGateNETEventObject                    ="1.3.6.1.4.1.4130.7.2.4.1";
    public static final String mdsGateNETAlarmedNetwork                 ="1.3.6.1.4.1.4130.7.2.4.2";
    public static final String mdsGateNETAlarmedUnit                    ="1.3.6.1.4.1.4130.7.2.4.3";
    public static final String mdsGateNETRecordNumber                   ="1.3.6.1.4.1.4130.7.2.4.4";
    public static final String mdsGateNETRadioCount                     ="1.3.6.1.4.1.4130.7.2.4.5";
    /**
     * Database branch .7.2.5 with one flush leaf per net, .1 to .5, numbered to match the Net1 to
     * Net5 diagnostics tables.
     */
    public static final String mdsGateNETDatabase                       ="1.3.6.1.4.1.4130.7.2.5";
    /**
     * Net1's flush leaf. Pair it with Net1's diagnostics table by number, not by name: both use
     * arc 1 under their own branch.
     */
    public static final String mdsGateNETFlushNet1Database              ="1.3.6.1.4.1.4130.7.2.5.1";
    public static final String mdsGateNETFlushNet2Database              ="1.3.6.1.4.1.4130.7.2.5.2";
    public static final String mdsGateNETFlushNet3Database              ="1.3.6.1.4.1.4130.7.2.5.3";
    public static final String mdsGateNETFlushNet4Database              ="1.3.6.1.4.1.4130.7.2.5.4";
    public static final String mdsGateNETFlushNet5Database              ="1.3.6.1.4.1.4130.7.2.5.5";
    /**
     * Admin info branch .7.2.6. The compliance and group nodes under it use a lowercase gatenet
     * prefix but still share the .7.2.6 root.
     */
    public static final String mdsGateNETAdminInfo                      ="1.3.6.1.4.1.4130.7.2.6";
    /**
     * Compliances node .7.2.6.1, with one compliance statement at .1 below it.
     */
    public static final String gatenetMIBCompliances                    ="1.3.6.1.4.1.4130.7.2.6.1";
    public static final String gatenetMIBCompliance                     ="1.3.6.1.4.1.4130.7.2.6.1.1";

    /**
     * Groups node .7.2.6.2, a sibling of the compliances node.
     */
    public static final String gatenetMIBGroups                         ="1.3.6.1.4.1.4130.7.2.6.2";
    /**
     * The roots of the tree are declared after their descendants. Declaration order of
     * compile-time constants has no effect, so this is only a matter of layout.
     */
    public static final String mdsGateNET                               ="1.3.6.1.4.1.4130.7";
    /**
     * Registration node .7.1, a sibling of the common subtree declared next.
     */
    public static final String mdsGateNETRegModule                      ="1.3.6.1.4.1.4130.7.1";
    /**
     * Common subtree .7.2 is the prefix of every operation, configuration, diagnostics, events,
     * database and admin identifier above.
     */
    public static final String mdsGateNETCommon                         ="1.3.6.1.4.1.4130.7.2";
    /**
     * Trap branch .7.3, apart from the v2 branch at .7.4.
     */
    public static final String mdsGateNETV1Traps                        ="1.3.6.1.4.1.4130.7.3";
    public static final String mdsGateNETV2Traps                        ="1.3.6.1.4.1.4130.7.4";
    /**
     * Under the SNMPv2 convention, the .0 arc between the trap node and each notification lets a
     * v2 notification identifier map back to an SNMPv1 enterprise plus specific-trap pair; each
     * notification below is this prefix plus one number.
     */
    public static final String mdsGateNETTrapPrefix                     ="1.3.6.1.4.1.4130.7.4.0";
    /**
     * Notifications come in clear and set pairs by severity: the odd numbers 1, 3, 5 and 7 are
     * clears and the even numbers 2, 4, 6 and 8 are sets. So critical is 1 and 2, major 3 and 4,
     * minor 5 and 6, and inform 7 and 8.
     */
    public static final String mdsGateNETCriticalEventClearv2           ="1.3.6.1.4.1.4130.7.4.0.1";
    public static final String mdsGateNETCriticalEventSetv2             ="1.3.6.1.4.1.4130.7.4.0.2";
    public static final String mdsGateNETMajorEventClearv2              ="1.3.6.1.4.1.4130.7.4.0.3";
    public static final String mdsGateNETMajorEventSetv2                ="1.3.6.1.4.1.4130.7.4.0.4";
    public static final String mdsGateNETMinorEventClearv2              ="1.3.6.1.4.1.4130.7.4.0.5";
    public static final String mdsGateNETMinorEventSetv2                ="1.3.6.1.4.1.4130.7.4.0.6";
    public static final String mdsGateNETInformEventClearv2             ="1.3.6.1.4.1.4130.7.4.0.7";
    public static final String mdsGateNETInformEventSetv2               ="1.3.6.1.4.1.4130.7.4.0.8";


    /**
     * Lists the twelve configuration columns in column-number order, so the element at index i is
     * column i+1: element 0 is ...7.2.2.2.1.1 and element 11 is ...7.2.2.2.1.12. The array holds
     * only column identifiers, so a row index must be appended to each to address a cell.
     */
    public static final String[] mdsGateNETConfigTable_AllColumns= new String[] {
            mdsGateNETNetworkId,
            mdsGateNETNetworkName,
            mdsGateNETComMappedTo,
            mdsGateNETNumOfRadios,
            mdsGateNETSelectedParams,
            mdsGateNETPollingMode,
            mdsGateNETPollingDelay,
            mdsGateNETTimeout,
            mdsGateNETRadioLostCounter,
            mdsGateNETMaxBufferSize,
            mdsGateNETDepth,
            mdsGateNETPollingStatus
    };

    /**
     * The six radio table columns, in the same i to i+1 order: element 0 is ...7.2.2.3.1.1 and
     * element 5 is ...7.2.2.3.1.6.
     */
    public static final String[] mdsGateNETRadioTable_AllColumns= new String[] {
            mdsGateNETRadioId,
            mdsGateNETRadioDescription,
            mdsGateNETRadioPollEnable,
            mdsGateNETRadioLostFlag,
            mdsGateNETRadioLostCount,
            mdsGateNETRadioType
    };

    /**
     * All 63 radio configuration columns in column-number order, so element 62 is
     * mdsGateNETRadioSystemHopPattern at ...7.2.2.4.1.63. A new column must go into this array at
     * the position that matches its number, or that index-to-column mapping breaks.
     */
    public static final String[] mdsGateNETRadioConfigTable_AllColumns= new String[] {
            mdsGateNETRadioInfoUnitAddress,
            mdsGateNETRadioInfoSeries,
            mdsGateNETRadioInfoSerialNumber,
            mdsGateNETRadioInfoSoftwareRevision,
            mdsGateNETRadioInfoSoftwareRevisionId,
            mdsGateNETRadioInfoRepeaterMode,
            mdsGateNETRadioInfoTXFrequency,
            mdsGateNETRadioInfoRXFrequency,
            mdsGateNETRadioInfoActiveModule,
            mdsGateNETRadioInfoSyncStatusXADDR,
            mdsGateNETRadioInfoSyncStatusDepth,
            mdsGateNETRadioInfoSyncStatusSyncdTo,
            mdsGateNETRadioOptionDiagnostics,
            mdsGateNETRadioOptionPremium,
            mdsGateNETRadioOptionDigitalModem,
            mdsGateNETRadioOptionMPT1411,
            mdsGateNETRadioOptionGTECH,
            mdsGateNETRadioNetRtuSimulatorId,
            mdsGateNETRadioNetRtuSimulator,
            mdsGateNETRadioNetDMGAP,
            mdsGateNETRadioNetDTYPE,
            mdsGateNETUserIODigitalOutput1,
            mdsGateNETUserIODigitalOutput2,
            mdsGateNETUserIOAnalogInput,
            mdsGateNETRadioSettingDeviceType,
            mdsGateNETRadioSettingTOTDelay,
            mdsGateNETRadioSettingTOTState,
            mdsGateNETRadioSettingCTSdelay,
            mdsGateNETRadioSettingPTTdelay,
            mdsGateNETRadioSettingDataBaudRate,
            mdsGateNETRadioSettingDataBits,
            mdsGateNETRadioSettingDataParity,
            mdsGateNETRadioSettingDataStopBits,
            mdsGateNETRadioSettingPowerControl,
            mdsGateNETRadioSettingSCDDelay,
            mdsGateNETRadioSettingDataKeyMode,
            mdsGateNETRadioSettingTXAudioLevel,
            mdsGateNETRadioSettingRXAudioLevel,
            mdsGateNETRadioSettingBufferMode,
            mdsGateNETRadioSettingBufferDelay,
            mdsGateNETRadioSettingSelectedModule,
            mdsGateNETRadioSettingTXGain,
            mdsGateNETRadioSettingRXPad,
            mdsGateNETRadioSettingCTSHOLDDelay,
            mdsGateNETRadioSettingExtensionAddress,
            mdsGateNETRadioSettingPortType,
            mdsGateNETRadioSettingSleepMode,
            mdsGateNETRadioSettingContKeyMode,
            mdsGateNETRadioSettingEmphasis,
            mdsGateNETRadioSettingRadioMode,
            mdsGateNETRadioSettingSendCount,
            mdsGateNETRadioSystemSkipZones,
            mdsGateNETRadioSystemStoreAndFw,
            mdsGateNETRadioSystemNetAddress,
            mdsGateNETRadioSystemFECMode,
            mdsGateNETRadioSystemHOPTime,
            mdsGateNETRadioSystemBufferMode,
            mdsGateNETRadioSystemRetryCount,
            mdsGateNETRadioSystemRepeatCount,
            mdsGateNETRadioSystemSimplexMode,
            mdsGateNETRadioSystemTDD,
            mdsGateNETRadioSystemSyncSkip,
            mdsGateNETRadioSystemHopPattern
    };

    /**
     * The nine Net1 diagnostics columns; element i is column i+1, from ...7.2.3.1.1.1 to
     * ...7.2.3.1.1.9.
     */
    public static final String[] mdsGateNETNet1DiagTable_AllColumns= new String[] {
            mdsGateNETNet1DiagRecordNum,
            mdsGateNETNet1DiagAlarm,
            mdsGateNETNet1DiagRSSI,
            mdsGateNETNet1DiagSNR,
            mdsGateNETNet1DiagSupplyV,
            mdsGateNETNet1DiagRegV,
            mdsGateNETNet1DiagTemperature,
            mdsGateNETNet1DiagTxPower,
            mdsGateNETNet1DiagAnalogIn
    };

    /**
     * Net2 columns in the same order as Net1's, with table arc 2. The five diagnostics arrays are
     * separate fields, so code that handles all nets has to name each one.
     */
    public static final String[] mdsGateNETNet2DiagTable_AllColumns= new String[] {
            mdsGateNETNet2DiagRecordNum,
            mdsGateNETNet2DiagAlarm,
            mdsGateNETNet2DiagRSSI,
            mdsGateNETNet2DiagSNR,
            mdsGateNETNet2DiagSupplyV,
            mdsGateNETNet2DiagRegV,
            mdsGateNETNet2DiagTemperature,
            mdsGateNETNet2DiagTxPower,
            mdsGateNETNet2DiagAnalogIn
    };

    /**
     * Net3 columns, table arc 3, same nine-column order.
     */
    public static final String[] mdsGateNETNet3DiagTable_AllColumns= new String[] {
            mdsGateNETNet3DiagRecordNum,
            mdsGateNETNet3DiagAlarm,
            mdsGateNETNet3DiagRSSI,
            mdsGateNETNet3DiagSNR,
            mdsGateNETNet3DiagSupplyV,
            mdsGateNETNet3DiagRegV,
            mdsGateNETNet3DiagTemperature,
            mdsGateNETNet3DiagTxPower,
            mdsGateNETNet3DiagAnalogIn
    };

    /**
     * Net4 columns, table arc 4, same nine-column order.
     */
    public static final String[] mdsGateNETNet4DiagTable_AllColumns= new String[] {
            mdsGateNETNet4DiagRecordNum,
            mdsGateNETNet4DiagAlarm,
            mdsGateNETNet4DiagRSSI,
            mdsGateNETNet4DiagSNR,
            mdsGateNETNet4DiagSupplyV,
            mdsGateNETNet4DiagRegV,
            mdsGateNETNet4DiagTemperature,
            mdsGateNETNet4DiagTxPower,
            mdsGateNETNet4DiagAnalogIn
    };

    /**
     * Net5 columns, table arc 5, the last diagnostics array; the same index picks the same column
     * in all five arrays.
     */
    public static final String[] mdsGateNETNet5DiagTable_AllColumns= new String[] {
            mdsGateNETNet5DiagRecordNum,
            mdsGateNETNet5DiagAlarm,
            mdsGateNETNet5DiagRSSI,
            mdsGateNETNet5DiagSNR,
            mdsGateNETNet5DiagSupplyV,
            mdsGateNETNet5DiagRegV,
            mdsGateNETNet5DiagTemperature,
            mdsGateNETNet5DiagTxPower,
            mdsGateNETNet5DiagAnalogIn
    };

}
