/*
 * Builds a node for one device address and fills it from the matching Equipment row: equipment ID,
 * display name, SNMP flag and both communities.
 */
package com.MelriFen.MDSServer.Nodes;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;
import com.MelriFen.MDSServer.SNMPManager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GenericIPNode extends ManagedNode
{
    public GenericIPNode( String sIP, MDSServer mdsServer )
    {
        sIpAddress = sIP;
        // sIpAddress must be set first, because SNMPManager resolves the node's SNMP address in
        // its constructor. Communities read below still reach SNMP requests, which fetch them from
        // the node each time.
        snmpManager = new SNMPManager( this );
        this.mdsServer = mdsServer;
        dbManager = new MDSSVRDbManager( mdsServer, mdsServer.getDataSource());
        // escape quotes so the address cannot alter the query
        String sSafeIp = ( sIpAddress == null ) ? null : sIpAddress.replace( "'", "''" );
        String sQuery = "SELECT * FROM Equipment WHERE IPAddress = '" + sSafeIp + "'";
        MDSCommandAttributes obj = new MDSCommandAttributes();
        dbManager.executeQuery( obj, sQuery, false );
        ResultSet set = (ResultSet)obj.sIO;
        try
        {
            // The result of next is not checked. Any SQLException from here on is logged, and the
            // fields not yet read keep their earlier values.
            set.next();
            nEquipmentID = set.getInt(1);
            sDisplayName = set.getString(4);
            bSNMPEnable = set.getBoolean(13);
            sReadCommunity = set.getString(17);
            sWriteCommunity = set.getString(18);
        } catch( SQLException e ){ MDSMessageLog.log( MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Could not read the Equipment record of " + sIP + ": " + e.getMessage() ); };
        dbManager.closeResultSet( set );
    }
}
