package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSConstants;

/**
 * nSeverity is package-private and set by MibCompiler from the trap's name or description. It may
 * include the nClearAlarm offset, and toString turns it into text through
 * MDSConstants.getSeverity.
 */
public class MibNotification extends MibEntry {
//
// This is the most important part of the notification
    int nSeverity = MDSConstants.nSeverityCritical;
//<Notification Name="controllerChStatus" OID="1.3.6.1.4.1.991.2.5.0.1" Status="current">
//                <Description>
//                        This channel status trap indicates that at least one channel on the T1 is down.
//                </Description>
//                <Object Name="controllerCategory" OID="1.3.6.1.4.1.991.2.2.1.3.1.1.2" Status="current">
    
    private static final long serialVersionUID = 7526475487622154147L;
      public String toString() {
        String retVal = "Name="+name;
        retVal += "  OID="+oid;
        retVal += "  Access="+access;
        retVal += "  Description="+description;
        retVal += "  Status="+status;
        retVal += "  Module="+module.name;
        retVal += "  Severity="+MDSConstants.getSeverity(nSeverity)+'\n';
        return retVal;
    }
}
