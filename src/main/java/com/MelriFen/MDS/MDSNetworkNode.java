package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Defines array of information describing each piece of microwave equipment
 * on the network that is managed and/or monitored by the server
 */
public class MDSNetworkNode implements Serializable{
    static final long serialVersionUID = -9166165765425624240L;

    // unique identifier of this piece of equipment
    public long nEquipmentID = -1;

    // identifier of this unit
    public long lUnitId = 0;
    
    //user-defined name describing this node
    public String sName = "";
    
    //category of equipment described by this record
    public int    nCategory = 0;

    // network address
    public String sIPAddress = "";
    public String sMACAddress = "";

    //actual bandwidth capacity representing this node
    public String sBandWidth = "";
    
    public String sInterfaceType = "";

    public String sModel = "";
    
    public int nRole = 0;
    
    /**
     * Starts null, unlike the other strings here, which start empty.
     */
    public String sPartnerID;
    
    public String sSerialNumber = "";
    
    //Last known software version on the particular piece of equipment
    public String sSoftwareVersion = "";
    
    public boolean bSnmpEnabled = false;
    
    public String sAdministrativeState = "InService";
    public String sOperatingState = "";

    /**
     * Defaults apply to every new node until overwritten.
     */
    public String sReadCommunity = "public";
    public String sWriteCommunity = "private";

    public boolean bKeepAlivePoll = true;
    public boolean bPerformancePoll = false;
    public boolean bOnWatch = false;

    /**
     * Starts null, like sPartnerID.
     */
    public String sWatchStarted;

    /**
     * Each node builds its own MDSMapElement, so nodes share map attributes only if one is
     * assigned over.
     */
    public MDSMapElement mapAttributes = new MDSMapElement();
     
    public int  nCommand = 1;
  
}
