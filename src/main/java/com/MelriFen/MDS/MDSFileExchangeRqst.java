/*
 * Serializable holder of public fields describing a file exchange request. Its constructor sets
 * ipAddr, fileName and model to empty strings, and the other fields keep Java's zero or false
 * defaults.
 */
package com.MelriFen.MDS;

import java.io.Serializable;

public class MDSFileExchangeRqst implements Serializable
{
    static final long serialVersionUID = -7282598916764579800L;
    public String   ipAddr;
    public String   fileName;
    public int      category;
    public int      fwImage;
    public boolean  radioSpecific;
    public String   model;
    public long     appType;
    public int x;

    public MDSFileExchangeRqst()
    {
        ipAddr      = "";
        fileName    = "";
        model       = "";
    }

}
