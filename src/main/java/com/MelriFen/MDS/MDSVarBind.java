package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Holds a trap variable binding (SNMP OID/value pair)
 */
public class MDSVarBind implements Serializable{
    public String sOID;
    public String sVar;
    private static final long serialVersionUID = 7456921564434986147L;
    
    public MDSVarBind() { }

    
    /**
     * Fields start null, so an unset binding prints "null = null".
     */
    public String toString(){
        return sOID + " = " + sVar;
    }
}
