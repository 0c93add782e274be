/*
 * Base class for a managed device: it holds the address, database ID, names and SNMP communities,
 * and owns an SNMPManager and a database manager that subclasses fill in. It reads the standard
 * MIB-2 system values over SNMP. It also rates incoming traps by severity before passing them to
 * every connected client.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDSServer.MDSAppServer;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

public class ManagedNode
{
    protected String sIpAddress;
    protected SNMPManager snmpManager;
    /**
     * These defaults stay in effect until a subclass loads other communities. SNMPManager reads
     * them through the getters on every request.
     */
    protected String sReadCommunity = "public";
    protected String sWriteCommunity = "private";
    protected String sDisplayName;
    protected String sRadioName;
    protected long nEquipmentID;
    protected boolean bSNMPEnable = false;
    protected MDSServer mdsServer;
    protected MDSSVRDbManager dbManager;

    public long getEquipmentID() { return nEquipmentID; }
    public String getIpAddress() { return sIpAddress; }
    public String getDisplayName() { return sDisplayName; }
    public String getRadioName() { return sRadioName; }
    /**
     * Returns the same value as getIpAddress here. SNMPManager resolves this one, so the SNMP
     * target does not follow a subclass's getIpAddress.
     */
    public String  getSnmpIpAddress() { return sIpAddress; }
    public String getReadCommunity() { return sReadCommunity; }
    public String getWriteCommunity() { return sWriteCommunity; }

    public String[] getMIB2Config()
    {
        // Fetches MIB-2 sysDescr, sysContact, sysLocation and sysObjectID in one get. The result
        // is empty if the request fails or any value is null.
        String[] oids = { "1.3.6.1.2.1.1.1.0", "1.3.6.1.2.1.1.4.0", "1.3.6.1.2.1.1.6.0", "1.3.6.1.2.1.1.2.0" };
        String[] newVars = snmpManager.getMibEntry( oids );
        return newVars;
    }

    static void DebugMessage( String msg )
    {
        MDSMessageLog.log( MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, MDSAppServer.msecStamp() + " " + msg );
    }

    public void processTrap( MDSTrapInfo info )
    {
        // The tests below run in order and the first match on the enterprise OID text wins. For
        // example, text containing warmStart gets nSeverityWarn, and text matching none stays
        // critical.
        int sev = MDSConstants.nSeverityCritical;    // default

        String enterprise = info.sEnterpriseOid;
        if( enterprise.indexOf( "coldStart" ) >= 0 || enterprise.indexOf( "warmStart" ) >= 0 ) sev = MDSConstants.nSeverityWarn;
        else
        if( enterprise.indexOf( "linkDown" ) > 0 ) sev = MDSConstants.nSeverityCritical;
        else
        if( enterprise.indexOf( "linkUp" ) >= 0 ) sev = 15;
        else
        if( enterprise.indexOf( "authenticationFailure" ) >= 0 ) sev = MDSConstants.nSeverityMajor;

        info.nTrapSev = sev;
        mdsServer.getClientManager().sendTrapToAllClients(info);
    }
};
