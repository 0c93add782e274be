/*
 * Holds SNMP object identifiers as dotted-decimal strings for one subtree under the
 * private-enterprises arc 1.3.6.1.4.1, plus arrays that group the column identifiers of each
 * table. Each identifier below mdsRoot extends its parent by exactly one arc, so the constants
 * form a tree. Under mdsCommon sit groups, a table's entry is the table plus .1, and its columns
 * are the entry plus .N. The class has no methods and no instance state. Other code reads the
 * strings and arrays directly, and each column array lists one table's columns in ascending column
 * order.
 */
package com.MelriFen.MDSServer.Nodes.MibOids;

/**
 * The String constants are compile-time constants, so Java copies their values into every class
 * that uses them, and changing a value here needs those classes recompiled as well; the arrays are
 * not copied this way and are read at run time.
 */
public class MDSManagedNodeMibOids extends ManagedNodeMibOids {

    /* Common NodeNames */
    public static final String mdsCommon                        = "1.3.6.1.4.1.4130.5";
    /**
     * Network config holds scalars at .1 and .2, the trap manager table at .3, and a DHCP server
     * group at .4 whose seven scalars run from .4.1 to .4.7.
     */
    public static final String mdsNetworkConfig                 = "1.3.6.1.4.1.4130.5.1";
    public static final String mdsNcDHCPEnable                  = "1.3.6.1.4.1.4130.5.1.1";
    public static final String mdsNcSnmpTrapVersion             = "1.3.6.1.4.1.4130.5.1.2";
    public static final String mdsNcTrapManagerTable            = "1.3.6.1.4.1.4130.5.1.3";
    public static final String mdsNcTrapManagerTableEntry       = "1.3.6.1.4.1.4130.5.1.3.1";
    public static final String mdsNcTrapManagerIndex            = "1.3.6.1.4.1.4130.5.1.3.1.1";
    public static final String mdsNcTrapManagerIP               = "1.3.6.1.4.1.4130.5.1.3.1.2";
    public static final String mdsNcDHCPServerConfig            = "1.3.6.1.4.1.4130.5.1.4";
    public static final String mdsNcDHCPDEnable                 = "1.3.6.1.4.1.4130.5.1.4.1";
    public static final String mdsNcDHCPDNetmask                = "1.3.6.1.4.1.4130.5.1.4.2";
    public static final String mdsNcDHCPDStartAddress           = "1.3.6.1.4.1.4130.5.1.4.3";
    public static final String mdsNcDHCPDEndAddress             = "1.3.6.1.4.1.4130.5.1.4.4";
    public static final String mdsNcDHCPDDNS                    = "1.3.6.1.4.1.4130.5.1.4.5";
    public static final String mdsNcDHCPDWINS                   = "1.3.6.1.4.1.4130.5.1.4.6";
    public static final String mdsNcDHCPDRestart                = "1.3.6.1.4.1.4130.5.1.4.7";
    /**
     * The device info group has eleven scalars, numbered .2.1 through .2.11 with no gaps.
     */
    public static final String mdsDeviceInfo                    = "1.3.6.1.4.1.4130.5.2";
    public static final String mdsDeviceModelNumber             = "1.3.6.1.4.1.4130.5.2.1";
    public static final String mdsDeviceSerialNumber            = "1.3.6.1.4.1.4130.5.2.2";
    public static final String mdsDeviceHardwareVersion         = "1.3.6.1.4.1.4130.5.2.3";
    public static final String mdsDeviceFirmwareVersion         = "1.3.6.1.4.1.4130.5.2.4";
    public static final String mdsDeviceUptime                  = "1.3.6.1.4.1.4130.5.2.5";
    public static final String mdsDeviceDate                    = "1.3.6.1.4.1.4130.5.2.6";
    public static final String mdsDeviceTime                    = "1.3.6.1.4.1.4130.5.2.7";
    public static final String mdsDeviceDateFormat              = "1.3.6.1.4.1.4130.5.2.8";
    public static final String mdsDeviceUnitName                = "1.3.6.1.4.1.4130.5.2.9";
    public static final String mdsDeviceUTCTimeOffset           = "1.3.6.1.4.1.4130.5.2.10";
    public static final String mdsDeviceOwner                   = "1.3.6.1.4.1.4130.5.2.11";
    /**
     * Event log scalars run .3.1 to .3.5, and mdsSyslogServer continues the same group at .3.6
     * rather than opening a group of its own.
     */
    public static final String mdsEventLog                      = "1.3.6.1.4.1.4130.5.3";
    public static final String mdsEventLogClear                 = "1.3.6.1.4.1.4130.5.3.1";
    public static final String mdsEventLogIPAddress             = "1.3.6.1.4.1.4130.5.3.2";
    public static final String mdsEventLogFilename              = "1.3.6.1.4.1.4130.5.3.3";
    public static final String mdsEventLogTftpTimeout           = "1.3.6.1.4.1.4130.5.3.4";
    public static final String mdsEventLogSend                  = "1.3.6.1.4.1.4130.5.3.5";
    public static final String mdsSyslogServer                  = "1.3.6.1.4.1.4130.5.3.6";
    /**
     * Maintenance has two subgroups, reprogramming at .4.1 and config scripts at .4.2; each holds
     * one table beside scalar siblings.
     */
    public static final String mdsMaintenance                   = "1.3.6.1.4.1.4130.5.4";
    public static final String mdsReprogramming                 = "1.3.6.1.4.1.4130.5.4.1";
    public static final String mdsRpgRetrievalTable             = "1.3.6.1.4.1.4130.5.4.1.1";
    public static final String mdsRpgRetrievalEntry             = "1.3.6.1.4.1.4130.5.4.1.1.1";
    public static final String mdsFirmwareServerIP              = "1.3.6.1.4.1.4130.5.4.1.1.1.1";
    public static final String mdsFirmwareFilename              = "1.3.6.1.4.1.4130.5.4.1.1.1.2";
    public static final String mdsFirmwareRetrieveFile          = "1.3.6.1.4.1.4130.5.4.1.1.1.3";
    public static final String mdsRpgTftpTimeout                = "1.3.6.1.4.1.4130.5.4.1.2";
    public static final String mdsRpgRetrieveStatus             = "1.3.6.1.4.1.4130.5.4.1.3";
    public static final String mdsRpgImageVerify                = "1.3.6.1.4.1.4130.5.4.1.4";
    public static final String mdsRpgImageVerifyStatus          = "1.3.6.1.4.1.4130.5.4.1.5";
    public static final String mdsRpgImageCopy                  = "1.3.6.1.4.1.4130.5.4.1.6";
    public static final String mdsRpgImageCopyStatus            = "1.3.6.1.4.1.4130.5.4.1.7";
    public static final String mdsRpgRebootDevice               = "1.3.6.1.4.1.4130.5.4.1.8";
    public static final String mdsRpgImage1Firmware             = "1.3.6.1.4.1.4130.5.4.1.9";
    public static final String mdsRpgImage2Firmware             = "1.3.6.1.4.1.4130.5.4.1.10";
    public static final String mdsRpgActiveImage                = "1.3.6.1.4.1.4130.5.4.1.11";
    /**
     * Here the scalar timeout takes arc .1, which pushes the table to .2, so the entry is
     * 5.4.2.2.1 and not 5.4.2.1.1.
     */
    public static final String mdsConfigScripts                 = "1.3.6.1.4.1.4130.5.4.2";
    public static final String mdsConfigScriptTftpTimeout       = "1.3.6.1.4.1.4130.5.4.2.1";
    public static final String mdsConfigScriptTable             = "1.3.6.1.4.1.4130.5.4.2.2";
    public static final String mdsConfigScriptEntry             = "1.3.6.1.4.1.4130.5.4.2.2.1";
    public static final String mdsConfigScriptServerIP          = "1.3.6.1.4.1.4130.5.4.2.2.1.1";
    public static final String mdsConfigScriptFilename          = "1.3.6.1.4.1.4130.5.4.2.2.1.2";
    public static final String mdsTransferConfigFile            = "1.3.6.1.4.1.4130.5.4.2.2.1.3";
    /**
     * Serial gateway config has one scalar at .1 followed by nine tables at .2 through .10. In
     * every one of them, column .1 of the entry is an interface index column.
     */
    public static final String mdsSerialGatewayConfig           = "1.3.6.1.4.1.4130.5.5";
    public static final String mdsNumberOfSerialGateways        = "1.3.6.1.4.1.4130.5.5.1";
    public static final String mdsSerialGwCommonTable           = "1.3.6.1.4.1.4130.5.5.2";
    /**
     * Worked example: mdsSerialGwBaudRate is table 5.5.2, then entry .1, then column .4. Under
     * standard SNMP a single row's cell appends the row index after that, so index 1 would be
     * 1.3.6.1.4.1.4130.5.5.2.1.4.1.
     */
    public static final String mdsSerialGwEntry                 = "1.3.6.1.4.1.4130.5.5.2.1";
    public static final String mdsSerialGwInterfaceIndex        = "1.3.6.1.4.1.4130.5.5.2.1.1";
    public static final String mdsSerialGwEnable                = "1.3.6.1.4.1.4130.5.5.2.1.2";
    public static final String mdsSerialGwMode                  = "1.3.6.1.4.1.4130.5.5.2.1.3";
    public static final String mdsSerialGwBaudRate              = "1.3.6.1.4.1.4130.5.5.2.1.4";
    public static final String mdsSerialGwFlowCtrl              = "1.3.6.1.4.1.4130.5.5.2.1.5";
    public static final String mdsSerialGwIntFrmDelay           = "1.3.6.1.4.1.4130.5.5.2.1.6";
    public static final String mdsSerialGwByteFormat            = "1.3.6.1.4.1.4130.5.5.2.1.7";
    public static final String mdsSerialGwBufferSize            = "1.3.6.1.4.1.4130.5.5.2.1.8";
    public static final String mdsSerialGwSeamless              = "1.3.6.1.4.1.4130.5.5.2.1.9";
    public static final String mdsSerialGwCommit                = "1.3.6.1.4.1.4130.5.5.2.1.10";
    /**
     * The TCP client table has six columns: index, a primary host IP and port pair, a secondary
     * host IP and port pair, and an inactivity timeout at .6.
     */
    public static final String mdsSerialTcpClientModeTable      = "1.3.6.1.4.1.4130.5.5.3";
    public static final String mdsSerialTcpClientModeEntry      = "1.3.6.1.4.1.4130.5.5.3.1";
    public static final String mdsSerialTcpClientInterfaceIndex = "1.3.6.1.4.1.4130.5.5.3.1.1";
    public static final String mdsSerialTcpClientPrimHostIP     = "1.3.6.1.4.1.4130.5.5.3.1.2";
    public static final String mdsSerialTcpClientPrimHostPort   = "1.3.6.1.4.1.4130.5.5.3.1.3";
    public static final String mdsSerialTcpClientSecHostIP      = "1.3.6.1.4.1.4130.5.5.3.1.4";
    public static final String mdsSerialTcpClientSecHostPort    = "1.3.6.1.4.1.4130.5.5.3.1.5";
    public static final String mdsSerialTcpClientInactTmout     = "1.3.6.1.4.1.4130.5.5.3.1.6";
    /**
     * The TCP server table has only three columns: index, the local listen port at .2, and a
     * timeout at .3.
     */
    public static final String mdsSerialTcpServerModeTable      = "1.3.6.1.4.1.4130.5.5.4";
    public static final String mdsSerialTcpServerModeEntry      = "1.3.6.1.4.1.4130.5.5.4.1";
    public static final String mdsSerialTcpServerInterfaceIndex = "1.3.6.1.4.1.4130.5.5.4.1.1";
    public static final String mdsSerialTcpServerLocListPort    = "1.3.6.1.4.1.4130.5.5.4.1.2";
    public static final String mdsSerialTcpServerInactTmout     = "1.3.6.1.4.1.4130.5.5.4.1.3";
    /**
     * The client-server table has eight columns. Its host pairs match the client table, but the Tx
     * timeout at .6 and the Rx timeout at .8 sit on either side of the local listen port at .7.
     */
    public static final String mdsSerialTcpClientServerModeTable= "1.3.6.1.4.1.4130.5.5.5";
    public static final String mdsSerialTcpClientServerModeEntry= "1.3.6.1.4.1.4130.5.5.5.1";
    public static final String mdsSerialTcpClientServerInterfaceIndex= "1.3.6.1.4.1.4130.5.5.5.1.1";
    public static final String mdsSerialTcpClientServerPrimHostIP= "1.3.6.1.4.1.4130.5.5.5.1.2";
    public static final String mdsSerialTcpClientServerPrimHostPort= "1.3.6.1.4.1.4130.5.5.5.1.3";
    public static final String mdsSerialTcpClientServerSecHostIP= "1.3.6.1.4.1.4130.5.5.5.1.4";
    public static final String mdsSerialTcpClientServerSecHostPort="1.3.6.1.4.1.4130.5.5.5.1.5";
    public static final String mdsSerialTcpClientServerTxInactTmout= "1.3.6.1.4.1.4130.5.5.5.1.6";
    public static final String mdsSerialTcpClientServerLocListPort= "1.3.6.1.4.1.4130.5.5.5.1.7";
    public static final String mdsSerialTcpClientServerRxInactTmout= "1.3.6.1.4.1.4130.5.5.5.1.8";
    /**
     * The UDP P2p table has five columns, ending with the packet-sends column at .5.
     */
    public static final String mdsSerialUdpP2pModeTable         = "1.3.6.1.4.1.4130.5.5.6";
    public static final String mdsSerialUdpP2pModeEntry         = "1.3.6.1.4.1.4130.5.5.6.1";
    public static final String mdsSerialUdpP2pInterfaceIndex    = "1.3.6.1.4.1.4130.5.5.6.1.1";
    public static final String mdsSerialUdpP2pRemIPAddr         = "1.3.6.1.4.1.4130.5.5.6.1.2";
    public static final String mdsSerialUdpP2pRemIPPort         = "1.3.6.1.4.1.4130.5.5.6.1.3";
    public static final String mdsSerialUdpP2pLocIPPort         = "1.3.6.1.4.1.4130.5.5.6.1.4";
    public static final String mdsSerialUdpP2pPktSends           = "1.3.6.1.4.1.4130.5.5.6.1.5";
    /**
     * The P2mpp table has six columns, with the time-to-live column at .5 placed before the
     * packet-sends column at .6.
     */
    public static final String mdsSerialUdpP2mppModeTable       = "1.3.6.1.4.1.4130.5.5.7";
    public static final String mdsSerialUdpP2mppModeEntry       = "1.3.6.1.4.1.4130.5.5.7.1";
    public static final String mdsSerialUdpP2mppInterfaceIndex  = "1.3.6.1.4.1.4130.5.5.7.1.1";
    public static final String mdsSerialUdpP2mppMulticastIPAddr = "1.3.6.1.4.1.4130.5.5.7.1.2";
    public static final String mdsSerialUdpP2mppMulticastIPPort = "1.3.6.1.4.1.4130.5.5.7.1.3";
    public static final String mdsSerialUdpP2mppLocIPPort       = "1.3.6.1.4.1.4130.5.5.7.1.4";
    public static final String mdsSerialUdpP2mppTimeToLive      = "1.3.6.1.4.1.4130.5.5.7.1.5";
    public static final String mdsSerialUdpP2mppPktSends         = "1.3.6.1.4.1.4130.5.5.7.1.6";
    /**
     * The P2mpm table has six columns and carries both a remote IP and port pair (.2, .3) and a
     * multicast IP and port pair (.4, .5).
     */
    public static final String mdsSerialUdpP2mpmModeTable       = "1.3.6.1.4.1.4130.5.5.8";
    public static final String mdsSerialUdpP2mpmModeEntry       = "1.3.6.1.4.1.4130.5.5.8.1";
    public static final String mdsSerialUdpP2mpmInterfaceIndex  = "1.3.6.1.4.1.4130.5.5.8.1.1";
    public static final String mdsSerialUdpP2mpmRemIPAddr       = "1.3.6.1.4.1.4130.5.5.8.1.2";
    public static final String mdsSerialUdpP2mpmRemIPPort       = "1.3.6.1.4.1.4130.5.5.8.1.3";
    public static final String mdsSerialUdpP2mpmMulticastIPAddr = "1.3.6.1.4.1.4130.5.5.8.1.4";
    public static final String mdsSerialUdpP2mpmMulticastIPPort = "1.3.6.1.4.1.4130.5.5.8.1.5";
    public static final String mdsSerialUdpP2mpmPktSends         = "1.3.6.1.4.1.4130.5.5.8.1.6";
    /**
     * The Mp2mp table has five columns and has no remote or local port column, only multicast IP
     * and port plus time-to-live.
     */
    public static final String mdsSerialUdpMp2mpModeTable       = "1.3.6.1.4.1.4130.5.5.9";
    public static final String mdsSerialUdpMp2mpModeEntry       = "1.3.6.1.4.1.4130.5.5.9.1";
    public static final String mdsSerialUdpMp2mpInterfaceIndex  = "1.3.6.1.4.1.4130.5.5.9.1.1";
    public static final String mdsSerialUdpMp2mpMulticastIPAddr = "1.3.6.1.4.1.4130.5.5.9.1.2";
    public static final String mdsSerialUdpMp2mpMulticastIPPort = "1.3.6.1.4.1.4130.5.5.9.1.3";
    public static final String mdsSerialUdpMp2mpTimeToLive      = "1.3.6.1.4.1.4130.5.5.9.1.4";
    public static final String mdsSerialUdpMp2mpPktSends         = "1.3.6.1.4.1.4130.5.5.9.1.5";
    /**
     * The PPP table is the last serial table, at .10, and has just two columns.
     */
    public static final String mdsSerialPppModeTable            = "1.3.6.1.4.1.4130.5.5.10";
    public static final String mdsSerialPppModeEntry            = "1.3.6.1.4.1.4130.5.5.10.1";
    public static final String mdsSerialPppInterfaceIndex       = "1.3.6.1.4.1.4130.5.5.10.1.1";
    public static final String mdsSerialPppDeviceIPAddr         = "1.3.6.1.4.1.4130.5.5.10.1.2";

