/*
 * Serializable record of one performance sample for a unit, keyed by address, collection time and
 * record type, with float readings that each start at zero.
 */
package com.MelriFen.MDS;

import java.io.Serializable;

/**
 * Defines structure of a performance record.
 */
public class MDSPerfData implements Serializable{
    public String IPAddress = "";
    public String CollectionTime = "";
    public String RecType = "";
    public float RSSI = 0;
    public float SNR = 0;
    public float SupplyV = 0;
    public float RegV = 0;
    public float Temperature = 0;
    public float TxPower = 0;
    public float AnalogIn = 0;
    static final long serialVersionUID = 0L;
    public MDSPerfData(){};

}
