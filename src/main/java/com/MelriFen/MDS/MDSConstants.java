/*
 * Holds the constants used across the program: command codes, element, user, operation and log
 * codes, SNMP OIDs with index constants into their arrays, status and severity codes, and device
 * category, role and model tables. A few static helpers turn codes into text and back: severity
 * names in both directions, model and interface codes into display names, status codes into error
 * messages, and strings into longs. Each index constant only works with the array declared beside
 * it, so an entry added to, removed from or moved in an array must be matched in its index
 * constants. Most fields are final, but sqlYes, sqlNo, sJDBCdriver and the database account fields
 * are plain statics that any code can reassign.
 */
package com.MelriFen.MDS;

/**
 * Every member is static, and the final modifier stops subclassing.
 */
public final class MDSConstants
{
    public final static String nvVersion = "4.0.0";
    /**
     * A bare file name with no directory part, so how it is found depends on whoever opens it.
     */
    public final static String sServerPropertiesFile = "mdsserver.Properties";

    /**
     * These hold the text forms "true" and "false" rather than Java booleans, and they are not
     * final, so any code can change what they hold.
     */
    public static String sqlYes = "true";
    public static String sqlNo = "false";

    /**
     * The JDBC driver is named by its class name as a string, and the field is not final, so it
     * can be swapped at run time.
     */
    public static String sJDBCdriver = "net.ucanaccess.jdbc.UcanaccessDriver";

    // the classes a command datagram may hold; every other class is refused when it is read
    public final static java.io.ObjectInputFilter commandFilter = java.io.ObjectInputFilter.Config.createFilter(
        "com.MelriFen.MDS.*;java.lang.*;java.util.Vector;java.util.Hashtable;java.util.Properties;java.util.Map$Entry;!*");

    /**
     * These element type codes are not contiguous (3, 4, 6 and 7 are unassigned), so they work as
     * tags and not as indices into an array.
     */
    public static final int nEquipment = 0;
    public static final int nConnection = 1;
    public static final int nSubMap = 2;
    public static final int nSubMapInConn = 5;
    public static final int nDummyElement = 8;

    /**
     * Command codes run from 1 to 77, with 22 to 25 unassigned. Each value appears only once, so a
     * new code must take an unused number or it cannot be told apart from an existing command.
     */
    public static final int LOADMAP = 1;
    public static final int SAVEMAP = 2;
    public static final int CONNECTIONIDFROMDB = 3;
    public static final int LOADMAPLIST = 4;
    public static final int EQUIPMENTFROMDB = 5;
    public static final int LOADMAPFORUSER = 6;
    public static final int CREATEMAP = 7;
    public static final int DELETEMAP = 8;
    public static final int cmdAddUser = 9;
    public static final int cmdModPasswd = 10;
    public static final int cmdDelUser = 11;
    public static final int cmdResetPasswd = 12;
    public static final int cmdDoubleClick = 13;
    public static final int cmdGetHierarchy = 14;
    public static final int LOADMAPFORUSER2 = 15;
    public static final int cmdGetProperties = 16;
    public static final int cmdSaveProperties = 17;
    public static final int CREATEDUMMY = 18;
    public static final int cmdGetFileList = 19;
    public static final int cmdGetFile = 20;
    public static final int cmdGetIconFile = 21;

    public static final int LOADUSERLIST = 26;
    public static final int LOADUSERINFO = 27;
    public static final int LOADGROUPLIST = 28;
    public static final int LOADGROUPINFO = 29;
    public static final int LOADMAPLISTFORUSER = 30;
    public static final int LOADMAPLISTFORGROUP = 31;
    public static final int LOADUSERLISTFORGROUP = 32;
    public static final int LOADGROUPLISTFORUSER = 33;
    public static final int cmdAddGroup = 34;
    public static final int cmdModGroupUserList = 35;
    public static final int cmdModUser = 36;
    public static final int cmdModGroupMapList = 37;
    public static final int cmdDelGroup = 38;
    public static final int LOADALLMAPLIST = 39;
    public static final int cmdModUserGroupList = 40;
    public static final int getSvrVersion = 41;

    public static final int cmdLogin = 42;
    public static final int cmdConnect = 43;
    public static final int cmdNetworkDiscovery = 44;
    public static final int cmdPollIP = 45;
    public static final int cmdPollSNMP = 46;
    public static final int cmdGetAvail = 47;
    public static final int cmdGetAvailDetail = 48;
    public static final int cmdGetXparentRadioList = 49;
    public static final int cmdGNetForcePoll = 50;
    public static final int cmdGetAlarmStates = 51;
    public static final int cmdGetENetRadioList = 52;
    public static final int cmdGetIfStats = 53;
    public static final int cmdGetRadioStats = 54;
    public static final int cmdIfStatsHistory = 55;
    public static final int cmdRadioStatsHistory = 56;

