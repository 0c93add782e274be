/*
 * Answers client requests for network maps, their elements, equipment nodes and connections, and
 * also for server properties, image and icon files and alert settings. All database work goes
 * through the single MDSSVRDbManager built in the constructor. The MDSCommandAttributes passed
 * along carries status in nReturnID (1 is success in every check here), result sets or payloads in
 * sIO, and text in sMessage. Because each query overwrites those fields, handlers copy a ResultSet
 * out of sIO and clear it before the next step. Most handlers serialize their answer into a fresh
 * ByteArrayOutputStream through an ObjectOutputStream and pass it to mdsServer.sendResponse with
 * the client's address and port; the alert handlers reach the same call through the local
 * sendResponse, which takes both from a DatagramPacket.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSHierarchyNode;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSNetConnection;
import com.MelriFen.MDS.MDSNetworkNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * One instance serves every request type listed below, all sharing the same database manager and
 * server reference set in the constructor.
 */
public class MDSTopology 
{
	/**
	 * Connection string taken from mdsServer.getDataSource(); it is also passed to executeBatch
	 * when a map is saved.
	 */
	private String 			dbString;
	/**
	 * Every query in this class goes through this manager, built with the server and dbString; its
	 * user table is loaded once, at construction.
	 */
	private MDSSVRDbManager	mdsDbManagerTopology; 
			
	/**
	 * Copied from MDSAppServer.nDebugLevel when the class is initialised, so a later change to
	 * that field is not seen here.
	 */
	static int 				nDebugLevel = MDSAppServer.nDebugLevel;
    private MDSServer       mdsServer;
			
	/**
	 * Order matters: the manager must exist and hold its user table before checkVersions queries
	 * through it. When the versions differ, construction blocks on a modal dialog until it is
	 * dismissed.
	 */
	public MDSTopology(MDSServer mdsServer)
	{
        this.mdsServer = mdsServer;
	    
	    // Get the connection string
	    dbString = mdsServer.getDataSource();
	    
	    // The server reference and connection string are given to the manager so that every later
	    // query uses the same data source.
	    mdsDbManagerTopology = new MDSSVRDbManager(mdsServer, dbString);
	    mdsDbManagerTopology.loadUserTable();
	    
	    // Check if the MDSServer is compatible with the Database schema
	    checkVersions();
	}
	
	/*
	 * check if Server and db versions are compatible
	 */
	private void checkVersions() {
	    String dbVersion = "4.0.0";
	    String svrVersion = MDSConstants.nvVersion;
	    
	    dbVersion = getDbVersion(); // get version from db
	    // DbVersion must hold a plain decimal such as 4.1; a value with two dots, such as 4.0.1,
	    // makes Float.valueOf throw NumberFormatException out of the constructor.
	    float fDbVersion = Float.valueOf (dbVersion).floatValue();
	    
	    // prune svrVersion to conform to syntax
	    svrVersion = svrVersion.substring(0, svrVersion.lastIndexOf("."));
	    
	    // After pruning, a server version of 4.1.2 becomes 4.1 and compares as 4.1f. The
	    // comparison is numeric, so a stored 4.10 equals 4.1. A version string with no dot makes
	    // lastIndexOf return -1 and substring throw.
	    float fSvrVersion = Float.valueOf (svrVersion).floatValue();
	    
	    // A database newer than the server asks for a server upgrade, an older one asks for a
	    // database upgrade, and equal values show nothing.
	    if (fDbVersion > fSvrVersion) {
	        // Alert user to the need for an upgrade
	        showMessage("MDS NETview Server needs to be upgraded to version " 
	                + fDbVersion + "; You may experience problems", "Warning", JOptionPane.ERROR_MESSAGE);
	    }
	    
	    if (fDbVersion < fSvrVersion) {
	        // Alert user to the need for an upgrade
	        showMessage("MDS NETview Database needs to be upgraded to version " 
	                + fSvrVersion + "; You may experience problems", "Warning", JOptionPane.ERROR_MESSAGE);
	    }
	}

	/**
	 * Uses a throwaway JFrame as the parent of a modal JOptionPane dialog. The calling thread
	 * waits until the user closes the dialog, and then both windows are disposed. Building a
	 * JFrame needs a display; without one Swing throws HeadlessException.
	 */
	private void showMessage(String sMsg, String sTitle, int nStyle) {
	    JFrame fParent = new JFrame();
		JOptionPane op = new JOptionPane(sMsg,nStyle);
		JDialog dlg = op.createDialog(fParent,sTitle);

		dlg.setModal(true);
		// Because the dialog is modal, this call returns only after the user closes it, so the
		// disposal below runs afterwards.
		dlg.show();
		dlg.dispose();
		fParent.dispose();
		fParent = null;
	}
	
	/**
	 * Reads the DbVersion property from the Global table with a single-column query and returns
	 * its text.
	 */
	private String getDbVersion() {
	    MDSCommandAttributes obj = new MDSCommandAttributes();
	    String s = "SELECT PropertyValue FROM Global WHERE PropertyName = 'DbVersion'";
	    String version = "0";	// no DbVersion row: taken as older than the server
	    
	    mdsDbManagerTopology.executeQuery(obj, s, false);
	    
	    ResultSet rs = (ResultSet) obj.sIO;
	    
        try {
            // The result of next() is not checked. With no row, getString throws, the catch keeps
            // the "0" default, and the server then reports that the database needs an upgrade.
            rs.next();
            version = rs.getString(1);

        } catch (Exception e) {
            obj.nReturnID = -2;
        }
        
	    // The result set is closed on both paths, including after a failed read.
	    mdsDbManagerTopology.closeResultSet(rs);
	    
	    return version;
	}
	

        
	// -------------------------------------------------------------------------------------------------
	//             Load MAP
	// -------------------------------------------------------------------------------------------------
	public void loadMap(MDSCommandAttributes Obj, InetAddress inetClientAddr, int nClientPort) 
	{
		// Streams the map whose id the client sends as a Long in sIO. A negative id gets a -3
		// response; otherwise getMapFromId writes into o1. An IOException is logged and turned
		// into a -2 response, and the buffer is sent in every case.
		ByteArrayOutputStream out;
		ObjectOutputStream o1 = null;
		
		out = null;
		try
		{
			out 		= new ByteArrayOutputStream();
			o1 			= new ObjectOutputStream(out);

			String 			sUser			= "";
			String 			sPassword 		= "";
			long 			lMapId 			= -1;
			
			sUser		= Obj.sUser;
			sPassword	= Obj.sPassword;
			// sIO must hold a Long. A null or any other type throws here, outside the IOException
			// catch, and no response is sent.
			lMapId 		= ((Long)Obj.sIO).longValue();
			// Only negative ids are rejected; 0 goes on to the database lookup.
			if (lMapId < 0)
			{
				mdsServer.setResponseAttributes(Obj, -3, "MapID must be >0", o1, true);
			}
			else
				getMapFromId (Obj, lMapId, o1);
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(Obj, -2, e.getMessage(), o1, true);
		}
		// Sent whether or not an exception occurred, so the client always receives whatever the
		// object stream holds.
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}
	
	/**
	 * Reads in two stages into objStream: the Map row through readMap, then its MapElement rows
	 * through readNetwork. If either query fails, the command object with its error status is
	 * written instead. When both succeed the stream is closed, and a sub-command of -1 also
	 * records the map as the user's default. For LOADMAPFORUSER requests the nDbError field
	 * carries the double-click action across the queries.
	 */
	public void getMapFromId(MDSCommandAttributes obj, long lMapId, ObjectOutputStream objStream) throws IOException
	{
		//
		// Is this a regular "Get Map" or an internal read of the default map to find out which map to load ?
		//
		long nMapCommand = obj.nSubCommand;
        
		int nDoubleClickAction = -1;
		int nCommandID = obj.nCommandID;
        // Save the double click action if the command to get the map is 6 (load map record)
        if (nCommandID == MDSConstants.LOADMAPFORUSER) {
            // The action travels in nDbError. It is saved here because executeQuery may overwrite
            // that field, and restored after the first query.
            nDoubleClickAction = obj.nDbError;
        }

	    // The numeric id is concatenated straight into the SQL text.
	    String dbQuery = "select * from Map where MapID=" + lMapId;
	    mdsDbManagerTopology.executeQuery(obj, dbQuery, false);
	    
	    // A status of 1 means the query ran and sIO holds its ResultSet.
	    if (obj.nReturnID == 1)
	    {
       		ResultSet result = (ResultSet)obj.sIO;
       		// Cleared so that the command object no longer refers to the result set when it is
       		// serialized later.
       		obj.sIO = null;

            // we set the DbErrors field again, as it may have been changed by the executeQuery method
            if (nCommandID == MDSConstants.LOADMAPFORUSER) {
                obj.nDbError = nDoubleClickAction;
            }
       		
	   		// readMap writes the map data to objStream and returns the rows it read. An empty list
	   		// ends the method at once, so the stream is neither closed nor given the elements.
	   		Vector v = mdsDbManagerTopology.readMap(obj, result, objStream);
	   		if (v.size() == 0)
	   			return;
	   		v.clear();
	
		    dbQuery = "select * from MapElement where MapId=" + lMapId;
		    mdsDbManagerTopology.executeQuery(obj, dbQuery, false);

		    if (obj.nReturnID == 1)
		    {
		        result = (ResultSet)obj.sIO;
		        obj.sIO = null;
		        // The elements are read with the caller's credentials and streamed after the map
		        // data.
		        v = mdsDbManagerTopology.readNetwork(obj.sUser, obj.sPassword, result, objStream);
		        
		        v.clear();
		        // Closing flushes the object stream. Closing the underlying ByteArrayOutputStream
		        // has no effect, so the caller can still send its bytes.
		        objStream.close(); 
                
                // A sub-command of -1 also sets this map (and the double click action) as the user's default map
                if (nMapCommand == -1)
                	setDefaultMapForUser(obj.sUser, obj.sPassword, lMapId, nDoubleClickAction, true);
		    }
		    else
		    {
		        // The element query failed: the command object with that status follows the map
		        // data already written.
		        mdsServer.writeObjectToStream(objStream, obj, true);
		    }
	   	}
	    else
	    {
	        // The map query failed: only the command object, carrying the failed status, is
	        // written.
	        mdsServer.writeObjectToStream(objStream, obj, true);
	    }
	}