    /* Product Sub-Trees */
    public static final String mdsRoot                          = "1.3.6.1.4.1.4130";
    /**
     * Product sub-trees are siblings of mdsCommon directly under mdsRoot, using arcs .1, .2 and .3
     * where mdsCommon uses .5. Only the first two declare a child here (.1.1 and .2.1).
     */
    public static final String mdsWideband                      = "1.3.6.1.4.1.4130.1";
    public static final String mdsPointToPoint                  = "1.3.6.1.4.1.4130.1.1";
    public static final String mdsNarrowband                    = "1.3.6.1.4.1.4130.2";
    public static final String mdsPointToMultiPoint             = "1.3.6.1.4.1.4130.2.1";
    public static final String mdsBroadband                     = "1.3.6.1.4.1.4130.3";
        
    /* Special Table Columns */
    public static final String[] mdsNcTrapManagerTable_AllColumns = {
        mdsNcTrapManagerIndex,
        mdsNcTrapManagerIP
    };
    
    /**
     * `final` fixes only the array reference; any code can still overwrite an element, and that
     * change is then seen by every reader of the shared array. This array, like the config script
     * one, begins at column .1 of its entry and lists no column named as an index.
     */
    public static final String[] mdsRpgRetrievalTable_AllColumns = {
        mdsFirmwareServerIP,
        mdsFirmwareFilename,
        mdsFirmwareRetrieveFile
    };
    
