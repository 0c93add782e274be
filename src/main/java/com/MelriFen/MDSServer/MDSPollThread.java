/*
 * Runs a low-priority background loop that repeatedly checks whether network equipment answers a
 * keep-alive poll and records the result. When the server reports that the polling list changed,
 * the loop reloads the equipment flagged for polling from the Equipment table and keeps existing
 * MDSPolledNode objects so their statistics survive. Each cycle polls in two passes through the
 * server's SNMP native caller, sends link down or link up traps when a node's state flips, writes
 * only changed states back to the database, and then sleeps. Other threads read node state through
 * nodeIsDown and getRndTripTime, or request a statistics reset through zeroStats.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrap;
import com.MelriFen.MDSServer.ThreadTester.Tester;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class MDSPollThread extends Thread
{
    // Variables
    private Vector vKeepAliveNodes = new Vector();
    /**
     * Set by zeroStats and consumed at the start of the next pollNodeStatus call, which clears it
     * and resets every node's statistics before polling.
     */
    private boolean bZeroStats = false;

    /**
     * First-pass timeout in milliseconds, replaced by the constructor argument; the second pass
     * uses twice this value, so 5000 gives 10000 for retries.
     */
    int nTimeOut = 5000; // 5 seconds
    long nSleepPrd = 60000; // 60 seconds; replaced by MDSAppServer.nKeepAlivePollInterval
    private String sTrapDestnIP;
    private int nTrapDestnPort;
    
   
    private String dbString;
    private MDSServer mdsServer;
    private MDSSVRDbManager mdsDbManagerPoll; // Only used in Polling database operations

    /**
     * Timing fields read from outside the thread: last holds the duration in milliseconds of the
     * most recent cycle (any node reload plus the poll), start and end bracket it, and running is
     * false only while the thread sleeps between cycles.
     */
    public long last;
    public long start = System.currentTimeMillis();
    public long end;
    public boolean running=true;
    
    // Debug level; values can be 0..2, 0-> no debugging #logs will be reduced
    static int nDebugLevel = MDSAppServer.nDebugLevel;

    //-------------------------------------------------------------------------

    public MDSPollThread(ThreadGroup parent, String name, 
                         int nPort, int timeOut, MDSServer mdsServer)
    {
        super(parent, name);
        nTimeOut = timeOut;
        this.mdsServer = mdsServer; 
        dbString = mdsServer.getDataSource();
        // A dedicated MDSSVRDbManager instance is built on the server's data source, and every
        // database call in this class goes through it.
        mdsDbManagerPoll = new MDSSVRDbManager(mdsServer, dbString);

        // Sleep interval and trap destination are copied once from the MDSAppServer statics, so
        // later changes to those statics do not reach a running thread.
        nSleepPrd = MDSAppServer.nKeepAlivePollInterval;
        sTrapDestnIP = MDSAppServer.sTrapDestnIP;
        nTrapDestnPort = MDSAppServer.nTrapDestnPort;

        // Runs at minimum priority, and Tester.addThread hands the thread to ThreadTester.
        setPriority(Thread.MIN_PRIORITY);
        Tester.addThread(this);

    }

    //-------------------------------------------------------------------------
    
    public void run()
    {
        MDSMessageLog.log(MDSConstants.LOG_SERVER,
                          MDSConstants.LOG_INFO, "Started " + getName());
                                  
        // Mechanism for polling nodes
        //   Poll all nodes once; nodes that did not respond are polled again
        //   in a second pass with a doubled timeout.
        //   After each cycle, update the status of nodes which have changed status and 
        //   sleep for a timeout before starting again, so that not too much bandwidth
        //   is consumed.

        boolean bReloadNodes = true;
        
        // A 15 second pause before the first cycle; because start was set at construction, the
        // first reported cycle duration includes this delay.
        pollDelay(15000); // 15 secs
        while(true)
        {
           // bReloadNodes starts true so the first cycle always loads the list; afterwards it
           // follows the server's change flag, read at the end of each cycle.
           if(bReloadNodes)
           {
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Reloading node list....");
                Vector vTemp = new Vector();
                int idx;
                // The flag is cleared before the list is read, so a change flagged during the read
                // is still seen by the check at the end of this cycle.
                mdsServer.setKeepAliveNodeListChanged(false);
                Vector vNewNodes = getNodesToPoll();

                // If node is in "vKeepAliveNodes", keep the existing object (and its stats), else
                // take it from the "vNewNodes"
                for(int i=0; i < vNewNodes.size(); i++)
                {
                    // indexOf relies on MDSPolledNode.equals, which compares equipment ids only,
                    // so a node whose IP address changed in the database keeps its old object and
                    // therefore its old address.
                    if((idx=vKeepAliveNodes.indexOf(vNewNodes.elementAt(i))) == -1)
                    {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "new node");
                        vTemp.add(vNewNodes.elementAt(i));
                    }
                    else 
                    {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "old node"); 
                       vTemp.add(vKeepAliveNodes.remove(idx)); 
                    }
                }

                // Nodes present only in the old list are dropped here, so equipment whose
                // KeepAlivePoll was turned off is no longer polled or found by nodeIsDown.
                vKeepAliveNodes = vTemp;
                vTemp = null;
                vNewNodes = null;
            }

            // With no nodes the poll is skipped, but the cycle still sleeps and rechecks the
            // change flag.
            if(vKeepAliveNodes.size() > 0)  
                pollNodeStatus(vKeepAliveNodes, nTimeOut);
                
           end = System.currentTimeMillis();
      
          MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "MDSPollThread Ended After "+(end-start)+" ms" );
            last =end-start;
            running=false;
            // An interrupt only cuts this sleep short; pollDelay logs it and the loop carries on.
            pollDelay(nSleepPrd);  //sleep
            start=System.currentTimeMillis();
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "MDSPollThreadStarted" );
            running=true;
            bReloadNodes = mdsServer.keepAliveNodeListChanged();
        }
    }
    
    //-------------------------------------------------------------------------
    
    private Vector getNodesToPoll()
    {
        // 1. Retrieve the list of nodes where KeepAlivePoll = yes
        // 2. Build MDSPolledNode objects and add them to the list

        long        nEquipId;
        String      sIpAddr;
        Vector       vPollNodes = new Vector(20,5);
        
        MDSCommandAttributes mdsCommandAttrib = new MDSCommandAttributes();
        
        // Selects every Equipment row whose KeepAlivePoll column equals MDSConstants.sqlYes.
        String dbQuery = "select EquipmentId,IPAddress from Equipment where "+
                         "KeepAlivePoll="+MDSConstants.sqlYes;
        mdsCommandAttrib.sUser = MDSConstants.sDbUser;
        mdsCommandAttrib.sPassword = MDSConstants.sDbPassword;
        mdsDbManagerPoll.executeQuery(mdsCommandAttrib, dbQuery, false);
        // A return id of 1 means success, and the ResultSet then arrives through sIO; on any other
        // value no rows are read and an empty vector is returned.
        if(mdsCommandAttrib.nReturnID == 1)
        {
            // Process data
            ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
            // sIO is cleared so the attributes object no longer holds the result set, which this
            // method closes itself below.
            mdsCommandAttrib.sIO = null;
            try
            {
                while(result.next())
                {
                    try
                    {
                        // A failure reading one row's columns skips only that row.
                        nEquipId = result.getLong(1);
                        sIpAddr = result.getString(2);
                    }
                    catch (SQLException e)
                    {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
                                          "SQL Error (getting column values) : "+e.getErrorCode());
                        continue;
                    }
                    // Rows with a null or empty IP address are never polled.
                    if(sIpAddr == null || sIpAddr.equals(""))
                    {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
                                          "IP address is null or blank for Equipment Id "+nEquipId);
                        continue;
                    }
                    if(sIpAddr.indexOf(':') > 0)
                    {
                        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO,
                          "Can't poll MDS Transparent radio. EquipId=" + nEquipId + ", IpAddr=" + sIpAddr);
                        continue;
                    }
                    MDSPolledNode node = new MDSPolledNode(nEquipId, sIpAddr);
                    // New objects start flagged as changed, so their first polled state is written
                    // to the database even if it matches the default.
                    node.bChanged = true;
                    vPollNodes.add(node);
                }
            }
            catch (SQLException e)
            {
                // A failure advancing the cursor ends the loop; nodes collected before it are
                // still returned.
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
                                  "SQL Error (getting next row) : "+ e.getErrorCode());
            }
            mdsDbManagerPoll.closeResultSet(result);
        }
        // Rollback is issued on both the success and failure paths; nothing in this method writes
        // to the database.
        mdsDbManagerPoll.rollback(mdsCommandAttrib);
        
        return vPollNodes;
    }

    //-------------------------------------------------------------------------
    
    // genTrapID: 2=linkDown, 3=linkUp
    private void sendGenericTrap(String apparentSource, byte genTrapID)
    {
        MDSTrap trap = new MDSTrap();
        
        trap.setEntOid("1.3.6.1.6.3.1.1.5.");
        trap.setSrcIpAddress(apparentSource);
        trap.setGenericValue(genTrapID);
         trap.setSpecificValue(0);
        // The node's IP address is used both as the apparent source and as the value of the first
        // variable binding; the other two bindings are fixed at 0.
        trap.setVarBind("1.3.6.1.2.1.2.2.1.1", apparentSource);
        trap.setVarBind("1.3.6.1.2.1.2.2.1.7", 0);
        trap.setVarBind("1.3.6.1.2.1.2.2.1.8", 0);
               
        // The switch only chooses the log text; the trap built above is sent the same way for
        // every id.
        switch(genTrapID)
        {
          case MDSConstants.snmpLINKDOWN:
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                              "Sending LINK DOWN Trap for " + apparentSource + " ...");
             break;
          case MDSConstants.snmpLINKUP:
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                              "Sending LINK UP Trap for " + apparentSource + " ...");
            break;
          default:
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
             "Sending GENERIC TRAP " + genTrapID + "for " + apparentSource + " ...");
             }                     
        trap.send(sTrapDestnIP,nTrapDestnPort, "public");
        trap=null;
    }
	
    //-------------------------------------------------------------------------
    
    private void pollDelay(long nPrd)
    { 
        try
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                              "##### Poll thread sleeping for " + nPrd + " msecs #####");
            Thread.sleep(nPrd);
        }
        catch (InterruptedException e)
        {
            // The interrupt is logged and not rethrown, so the caller continues as if the full
            // period had elapsed.
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
            "PollThread-InterruptedException:"+e.getMessage());
        }
    }

     //-------------------------------------------------------------------------
     public boolean nodeIsDown(String sIpAddr)
     {
        MDSPolledNode pn;

        // Matches addresses ignoring case and keeps scanning past a matching live entry, so true
        // means some entry with that address is in the stDEAD state; a null address or an empty
        // list gives false.
        if (sIpAddr != null && vKeepAliveNodes != null && vKeepAliveNodes.size()>0)
        {
            for( int i=0; i<vKeepAliveNodes.size(); i++ )
            {
                pn = (MDSPolledNode)vKeepAliveNodes.elementAt(i);
                // 2 : node not responding
                if(pn.getIpAddress().equalsIgnoreCase(sIpAddr) &&
                   pn.getStatus() == MDSConstants.stDEAD)
                    return true;
            }
        }
        return false;
    }
    
    //-------------------------------------------------------------------------
     public long getRndTripTime(String sIpAddr)
    {
        MDSPolledNode pn;

        // Returns the average of the first entry whose address matches ignoring case, or -1 for a
        // null address or no match; a node whose last second-pass poll failed reports 0 because
        // updateResponseStats(0) cleared its average.
        if (sIpAddr != null && vKeepAliveNodes != null && vKeepAliveNodes.size()>0)
        {
            for( int i=0; i<vKeepAliveNodes.size(); i++ )
            {
               pn = (MDSPolledNode)vKeepAliveNodes.elementAt(i);
               if(pn.getIpAddress().equalsIgnoreCase(sIpAddr))
               {
                 return pn.getAvgResponseTime();
               }
            }
        }
        return -1;
    }

    public int pollNodeStatus(Vector vNodesToPoll, int timeout)
    {
        // At most 255 addresses go to each native pollNodes call; the three arrays are sized to
        // match and reused for every batch.
        final int   nMaxPollCount = 255;
        // Local status codes: 0 responded, 1 missed the first pass and awaits the retry, 2 missed
        // both passes.
        final byte  nNEED_RETRY_PASS = 1;
        final byte  nALIVE = 0;
        final byte  nDOWN = 2;
        
        int     retCode = 1;
        int     nTotalNodeCount = vNodesToPoll.size();
        // Works on an array snapshot of the vector, but the elements are the same node objects, so
        // status changes are visible through the vector.
        Object[] aNode = vNodesToPoll.toArray();
        int    []nStatus = new int[nMaxPollCount];
        String []sIpAddrToPoll = new String[nMaxPollCount];
        int    [] nPolledNodeIdx = new int[nMaxPollCount];
        
         
        int nPolledNodeCount = 0; //polled by pollnodes
        int nNodesProcessed = 0;
        int nCurNode = 0;
        
        if(bZeroStats)
        {
            bZeroStats = false;
            for(nCurNode = 0; nCurNode < nTotalNodeCount; nCurNode++)
            {
                MDSPolledNode node = (MDSPolledNode)aNode[nCurNode];
                node.resetStats();
            }
        }

        //----------------------- FIRST PASS (Ping nodes) ------------------
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Polling nodes. FIRST Pass");
        
        // The inner loop scans nodes until 255 eligible ones are selected, and nNodesProcessed
        // records how far the scan got; for example 600 eligible nodes give batches of 255, 255
        // and 90.
        while(nNodesProcessed < nTotalNodeCount)
        {
            // Prepare IP addresses to poll
            nCurNode = nNodesProcessed;
            nPolledNodeCount = 0; //polled by pollNodes
            
            while(nCurNode < nTotalNodeCount
                  && nPolledNodeCount < nMaxPollCount)
            {
                MDSPolledNode node = (MDSPolledNode)aNode[nCurNode];
                // Only nodes currently alive are polled in the first pass; nodes still down from
                // an earlier cycle go straight to the second pass with the longer timeout.
                if(node.getStatus() == nALIVE)
                {
                    sIpAddrToPoll[nPolledNodeCount] = node.getIpAddress();
                    // nPolledNodeIdx maps each batch slot back to its index in aNode so the
                    // results can be applied after the call.
                    nPolledNodeIdx[nPolledNodeCount] = nCurNode;
                    nPolledNodeCount++;
                } 
                nCurNode++;
            }
            nNodesProcessed = nCurNode;
            
            // Send buffer of IP addresses to SNMP native call to poll
            if(nPolledNodeCount > 0) 
             {
                // pollNodes fills nStatus for the first nPolledNodeCount slots, and a return value
                // of 1 means the call succeeded.
                retCode = mdsServer.getSnmpNativeCaller().pollNodes(sIpAddrToPoll, nPolledNodeCount,
                                                             timeout, nStatus);
                 if(retCode != 1)
                {
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,
                                      "FIRST pass: An error occurred while polling -- "+
                                      MDSConstants.getErrorMessage(retCode));
                    // An error ends the whole cycle before the database update; bChanged flags
                    // stay set, so pending changes are written by the next cycle that gets that
                    // far.
                    return retCode;
                }
            }
            
            // Check for results
            for(nCurNode = 0; nCurNode < nPolledNodeCount; nCurNode++)
            {
                MDSPolledNode node = (MDSPolledNode)aNode[nPolledNodeIdx[nCurNode]];
               // A positive entry is passed to updateResponseStats as the round-trip delay; zero
               // or less means no reply in this pass, and the node waits for the retry.
               if(nStatus[nCurNode]>0)
                {
                    if(node.getStatus() != nALIVE)
                    {
                         node.bChanged = true;              
                    }
                    node.setStatus(nALIVE);
                     node.updateResponseStats(nStatus[nCurNode]);
                    
                }
                else
                    node.setStatus(nNEED_RETRY_PASS);
            }
        }// First pass
        
        //---------------------- SECOND PASS (Failed nodes only) -----------
        MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "Polling nodes. SECOND Pass");
        
        // The second pass rescans the whole array from the start and selects every node not alive,
        // both those that just missed the first pass and those already down from earlier cycles.
        nNodesProcessed = 0;
        while(nNodesProcessed < nTotalNodeCount)
        {
            // Prepare IP addresses to poll
            nCurNode = nNodesProcessed;
            nPolledNodeCount = 0;
            
            while(nCurNode < nTotalNodeCount
                  && nPolledNodeCount < nMaxPollCount)
            {
                MDSPolledNode node = (MDSPolledNode)aNode[nCurNode];
                if(node.getStatus() != nALIVE)
                {
                    sIpAddrToPoll[nPolledNodeCount] = node.getIpAddress();
                    nPolledNodeIdx[nPolledNodeCount] = nCurNode;
                    nPolledNodeCount++;
                }
                nCurNode++;
            }
            nNodesProcessed = nCurNode;
            
            // Send buffer of IP addresses to SNMP native call to poll
            if(nPolledNodeCount > 0) 
            {
                // Retries use twice the first-pass timeout.
                retCode = mdsServer.getSnmpNativeCaller().pollNodes(sIpAddrToPoll, nPolledNodeCount,
                                                             2*timeout, nStatus);
                if(retCode != 1)
                {
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                                      "SECOND pass: An error occurred while polling -- "+
                                      MDSConstants.getErrorMessage(retCode));
                    return retCode;
                }
            }
            
            // Check for results
            for(nCurNode = 0; nCurNode < nPolledNodeCount; nCurNode++)
            {
                MDSPolledNode node = (MDSPolledNode)aNode[nPolledNodeIdx[nCurNode]];
                 if(nStatus[nCurNode]>0)
                {
                    // Only a node coming back from state 2 gets a link up trap and a database
                    // write; one that only missed the first pass returns to alive silently, so a
                    // single missed reply produces no trap.
                    if(node.getStatus() == nDOWN)
                    {
                        sendGenericTrap(node.getIpAddress(), MDSConstants.snmpLINKUP);
                        node.bChanged = true;
                    }
                    node.setStatus(nALIVE);
                    node.updateResponseStats(nStatus[nCurNode]);
                                        
                }
                else
                {
                    // A link down trap is sent once per outage; a node already in state 2 is not
                    // trapped again, but its reply statistics are cleared on each failed cycle.
                    if(node.getStatus() != nDOWN)
                    {
                        sendGenericTrap(node.getIpAddress(), MDSConstants.snmpLINKDOWN);
                        node.bChanged = true;
                    }
                    node.setStatus(nDOWN);
                    node.updateResponseStats(0);
                }
                
            }
        }// second pass
            
        // Output results
        // Update DB status only if node status changed

        retCode =updateNodeStatusInDB(aNode);
        // Change flags are cleared only after a successful write, including when nothing changed;
        // on failure they stay set so the next cycle writes them again.
        if(retCode == 1)
            for(int ii=0; ii<vNodesToPoll.size(); ii++)
                ((MDSPolledNode)vNodesToPoll.elementAt(ii)).bChanged=false;
        if(nDebugLevel > 0 && retCode != 1)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG,
                                  "Failed to update connectivity poll status in database.");
        }
        
        aNode = null;
        nPolledNodeIdx = null;
        nStatus = null;
        sIpAddrToPoll = null;
            
        return retCode;
    }
  
    /************************************************************************
    / Write OperatingState of nodes whose status changed to the database
    ************************************************************************/
    public int updateNodeStatusInDB(Object[] aPolledNodes)
    { 
        // Sized for the case where every node changed; j counts the statements actually built.
        String[] sQry = new String[aPolledNodes.length];
        MDSCommandAttributes mdsCommandAttrib = new MDSCommandAttributes();
        int j=0;


        for(int i=0; i < aPolledNodes.length ; i++)
        { 
           MDSPolledNode node = (MDSPolledNode)aPolledNodes[i];
           // stString is indexed by the node's status byte, so every status must be a valid index
           // into it.
           if(node.bChanged)
             sQry[j++] = "update Equipment set OperatingState='" + 
                           MDSConstants.stString[node.getStatus()] + "' where EquipmentId = " +
                           node.getEquipmentId();
        }  
  
         // With no changed nodes the database is not touched and success is reported.
         if(j==0) return 1;

         String[] sQuery = new String[j];
         // Copies the filled prefix into an exactly sized array so the batch contains no null
         // entries.
         for(int i=0; i<j; i++) sQuery[i] = sQry[i];
         mdsCommandAttrib.sUser = MDSConstants.sDbUser;
         mdsCommandAttrib.sPassword = MDSConstants.sDbPassword;
         // All updates go as one batch, and the outcome comes back in nReturnID, where 1 is the
         // success value pollNodeStatus checks.
         mdsDbManagerPoll.executeBatch(dbString,mdsCommandAttrib, sQuery, true);

        return mdsCommandAttrib.nReturnID;
    }

    //-------------------------------------------------------------------------

    public void zeroStats()
    {
        // Only raises the flag; the reset itself is done by pollNodeStatus at the start of its
        // next call.
        bZeroStats = true;
    }
} // MDSPollThread
