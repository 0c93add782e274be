/*
 * Serves user and group administration requests that arrive as UDP datagrams.
 * processCommandRequestSingleThreaded deserializes an MDSCommandAttributes from each packet and
 * dispatches on nCommandID. Each handler runs SQL through the shared MDSSVRDbManager and
 * serializes the same object back to the sender's address and port. The object is both request and
 * reply: sUser usually carries the user or group name, and sIO carries the payload in and the
 * result out. Group memberships (User.Usergroups) and group map lists (Usergroups.MapIDs) are
 * semicolon-delimited strings with a leading and trailing semicolon, such as ';ops;dev;', and the
 * handlers parse and rebuild that format by hand.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMapElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Handles the user-service commands on top of MDSServerThread; mdsServer, used by every handler to
 * write and send replies, comes from that superclass.
 */
public class MDSUserServiceThread extends MDSServerThread {
    private ThreadGroup tgUserService;
    private String sUserService="User Service";

    /**
     * Data source string taken from the server at construction and handed to the database manager.
     */
    private String dbString;
    /**
     * Every SQL statement and the in-memory user table (vUserTable, cached passwords) go through
     * this one manager, so all handlers share its state.
     */
    private MDSSVRDbManager mdsDbManagerUserService;

	/**
	 * The superclass gets the thread group, name, port, timeout and server; the database manager
	 * is built only after the data source has been read from mdsServer.
	 */
	public MDSUserServiceThread(ThreadGroup tg,String name, int nPort,int timeOut,MDSServer mdsServer) {
		super(tg,name,nPort,timeOut,mdsServer);

		tgUserService=new ThreadGroup(sUserService);
        dbString=mdsServer.getDataSource();
        mdsDbManagerUserService=new MDSSVRDbManager(mdsServer,dbString);
	}

	// doubles single quotes so the value can be placed inside a '...' SQL literal
	private static String escapeSqlString(String s) {
		// A null value is returned as null; for example it's becomes it''s.
		return s==null ? null : s.replace("'", "''");
	}

    /**
     * Reads the whole packet buffer as one serialized object, with MDSConstants.commandFilter
     * installed before readObject so the filter applies to that read. The five user-maintenance
     * commands get the sender address and port, and the other handlers take the packet itself. Any
     * other ID is answered through mdsServer.failed. If deserialization throws, the message is
     * printed and no reply is sent.
     */
    public void processCommandRequestSingleThreaded(DatagramPacket packet) {
        byte[] b=packet.getData();
        ByteArrayInputStream istream;
        ObjectInputStream objinstream;
        try {
            istream=new ByteArrayInputStream(b);
            objinstream=new ObjectInputStream(istream);
            objinstream.setObjectInputFilter(MDSConstants.commandFilter);
            MDSCommandAttributes obj=(MDSCommandAttributes)objinstream.readObject();
            switch (obj.nCommandID) {
                case MDSConstants.cmdAddUser:
                case MDSConstants.cmdModPasswd:
                case MDSConstants.cmdDelUser:
                case MDSConstants.cmdResetPasswd:
                case MDSConstants.cmdDoubleClick:
                        userMaintenance(obj,packet.getAddress(),packet.getPort());
                        break;
                case MDSConstants.LOADUSERLIST:
                        getUserList(obj, packet);
                        break;
                case MDSConstants.LOADGROUPLIST:
                        getGroupList(obj, packet);
                        break;
                case MDSConstants.cmdAddGroup:
                        addGroup(obj, packet);
                        break;
                case MDSConstants.cmdDelGroup:
                        deleteGroup(obj, packet);
                        break;
                case MDSConstants.LOADMAPLISTFORGROUP:
                        getMapListForGroup(obj, packet);
                        break;
                case MDSConstants.LOADALLMAPLIST:
                        getAllMapList(obj, packet);
                        break;
                case MDSConstants.cmdModGroupMapList:
                        modGroupMapList(obj, packet);
                        break;
                case MDSConstants.cmdModGroupUserList:
                        modGroupUserList(obj, packet);
                        break;
                case MDSConstants.LOADUSERLISTFORGROUP:
                        getUserListForGroup(obj, packet);
                        break;
                case MDSConstants.cmdModUserGroupList:
                        modUserGroupList(obj, packet);
                        break;
                case MDSConstants.LOADGROUPLISTFORUSER:
                        getGroupListForUser(obj, packet);
                        break;
                case MDSConstants.cmdModUser:
                        modUser(obj, packet);
                        break;
                case MDSConstants.LOADUSERINFO:
                        getUserInfo(obj, packet);
                        break;
                default:
                        mdsServer.failed(obj,packet.getAddress(),packet.getPort());
                    }
            objinstream.close();
            istream.close();
        } catch (ClassNotFoundException e) {
                System.out.println(e.getMessage());
        } catch (IOException e) {
                System.out.println(e.getMessage());
			}
        }

