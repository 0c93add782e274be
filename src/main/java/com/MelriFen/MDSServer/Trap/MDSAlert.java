package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;

/**
 * This class provides the alerting mechanism for incoming SNMP Traps.  Traps can be filtered
 * based on Source IP Address, generic trap type, Enterprise OID, or information contained in the
 * variable bindings.  The Sound Alarm and Email properties select the means of notification.
 */
public class MDSAlert
	{
	public String sDescription;
	private String sIPAddress;
	private int nGeneric;
	private String sEnterprise;
	private String sTrap;
	private String sVB;
	private boolean bSound;
	private boolean bEmail;

	private TrapAlertManager manager;

	/**
	 * This is a convenience constructor for this class.
	 * @param man The manager object used to manage the Email dispatch
	 * @param sDesc The custom description of this alert for display purposes
	 * @param sIP The IP Address that can be matched
	 * @param nGen The nGeneric type that can be matched
	 * @param sEnt The Enterprise OID
	 * @param sTrp The Trap identifier matched against the trap's Enterprise OID
	 * @param sVB The variable binding data that are matched
	 * @param bSnd Enable sound alarming
	 * @param bEml Enable email alarming
	 */
	public MDSAlert(TrapAlertManager man, String sDesc, String sIP, int nGen, String sEnt,
				String sTrp, String sVB, boolean bSnd, boolean bEml)
		{
		manager = man;
		sDescription = sDesc;
		sIPAddress = sIP;
		nGeneric = nGen;
		sEnterprise = sEnt;
		sTrap = sTrp;
		this.sVB = sVB;
		bSound = bSnd;
		bEmail = bEml;
		}

	/**
	 * This method compares a given trap to the filters set up in this alert and calls for
	 * notification if there is a match.
	 * @param info The trap to be analyzed
	 */
	public void compareTrap(MDSTrapInfo info)
		{
		// Serialize trap comparisons on the shared System.out lock
		synchronized (System.out)
			{
			// The agent address matches case-insensitively, and an address filter of "-All-"
			// accepts traps from any agent.
			if (info.sAgentAddress.equalsIgnoreCase(sIPAddress) || sIPAddress.equalsIgnoreCase("-All-"))
				{
				// A generic type of 7 matches any generic trap
				if ((info.nGenericTrap == nGeneric) || (nGeneric == 7))
					{
					// The trap's Enterprise OID is matched against sTrap, with "-All-" as the
					// wildcard.
					if (info.sEnterpriseOid.equalsIgnoreCase(sTrap) || sTrap.equalsIgnoreCase("-All-"))
						{
						// An empty or "-All-" varbind filter skips the varbind scan, so traps with
						// no varbinds still match.
						if (sVB.equalsIgnoreCase("") || sVB.equalsIgnoreCase("-All-"))
							{
							processAlert(info);  // matches with or without varbinds
							return;
							}
						// Any varbind matches if its OID or value contains the filter as a
						// case-sensitive substring. The first hit returns, so processAlert runs at
						// most once per trap.
						for (int i = 0; i < info.vVarBinds.size(); ++i)
							{
							MDSVarBind vb = (MDSVarBind)info.vVarBinds.get(i);
							if ((vb.sOID.indexOf(sVB) >= 0) || (vb.sVar.indexOf(sVB) >= 0))
								{
								processAlert(info);  // Take action on Trap
								return;
								}
							}
						}
					}
				}
			}
		}

	/**
	 * This method sends an email notification for the trap when email alerting is enabled.
	 * @param info The trap that triggered the alert
	 */
	public void processAlert(MDSTrapInfo info)
		{
		if (bEmail)
			manager.email.sendMessage(sDescription, info);
		}
	}