    public static final int cmdGetEquipmentInfo = 57;
    public static final int cmdListFiles = 58;
    public static final int cmdGetFWinfo = 59;
    public static final int cmdUpLoad = 60;
    public static final int cmdDownload = 61;
    public static final int cmdActivateFW = 62;
    public static final int cmdGetReprogStatus= 63;
      
    public static final int  cmdModEmailAlertConfig = 64;
    public static final int  cmdModSoundAlertConfig = 65;
    public static final int  cmdModAlertMaster = 66;
    public static final int  cmdDeleteRowAlertMaster = 67;
    public static final int  cmdGetAlertMaster = 68;
    public static final int  cmdDeleteRowSoundDetails = 69;
    public static final int  cmdDeleteRowEmailDetails = 70;
    public static final int  cmdModAlertConfig = 71;
    public static final int  cmdGetAlertConfig = 72;

    public static final int  cmdTrapHistory = 73;
    public static final int  cmdGetEnterprises =  74;
    public static final int  cmdGetTraps = 75;
    public static final int  cmdGetEmailAlertConfig = 76 ;
    public static final int  cmdGetSoundAlertConfig = 77 ;


    // the database account, from the DbUser and DbPassword settings
    public static String sDbUser;
    public static String sDbPassword;
    /**
     * A count of login attempts; only its value of 3 is fixed here.
     */
    public static final int loginRetries = 3;

    /**
     * User levels run from 0 (most rights, by name) to 2; a smaller number means a higher level.
     */
    public static final int userAdmin = 0;
    public static final int userOper = 1;
    public static final int userReadOnly = 2;

    /**
     * Operation codes 0 to 6 are contiguous, and nGETQUERYSTRING jumps to 12, leaving 7 to 11
     * free.
     */
    public static final int nNOOP = 0;
    public static final int nCREATE = 1;
    public static final int nMODIFY = 2;
    public static final int nRETRIEVE = 3;
    public static final int nDELETE = 4;
    public static final int nRETRIEVEALL = 5;
    public static final int nDROP = 6;
    public static final int nGETQUERYSTRING = 12;

    /**
     * Trap manager codes start at 1, so 0 matches no manager.
     */
    public static final int nTrapManagerMDS = 1;
    public static final int nTrapManagerTT = 2;
    public static final int nTrapManagerOther = 3;

    /**
     * Both paths start with a slash, so they are meant to be appended to a base directory or
     * resource root without adding another separator.
     */
    public static final String sImageDir = "/images";
    public static final String sIconDir = "/icons";


    /**
     * Log levels rise with verbosity: ERROR 0, INFO 1, DEBUG 2.
     */
    public static final int LOG_ERROR=0;
    public static final int LOG_INFO=1;
    public static final int LOG_DEBUG=2;

    /**
     * Log sources are a separate code set, which reuses the values 0 to 2 of the levels above, so
     * a level and a source must never be stored in the same field.
     */
    public static final int LOG_SERVER = 0;
    public static final int LOG_NETMON = 1;
    public static final int LOG_TRAP = 2;
    public static final int LOG_GATENET = 3;

    public final static String inetAuthNETviewMS = "1.3.6.1.4.1.4130.2.1.1.2.4.5.0"; // Authentication setup for NETview

    /**
     * These are the SNMPv1 generic-trap numbers for linkDown (2) and linkUp (3), held as bytes.
     */
    public final static byte snmpLINKDOWN   = (byte) 2;
    public final static byte snmpLINKUP     = (byte) 3;

    /**
     * Reachability states 0 to 2, used directly as indices into stString.
     */
    public final static byte stALIVE        = (byte) 0;
    public final static byte stDYING        = (byte) 1;
    public final static byte stDEAD         = (byte) 2;
    /**
     * Indexed by the st constants, for example stString[stDYING] gives "Slow"; a state outside 0
     * to 2 throws ArrayIndexOutOfBoundsException.
     */
    public final static String stString[] = {"Alive", "Slow", "NotAlive"};

    //==============================================================================
    // For GateNET Radios
    //==============================================================================
    public final static String gateNetRadioTableOids[] = {
        "1.3.6.1.4.1.4130.7.2.2.3.1.1",
        "1.3.6.1.4.1.4130.7.2.2.3.1.2",
        "1.3.6.1.4.1.4130.7.2.2.3.1.3",
        "1.3.6.1.4.1.4130.7.2.2.3.1.4",
        "1.3.6.1.4.1.4130.7.2.2.3.1.6"
    };
    /**
     * These are positions in gateNetRadioTableOids, not OID column numbers. For example,
     * colGateNETRadioType is 4 and selects the OID ending in .6, because column 5 is not in the
     * array.
     */
    public final static int colGateNETRadioId           = 0;
    public final static int colGateNETRadioDescription  = 1;
    public final static int colGateNETRadioPollEnable   = 2;
    public final static int colGateNETRadioLostFlag     = 3;
    public final static int colGateNETRadioType         = 4;