	/**
	 * The target name is sIO as a String when sIO is set, otherwise sUser, and whether it already
	 * exists decides the outcome. Add fails with -5 when the user exists; password change, reset
	 * and delete fail with -5 when it does not. Otherwise the matching database command runs, and
	 * any status other than 1 is turned into -5 with the SQL message prefixed. The reply is sent
	 * on every path, including after an IOException, which is reported as -2.
	 */
	public void userMaintenance(MDSCommandAttributes obj,InetAddress inetClientAddr,int nClientPort) {
		ByteArrayOutputStream out=null;
		ObjectOutputStream objoutstream=null;
		try {
			out=new ByteArrayOutputStream();
			objoutstream=new ObjectOutputStream(out);

			long lMapId=-1;
			// A double-click is run as a modify and answered at once, skipping the existence
			// checks and the status rewrite below.
			if (obj.nCommandID==MDSConstants.cmdDoubleClick) {
				obj.nCommandID=MDSConstants.nMODIFY;
                                mdsDbManagerUserService.executeUserCommand(obj,true);
				mdsServer.writeObjectToStream(objoutstream,obj,true);
				mdsServer.sendResponse(out,inetClientAddr,nClientPort);
				return;
			}

			String sNewUser=null;
			if (obj.sIO!=null) {
				sNewUser=(String)obj.sIO;
			} else {
				sNewUser=obj.sUser;
			}

			boolean bUserExists=mdsDbManagerUserService.isValidUser(sNewUser);
			// Example: adding a user who is already in the user table yields nReturnID -5 and no
			// database call.
			if (bUserExists&&obj.nCommandID==MDSConstants.cmdAddUser) {
				obj.nReturnID=-5;
				obj.sMessage="User '"+sNewUser+"' already exists in the list of"+" MDS NETview users; cannot add";
			} else if (!bUserExists&&(obj.nCommandID==MDSConstants.cmdModPasswd||obj.nCommandID==MDSConstants.cmdResetPasswd||obj.nCommandID==MDSConstants.cmdDelUser)) {
				obj.nReturnID=-5;
				obj.sMessage="User '"+obj.sUser+"' does not exist in the list of MDS NETview users";
			} else {
				String dbQuery="";
				String sCurrUser=obj.sUser;
				String sNewPassword=obj.sPassword;
				switch (obj.nCommandID) {
					case MDSConstants.cmdAddUser:
							// The create call receives a placeholder MDSMapElement with nMapID -1
							// in sIO, and sUser temporarily holds the new user's name; sUser is
							// restored to the requesting user after the call.
							obj.nCommandID=MDSConstants.nCREATE;
							MDSMapElement tmpMap = new MDSMapElement();
							tmpMap.nMapID = -1;
							obj.sIO=tmpMap;
							obj.sUser=sNewUser;

    						obj.nDbError=-1;

							mdsDbManagerUserService.executeUserCommand(obj,true);

							// The in-memory table is updated only after the database insert
							// reports 1, so cache and table stay in step on failure.
							if (obj.nReturnID==1) { //add the new user to the user table in memory
								MDSCommandAttributes mdsUser=new MDSCommandAttributes();
								mdsUser.sUser=obj.sUser;
								mdsUser.sPassword=obj.sPassword;
								mdsDbManagerUserService.vUserTable.add(mdsUser);
							}
							obj.sUser=sCurrUser;
							break;
					case MDSConstants.cmdModPasswd:
					case MDSConstants.cmdResetPasswd:
						dbQuery="update [user] set password="+mdsDbManagerUserService.getColumnString(obj.sPassword);
						dbQuery=dbQuery+" where userName="+mdsDbManagerUserService.getColumnString(obj.sUser);

						// While executeQuery runs, obj.sPassword holds the password currently
						// stored for the user; the new password is put back right after, and the
						// cache is changed only on success.
						obj.sPassword=mdsDbManagerUserService.getPassword(obj.sUser);

						mdsDbManagerUserService.executeQuery(obj,dbQuery,true);
						obj.sPassword=sNewPassword;

						if (obj.nReturnID==1) {
							mdsDbManagerUserService.setPassword(obj.sUser,obj.sPassword);
						}
						break;
					case MDSConstants.cmdDelUser:
							// The cached user entry is removed only when the database delete
							// reports 1.
							obj.nCommandID=MDSConstants.nDELETE;
							mdsDbManagerUserService.executeUserCommand(obj,true);

							if (obj.nReturnID==1) {
								mdsDbManagerUserService.deleteUser(obj.sUser);
							}
							break;
				}
			// Restores the password the request carried, whichever branch ran.
			obj.sPassword=sNewPassword;
			if (obj.nReturnID!=1) {
				obj.nReturnID=-5;
				obj.sMessage="Error executing SQL statement: "+obj.sMessage;
			}
			}
		}catch (IOException e) {
			System.out.println(e.getMessage());
			mdsServer.setResponseAttributes(obj,-2,e.getMessage(),objoutstream,true);
			}

		mdsServer.writeObjectToStream(objoutstream,obj,true);
		mdsServer.sendResponse(out,inetClientAddr,nClientPort);
	}

