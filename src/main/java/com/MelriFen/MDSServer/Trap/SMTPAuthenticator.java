package com.MelriFen.MDSServer.Trap;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * <p>Title: SMTPAuthenticator.java</p>
 * <p>Description: This class extends the functionality of the abstract
 * Authenticator class in order to provide user authentication for SMTP
 * mail servers.  It stores the username and password information in an
 * instance of the PasswordAuthentication class and provides that instance
 * to the caller.  The caller can then use that instance to authenticate the
 * server.</p>
 */

public class SMTPAuthenticator
    extends Authenticator {

  // *************************
  //    Class Data Members
  // *************************

  private PasswordAuthentication authentic; // authentication to return





  //   **************************
  //     Public Methods
  //   **************************

  /**
   * SMTPAuthenticator Constructor
   * @param username name of user to be authenticated
   * @param password password used to authenticate the server
   */
  public SMTPAuthenticator(String username, String password) {
    // The credentials are built once here, so every request gets the same object for the life of
    // this authenticator.
    authentic = new PasswordAuthentication(username, password);
  }


  /**
   * getPasswordAuthentication
   *
   * @return PasswordAuthentication
   */
  public PasswordAuthentication getPasswordAuthentication() {
    // The mail session calls this when the server asks for a login. It returns the same
    // credentials whichever host or protocol asks.
    return authentic;
  }

}