    //==============================================================================
    // For GateNET networks
    //==============================================================================
    public final static String gateNetConfigTableOids[] = {
        "1.3.6.1.4.1.4130.7.2.2.2.1.1",
        "1.3.6.1.4.1.4130.7.2.2.2.1.4",
        "1.3.6.1.4.1.4130.7.2.2.2.1.2",
        "1.3.6.1.4.1.4130.7.2.2.2.1.3",
        "1.3.6.1.4.1.4130.7.2.2.2.1.6",
        "1.3.6.1.4.1.4130.7.2.2.2.1.12"
    };
    /**
     * These are positions in gateNetConfigTableOids, and the order differs from the OID column
     * order. For example, colGateNETNumOfRadios is 1 and selects the column ending in .4, while
     * colGateNETName is 2 and selects the one ending in .2.
     */
    public final static int colGateNETNetworkId        = 0;
    public final static int colGateNETNumOfRadios      = 1;
    public final static int colGateNETName             = 2;
    public final static int colGateNETComPort          = 3;
    public final static int colGateNETPollMode         = 4;
    public final static int colGateNETPollStatus       = 5;

    /**
     * A fixed upper bound of 10 networks for each GateNET device.
     */
    public final static int maxNetsPerGNET              = 10;

    //==============================================================================
    // For Entranet base device information
    //==============================================================================
     public final static String entraNetMaxRemotes = "1.3.6.1.4.1.4130.2.1.2.2.5.2.0";

    //==============================================================================
    // For Entranet detail information of the radio
    //==============================================================================

     public final static String entraNetWnRemoteDatabaseTableOids[] =
                                  {
                                   "1.3.6.1.4.1.4130.2.1.2.2.5.4.1.2", //wnRemoteDatabaseRemoteAddress
                                   "1.3.6.1.4.1.4130.2.1.2.2.5.4.1.3", //wnRemoteDatabaseAvailable
                                   "1.3.6.1.4.1.4130.2.1.2.2.5.4.1.7"  //wnRemoteDatabaseRemoteDescription
                                  };



    //==============================================================================
    // Indices for Interface Statistics Table
    //==============================================================================
    public final static int MIB2_IFSTAT_HDR_FIELDS       = 3;
    /**
     * Each interface statistics row holds 3 header fields, then 6 receive counters, then 5
     * transmit counters.
     */
    public final static int MIB2_IFSTAT_RX_FIELDS        = 6;
    public final static int MIB2_IFSTAT_TX_FIELDS        = 5;
    /**
     * This works out to 3 + 6 + 5 = 14, which equals the number of index constants below (ifIndex
     * 0 through ifOutErrors 13). A change to any of the three group sizes must be matched there.
     */
    public final static int MIB2_IFSTAT_FIELDS           = MIB2_IFSTAT_HDR_FIELDS+MIB2_IFSTAT_RX_FIELDS+MIB2_IFSTAT_TX_FIELDS;
    /**
     * Header fields sit at 0 to 2, receive counters at 3 to 8 and transmit counters at 9 to 13, in
     * the same order as the group sizes above.
     */
    public final static int  ifIndex                     = 0;
    public final static int  ifDescr                     = 1;
    public final static int  ifType                      = 2;
    public final static int  ifInOctets                  = 3;
    public final static int  ifInUcastPkts	        = 4;
    public final static int  ifInNUcastPkts	        = 5;
    public final static int  ifInDiscards	        = 6;
    public final static int  ifInErrors                  = 7;
    public final static int  ifInUnknownProtos           = 8;
    public final static int  ifOutOctets                 = 9;
    public final static int  ifOutUcastPkts              = 10;
    public final static int  ifOutNUcastPkts             = 11;
    public final static int  ifOutDiscards               = 12;
    public final static int  ifOutErrors                 = 13;

    //==============================================================================
    // Radio Parameters for LEDR Radios
    //==============================================================================
    public final static String ledrPerfStatOids[] =
                          {
                           "1.3.6.1.4.1.4130.1.1.1.1.1.6.1.0",    //RSSI
                           "1.3.6.1.4.1.4130.1.1.1.1.1.6.2.0",    //SNR
                           "1.3.6.1.4.1.4130.1.1.1.1.1.6.3.0",    //Tx Power Out
                           "1.3.6.1.4.1.4130.1.1.1.1.1.6.4.0"     //Internal Temperature
                          };
    /**
     * Positions in ledrPerfStatOids, in the same order as that array's entries.
     */
    public final static int rpLedrRssi               = 0;
    public final static int rpLedrSnr                = 1;
    public final static int rpLedrTxPowerOut         = 2;
    public final static int rpLedrInternalTemp       = 3;

