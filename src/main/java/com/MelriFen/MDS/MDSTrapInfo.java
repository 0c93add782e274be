/*
 * Serializable record of one received trap, whose toString renders a multi-line text summary.
 * Severity starts as critical. Generic and specific ids start at -1.
 */
package com.MelriFen.MDS;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds information about a received trap
 */
public class MDSTrapInfo implements Serializable {

    public int nPacketLength = 0;
    public String sVersion = "";
    public int nGenericTrap = -1;
    public int nSpecificTrap = -1;
    public String sGenericTrap = "";
    public String sSpecificTrap = "";
    public String sArriveTime = "";
    public String sSysUpTime = "";
    public String sAgentAddress = "";
    public String sSourceAddress = "";
    public String sEnterpriseOid = "";
    public Vector  vVarBinds = new Vector();
    /**
     * toString passes this to MDSConstants.getSeverity for the summary's first word.
     */
    public int     nTrapSev = MDSConstants.nSeverityCritical;
    private static final long serialVersionUID = 7564985645734986147L;

    public MDSTrapInfo() {
    }

    public String toString() {
        String retVal = MDSConstants.getSeverity(nTrapSev) + " TRAP:";
        retVal += "\nTrap Time :    " + sArriveTime;
        retVal += "\nEnterprise : " + sEnterpriseOid;
        retVal += "\nAgentAddr :    " + sAgentAddress;
        retVal += "\nSourceAddr :   " + sSourceAddress;
        retVal += "\nPacket Length : " + nPacketLength;
        
        // Both ids must be non-negative, so with the default of -1 these two lines are left out.
        if (nGenericTrap >= 0 &&  nSpecificTrap >= 0) {
            retVal += "\nGenericTrap :  " + nGenericTrap +"("+sGenericTrap+")";
            retVal += "\nSpecificTrap : " + nSpecificTrap +"("+sSpecificTrap+")";
        }
        retVal += "\n# of variables :"+vVarBinds.size();
        
        Iterator iter = vVarBinds.iterator();
        int i=1;
        while(iter.hasNext()) {
            // Each element must be an MDSVarBind or this cast throws ClassCastException; bindings
            // are numbered from 1.
            MDSVarBind vb = (MDSVarBind) iter.next();
                retVal += "\n     Var " + i + " = " + vb.sOID + " = " + vb.sVar;
            i++;
        }
        return retVal;
    }
}
