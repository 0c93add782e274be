/*
 * Runs a monitor thread that opens a Swing window and refreshes it about once a second, with one
 * row for each of six server threads plus a row for the monitor itself. The constructor stores the
 * six thread references, builds an 8 by 7 grid and shows the frame at once. run() then loops
 * forever: for each watched thread it reads isAlive and isInterrupted and the thread's running,
 * start and last fields, and paints colored panels and millisecond labels from them. The
 * longest-run figures exist only in this object and grow as larger last values are sampled.
 */
package com.MelriFen.MDSServer;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a window with the live status of the server threads.
 */

public class ThreadTester extends Thread{

    /**
     * References to the watched threads. run() reads each one's running, start and last fields
     * directly, so those classes must keep exposing fields with these names.
     */
    MDSFileServerThread fs;
    MDSNodeDiscoveryThread nd;
    MDSPerformanceThread per;
    MDSPollThread poll;
    MDSTopologyThread top;
    MDSUserServiceThread us;

    JFrame mainFrame;
    JLabel lblName;
    JLabel lblAlive;
    JLabel lblInterupted;
    JLabel lblCurrentRun;
    JLabel lblLastRun;
    JLabel lblLongRun;
    JLabel lblRunning;

    /**
     * Each watched thread gets seven cells in header column order: name label, alive panel,
     * interrupted panel, current, last and longest run labels, then the processing panel. The
     * panels show state only through their background color.
     */
    JLabel lblfs;
    JPanel panfsAlive;
    JPanel panfsInter;
    JLabel lblfsCur;
    JLabel lblfsLast;
    JLabel lblfsLong;
    JPanel panfsRun;

    JLabel lblnd;
    JPanel panndAlive;
    JPanel panndInter;
    JLabel lblndCur;
    JLabel lblndLast;
    JLabel lblndLong;
    JPanel panndRun;

    JLabel lblper;
    JPanel panperAlive;
    JPanel panperInter;
    JLabel lblperCur;
    JLabel lblperLast;
    JLabel lblperLong;
    JPanel panperRun;

    JLabel lblpoll;
    JPanel panpollAlive;
    JPanel panpollInter;
    JLabel lblpollCur;
    JLabel lblpollLast;
    JLabel lblpollLong;
    JPanel panpollRun;

    JLabel lbltop;
    JPanel pantopAlive;
    JPanel pantopInter;
    JLabel lbltopCur;
    JLabel lbltopLast;
    JLabel lbltopLong;
    JPanel pantopRun;

    JLabel lblus;
    JPanel panusAlive;
    JPanel panusInter;
    JLabel lblusCur;
    JLabel lblusLast;
    JLabel lblusLong;
    JPanel panusRun;

    /**
     * Row for this monitor thread, filled from its own start, running and last fields.
     */
    JLabel lbltest;
    JPanel pantestAlive;
    JPanel pantestInter;
    JLabel lbltestCur;
    JLabel lbltestLast;
    JLabel lbltestLong;
    JPanel pantestRun;

    /**
     * Highest last-run value seen so far for each row, in ms. It starts at 0 and only rises, and
     * it only counts values present at one of the once-a-second samples.
     */
    long fsLong = 0, ndLong = 0, perLong = 0, pollLong = 0, topLong = 0, usLong = 0, testLong = 0;

    /**
     * start, running and last mirror the fields read from the watched threads, so the self row can
     * use the same update steps as the others.
     */
    long start, end;
    boolean running;
    long last;

