package com.MelriFen.MDSServer.Trap;

import java.util.Vector;

/**
 * <p>Title: MibRow.java</p>
 * <p>Description: This class represents the data in a row which is contained
 * within a table in a MIB file.</p>
 */

class MibRow
    extends MibEntry {

  // *************************
  //    Class Data Members
  // *************************

  /**  list of columns which make up the row  */
  public Vector columns = new Vector();

  /**  pointer to the table which contains this row  */
  public MibTable table;

  /**  term used to indicate which type of operation changes status of this row, such as createAndGo, createAndWait, etc.  */
  public String create;

  private static final long serialVersionUID = 1212487545622776147L;


  //   **************************
  //     Public Methods
  //   **************************

  /**
   * MibRow Constructor
   */
  public MibRow() {}


  /**
   * Returns a string which represents the contents of the data members of MibRow
   * @return MibRow String
   */
  public String toString() {

    //display constructor
    String retVal = "Name=" + name + '\n';
    // Each field goes on its own line ending in a newline, so the result can be logged or printed
    // as one block.
    retVal += "OID=" + oid + '\n';
    retVal += "Access=" + access + '\n';
    retVal += "Description=" + description + '\n';
    retVal += "Status=" + status + '\n';
    // module and table are dereferenced here, so both must be set before toString is called or a
    // NullPointerException is thrown.
    retVal += "Module=" + module.identity + '\n';
    retVal += "Table=" + table.name + '\n';
    retVal += "Create=" + create + '\n';
    return retVal;
  }


}
