/*
 * Holds SNMP object identifiers as dotted strings for the security, approved-remote and trap
 * branches of one agent subtree. Each child is built by appending an arc to its parent constant.
 * Every string here is a compile-time constant, so Java inlines its text into the classes that use
 * it, and a changed value needs those classes recompiled. Extending MDSManagedNodeMibOids lets
 * subclasses reach all these identifiers by simple name.
 */
package com.MelriFen.MDSServer.Nodes.MibOids;

public class entraNetMibOids extends MDSManagedNodeMibOids 
{
	/**
	 * Root of the subtree, placed under 1.3.6.1.4.1, the standard private-enterprises arc.
	 */
	public static final String mdsEntraNET							  = "1.3.6.1.4.1.4130.2.1.2";
	public static final String mdsEntraNetRegModule					  = mdsEntraNET + ".1";
	/**
	 * Written out in full, but it equals mdsEntraNET + ".2.4", so both must change together if the
	 * root moves.
	 */
	public static final String entraNetSecurityConfig				  = "1.3.6.1.4.1.4130.2.1.2.2.4";
	public static final String entraNetSecurityApprovedRemotes  	  = entraNetSecurityConfig + ".1";
	public static final String entraNetSecurityEncryption       	  = entraNetSecurityConfig + ".2";
	public static final String entraNetSecurityHttpAccess       	  = entraNetSecurityConfig + ".3";
	public static final String entraNetSecurityTelnetAccess     	  = entraNetSecurityConfig + ".4";
	public static final String entraNetSNMPMode  					  = entraNetSecurityConfig + ".5";				
	public static final String entraNetApprovedRemotesConfig 		  = entraNetSecurityConfig + ".6";				
	public static final String entraNetApprovedRemotesTable 		  = entraNetApprovedRemotesConfig + ".1";				
	/**
	 * Table, entry and column follow the usual row layout, so entraNetApprovedRemoteSN expands to
	 * 1.3.6.1.4.1.4130.2.1.2.2.4.6.1.1.2.
	 */
	public static final String entraNetApprovedRemotesEntry 		  = entraNetApprovedRemotesTable + ".1";				
	public static final String entraNetApprovedRemoteIndex  		  = entraNetApprovedRemotesEntry + ".1";				
	public static final String entraNetApprovedRemoteSN     		  = entraNetApprovedRemotesEntry + ".2";				
	public static final String entraNetAddApprovedRemote    		  = entraNetApprovedRemotesConfig + ".2";				
	public static final String entraNetAddAssociatedRemotes 		  = entraNetApprovedRemotesConfig + ".3";				
	public static final String entraNetDeleteApprovedRemote 		  = entraNetApprovedRemotesConfig + ".4";				
	public static final String entraNetDeleteAllApprovedRemotes		  = entraNetApprovedRemotesConfig + ".5";				
	public static final String entraNetSecurityHttpAuthMode   		  = entraNetSecurityConfig + ".7";				
	public static final String entraNetSecurityAutoKeyRotation		  = entraNetSecurityConfig + ".8";				
	public static final String entraNetSecurityForceKeyRotation		  = entraNetSecurityConfig + ".9";				
	public static final String entraNetMaxRemotes					  = entraNetSecurityConfig + ".10";
	public static final String mdsEntraNetV1Traps                           = mdsEntraNET + ".5";
	public static final String mdsEntraNetV2Traps                           = mdsEntraNET + ".6";
	/**
	 * Notifications sit under the .0 arc of the v2 trap branch, so mdsCriticalEventSetv2 is
	 * 1.3.6.1.4.1.4130.2.1.2.6.0.1. For each severity the set event takes an odd arc and its clear
	 * event the next even one.
	 */
	public static final String mdsEntraNetEventType                         = mdsEntraNetV2Traps + ".0";
	public static final String mdsCriticalEventSetv2                        = mdsEntraNetEventType + ".1";
	public static final String mdsCriticalEventClearv2                      = mdsEntraNetEventType + ".2";
	public static final String mdsMajorEventSetv2                           = mdsEntraNetEventType + ".3";
	public static final String mdsMajorEventClearv2                         = mdsEntraNetEventType + ".4";
	public static final String mdsMinorEventSetv2                           = mdsEntraNetEventType + ".5";
	public static final String mdsMinorEventClearv2                         = mdsEntraNetEventType + ".6";
	public static final String mdsInformEventSetv2                          = mdsEntraNetEventType + ".7";
	public static final String mdsInformEventClearv2                        = mdsEntraNetEventType + ".8";

	/**
	 * Column identifiers of the approved-remotes table in column order, index (.1) first and
	 * serial number (.2) second; the array is built at class load and is not inlined like the
	 * strings.
	 */
	public static final String[] entraNetApprovedRemotesTable_AllColumns = new String[]
	{	entraNetApprovedRemoteIndex,
		entraNetApprovedRemoteSN
	};
}
