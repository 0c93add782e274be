/*
 * A background thread that, on a fixed period, gathers radio performance statistics and iNet
 * network availability for the nodes in the server's radio map and loads them into the database.
 * Each cycle does the same steps for both kinds of data. It deletes a temp file, writes a header
 * line, and appends one comma-separated row per record. bulkInsert then turns every data line into
 * an INSERT using the header as the column list. pollPerfStats fans out to one NodePollThread per
 * node and waits for them all. pollNetAvail works out availability itself from the APs, their
 * stations and the remotes each AP reports.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.Nodes.ManagedNode;
import com.MelriFen.MDSServer.Nodes.iNetAPNode;
import com.MelriFen.MDSServer.Nodes.iNetNode;
import com.MelriFen.MDSServer.Nodes.iNetStaNode;
import com.MelriFen.MDSServer.ThreadTester.Tester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Runs forever at minimum priority; the public start, end, running and last fields show the state
 * and timing of the current or most recent cycle.
 */
public class MDSMonitorThread extends Thread {

    public long start = System.currentTimeMillis();
    public long end = 0;
    public boolean running = false;
    /**
     * Duration in ms of the last cycle that finished without an exception; a failed cycle leaves
     * the previous value.
     */
    public long last;
    String sPerfFilename = "PerfStatsTemp.txt";
    String sNetAvailFilename = "NetAvailTemp.txt";
    /**
     * Poll period in minutes. run multiplies it by 60000 for the sleep, insertPerfStats writes it
     * in seconds, and insertNetAvail writes it unchanged.
     */
    int nNetMonPollInterval = 10;
    /**
     * Copied once when the class is initialised, so later changes to MDSAppServer.nDebugLevel are
     * not seen here.
     */
    static int nDebugLevel = MDSAppServer.nDebugLevel;
    MDSServer mdsServer;
    MDSSVRDbManager dbManager;

    /**
     * nInterval is the poll period in minutes. The database manager is built once here and reused
     * by every bulk insert.
     */
    public MDSMonitorThread(ThreadGroup parent, String name, int nPort, int timeOut, MDSServer mdsServer, int nInterval) {
        super(parent, name);
        this.setPriority(MIN_PRIORITY);
        this.mdsServer = mdsServer;
        dbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
        nNetMonPollInterval = nInterval;
        Tester.addThread(this);
    }