    //==============================================================================
    // Radio Parameters for iNET Radios
    //==============================================================================
     public final static String inetPerfStatOids[] =
                          {
                           "1.3.6.1.4.1.4130.2.1.1.3.2.4.0",    //RSSI
                           "1.3.6.1.4.1.4130.2.1.1.3.2.5.0",    //SNR
                           "1.3.6.1.4.1.4130.2.1.1.2.3.1.0",    //Tx Power Out
                           "1.3.6.1.4.1.4130.2.1.1.2.3.2.0"     //Device Status
                          };
    /**
     * Positions in inetPerfStatOids; index 3 selects the device status OID, not a temperature as
     * it does in the LEDR list.
     */
    public final static int rpInetStaRssi                     = 0;
    public final static int rpInetStaSnr                      = 1;
    public final static int rpInetPInfoCurrentRFOutputPower   = 2;
    public final static int rpInetPInfoDeviceStatus           = 3;


    //==============================================================================
    // Radio Parameters for legacy radios
    //==============================================================================
     public final static String legacyPerfStatOids[] =
                          {
                           "1.3.6.1.4.1.4130.7.2.4.3.1.2", //RSSI
                           "1.3.6.1.4.1.4130.7.2.4.4.1.2",    //SNR
                           "1.3.6.1.4.1.4130.7.2.4.8.1.2",    //Tx Power Out
                           "1.3.6.1.4.1.4130.7.2.4.7.1.2",    //Temperature
                           "1.3.6.1.4.1.4130.7.2.4.5.1.2",    //Supply Voltage
                           "1.3.6.1.4.1.4130.7.2.4.6.1.2"     //Regulated Voltage
                          };
    /**
     * Positions in legacyPerfStatOids. Unlike the LEDR and iNET lists, those OIDs have no trailing
     * .0, so they name table columns and not single scalar instances.
     */
    public final static int mdsPBRssi                       = 0;
    public final static int mdsPBSnr                        = 1;
    public final static int mdsPBPowerOut                   = 2;
    public final static int mdsPBTemperature                = 3;
    public final static int mdsPBSupplyVoltage              = 4;
    public final static int mdsPBRegVoltage                 = 5;


   //==============================================================================
    // For MDS Proxy OIDs
    //==============================================================================
    public final static String mdsProxyGWConfPollingDelay     = "1.3.6.1.4.1.4130.7.2.2.1.0";
    public final static String mdsProxyGWConfMaxNumDiagRecords= "1.3.6.1.4.1.4130.7.2.2.6.0";
    public final static String mdsProxyGWNumOfRadios          = "1.3.6.1.4.1.4130.7.2.3.1.0";
    public final static String mdsProxyGWFlushDatabase        = "1.3.6.1.4.1.4130.7.2.6.1.0";
    /**
     * Unlike the four proxy OIDs above it, this one has no trailing .0, so it names a table column
     * that needs a row index appended.
     */
    public final static String mdsProxyGWRadioPollEnable       = "1.3.6.1.4.1.4130.7.2.3.2.1.3";

    //==============================================================================
    // For entraNET to manage a particular radio
    //==============================================================================
    public final static String entraNetRemoteToManage = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.1.0";

    //==============================================================================
    // For enable and disable authentication in entraNET for  particular radio
    //==============================================================================
    public final static String entraNetRemAuthEthernet =       "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.1.0";
    /**
     * The four authentication OIDs differ only in the second-to-last arc (1 to 4); every other arc
     * is the same.
     */
    public final static String entraNetRemAuthNETView  =       "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.2.0";
    public final static String entraNetRemAuthSerial   =       "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.3.0";
    public final static String entraNetRemAuthMultipleEndpoints     = "1.3.6.1.4.1.4130.2.1.2.2.5.3.1.8.1.4.0";


    //==============================================================================
    // For SnMP
    //==============================================================================
    public final static String trapOID[] = { "1.3.6.1.4.1.4130.2.1.1.5",
        "1.3.6.1.4.1.4130.1.1.1.1.1",
        "1.3.6.1.4.1.4130.7.3",
        "1.3.6.1.4.1.4130.2.1.2.5"
    };
    /**
     * Positions in trapOID; for example, ledrTrapOID is 1 and selects the prefix
     * "1.3.6.1.4.1.4130.1.1.1.1.1".
     */
    public final static int inetTrapOID = 0;
    public final static int ledrTrapOID = 1;
    public final static int gnetTrapOID = 2;
    public final static int enetTrapOID = 3;