    public ThreadTester(MDSFileServerThread fileServer,
                        MDSNodeDiscoveryThread nodeDiscovery,
                        MDSPerformanceThread performance,
                        MDSPollThread pollThread,
                        MDSTopologyThread topology,
                        MDSUserServiceThread userService){
        fs = fileServer;
        nd = nodeDiscovery;
        per = performance;
        poll = pollThread;
        top = topology;
        us = userService;

        // Set before the grid is built, because the self row's name label reads getName() during
        // construction and would otherwise show the default thread name.
        setName("ThreadTester");

        // create the screen
        mainFrame = new JFrame("ThreadTester");
        // The grid is 8 rows by 7 columns: one header row, six service rows and one self row.
        // GridLayout fills cells left to right and top to bottom in add order, so every block
        // below must add exactly seven components in the header's column order, or all later cells
        // shift.
        mainFrame.getContentPane().setLayout(new GridLayout(8,7));

        // Table labels
        lblName = new JLabel("Name");
        // The headers spell out the color code: Alive and Processing are green for yes, while
        // Interrupted is inverted and is green when the thread is not interrupted.
        lblAlive = new JLabel("Alive (Green = Yes)");
        lblInterupted = new JLabel("Interrupted (Green = No)");
        lblCurrentRun = new JLabel("Current Run (ms)");
        lblLastRun = new JLabel("Last Run (ms)");
        lblLongRun = new JLabel("Longest Run (ms)");
        lblRunning = new JLabel("Processing (Green = Yes)");

        mainFrame.getContentPane().add(lblName);
        mainFrame.getContentPane().add(lblAlive);
        mainFrame.getContentPane().add(lblInterupted);
        mainFrame.getContentPane().add(lblCurrentRun);
        mainFrame.getContentPane().add(lblLastRun);
        mainFrame.getContentPane().add(lblLongRun);
        mainFrame.getContentPane().add(lblRunning);

        // File Server
        lblfs = new JLabel(fs.getName());
        // The thread name is read once, above, so a later rename of the watched thread is not
        // shown. The value labels start empty and get their text on the first pass of run().
        panfsAlive = new JPanel();
        panfsInter = new JPanel();
        lblfsCur = new JLabel();
        lblfsLast = new JLabel();
        lblfsLong = new JLabel();
        panfsRun = new JPanel();

        mainFrame.getContentPane().add(lblfs);
        mainFrame.getContentPane().add(panfsAlive);
        mainFrame.getContentPane().add(panfsInter);
        mainFrame.getContentPane().add(lblfsCur);
        mainFrame.getContentPane().add(lblfsLast);
        mainFrame.getContentPane().add(lblfsLong);
        mainFrame.getContentPane().add(panfsRun);


        // Node Discovery
        lblnd = new JLabel(nd.getName());
        panndAlive = new JPanel();
        panndInter = new JPanel();
        lblndCur = new JLabel();
        lblndLast = new JLabel();
        lblndLong = new JLabel();
        panndRun = new JPanel();

        mainFrame.getContentPane().add(lblnd);
        mainFrame.getContentPane().add(panndAlive);
        mainFrame.getContentPane().add(panndInter);
        mainFrame.getContentPane().add(lblndCur);
        mainFrame.getContentPane().add(lblndLast);
        mainFrame.getContentPane().add(lblndLong);
        mainFrame.getContentPane().add(panndRun);


        // Performance
        lblper = new JLabel(per.getName());
        panperAlive = new JPanel();
        panperInter = new JPanel();
        lblperCur = new JLabel();
        lblperLast = new JLabel();
        lblperLong = new JLabel();
        panperRun = new JPanel();

        mainFrame.getContentPane().add(lblper);
        mainFrame.getContentPane().add(panperAlive);
        mainFrame.getContentPane().add(panperInter);
        mainFrame.getContentPane().add(lblperCur);
        mainFrame.getContentPane().add(lblperLast);
        mainFrame.getContentPane().add(lblperLong);
        mainFrame.getContentPane().add(panperRun);


        // Polling
        lblpoll = new JLabel(poll.getName());
        panpollAlive = new JPanel();
        panpollInter = new JPanel();
        lblpollCur = new JLabel();
        lblpollLast = new JLabel();
        lblpollLong = new JLabel();
        panpollRun = new JPanel();

        mainFrame.getContentPane().add(lblpoll);
        mainFrame.getContentPane().add(panpollAlive);
        mainFrame.getContentPane().add(panpollInter);
        mainFrame.getContentPane().add(lblpollCur);
        mainFrame.getContentPane().add(lblpollLast);
        mainFrame.getContentPane().add(lblpollLong);
        mainFrame.getContentPane().add(panpollRun);


        // Topology
        lbltop = new JLabel(top.getName());
        pantopAlive = new JPanel();
        pantopInter = new JPanel();
        lbltopCur = new JLabel();
        lbltopLast = new JLabel();
        lbltopLong = new JLabel();
        pantopRun = new JPanel();

        mainFrame.getContentPane().add(lbltop);
        mainFrame.getContentPane().add(pantopAlive);
        mainFrame.getContentPane().add(pantopInter);
        mainFrame.getContentPane().add(lbltopCur);
        mainFrame.getContentPane().add(lbltopLast);
        mainFrame.getContentPane().add(lbltopLong);
        mainFrame.getContentPane().add(pantopRun);


        // User Service
        lblus = new JLabel(us.getName());
        panusAlive = new JPanel();
        panusInter = new JPanel();
        lblusCur = new JLabel();
        lblusLast = new JLabel();
        lblusLong = new JLabel();
        panusRun = new JPanel();

        mainFrame.getContentPane().add(lblus);
        mainFrame.getContentPane().add(panusAlive);
        mainFrame.getContentPane().add(panusInter);
        mainFrame.getContentPane().add(lblusCur);
        mainFrame.getContentPane().add(lblusLast);
        mainFrame.getContentPane().add(lblusLong);
        mainFrame.getContentPane().add(panusRun);


        // Uses this thread's own name, which setName fixed earlier in the constructor.
        lbltest = new JLabel(getName());
        pantestAlive = new JPanel();
        pantestInter = new JPanel();
        lbltestCur = new JLabel();
        lbltestLast = new JLabel();
        lbltestLong = new JLabel();
        pantestRun = new JPanel();

        mainFrame.getContentPane().add(lbltest);
        mainFrame.getContentPane().add(pantestAlive);
        mainFrame.getContentPane().add(pantestInter);
        mainFrame.getContentPane().add(lbltestCur);
        mainFrame.getContentPane().add(lbltestLast);
        mainFrame.getContentPane().add(lbltestLong);
        mainFrame.getContentPane().add(pantestRun);

        // start the interface!
        mainFrame.pack();
        // The frame becomes visible as soon as the object is constructed, before start() is
        // called. Until run() makes its first pass, the value cells are blank and the panels keep
        // their default color.
        mainFrame.setVisible(true);
    }

