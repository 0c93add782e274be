/*
 * Polls one managed node once for performance data on its own thread, named Poll- followed by the
 * node's IP address. gateNet nodes store their own data, while other MDSManagedNode nodes return
 * stats that are passed to the monitor thread's insertPerfStats. Nodes of neither type are only
 * logged.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.MelriFen.MDSServer.Nodes.ManagedNode;
import com.MelriFen.MDSServer.Nodes.gateNet;

public class NodePollThread extends Thread
{
    ManagedNode node;
    MDSMonitorThread monitorThread;

    public NodePollThread(ManagedNode node, MDSMonitorThread monThread, ThreadGroup group)
    {
        super(group, "Poll-" + node.getIpAddress());
        // Non-daemon, so the JVM stays up until the poll finishes.
        setDaemon(false);
        this.node = node;
        monitorThread = monThread;
    }

    public void run()
    {
        try {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Polling " + node.getIpAddress());

            // gateNet is tested first, so a gateNet node takes this path even if it also matches
            // MDSManagedNode.
            if(node instanceof gateNet){

                gateNet gNet = (gateNet)node;
                gNet.getAndStorePerfData();
            }
            else if(node instanceof MDSManagedNode)
            {
                MDSManagedNode newNode = (MDSManagedNode)node;

                String[] sStats = newNode.pollRadioStats();
                // An empty array means nothing is recorded; a non-empty one must hold at least
                // four entries, passed in order as insertPerfStats's four stat arguments.
                if(sStats.length > 0)
                    monitorThread.insertPerfStats(newNode.getIpAddress(), sStats[0], sStats[1], sStats[2], sStats[3]);
            }


            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Finished Polling " + node.getIpAddress());
        }
        catch (IllegalThreadStateException e) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR,  e.getClass().getName() + ":" + e.getMessage());
        }
    }

}