    /**
     * These two trap prefixes are kept outside the trapOID array, so code that loops over trapOID
     * will not see them. The second one uses a different enterprise arc from every other OID here.
     */
    public final static String mds5800TrapOID = "1.3.6.1.4.1.4130.1.1";
    public final static String axxceleraTrapOID ="1.3.6.1.4.1.6549.1.1";
    /**
     * Holds each value from 1 to 10 once, in the order shown; nothing in this class says what the
     * order stands for.
     */
    public final static int specificTrap[] = {7,8,9,10,5,6,3,4,1,2};

    //==============================================================================
    // For SNMP Upgrade and Config file access
    //==============================================================================
    public final static int APPL_FW                  = 0;
    /**
     * File kinds for transfer, numbered 0 to 2.
     */
    public final static int APPL_ConfigFile          = 1;
    public final static int APPL_EvLog               = 2;

    public final static String firmwareDir            = "";
    public final static String configFileDir          = "";
    public final static String evLogDir               = "";

    public final static int fwActiveImage              = 0;     // Firmware image in the active partition
    /**
     * LEDR image slots 1 to 5 form the first set and 6 to 10 the second set, in the same order, so
     * each second-set code is the first-set code plus 5 (for example, fwLedrDSP1 2 becomes
     * fwLedrDSP2 7).
     */
    public final static int fwLedrPackage1             = 1;
    public final static int fwLedrDSP1                 = 2;
    public final static int fwLedrFPGA1                = 3;
    public final static int fwLedrScripts1             = 4;
    public final static int fwLedrOption1              = 5;
    public final static int fwLedrPackage2             = 6;
    public final static int fwLedrDSP2                 = 7;
    public final static int fwLedrFPGA2                = 8;
    public final static int fwLedrScripts2             = 9;
    public final static int fwLedrOption2              = 10;

    /**
     * These reuse the values 1 and 2 that the LEDR codes also use, so a firmware image code only
     * has meaning together with the device category.
     */
    public final static int fwInetPackage1             = 1;
    public final static int fwInetPackage2             = 2;

    /**
     * The two flag values are 0 (generic) and 1 (specific).
     */
    public final static int cfFlagGeneric              = 0;
    public final static int cfFlagSpecific             = 1;

    /**
     * A line count of 100.
     */
    public final static int evLogLines                 = 100;
    public final static int evLogMaxSize               = 32764;
    public final static String mdsRpgRetrieveStatus      = "1.3.6.1.4.1.4130.5.4.1.3.0";


    //==============================================================================
    // Status codes
    //==============================================================================
    public final static int STATUS_SUCCESS            = 1;
    /**
     * Status sign convention: positive values (1 to 3) mean success or an operation still running,
     * 0 means not found, and negative values mean the kinds of failure listed below.
     */
    public final static int STATUS_WARNING            = 2;
    public final static int STATUS_PROGRESS           = 3;   // SNMP Download in progress

    public final static int STATUS_NOTFOUND        = 0;
    public final static int STATUS_FAILURE         = -1;
    public final static int STATUS_ERROR           = -2;
    public final static int STATUS_INVALIDPARAM    = -3;
    public final static int STATUS_AUTHFAILURE     = -4;
    public final static int STATUS_DBERROR         = -5;
    public final static int STATUS_NORESPONSE      = -6;
    public final static int STATUS_UNDEFINED       = -7;
    /**
     * STATUS_PDUERROR has the same value, -7, as STATUS_UNDEFINED, so the two cannot be told apart
     * once stored. getErrorMessage gives the PDU error text for both.
     */
    public final static int STATUS_PDUERROR        = -7;
    public final static int STATUS_SNMPERROR       = -8;
    public final static int STATUS_INVALIDPARAMCOUNT = -9;
    public final static int STATUS_BADIPADDRESS    = -10;
    public final static int STATUS_UNKN_TYPE       = -11;
    public final static int STATUS_TBL_COL_OVRFLW  = -12;
    public final static int STATUS_TBL_ROW_OVRFLW  = -13;
    public final static int STATUS_UNRESOLVED_HOSTNAME = -14;

    //==============================================================================
    // Severity Levels for Trap handling
    //==============================================================================
    public final static int nSeverityClear      = 0;
    /**
     * Severity levels rise from Clear 0 to Critical 5 and index sSeverity directly. For example,
     * sSeverity[nSeverityMajor] gives "Major".
     */
    public final static int nSeverityInfo       = 1;
    public final static int nSeverityWarn       = 2;
    public final static int nSeverityMinor      = 3;
    public final static int nSeverityMajor      = 4;
    public final static int nSeverityCritical   = 5;

    public final static int nClearAlarm         = 10;           // This is used to clear an Alarm State
                                                                // It is added to the severity level

