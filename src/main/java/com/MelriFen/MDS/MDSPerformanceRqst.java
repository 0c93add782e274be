package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Keeps address and table index of perf value to look up
 */
public class MDSPerformanceRqst implements Serializable{
    static final long serialVersionUID = -7282598916764579900L;

    // address of the unit to look up
    public String ipAddr;
    public int    index;

    /**
     * Starts with an empty address and index 0, so neither field is null.
     */
    public MDSPerformanceRqst() {
        ipAddr = "";
        index = 0;
    }

}
