package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Title: TrapAlertManager.java</p>
 * <p>Description: This class manages a list of alerts and passes
 * each trap received to them for comparison.</p>
 */

public class TrapAlertManager {

  // *************************
  //    Class Data Members
  // *************************

  /** pointer to an instance of MDSserver  */
  MDSServer mdsServer; // pointer to an instance of MDSserver

  /** pointer to an instance of MDSServerDbManager  */
  MDSSVRDbManager mdsDbManager; // pointer to an instance of MDSServerDbManager

  /** vector of alerts  */
  Vector vAlerts = new Vector(); // vector of alerts

  /**  instance of e-mail sender */
  public SendEmail email;



  //   **************************
  //     Public Methods
  //   **************************

  /**
   * TrapAlertManager Constructor (Initialize alert manager)
   * @param mdsServer   MDSServer
   */
  public TrapAlertManager(MDSServer mdsServer) {

    // Alerts are loaded last, after the database manager and mail sender exist, because each alert
    // is given this manager.
    this.mdsServer = mdsServer; // points to instance of mdsserver
    // creates instance of mds database manager
    mdsDbManager = new MDSSVRDbManager(mdsServer, mdsServer.getDataSource());
    // creates new instance of sendemail
    email = new SendEmail(mdsServer);
    // loads the alerts from database
    loadAlertsFromDb();
  }


  /**
   * Adds new alerts to its task and creates an instance of MDSAlert object
   *
   * @param sDesc String
   * @param sIP String
   * @param nGen int
   * @param sEnt String
   * @param sTrp String
   * @param sVBMatch String
   * @param bSnd boolean
   * @param bEml boolean
   */
  public void addAlert(String sDesc, String sIP, int nGen, String sEnt, String sTrp, String sVBMatch, boolean bSnd, boolean bEml) {

    // creates new instance of MDSAlert
    MDSAlert alert = new MDSAlert(this, sDesc, sIP, nGen, sEnt, sTrp, sVBMatch, bSnd, bEml);
    // No check is made for an existing alert with the same description.
    vAlerts.add(alert); // adds the vector

  }


  /**
   * Removes an alert from its task
   *
   * @param sDesc  short description of alerts
   */
  public void removeAlert(String sDesc) {
    // sDesc must not be null. The match is exact and case-sensitive.
    for (int i = 0; i < vAlerts.size(); i++) {
      MDSAlert alert = (MDSAlert) vAlerts.get(i);
      if (sDesc.equals(alert.sDescription)) {
        vAlerts.remove(alert);
      }
    }

  }


  /**
   * Compares each trap against the list of defined alerts
   *
   * @param info MDSTrapInfo
   */
  public void processTrap(MDSTrapInfo info) {

    // Iterrates vector of alert
    Iterator iter = vAlerts.iterator();
    // Every alert sees every trap, in the order the alerts were added or loaded.
    while (iter.hasNext()) {
      MDSAlert alert = (MDSAlert) iter.next();
      // passes the trap to each alert
      alert.compareTrap(info);
    }
  }


  /**
   * Loads the alerts from the Alert_Configuration table, creating an
   * MDSAlert for each row and adding it to the vector
   */
  public void loadAlertsFromDb() {

    // The list is cleared first, so a reload replaces the alerts instead of appending to them.
    vAlerts.removeAllElements(); // removes all of the elements from vector.
    // retrieves information from Alert_Configuration
    String sQuery = "SELECT * FROM [Alert_Configuration]";

    MDSCommandAttributes obj = new MDSCommandAttributes(); // Creates new obj for storing result_set
    MDSSVRDbManager.executeQuery(obj, sQuery, false);

    ResultSet set = (ResultSet) obj.sIO; // result set

    try {
      // A row that fails to read is skipped and the rest are still loaded. If next() itself fails,
      // loading stops and keeps whatever was read so far.
      while (set.next()) {
        try {
          // retrieves data from result set
          String sDesc = set.getString(2);
          String sIP = set.getString(3);
          int nGen = set.getInt(4);
          String sEnt = set.getString(5);
          String sTrp = set.getString(6);
          String sVBMatch = set.getString(7);
          boolean bSnd = set.getBoolean(8);
          boolean bEml = set.getBoolean(9);

          // creates a new alert
          MDSAlert alert = new MDSAlert(this, sDesc, sIP, nGen, sEnt, sTrp, sVBMatch, bSnd, bEml);
          // adds the alerts to the vector
          vAlerts.add(alert);
        }
        catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
    catch (SQLException e) {}
    // Reached whether or not reading failed.
    MDSSVRDbManager.closeResultSet(set); // closes result set
  }

} // end of TrapAlertManager class