	/**
	 * Returns every user name in ascending order as a String[] in sIO. sIO is cleared first
	 * because executeQuery with false hands the ResultSet back through it. On an SQLException,
	 * nReturnID is -2 and the names read before the error are still sent.
	 */
	public void getUserList(MDSCommandAttributes obj, DatagramPacket packet) {

		/***
		install a query on database to grab all entries from the user table (username)
		return array of strings.
		***/

                String sQuery = "SELECT userName FROM [User] ORDER BY userName ASC";
                obj.sIO=null;
                mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                ResultSet set=(ResultSet)obj.sIO;

                Vector vUsers = new Vector();

                try {
                        while (set.next()) {
                                vUsers.add(set.getString(1));
                                }
                } catch (SQLException e) {
                        obj.nReturnID=-2;
                        }
                String [] retVal = new String[vUsers.size()];
                vUsers.toArray(retVal);

                obj.sIO=retVal;
                mdsDbManagerUserService.closeResultSet(set);
                sendResponse(obj,packet);
            }

	/**
	 * The group name comes in sUser, and the new row's MapIDs starts as ';', an empty map list in
	 * the delimited format. nReturnID is preset to 1, and a name that already exists yields -5
	 * without touching the database.
	 */
	public void addGroup(MDSCommandAttributes obj, DatagramPacket packet) {

		/***
		add groupname to group table
		***/
                String sGroup = obj.sUser;
		String sQuery = "insert INTO UserGroups (UsergroupName, MapIDs) VALUES ('"
			+escapeSqlString(sGroup)+"', '"+";"+"')";

                obj.nReturnID=1;

		if (mdsDbManagerUserService.isValidGroup(sGroup)) {
			obj.nReturnID=-5;
			obj.sMessage="Group '"+sGroup+
				"' already exists in the list of MDS NETview groups;"
				+" cannot add";
		}
                else {
                	obj.nDbError=-1;
                	obj.nCommandID=MDSConstants.nCREATE;
                	mdsDbManagerUserService.executeQuery(obj,sQuery,true);
		}

                sendResponse(obj,packet);
            }