    /**
     * Lists columns .1 to .3 of entry 5.4.2.2.1, in the same shape as the retrieval array above.
     */
    public static final String[] mdsConfigScriptTable_AllColumns = {
        mdsConfigScriptServerIP,
        mdsConfigScriptFilename,
        mdsTransferConfigFile
    };
    
    public static final String[] mdsSerialGwCommonTable_AllColumns = {
        mdsSerialGwInterfaceIndex,
        mdsSerialGwEnable,
        mdsSerialGwMode,
        mdsSerialGwBaudRate,
        mdsSerialGwFlowCtrl,
        mdsSerialGwIntFrmDelay,
        mdsSerialGwByteFormat,
        mdsSerialGwBufferSize,
        mdsSerialGwSeamless,
        mdsSerialGwCommit

    };
    
    public static final String[] mdsSerialTcpClientModeTable_AllColumns = {
        mdsSerialTcpClientInterfaceIndex,
        mdsSerialTcpClientPrimHostIP,
        mdsSerialTcpClientPrimHostPort,
        mdsSerialTcpClientSecHostIP,
        mdsSerialTcpClientSecHostPort,
        mdsSerialTcpClientInactTmout
    };
    
    public static final String[] mdsSerialTcpServerModeTable_AllColumns = {
        mdsSerialTcpServerInterfaceIndex,
        mdsSerialTcpServerLocListPort,
        mdsSerialTcpServerInactTmout
    };
    
