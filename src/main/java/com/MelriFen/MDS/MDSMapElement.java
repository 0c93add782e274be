package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Defines map icon representation of MDS equipment
 */
public class MDSMapElement implements Serializable {
    /**
     * A fixed id keeps serialized elements readable across builds while the fields stay
     * compatible; change it only to reject old streams.
     */
    static final long serialVersionUID = -7282598916764579790L;

    // Number that uniquely identifies this MDSMapElement
    public long nMapID;

    // Type of the map element
    public int  nElementType;
    
    // Displayed name of object on map
    public String sDisplayName;

    // Display coordinates
    public int  X;
    public int  Y;

    // Name of file with icon image
    public String sIconFile;
    
    // use right angle connections (default = true)
    public boolean bRightAngle = true;
    
    // Flex points of the connection line
    public String sFlexPoints = "";
    
    // Name of background wallpaper pic file
    public String sBackdropFile = "";
    
    // command from server to clients
    public int  nCommand = 1;

}