    public void run() {
        long cur = 0;

        // Taken only once, so the self row's Current Run is the time since monitoring began rather
        // than the length of one pass. After 90 seconds, for example, it shows about 90000.
        start = System.currentTimeMillis();
        System.out.println("ThreadTester Started");

        // Set after start is recorded, so the first self-row reading already has a valid start
        // time.
        running = true;

        // The loop has no exit. Each pass repaints all seven rows and then sleeps.
        while(true) {

            // cute little status messages from the threads
            if(fs.isAlive()) {
                panfsAlive.setBackground(Color.green);
            } else {
                panfsAlive.setBackground(Color.red);
            }
            // Red here means interrupted, the reverse of the Alive column.
            if(fs.isInterrupted()) {
                panfsInter.setBackground(Color.red);
            } else {
                panfsInter.setBackground(Color.green);
            }
            // Reset for each row, so an idle thread shows 0 instead of the value carried over from
            // the row above.
            cur = 0;
            if (fs.running) {
                // Elapsed time of the pass in progress: if fs.start was set 2500 ms before this
                // sample, the cell shows 2500. It is computed only while running, because only
                // then does start belong to the current pass.
                cur = System.currentTimeMillis() - fs.start;
            }
            lblfsCur.setText("" + cur);
            lblfsLast.setText("" + fs.last);
            // Keeps the maximum seen so far. With fsLong at 120, a sampled last of 80 leaves it at
            // 120, and a sampled last of 300 raises it to 300.
            if(fsLong < fs.last) {
                fsLong = fs.last;
            }
            lblfsLong.setText("" + fsLong);
            // Uses the same running flag that decides whether a current time is shown, so a green
            // panel and a nonzero Current Run go together.
            if (fs.running) {
                panfsRun.setBackground(Color.green);
            } else {
                panfsRun.setBackground(Color.red);
            }


            // Node discovery row, updated by the same steps as the file server row.
            if(nd.isAlive()) {
                panndAlive.setBackground(Color.green);
            } else {
                panndAlive.setBackground(Color.red);
            }
            if(nd.isInterrupted()) {
                panndInter.setBackground(Color.red);
            } else {
                panndInter.setBackground(Color.green);
            }
            cur = 0;
            if (nd.running) {
                cur = System.currentTimeMillis() - nd.start;
            }
            lblndCur.setText("" + cur);
            lblndLast.setText("" + nd.last);
            if(ndLong < nd.last) {
                ndLong = nd.last;
            }
            lblndLong.setText("" + ndLong);
            if (nd.running) {
                panndRun.setBackground(Color.green);
            } else {
                panndRun.setBackground(Color.red);
            }


            // Performance row, updated by the same steps as the file server row.
            if(per.isAlive()) {
                panperAlive.setBackground(Color.green);
            } else {
                panperAlive.setBackground(Color.red);
            }
            if(per.isInterrupted()) {
                panperInter.setBackground(Color.red);
            } else {
                panperInter.setBackground(Color.green);
            }
            cur = 0;
            if (per.running) {
                cur = System.currentTimeMillis() - per.start;
            }
            lblperCur.setText("" + cur);
            lblperLast.setText("" + per.last);
            if(perLong < per.last) {
                perLong = per.last;
            }
            lblperLong.setText("" + perLong);
            if (per.running) {
                panperRun.setBackground(Color.green);
            } else {
                panperRun.setBackground(Color.red);
            }


            // Polling row, updated by the same steps as the file server row.
            if(poll.isAlive()) {
                panpollAlive.setBackground(Color.green);
            } else {
                panpollAlive.setBackground(Color.red);
            }
            if(poll.isInterrupted()) {
                panpollInter.setBackground(Color.red);
            } else {
                panpollInter.setBackground(Color.green);
            }
            cur = 0;
            if (poll.running) {
                cur = System.currentTimeMillis() - poll.start;
            }
            lblpollCur.setText("" + cur);
            lblpollLast.setText("" + poll.last);
            if(pollLong < poll.last) {
                pollLong = poll.last;
            }
            lblpollLong.setText("" + pollLong);
            if (poll.running) {
                panpollRun.setBackground(Color.green);
            } else {
                panpollRun.setBackground(Color.red);
            }


            // Topology row, updated by the same steps as the file server row.
            if(top.isAlive()) {
                pantopAlive.setBackground(Color.green);
            } else {
                pantopAlive.setBackground(Color.red);
            }
            if(top.isInterrupted()) {
                pantopInter.setBackground(Color.red);
            } else {
                pantopInter.setBackground(Color.green);
            }
            cur = 0;
            if (top.running) {
                cur = System.currentTimeMillis() - top.start;
            }
            lbltopCur.setText("" + cur);
            lbltopLast.setText("" + top.last);
            if(topLong < top.last) {
                topLong = top.last;
            }
            lbltopLong.setText("" + topLong);
            if (top.running) {
                pantopRun.setBackground(Color.green);
            } else {
                pantopRun.setBackground(Color.red);
            }


            // User service row, updated by the same steps as the file server row.
            if(us.isAlive()) {
                panusAlive.setBackground(Color.green);
            } else {
                panusAlive.setBackground(Color.red);
            }
            if(us.isInterrupted()) {
                panusInter.setBackground(Color.red);
            } else {
                panusInter.setBackground(Color.green);
            }
            cur = 0;
            if (us.running) {
                cur = System.currentTimeMillis() - us.start;
            }
            lblusCur.setText("" + cur);
            lblusLast.setText("" + us.last);
            if(usLong < us.last) {
                usLong = us.last;
            }
            lblusLong.setText("" + usLong);
            if (us.running) {
                panusRun.setBackground(Color.green);
            } else {
                panusRun.setBackground(Color.red);
            }


            // When run() executes as this thread after start(), isAlive is true, so this panel
            // shows green.
            if(this.isAlive()) {
                pantestAlive.setBackground(Color.green);
            } else {
                pantestAlive.setBackground(Color.red);
            }
            if(this.isInterrupted()) {
                pantestInter.setBackground(Color.red);
            } else {
                pantestInter.setBackground(Color.green);
            }
            cur = 0;
            // running stays true once set, so this cell keeps growing as the time since start.
            if (running) {
                cur = System.currentTimeMillis() - start;
            }
            lbltestCur.setText("" + cur);
            lbltestLast.setText("" + last);
            // Same maximum tracking as the other rows, applied to this object's own last field.
            if(testLong < last) {
                testLong = last;
            }
            lbltestLong.setText("" + testLong);
            if (running) {
                pantestRun.setBackground(Color.green);
            } else {
                pantestRun.setBackground(Color.red);
            }

            // sleep
            try {
                // Sets the refresh rate to about once a second, plus the time the updates take. An
                // interrupt only ends the sleep early: the exception is swallowed and Thread.sleep
                // clears the interrupt status, so the loop carries on.
                sleep(1000);
            } catch (InterruptedException ie) {
            }
        }
    }
}
