package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Defines map link representation of physical connections
 * between equipment nodes on the map 
 */
public class MDSNetConnection implements Serializable {
    static final long serialVersionUID = -7170663455355052960L;

    // unique identifier of this NetConnection
    public long nConnectionID;

    public String sName;

    // type of the physical connection
    public int nConnectionType;

    // actual line speed representing this equipment link
    public String sLineSpeed  = " ";
    
    // FROM end of the line
    public long nFromId;
    /**
     * Each end is an id plus a byte-sized type, so endpoint type codes must fit in -128..127.
     */
    public byte   nFromType;

    // TO end of the line
    public long nToId;
    public byte   nToType;
    public long   lSpeed;
    public String sProtocol;
    public boolean bRouteTable;

    // map representation of the link, incl. location on map
    public MDSMapElement  mapAttributes = new MDSMapElement(); 
     
    /**
     * Defaults to 1, the same as MDSMapElement.nCommand.
     */
    public int  nCommand = 1;
    
}
