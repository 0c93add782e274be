package com.MelriFen.MDSServer.Trap;

/**
 * <p>Title: MibTable.java</p>
 * <p>Description: This MIB Entry represents an entry
 * in a MIB file which relates to a table (similar to a
 * SQL database table).</p>
 */

public class MibTable
    extends MibEntry {

  // *************************
  //    Class Data Members
  // *************************

  /** the row which is contained in this table  */
  MibRow row; // pointer to its row

  private static final long serialVersionUID = 7526487545687546147L;


  //   **************************
  //     Public Methods
  //   **************************

  /**
   * MibTable Constructor
   */
  public MibTable() {}


  /**
   * Returns a String containing the contents of the data members of MibTable
   * @return String
   */
  public String toString() {
    // One line with name and oid only. The contained row is not printed.
    return "Table: " + name + " = " + oid;
  }

}
