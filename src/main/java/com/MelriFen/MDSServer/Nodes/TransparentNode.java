/*
 * Node addressed by IP plus network and unit IDs, with static helpers that split such an address
 * string back into its parts.
 */
package com.MelriFen.MDSServer.Nodes;

public abstract class TransparentNode extends WirelessNode
{
    protected int nNetID;
    protected int nUnitID;
    protected int nRSSI = 0;

    public String getIpAddress() 
    {
        String retVal = sIpAddress;
        retVal += ":";
        retVal += nNetID;
        retVal += ":";
        retVal += nUnitID;
        return retVal;
    }
    public int getRSSI() { return nRSSI; }

    public String  getSnmpIpAddress() { return sIpAddress; }

    public static String  parseIpAddress( String sInput ) 
    { 
        String retVal = "";
        // With no colon, substring(0, -1) throws and the empty string is returned. Null input also
        // returns empty.
        try { retVal = sInput.substring( 0, sInput.indexOf(":")); } catch( Exception e ){};
        return retVal;
    }
    public static int  parseNetID( String sInput ) 
    { 
        int retVal = 0;     // return value
        // Parses the text between the first and last colon. With fewer than two colons the range
        // is invalid, so 0 is returned; non-numeric text also gives 0.
        try { retVal = Integer.parseInt( sInput.substring( sInput.indexOf(":")+1, sInput.lastIndexOf(":"))); } catch( Exception e ){};
        return retVal;
    }
    public static int  parseUnitID( String sInput ) 
    { 
        int retVal = 0;     // return value
        // Takes everything after the last colon, or the whole string when there is none, so "42"
        // gives 42. Non-numeric text gives 0.
        try { retVal = Integer.parseInt( sInput.substring( sInput.lastIndexOf(":")+1)); } catch( Exception e ){};
        return retVal;
    }
}