	/**
	 * Refuses the group named Admin (-2) and unknown groups (-5), and replies at once on any
	 * status other than 1. After the group row is deleted, every user's Usergroups is scanned and
	 * the group is cut out where ';name;' occurs. Each affected user gets its own UPDATE, and the
	 * reply carries the status fields left by the last statement run.
	 */
	public void deleteGroup(MDSCommandAttributes obj, DatagramPacket packet) {

		/***
		delete the group from the group table
		also, remove the group name from the list of groups for users
		***/
                String sGroup = obj.sUser;
                String sQuery = "delete FROM [Usergroups] WHERE UsergroupName = '"
                    +escapeSqlString(sGroup)+"'";

    	obj.nReturnID=1;
		
		if ("Admin".equals(sGroup)) {
			obj.nReturnID=-2;
			obj.sMessage="Admin Group can't be deleted.";
		}
		
		else if (!mdsDbManagerUserService.isValidGroup(sGroup)) {
			obj.nReturnID=-5;
			obj.sMessage="Group '"+sGroup+"' does not exist in the list of MDS NETview groups; cannot delete";
		}
                else {
			obj.nDbError=-1;
			obj.nCommandID=MDSConstants.nDELETE;
			mdsDbManagerUserService.executeQuery(obj,sQuery,true);
		}
		if (obj.nReturnID!=1) {
			sendResponse(obj,packet);
			return;
		}

		sQuery = "SELECT userName, Usergroups FROM [User]";
		obj.sIO=null;
		mdsDbManagerUserService.executeQuery(obj,sQuery,false);
		ResultSet set=(ResultSet)obj.sIO;

		Vector vUsers = new Vector();
		Vector vGroups = new Vector();

		try {
			while (set.next()) {
				vUsers.add(set.getString(1));
				vGroups.add(set.getString(2));
			}
		} catch (SQLException e) {
			obj.nReturnID=-2;
		}

		String [] saUsers = new String[vUsers.size()];
		String [] saGroups = new String[vGroups.size()];
		vUsers.toArray(saUsers);
		vGroups.toArray(saGroups);

		for (int i=0; i<saUsers.length; i++) {
			// Only the first occurrence is removed. Example with group ops: ';ops;dev;' has
			// location 0, keeps '' plus the text from index 4 ';dev;', and gives ';dev;';
			// ';dev;ops;' keeps ';dev' plus ';' and gives ';dev;'.
			int location = saGroups[i].indexOf(";"+sGroup+";");
			if (location != -1) {
				String newStr = saGroups[i].substring(0,location);
				newStr += saGroups[i].substring(location+sGroup.length()+1);
				sQuery = "update [User] SET Usergroups = '"+escapeSqlString(newStr)+"' WHERE userName = '"+escapeSqlString(saUsers[i])+"'";
				obj.nDbError=-1;
				obj.nCommandID=MDSConstants.nMODIFY;
				mdsDbManagerUserService.executeQuery(obj,sQuery,true);
			}
				
		}

		mdsDbManagerUserService.closeResultSet(set);
		// The ResultSet is cleared from sIO before serializing the reply.
		obj.sIO=null;
                sendResponse(obj,packet);
            }

