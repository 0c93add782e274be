/*
 * Holds one polled piece of equipment: its id and address, its current keep-alive state, and
 * running reply and downtime statistics. MDSPollThread moves it between states through setStatus
 * and feeds reply delays to updateResponseStats after each poll, and the bChanged flag marks a
 * state that still has to be written to the database.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.text.DateFormat;
import java.util.Date;

public class MDSPolledNode
{
    private long nEquipmentId;
    private String sIpAddress;
    private byte nStatus = MDSConstants.stALIVE; // 0 : Alive, 1 : No response in first pass,
                                            // 2 : Failed both times
    private long nResponseCount = 0;
    private long nAvgResponseTime = 0;      // Msecs
    private long nLastResponseTime = 0;
    private long nTotalDownTime = 0;        // Msecs
    private long nLastDownTime = 0;
    private long nLastPolledTime = 0;       // Msecs
    /**
     * Raised by the poll thread when the state needs persisting and cleared after a successful
     * database update; starts true.
     */
    public boolean bChanged=true;
    
    // Debug level; values can be 0..2, 0-> no debugging #logs will be reduced
    static int nDebugLevel = MDSAppServer.nDebugLevel;
    
    public MDSPolledNode(long nEquipId, String sIpAddr)
    {
        nEquipmentId = nEquipId;
        sIpAddress = sIpAddr;
    }

    public boolean equals(Object node)
    {
        // Equality is by equipment id only, which lets Vector.indexOf match a reloaded database
        // row to the existing object.
        return(nEquipmentId == ((MDSPolledNode)node).nEquipmentId);
    }
    
    public long getEquipmentId()
    {
        return nEquipmentId;
    }
    
    public String getIpAddress()
    {
        return sIpAddress;
    }
    
    public byte getStatus()
    {
        return nStatus;
    }

    public long getResponseCount()
    {
        return nResponseCount;
    }

    public long getAvgResponseTime()
    {
        return nAvgResponseTime;
    }

    public long getLastResponseTime()
    {
        return nLastResponseTime;
    }

    public long getTotalDownTime()
    {
        return nTotalDownTime;
    }
    
    public long getLastDownTime()
    {
        return nLastDownTime;
    }
    
    public void setStatus (byte nNodeStatus)
    {
        long nCurTime = System.currentTimeMillis();
        
        // Downtime accrues only while the previous state was stDEAD, by adding the time since the
        // last status change; for example dead at 0, dead again at 60000 and alive at 120000 gives
        // 120000 ms total, and recovery resets nLastDownTime to 0.
        if(nStatus == MDSConstants.stDEAD)
        {
            nTotalDownTime += (nCurTime - nLastPolledTime);
            if(nNodeStatus == MDSConstants.stALIVE)
                nLastDownTime = 0;
        }
        else
        {
            // Entering stDEAD from any other state records the outage start time in nLastDownTime.
            if(nNodeStatus == MDSConstants.stDEAD)
                nLastDownTime = nCurTime;
        }
        nStatus = nNodeStatus;
        nLastPolledTime = nCurTime;
        
        switch(nNodeStatus)
        {
                case MDSConstants.stALIVE:
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                                      "NODE(" + nEquipmentId + "," + sIpAddress + ") is alive.");
                    break;
                case MDSConstants.stDYING:
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                                      "NODE(" + nEquipmentId + "," + sIpAddress + ") did not respond in first pass");
                    break;
                case MDSConstants.stDEAD:
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                                      "NODE(" + nEquipmentId + "," + sIpAddress + ") is not responding");
        }
    }
    
    public void updateResponseStats(long nRndTripDelay)
    {
        if(nRndTripDelay > 0)
        {
            nResponseCount++;
            nLastResponseTime = nRndTripDelay;
            // Running mean of (new + (n - 1) * old average) / n with a float intermediate; for
            // example an average of 100 over 3 replies and a new reply of 140 gives (140 + 300) /
            // 4 = 110.
            nAvgResponseTime = (long)((nLastResponseTime+(float)(nResponseCount-1)*nAvgResponseTime)/nResponseCount);
        }
        else
        {
            // A zero or negative delay resets the reply statistics, so after an outage the average
            // restarts from the next reply.
            nResponseCount = 0;
            nLastResponseTime = 0;
            nAvgResponseTime = 0;
        }
        
        if(nDebugLevel > 1)
        {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                              "Success responses:" + nResponseCount
                              + ", Resp time:" + nLastResponseTime + " msecs"
                              + ", Avg resp time:" + nAvgResponseTime + " msecs"
                              + ", Total down time:" + nTotalDownTime/1000 + " secs"
                              + ", Last down time:" + df.format(new Date(nLastDownTime)));
        }
    }

    public void resetStats()
    {
        nResponseCount = 0;
        nLastResponseTime = 0;
        nAvgResponseTime = 0;
        nTotalDownTime = 0;
        // Downtime counting restarts now, and a node that is currently dead is treated as having
        // gone down at this moment.
        nLastPolledTime = System.currentTimeMillis();
        if(nStatus == MDSConstants.stDEAD)
            nLastDownTime = nLastPolledTime;
        else
            nLastDownTime = 0;
    }
}