    public final static String[] sSeverity = { "Clear", "Informational", "Warning", "Minor", "Major", "Critical"};

    /**
     * Maps a severity name to its code by whole-string, case-insensitive match. A name with the
     * "CLEAR " prefix gives nClearAlarm plus the level; for example, "clear major" gives 10 + 4 =
     * 14. Any text not listed, including "N/A", gives 0, the same as "CLEAR".
     */
    public static int getSeverity(String sSev)
    {
        // A null sSev throws NullPointerException here, on the first comparison.
        if(sSev.equalsIgnoreCase("CLEAR")) {
            return nSeverityClear;
        }
        if (sSev.equalsIgnoreCase("CRITICAL")) {
            return nSeverityCritical;
        }
        if(sSev.equalsIgnoreCase("INFO")) {
            return nSeverityInfo;
        }
        if (sSev.equalsIgnoreCase("MAJOR")) {
            return nSeverityMajor;
        }
        if (sSev.equalsIgnoreCase("MINOR")) {
            return nSeverityMinor;
        }
        if (sSev.equalsIgnoreCase("WARN")) {
            return nSeverityWarn;
        }
        // Each level's two-word form, such as "CLEAR WARN", is matched separately; surrounding
        // spaces or a different separator fall through to the default.
        if (sSev.equalsIgnoreCase("CLEAR CLEAR")) {
            return nClearAlarm + nSeverityClear;
        }
        if (sSev.equalsIgnoreCase("CLEAR CRITICAL")) {
            return nClearAlarm + nSeverityCritical;
        }
        if (sSev.equalsIgnoreCase("CLEAR INFO")) {
            return nClearAlarm + nSeverityInfo;
        }
        if (sSev.equalsIgnoreCase("CLEAR MAJOR")) {
            return nClearAlarm + nSeverityMajor;
        }
        if (sSev.equalsIgnoreCase("CLEAR MINOR")) {
            return nClearAlarm + nSeverityMinor;
        }
        if (sSev.equalsIgnoreCase("CLEAR WARN")) {
            return nClearAlarm + nSeverityWarn;
        }
        // The fallback is the same value as a genuine "CLEAR", so callers cannot tell an unknown
        // name from a clear.
        return nSeverityClear;
    }
    
    /**
     * The reverse of the String overload: it returns the upper-case names that overload accepts,
     * so known codes 0 to 5 and 10 to 15 round-trip exactly. For example, 14 gives "CLEAR MAJOR",
     * and that gives 14 again.
     */
    public static String getSeverity(int nSev)
    {
        switch(nSev){
            case nSeverityClear:                  return "CLEAR";
            case nSeverityInfo:                   return "INFO";
            case nSeverityWarn:                   return "WARN";
            case nSeverityMinor:                  return "MINOR";
            case nSeverityMajor:                  return "MAJOR";
            case nSeverityCritical:               return "CRITICAL";
            case nClearAlarm + nSeverityClear:    return "CLEAR CLEAR";
            case nClearAlarm + nSeverityInfo:     return "CLEAR INFO";
            case nClearAlarm + nSeverityWarn:     return "CLEAR WARN";
            case nClearAlarm + nSeverityMinor:    return "CLEAR MINOR";
            case nClearAlarm + nSeverityMajor:    return "CLEAR MAJOR";
            case nClearAlarm + nSeverityCritical: return "CLEAR CRITICAL";
            // Codes 6 to 9, codes above 15 and negative codes give "N/A". Passing "N/A" back to
            // the String overload gives 0, not the original code.
            default:    return "N/A";
        }
    }

    //==============================================================================
    // Model classfication
    //==============================================================================
    public final static int categoryUnknown       = -1;
    /**
     * The category values 0 to 11 also index sModels; categoryUnknown (-1) has no entry there and
     * would throw if used as an index.
     */
    public final static int categoryGeneric       =  0;
    public final static int categoryLEDR          =  1;
    public final static int categoryINET          =  2;
    public final static int categoryBroadBand     =  3;
    public final static int categoryProxy         =  4;
    public final static int categoryLegacy        =  5;
    public final static int categoryRadMux        =  6;
    public final static int categoryGateNET       =  7;
    public final static int categoryMDS5800       =  8;
    public final static int categoryABFullAccess  =  9;
    public final static int categoryENET          = 10;
    public final static int categoryTransIT       = 11;
    
    /**
     * Returns true for categories 1 to 5 and 7 to 11. It returns false for categoryGeneric (0),
     * categoryRadMux (6), categoryUnknown (-1) and any other value.
     */
    public static boolean isARadio(int categ)
    {
        if(categ==categoryLEDR || categ==categoryINET || categ==categoryBroadBand || categ==categoryProxy
            || categ==categoryLegacy || categ==categoryGateNET || categ==categoryMDS5800
            || categ==categoryABFullAccess || categ==categoryENET || categ== categoryTransIT) {
            return true;
        }
        return false;
    }

