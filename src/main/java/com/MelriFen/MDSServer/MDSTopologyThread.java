/*
 * Serves the topology requests of the network-map client, one UDP datagram at a time: the datagram
 * holds a serialized MDSCommandAttributes, and its nCommandID chooses a handler. Each handler
 * reads or changes the Map, MapElement, Connection, Equipment, user and Usergroups tables through
 * one shared MDSSVRDbManager, or reads the server's properties and image files. It then writes its
 * reply into an ObjectOutputStream over a ByteArrayOutputStream and sends it back to the packet's
 * address and port. Requests and replies share the one attributes object: the caller sets sIO, and
 * each database call replaces sIO with its result and sets nReturnID, which the code reads as
 * success only when it equals 1. The constructor opens the database manager and checks versions
 * before any request can be handled.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSHierarchyNode;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSNetConnection;
import com.MelriFen.MDS.MDSNetworkNode;

import java.io.ByteArrayInputStream;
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
 * Topology request handler run on its own server thread; every handler below builds and sends its
 * own reply, so the dispatcher never writes to the client itself.
 */
public class MDSTopologyThread extends MDSServerThread {
	private ThreadGroup tgTopology;
	private String sTopology = "Topology Server";
	/**
	 * Data source name taken from the server at construction; saveMap passes it to executeBatch so
	 * the collected queries run against the same database.
	 */
	private String dbString;
	/**
	 * The one database manager used by every handler on this thread, created in the constructor
	 * and never replaced.
	 */
	private MDSSVRDbManager mdsDbManagerTopology;
	/**
	 * Copied once when the class loads; a value above zero makes getSubMapHierarchy print its
	 * equipment query and its length.
	 */
	static int nDebugLevel=MDSAppServer.nDebugLevel;
	
	/**
	 * The database manager has to exist before loadUserTable and checkVersions run, because
	 * checkVersions queries through it; a version mismatch opens a modal dialog, so construction
	 * waits until someone closes it.
	 */
	public MDSTopologyThread(ThreadGroup tg, String sName, int nPort, int nTimeOut, MDSServer mdsSvr) {
		super(tg,sName,nPort,nTimeOut,mdsSvr);
		tgTopology = new ThreadGroup("Topology");
		dbString = mdsSvr.getDataSource();
		mdsDbManagerTopology = new MDSSVRDbManager(mdsSvr, dbString);
		mdsDbManagerTopology.loadUserTable();
		checkVersions();  
	}
	
