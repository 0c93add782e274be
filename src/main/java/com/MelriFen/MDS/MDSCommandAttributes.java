package com.MelriFen.MDS;

import java.io.Serializable;

// Holds the arguments and results of a command

public class MDSCommandAttributes implements Serializable
{

	/**
	 * Kept fixed so serialized commands stay readable across compatible changes.
	 */
	static final long serialVersionUID = -5426549963173351506L;

	public String sMessage;
	public int nReturnID;
	public int nDbError;
	public String sUser;
	public String sPassword;
	
	public String sReadCommunity = "public";
	public String sWriteCommunity = "private";

	public int nCommandID;			// The ID used to identify this command
	public long nSubCommand;		// The sub command
	/**
	 * Declared as Object, so readers must cast it to the expected type.
	 */
	public java.lang.Object sIO;
}
