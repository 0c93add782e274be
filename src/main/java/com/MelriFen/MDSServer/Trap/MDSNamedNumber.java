package com.MelriFen.MDSServer.Trap;

import java.io.Serializable;

/**
 * This class implements a very simple identifying name/number pair.  This object is made a member of the
 * MDSEnumeration object.
 */
class MDSNamedNumber implements Serializable
	{
	String name = "";
	String number = "";

	/**
	 * Overrides the Object method
	 * @return The formatted contents
	 */
	public String toString()
		{
		// This gives the form "1(up)". With the empty-string defaults, an unset pair prints as
		// "()".
		return number + "(" + name + ")";
		}
	}
