package com.MelriFen.MDSServer.Trap;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class implements the enumeration definitions defined as part of a MIB syntax construct.  This is a collection
 * of MDSNamedNumbers.
 */
class MDSEnumeration implements Serializable
	{
	Vector vNamedNumber;

	/**
	 * Default constructor for this class.
	 */
	public MDSEnumeration()
		{
		vNamedNumber = new Vector();
		}

	/**
	 * This method returns the name from the enumeration based on the number given.
	 * @param number The number to use as a lookup.
	 * @return The name associated with the number or an empty string if none was found.
	 */
	public String findName(String number)
		{
		Iterator iter = vNamedNumber.iterator();
		while (iter.hasNext())
			{
			MDSNamedNumber namedNumber = (MDSNamedNumber)iter.next();
			// The numbers are compared as strings, ignoring case, so "01" does not match "1". With
			// duplicates, the first entry wins.
			if (namedNumber.number.equalsIgnoreCase(number))
				return namedNumber.name;
			}
		// An empty string means no entry matched.
		return "";
		}

	/**
	 * Overrides the Object method
	 * @return The formatted enumeration
	 */
	public String toString()
		{
		String retVal = "";
		Iterator iter = vNamedNumber.iterator();
		while (iter.hasNext())
			{
			MDSNamedNumber namedNumber = (MDSNamedNumber)iter.next();
			// Each pair goes on its own line after a leading space, for example " 1(up)\n".
			retVal += " " + namedNumber.toString() + "\n";
			}
		return retVal;
		}
	}