    /**
     * An exception in either poll is logged and the loop still sleeps and starts the next cycle,
     * so one bad cycle never stops monitoring.
     */
    public void run() {
        while (true) {
            try {
                start = System.currentTimeMillis();
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "MDSMonitorThread Started");
                running = true;
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Polling Performance Stats");
                // Performance stats are polled and inserted before availability; each step
                // finishes its own bulk insert before the next begins.
                this.pollPerfStats();
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Polling Network Availability");
                this.pollNetAvail();
                end = System.currentTimeMillis();
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "MDSMonitorThread Ended After " + (end - start) + " ms");
                last = end - start;
                running = false;
            } catch (Exception e) {
                e.printStackTrace();
                MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
            }
            // With an interval of 10 this sleeps 10 * 1000 * 60 = 600000 ms.
            pollDelay(nNetMonPollInterval * 1000 * 60);
        }
    }

    /**
     * An interrupt is logged and swallowed, so the loop simply starts the next cycle early.
     */
    private void pollDelay(long nPrd) {
        try {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, "##### Monitor thread sleeping for " + nPrd + " msecs #####");
            sleep(nPrd);
        } catch (InterruptedException ie) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "MonitorThread-InterruptedException:" + ie.getMessage());
        }
    }

    /**
     * The header names must stay in the same order as the values insertPerfStats writes, because
     * bulkInsert pastes this line verbatim as the INSERT column list.
     */
    private void writePerfHeader() {
        try {
            FileOutputStream out = null;
            PrintStream p = null;
            // Opens in append mode, so the header lands on line one only after pollPerfStats has
            // deleted the old file.
            out = new FileOutputStream(sPerfFilename, true);
            p = new PrintStream(out);
            String sHeader = "IPAddress,CollectionTime,RecType,DayOfWeek,Hour,Interval,RSSI,SNR,SupplyV,RegV,Temperature,TxPower,AnalogIn";
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, sHeader);
            p.println(sHeader);
            p.close();
        } catch (Exception e) {
            System.err.println("Error writing to file");
        }
    }

    private void writeNetAvailHeader() {
        try {
            FileOutputStream out = null;
            PrintStream p = null;
            out = new FileOutputStream(sNetAvailFilename, true);
            p = new PrintStream(out);
            // Column order matches the values written by insertNetAvail.
            String sHeader = "ObjID,ObjType,ObjName,RecType,BeginTime,EndTime,Interval,Nodes,Availability";
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, sHeader);
            p.println(sHeader);
            p.close();
        } catch (Exception e) {
            System.err.println("Error writing to file");
        }
    }

    private void bulkInsertNetAvailStats() {
        MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Writing Temp File to Database");
        bulkInsert("NetAvail", sNetAvailFilename);
    }

    // Loads a temp file into sTable: the header line is the column list, each following line one row
    private void bulkInsert(String sTable, String sFilename) {
        Vector vQueries = new Vector();
        try {
            BufferedReader in = new BufferedReader(new FileReader(sFilename));
            // An empty file yields a null column line and no data lines, so no batch is executed.
            String sColumns = in.readLine();
            String sValues;
            while ((sValues = in.readLine()) != null) {
                vQueries.add("INSERT INTO " + sTable + " (" + sColumns + ") VALUES (" + sValues + ")");
            }
            in.close();
        } catch (IOException e) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }
        if (vQueries.size() > 0) {
            MDSCommandAttributes Obj = new MDSCommandAttributes();
            // All rows of the file go to the database as one batch.
            dbManager.executeBatch(mdsServer.getDataSource(), Obj, (String[]) vQueries.toArray(new String[0]), true);
        }
    }

    /**
     * Appends one availability row; callers use type 'E' for a single radio, 'A' for an AP's
     * network and 'N' for the whole iNet total. BeginTime and EndTime are both the moment of
     * writing.
     */
    private synchronized void insertNetAvail(long nEquipID, char cType, String sIPAddr, char cRecType, Time tTime, int nNodes, double fAvail) {
        try {
            FileOutputStream out = null;
            PrintStream p = null;
            out = new FileOutputStream(sNetAvailFilename, true);
            p = new PrintStream(out);
            SimpleDateFormat sFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date now = new Date(System.currentTimeMillis());
            // Strings are wrapped in double quotes and dates in # characters, since the line
            // becomes the VALUES list unchanged.
            String sQuery =
                    ""
                    + nEquipID
                    + "," + "\"" + cType + "\","
                    + "\"" + sIPAddr + "\","
                    + "\"" + cRecType + "\","
                    + "#" + sFormat.format(now) + "#,"
                    + "#" + sFormat.format(now) + "#,"
                    + "" + nNetMonPollInterval + ","
                    + "" + nNodes + ","
                    + "" + fAvail;
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, sQuery);
            p.println(sQuery);
            p.close();
        } catch (Exception e) {
            System.err.println("Error writing to file");
        }
    }

    /**
     * Synchronized, so calls from several threads each append a whole line in turn. Values arrive
     * as strings and are written into the row as given.
     */
    public synchronized void insertPerfStats(String sIPAddr, String nRSSI, String fSNR, String fTemp, String fPower) {
        try {
            FileOutputStream out = null;
            PrintStream p = null;
            out = new FileOutputStream(sPerfFilename, true);
            p = new PrintStream(out);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 and HOUR_OF_DAY from 0 to 23, both in the
            // default time zone; e.g. a Tuesday at 14:05 gives 3 and 14.
            Calendar cal = new GregorianCalendar(TimeZone.getDefault());
            SimpleDateFormat sFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            String sQuery =
                    "\"" + sIPAddr + "\","
                    + "#" + sFormat.format(cal.getTime()) + "#,"
                    + "\"N\","
                    + "" + cal.get(Calendar.DAY_OF_WEEK) + ","
                    + "" + cal.get(Calendar.HOUR_OF_DAY) + ","
                    + "" + nNetMonPollInterval * 60 + ","
                    + "" + nRSSI + ","
                    + "" + fSNR + ","
                    + "-127,"
                    + "-127,"
                    + "" + fTemp + ","
                    + "" + fPower + ","
                    + "-127";
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, sQuery);
            p.println(sQuery);
            p.close();
        } catch (Exception e) {
            System.err.println("Error writing to file");
        }
    }

    public void pollPerfStats() {
        // delete returns false when the file does not exist yet, so the first cycle also logs this
        // error.
        boolean success = (new File(sPerfFilename)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of Temp File Failed");
        }
        this.writePerfHeader();
        Map cRadios = mdsServer.getRadioMap();
        Collection collection = cRadios.values();
        Iterator iter = collection.iterator();
        // A new group each cycle, so activeCount below counts only this cycle's pollers.
        ThreadGroup pollGroup = new ThreadGroup("PollGroup");

        while (iter.hasNext()) {
            NodePollThread nodePollThread = new NodePollThread((ManagedNode) iter.next(), this, pollGroup);
            nodePollThread.start();
        }
        // Waits for all polling threads to finish.
        while (pollGroup.activeCount() != 0) {
            try {
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Waiting 1 sec for threads to finish " + pollGroup.activeCount());

                // There is no timeout: the cycle waits as long as any poller in the group is still
                // alive.
                MDSMonitorThread.sleep(1 * 1000);
            } catch (Exception Exc) {
                Exc.printStackTrace();
            }
        }
        // Runs only after every poller has ended, so all rows they produce are already in the
        // file.
        this.bulkInsertPerfStats();
    }

    private void bulkInsertPerfStats() {
        MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Writing Temp File to Database");
        bulkInsert("PerfStats", sPerfFilename);
    }

    /**
     * Availability is judged from which remotes each AP reports. A remote counts as up if some AP
     * lists it, and every iNet radio never listed by any AP is written as unavailable.
     */
    public void pollNetAvail() {
        boolean success = (new File(sNetAvailFilename)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of Temp File Failed");
        }

        this.writeNetAvailHeader();
        Vector vEquipment = new Vector();
        Vector vAPs = new Vector();
        Time tNow = new Time(System.currentTimeMillis());
        int nTotalAvail = 0;
        int nTotalNodes = 0;
        Map map = mdsServer.getRadioMap();
        Collection col = map.values();
        Iterator iter = col.iterator();
        // First iterate through the radios to determine if any iNetWorks needs to be polled
        while (iter.hasNext()) {
            ManagedNode node = (ManagedNode) iter.next();
            if (node instanceof iNetAPNode) {
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Adding iNet AP " + node.getIpAddress() + " to Equipment List and AP List");
                vEquipment.add(node.getIpAddress());
                vAPs.add(node.getIpAddress());
                iNetAPNode apNode = (iNetAPNode) node;
                // Reset before counting so the count reflects only the current radio map.
                apNode.nNumOfRemotes = 0;
            }

            if (node instanceof iNetStaNode) {
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Adding iNet Station " + node.getIpAddress() + "to  Equipment List");
                vEquipment.add(node.getIpAddress());
            }
        }

        // Now iterate through the iNet networks to determine number of remotes they currently have to see who polled or not
        for (int i = 0; i < vAPs.size(); i++) {
            iNetAPNode ap = (iNetAPNode) mdsServer.getRadioObject((String) vAPs.get(i));
            int nRemotes = 0;
            iter = vEquipment.iterator();
            while (iter.hasNext()) {
                // vEquipment holds only AP and station addresses, so the cast to iNetNode holds
                // unless the map entry has changed.
                iNetNode node = (iNetNode) mdsServer.getRadioObject((String) iter.next());
                if (node instanceof iNetStaNode) {
                    iNetStaNode sta = (iNetStaNode) node;
                    if (sta.getPartnerIP().equals(ap.getIpAddress())) {
                        nRemotes++;
                    }
                }
            }
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_INFO, "iNetAP " + ap.getIpAddress() + " has " + nRemotes + " Remotes associated with it.");
            ap.nNumOfRemotes = nRemotes;
        }

        // Now go through remotes and remove the ones whose partner is not in the equipment list
        for (int i = 0; i < vEquipment.size(); i++) {
            try {
                iNetNode node = (iNetNode) mdsServer.getRadioObject((String) vEquipment.get(i));
                if (node instanceof iNetStaNode) {
                    iNetStaNode staNode = (iNetStaNode) node;
                    // Stations with an empty partner address are kept; only those pointing at an
                    // AP outside the list are dropped.
                    if (!vEquipment.contains(staNode.getPartnerIP()) && !staNode.getPartnerIP().equals("")) {
                        MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_DEBUG, "Removing Radio " + staNode.getIpAddress() + " from Equipment List.");
                        vEquipment.remove(staNode.getIpAddress());
                        // remove shifts later elements left, so stepping i back makes the next
                        // pass look at the element that moved into slot i.
                        i--;
                    }
                }
            } catch (NullPointerException e) {
                // Node not found in the radio map
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_INFO, "Can't find remote " + i);
            }
        }

        for (int i = 0; i < vAPs.size(); i++) {
            iNetAPNode APnode = (iNetAPNode) mdsServer.getRadioObject((String) vAPs.get(i));
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_INFO, "Getting Available Remotes for iNET AP " + APnode.getIpAddress());
            String[] sRemotes = APnode.getAvailRemotes();
            int nAvailNodes = 0;
            // Adds one so the AP itself is counted in its network. This also keeps the divisor
            // below at least 1.
            APnode.nNumOfRemotes++;
            // An AP that reports no remotes gets an unavailable row of its own.
            if (sRemotes.length == 0) {
                MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_INFO, APnode.getIpAddress() + " did not respond.");
                this.insertNetAvail(APnode.getEquipmentID(), 'E', APnode.getIpAddress(), 'R', tNow, 1, 0);

            }

            for (int j = 0; j < sRemotes.length; j++) {
                try {
                    iNetNode iNet = (iNetNode) mdsServer.getRadioObject(sRemotes[j]);
                    if (iNet instanceof iNetStaNode) {
                        iNetStaNode staNode = (iNetStaNode) iNet;
                        MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_INFO, "Setting Remote " + staNode.getIpAddress() + " to PartnerIP " + APnode.getIpAddress());
                        // Records the AP that reported this station as its partner.
                        staNode.setPartnerIP(APnode.getIpAddress());
                    }
                    if (vEquipment.contains(iNet.getIpAddress())) {
                        // Removing the address after writing means a remote reported by two APs is
                        // counted once and is not later written as unavailable.
                        this.insertNetAvail(iNet.getEquipmentID(), 'E', iNet.getIpAddress(), 'R', tNow, 1, 1);
                        nAvailNodes++;
                        nTotalAvail++;
                        vEquipment.remove(iNet.getIpAddress());
                    }
                } catch (NullPointerException e) {
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO,"Discovered new Remote! " + sRemotes[j]);                    
                } catch (ClassCastException e) {
                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR,"Polling NetAvail Error, not an iNet");  
                }
            }
            // Plain int-to-double division, e.g. 3 available / 4 nodes = 0.75. It is capped at 1
            // because an AP can report more remotes than were counted for it, e.g. 5 / 4 gives
            // 1.25, which becomes 1.0.
            double fPercent = (Double.parseDouble("" + nAvailNodes) / Double.parseDouble("" + APnode.nNumOfRemotes));
            if (fPercent > 1.00) {
                fPercent = 1.00;
            }
            this.insertNetAvail(APnode.getEquipmentID(), 'A', APnode.getIpAddress(), 'R', tNow, APnode.nNumOfRemotes, fPercent);
            nTotalNodes += APnode.nNumOfRemotes;
        }
        // With no APs nTotalNodes is 0 and the division gives NaN, which is why the network row is
        // written only when nTotalNodes > 0.
        double fPercent = (Double.parseDouble("" + nTotalAvail) / Double.parseDouble("" + nTotalNodes));
        if (fPercent > 1.00) {
            fPercent = 1.00;
        }
        if (nTotalNodes > 0)
            this.insertNetAvail(0, 'N', "Inet Network", 'R', tNow, nTotalNodes, fPercent);

        // Whatever is left was never reported by any AP, so each gets an availability of 0.
        for (int i = 0; i < vEquipment.size(); i++) {
            iNetNode iNet = (iNetNode) mdsServer.getRadioObject((String) vEquipment.get(i));
            this.insertNetAvail(iNet.getEquipmentID(), 'E', iNet.getIpAddress(), 'R', tNow, 1, 0);
        }
        this.bulkInsertNetAvailStats();
    }
}
