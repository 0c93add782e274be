package com.MelriFen.MDSServer.Trap;

/**
 * <p>Title: MibScalar.java</p>
 * <p>Description: This MibEntry represents a Mib
 * Scalar object. Scalars belong to a module and have a
 * type (syntax).</p>
 */

public class MibScalar
    extends MibEntry {

  // *************************
  //    Class Data Members
  // *************************

  public MDSEnumeration syntax; //syntax for scalar object

  private static final long serialVersionUID = 7526985216522776587L;


  //   **************************
  //     Public Methods
  //   **************************

  /**
   * MibScalar Constructor
   */
  public MibScalar() {}


  /**
   * Returns a string containing the contents of the data members of MibScalar
   * @return String
   */
  public String toString() {

    // Same layout as MibRow, without the table and create fields and with the syntax added.
    String retVal = "Name=" + name + '\n';
    retVal += "OID=" + oid + '\n';
    retVal += "Access=" + access + '\n';
    retVal += "Description=" + description + '\n';
    retVal += "Status=" + status + '\n';
    // module must be set before toString is called. A null syntax only prints as null, but a null
    // module throws.
    retVal += "Module=" + module.identity + '\n';
    retVal += "Syntax=" + syntax + '\n';

    return retVal;
  }

}
