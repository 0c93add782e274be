package com.MelriFen.MDSServer.Trap;

/**
 * This class implements a MIB column object.  A MIB column is required to be part of a MibTable.
 */
class MibColumn extends MibEntry
	{
	public MibTable table;
	public MDSEnumeration syntax;
	
	/**
	 * A fixed serialVersionUID keeps serialized columns readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 7527945165621346147L;

	/**
	 * Overrides Object
	 * @return The formatted MibColumn data
	 */
	public String toString()
		{
		String retVal = "Name=" + name + '\n';
		retVal += "OID=" + oid + '\n';
		retVal += "Access=" + access + '\n';
		retVal += "Description=" + description + '\n';
		retVal += "Status=" + status + '\n';
		// module and table must be set, or this throws NullPointerException. A null syntax prints
		// as "null".
		retVal += "Module=" + module.identity + '\n';
		retVal += "Table=" + table.name + '\n';
		retVal += "Syntax=" + syntax + '\n';
		return retVal;
		}
	}