	//make sure db version matches server version
	//if db is greater or less than server, warn but continue
	private void checkVersions() {
		// Only major.minor is compared: the server literal "3.4.4" is cut at its last dot to "3.4"
		// and parsed as 3.4f. A database value of "3.4" shows nothing, "3.5" warns that the server
		// needs upgrading, and "3.3" (or the fallback "0") warns that the database does.
		String sDbVersion = getDbVersion();
		String sSvrVersion="3.4.4";
		float fDbVersion = Float.valueOf(sDbVersion).floatValue();
		sSvrVersion=sSvrVersion.substring(0,sSvrVersion.lastIndexOf("."));
		float fSvrVersion = Float.valueOf(sSvrVersion).floatValue();
		if (fDbVersion > fSvrVersion) {
			showMessage("MDS NETview Server needs to be upgraded to version "+fDbVersion+"; You may experience problems","Warning",JOptionPane.ERROR_MESSAGE);
		}
		if (fDbVersion < fSvrVersion) {
			showMessage("MDS NETview Database needs to be upgraded to version "+fSvrVersion+"; You may experience problems","Warning",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds a throwaway parent frame only to host the dialog; setModal(true) makes show() block
	 * the calling thread until the dialog is closed, and then the dialog and the frame are both
	 * disposed.
	 */
	private void showMessage(String sMsg, String sTitle, int nStyle) {
		JFrame frame = new JFrame(); 
		JOptionPane pane = new JOptionPane(sMsg,nStyle);
		JDialog err = pane.createDialog(frame, sTitle);
		err.setModal(true);
		err.show(); 
		err.dispose();
		frame.dispose();
		frame = null;
	}

	/**
	 * Reads the single DbVersion row from Global. With no row, next() returns false and getString
	 * throws, the catch keeps "0", and checkVersions then asks for a database upgrade; the -2
	 * stays on this local object and is reported nowhere else.
	 */
	private String getDbVersion() {
		//read db version
		String sQuery="SELECT PropertyValue FROM Global WHERE PropertyName = 'DbVersion'";
		MDSCommandAttributes obj=new MDSCommandAttributes();
		String sDbVersion="0"; //no DbVersion row: taken as older than the server
		mdsDbManagerTopology.executeQuery(obj, sQuery, false);
		ResultSet set = (ResultSet)obj.sIO;
		try {
			set.next();
			sDbVersion=set.getString(1);
		} catch (Exception sqle) { obj.nReturnID=-2; }//an error reported in ret code
		// The result set is closed whether or not reading it worked.
		mdsDbManagerTopology.closeResultSet(set);
		return(sDbVersion);
	}
	
	/**
	 * Deserializes the first object of the datagram as the command and calls the matching handler,
	 * each of which sends its own reply; an unknown command id is passed to mdsServer.failed so
	 * the client still gets an answer.
	 */
	public void processCommandRequestSingleThreaded(DatagramPacket packet) {	
		ObjectInputStream objinstream;
		MDSCommandAttributes Obj;
		byte[] b = packet.getData();
		try {
			ByteArrayInputStream istream = new ByteArrayInputStream(b);
			objinstream = new ObjectInputStream(istream); //set up object input stream
			// The filter is set before the first readObject and stays on the stream, so it also
			// applies to the extra objects that saveMap reads from this same stream.
			objinstream.setObjectInputFilter(MDSConstants.commandFilter);
			Obj = (MDSCommandAttributes)objinstream.readObject();
			switch (Obj.nCommandID) {
				case MDSConstants.LOADMAP:
					loadMap(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.SAVEMAP:
					// Unlike the other handlers, saveMap gets the open input stream, because a
					// save packet carries further map objects after the command object.
					saveMap(Obj,objinstream,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.CONNECTIONIDFROMDB:
					getConnectionFromDatabase(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.LOADMAPLIST:
					getAllMaps(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.EQUIPMENTFROMDB:
					getEquipmentNodeFromDatabase(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.LOADMAPFORUSER:
					loadDefaultMapForUser(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.CREATEMAP:
					createMapForUser(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.DELETEMAP:
					deleteMapForUser(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.cmdGetHierarchy:
					getSubMapHierarchy(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.cmdGetProperties:
					getProperties(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.cmdSaveProperties:
					saveProperties(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.CREATEDUMMY:
					createNewDummyMapElement(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.cmdGetFileList:
					getFileList(Obj,packet.getAddress(),packet.getPort());
					break;
				case MDSConstants.cmdGetFile:
					getFile(Obj,packet.getAddress(),packet.getPort());
					break;
				
		       // This handler gets the whole packet and answers through this class's own
		       // sendResponse overload instead of address and port.
		       case MDSConstants.getSvrVersion:
		       	getSvrVersion(Obj,packet);
		       	break;
		       default:
				mdsServer.failed(Obj,packet.getAddress(),packet.getPort());
	
			}
			// The streams are closed only on the normal path; when an exception is caught below,
			// only its message is printed and no reply is sent.
			objinstream.close();
			istream.close();

		} catch (ClassNotFoundException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * sIO must hold the map id as a Long; a negative id gets return code -3 with a message, and
	 * any other id is loaded and streamed by getMapFromId.
	 */
	public void loadMap(MDSCommandAttributes Obj,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null;
		try {
			String sUser="";
			String sPassword="";
			long lMapId=-1;
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			sUser = Obj.sUser;
			sPassword = Obj.sPassword;
			lMapId = ((Long) Obj.sIO).longValue();
			if (lMapId < 0) {
				mdsServer.setResponseAttributes(Obj,-3,"MapID must be >0",objoutstream,true);
			} else {
				getMapFromId(Obj,lMapId,objoutstream);
			}
		}  catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(Obj,-2,e.getMessage(),objoutstream,true);
		}
		// Sent on every path, so the client gets either the map, the -3 answer or the -2 from an
		// IOException.
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}
	
	/**
	 * Streams one map to the client: the Map row first through readMap, then its MapElement rows
	 * through readNetwork, all on objStream. nSubCommand and, for LOADMAPFORUSER, the double-click
	 * action carried in nDbError are saved first, because the queries reuse obj; nDbError is
	 * written back before readMap sees obj.
	 */
	public void getMapFromId(MDSCommandAttributes obj,long lMapId,ObjectOutputStream objStream) throws IOException {
		long nMapCommand=obj.nSubCommand; //save the sub-command type
		int nDoubleClickAction=-1;
		Vector v;
		ResultSet result;
		String dbQuery;
		int nCommandID=obj.nCommandID;
		if (nCommandID == MDSConstants.LOADMAPFORUSER)
			nDoubleClickAction=obj.nDbError;

		//Read map record
		dbQuery = "select * from Map where MapID=" + lMapId;
		mdsDbManagerTopology.executeQuery(obj,dbQuery,false);
		if (obj.nReturnID == 1) {
			result = (ResultSet)obj.sIO;
			obj.sIO = null;
			if (nCommandID == MDSConstants.LOADMAPFORUSER) {
				obj.nDbError=nDoubleClickAction; //restore double click action value
			}
			v=mdsDbManagerTopology.readMap(obj,result,objStream);
			// An empty vector from readMap ends the method here, so no element query runs and no
			// default map is changed.
			if (v.size() == 0) {
				return;
			} else {
				v.clear();
			}
		   
			//Read mapelements
			dbQuery = "select * from MapElement where MapId=" + lMapId;
			mdsDbManagerTopology.executeQuery(obj,dbQuery,false);
			if (obj.nReturnID == 1) {
				result = (ResultSet)obj.sIO;
				obj.sIO = null;
				// The stream is closed right after the elements are written, so the caller's later
				// sendResponse sends a finished object stream.
				v=mdsDbManagerTopology.readNetwork(obj.sUser,obj.sPassword,result,objStream);
				v.clear();
				objStream.close();
			} else {
				mdsServer.writeObjectToStream(objStream,obj,true);
				return;
			}
			// Reached only after both the map and its elements were read; every failure path has
			// already returned, so a map that did not load never becomes the user's default.
			if (nMapCommand == -1) {
				//User Double clicked on a Map to show it, so reset the default map here
				setDefaultMapForUser(obj.sUser,obj.sPassword,lMapId,nDoubleClickAction,true);
			}
		} else {
			// On a failed Map query the attributes, with the database error codes set by
			// executeQuery, are the whole reply.
			mdsServer.writeObjectToStream(objStream,obj,true);
		}
	}
	/**
	 * After the command object the stream holds a sequence of map objects (network nodes,
	 * connections and map records) that is read until readObject throws. nSubCommand is set to
	 * nGETQUERYSTRING, so each manager call leaves its SQL text in sIO, which is queued in
	 * vQueries; only drops run at once. When reading ends without a failed drop, all queued
	 * strings run as one committed batch. For example, a node sent as nMODIFY whose MapElement row
	 * is missing is turned into nCREATE, so the batch inserts it instead of updating nothing.
	 */
	public void  saveMap(MDSCommandAttributes mdsCommandAttrib,ObjectInputStream istream,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream boutStream = null;
		ObjectOutputStream ostream = null;
		Object newObj;
		MDSNetworkNode meNode;
		MDSNetConnection netConnection;
		MDSMapElement me;
		Vector vQueries=new Vector();
		boolean bDropFailed=false;
		try {
			boutStream = new ByteArrayOutputStream();
			ostream = new ObjectOutputStream(boutStream);
			// The first object is read outside the loop; if it cannot be read (for instance the
			// stream ends right after the command), the outer catch answers with -2 and nothing is
			// executed.
			newObj=istream.readObject();
			//queries are collected in vQueries and executed as one batch after all objects have been read
			mdsCommandAttrib.nSubCommand=MDSConstants.nGETQUERYSTRING;
			while(newObj != null) {
				if (newObj instanceof MDSNetworkNode) {
					meNode=(MDSNetworkNode)newObj;
					// A modify for an element with no row for this map id, element type and
					// element id would update nothing, so it is sent as a create.
					if ((meNode.mapAttributes.nCommand==MDSConstants.nMODIFY) &&
					    (elementExists(mdsCommandAttrib.sUser,mdsCommandAttrib.sPassword,meNode.mapAttributes,meNode.nEquipmentID) == false))
						meNode.mapAttributes.nCommand=MDSConstants.nCREATE; //element does not exist so insert it
					// A submap needs both its MapElement row and its own Map row; if the Map row
					// for nMapID is missing, the modify is again sent as a create.
					if (meNode.mapAttributes.nElementType == MDSConstants.nSubMap) {
						//save the submap record along with the mapelement record
						mdsCommandAttrib.sIO=meNode.mapAttributes;
						if ((meNode.mapAttributes.nCommand==MDSConstants.nMODIFY) &&
						    (mdsDbManagerTopology.findRecords(mdsCommandAttrib.sUser,mdsCommandAttrib.sPassword,"map"," where mapid=" + meNode.mapAttributes.nMapID)<=0))
							meNode.mapAttributes.nCommand=MDSConstants.nCREATE;
						mdsDbManagerTopology.executeMapElementCommand(meNode.nEquipmentID,mdsCommandAttrib,false);
						vQueries.add(mdsCommandAttrib.sIO);
					} else if (meNode.nCommand == MDSConstants.nDROP) {
						//delete the record and don't execute the rest of the commands
						mdsCommandAttrib.sIO=meNode.mapAttributes;
						// Drops run right away instead of being queued; a result other than 1 ends
						// the loop, and then none of the queued queries run. Drops that already
						// ran before the failure are not undone here.
						mdsDbManagerTopology.executeDropNetNode(meNode.nEquipmentID,mdsCommandAttrib,false);
						if (mdsCommandAttrib.nReturnID != 1) { 
							bDropFailed=true;
							break; //force exit on error
						}
					} else if (meNode.mapAttributes.nElementType == MDSConstants.nDummyElement) {
						if (meNode.mapAttributes.nCommand == MDSConstants.nCREATE)
							meNode.mapAttributes.nCommand=MDSConstants.nMODIFY;
						//save the mapelement record of the network (dummy) node
						mdsCommandAttrib.sIO=meNode.mapAttributes;
						mdsDbManagerTopology.executeMapElementCommand(meNode.nEquipmentID,mdsCommandAttrib,false);
						vQueries.add(mdsCommandAttrib.sIO);
					} else {

						//save the equipment record along with the mapelement record
						mdsCommandAttrib.sIO=meNode.mapAttributes;
						mdsDbManagerTopology.executeMapElementCommand(meNode.nEquipmentID,mdsCommandAttrib,false);
						vQueries.add(mdsCommandAttrib.sIO);
						// For a node being deleted, only the map-element query is queued; for any
						// other command the equipment record query is queued as well.
						if (meNode.nCommand != MDSConstants.nDELETE) {
							mdsCommandAttrib.sIO=meNode;
							mdsDbManagerTopology.executeNetworkNodeCommand(mdsCommandAttrib,false,false);
							vQueries.add(mdsCommandAttrib.sIO);
						}
					}
				} else if (newObj instanceof MDSNetConnection) {
					netConnection=(MDSNetConnection)newObj;
					if (netConnection.mapAttributes.nCommand == MDSConstants.nDROP) {
						//delete the record and don't execute the rest of the commands
						mdsDbManagerTopology.executeDropConnection(netConnection.nConnectionID,mdsCommandAttrib,false);
						if (mdsCommandAttrib.nReturnID != 1) { 
							bDropFailed=true;
							break; //force exit on error
						}
					} else if (netConnection.mapAttributes.nCommand != MDSConstants.nNOOP) {
						if ((netConnection.mapAttributes.nCommand == MDSConstants.nMODIFY) &&
						    (elementExists(mdsCommandAttrib.sUser,mdsCommandAttrib.sPassword,netConnection.mapAttributes,netConnection.nConnectionID) == false))
							netConnection.mapAttributes.nCommand=MDSConstants.nCREATE; //element does not exist so insert it
						mdsCommandAttrib.sIO=netConnection.mapAttributes;
						mdsDbManagerTopology.executeMapElementCommand(netConnection.nConnectionID,mdsCommandAttrib,false);
						vQueries.add(mdsCommandAttrib.sIO);
						if (netConnection.nCommand != MDSConstants.nDELETE) {
							mdsCommandAttrib.sIO=netConnection;
							mdsDbManagerTopology.executeNetworkLinkCommand(mdsCommandAttrib,false,false);
							vQueries.add(mdsCommandAttrib.sIO);
						}
					}
				} else if (newObj instanceof MDSMapElement) {
					me=(MDSMapElement)newObj;
					mdsCommandAttrib.sIO=me;
					// Only MDSMapElement objects with element type -1 are saved, as rows of the
					// Map table; the rest are skipped.
					if ((me.nElementType == -1) && (me.nCommand != MDSConstants.nNOOP)) {
						if ((me.nCommand == MDSConstants.nMODIFY) &&
						    (mdsDbManagerTopology.findRecords(mdsCommandAttrib.sUser,mdsCommandAttrib.sPassword,"map"," where mapid=" + me.nMapID)<=0))
							me.nCommand=MDSConstants.nCREATE;
						//save the map record
						mdsDbManagerTopology.executeMapCommand(mdsCommandAttrib,false);
						
						vQueries.add(mdsCommandAttrib.sIO);
					}
				}
				// Needed because the break inside the instanceof branches leaves only the inner if
				// chain, not the while loop.
				if (bDropFailed)
					break;
				// get the next object
				try {
					newObj=null;
					newObj=istream.readObject();
				} catch (IOException ioException) {
					// The end of the stream is the expected way out; any other read error also
					// ends the loop, and the objects already read are still batched and saved.
					break; //this is the normal way to exit -- EOFException gets thrown here
				} catch (Exception e) {
					System.out.println("Error reading next object -- "+e.getMessage());
					break;
				}
			}
			if (!bDropFailed) {
				//object reading is complete, prepare string queries
				String[] sQueries=new String[vQueries.size()];
				System.out.println("sQueries size: "+sQueries.length+", vQueries size: "+vQueries.size());
				for (int j=0;j<vQueries.size();j++)
					sQueries[j]=(String)vQueries.elementAt(j);
				// Runs all queued statements with commit true; on success the message is set and
				// sIO cleared, so the reply does not send the last query string back.
				mdsDbManagerTopology.executeBatch(dbString,mdsCommandAttrib,sQueries,true);
				if (mdsCommandAttrib.nReturnID == 1) {
					mdsCommandAttrib.sMessage="Map saved successfully";
					mdsCommandAttrib.sIO=null;
				}	
			}
			// After a failed drop, the reply carries the drop's error codes and no batch has run.
			mdsServer.writeObjectToStream(ostream,mdsCommandAttrib,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib,-2,e.getMessage(),ostream,true);
		} catch (ClassNotFoundException cnfe) {
			System.out.println(cnfe.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib,-2,cnfe.getMessage(),ostream,true);
		}
		// Set on every path, failures included, so the keep-alive node list is rebuilt after any
		// save attempt.
		mdsServer.setKeepAliveNodeListChanged(true); //refresh keep-alive node list
		mdsServer.sendResponse(boutStream,inetClientAddr,nClientPort);
	}

	
	/**
	 * Builds its own attributes object, so the caller's request is left untouched: the map id
	 * travels in an MDSMapElement, nCommandID is nMODIFY and nDbError carries the double-click
	 * action to executeUserCommand, which commits when bCommit is true.
	 */
	public void setDefaultMapForUser(String sUser,String sPassword,long lMapId,int nDoubleClick,boolean bCommit) {
		MDSCommandAttributes attrib;
		MDSMapElement element=new MDSMapElement();
		element.nMapID=lMapId;
		attrib=new MDSCommandAttributes();
		attrib.sUser=sUser;
		attrib.sPassword=sPassword;
		attrib.sIO=element;
		attrib.nCommandID=MDSConstants.nMODIFY;
		attrib.nDbError=nDoubleClick;
		mdsDbManagerTopology.executeUserCommand(attrib,bCommit);
		element=null;attrib=null;
	}
	
	/**
	 * Sets defaultMap to -1 for every user whose default was lMapId; loadDefaultMapForUser treats
	 * any id of zero or less as no default map.
	 */
	public void resetDefaultMapId(MDSCommandAttributes obj,long lMapId) {
		String dbQuery="update "+"[user]"+" set ";
		dbQuery+="defaultMap=-1";
		dbQuery+=" where defaultMap="+lMapId;
		mdsDbManagerTopology.executeQuery(obj,dbQuery,true);
	}
	
	/**
	 * The reply is the attributes object, then the map count as an int, then the names and ids as
	 * parallel arrays. With three maps, writeInt(3) is followed by a String[3] and a long[3] in
	 * MapName order, so names[i] belongs to ids[i].
	 */
	public void getAllMaps(MDSCommandAttributes mdsCommandAttrib,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out=null;
		ObjectOutputStream os = null;
		String sUser="";
		String sPassword="";
		try {
			out = new ByteArrayOutputStream();
			os = new ObjectOutputStream(out);
			sUser = mdsCommandAttrib.sUser;
			sPassword = mdsCommandAttrib.sPassword;
			String dbQuery = "select MapId,MapName from Map ORDER BY MapName";
			mdsDbManagerTopology.executeQuery(mdsCommandAttrib,dbQuery,false);
			if (mdsCommandAttrib.nReturnID == 1) { 
				ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
				mdsCommandAttrib.sIO=null;
				// A null stream makes readMap only return the maps; nothing is written until the
				// arrays are built.
				Vector v=mdsDbManagerTopology.readMap(mdsCommandAttrib,result,null);
				if ((v == null) || (v.size() == 0)) {
					mdsCommandAttrib.nReturnID=0;
					mdsCommandAttrib.sMessage="No maps found on MDSServer";
					mdsServer.writeObjectToStream(os,mdsCommandAttrib,true);
				} else {
					int i=0,nSize=0;
					mdsCommandAttrib.nReturnID=1;
					mdsCommandAttrib.sMessage="No. of Maps found="+v.size();
					os.writeObject(mdsCommandAttrib);os.flush();
					String[] sListMaps=new String[v.size()];
					long[] nMapIds=new long[v.size()];
					MDSMapElement e;
					nSize=v.size();
					for(i=0;i<nSize;i++) {
						// remove(0) empties the vector from its front, so index i in both arrays
						// follows the order of the query.
						e=(MDSMapElement)v.remove(0);
						nMapIds[i]=e.nMapID;
						sListMaps[i]=e.sDisplayName;
					}
					os.writeInt(sListMaps.length);os.flush();
					mdsServer.writeObjectToStream(os,sListMaps,false);
					mdsServer.writeObjectToStream(os,nMapIds,true);
				}
			} else
				mdsServer.writeObjectToStream(os,mdsCommandAttrib,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib,-2,e.getMessage(),os,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}
	
	/**
	 * For nCREATE, the connection in sIO is written to the database and then read back by its
	 * endpoints, so the reply holds the stored record; for nRETRIEVE it is only read back.
	 */
	public void getConnectionFromDatabase(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		MDSNetConnection conn=null;
		ByteArrayOutputStream out=null;
		ObjectOutputStream objOut = null;
		try {
			out = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(out);
			int nSubCommand=(int)obj.nSubCommand;
			switch (nSubCommand) {
				case MDSConstants.nCREATE:
					conn=(MDSNetConnection)obj.sIO;
					mdsDbManagerTopology.executeNetworkLinkCommand(obj,true,true);
					// sIO is set back to the client's connection because getNetLinkFromEndPoints
					// takes its endpoints and types from sIO.
					obj.sIO=conn;
					getNetLinkFromEndPoints(obj);
					mdsServer.writeObjectToStream(objOut,obj,true);
					break;
				case MDSConstants.nRETRIEVE:
					getNetLinkFromEndPoints(obj);
					mdsServer.writeObjectToStream(objOut,obj,true);
					break;
				// Any other sub-command writes nothing, so the reply holds only the object stream
				// header.
				default:
					break;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objOut,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * Gets the next free id for the element from getNewDummyId, inserts the element from sIO under
	 * that id with a commit, and returns the element to the client with the new id placed in its
	 * nMapID field.
	 */
	public void createNewDummyMapElement(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {	
		ByteArrayOutputStream out=null;
		ObjectOutputStream objOut = null;
		MDSMapElement meDummy=null;
		long nId;
		try {
			out = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(out);
			nId=getNewDummyId();
			// getNewDummyId returns -1 when its query or read fails; an empty table still gives an
			// id, because MAX over no rows reads as 0 and the new id is 1.
			if (nId > 0) {
				meDummy=(MDSMapElement)obj.sIO;
				mdsDbManagerTopology.executeMapElementCommand(nId,obj,true); //create a dummy id for this network node on this map
				if (obj.nReturnID == 1) {
					meDummy.nMapID=nId;
					obj.sIO=meDummy;
				}
			} else {
				obj.sIO=null;
				obj.nReturnID=-2;
				obj.sMessage="Could not get a unique id for Network Junction node";
			}
			mdsServer.writeObjectToStream(objOut,obj,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objOut,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * Takes the highest ElementID among rows of element type 8 and adds one, so a maximum of 41
	 * gives 42. The query runs with the fixed database account from MDSConstants, not the
	 * client's.
	 */
	private long getNewDummyId() {
		long nDummyId=-1;
		MDSCommandAttributes mdsCommandAttrib=new MDSCommandAttributes();
		String dbQuery="select MAX(ElementID) from MapElement where ElementType=8";
		mdsCommandAttrib.sUser=MDSConstants.sDbUser;
		mdsCommandAttrib.sPassword=MDSConstants.sDbPassword;
		mdsDbManagerTopology.executeQuery(mdsCommandAttrib,dbQuery,false);
		if (mdsCommandAttrib.nReturnID == 1) {
			ResultSet result = (ResultSet)mdsCommandAttrib.sIO;
			mdsCommandAttrib.sIO=null;
			try {
				if (result.next()) {
					try {
						nDummyId=result.getLong(1)+1;
					} catch (SQLException sqlError) {
						System.out.println("SQL Error (getting column values) : "+sqlError.getErrorCode());
					}
				}

			} catch (SQLException sqlError) {
				System.out.println("SQL Error (getting next row) : ["+sqlError.getErrorCode()+"] "+sqlError.getMessage());
				nDummyId=-1;
			}
			// Reached only when the query itself worked; the result set is closed and -1 comes
			// back if the row could not be read.
			mdsDbManagerTopology.closeResultSet(result);
			return nDummyId;
		}
		return nDummyId;
	}
	
	/**
	 * For nCREATE, the equipment record is inserted, then read back by IP address to get its
	 * EquipmentID, which the reply carries as a Long in sIO. For nRETRIEVE, sIO holds an IP
	 * address string and the reply carries the matching node, or null with -2 when none exists.
	 */
	public void getEquipmentNodeFromDatabase(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		MDSNetworkNode node=null;
		ByteArrayOutputStream out=null;
		String sIpAddress;
		ObjectOutputStream objOut = null;
		try {
			out = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(out);
			int nSubCommand=(int)obj.nSubCommand;
			switch (nSubCommand) {
				case MDSConstants.nCREATE:
					node=(MDSNetworkNode)obj.sIO;
					mdsDbManagerTopology.executeNetworkNodeCommand(obj,false,true);
					if (obj.nReturnID == 1) {
						node=getNetworkNodeFromIpAddress(obj.sUser,obj.sPassword,node.sIPAddress);
						if (node != null)
							obj.sIO=new Long(node.nEquipmentID);
						else {
							obj.sIO=null;
							obj.nReturnID=-2;
							obj.sMessage="Could not get Equipment record from database after adding it";
						}
					}
					mdsServer.writeObjectToStream(objOut,obj,true);
					break;
				case MDSConstants.nRETRIEVE:
					sIpAddress=null;
					// A non-String sIO throws ClassCastException here; it is answered with -3 and
					// the lookup is skipped, because sIpAddress stays null.
					try {
						sIpAddress=(String)obj.sIO;
					} catch (Exception e) {
						obj.nReturnID=-3;
						obj.sMessage="Invalid parameter -- IP address is badly formatted.";
					}
					if (sIpAddress != null) {
						node=getNetworkNodeFromIpAddress(obj.sUser,obj.sPassword,sIpAddress);
						if (node == null) {
							obj.nReturnID=-2;
							obj.sMessage="No equipment record was found in the database with IP address = " + sIpAddress;
						} else
							obj.nReturnID=1;
					}
					obj.sIO=node;
					mdsServer.writeObjectToStream(objOut,obj,true);
					break;
				default:
					break;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objOut,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * The IP address is formatted for the query by getColumnString; callers take a null result to
	 * mean no equipment has that address.
	 */
	public MDSNetworkNode getNetworkNodeFromIpAddress(String sUser,String sPassword,String sIp) {
		String sQuery="select * from Equipment where IPAddress=";
		sQuery+=mdsDbManagerTopology.getColumnString(sIp);
		return mdsDbManagerTopology.readEquipment(sUser,sPassword,-1,sQuery);
	}
		
	/**
	 * The query matches only this direction of the link, A to B with the same element types, so a
	 * link stored from B to A is not found. When readConnection reports 0 (not found), the link is
	 * created and the lookup runs again through recursion, leaving the stored record and its codes
	 * on obj.
	 */
	public void getNetLinkFromEndPoints(MDSCommandAttributes obj) throws IOException {
		MDSNetConnection conn=(MDSNetConnection)obj.sIO;
		
		String dbQuery = "select * from Connection where EndPointA=" +
				conn.nFromId + " and EndPointB=" + conn.nToId +
				" and ElementTypeA=" + conn.nFromType +
				" and ElementTypeB=" + conn.nToType;
		mdsDbManagerTopology.readConnection(obj,-1,dbQuery);
		if (obj.nReturnID == 0) { //if connection already exists, just get it, otherwise create it
			obj.sIO=conn;
			mdsDbManagerTopology.executeNetworkLinkCommand(obj,false,true);
			if (obj.nReturnID == 1) { //retry getting it
				obj.sIO=conn;
				getNetLinkFromEndPoints(obj);
			}
		}
		return;
	}
	
	/**
	 * With nSubCommand 0, the user's default map is loaded and streamed in full; with any other
	 * value, only its id comes back as a Long in sIO. Without a user record, the double-click
	 * action stays at 2 and obj keeps the error from getDefaultMapId.
	 */
	public void loadDefaultMapForUser(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		String sUser,sPassword;
		MDSCommandAttributes uRec;
		long lMapId,getMapFlag;
		ByteArrayOutputStream out=null;
		ObjectOutputStream objoutstream = null; 
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			sUser = obj.sUser;
			sPassword = obj.sPassword;
			getMapFlag = obj.nSubCommand; //if not 0, just return the default map id
			lMapId=-1L;
			int nDoubleClickAction=2;
			uRec=getDefaultMapId(obj);
			if (uRec != null) {
				lMapId=((Long)uRec.sIO).longValue();
				nDoubleClickAction=uRec.nDbError;
				obj.nDbError=nDoubleClickAction;
			}
			// nReturnID is 1 here only when getDefaultMapId returned a record, so uRec is not null
			// inside this branch.
			if (obj.nReturnID == 1) {
				// The user record's sub-command replaces the request's; getMapFromId saves it as
				// nMapCommand, and a value of -1 makes it rewrite the user's default after
				// loading.
				obj.nSubCommand=uRec.nSubCommand;
				if (lMapId <= 0) {
					mdsServer.setResponseAttributes(obj,-3,"User "+sUser+" does not have a default map to load",objoutstream,true);
				} else {
					if (getMapFlag == 0) {
						getMapFromId(obj,lMapId,objoutstream);
					} else {
						obj.sIO=new Long(lMapId);
						mdsServer.writeObjectToStream(objoutstream,obj,true);
					}
				}
			} else
				mdsServer.writeObjectToStream(objoutstream,obj,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * Looks up the user by name and password. It returns null either when the query fails (obj
	 * keeps the query's error) or when no row matches (nReturnID 0). Otherwise it returns the
	 * first record from readUserRecord, whose sIO holds the default map id as a Long and whose
	 * nDbError holds the double-click action.
	 */
	public MDSCommandAttributes getDefaultMapId(MDSCommandAttributes obj) {
		//Verify user and get default mapid
		String dbQuery = "select * from [user] where username=" + mdsDbManagerTopology.getColumnString(obj.sUser) + 
				" and password=" + mdsDbManagerTopology.getColumnString(obj.sPassword);
		mdsDbManagerTopology.executeQuery(obj,dbQuery,false);
		
		if (obj.nReturnID != 1)
			return null;
		//get default user map id
		ResultSet result = (ResultSet)obj.sIO;
		obj.sIO=null;
		Vector v=mdsDbManagerTopology.readUserRecord(result,null);
		if (v.size() == 0) {
			obj.nReturnID = 0;
			obj.sMessage="Invalid user name or password";
			return null;
		} else {
			return (MDSCommandAttributes)v.get(0);
		}
	}

	/**
	 * Inserts the map from sIO with a commit, then takes the highest MapID as its new id and reads
	 * that row back for the reply. The map becomes the user's default when nSubCommand is negative
	 * or when its id is 1, but never for a submap. For example, the first map in an empty table
	 * gets id 1 and becomes the default even without a negative sub-command.
	 */
	public void createMapForUser(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		int nElementType;
		String dbQuery;
		MDSMapElement element = (MDSMapElement)obj.sIO;
		String sUser = obj.sUser;
		String sPassword = obj.sPassword;
		nElementType = element.nElementType;
		ResultSet result;
		Vector v;
		boolean bMakeDefault=false;
		if (obj.nSubCommand < 0)
			bMakeDefault=true; //a negative subcommand makes the new map the user's default
		mdsDbManagerTopology.executeMapCommand(obj,true); //insert a map record and commit
		if (obj.nReturnID != 1)
			obj.sIO=null;
		else {
			//get the generated map identifier
			dbQuery="select MAX(MapID) from Map";
			mdsDbManagerTopology.executeQuery(obj,dbQuery,false);
			if (obj.nReturnID == 1) {
				result = (ResultSet)obj.sIO;
				obj.sIO=null;
				long lMapId = mdsDbManagerTopology.readMapId(result);
				//if this is the first map, make it default, otherwise do not change user default since
				//the default may be another pre-defined map.
				if (lMapId == 1)
					bMakeDefault=true;
				dbQuery = "select * from Map where MapID="+lMapId;
				mdsDbManagerTopology.executeQuery(obj,dbQuery,false);
				if (obj.nReturnID == 1) {
					result = (ResultSet)obj.sIO;
					obj.sIO=null;
					v = mdsDbManagerTopology.readMap(obj,result,null);
					element=null;
					if (v.size() != 0) { //return the map record
						if ((bMakeDefault) && (nElementType != MDSConstants.nSubMap)) {
							//map is defined, now set user's default map id to that map
							element = (MDSMapElement)v.get(0);
							obj.sIO=element;
							// -1 is passed as the double-click value, the same field
							// setDefaultMapForUser fills, and nCommandID is switched to nMODIFY
							// for executeUserCommand.
							obj.nDbError=-1;
							obj.nCommandID=MDSConstants.nMODIFY;
							mdsDbManagerTopology.executeUserCommand(obj,true);
							obj.sIO=element;
						} else {
							obj.sIO = (MDSMapElement)v.get(0);
						}
					}
				} else
					obj.sIO=null;
			} else
				obj.sIO=null;
		}
		//Write Object
		ByteArrayOutputStream out=null;
		ObjectOutputStream  objoutstream = null;
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			mdsServer.writeObjectToStream(objoutstream,obj,true);
		} catch (IOException e) {
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
		}

	/**
	 * Removes a map with one database connection taken with the client's credentials: its
	 * MapElement rows first, then its Map row, then a commit. Any step that does not return 1 is
	 * followed by a rollback. Only after the commit are users' defaults reset and the map removed
	 * from usergroups, each as a separate operation.
	 */
	public void deleteMapForUser(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		String dbQuery;
		long lMapId=-1;
		Object result;
		dbQuery = "delete from MapElement";
		dbQuery += " where MapId=";
		lMapId=((Long)obj.sIO).longValue();
		dbQuery += lMapId;
		ByteArrayOutputStream bout=null;
		ObjectOutputStream out = null;
		try {
			bout=new ByteArrayOutputStream();
			out = new ObjectOutputStream(bout);
			// All statements go through this one connection, so the commit covers both deletes and
			// a rollback undoes both.
			MDSSVRConnectionImpl impl = mdsDbManagerTopology.getSvrConnection().getDbConnection(mdsServer.getDataSource(),obj.sUser,obj.sPassword);
			result=impl.sendRequest(dbQuery);
			obj.nReturnID=impl.getErrorCode();
			obj.nDbError=impl.getOdbcError();
			obj.sMessage=impl.getErrorMessage();
			if (obj.nReturnID == 1) {
				//delete the map definition
				dbQuery = "delete from Map";
				dbQuery += " where MapID=";
				dbQuery += lMapId;
				result=impl.sendRequest(dbQuery);
				obj.nReturnID=impl.getErrorCode();
				obj.nDbError=impl.getOdbcError();
				obj.sMessage=impl.getErrorMessage();
				if (obj.nReturnID == 1) {
					dbQuery="commit";
					result=impl.sendRequest(dbQuery);
					obj.nReturnID=impl.getErrorCode();
					obj.nDbError=impl.getOdbcError();
					obj.sMessage=impl.getErrorMessage();
					if (obj.nReturnID == 1) {
						resetDefaultMapId(obj,lMapId);
						//delete map from usergroups
						deleteMapFromUsergroups(lMapId);
					} else {
						dbQuery="rollback";
						result=impl.sendRequest(dbQuery);
					}
				} else {
					dbQuery="rollback";
					result=impl.sendRequest(dbQuery);
				}

			} else {
				dbQuery="rollback";
				result=impl.sendRequest(dbQuery);
			}
			// The connection goes back to the pool before the reply is written, whether the delete
			// worked or not.
			mdsDbManagerTopology.getSvrConnection().releaseDbConnection(impl);
			mdsServer.writeObjectToStream(out,obj,true);
		} catch (IOException e) {
			// An IOException is answered with -2 and an empty message.
			mdsServer.setResponseAttributes(obj,-2,"",out,true);
		}
		mdsServer.sendResponse(bout,inetClientAddr,nClientPort);
	}
	
	
	/* Checks if the element exists in the database for
	 * a particular mapID and Element(Type) and Element ID. 
	 * If so  returns true otherwise false
	 * 
	 */
	public boolean elementExists(String sUser,String sPassword,MDSMapElement element,long nId) {
		// Counts rows through findRecords; the element exists only if at least one row matches the
		// map id, element type and element id together.
		int nRecordsFound=mdsDbManagerTopology.findRecords(sUser,sPassword,"mapelement"," where mapid=" + element.nMapID + 
																" and elementtype=" + element.nElementType + " and  elementid="+nId);
		if (nRecordsFound > 0)
			return true;
		else
			return false;
	}

	/**
	 * Finds every element under one submap: all rows of element type 2 are read as parent and
	 * child pairs, the tree is walked from a base node whose id is nSubCommand, and the equipment
	 * rows (type 0) of all found maps are joined with their Equipment data. The reply list holds
	 * the submap nodes first, then the equipment nodes sorted by map and element id. For example,
	 * base 7 with submaps 12 and 15 below it gives the query "IN (7,12,15)".
	 */
	public void getSubMapHierarchy(MDSCommandAttributes mdsCommandAttrib,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream boutStream=null;
		ObjectOutputStream ObjOutStream = null;
		String sUser="";
		String sPassword="";
		ResultSet result;
		int i;
		try {
			boutStream = new ByteArrayOutputStream();
			ObjOutStream = new ObjectOutputStream(boutStream);
			sUser = mdsCommandAttrib.sUser;
			sPassword = mdsCommandAttrib.sPassword;
			
			//get all submaps in the database
			String dbQuery, sSubMapIds="";
			Vector vAllSubMaps=new Vector();
			MDSHierarchyNode hNode;
			dbQuery = "SELECT MapId, ElementID, ElementType FROM MapElement WHERE ElementType=2 ORDER BY ElementID ASC";
			mdsDbManagerTopology.executeQuery(mdsCommandAttrib,dbQuery,false);
			if (mdsCommandAttrib.nReturnID != 1) { //query failed
				// A plain Exception skips to the last catch, which replies with the codes the
				// failed query left on the attributes.
				throw new Exception("DB Query FAILED: "+dbQuery);
			}
			result = (ResultSet)mdsCommandAttrib.sIO;
			mdsCommandAttrib.sIO=null;
			try {
				while (result.next()) {
					hNode=new MDSHierarchyNode();
					try {
						hNode.nParentId=result.getLong(1);
						hNode.nElementId=result.getLong(2);
						hNode.nElementType=result.getInt(3);
					} catch (SQLException sqlError) {
						System.out.println("SQL Error (getting column values) : "+sqlError.getErrorCode());
						// A row whose columns cannot be read is skipped, and reading goes on with
						// the next row.
						continue;
					}
					vAllSubMaps.add(hNode);
				}
			} catch (SQLException sqlError) {
				System.out.println("SQL Error (getting next row) : "+sqlError.getErrorCode());
			}
			mdsDbManagerTopology.closeResultSet(result);		
			// The manager's rollback is called after each read, as the trailing comment says, to
			// drop locks held by the read.
			mdsDbManagerTopology.rollback(mdsCommandAttrib); //roll back to remove any locks which may be on the table
			
			//get only the submaps associated with this sub-map
			Vector vSubMaps=new Vector();
			MDSHierarchyNode hBaseNode = new MDSHierarchyNode(-1,mdsCommandAttrib.nSubCommand,MDSConstants.nSubMap);
			vSubMaps.add(hBaseNode);
			if (vAllSubMaps.size() > 0)
				vSubMaps.addAll(hBaseNode.getSubMaps(vAllSubMaps,5)); //recursively iterate the containers to find all submaps  up to 5 levels deep
			
			//get all equipment on these submaps
			Vector vAllElements=new Vector();
			vAllElements.addAll(vSubMaps);
			// The base node is always first in vSubMaps, so the IN list holds at least one id even
			// when no submaps were found.
			sSubMapIds=sSubMapIds+((MDSHierarchyNode)vSubMaps.elementAt(0)).nElementId;
			for (i=1;i<vSubMaps.size();i++) {
				sSubMapIds=sSubMapIds+",";sSubMapIds=sSubMapIds+((MDSHierarchyNode)vSubMaps.elementAt(i)).nElementId;
			}
			dbQuery="SELECT MapElement.MapId,MapElement.ElementID,MapElement.ElementType,Equipment.IPAddress,Equipment.AlarmState,Equipment.rssi FROM MapElement,Equipment "
				  + "WHERE MapElement.ElementID=Equipment.EquipmentID AND MapElement.ElementType=0 "
				  + "AND MapElement.MapId IN ("+sSubMapIds+")"
				  + " ORDER BY MapElement.MapId, MapElement.ElementId";
			if (nDebugLevel > 0) System.out.println("QUERY<"+dbQuery.length()+"> "+dbQuery);
			mdsDbManagerTopology.executeQuery(mdsCommandAttrib,dbQuery,false);
			if (mdsCommandAttrib.nReturnID != 1) { //query failed
				throw new Exception("DB Query FAILED: "+dbQuery);
			}
			result = (ResultSet)mdsCommandAttrib.sIO;
			mdsCommandAttrib.sIO=null;
			try {
				while (result.next()) {
					hNode=new MDSHierarchyNode();
					String sAlarmState = "";
					try {
						hNode.nParentId=result.getLong(1); //parentId
						hNode.nElementId=result.getLong(2);  //ElementId
						hNode.nElementType=result.getInt(3);  //ElementType
						hNode.sIpAddress=result.getString(4); //IpAddress
						sAlarmState = result.getString(5); //AlarmState
						hNode.RSSI = result.getDouble(6);//RSSI
					} catch (SQLException sqlError) {
						System.out.println("SQL Error (getting column values) : "+sqlError.getErrorCode());
						continue;
					}
					// AlarmState is read as text; a null or non-numeric value leaves nAlarmState
					// at whatever the new node holds.
					try {
						hNode.nAlarmState=Integer.parseInt(sAlarmState);
					} catch (Exception e) {}
					vAllElements.add(hNode);
				}
			} catch (SQLException sqlError) {
				System.out.println("SQL Error (getting next row) : "+sqlError.getErrorCode());
			}
			mdsDbManagerTopology.closeResultSet(result);	
			// Set to 1 even if reading rows stopped early on an SQL error, so the count in the
			// message reflects only the rows that were read.
			mdsCommandAttrib.nReturnID=1;
			mdsCommandAttrib.sMessage="No. elements found = "+vAllElements.size();
			mdsCommandAttrib.sIO=vAllElements;
			mdsServer.writeObjectToStream(ObjOutStream, mdsCommandAttrib,true);
			mdsDbManagerTopology.rollback(mdsCommandAttrib); //roll back to remove any locks which may be on the table
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(mdsCommandAttrib,-2,e.getMessage(),ObjOutStream,true);
		} catch (Exception e1) {
			System.out.println(e1.getMessage());
			mdsServer.writeObjectToStream(ObjOutStream,mdsCommandAttrib,true);
		}
		mdsServer.sendResponse(boutStream,inetClientAddr,nClientPort);
	}

	/**
	 * Loads the server properties file from the working directory and returns the whole Properties
	 * object in sIO; a missing file raises FileNotFoundException and the reply carries -2.
	 */
	public void getProperties(MDSCommandAttributes cmd,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null; 
		Properties p=new Properties();
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			FileInputStream fin=new FileInputStream(System.getProperty("user.dir")+File.separator+MDSConstants.sServerPropertiesFile);
			p.load(fin);
			fin.close();
			cmd.nReturnID=1;
			cmd.sIO=p;
			mdsServer.writeObjectToStream(objoutstream,cmd,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(cmd,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}
	
	/**
	 * The new poll timeout and keep-alive interval take effect on the running poll thread before
	 * the file is written, with each current value kept when its key is absent. If writing then
	 * fails, the values are already in use but the file is unchanged. The request's sMessage
	 * becomes the header comment of the stored file.
	 */
	public void saveProperties(MDSCommandAttributes cmd,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null; 
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			Properties p=(Properties)cmd.sIO;
			mdsServer.getPollThread().nTimeOut=MDSAppServer.getIntProperty(p,"PollTimeout",mdsServer.getPollThread().nTimeOut);
			mdsServer.getPollThread().nSleepPrd=MDSAppServer.getLongProperty(p,"KeepAlivePollInterval",mdsServer.getPollThread().nSleepPrd);
			FileOutputStream fout=new FileOutputStream(System.getProperty("user.dir")+File.separator+MDSConstants.sServerPropertiesFile);
			p.store(fout,cmd.sMessage);
			fout.close();
			cmd.nReturnID=1;
			cmd.sIO=null;cmd.sMessage=null;
			mdsServer.writeObjectToStream(objoutstream,cmd,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(cmd,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * nSubCommand 1 lists the icon directory and any other value the image directory; only names
	 * passing ImageFilenameFilter are returned, and a missing directory gives return code 0 with a
	 * message.
	 */
	public void getFileList(MDSCommandAttributes cmd,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null; 
		String subdir=MDSConstants.sImageDir;
		String msgText="Image";
		if (cmd.nSubCommand == 1) {
			subdir=MDSConstants.sIconDir;
			msgText="Icon";
		}
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			File fImgDir=new File(System.getProperty("user.dir")+subdir);
			if (fImgDir.exists()) {
				String[] sImgFilenames = fImgDir.list(new ImageFilenameFilter());
				cmd.nReturnID=1;
				cmd.sIO=sImgFilenames;
			} else {
				cmd.sMessage=msgText+" file directory does not exist on the server";
				cmd.nReturnID=0;
				cmd.sIO=null;
			}
			mdsServer.writeObjectToStream(objoutstream,cmd,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(cmd,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}
	
	/**
	 * The file name comes from sMessage; the file is returned as an ImageIcon only if it exists
	 * and its canonical path lies inside the canonical directory, otherwise the reply has return
	 * code 0 and a not-found message.
	 */
	public void getFile(MDSCommandAttributes cmd,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null; 
		String subdir=MDSConstants.sImageDir;
		String msgText="Image";
		if (cmd.nSubCommand == 1) {
			subdir=MDSConstants.sIconDir;
			msgText="Icon";
		}
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			String sDirName=System.getProperty("user.dir")+subdir;
			String sFilename=sDirName+File.separator+cmd.sMessage;
			File fImgFile=new File(sFilename);
			System.out.println("Getting file "+fImgFile.getCanonicalPath());
			// Adding the separator stops a sibling folder whose name only starts the same, such as
			// "icons2" next to "icons", from passing the prefix test; a name like "../x.gif"
			// resolves outside the directory and is reported as not found.
			if (fImgFile.exists() && fImgFile.getCanonicalPath().startsWith(new File(sDirName).getCanonicalPath()+File.separator)) {
				ImageIcon img = new ImageIcon(sFilename);
				cmd.nReturnID=1;
				cmd.sIO=img;
			} else {
				cmd.sMessage=msgText+" file '"+cmd.sMessage+"' was not found in the server directory "+sDirName;
				cmd.nReturnID=0;
				cmd.sIO=null;
			}
			mdsServer.writeObjectToStream(objoutstream,cmd,true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(cmd,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}
	
	/**
	 * Replies with the attributes object holding the matching file names, then up to five
	 * ImageIcons in the same order as the names; a slot whose icon failed to load is written as
	 * null, so the client still reads one object per name.
	 */
	public void getImageList(MDSCommandAttributes cmd,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null; 
		String subdir=MDSConstants.sIconDir;
		String msgText="Icon";
		try {
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			ImageIcon[] img=null;
			int i,nFiles;
			String sFilename,sDirName=System.getProperty("user.dir")+subdir;
			File fImgDir=new File(sDirName);
			if (!fImgDir.exists()) {
				cmd.sMessage=msgText+" file directory does not exist on the NETview server";
				cmd.nReturnID=0;
				cmd.sIO=null;
			} else {
				String[] sImgFilenames = fImgDir.list(new ImageFilenameFilter());
				cmd.nReturnID=1;
				img=new ImageIcon[sImgFilenames.length];
				nFiles=0;
				for(i=0;i<sImgFilenames.length;i++) {
					img[i]=null;
					sFilename=sDirName+File.separator+sImgFilenames[i];
					File fImgFile=new File(sFilename);
					if (fImgFile.exists()) {
						try {
							img[i] = new ImageIcon(sFilename);
						} catch (Exception imgE) {
							System.out.println("Image load exception, file "+sFilename+" -- "+imgE.getMessage());
						}
					}
					// nFiles counts only icons actually created; when it is zero, the message says
					// whether no files matched or the matching files could not be read.
					if (img[i] != null)
						nFiles++;
				}
				if (nFiles > 0)
					cmd.nReturnID=1;
				else {
					cmd.nReturnID=0;
					if (sImgFilenames.length == 0)
						cmd.sMessage="WARNING: no custom icon files were found in NETview server directory '"+sDirName+"'";
					else
						cmd.sMessage="WARNING: there were problems reading some icon files in NETview server directory '"+sDirName+"'";
				}
				cmd.sIO=sImgFilenames;
			}
			mdsServer.writeObjectToStream(objoutstream,cmd,false);
			if ((img != null) && (img.length > 0)) {
				// No more than five icons are written, whatever the number of matching files.
				for(i=0;i<5 && i<img.length;i++) {
					mdsServer.writeObjectToStream(objoutstream,img[i],false);
					// i+2 counts the attributes object written first plus the icons written so
					// far.
					System.out.println("Number of objects in stream is "+(i+2));
				}
			}
			objoutstream.flush();
			objoutstream.close();
		} catch (IOException e) {
			System.out.println("Error retrieving icon files: "+e.getMessage());
			mdsServer.setResponseAttributes(cmd,-2,e.getMessage(),objoutstream,true);
		}
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * Returns the same version literal that checkVersions compares with the database.
	 */
	public void getSvrVersion(MDSCommandAttributes  cmd,DatagramPacket packet) {
		cmd.sIO="3.4.4";
		sendResponse(cmd,packet);
	}	
	/**
	 * Serializes one attributes object and sends it to the packet's sender; on an IOException the
	 * message is only printed and no reply goes out.
	 */
	public void sendResponse(MDSCommandAttributes Obj,DatagramPacket packet) {
		ByteArrayOutputStream out = null;
		ObjectOutputStream objoutstream = null;
		try {       
			out = new ByteArrayOutputStream();
			objoutstream = new ObjectOutputStream(out);
			mdsServer.writeObjectToStream(objoutstream,Obj,true);
			mdsServer.sendResponse(out,packet.getAddress(),packet.getPort());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	/**
	 * Each group's MapIDs column is a semicolon-delimited string, and the id is searched for as
	 * ";id;" so that 1 does not match inside ";12;". Removal drops the leading ';' and the digits:
	 * ";5;3;7;" with id 3 gives location 2, keeps ";5", resumes at index 4 and yields ";5;7;".
	 * Only the first occurrence in each group is removed, and the result is the return code left
	 * by the last query.
	 */
	private int deleteMapFromUsergroups(long lMapId) {
		String sQuery = "SELECT UsergroupName, MapIDs FROM [Usergroups]";
		MDSCommandAttributes obj=new MDSCommandAttributes();
		mdsDbManagerTopology.executeQuery(obj, sQuery, false);
		ResultSet set = (ResultSet)obj.sIO;
		Vector vGroups=new Vector();
		Vector vMapIDs=new Vector();
        //build result vector
        try {
        	while (set.next()) {
        		vGroups.add(set.getString(1));
        		vMapIDs.add(set.getString(2));
        	}
		} catch (SQLException sqle) {obj.nReturnID=-2;}//an error reported in ret code
		mdsDbManagerTopology.closeResultSet(set);
		
		String[] saGroups = new String[vGroups.size()];
		String[] saMapIDs = new String[vMapIDs.size()];
		vGroups.toArray(saGroups);
		vMapIDs.toArray(saMapIDs);
		int location;
		for (int i=0; i<saGroups.length; i++) {
			location = saMapIDs[i].indexOf(";"+lMapId+";");		
			if (location != -1) {
					String sMapId = Long.toString(lMapId);
					String newStr = saMapIDs[i].substring(0, location);
					newStr=newStr+(saMapIDs[i].substring((location+sMapId.length()+1)));
					// Both values are put into quoted SQL literals, so their quotes are doubled
					// first.
					sQuery = "update [Usergroups] SET MapIDs = '"+escapeQuotes(newStr)+ "' WHERE UsergroupName = '"+escapeQuotes(saGroups[i])+"'";
					obj.nDbError=-1;
					obj.nCommandID=MDSConstants.nMODIFY;
					mdsDbManagerTopology.executeQuery(obj, sQuery, true);
			}
		}
		return obj.nReturnID;
	}

	//double single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeQuotes(String s) {
		// A null value stays null; otherwise "it's" becomes "it''s".
		if (s == null)
			return null;
		return s.replace("'", "''");
	}
	
	/**
	 * Accepts a file by its extension alone, compared in lower case against gif, jpg and jpeg.
	 */
	class ImageFilenameFilter implements FilenameFilter {
		String[] sFileTypes={"gif","jpg","jpeg"};

		/**
		 * Returns the lower-cased text after the last dot, or null when there is no dot, the dot
		 * is the first character, or the dot is the last one: "Logo.JPG" gives "jpg", while ".gif"
		 * and "name." give null.
		 */
		String getExtension(String sFilename) {
	      String ext = null;
    	  int i = sFilename.lastIndexOf('.');

    	  if (i > 0 &&  i < sFilename.length() - 1) {
    		  ext = sFilename.substring(i+1).toLowerCase();
    	  }
    	  return ext;
    	}
	
		/**
		 * The directory argument is ignored; a name without an extension is rejected.
		 */
		public boolean accept(File dir, String sFilename) {
			String extension=getExtension(sFilename);
			if (extension != null) {
				for(int i=0;i<sFileTypes.length;i++) {
					if (extension.equals(sFileTypes[i]))
						return true;
				}
			}
			return false;
		}
	}
}