    /**
     * Serializes obj and sends it to the address and port the request came from; on IOException
     * the message is printed and no reply goes out.
     */
    public void sendResponse(MDSCommandAttributes obj, DatagramPacket packet) {
        ByteArrayOutputStream out=null;
        ObjectOutputStream objoutstream=null;
        try {
                out=new ByteArrayOutputStream();
                objoutstream=new ObjectOutputStream(out);
                mdsServer.writeObjectToStream(objoutstream,obj,true);
                mdsServer.sendResponse(out,packet.getAddress(),packet.getPort());
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }

	/**
	 * Same pattern as getUserList, over the group table: a sorted String[] of group names in sIO,
	 * with -2 on SQLException.
	 */
	public void getGroupList(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		return array of strings of group names
		***/
                String sQuery = "SELECT userGroupName FROM [Usergroups] ORDER BY userGroupName ASC";
                obj.sIO=null;
                mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                ResultSet set=(ResultSet)obj.sIO;

                Vector vGroups = new Vector();

                try {
                        while (set.next()) {
                                vGroups.add(set.getString(1));
                                }
                } catch (SQLException e) {
                        obj.nReturnID=-2;
                        }
                String [] retVal = new String[vGroups.size()];
                vGroups.toArray(retVal);

                obj.sIO=retVal;
                mdsDbManagerUserService.closeResultSet(set);
                sendResponse(obj,packet);

	}

// returns all maps associated with group
// if group has All, returns all available maps
	public void getMapListForGroup(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		return array of strings of map ids associated with group
		special care if_All_ maps
		***/
                String sGroup = obj.sUser;
                String sMapList="";
                String sQuery = "SELECT MapIDs FROM [Usergroups] WHERE UsergroupName = '"
                        +escapeSqlString(sGroup)+"'";
                obj.sIO=null;

                obj.nReturnID=1;

                mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                ResultSet set=(ResultSet)obj.sIO;

                try {
			set.next();
                        sMapList = set.getString(1);
                } catch (SQLException e) {
                        obj.nReturnID=-2;
                        }

                mdsDbManagerUserService.closeResultSet(set);

		if (sMapList.equals(";All;")) {
			sQuery = "SELECT MapID FROM [Map] ORDER BY MapName";
                	obj.sIO=null;
                	mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                	set=(ResultSet)obj.sIO;

                	Vector vMapIDs = new Vector();

                	try {
                        	while (set.next()) {
                                	vMapIDs.add(set.getString(1));
                                }
                	} catch (SQLException e) {
                        	obj.nReturnID=-2;
                        }

                	String [] sIDs = new String[vMapIDs.size()];
			String [] retVal = new String[vMapIDs.size()];
                	vMapIDs.toArray(sIDs);
			for (int z=0; z<vMapIDs.size(); z++) {
				retVal[z]=sIDs[z];
			}
                	obj.sIO=retVal;
                	mdsDbManagerUserService.closeResultSet(set);
                	sendResponse(obj,packet);
			return;
		}
		else {
			// j starts after the leading semicolon. Example ';12;7;': i=3 gives '12' and j=4, i=6
			// gives '7' and j=7, then indexOf returns -1 and the loop ends. A bare ';' gives an
			// empty array.
			int i=0, j=1;
			Vector vMapList = new Vector();
			while (i<sMapList.length()) {
				i = sMapList.indexOf(";", j);
				if (i==-1) break;
				vMapList.add(sMapList.substring(j,i));
				j=i+1;
			}
                	String [] retVal = new String[vMapList.size()];
                	vMapList.toArray(retVal);
			obj.sIO=retVal;
			sendResponse(obj,packet);
		}

	}

	/**
	 * Returns a String[n][2] in sIO, each row holding the map ID then the map name, ordered by
	 * name. On SQLException, nReturnID is -2 and the rows read so far are sent.
	 */
	public void getAllMapList(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		returns array of {map id, map name} string pairs
		***/

		String sQuery = "SELECT MapID,MapName FROM [Map] ORDER BY MapName";
		obj.sIO=null;
		mdsDbManagerUserService.executeQuery(obj,sQuery,false);
		ResultSet set=(ResultSet)obj.sIO;

		Vector vMapNames = new Vector();
		Vector vMapIDs = new Vector();

		try {
			while (set.next()) {
				vMapIDs.add(set.getString(1));
				vMapNames.add(set.getString(2));
				}
		} catch (SQLException e) {
			obj.nReturnID=-2;
			}
		String [] sNames = new String[vMapIDs.size()];
		String [] sIDs = new String[vMapIDs.size()];
		String [][] retVal = new String[vMapIDs.size()][2];

		vMapIDs.toArray(sIDs);
		vMapNames.toArray(sNames);

		for (int z=0; z<vMapIDs.size(); z++) {
			retVal[z][0]=sIDs[z];
			retVal[z][1]=sNames[z];
		}

		obj.sIO=retVal;
		mdsDbManagerUserService.closeResultSet(set);
		sendResponse(obj,packet);

	}

// changes the MapIDs for given group
// the map ids are stored in the format ;mapid;mapid;...

	public void modGroupMapList(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		obj.sIO contains array of strings: the map ids for the group
		***/
                String sGroup = obj.sUser;

		// sIO must hold a String[] of map IDs. The loop builds 'a;b;' and the query prefixes ';',
		// storing ';a;b;'; an empty array stores ';', the same value addGroup starts with.
		String [] sMapsArray = (String[])obj.sIO;

		String sMaps="";
		for (int i=0; i<sMapsArray.length; i++) {
			sMaps+=sMapsArray[i]+";";
		}

                String sQuery = "update [Usergroups] SET MapIDs = '"
                        +";"+escapeSqlString(sMaps)+"' WHERE UsergroupName = '"+escapeSqlString(sGroup)+"'";
                obj.nDbError=-1;
                obj.nCommandID=MDSConstants.nMODIFY;
                mdsDbManagerUserService.executeQuery(obj,sQuery,true);

		obj.sIO=null;
                sendResponse(obj,packet);
	}

//grabs User list for a certain group

	public void getUserListForGroup(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		grab all users with their group lists from the user table
		return array of strings of the users whose group list contains the group.
		***/

		String sGroup = obj.sUser;
                String sQuery = "SELECT userName, Usergroups FROM [User]";
                obj.sIO=null;
                mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                ResultSet set=(ResultSet)obj.sIO;

                Vector vUsers = new Vector();
		Vector vGroups = new Vector();

                try {
                        while (set.next()) {
                                vUsers.add(set.getString(1));
                                vGroups.add(set.getString(2));
				}
                } catch (SQLException e) {
                        obj.nReturnID=-2;
                        }
                mdsDbManagerUserService.closeResultSet(set);

                String [] saUsers = new String[vUsers.size()];
		String [] saGroups = new String[vGroups.size()];
                vUsers.toArray(saUsers);
		vGroups.toArray(saGroups);

		Vector vRetVal = new Vector();

		for (int i=0; i<saUsers.length; i++) {
			int location = saGroups[i].indexOf(";"+sGroup+";");
			if (location != -1) {
				vRetVal.add(saUsers[i]);
			}
		}

		String [] retVal = new String[vRetVal.size()];
		vRetVal.toArray(retVal);

                obj.sIO=retVal;
                sendResponse(obj,packet);

	}

//writes user list for a certain group

	public void modGroupUserList(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		need the group
		obj.sIO contains array of strings: users to be in group
		grab user list
		grab group list for each
		write the new group lists
		***/

		String sGroup = obj.sUser;
		String [] sUsers = (String [])obj.sIO;

		String sQuery = "SELECT userName, Usergroups FROM [User]";
                obj.sIO=null;
		mdsDbManagerUserService.executeQuery(obj,sQuery,false);
                ResultSet set=(ResultSet)obj.sIO;

		Vector vAllUsers = new Vector();
		Vector vGroups = new Vector();

                try {
                        while (set.next()) {
                                vAllUsers.add(set.getString(1));
                                vGroups.add(set.getString(2));
				}
                } catch (SQLException e) {
                        obj.nReturnID=-2;
                        }
		mdsDbManagerUserService.closeResultSet(set);

		String [] sAllUsers = new String[vAllUsers.size()];
		String [] saGroups = new String[vGroups.size()];

		vAllUsers.toArray(sAllUsers);
		vGroups.toArray(saGroups);

		Vector vUsers = new Vector();
		for (int i=0; i<sUsers.length; i++) {
			vUsers.add(sUsers[i]);
		}

		for (int i=0; i<sAllUsers.length; i++) {
		        int location = saGroups[i].indexOf(";"+sGroup+";");
			if (location != -1) {
				if (!vUsers.contains(sAllUsers[i])) {
					String newStr = saGroups[i].substring(0,location);
					newStr += saGroups[i].substring(location+sGroup.length()+1);
					sQuery = "update [User] SET Usergroups = '"+escapeSqlString(newStr)+"' WHERE userName = '"+escapeSqlString(sAllUsers[i])+"'";
                                        obj.nDbError=-1;
                                        obj.nCommandID=MDSConstants.nMODIFY;
                                        mdsDbManagerUserService.executeQuery(obj,sQuery,true);
				}
			}
			else {
				if (vUsers.contains(sAllUsers[i])) {
					// Appending relies on the stored string already ending in ';'. Example:
					// ';dev;' with group ops becomes ';dev;ops;', and ';' becomes ';ops;'.
					String newStr = saGroups[i]+sGroup+";";
					sQuery = "update [User] SET Usergroups = '"+escapeSqlString(newStr)+"' WHERE userName = '"+escapeSqlString(sAllUsers[i])+"'";
					obj.nDbError=-1;
					obj.nCommandID=MDSConstants.nMODIFY;
					mdsDbManagerUserService.executeQuery(obj,sQuery,true);
				}
			}
		}

		obj.sIO=null;
                sendResponse(obj,packet);
	}

	/**
	 * Returns the user's groups from the delimited Usergroups value as a String[], split the same
	 * way as getMapListForGroup. When no row matches, userGroups stays empty and an empty array is
	 * sent.
	 */
	public void getGroupListForUser(MDSCommandAttributes obj, DatagramPacket packet) {
		String sUser = obj.sUser;
		String sQuery = "SELECT Usergroups FROM [User] WHERE userName = '"+escapeSqlString(sUser)+"'";
		obj.sIO=null;
		mdsDbManagerUserService.executeQuery(obj,sQuery,false);
		ResultSet set=(ResultSet)obj.sIO;

		String userGroups = "";
		try {
			if (set.next()) {
				userGroups = set.getString(1);
			}
		} catch (SQLException e) {
			obj.nReturnID=-2;
		}

		mdsDbManagerUserService.closeResultSet(set);
		Vector vGroups = new Vector();

		int i=0, j=1;
		while (i<userGroups.length()) {
			i = userGroups.indexOf(";", j);
			if (i==-1) break;
			vGroups.add(userGroups.substring(j,i));
			j=i+1;
		}

		String [] retVal = new String[vGroups.size()];
                vGroups.toArray(retVal);

		obj.sIO=retVal;
                sendResponse(obj,packet);
	}

	/**
	 * Returns {defaultMap, userClass} for the user in sUser. If the row can't be read, nReturnID
	 * is -2 and the entries not yet filled stay null.
	 */
	public void getUserInfo(MDSCommandAttributes obj, DatagramPacket packet) {
		String sUser = obj.sUser;

		String sQuery = "SELECT defaultMap, userClass FROM [User] WHERE userName = '"+escapeSqlString(sUser)+"'";
		obj.sIO=null;
		mdsDbManagerUserService.executeQuery(obj,sQuery,false);
		ResultSet set=(ResultSet)obj.sIO;

		String retVal[] = new String[2];
		try {
			set.next();
			retVal[0] = set.getString(1);
			retVal[1] = set.getString(2);
		} catch (SQLException e) {
			obj.nReturnID=-2;
		}
		
		mdsDbManagerUserService.closeResultSet(set);
		obj.sIO=retVal;
                sendResponse(obj,packet);
		}

	/**
	 * sIO must hold a String[] with the default map at index 0 and the user class at index 1. Each
	 * column is written by its own UPDATE, so the reply's status fields come from the second
	 * statement.
	 */
	public void modUser(MDSCommandAttributes obj, DatagramPacket packet) {
		String sUser = obj.sUser;
		String info[] = (String[])obj.sIO;

		String sQuery = "update [User] SET defaultMap = '"+escapeSqlString(info[0])+"' WHERE userName = '"+escapeSqlString(sUser)+"'";
		obj.nDbError=-1;
		obj.nCommandID=MDSConstants.nMODIFY;
		mdsDbManagerUserService.executeQuery(obj,sQuery,true);

		sQuery = "update [User] SET userClass = '"+escapeSqlString(info[1])+"' WHERE userName = '"+escapeSqlString(sUser)+"'";
		obj.nDbError=-1;
		obj.nCommandID=MDSConstants.nMODIFY;
		mdsDbManagerUserService.executeQuery(obj,sQuery,true);

		obj.sIO=null;
                sendResponse(obj,packet);
	}

	/**
	 * Replaces the whole Usergroups value with ';' followed by each requested group and a ';'. For
	 * example {ops, dev} is stored as ';ops;dev;', and an empty array as ';'.
	 */
	public void modUserGroupList(MDSCommandAttributes obj, DatagramPacket packet) {
		/***
		obj.sIO will contain an array of strings: the groups that the user is to be in
		***/

		String sUser = obj.sUser;
		String[] sGroups = (String[])obj.sIO;

		String newStr = "";

		for (int i=0; i<sGroups.length; i++) {
			newStr += sGroups[i]+";";
		}

		String sQuery = "update [User] SET Usergroups = ';"+escapeSqlString(newStr)+"' WHERE userName = '"+escapeSqlString(sUser)+"'";
		obj.nDbError=-1;
		obj.nCommandID=MDSConstants.nMODIFY;
		mdsDbManagerUserService.executeQuery(obj,sQuery,true);

		obj.sIO=null;
                sendResponse(obj,packet);
	}
}
