package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.snmp4j.smi.UdpAddress;

/**
 * <p>Title: SendEmail.java</p>
 * <p>Description: This class sends an e-mail to administrator when
 * system receives a trap corresponding to the one defined in DataBase.
 * </p>
 *
 */

public class SendEmail {

  // *************************
  //    Class Data Members
  // *************************

  /** database source name  */
  String dataSource = "jdbc:odbc:CMPDb"; // data source name

  /** pointer to an instance of MDSServer  */
  MDSServer myServer = null;

  /** query to retrieve email information from Email_Details table */
  String dbQuery; // query to retrieve email information from Email_Details table

  /** database manager used for querying the E-mail settings database */
  MDSSVRDbManager myDbManager = null; // database manager used for querying the E-mail settings database

  /** SMTP email host name  */
  String smtpHost; // SMTP email host name

  /** SMTP from address  */
  String fromAddress; // SMTP from address

  /** SMTP to address  */
  String toAddress; // SMTP to address

  /** SMTP message subject  */
  String msg_subject; // SMTP message subject

  /**  User name for email authentication  */
  String msg_username;

  /**  Password for email authentication  */
  String msg_password;

  /** MIME type message  */
  MimeMessage message = null; // MIME type message

  /** temporary user string to capture username for SMTP authentication  */
  String user; // temporary user string to capture username for SMTP authentication

  /** indicates whether authorization is required or not  */
  boolean authorization = false; // indicates whether authorization is required or not

  /** password, if any, used for SMTP login credential  */
  char[] passwd;

  //   **************************
  //     Public Methods
  //   **************************

  /**
   * Constructor (Initializes global variables)
   * @param mdsServer   MDSServer
   */
  public SendEmail(MDSServer mdsServer) {

    // saves reference to server
    myServer = mdsServer;

    // gets data source
    dataSource = mdsServer.getDataSource();

    // creates new instance of SQL database manager
    myDbManager = new MDSSVRDbManager(myServer, dataSource);
  }


  /**
   * Method used to send short message for alert
   * @param sAlertDescription alert description
   * @param info MDSTrapInfo object containing information about the trap which is being compared
   */
  public void sendMessage(String sAlertDescription, MDSTrapInfo info) {

    // DB Query (single quotes in the description are escaped)
    dbQuery = "SELECT * FROM Email_Details WHERE Alert_Description = '"
        + (sAlertDescription == null ? null : sAlertDescription.replace("'", "''")) + "'";

    // nReturnID starts at 1 and becomes -2 only if reading the row fails. The check after the
    // result set is closed uses it to skip sending.
    MDSCommandAttributes obj = new MDSCommandAttributes(); // Creates new obj for storing result_set
    obj.nReturnID = 1;

    // executes database query
    MDSSVRDbManager.executeQuery(obj, dbQuery, false);

    // The query result comes back through sIO on the attributes object.
    ResultSet set = (ResultSet) obj.sIO; // result set

    try {
      // Only the first matching row is used. If no row matches, the getString calls below throw
      // SQLException and nothing is sent.
      set.next();
      // retrieves data from result set
      toAddress = set.getString(3);
      fromAddress = set.getString(4);
      msg_subject = set.getString(5);
      smtpHost = set.getString(6);
      // retrieves authentication information from result set
      authorization = set.getBoolean(7);
      msg_username = set.getString(8);
      msg_password = set.getString(9);
    }
    catch (SQLException e) {
      obj.nReturnID = -2;
    }

    // closes result set
    MDSSVRDbManager.closeResultSet(set);
    // The result set is closed before this check, so a failed lookup still releases it.
    if (obj.nReturnID != 1) return;

    // gets system properties
    Properties props = System.getProperties();

    Session session = null; // Creates new SMTPAuthenticate session

    // props is the JVM's own system property set. mail.smtp.host and mail.smtp.auth stay changed
    // after this method returns and are overwritten on every call.
    if (!authorization) { // check if user name and password is required
      props.put("mail.smtp.host", smtpHost);
      props.put("mail.smtp.auth", "false");
      // creates new SMTP session
      session = Session.getInstance(props, null);
    }
    else if (authorization) { // user name and password exists
      // creates new session with SMPT username and password supplied by user
      props.put("mail.smtp.host", smtpHost);
      props.put("mail.smtp.auth", "true");
      // With auth on, the session asks the authenticator for credentials when the server requests
      // them.
      session = Session.getInstance(props, new SMTPAuthenticator(msg_username, msg_password));
    }

    // Any failure, from address parsing to sending, is logged and dropped. The caller is not told.
    try {
      // MIME type instance
      message = new MimeMessage(session);
      // sets from and to addresses, message subject, and message content
      message.setFrom(new InternetAddress(fromAddress));
      message.addRecipient(Message.RecipientType.TO, new InternetAddress(toAddress));
      message.setSubject(msg_subject); // Subject of email
      // The body is a fixed header followed by the trap's own toString.
      message.setText("MDS NetView Report\n\n" + info.toString()); // Message (trap information)
      // sends e-mail
      Transport.send(message);
    }
    catch (Exception e) {
      MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
    }
  }


  /**
   * Method used to set a long message for alert events.
   * @param timestamp time stamp formatted in local time
   * @param version version of SNMP
   * @param agentAddress address of sending agent
   * @param enterprise identifies enterprise using this object, may be an OID
   * @param nGenericTrap associated generic SNMP trap identifiers
   * @param nSpecificTrap associated specific SNMP trap identifiers
   * @param varBindArray  variable bindings
   * @throws Exception Exception
   */
  public void setMessageContent(long timestamp, String version, UdpAddress agentAddress, String enterprise, int nGenericTrap,
      int nSpecificTrap, String[] varBindArray) throws Exception {

    // This replaces the body of the message built by the last sendMessage call and does not send
    // it. message stays null until sendMessage has reached its send step.
    String text = "MDS NetView Report - " + getDateAndTime(); // header information containing date and time
    text += "\n";
    text += "\n";
    text += "Agent: " + agentAddress; // agent's address information
    text += "\n";
    text += "Enterprise: " + enterprise; // enterprise name
    text += "\n";
    text += "Generic: " + nGenericTrap; // generic notification
    text += "\n";
    text += "Specific: " + nSpecificTrap; // specific notification
    text += "\n";
    // varBindArray must hold at least three entries. Only the first three are used, and a shorter
    // array throws ArrayIndexOutOfBoundsException.
    text += "Variable Bindings: " + varBindArray[0] + ", " + varBindArray[1] + ", " + varBindArray[2]; // variable bindings
    text += "\n";

    try {
      message.setText(text);
    } catch (MessagingException me) {
      me.printStackTrace();
    }

  } // end of setMessageContent() method


  /**
   * Method used to obtain the current date and time
   * @return String
   */
  public String getDateAndTime() {

    // Two-digit year, 12-hour clock with AM/PM marker and the zone name, in the default locale and
    // time zone.
    String format = "MM/dd/yy,  hh:mm:ss aa z"; // format string for date and time
    Date today = new Date();
    // A new formatter is made on every call, since SimpleDateFormat instances are not safe to
    // share across threads.
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    return formatter.format(today);

  } // end of getDateAndTime() method



} // end of SendEmail class
