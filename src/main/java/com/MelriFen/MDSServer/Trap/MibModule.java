package com.MelriFen.MDSServer.Trap;

import java.io.Serializable;
import java.util.Vector;

/**
 * One compiled MIB file. The compiler replaces the empty identity with the name, or with the
 * identity element's node value.
 */
public class MibModule implements Serializable{
    // Information from Module
    // Attribute name, language
    public String identity = ""; // if no identity tag found, assume that the name is the Module name
    public String name;
    public String language;
    public String organization;
    public String contact;
    public String description;
    
    /**
     * Mixes MibScalar, MibTable, MibNode and MibNotification objects. Callers tell them apart with
     * instanceof.
     */
    public Vector entries = new Vector();
    
     private static final long serialVersionUID = 7564981289734983248L;
    public String toString() {
        String retVal = "Name="+name+'\n';
        retVal += "Iden="+identity+'\n';
        retVal += "Lang="+language+'\n';
        retVal += "Org="+organization+'\n';
        retVal += "Contact="+contact+'\n';
        retVal += "Description="+description+'\n';
        retVal += "#ofE="+entries.size();
        return retVal;
    }
}
