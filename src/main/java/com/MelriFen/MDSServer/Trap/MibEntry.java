/*
 * Abstract base holding the name, OID, status, access, description and owning module shared by
 * every compiled MIB object kind, serialized as part of the compiler's module list.
 */
package com.MelriFen.MDSServer.Trap;

import java.io.Serializable;

public abstract class MibEntry implements Serializable{
    
    public String name;
        public String oid;
    public String status;
    public String access;
    public String description;
    
    // Object has to reference it's module
    public MibModule module;

    
     /**
      * A fixed value keeps files saved by compile readable after compatible changes to this class.
      */
     private static final long serialVersionUID = 546947785458776147L;
    
    public String toString() {
        String retVal = "Name="+name+'\n';
        retVal += "OID="+oid+'\n';
        retVal += "Access="+access+'\n';
        retVal += "Description="+description+'\n';
        retVal += "Status="+status+'\n';
        // module must be set before toString is called.
        retVal += "Module="+module.identity+'\n';
        return retVal;
    }
}
