package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSTrapInfo;
import com.MelriFen.MDS.MDSVarBind;
import com.MelriFen.MDSServer.MDSSVRDbManager;
import com.MelriFen.MDSServer.MDSServer;

import java.util.Iterator;
import java.util.Vector;

///uses the database connection to log trap occurrences and parameters about them
public class TrapLogger
{
	//default data source, replaced by the server's data source in the constructor
	String dataSource =  "jdbc:odbc:CMPDb";
    MDSServer myServer = null;
    String dbQuery;
    MDSSVRDbManager myDbManager = null;
    
	   //*************************************************
	    //  Trap data items
	    //	"Date/Time"  
	    //  "Elapsed Time"  
	    //  "Version"
	    //  "Source Agent"  
	    //  "Agent Address"  
	    //  "EnterpriseOID"  
	    //  "Generic Trap" 
	    //  "Specific Trap"  
	    //  "Severity"  
	    //  "Var Count"  
	    //  "Event Description" 
	    //Parse and store the trap value
	    public String sCommunity;
	    public String sAgentAddr;
	    public String sSourceAddr;
	    public String sEnterpriseOid;
	    public int nGenericTrap;
	    public int nSpecificTrap;
	    public String sTrapTime;
	    public Vector Varbind;
	    public int nSeverity;
	    public int nSystemTime;
	    public int nTrapID;
	    public String sVersion;

	public TrapLogger( MDSServer mdsServer)            //constructor
	{    
	    myServer = mdsServer;
	    dataSource =  mdsServer.getDataSource();
	    myDbManager = new MDSSVRDbManager( myServer, dataSource);

	    sCommunity = "";
	    sAgentAddr = "";
	    sSourceAddr = "";
	    sEnterpriseOid = "";
	    nGenericTrap = 0;
	    nSpecificTrap = 0;
	    sTrapTime = "";
	    Varbind = new Vector();
	    nSeverity = 0;
	    nSystemTime = 0;
	    nTrapID = 0;
	    sVersion = "";
	 
	
	}  // end constuctor

	public void logTrap ( MDSTrapInfo info) 
	{
   		MDSCommandAttributes obj = new MDSCommandAttributes();
   		obj.nReturnID = 1;    //'Trap table' Id
	    
	   	String event_desc = "";
	   	String event_desc_ext = "";
	   	// Each varbind is followed by ";", so a single varbind gives "x;" and none gives an empty
	   	// description.
	   	for (Iterator iter = info.vVarBinds.iterator(); iter.hasNext(); ) {
	   		MDSVarBind vb = (MDSVarBind)iter.next();
	   		event_desc += vb.toString() + ";";
	   	}
	   	// Everything past the first 255 chars goes to the extension column.
	   	if (event_desc.length() > 255) {
	   		// The extension is not capped: 300 characters give 255 here and 45 in the extension.
	   		event_desc_ext = event_desc.substring(255);
	   		event_desc = event_desc.substring(0, 255);
	   	}
 	   	
	   	// sArriveTime goes between # marks unescaped as a date literal; it is the MM/dd/yyyy
	   	// HH:mm:ss text set in parseMessage. Trap numbers are stored as "number(name)", e.g.
	   	// "6(enterpriseSpecific)". A null name or text field is written as the word null, because
	   	// string concatenation turns null into that text.
	   	dbQuery = "INSERT INTO Trap_Details (Date_Time, Elapsed_Time, Version, Source_Agent, Agent_Address, EnterpriseOID," +
	   	" GenericTrap, SpecificTrap, Severity, VarCount, Event_Description, Event_Description_Ext) VALUES (#"+info.sArriveTime+"#,'"+escapeSql(info.sSysUpTime)+"','"+escapeSql(info.sVersion)+
	   	"','"+escapeSql(info.sSourceAddress)+"','"+escapeSql(info.sAgentAddress)+"','"+escapeSql(info.sEnterpriseOid)+"','"+info.nGenericTrap+
	   	"("+escapeSql(info.sGenericTrap) + ")"+"','"+info.nSpecificTrap+"("+escapeSql(info.sSpecificTrap)+")"+"',"+info.nTrapSev+","+info.vVarBinds.size()+",'"+escapeSql(event_desc)+"','"+escapeSql(event_desc_ext)+"')";
	   		try
	   		{
	   			myDbManager.executeQuery(obj,dbQuery,true);
	   	
	   		}
	   		catch (Exception e2)
	   		{
	   			// A failed insert is only printed; the trap is neither retried nor reported to the
	   			// caller.
	   			e2.printStackTrace();
	   		};// end of try/catch block
	}  // end logTrap()

	// double single quotes so trap values can't break out of the SQL string literals
	private static String escapeSql(String value)
	{
		// null passes through unchanged, so the caller's concatenation writes it as the text null.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

}   // end TrapLogger class