	// -------------------------------------------------------------------------------------------------
	//             Save MAP
	// -------------------------------------------------------------------------------------------------
	public void saveMap(MDSCommandAttributes mdsCommandAttrib, ObjectInputStream istream, InetAddress inetClientAddr, int nClientPort) 
	{
		// Reads serialized MDSNetworkNode, MDSNetConnection and MDSMapElement objects one after
		// another until a null, the end of the stream or a read error. Each object is turned into
		// statements by the manager, and the code relies on each such call leaving a query string
		// in sIO, because those values are later cast to String and run as one batch. Drop calls
		// are checked at once through nReturnID; a failed drop stops the loop and skips the batch.
		ByteArrayOutputStream 	out;
		ObjectOutputStream 		o1;
		o1 			= null;
		MDSNetworkNode			meNet			= null;
		MDSNetConnection		mncConnection	= null;
		MDSMapElement			meMap			= null;
		Vector 					vQueries 		= new Vector();
		// Set when any node or connection drop reports a status other than 1. It ends the read
		// loop and suppresses the batch.
		boolean					bDropFailed		= false;

		out = null;
		try
		{
			out 		= new ByteArrayOutputStream();
			o1 			= new ObjectOutputStream(out);

			// The first object is read before the loop. A ClassNotFoundException here falls
			// through to the catch near the end of the method, which sends a -2 response.
			Object obj = istream.readObject();

			// ---------------------------------------------------------------
			// Process the received stream objects
			// ---------------------------------------------------------------
			mdsCommandAttrib.nSubCommand = MDSConstants.nGETQUERYSTRING;
			// A null object read from the stream also ends the loop, in the same way as end of
			// stream.
			while (obj != null)
			{
				if (obj instanceof MDSNetworkNode)
				{
					meNet = (MDSNetworkNode)obj;
					// MODIFY becomes CREATE when no mapelement row matches the map id, element
					// type and equipment id, so the generated statement becomes an insert.
					if (meNet.mapAttributes.nCommand == MDSConstants.nMODIFY)
					{
						if (!elementExists(mdsCommandAttrib.sUser, mdsCommandAttrib.sPassword, meNet.mapAttributes, meNet.nEquipmentID))
							meNet.mapAttributes.nCommand = MDSConstants.nCREATE;
					}
					// A sub-map stays MODIFY only if both its mapelement row and a map row with
					// its nMapID exist; failing either check turns it into CREATE.
					if (meNet.mapAttributes.nElementType == MDSConstants.nSubMap)
					{
						mdsCommandAttrib.sIO = meNet.mapAttributes;
						if (meNet.mapAttributes.nCommand == MDSConstants.nMODIFY)
						{
							String sQuery = " where mapid="+meNet.mapAttributes.nMapID;
							// findRecords returning zero or less counts as "no such map".
							if (mdsDbManagerTopology.findRecords(mdsCommandAttrib.sUser, mdsCommandAttrib.sPassword, "map", sQuery) <= 0) 
								meNet.mapAttributes.nCommand = MDSConstants.nCREATE;
						}
						// Sub-maps queue only a map element statement and never a network node
						// statement.
						mdsDbManagerTopology.executeMapElementCommand(meNet.nEquipmentID, mdsCommandAttrib, false);
						vQueries.add(mdsCommandAttrib.sIO);
					}
					else
					{
						//
						// check if node will be deleted
						//
						if (meNet.nCommand == MDSConstants.nDROP)
						{
							// The drop decision uses the node's own nCommand, not
							// mapAttributes.nCommand, and it is checked before the element type,
							// so a dropped node of any type other than a sub-map lands here.
							mdsCommandAttrib.sIO = meNet.mapAttributes;
	   						mdsDbManagerTopology.executeDropNetNode(meNet.nEquipmentID , mdsCommandAttrib, false);
	   						// Any status other than 1 counts as a failure; the loop stops once
	   						// this object has been handled.
	   						if (mdsCommandAttrib.nReturnID != 1)
	   							bDropFailed = true;
	   					}
						else if (meNet.mapAttributes.nElementType == MDSConstants.nDummyElement)
						{
							// A CREATE on a dummy element becomes MODIFY. Other commands pass
							// through unchanged, and no network node statement is queued for
							// dummies.
							if (meNet.mapAttributes.nCommand == MDSConstants.nCREATE)
								meNet.mapAttributes.nCommand = MDSConstants.nMODIFY;
							mdsCommandAttrib.sIO = meNet.mapAttributes;
							mdsDbManagerTopology.executeMapElementCommand(meNet.nEquipmentID, mdsCommandAttrib, false);
							vQueries.add(mdsCommandAttrib.sIO);
						}
						else
						{
							//
							//  add the map element record
							//
							mdsCommandAttrib.sIO = meNet.mapAttributes;					
							// The map element statement is queued before the network node
							// statement, and the batch keeps this order.
							mdsDbManagerTopology.executeMapElementCommand(meNet.nEquipmentID, mdsCommandAttrib, false);
							vQueries.add(mdsCommandAttrib.sIO);
							//
							//  Next add the network node record
							//
							if (meNet.nCommand != MDSConstants.nDELETE)
							{
								// When the node's own nCommand is nDELETE, only the map element
								// statement above is queued.
								mdsCommandAttrib.sIO = meNet;
		   						mdsDbManagerTopology.executeNetworkNodeCommand(mdsCommandAttrib, false, false);
								vQueries.add(mdsCommandAttrib.sIO);
							}
						}
					}
				}	
				else if (obj instanceof MDSNetConnection)
				{
					// Connections follow the same pattern as nodes: a drop runs at once, NOOP is
					// ignored, and MODIFY becomes CREATE when the element row is missing.
					mncConnection = (MDSNetConnection)obj;
					// Unlike nodes, a connection drop is decided by mapAttributes.nCommand.
					if (mncConnection.mapAttributes.nCommand == MDSConstants.nDROP)
					{
						mdsDbManagerTopology.executeDropConnection(mncConnection.nConnectionID, mdsCommandAttrib, false);
						if (mdsCommandAttrib.nReturnID != 1)
							bDropFailed = true;
					}
					else if (mncConnection.mapAttributes.nCommand != MDSConstants.nNOOP)
					{
						if (mncConnection.mapAttributes.nCommand == MDSConstants.nMODIFY)
						{
							if (!elementExists(mdsCommandAttrib.sUser, mdsCommandAttrib.sPassword, mncConnection.mapAttributes, mncConnection.nConnectionID))
								mncConnection.mapAttributes.nCommand = MDSConstants.nCREATE;
						}
						//
						// Add the map element record
						//
						mdsCommandAttrib.sIO = mncConnection.mapAttributes;
						mdsDbManagerTopology.executeMapElementCommand(mncConnection.nConnectionID, mdsCommandAttrib, false);
						vQueries.add(mdsCommandAttrib.sIO);
						//
						// Next add the connection record
						//
						if (mncConnection.nCommand != MDSConstants.nDELETE)
						{
							// The connection record is skipped when the connection's own nCommand
							// is nDELETE.
							mdsCommandAttrib.sIO = mncConnection;
	   						mdsDbManagerTopology.executeNetworkLinkCommand(mdsCommandAttrib, false, false);
							vQueries.add(mdsCommandAttrib.sIO);
						}
					}
				}
				else if (obj instanceof MDSMapElement)
				{
					// Only map records with element type -1 and a command other than NOOP produce
					// a statement; any other MDSMapElement is read and passed over.
					meMap = (MDSMapElement)obj;
					mdsCommandAttrib.sIO = meMap;						    
					if (meMap.nElementType == -1 && meMap.nCommand != MDSConstants.nNOOP)
					{
						// switch to an insert if the map record does not exist yet
						if (meMap.nCommand == MDSConstants.nMODIFY) {
						    String sQuery = " where mapid="+meMap.nMapID;
						    if (mdsDbManagerTopology.findRecords(mdsCommandAttrib.sUser, mdsCommandAttrib.sPassword, "map", sQuery) <= 0) 
								meMap.nCommand = MDSConstants.nCREATE;
						}

						// As with sub-maps, a MODIFY whose map row is missing has already been
						// switched to CREATE.
						mdsDbManagerTopology.executeMapCommand(mdsCommandAttrib, false);
						vQueries.add(mdsCommandAttrib.sIO);
					}
				}
				
				// Statements already gathered are discarded, because the batch below runs only
				// when no drop failed.
				if (bDropFailed)
					break;
					
				try
				{
					obj = null;
					// An IOException, which includes the EOFException thrown at end of stream,
					// ends the loop quietly as the normal finish; other exceptions are logged
					// first.
					obj = istream.readObject();
				}
				catch (IOException e)
				{
					break;
				}
				catch (Exception e)
				{
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error reading next object -- " + e.getMessage());
					break;
				}
			}

			// Write out the queries to the Database as a batch
			if (!bDropFailed)
			{
				// Copies the queue into an array. An entry that is not a String would throw
				// ClassCastException here.
				String[] sQueries = new String[vQueries.size()];
				MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, 
					"sQueries size: " + sQueries.length + ", vQueries size: " + vQueries.size());
				for (int j=0; j<vQueries.size(); j++)
					sQueries[j] = (String)vQueries.elementAt(j);
				// With nothing queued only commit is called; otherwise executeBatch runs all
				// statements in queue order with its final flag set.
				if (sQueries.length == 0)
					mdsDbManagerTopology.commit(mdsCommandAttrib);
				else
					mdsDbManagerTopology.executeBatch(dbString, mdsCommandAttrib, sQueries, true);
				// On success the message is replaced and sIO cleared, so the response carries no
				// leftover query text.
				if (mdsCommandAttrib.nReturnID == 1)
				{
					mdsCommandAttrib.sMessage = "Map saved successfully";
					mdsCommandAttrib.sIO = null;
				}
			}
				
			// After a failed drop, the response carries the status and message that the drop call
			// left.
			mdsServer.writeObjectToStream(o1, mdsCommandAttrib, true);
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib, -2, e.getMessage(), o1, true);
		}
		catch (ClassNotFoundException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib, -2, e.getMessage(), o1, true);
		}
		
		// This sits outside the try, so the keep-alive node list is marked changed even when the
		// save failed or threw.
		mdsServer.setKeepAliveNodeListChanged(true);
		
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}	
	
    /**
     * This method sets the given map to be the default for the given user,
     * together with the double click action.
     * 
     * @param sUser
     * @param sPassword
     * @param lMapId
     * @param nDoubleClick
     * @param bCommit
     */
    public void setDefaultMapForUser(String sUser, String sPassword, long lMapId, int nDoubleClick, boolean bCommit) {
	    // Only nMapID is set on the element. The user is identified solely by the credentials in
	    // the command, and nCommandID is set to nMODIFY for the user update.
	    MDSMapElement	meMap			= new MDSMapElement();
	    meMap.nMapID = lMapId;
	    MDSCommandAttributes attrib = new MDSCommandAttributes();
        attrib.sUser = sUser;
        attrib.sPassword = sPassword;
        attrib.sIO = meMap;
        attrib.nCommandID = MDSConstants.nMODIFY;
        attrib.nDbError = nDoubleClick;
        mdsDbManagerTopology.executeUserCommand(attrib, bCommit);
        meMap = null;
        attrib = null;
    }
    
    /**
     * Sets defaultMap to -1 for every user whose default was this map; the update runs with the
     * flag set to true. The square brackets quote the table name user.
     */
    public void resetDefaultMapId(MDSCommandAttributes obj, long lMapId)
	{
		String dbQuery = "update [user] set ";
		dbQuery = dbQuery + "defaultMap=-1";
		dbQuery = dbQuery + " where defaultMap="+lMapId;
		mdsDbManagerTopology.executeQuery(obj, dbQuery, true);
	}

	// -------------------------------------------------------------------------------------------------
	//             Get All MAPs
	// -------------------------------------------------------------------------------------------------
	public void getAllMaps(MDSCommandAttributes mdsCommandAttrib, InetAddress inetClientAddr,	int nClientPort) 
	{
		// On success the response holds, in this order, the command object, an int count, a
		// String[] of names and a long[] of ids; the client must read them in that order. On an
		// empty result or a failed query only the command object is written.
		ByteArrayOutputStream 	boutStream;
		ObjectOutputStream		ObjOutStream;
		
		boutStream = null;
		ObjOutStream = null;
		try
		{
			boutStream = new ByteArrayOutputStream();
			ObjOutStream = new ObjectOutputStream(boutStream);
			
			MDSMapElement 	meMap;
			String 			sUser			= "";
			String 			sPassword 		= "";
			
			sUser		= mdsCommandAttrib.sUser;
			sPassword	= mdsCommandAttrib.sPassword;
				
		    // Sorting by name gives both arrays the same order.
		    String dbQuery = "select MapId,MapName from Map ORDER BY MapName";
		    mdsDbManagerTopology.executeQuery(mdsCommandAttrib, dbQuery, false);

		    if (mdsCommandAttrib.nReturnID == 1)
		    {
	       		ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
	       		mdsCommandAttrib.sIO = null;
		   		// With a null stream readMap only returns the map elements and writes nothing.
		   		Vector v = mdsDbManagerTopology.readMap(mdsCommandAttrib, result, null);
		   		if (v != null &&  v.size() != 0)
		        {
			   		mdsCommandAttrib.nReturnID = 1;
					mdsCommandAttrib.sMessage = "No. of Maps found=" + v.size();
		        	ObjOutStream.writeObject(mdsCommandAttrib);
		        	ObjOutStream.flush();
		        	String sListMaps[] = new String[v.size()];
		        	long nMapIds[] = new long[v.size()];
		        	int nSize = v.size();
		        	for (int i=0; i<nSize; i++) // size taken up front, as v shrinks while elements are removed
		        	{
		        		// Index i pairs the two arrays: maps "A" (id 7) and "B" (id 3) give names
		        		// [A, B] and ids [7, 3].
		        		meMap = (MDSMapElement) v.remove(0);
		        		nMapIds[i] = meMap.nMapID;
		        		sListMaps[i] = meMap.sDisplayName;
		        	}
			   		// The count is written as a raw int ahead of the arrays and is flushed at
			   		// once.
			   		ObjOutStream.writeInt(sListMaps.length);
			   		ObjOutStream.flush();
			   		// The names go out with the flag false; the final write, the ids, passes true,
			   		// as every other last write in this class does.
			   		mdsServer.writeObjectToStream(ObjOutStream, sListMaps, false);
			   		mdsServer.writeObjectToStream(ObjOutStream, nMapIds, true);
		   		}
		   		else
		   		{
		   			mdsCommandAttrib.nReturnID = 0;
		   			mdsCommandAttrib.sMessage = "No maps found on MDSServer";
		   			mdsServer.writeObjectToStream(ObjOutStream, mdsCommandAttrib, true);		   			
		   		}
		   	}
		    else
		    {
		    	mdsServer.writeObjectToStream(ObjOutStream, mdsCommandAttrib, true);		   			
		   	}
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib, -2, e.getMessage(), ObjOutStream, true);
		}
		mdsServer.sendResponse (boutStream, inetClientAddr, nClientPort);
	}
	
	/**
	 * For sub-command nCREATE, inserts the link from sIO and then reads it back by its endpoints.
	 * For nRETRIEVE it only reads. Any other sub-command writes nothing, so the client receives
	 * only the stream header that the ObjectOutputStream constructor wrote.
	 */
	public void getConnectionFromDatabase(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort)
	{
        MDSNetConnection conn = null;
        ByteArrayOutputStream out  = null;
		ObjectOutputStream objOut = null;

        try
        {
		    out = new ByteArrayOutputStream();
		    objOut = new ObjectOutputStream(out);

            int nSubCommand = (int)obj.nSubCommand;
    		switch (nSubCommand)
			{
		    case MDSConstants.nCREATE:
        		// The connection is kept because executeNetworkLinkCommand may replace sIO; it is
        		// put back before the endpoint lookup, which needs it there.
        		conn = (MDSNetConnection)obj.sIO;
				mdsDbManagerTopology.executeNetworkLinkCommand(obj, true, true);
				obj.sIO = conn;
				getNetLinkFromEndPoints(obj);
				mdsServer.writeObjectToStream(objOut, obj, true);
		        break;
		    case MDSConstants.nRETRIEVE:
       			getNetLinkFromEndPoints(obj);
				mdsServer.writeObjectToStream(objOut, obj, true);
		        break;
            }
        }
        catch (IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
            mdsServer.setResponseAttributes(obj, -2, e.getMessage(), objOut, true);
        }
        mdsServer.sendResponse (out, inetClientAddr, nClientPort);
    }

    /**
     * Gets a fresh id from getNewDummyId and inserts the element under it. On success the same id
     * is stored in the returned element's nMapID. An id of zero or less gives a -2 response
     * without touching the database.
     */
    public void createNewDummyMapElement(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort)
    {
        ByteArrayOutputStream out  = null;
		ObjectOutputStream objOut = null;
        MDSMapElement meDummy = null;
        try
        {
		    out = new ByteArrayOutputStream();
		    objOut = new ObjectOutputStream(out);
    		long nId = getNewDummyId();
    		// getNewDummyId returns -1 when its query or row read fails.
    		if (nId > 0)
    		{
    			meDummy = (MDSMapElement)obj.sIO;
		        mdsDbManagerTopology.executeMapElementCommand(nId, obj, true);
		        if (obj.nReturnID == 1)
		        {
		        	// The new id goes into nMapID of the client's element, which is sent back in
		        	// sIO.
		        	meDummy.nMapID = nId;
		        	obj.sIO = meDummy;
		        }
		    }
		    else
		    {
		    	obj.sIO = null;
		    	obj.nReturnID = -2;
		    	obj.sMessage = "Could not get a unique id for Network Junction node";
		    }
		    mdsServer.writeObjectToStream(objOut, obj, true);
        }
        catch (IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
            mdsServer.setResponseAttributes(obj, -2, e.getMessage(), objOut, true);
        }
        mdsServer.sendResponse (out, inetClientAddr, nClientPort);
  	}
  	
  	/**
  	 * Returns MAX(ElementID) + 1 over elements of type 8, queried with the credentials in
  	 * MDSConstants, or -1 when the query fails. For example, a highest id of 41 yields 42.
  	 */
  	private long getNewDummyId()
  	{
  		long nDummyId = -1;

        // With no matching rows MAX yields SQL NULL, which getLong reads as 0, so the first id
        // handed out is 1.
        String dbQuery = "select MAX(ElementID) from MapElement where ElementType=8";
        MDSCommandAttributes mdsCommandAttrib = new MDSCommandAttributes(); 
        mdsCommandAttrib.sUser = MDSConstants.sDbUser;
        mdsCommandAttrib.sPassword = MDSConstants.sDbPassword;
        mdsDbManagerTopology.executeQuery(mdsCommandAttrib, dbQuery, false);
        
        if (mdsCommandAttrib.nReturnID == 1)
        {
       		ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
       		mdsCommandAttrib.sIO = null;
       		 try {
	            if (result.next())
	            {
	                try {
	                    nDummyId = result.getLong(1);
	                    // The increment happens only when the column read succeeds; a failed read
	                    // leaves -1.
	                    nDummyId++;
	                }
	                catch (SQLException e)
	                {
	                    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "SQL Error (getting column values) : " + e.getErrorCode());
	                }
	            }
	        }
	        catch(SQLException e)
	        {
	            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "SQL Error (getting next row) : [" + e.getErrorCode() + "] " + e.getMessage());
	            nDummyId = -1;
	        }

	        mdsDbManagerTopology.closeResultSet(result);
	    }
  		
  		return nDummyId;
  	}
  	
  	/**
  	 * For nCREATE, inserts the node from sIO and reads it back by its IP address, so that sIO
  	 * returns the new equipment id as a Long. For nRETRIEVE, sIO carries the IP string and the
  	 * whole node is returned. Any other sub-command writes only the stream header.
  	 */
  	public void getEquipmentNodeFromDatabase(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort)
  	{
  	    MDSNetworkNode node = null;
        ByteArrayOutputStream out  = null;
 		ObjectOutputStream objOut = null;
 		
        try
        {
            out = new ByteArrayOutputStream();
	        objOut = new ObjectOutputStream(out);
            int nSubCommand = (int)obj.nSubCommand;
    		switch (nSubCommand)
			{
		    case MDSConstants.nCREATE:
        		node = (MDSNetworkNode)obj.sIO;
				mdsDbManagerTopology.executeNetworkNodeCommand(obj, false, true);
				if (obj.nReturnID == 1)
				{
					// The IP address is what identifies the new row, so a failed read-back turns a
					// successful insert into a -2 response.
					node = getNetworkNodeFromIpAddress(obj.sUser, obj.sPassword, node.sIPAddress);
					if (node != null)
						obj.sIO = new Long(node.nEquipmentID);
					else
					{
				    	obj.sIO = null;
				    	obj.nReturnID = -2;
				    	obj.sMessage = "Could not get Equipment record from database after adding it";
					}
				}				    
				mdsServer.writeObjectToStream(objOut, obj, true);
		        break;
		    case MDSConstants.nRETRIEVE:
            {
            	String sIpAddress = null;
            	try {
            		// A non-String sIO fails the cast and gives -3. A null sIO passes the cast and
            		// skips the lookup, leaving nReturnID as the client sent it.
            		sIpAddress = (String)obj.sIO;
            	}
            	catch (Exception e)
            	{
            		obj.nReturnID = -3;
            		obj.sMessage = "Invalid parameter -- IP address is badly formatted.";
            	}
            	if (sIpAddress != null)
            	{
		        	node = getNetworkNodeFromIpAddress(obj.sUser, obj.sPassword, sIpAddress);
		        	if (node == null)
		        	{
		        		obj.nReturnID = -2;
           				obj.sMessage = "No equipment record was found in the database with IP address = " + sIpAddress;
		        	}
		        	else
		        		obj.nReturnID = 1;
		        }
				// Set even when the lookup failed, in which case the client receives null.
				obj.sIO = node;
		        mdsServer.writeObjectToStream(objOut, obj, true);
		        break;
            }
            }
        }
        catch (IOException e)
        {
            MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
             mdsServer.setResponseAttributes(obj, -2, e.getMessage(), objOut, true);
        }
        mdsServer.sendResponse (out, inetClientAddr, nClientPort);
  	}
  	
  	/**
  	 * getColumnString turns the address into an SQL literal; readEquipment is given -1 as the id
  	 * and this query, and the caller treats a null result as "not found".
  	 */
  	public MDSNetworkNode getNetworkNodeFromIpAddress(String sUser, String sPassword, String sIp)
  	{
  		String sQuery = "select * from Equipment where IPAddress=";
  		sQuery += mdsDbManagerTopology.getColumnString(sIp);
  		return mdsDbManagerTopology.readEquipment(sUser, sPassword, -1, sQuery);
  	}
  	
  	/**
  	 * Looks the connection up by its from and to endpoints and their types; the match is
  	 * directional, so a link stored with the ends reversed is not found. When readConnection
  	 * reports 0, the link is inserted and the method calls itself to read it back; the recursion
  	 * ends when a lookup returns any other status or the insert fails.
  	 */
  	public void getNetLinkFromEndPoints(MDSCommandAttributes obj) throws IOException
    {
		MDSNetConnection conn = (MDSNetConnection)obj.sIO;
        
        // EndPointA/ElementTypeA take the from side and EndPointB/ElementTypeB the to side.
        String dbQuery = "select * from Connection where EndPointA=" + conn.nFromId +
                        " and EndPointB=" + conn.nToId + " and ElementTypeA=" + conn.nFromType +
                        " and ElementTypeB=" + conn.nToType;
        mdsDbManagerTopology.readConnection(obj, -1, dbQuery);
        // A status of 0 from readConnection is treated as "no such connection yet".
        if (obj.nReturnID == 0)
		{
          	obj.sIO = conn;
    		mdsDbManagerTopology.executeNetworkLinkCommand(obj, false, true);
			if (obj.nReturnID == 1)
			{
			    obj.sIO = conn;
		    	getNetLinkFromEndPoints(obj);
			}				    
    	}
    }
	
	// -------------------------------------------------------------------------------------------------
	//             Get Default MAP
	// -------------------------------------------------------------------------------------------------
	public void loadDefaultMapForUser(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort) 
	{
		// Looks up the caller's user record, which gives the default map id and the double-click
		// action. With sub-command 0 the whole map is streamed through getMapFromId; with any
		// other value only the id is returned. A user with a default id of zero or less gets a -3
		// response.
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null;
		
        try
		{
			out			= new ByteArrayOutputStream();
			objoutstream    = new ObjectOutputStream(out);
			String sUser    = obj.sUser;
			String sPassword = obj.sPassword;
			
			long getMapFlag = obj.nSubCommand;
			
			long lMapId = -1;
			int nDoubleClickAction = 2;
			
			// Sets obj.nReturnID as a side effect and returns null when the query fails or no user
			// matches the credentials.
			MDSCommandAttributes uRec = getDefaultMapId(obj);

            if (uRec != null) {
                lMapId = ((Long)uRec.sIO).longValue();
                nDoubleClickAction = uRec.nDbError;
                obj.nDbError = nDoubleClickAction;
            }


			// This branch relies on uRec being non-null whenever the status is 1, which holds when
			// getDefaultMapId returns a record.
			if (obj.nReturnID == 1)
			{
			    // The sub-command stored in the user record replaces the caller's, and
			    // getMapFromId compares it with -1 to decide whether to save the default again.
			    obj.nSubCommand = uRec.nSubCommand;
				
            	if (lMapId <= 0)
				{
					mdsServer.setResponseAttributes(obj, -3, "User " + sUser + " does not have a default map to load", objoutstream, true);
				}
				else if (getMapFlag == 0)
					getMapFromId (obj, lMapId, objoutstream);
			    else 
				{
			        // Any non-zero sub-command returns only the id, wrapped as a Long.
			        obj.sIO = new Long(lMapId);
				    mdsServer.writeObjectToStream(objoutstream, obj, true);
				}
			}
			else
			{
			    mdsServer.writeObjectToStream(objoutstream, obj, true);
			}
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(obj, -2, e.getMessage(), objoutstream, true);
		}
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

    /**
     * Selects the user row matching both the name and the password, each quoted by
     * getColumnString, and returns the first record readUserRecord builds. Callers read the
     * default map id as a Long in its sIO and the double-click action in its nDbError. No matching
     * row sets status 0 with an "Invalid user name or password" message.
     */
    public MDSCommandAttributes getDefaultMapId(MDSCommandAttributes obj)
    {
    	String dbQuery = "select * from [user] where username=";
		dbQuery += mdsDbManagerTopology.getColumnString(obj.sUser);
		dbQuery += " and password=";
		dbQuery += mdsDbManagerTopology.getColumnString(obj.sPassword);
		
		mdsDbManagerTopology.executeQuery(obj, dbQuery, false);
		
    	if (obj.nReturnID != 1)
			return null;
		else
		{
       		ResultSet result = (ResultSet)obj.sIO;
            obj.sIO = null;
	   	    // The first record is used even if several rows match.
	   	    Vector v = mdsDbManagerTopology.readUserRecord(result, null);
   		    if (v.size() == 0)
   		    {
   		    	obj.nReturnID = 0;
   		    	obj.sMessage = "Invalid user name or password";
   			    return null;
   		    }
   		    return (MDSCommandAttributes)v.get(0);
        }
    }

	/**
	 * Inserts the map from sIO, takes MAX(MapID) as the new id, reads that row back and returns it
	 * in sIO. The map becomes the user's default when the sub-command is negative or the new id is
	 * 1, unless it is a sub-map. For example, the first map ever created gets id 1 and becomes the
	 * default even with a positive sub-command. Any failure returns a null sIO.
	 */
	public void createMapForUser(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort)
	{
        MDSMapElement meMap = (MDSMapElement) obj.sIO;
		String sUser = obj.sUser;
		String sPassword = obj.sPassword;
		// Captured before executeMapCommand, which may replace sIO.
		int nElementType = meMap.nElementType;
		// find out whether we should set the "default" flag for the new map (a negative sub-command means default)
        boolean bMakeDefault = false;
        if (obj.nSubCommand < 0)
            bMakeDefault = true;

        mdsDbManagerTopology.executeMapCommand(obj, true);
		if (obj.nReturnID != 1)
			obj.sIO = null;
		else
		{
			// The new map is taken to be the one with the highest MapID.
			String dbQuery = "select MAX(MapID) from Map";
			mdsDbManagerTopology.executeQuery(obj, dbQuery, false);
		    if (obj.nReturnID == 1)
		    {
		        ResultSet result = (ResultSet)obj.sIO;
       		    obj.sIO = null;
				long lMapId = mdsDbManagerTopology.readMapId(result);
				// Id 1 means this is the first map in the table, which forces the default flag.
				if (lMapId == 1)
					bMakeDefault = true;
		        
				dbQuery = "select * from Map where MapID=" + lMapId;
				mdsDbManagerTopology.executeQuery(obj, dbQuery, false);
			    if (obj.nReturnID == 1)
				{
	       			result = (ResultSet)obj.sIO;
	       			obj.sIO = null;					
		   			Vector v = mdsDbManagerTopology.readMap(obj, result, null);
					meMap = null;
					if (v.size() != 0)
					{
                    // check if we are creating the default map for a user
                    if (bMakeDefault && !(nElementType == MDSConstants.nSubMap)) {
						// The user update receives the map in sIO, -1 as the double-click value in
						// nDbError, and nMODIFY as the command.
						meMap = (MDSMapElement) v.get(0);

                        obj.sIO = meMap;
                        obj.nDbError = -1;
                        obj.nCommandID = MDSConstants.nMODIFY;
    					mdsDbManagerTopology.executeUserCommand(obj, true);
                        // sIO is put back after the user update so that the response carries the
                        // new map.
                        obj.sIO = meMap;                        
                    }
                    else
    					obj.sIO = (MDSMapElement)v.get(0);
				}					
			    }
			    else
					obj.sIO = null;
		    }
		    else
				obj.sIO = null;
		}
		// The response is built only after all database work. An IOException here is answered with
		// -2 but, unlike in other handlers, is not logged.
		ByteArrayOutputStream out  = null;
		ObjectOutputStream objoutstream = null;
		try
		{
		    out = new ByteArrayOutputStream();
		    objoutstream = new ObjectOutputStream(out);
		    mdsServer.writeObjectToStream(objoutstream, obj, true);
		
		}
		catch (IOException e)
		{
			mdsServer.setResponseAttributes(obj, -2, e.getMessage(), objoutstream, true);
		}
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

	/**
	 * Takes a connection of its own so that the element delete, the map delete and the commit form
	 * one unit. The first failing step is followed by "rollback", and later steps are skipped.
	 * Only after a successful commit are user defaults reset and the id removed from user groups.
	 * The map id arrives as a Long in sIO.
	 */
	public void deleteMapForUser(MDSCommandAttributes obj, InetAddress inetClientAddr, int nClientPort)
	{
		long lMapId = -1;
	    Object result;

		String dbQuery = "delete from MapElement";
		dbQuery += " where MapId=";
		// sIO must hold a Long; any other type throws before the connection is opened.
		lMapId = ((Long)obj.sIO).longValue();
		dbQuery += lMapId;
		
		ByteArrayOutputStream bout  = null;
		ObjectOutputStream out = null;
		
		try
		{
		    bout = new ByteArrayOutputStream();
		    out = new ObjectOutputStream(bout);
		    
		    // We're going to use a connection directly from here to be able to rollback if
		    // an error happens during the deletion
		    MDSSVRConnectionImpl senderConnection = mdsDbManagerTopology.getSvrConnection().getDbConnection(mdsServer.getDataSource(), obj.sUser, obj.sPassword);
		    // Delete MapElement entry
		    result = senderConnection.sendRequest(dbQuery);
		    // The status is copied after each statement, so the response reflects the last step
		    // that ran.
		    obj.nReturnID = senderConnection.getErrorCode();
		    obj.nDbError  = senderConnection.getOdbcError();
		    obj.sMessage  = senderConnection.getErrorMessage();

		    if (obj.nReturnID == 1) {
		        // Delete Map entry
		        dbQuery = "delete from Map";
		        dbQuery += " where MapID=";
		        dbQuery += lMapId;
		        
			    result = senderConnection.sendRequest(dbQuery);
	    		obj.nReturnID = senderConnection.getErrorCode();
	    		obj.nDbError  = senderConnection.getOdbcError();
	    		obj.sMessage  = senderConnection.getErrorMessage();
		        if (obj.nReturnID == 1) {
		            // Make the commit
			    	dbQuery = "commit";
				    result = senderConnection.sendRequest(dbQuery);
		    		obj.nReturnID = senderConnection.getErrorCode();
		    		obj.nDbError  = senderConnection.getOdbcError();
		    		obj.sMessage  = senderConnection.getErrorMessage();	            
			        if (obj.nReturnID == 1) {
			            // These run through the shared manager, not this connection, after the
			            // commit. resetDefaultMapId overwrites obj's status with that of its
			            // update, while the user-group cleanup uses a command object of its own.
			            resetDefaultMapId(obj, lMapId);
			            // remove deleted map id from usergroups
			            this.deleteMapFromUsergroups(lMapId);
			        }
			        else {
			            // Rollback
				    	dbQuery = "rollback";
					    result = senderConnection.sendRequest(dbQuery);  
			        }
		        }
		        else {
		            // Rollback
			    	dbQuery = "rollback";
				    result = senderConnection.sendRequest(dbQuery);  
		        }
		    }
		    else {
		        // Rollback
		    	dbQuery = "rollback";
			    result = senderConnection.sendRequest(dbQuery);  
		    }
		    // Release the connection!
		    mdsDbManagerTopology.getSvrConnection().releaseDbConnection(senderConnection);

            mdsServer.writeObjectToStream(out, obj, true);
		}
		catch (IOException e)
		{
			// An IOException gives a -2 response with an empty message.
			mdsServer.setResponseAttributes(obj, -2, "", out, true);
		}
		mdsServer.sendResponse (bout, inetClientAddr, nClientPort);
	}

	/**
	 * Counts mapelement rows with this map id, element type and element id; any count above zero
	 * means the element exists.
	 */
	public boolean elementExists(String sUser, String sPassword, MDSMapElement me, long nId)
	{
    	int nRecordsFound = mdsDbManagerTopology.findRecords(sUser, sPassword, "mapelement", " where mapid="+me.nMapID+" and elementtype="+me.nElementType+" and  elementid="+nId);
        if (nRecordsFound > 0) 
        	return true;
        else
			return false;
	}

	/**
	 * Loads every sub-map element (type 2) as a parent and child pair, then builds the tree below
	 * the map given by nSubCommand through getSubMaps. Next it loads the equipment elements (type
	 * 0) in those maps, joined with the Equipment table. The response holds one Vector: the
	 * sub-map nodes first, then the equipment nodes. A failed query throws a plain Exception,
	 * whose catch writes the command object with the failed status.
	 */
	public void getSubMapHierarchy(MDSCommandAttributes mdsCommandAttrib, InetAddress inetClientAddr,	int nClientPort) 
	{
		ByteArrayOutputStream boutStream = null;
		ObjectOutputStream ObjOutStream = null;
		
		try
		{
			boutStream = new ByteArrayOutputStream();
			ObjOutStream = new ObjectOutputStream(boutStream);

			String sUser = "";
			String sPassword = "";			
			
			// Get all sub-map elements
	    	Vector vAllSubMaps = new Vector();
			sUser				= mdsCommandAttrib.sUser;
			sPassword			= mdsCommandAttrib.sPassword;
			
			// MapId is the parent map and ElementID is the sub-map's own id; the rows are sorted
			// by ElementID.
			String dbQuery = "SELECT MapId, ElementID, ElementType FROM MapElement WHERE ElementType=2 ORDER BY ElementID ASC";
			mdsDbManagerTopology.executeQuery(mdsCommandAttrib, dbQuery, false);
    		if (mdsCommandAttrib.nReturnID != 1)
    		{
    			throw new Exception ("DB Query FAILED: " + dbQuery);
    		}
    		
       		ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
       		mdsCommandAttrib.sIO = null;
       		
       		try 
			{
	            while (result.next())
	            {
	        		MDSHierarchyNode hNode = new MDSHierarchyNode();
	                try 
					{
	                    hNode.nParentId = result.getLong(1);
	                    hNode.nElementId = result.getLong(2);
	                    hNode.nElementType = result.getInt(3);

                    }
	                catch (SQLException e) 
					{
	                    MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR, "SQL Error (getting column values) : " + e.getErrorCode());
	                    // A row whose columns cannot be read is logged and skipped; reading goes
	                    // on with the next row.
	                    continue;
	                }
			        vAllSubMaps.add(hNode);
	            }
	        }
	        catch(SQLException e) 
			{
                MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR, "SQL Error (getting next row) : " + e.getErrorCode());
	        }
	        mdsDbManagerTopology.closeResultSet(result);
	        
	        // Rollback follows each read phase; only SELECT statements were issued.
	        mdsDbManagerTopology.rollback(mdsCommandAttrib);
	        
	        // The base node stands for the requested map, taken from nSubCommand, with -1 as its
	        // parent.
	        MDSHierarchyNode hBaseNode = new MDSHierarchyNode(-1, mdsCommandAttrib.nSubCommand, MDSConstants.nSubMap);
	        Vector vSubMaps = new Vector();
	        vSubMaps.add(hBaseNode);
	        // The descendants returned by getSubMaps are appended after the base node, which stays
	        // first.
	        if (vAllSubMaps.size() > 0)
	        	vSubMaps.addAll(hBaseNode.getSubMaps(vAllSubMaps, 5));
	       	
	       	// Get the list of Map elements (Equipment) in this list of sub-maps
	       	Vector vAllElements = new Vector();
	        vAllElements.addAll(vSubMaps); // prepend all the sub-maps as elements
	        
	        // Prepare the list of sub-map ids for the SQL query
	        String sSubMapIds = "" + ((MDSHierarchyNode)vSubMaps.elementAt(0)).nElementId;
			for (int i = 1; i < vSubMaps.size(); i++)
			{
				sSubMapIds += ",";
				sSubMapIds += ((MDSHierarchyNode)vSubMaps.elementAt(i)).nElementId;
			}
			
			dbQuery = "SELECT MapElement.MapId,MapElement.ElementID,MapElement.ElementType,Equipment.IPAddress,Equipment.AlarmState,Equipment.rssi "+
					  "FROM MapElement,Equipment " +
					  "WHERE MapElement.ElementID=Equipment.EquipmentID " +
					  "AND MapElement.ElementType=0 " +
					  "AND MapElement.MapId IN (" + sSubMapIds + ")" +
					  " ORDER BY MapElement.MapId, MapElement.ElementId";

			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO, "QUERY<" + dbQuery.length() + "> " + dbQuery);

			mdsDbManagerTopology.executeQuery(mdsCommandAttrib, dbQuery, false);
    		if (mdsCommandAttrib.nReturnID != 1)
    		{
    			throw new Exception ("DB Query FAILED: " + dbQuery);
    		}
    		
       		ResultSet result1 = (ResultSet)mdsCommandAttrib.sIO;
       		mdsCommandAttrib.sIO = null;
       		
	        try 
			{
	            while (result1.next())
	            {
	        		String sAlarmState = "";
	        		MDSHierarchyNode hNode = new MDSHierarchyNode();
	                try 
					{
	                    hNode.nParentId = result1.getLong(1);
	                    hNode.nElementId = result1.getLong(2);
	                    hNode.nElementType = result1.getInt(3);
	                    hNode.sIpAddress = result1.getString(4);
	                    // AlarmState is read as text and parsed below; a null or non-numeric value
	                    // leaves nAlarmState at its default.
	                    sAlarmState = result1.getString(5);
	                    hNode.RSSI = result1.getDouble(6);
                    }
	                catch (SQLException e) 
					{
	                    MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR, "SQL Error (getting column values) : " + e.getErrorCode());
	                    continue;
	                }
					
					try {
						// Integer.parseInt throws on null or non-digits, and the empty catch keeps
						// the node in the result regardless.
						hNode.nAlarmState = Integer.parseInt(sAlarmState);
					}
					catch (Exception e) {
					}
					vAllElements.add(hNode);
	            }
	        }
	        catch(SQLException e) 
			{
                MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR, "SQL Error (getting next row) : " + e.getErrorCode());
	        }
	        mdsDbManagerTopology.closeResultSet(result1);
	        // Forced to 1 even when individual rows were skipped.
	        mdsCommandAttrib.nReturnID = 1;
			mdsCommandAttrib.sMessage = "No. elements found = " + vAllElements.size();
			mdsCommandAttrib.sIO = vAllElements;
			mdsServer.writeObjectToStream(ObjOutStream, mdsCommandAttrib, true);
			mdsDbManagerTopology.rollback(mdsCommandAttrib);
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib, -2, e.getMessage(), ObjOutStream, true);
		}
		catch (Exception e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			// Writes the command object as it stands, carrying the failed query's status and
			// message.
			mdsServer.writeObjectToStream(ObjOutStream, mdsCommandAttrib, true);
		}
		mdsServer.sendResponse (boutStream, inetClientAddr, nClientPort);
	}

	/**
	 * Loads the server properties file from the working directory and returns the Properties
	 * object in sIO. A missing file raises FileNotFoundException, an IOException, which gives a -2
	 * response.
	 */
	public void getProperties(MDSCommandAttributes cmd, InetAddress inetClientAddr, int nClientPort)
	{
	    ByteArrayOutputStream out;
	    ObjectOutputStream o1 = null;
	    out = null;
			
	    
	    Properties p = new Properties();
		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);

			// The path is the user.dir system property, the platform separator, then the file name
			// from MDSConstants.
			FileInputStream fin = new FileInputStream(System.getProperty("user.dir")+File.separator+MDSConstants.sServerPropertiesFile);
			p.load(fin);
			fin.close();
		    cmd.nReturnID = 1;
		    cmd.sIO = p;
		    mdsServer.writeObjectToStream(o1, cmd, true);
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(cmd, -2, e.getMessage(), o1, true);
		}
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}
	
	/**
	 * Applies PollTimeout and KeepAlivePollInterval to the running poll thread, then writes the
	 * whole Properties object from sIO to the server properties file. On success sIO and sMessage
	 * are cleared in the response.
	 */
	public void saveProperties(MDSCommandAttributes cmd, InetAddress inetClientAddr, int nClientPort)
	{
	    ByteArrayOutputStream out;
	    ObjectOutputStream o1 = null;

        out = null;
		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);
			// The poll thread's current values go in as the third argument. The thread is updated
			// before the file write, so it keeps the new values even if saving fails.
			Properties p = (Properties)cmd.sIO;

			// setting the new timeout value for polling thread
			mdsServer.getPollThread().nTimeOut = MDSAppServer.getIntProperty(p, "PollTimeout", mdsServer.getPollThread().nTimeOut);
			mdsServer.getPollThread().nSleepPrd = MDSAppServer.getLongProperty(p, "KeepAlivePollInterval", mdsServer.getPollThread().nSleepPrd);
			
			FileOutputStream fout = new FileOutputStream(System.getProperty("user.dir")+File.separator+MDSConstants.sServerPropertiesFile);
			// sMessage becomes the comment line that Properties.store writes at the top of the
			// file.
			p.store(fout, cmd.sMessage);
			fout.close();
		    cmd.nReturnID = 1;
		    cmd.sIO = null;
		    cmd.sMessage = null;
		    mdsServer.writeObjectToStream(o1, cmd, true);
		}
		catch (IOException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
			mdsServer.setResponseAttributes(cmd, -2, e.getMessage(), o1, true);
		}
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

	/**
	 * Returns the names of the gif, jpg and jpeg files in the image directory, or in the icon
	 * directory when the sub-command is 1. A missing directory gives status 0 with a message.
	 */
	public void getFileList(MDSCommandAttributes cmd, InetAddress inetClientAddr, int nClientPort)
	{
	    ByteArrayOutputStream out;
	    ObjectOutputStream o1 = null;
	    out = null;
	    
	    String subdir = MDSConstants.sImageDir;
	    String msgText = "Image";

	    // Any sub-command other than 1 selects the image directory.
	    if (cmd.nSubCommand == 1) {
	        subdir = MDSConstants.sIconDir;
	        msgText = "Icon";
	    }
	    
		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);

			// Get the name of all image files on the server (on file directory, not DB)
		    File fImgDir = new File(System.getProperty("user.dir")+subdir);
		    // subdir is appended to the working directory with no separator added.
		    if (fImgDir.exists()) {
			    // File.list returns null when the path exists but is not a directory, and that
			    // null is what reaches the client.
			    String sImgFilenames[] = fImgDir.list(new ImageFilenameFilter());
			    
			    cmd.nReturnID = 1;
			    cmd.sIO = sImgFilenames;
			}
		    else {
		        cmd.sMessage = msgText + " file directory does not exist on the server";
		        cmd.nReturnID = 0;
		        cmd.sIO = null;
		    }

		    mdsServer.writeObjectToStream(o1, cmd, true);
		}
		catch (IOException e)
		{
		    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
		    mdsServer.setResponseAttributes(cmd, -2, e.getMessage(), o1, true);
		}
		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

	// gif, jpg and jpeg files allowed
	class ImageFilenameFilter implements FilenameFilter {
	    /**
	     * The comparison is exact against these lowercase strings, but getExtension lowercases
	     * first, so "Logo.JPG" is accepted.
	     */
	    String sFileTypes[] = {"gif", "jpg", "jpeg"};
	    
	    /**
	     * Returns the lowercased text after the last dot, or null when there is no dot, the dot is
	     * the first character (".gif") or the name ends with a dot ("a."). "map.v2.png" gives
	     * "png".
	     */
	    String getExtension(String s) {
		    String ext = null;
		    int i = s.lastIndexOf('.');

		    // i > 0 rejects names that start with a dot, and i < length - 1 rejects a trailing
		    // dot.
		    if (i>0 &&  i<s.length()-1) {
		        ext = s.substring(i+1).toLowerCase();
	        }
		    return ext;
		}
		
	    /**
	     * Accepts only names whose extension is one of sFileTypes; a null extension is rejected.
	     */
	    public boolean accept(File dir, String sFilename) {
	        String extension = getExtension(sFilename);
		    if (extension != null) {
		        for (int i=0; i<sFileTypes.length; i++) {
		            if (extension.equals(sFileTypes[i])) {
        	            return true;
		            }
		        }
		    }
    	    return false;
        }
	}
	
	/**
	 * Returns one image or icon file as an ImageIcon in sIO. The file name comes from sMessage,
	 * and the sub-command picks the directory as in getFileList.
	 */
	public void getFile(MDSCommandAttributes cmd, InetAddress inetClientAddr, int nClientPort)
	{
	    ByteArrayOutputStream out;
	    ObjectOutputStream o1 = null;
	    out = null;

	    String subdir = MDSConstants.sImageDir;
	    String msgText = "Image";

	    if (cmd.nSubCommand == 1) {
	        subdir = MDSConstants.sIconDir;
	        msgText = "Icon";
	    }
	    
		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);

			String sDirName = System.getProperty("user.dir")+subdir;
			// The requested name is joined to the directory as given, so it may contain further
			// path parts.
			String sFilename = sDirName+File.separator+cmd.sMessage;
			
			File fImgFile = new File(sFilename);
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Getting file " + fImgFile.getCanonicalPath());
			
			// The canonical path must lie inside the canonical directory path plus a separator. A
			// name such as "../x.gif" that resolves elsewhere is reported as not found, like a
			// missing file.
			if (fImgFile.exists() && fImgFile.getCanonicalPath().startsWith(new File(sDirName).getCanonicalPath() + File.separator)) {
			    ImageIcon img = new ImageIcon(sFilename);
			    
			    cmd.nReturnID = 1;
			    cmd.sIO = img;
			}
		    else {
		        cmd.sMessage = msgText + " file '" + cmd.sMessage + "' was not found in the server directory " + sDirName;
		        cmd.nReturnID = 0;
		        cmd.sIO = null;
		    }

		    mdsServer.writeObjectToStream(o1, cmd, true);
		}
		catch (IOException e)
		{
		    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
		    mdsServer.setResponseAttributes(cmd, -2, e.getMessage(), o1, true);
		}

		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

	/**
	 * Always reads the icon directory. The response holds the command object with every matching
	 * file name in sIO, followed by at most five ImageIcon objects in file-list order, then the
	 * stream is flushed and closed. When the directory is missing, only the command object is
	 * sent.
	 */
	public void getImageList(MDSCommandAttributes cmd, InetAddress inetClientAddr, int nClientPort)
	{
	    ByteArrayOutputStream out;
	    ObjectOutputStream o1 = null;
	    out = null;

	    String subdir = MDSConstants.sIconDir;
	    String msgText = "Icon";

		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);

			// Get the name of all image files on the server (on file directory, not DB)
		    String sDirName = System.getProperty("user.dir")+subdir;
			File fImgDir = new File(sDirName);
			
			ImageIcon img[] = null;
			if (!fImgDir.exists()) {
			    cmd.sMessage = msgText + " file directory does not exist on the NETview server";
			    cmd.nReturnID = 0;
			    cmd.sIO = null;
			}
			else {
			    // The same extension filter as getFileList.
			    String sImgFilenames[] = fImgDir.list(new ImageFilenameFilter());

			    cmd.nReturnID = 1;
			    img = new ImageIcon[sImgFilenames.length];
				int nFiles = 0; // keep track of icon files that can be loaded
			  		

				// A file that no longer exists, or whose load throws, leaves a null in its slot,
				// and that null is later written in its position.
				for (int i=0; i<sImgFilenames.length ; i++)
				{
				    img[i] = null;
					String sFilename = sDirName+File.separator+sImgFilenames[i];
					File fImgFile = new File(sFilename);

					if (fImgFile.exists())
					{
						try
						{
	  						img[i] = new ImageIcon(sFilename);
						}
						catch (Exception imgE)
						{
							MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR, "Image load exception, file "+sFilename+" -- "+imgE.getMessage());
	  					}
					}
				    // nFiles counts every icon that loaded, not only the five that are sent.
				    if (img[i]!=null)
				    	nFiles++;
				}					
				
				// At least one loadable icon gives status 1. Otherwise the warning tells an empty
				// directory apart from files that failed to load.
				if (nFiles > 0)
				{
				    cmd.nReturnID = 1;
				}
				else
				{
				    cmd.nReturnID = 0;
				    if (sImgFilenames.length == 0)
				    	cmd.sMessage = "WARNING: no custom icon files were found in NETview server directory '" + sDirName +"'";
				    else
				    	cmd.sMessage = "WARNING: there were problems reading some icon files in NETview server directory '" + sDirName +"'";
				}
				cmd.sIO = sImgFilenames;
		    }

		    // Written with the flag false so the icons can follow on the same stream; the flush
		    // and close at the end complete it.
		    mdsServer.writeObjectToStream(o1, cmd, false);
			if (img != null && img.length > 0)
			{
		    	// send at most the first 5 icons
		    	for (int i=0; i < Math.min(5, img.length); i++)
		    	{
					mdsServer.writeObjectToStream(o1, img[i], false);
					// The count includes the command object, so the first icon logs 2.
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Number of objects in stream is "+(i+2));
				}
			}
			o1.flush();
			o1.close();
		}
		catch (IOException e)
		{
		    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error retrieving icon files: " + e.getMessage());
		    mdsServer.setResponseAttributes(cmd, -2, e.getMessage(), o1, true);
		}

		mdsServer.sendResponse (out, inetClientAddr, nClientPort);
	}

	/**
	 * Sends the full nvVersion string, without the pruning that checkVersions applies.
	 */
	public void getSvrVersion(MDSCommandAttributes cmd, DatagramPacket packet)
	{
	    cmd.sIO = MDSConstants.nvVersion;
        sendResponse(cmd, packet);
	}

	/**
	 * Serializes the command object and sends it to the address and port the request packet came
	 * from. An IOException is only logged, so no response is sent.
	 */
	public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet)
	{
	    ByteArrayOutputStream out = null;
		ObjectOutputStream o1 = null;

		try
		{
		    out = new ByteArrayOutputStream();
		    o1 = new ObjectOutputStream(out);
			mdsServer.writeObjectToStream(o1, Obj, true);
		    mdsServer.sendResponse(out, packet.getAddress(), packet.getPort());
		}
		catch(IOException e)
		{
		    MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Group map lists are stored as semicolon-delimited text. Each group whose list contains
	 * ";id;" has that id removed and the group row updated. Returns the status of the last update,
	 * or -2 if reading the groups failed.
	 */
	private int deleteMapFromUsergroups(long lMapId) {
	    MDSCommandAttributes obj = new MDSCommandAttributes();
	    
	    
	    // SELECT
        String s = "select UsergroupName, MapIDs FROM [Usergroups]";
        // get all map ids associated with the usergroups
        mdsDbManagerTopology.executeQuery(obj, s, false);

        // read usergroup records
        ResultSet rs = (ResultSet) obj.sIO;

        // The two vectors are filled in step, so index i of each belongs to the same group.
        Vector vGroups = new Vector();
        Vector vMapIDs = new Vector();
        
        try {
            while (rs.next()) {
                vGroups.add(rs.getString(1));
                vMapIDs.add(rs.getString(2));
            }
            
        } catch (SQLException e) {
            obj.nReturnID = -2;
        }
        
        mdsDbManagerTopology.closeResultSet(rs);

        String[] saGroups = new String[vGroups.size()];
        String[] saMapIDs = new String[vMapIDs.size()];
        
        vGroups.toArray(saGroups);
        vMapIDs.toArray(saMapIDs);

        // search for Map ID in usergroups
        for (int i=0; i<saGroups.length; i++) {
            // An id is found only when semicolons surround it, and only its first occurrence in
            // each list is removed.
            int location = saMapIDs[i].indexOf(";"+lMapId+";");
            
            if (location != -1) {
                // UPDATE Usergroup
                String sMapId = Long.toString(lMapId);
                // For ";3;7;12;" and id 7, location is 2. The prefix ";3" is joined to the text
                // from index 4, ";12;", giving ";3;12;".
                String newStr = saMapIDs[i].substring(0, location);
                newStr += saMapIDs[i].substring(location + sMapId.length()+1);
                
                s = "update [Usergroups] SET MapIDs = '" + escapeSql(newStr) + "' WHERE UsergroupName = '" + escapeSql(saGroups[i]) + "'";
                obj.nDbError = -1;
                obj.nCommandID = MDSConstants.nMODIFY;
                mdsDbManagerTopology.executeQuery(obj, s, true);
            }
        }
	    
	    // Holds -2 after a read error, otherwise whatever the last update left, or its initial
	    // value when no group held the id.
	    return obj.nReturnID;
	}
	
	// Doubles single quotes so that the value can be placed inside a quoted SQL string literal
	private static String escapeSql(Object value) {
	    // Doubles each single quote, so "it's" becomes "it''s". A null value becomes the text
	    // "null".
	    return String.valueOf(value).replace("'", "''");
	}
	
	// The SQL literal of a Yes/No (true/false) value
	private static String sqlBoolean(Object value) {
	    // "no" or "false" in any case, or exactly "0", gives MDSConstants.sqlNo; anything else,
	    // including null, gives sqlYes.
	    return String.valueOf(value).equalsIgnoreCase("no") || String.valueOf(value).equalsIgnoreCase("false") || String.valueOf(value).equals("0") ? MDSConstants.sqlNo : MDSConstants.sqlYes;
	}
	
    /*
	 * Creates new entry or updates an existing one
	 */
    public void modEmailAlertConfig(MDSCommandAttributes obj, DatagramPacket packet) {
        // The vector holds eight values in column order. Sub-command 0 inserts a row; any other
        // value updates the row whose Alert_Description equals the first value, which is also the
        // value written back, so an update cannot rename the alert. The vector is echoed back in
        // sIO.
        Vector data = (Vector) obj.sIO;

        
        System.out.println(obj.nSubCommand);
        String sQuery = "";
        // Only exactly 0 inserts.
        if (obj.nSubCommand == 0){
            sQuery = "insert INTO Email_Details (Alert_Description, To_Address, From_Address, Subject, SMTP_Server, Authenticate, Username, Password) VALUES ('"
            + escapeSql(data.get(0)) + "','"
            + escapeSql(data.get(1)) + "','"
            + escapeSql(data.get(2)) + "','"
            + escapeSql(data.get(3)) + "','"
            + escapeSql(data.get(4)) + "','"
            + escapeSql(data.get(5)) + "','"
            + escapeSql(data.get(6)) + "','"
            + escapeSql(data.get(7)) +"')"
            ; 
        }
        else {
            sQuery = "update Email_Details SET Alert_Description = '" + escapeSql(data.get(0))
            + "', To_Address = '" + escapeSql(data.get(1))
            + "', From_Address = '" + escapeSql(data.get(2))
            + "', Subject = '" + escapeSql(data.get(3))
            + "', SMTP_Server = '" + escapeSql(data.get(4))
            + "', Authenticate = '" + escapeSql(data.get(5))
            + "', Username = '" + escapeSql(data.get(6))
            + "', Password = '" + escapeSql(data.get(7)) + "'"
            + " WHERE Alert_Description = '" + escapeSql(data.get(0)) + "'"
            ;
        }
        
        
        obj.nDbError = -1;
        obj.nCommandID = MDSConstants.nMODIFY;
        obj.nReturnID = 1;
        // The status is preset to 1 and may be overwritten by executeQuery, and the response
        // carries whatever it leaves.
        mdsDbManagerTopology.executeQuery(obj, sQuery, true);
        
        obj.sIO = data;
        sendResponse(obj, packet);
  	}
  	
    /*
	 * Creates new entry or updates an existing one
	 */
    public void modSoundAlertConfig(MDSCommandAttributes obj, DatagramPacket packet) {
        // Same insert-or-update pattern over four values. No_Times_To_Play is written as a quoted
        // string.
        Vector data = (Vector) obj.sIO;
        
        System.out.println(obj.nSubCommand);
        String sQuery = "";
        if (obj.nSubCommand == 0){
            sQuery = "insert INTO Sound_Details (Alert_Description, Sound_Description, No_Times_To_Play, Sound_Filename) VALUES ('"
            + escapeSql(data.get(0)) + "','"
            + escapeSql(data.get(1)) + "','"
            + escapeSql(data.get(2)) + "','"
            + escapeSql(data.get(3)) + "')"
            ; 
        }
        else {
            sQuery = "update Sound_Details SET Alert_Description = '" + escapeSql(data.get(0))
            + "', Sound_Description = '" + escapeSql(data.get(1))
            + "', No_Times_To_Play = '" + escapeSql(data.get(2))
            + "', Sound_Filename = '" + escapeSql(data.get(3)) + "'"
            + " WHERE Alert_Description = '" + escapeSql(data.get(0)) + "'"
            ;
        }
        
        
        
        obj.nDbError = -1;
        obj.nReturnID = 1;
        obj.nCommandID = MDSConstants.nMODIFY;
        mdsDbManagerTopology.executeQuery(obj, sQuery, true);
        
        obj.sIO = data;
        sendResponse(obj, packet);
  	}
  	
  	/**
  	 * Returns the module names known to the server's trap listener, with status 1.
  	 */
  	public void getEnterprises(MDSCommandAttributes obj, DatagramPacket packet) {
  	    String[] retVal = mdsServer.trapListener.mibs.getAllModulesString();
  	    obj.sIO = retVal;
  	    obj.nReturnID = 1;
  	    
  	    sendResponse(obj, packet);
  	}
  	
  	public void getTrapList(MDSCommandAttributes obj, DatagramPacket packet) {
  	    // The module name is carried in the sUser field of the request.
  	    String[] retVal = mdsServer.trapListener.mibs.getTrapsInModuleString(obj.sUser);
  	    obj.sIO = retVal;
  	    obj.nReturnID = 1;
  	    
  	    sendResponse(obj, packet);
  	}
  	
  	/*
	 * Creates new entry or updates an existing one
	 */
    public void modAlertConfig(MDSCommandAttributes obj, DatagramPacket packet) {
        // Eight String values in column order; any other type fails these casts. Sound and Email
        // go through sqlBoolean and are written unquoted. After the database write and the
        // response, the in-memory alert with this description is replaced.
        Vector data = (Vector) obj.sIO;
        System.out.println(obj.nSubCommand);
        
        String desc = (String) data.get(0);
        String source = (String) data.get(1);
        String generic = (String) data.get(2);
        String ent = (String) data.get(3);
        String trap = (String) data.get(4);
        String match = (String) data.get(5);
        String sound = (String) data.get(6);
        String email = (String) data.get(7);
        
        
        String sQuery = "";
        // Sub-command 0 inserts; any other value updates the row matched by the description.
        if (obj.nSubCommand == 0){
            sQuery = "insert INTO [Alert_Configuration] (Alert_Description, Source_IPAddr, Generic, Enterprise, Traps, Varbinds_Match, Sound, Email) VALUES ('"
            + escapeSql(desc) + "','"
            + escapeSql(source) + "','"
            + escapeSql(generic) + "','"
            + escapeSql(ent) + "','"
            + escapeSql(trap) + "','"
            + escapeSql(match) + "',"
            + sqlBoolean(sound) + ", "
            + sqlBoolean(email) + ")"
            ; 
        }
        else {
            sQuery = "update [Alert_Configuration] SET Alert_Description = '" + escapeSql(desc)
            + "', Source_IPAddr = '" + escapeSql(source)
            + "', Generic = '" + escapeSql(generic)
            + "', Enterprise = '" + escapeSql(ent)
            + "', Traps = '" + escapeSql(trap)
            + "', Varbinds_Match = '" + escapeSql(match)
            + "', Sound = " + sqlBoolean(sound)
            + ", Email = " + sqlBoolean(email)
            + " WHERE Alert_Description = '" + escapeSql(desc) + "'"
            ;
        }
        System.out.println(sQuery);
        
        obj.nDbError = -1;
        obj.nReturnID = 1;
        obj.nCommandID = MDSConstants.nMODIFY;
        mdsDbManagerTopology.executeQuery(obj, sQuery, true);
        
        obj.sIO = data;
        sendResponse(obj, packet);
        
        boolean bsound;
        // The in-memory flag is false only for "no" in any case; every other value sets it.
        if (sound.equalsIgnoreCase("no")) {
        	bsound = false;
		}
        else { 
        	bsound = true;
        }
        boolean bemail;
        if (email.equalsIgnoreCase("no")) {
        	bemail = false;
		}
        else { 
        	bemail = true;
        }
        
        // A non-numeric generic value throws NumberFormatException here, after the response was
        // sent and before the in-memory alert changes.
        int nGen = Integer.parseInt(generic);
        
        // modifies current settings
        mdsServer.clientManager.alerts.removeAlert(desc);
        // The old entry is removed first, so an update replaces the alert held under this
        // description.
        mdsServer.clientManager.alerts.addAlert(desc, source, nGen, ent, trap, match, bsound, bemail);
  	}
  	
  	/*
  	 * Creates new entry or updates an existing one
  	 */
    public void modAlertMaster(MDSCommandAttributes obj, DatagramPacket packet) {
        // Three values: the description, then the Sound and Email flags, which go through
        // sqlBoolean. Sub-command 0 inserts; any other value updates by description.
        Vector data = (Vector) obj.sIO;
        
        System.out.println(obj.nSubCommand);
        String sQuery = "";
        if (obj.nSubCommand == 0){
            sQuery = "insert INTO [Alert_Master_Details] (Alert_Description, Sound, Email) VALUES ('"
            + escapeSql(data.get(0)) + "',"
            + sqlBoolean(data.get(1)) + ", "
            + sqlBoolean(data.get(2)) + ")"
            ; 
        }
        else {
            sQuery = "update [Alert_Master_Details] SET Alert_Description = '" + escapeSql(data.get(0))
            + "', Sound = " + sqlBoolean(data.get(1))
            + ", Email = " + sqlBoolean(data.get(2))
            + " WHERE Alert_Description = '" + escapeSql(data.get(0)) + "'"
            ;
        }
        
        System.out.println(sQuery);
        
        obj.nDbError = -1;
        obj.nReturnID = 1;
        obj.nCommandID = MDSConstants.nMODIFY;
        mdsDbManagerTopology.executeQuery(obj, sQuery, true);
        
        obj.sIO = data;
        sendResponse(obj, packet);
  	}
  	
    /**
     * Deletes the sound row whose description is the first vector value and echoes the vector
     * back.
     */
    public void deleteRowSoundDetails(MDSCommandAttributes obj, DatagramPacket packet) {
  	    Vector data = (Vector)obj.sIO;
  	    
  	    String sQuery = "delete FROM [Sound_Details] WHERE Alert_Description = ('"
  	        + escapeSql(data.get(0)) + "')"
  	        ;
  	    
  	    obj.nDbError = -1;
  	    obj.nReturnID = 1;
  	    obj.nCommandID = MDSConstants.nMODIFY;
  	    mdsDbManagerTopology.executeQuery(obj, sQuery, true);
  	    
  	    obj.sIO = data;
	    sendResponse(obj, packet);
	}
	
	public void deleteRowEmailDetails(MDSCommandAttributes obj, DatagramPacket packet) {
  	    Vector data = (Vector)obj.sIO;
  	    
  	    String sQuery = "delete FROM [Email_Details] WHERE Alert_Description = ('"
  	        + escapeSql(data.get(0)) + "')"
  	        ;
  	    
  	    obj.nDbError = -1;
  	    obj.nReturnID = 1;
  	    obj.nCommandID = MDSConstants.nMODIFY;
  	    mdsDbManagerTopology.executeQuery(obj, sQuery, true);
  	    
  	    obj.sIO = data;
	    sendResponse(obj, packet);
	}
	
	/**
	 * Deletes the master row and then the configuration row for the same description, each with
	 * the status preset to 1. The response carries what the second delete leaves, and afterwards
	 * the in-memory alert is removed.
	 */
	public void deleteRowAlertMaster(MDSCommandAttributes obj, DatagramPacket packet) {
  	    Vector data = (Vector)obj.sIO;
  	    
  	    String sQuery = "delete FROM [Alert_Master_Details] WHERE Alert_Description = ('"
  	        + escapeSql(data.get(0)) + "')"
  	        ;
  	    
  	    obj.nDbError = -1;
  	    obj.nReturnID = 1;
  	    obj.nCommandID = MDSConstants.nMODIFY;
  	    mdsDbManagerTopology.executeQuery(obj, sQuery, true);
  	    
  	    // The second delete reuses the same command object, so its fields are reset first.
  	    sQuery = "delete FROM [Alert_Configuration] WHERE Alert_Description = ('"
  	    	+ escapeSql(data.get(0)) + "')"
  	    	;
  	    
  	    obj.nDbError = -1;
	    obj.nReturnID = 1;
	    obj.nCommandID = MDSConstants.nMODIFY;
	    mdsDbManagerTopology.executeQuery(obj, sQuery, true);
	    
  	    sendResponse(obj, packet);
  	    
  	    // Runs after the response is sent, whatever the two deletes reported.
  	    mdsServer.clientManager.alerts.removeAlert((String)data.get(0));
	}
  	
  	/**
  	 * The description arrives in sUser. Each matching row adds columns 2 to 9, eight strings, with
  	 * column 1 skipped; several matching rows are simply concatenated.
  	 */
  	public void getAlertEmailDetails(MDSCommandAttributes obj, DatagramPacket packet) {
  	    String desc = null;
    	desc = obj.sUser;
    	
        String sQuery = "SELECT * FROM [Email_Details] WHERE Alert_Description = '" + escapeSql(desc) + "'";
    	obj.sIO = null;

        mdsDbManagerTopology.executeQuery(obj, sQuery, false);
        ResultSet rs = (ResultSet) obj.sIO;
        Vector retVal = new Vector();
        try {
            while (rs.next()) {
                retVal.addElement( rs.getString(2) );
                retVal.addElement( rs.getString(3) );
                retVal.addElement( rs.getString(4) );
                retVal.addElement( rs.getString(5) );
                retVal.addElement( rs.getString(6) );
                retVal.addElement( rs.getString(7) );
                retVal.addElement( rs.getString(8) );
                retVal.addElement( rs.getString(9) );
            }
        } catch (SQLException e) {
            obj.nReturnID = -2;
        }
        mdsDbManagerTopology.closeResultSet(rs);
        obj.sIO = retVal;
	    sendResponse(obj, packet);
	}
	
	/**
	 * The description arrives in sUser; each row adds columns 1 to 4 as strings.
	 */
	public void getAlertSoundDetails(MDSCommandAttributes obj, DatagramPacket packet) {
  	    String desc = null;
    	desc = obj.sUser;
    	
        String sQuery = "SELECT * FROM [Sound_Details] WHERE Alert_Description = '" + escapeSql(desc) + "'";
    	obj.sIO = null;

        mdsDbManagerTopology.executeQuery(obj, sQuery, false);
        ResultSet rs = (ResultSet) obj.sIO;
        Vector retVal = new Vector();
        try {
            while (rs.next()) {
                retVal.addElement( rs.getString(1) );
                retVal.addElement( rs.getString(2) );
                // Column 3 is read as an int and turned into text, so a stored 3 becomes "3" and
                // an SQL NULL becomes "0".
                retVal.addElement( "" + rs.getInt(3) );
                retVal.addElement( rs.getString(4) );
            }
        } catch (SQLException e) {
            obj.nReturnID = -2;
        }
        mdsDbManagerTopology.closeResultSet(rs);
        obj.sIO = retVal;
	    sendResponse(obj, packet);
	}
  	
	/**
	 * Returns three values per alert: the description, then Sound and Email as "Yes" or "No".
	 */
	public void getAlertMaster(MDSCommandAttributes obj, DatagramPacket packet) {
	    String sUser = obj.sUser;
	    String sQuery = "SELECT Alert_Description, Sound, Email FROM [Alert_Master_Details]";
    	obj.sIO = null;

        mdsDbManagerTopology.executeQuery(obj, sQuery, false);
        ResultSet rs = (ResultSet) obj.sIO;
        Vector retVal = new Vector();
        try {
            while (rs.next()) {
                retVal.addElement( rs.getString(1) );
                // getBoolean reads SQL NULL as false, so a NULL flag is reported as "No".
                boolean temp = rs.getBoolean(2);
                if (temp) {
                    retVal.addElement( "Yes" );
                } else {
                    retVal.addElement( "No" );
                }
                temp = rs.getBoolean(3);
                if (temp) {
                    retVal.addElement( "Yes" );
                } else {
                    retVal.addElement( "No" );
                }
            }
        } catch (SQLException e) {
            obj.nReturnID = -2;
        }
        mdsDbManagerTopology.closeResultSet(rs);
        obj.sIO = retVal;
	    sendResponse(obj, packet);
  	}
  	
  	/**
  	 * The description comes from the first element of the vector in sIO; each matching row adds
  	 * all eight columns as strings.
  	 */
  	public void getAlertConfig(MDSCommandAttributes obj, DatagramPacket packet) {
	    String sUser = obj.sUser;
	    Vector data = (Vector) obj.sIO;
	    // Only the description selects the row, quoted through escapeSql.
	    String sQuery = "SELECT Alert_Description, Source_IPAddr, Generic, Enterprise, Traps, Varbinds_Match, Sound, Email FROM [Alert_Configuration] WHERE "
	    	+ "Alert_Description = ('" + escapeSql(data.get(0)) + "')"
	    	;
    	obj.sIO = null;

        mdsDbManagerTopology.executeQuery(obj, sQuery, false);
        ResultSet rs = (ResultSet) obj.sIO;
        Vector retVal = new Vector();
        try {
            while (rs.next()) {
                retVal.addElement( rs.getString(1) );
                retVal.addElement( rs.getString(2) );
                retVal.addElement( rs.getString(3) );
                retVal.addElement( rs.getString(4) );
                retVal.addElement( rs.getString(5) );
                retVal.addElement( rs.getString(6) );
                retVal.addElement( rs.getString(7) );
                retVal.addElement( rs.getString(8) );
            }
        } catch (SQLException e) {
            obj.nReturnID = -2;
        }
        mdsDbManagerTopology.closeResultSet(rs);
        obj.sIO = retVal;
	    sendResponse(obj, packet);
	}

  	/**
  	 * Expects a String array in sIO: the begin time, and optionally an end time. The trap history
  	 * for that range is read by readTrapHistory into the command object and sent back.
  	 */
  	public void getTrapHistory(MDSCommandAttributes obj, DatagramPacket packet)
  	{
  	    String beginTime = null;
  	    String endTime = "NOW";
  	    
  	    try 
  	    {
      	    String dates[] = (String[])obj.sIO;
      	    beginTime = dates[0];
      	    // The end time replaces "NOW" only when a second entry exists, is not null and is
      	    // longer than seven characters; a shorter value such as "today" is ignored.
      	    if (dates.length >= 2 && dates[1] != null && dates[1].length() > 7)
  	            endTime = dates[1];
  	    }
  	    catch (Exception E)
  	    {
  	        // A null sIO, a non-array value or an empty array lands here and gets a -3 response.
  	        obj.nReturnID = -3;
  	        obj.sMessage = "MDS Client parameter error: Begin or End date not present.";
  	        sendResponse(obj, packet);
  		    return;
  	    }
  	    
        // The range is passed with sUser, and readTrapHistory writes its results into obj before
        // the response is sent.
        mdsDbManagerTopology.readTrapHistory(beginTime, endTime, obj.sUser, obj);
	    sendResponse(obj, packet);
  	}
  	
}