    //==============================================================================
    // Model descriptions, indexed by category
    //==============================================================================
    public final static String sModels[] = {
        "Generic IP",       //     0
        "LEDR",             //     1
        "iNET",             //     2
        "BroadBand",        //     3
        "Proxy GW (obsolete)",      //     4
        "MDS Transparent Radio",  //     5
        "MDS Digital Multiplexer",  //     6
        "GateNET",  //     7
        "MDS5800",  //     8
        "AB Full Access", // 9
        "entraNET",      //10
        "TransIT Licensce IP system" //11
    };

    //==============================================================================
    // Model Roles definitions
    //==============================================================================
    public final static int roleNormal      = 0;
    /**
     * Role codes 0 to 5 index sRoles in the same order.
     */
    public final static int roleRemote      = 1;
    public final static int roleRemDual     = 2;
    public final static int roleRemEther    = 3;
    public final static int roleRemSerial   = 4;
    public final static int roleAP          = 5;

    /**
     * For example, sRoles[roleRemEther] gives "Ethernet Remote"; a role outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static String[] sRoles = {"Normal","Remote","Dual Remote","Ethernet Remote","Serial Remote","Access Point"};

    //==============================================================================
    // Models for LEDR Radios
    //==============================================================================
    public final static String ledrModels[] = {
        "ledr400S",
        "ledr400F",
        "ledr900S",
        "ledr900F",
        "ledr1400S",
        "ledr1400F"
    };

    /**
     * Model codes are 1-based: nModel 3 gives ledrModels[2], "ledr900S". A code of 0, a negative
     * code or one above 6 gives the generic name "LEDR" and never throws.
     */
    public static String getLedrModel(int nModel)
    {
        if(nModel>=1 && nModel<=ledrModels.length) {
            return ledrModels[nModel-1];
        } else {
            return "LEDR";
        }
    }

    //==============================================================================
    // Models for iNET Radios
    //==============================================================================
    public final static String inetModels[] = {
        "iNet900"
    };

    /**
     * 1-based like getLedrModel; only 1 maps to a model, and every other value gives "iNet".
     */
    public static String getiNetModel(int nModel)
    {
        if(nModel>=1 && nModel<=inetModels.length) {
            return inetModels[nModel-1];
        } else {
            return "iNet";
        }
    }

    //==============================================================================
    // Models for proxy Radios
    //==============================================================================
    public final static String proxyModels[] = {
        "iNET Gateway"
    };

    /**
     * Only nModel 1 gives "iNET Gateway"; any other value gives "MDS Proxy".
     */
    public static String getproxyModel(int nModel)
    {
        if(nModel>=1 && nModel<=proxyModels.length) {
            return proxyModels[nModel-1];
        } else {
            return "MDS Proxy";
        }
    }

    //==============================================================================
    // Models for Legacy Radios
    //==============================================================================
    public final static String legacyModels[] = {
        "9710",
        "9790",
        "9810",
        "TransNET",
        "1710",
        "2710",
        "4710",
        "4790"
    };

    /**
     * 1-based over eight entries: 4 gives "TransNET", 8 gives "4790", and 0 or 9 give "Transparent
     * Radio".
     */
    public static String getLegacyModel(int nModel)
    {
        if(nModel>=1 && nModel<=legacyModels.length) {
            return legacyModels[nModel-1];
        } else {
            return "Transparent Radio";
        }
    }

    //==============================================================================
    // LEDR Line Interface Types
    //==============================================================================
    public final static String ledrLineInterface[] = {
        "lineEIA530",
        "lineT1",
        "lineE1"
    };

    /**
     * Unlike the model lookups, this one is 0-based: 0 gives "lineEIA530" and 1 gives "lineT1".
     * Anything outside 0 to 2 gives an empty string.
     */
    public static String getLedrLineInterface(int nLine)
    {
        if(nLine>=0 && nLine<ledrLineInterface.length) {
            return ledrLineInterface[nLine];
        } else {
            return "";
        }
    }

    /**
     * Entries run from the narrowest to the widest bandwidth and are read through getBandWidth
     * with 1-based codes.
     */
    public final static String ledrBandWidth[] = {
        "25KHz",
        "50KHz",
        "100Khz",
        "200Khz",
        "500Khz",
        "1Mhz",
        "2Mhz"
    };

    /**
     * 1-based: nVal 3 gives "100Khz" and 7 gives "2Mhz"; 0 or 8 give an empty string.
     */
    public static String getBandWidth(int nVal)
    {
        if(nVal>=1 && nVal<=ledrBandWidth.length) {
            return ledrBandWidth[nVal-1];
        } else {
            return "";
        }
    }