    public static final String[] mdsSerialTcpClientServerModeTable_AllColumns = {
        mdsSerialTcpClientServerInterfaceIndex,
        mdsSerialTcpClientServerPrimHostIP,
        mdsSerialTcpClientServerPrimHostPort,
        mdsSerialTcpClientServerSecHostIP,
        mdsSerialTcpClientServerSecHostPort,
        mdsSerialTcpClientServerTxInactTmout,
        mdsSerialTcpClientServerLocListPort,
        mdsSerialTcpClientServerRxInactTmout
    };

    public static final String[] mdsSerialUdpP2pModeTable_AllColumns = {
        mdsSerialUdpP2pInterfaceIndex,
        mdsSerialUdpP2pRemIPAddr,
        mdsSerialUdpP2pRemIPPort,
        mdsSerialUdpP2pLocIPPort,
        mdsSerialUdpP2pPktSends
    };
    
    public static final String[] mdsSerialUdpP2mppModeTable_AllColumns = {
        mdsSerialUdpP2mppInterfaceIndex,
        mdsSerialUdpP2mppMulticastIPAddr,
        mdsSerialUdpP2mppMulticastIPPort,
        mdsSerialUdpP2mppLocIPPort,
        mdsSerialUdpP2mppTimeToLive,
        mdsSerialUdpP2mppPktSends
    };
    
    public static final String[] mdsSerialUdpP2mpmModeTable_AllColumns = {
        mdsSerialUdpP2mpmInterfaceIndex,
        mdsSerialUdpP2mpmRemIPAddr,
        mdsSerialUdpP2mpmRemIPPort,
        mdsSerialUdpP2mpmMulticastIPAddr,
        mdsSerialUdpP2mpmMulticastIPPort,
        mdsSerialUdpP2mpmPktSends
    };
  
    public static final String[] mdsSerialUdpMp2mpModeTable_AllColumns = {
        mdsSerialUdpMp2mpInterfaceIndex,
        mdsSerialUdpMp2mpMulticastIPAddr,
        mdsSerialUdpMp2mpMulticastIPPort,
        mdsSerialUdpMp2mpTimeToLive,
        mdsSerialUdpMp2mpPktSends
    };
    
    public static final String[] mdsSerialPppModeTable_AllColumns = {
        mdsSerialPppInterfaceIndex,
        mdsSerialPppDeviceIPAddr
    };

}