    //==============================================================================
    // RadMux Models
    //==============================================================================
    public final static String radMuxModels[] = {
        "MDS MX-2100",
        "MDS MX-2104"
    };

    /**
     * 1-based over two entries: 2 gives "MDS MX-2104"; any other value outside 1 to 2 gives "RAD
     * Mux".
     */
    public static String getRadMuxModel(int nModel)
    {
        if(nModel>=1 && nModel<=radMuxModels.length) {
            return radMuxModels[nModel-1];
        } else {
            return "RAD Mux";
        }
    }

    //==============================================================================
    // GateNET Models
    //==============================================================================
    public final static String gateNetModels[] = {
        "GateNET"
    };

    /**
     * The only array entry and the fallback are the same text, so every nModel gives "GateNET".
     */
    public static String getGateNetModel(int nModel)
    {
        if(nModel>=1 && nModel<=gateNetModels.length) {
            return gateNetModels[nModel-1];
        } else {
            return "GateNET";
        }
    }

    //==============================================================================
    // MDS5800 Models
    //==============================================================================
    public final static String mds5800Models[] = {
        "MDS5800"
    };

    //==============================================================================
    // AB Full Access Models
    //==============================================================================
    public final static String abFullAccessModels[] = {
        "AB Full Access"
    };

    //==============================================================================
    // entraNET Models
    //==============================================================================
    public final static String enetModels[] = {
        "entraNET",
        "entraNET Remote",
        "entraNET Dual Remote",
        "entraNET Ethernet Remote",
        "entraNET Serial Remote",
        "entraNET AP"
    };

    public static String getENetModel(int nModel)
    {
        return "entraNET";
    }
    

    /**
     * 1-based: 1 gives "ethernet" and 2 gives "serial"; any other value gives an empty string.
     */
    public static String getINetDataInterface(int nData)
    {
        if(nData>=1 && nData<=inetDataInterface.length) {
            return inetDataInterface[nData-1];
        } else {
            return "";
        }
    }
    /**
     * Declared after the method that reads it. That is legal for a static field, because the
     * method reads the field only when called, after class initialization has filled it.
     */
    public final static String inetDataInterface[] = {
        "ethernet",
        "serial"
    };
    
    
    public final static String sSNMPFile = "MDSServerApi";


// method to convert a String to a long value (SNMP values may be really long)
    public static long getValue(String s)
    {
        // -1 is returned for null, empty or non-numeric text and for values outside the long
        // range, such as "99999999999999999999". A genuine "-1" also parses to -1, so callers
        // cannot tell it apart from a failure.
        long lRet = -1;
        try {
        	lRet = Long.parseLong(s);
        } catch(NumberFormatException e) {
        }                            
        return lRet;
    }

    /**
     * Maps a negative status code to a message through a switch. STATUS_SUCCESS, STATUS_WARNING,
     * STATUS_PROGRESS, STATUS_NOTFOUND and any unlisted code all fall to the default text.
     */
    public static String getErrorMessage(int nCode)
    {
        switch(nCode){
        case MDSConstants.STATUS_ERROR:           return "An error occurred trying the operation";
        case MDSConstants.STATUS_FAILURE:         return "Operation failed";
        case MDSConstants.STATUS_INVALIDPARAM:     return "Invalid input parameters";
        case MDSConstants.STATUS_AUTHFAILURE:     return "Unknown radio type";
        case MDSConstants.STATUS_UNKN_TYPE:       return "Unknown SNMP varbind type";
        case MDSConstants.STATUS_DBERROR:         return "Invalid operation type requested";
        case MDSConstants.STATUS_NORESPONSE:      return "No response from radio device";
        case MDSConstants.STATUS_SNMPERROR:       return "Snmp Error occurred in SNMP GET/SET";
        case MDSConstants.STATUS_INVALIDPARAMCOUNT:     return "Mismatch in received and requested OID object count";
        case MDSConstants.STATUS_BADIPADDRESS:          return "Bad IP Address format or invalid IP address string";
        // This one case label also covers STATUS_PDUERROR, because both are -7. A second case with
        // the same value would not compile.
        case MDSConstants.STATUS_UNDEFINED:             return "Snmp PDU error in SNMP GET/SET request";
        case MDSConstants.STATUS_TBL_COL_OVRFLW:        return "Number of MIB columns found is more than requested columns";
        case MDSConstants.STATUS_TBL_ROW_OVRFLW:        return "Number of MIB rows found is more than requested rows";
        case MDSConstants.STATUS_UNRESOLVED_HOSTNAME:   return "Unresolved host name";
        default:                            return "Unknown error occurred";
        }
    }
}
