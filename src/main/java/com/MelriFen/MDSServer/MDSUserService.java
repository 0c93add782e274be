package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class deals with all requests from the client that require user
 * maintenance functionality.
 *
 */

public class MDSUserService {

   private String dbString;
   private MDSSVRDbManager mdsDbManagerUserService;
   private MDSServer mdsServer;


   public MDSUserService(MDSServer mdsServer) {
      this.mdsServer = mdsServer;
      dbString = mdsServer.getDataSource();
      // Each service owns its own database manager, built from the server's data source. The
      // cached user table lives on that manager.
      mdsDbManagerUserService = new MDSSVRDbManager(mdsServer, dbString);
   }


   /**
    * Doubles single quotes so a value can be placed inside a quoted SQL literal.
    */
   private static String escapeSql(String value) {
      // Null passes through unchanged. Only single quotes are altered; for example, it's becomes
      // it''s.
      return value == null ? null : value.replace("'", "''");
   }


   /***
    * handles user maintenance requests from client
    *
    * @param obj The MDSCommandAttributes object
    * @param inetClientAddr The client address
    * @param nClientPort The client port
    */

   public void userMaintenance(MDSCommandAttributes obj,
                               InetAddress inetClientAddr,
                               int nClientPort) {
      ByteArrayOutputStream out = null;
      ObjectOutputStream objoutstream = null;
      try {
         out = new ByteArrayOutputStream();
         objoutstream = new ObjectOutputStream(out);
         long lMapId = -1;
         //Get user command. If it sets the default map and double click action,
         //do so and respond right away.
         if (obj.nCommandID == MDSConstants.cmdDoubleClick) {
            // A double-click command is stored as an ordinary modify and answered at once. It
            // skips the user-existence checks below.
            obj.nCommandID = MDSConstants.nMODIFY;
            mdsDbManagerUserService.executeUserCommand(obj, true);
            mdsServer.writeObjectToStream(objoutstream, obj, true);
            mdsServer.sendResponse(out, inetClientAddr, nClientPort);
            return;
         }

         //Get the user and server file information, if any, from the
         //object sent over from the client. Determine whether the user
         //already exists
         String sNewUser = null;

         // When sIO is set, it carries the name of the user being acted on. Otherwise the
         // requesting user is the target. The existence check and the add use this name.
         if (obj.sIO != null)
            sNewUser = (String) obj.sIO;
         else
            sNewUser = obj.sUser;

         boolean bUserExists = mdsDbManagerUserService.isValidUser(sNewUser);

         if (bUserExists && obj.nCommandID == MDSConstants.cmdAddUser) {
            //Resulting action is to add an existing user, which is an error
            obj.nReturnID = -5;
            obj.sMessage = "User '" + sNewUser +
               "' already exists in the list of MDS NETview users; cannot add";
         } else if (!bUserExists &&
                  (obj.nCommandID == MDSConstants.cmdModPasswd ||
                   obj.nCommandID == MDSConstants.cmdResetPasswd ||
                   obj.nCommandID == MDSConstants.cmdDelUser)) {
            //Resulting action is to delete or modify a non-existing user
            //with passwd which is also an error
            obj.nReturnID = -5;
            obj.sMessage = "User '" + obj.sUser +
               "' does not exist in the list of MDS NETview users";
         } else {
            //Generate the SQL to pass to the database manager based on
            //the action.
            String dbQuery = "";
            String sCurrUser = obj.sUser;
            String sNewPassword = obj.sPassword;

            switch (obj.nCommandID) {
            case MDSConstants.cmdAddUser:
               {
                  //Add new user with user name and passwd
                  obj.nCommandID = MDSConstants.nCREATE;
                  // An add sends a placeholder map element with nMapID -1 and temporarily puts the
                  // new name in sUser. sUser is restored afterwards so the response carries the
                  // requester's name.
                  MDSMapElement tmpMap = new MDSMapElement();
                  tmpMap.nMapID = -1;
                  obj.sIO = tmpMap;
                  obj.sUser = sNewUser;
                  obj.nDbError = -1;
                  mdsDbManagerUserService.executeUserCommand(obj, true);
                  //If successful add to vUserTable too
                  if (obj.nReturnID == 1) {
                     // The cached user table is extended only after the database insert reported
                     // 1, so the cache never holds a user the table rejected.
                     MDSCommandAttributes mdsUser = new MDSCommandAttributes();
                     mdsUser.sUser = obj.sUser;
                     mdsUser.sPassword = obj.sPassword;
                     mdsDbManagerUserService.vUserTable.add(mdsUser);
                  }
                  obj.sUser = sCurrUser;
                  break;
               }
            case MDSConstants.cmdModPasswd:
            case MDSConstants.cmdResetPasswd:
               {
                  //Modify the password of the user mentioned in obj
                  dbQuery = "update [user] set password=" +
                            mdsDbManagerUserService.getColumnString(obj.sPassword);
                  dbQuery = dbQuery + " where userName=" +
                            mdsDbManagerUserService.getColumnString(obj.sUser);
                  // executeQuery is called with the currently stored password in sPassword. The
                  // client's new password is put back straight after the call and is written to
                  // the cached user table only when the update reported 1.
                  obj.sPassword = mdsDbManagerUserService.getPassword(obj.sUser);
                  mdsDbManagerUserService.executeQuery(obj, dbQuery, true);
                  obj.sPassword = sNewPassword;

                  if (obj.nReturnID == 1) {
                     mdsDbManagerUserService.setPassword(obj.sUser, obj.sPassword);
                  }
                  break;
               }
            case MDSConstants.cmdDelUser:
               {
                  //Delete user
                  obj.nCommandID = MDSConstants.nDELETE;
                  mdsDbManagerUserService.executeUserCommand(obj, true);

                  if (obj.nReturnID == 1) {
                     // The user is dropped from the cache only when the database delete succeeded.
                     mdsDbManagerUserService.deleteUser(obj.sUser);
                  }
                  break;
               }
            }
            // Every branch leaves the client's password in sPassword before the response is built.
            obj.sPassword = sNewPassword;

            //If there was an error in executing the SQL command, then display the
            //appropriate message.
            if (obj.nReturnID != 1) {
               // Any outcome other than 1 reaches the client as -5, with the database message kept
               // after the prefix. A command ID that matches no case also ends up here with
               // whatever nReturnID it arrived with.
               obj.nReturnID = -5;
               obj.sMessage = "Error executing SQL statement: " + obj.sMessage;
            }
         }
      } catch (IOException e) {
         MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
         // Execution falls through to the write and send below, so the client still receives the
         // -2 response.
         mdsServer.setResponseAttributes(obj, -2, e.getMessage(),
                                 objoutstream, true);
      }

      //Pass the response object on to the client.
      mdsServer.writeObjectToStream(objoutstream, obj, true);
      mdsServer.sendResponse(out, inetClientAddr, nClientPort);

   }

   /**
    * Gets the user list from the database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void getUserList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sQuery = "SELECT userName FROM [User] ORDER BY userName ASC";
      // executeQuery with false is expected to put a ResultSet in sIO. Clearing sIO first keeps
      // the request's own payload from being cast as a result.
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vUsers = new Vector();

      try {
        while (set.next()) {
           vUsers.add(set.getString(1));
        }
      }
      catch (SQLException e) {
         // On a read error, the rows read so far are still sent, together with -2. On success,
         // nReturnID is not changed here.
         obj.nReturnID = -2;
      }

      String[] retVal = new String[vUsers.size()];
      vUsers.toArray(retVal);

      obj.sIO = retVal;

      mdsDbManagerUserService.closeResultSet(set);

      sendResponse(obj, packet);

   }

   /**
    * Adds a group to the database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void addGroup(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      // A new group starts with MapIDs ";", the empty list in the ";id;id;" form that
      // getMapListForGroup parses.
      String sQuery = "insert INTO UserGroups (UsergroupName, MapIDs) VALUES ('"+
      escapeSql(sGroup) + "', ';')";

      obj.nReturnID = 1;

      //We only can add the group if it doesn't already exist in the database

      if(mdsDbManagerUserService.isValidGroup(sGroup)) {

         obj.nReturnID = -5;
         obj.sMessage = "Group '" + sGroup +
                        "' already exists in the list of MDS NETview groups; cannot add";

      } else {
         obj.nDbError = -1;
         obj.nCommandID = MDSConstants.nCREATE;
         mdsDbManagerUserService.executeQuery(obj, sQuery, true);
      }
      sendResponse(obj, packet);
   }

   /**
    * Deletes a group from the database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void deleteGroup(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      String sQuery = "delete FROM [Usergroups] WHERE UsergroupName = '"+
      escapeSql(sGroup) + "'";
      obj.nReturnID = 1;

      //We only can delete the group if it already exists in the database
      if ("Admin".equals(sGroup)) {
         // The Admin group is protected by an exact, case-sensitive name match. Other spellings
         // reach the normal delete path.
         obj.nReturnID = -2;
         obj.sMessage = "Admin Group can't be deleted.";
      }
      else if (!mdsDbManagerUserService.isValidGroup(sGroup)) {
         obj.nReturnID = -5;
         obj.sMessage = "Group '" + sGroup +
                        "' does not exist in the list of MDS NETview groups; cannot delete";
      }
      else {
         obj.nDbError = -1;
         obj.nCommandID = MDSConstants.nDELETE;
         mdsDbManagerUserService.executeQuery(obj, sQuery, true);
      }
      // User rows are rewritten only when the group row itself was deleted with result 1.
      // Otherwise the error goes back unchanged.
      if (obj.nReturnID != 1) {
         sendResponse(obj, packet);
         return;
      }

      //We must now get a list of all the users along with a list of the
      //groups they belong to.

      sQuery = "SELECT userName, Usergroups FROM [User]";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vUsers = new Vector();
      Vector vGroups = new Vector();

      try {
        while (set.next()) {
           vUsers.add(set.getString(1));
           vGroups.add(set.getString(2));
        }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }

      String[] saUsers = new String[vUsers.size()];
      String[] saGroups = new String[vGroups.size()];

      vUsers.toArray(saUsers);
      vGroups.toArray(saGroups);

      // Group names are matched as whole tokens between semicolons, so removing "Ops" leaves
      // "Ops2" untouched.
      for (int i = 0; i < saUsers.length; i++) {
         //If the group we want to delete is in the user's group string
         int location = saGroups[i].indexOf(";" + sGroup + ";");
         if (location != -1) {
            // Removes ";G" and keeps the trailing separator. For ";A;G;B;" with G at location 2,
            // substring(0, 2) is ";A" and substring(4) is ";B;", giving ";A;B;".
            String newStr = saGroups[i].substring(0, location);
            newStr += saGroups[i].substring(location + sGroup.length() + 1);
            sQuery =  "update [User] SET Usergroups = '" + escapeSql(newStr) +
               "' WHERE userName = '" + escapeSql(saUsers[i]) + "'";
            obj.nDbError = -1;
            obj.nCommandID = MDSConstants.nMODIFY;
            // Each update rewrites the fields of obj, so the response reflects whatever the last
            // executeQuery call left there.
            mdsDbManagerUserService.executeQuery(obj, sQuery, true);
         }
      }

      mdsDbManagerUserService.closeResultSet(set);
      obj.sIO = null;
      sendResponse(obj, packet);

   }

   /**
    * Sends the response object back to the client.
    *
    * @param Obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */

   public void sendResponse(MDSCommandAttributes Obj, DatagramPacket packet) {

      ByteArrayOutputStream out = null;
      ObjectOutputStream objoutstream = null;
      try {
         out = new ByteArrayOutputStream();
         objoutstream = new ObjectOutputStream(out);
         mdsServer.writeObjectToStream(objoutstream, Obj, true);
         // The reply goes to the source address and port of the incoming packet. An IOException is
         // only logged, so in that case the client receives nothing.
         mdsServer.sendResponse(out, packet.getAddress(), packet.getPort());
      } catch (IOException e) {
         MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getMessage());
      }
   }

   /**
    * Gets the group list from the database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void getGroupList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sQuery = "SELECT userGroupName FROM [Usergroups] ORDER BY userGroupName ASC";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vGroups = new Vector();

      try {
        while (set.next()) {
           vGroups.add(set.getString(1));
        }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }

      String[] retVal = new String[vGroups.size()];
      vGroups.toArray(retVal);

      obj.sIO = retVal;

      mdsDbManagerUserService.closeResultSet(set);

      sendResponse(obj, packet);
   }

   /**
    * Gets a group map list from database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void getMapListForGroup(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      String sMapList = "";
      String sQuery = "SELECT MapIDs FROM [Usergroups] WHERE UsergroupName = '"+
      escapeSql(sGroup) + "'";
      obj.sIO = null;
      obj.nReturnID = 1;

      mdsDbManagerUserService.executeQuery(obj, sQuery, false);
      ResultSet set =  (ResultSet)obj.sIO;

      try {
         // Only the first row is used. On a read error sMapList stays empty, so the client gets an
         // empty list together with -2.
         set.next();
         sMapList = set.getString(1);
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }

      mdsDbManagerUserService.closeResultSet(set);


      //If the group's map list is ";All;", return the ids of all maps
      if (sMapList.equals(";All;")) {
         // The ";All;" sentinel gives the group every map. The IDs are returned in map-name order,
         // not ID order.
         sQuery = "SELECT MapID FROM [Map] ORDER BY MapName";
         obj.sIO = null;
         mdsDbManagerUserService.executeQuery(obj, sQuery, false);

         set =  (ResultSet)obj.sIO;
         Vector vMapIDs = new Vector();

         try {
           while (set.next()) {
              vMapIDs.add(set.getString(1));
            }
         }
         catch (SQLException e) {
            obj.nReturnID = -2;
         }

         String[] sIDs = new String[vMapIDs.size()];
         String[] retVal = new String[vMapIDs.size()];
         vMapIDs.toArray(sIDs);
         for (int i = 0; i < vMapIDs.size(); i++) {
            retVal[i] = sIDs[i];
         }
         obj.sIO = retVal;

         mdsDbManagerUserService.closeResultSet(set);
         sendResponse(obj, packet);
         return;
      }

      // Parses the ";id;id;" form by starting after the leading ';'. For example, ";3;7;" yields
      // "3" and "7". The empty list ";" yields nothing, because no ';' follows position 1.
      int i = 0;
      int j = 1;
      Vector vMapList = new Vector();

      //Otherwise parse out ids from string and put them in Vector
      while (i < sMapList.length()) {
         // indexOf searches from j, just past the previous separator. A string without a closing
         // ';' stops the loop and drops the unterminated tail.
         i = sMapList.indexOf(";", j);
         if (i==-1)
            break;
         vMapList.add(sMapList.substring(j, i));
         j = i + 1;
      }

      //Convert vector to array of strings reserved for sIO of obj
      String[] retVal = new String[vMapList.size()];
      vMapList.toArray(retVal);
      obj.sIO = retVal;
      sendResponse(obj, packet);
   }

   /**
    * Gets the ids and names of all the maps.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void getAllMapList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sQuery = "SELECT MapID,MapName FROM [Map] ORDER BY MapName";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vMapNames = new Vector();
      Vector vMapIDs = new Vector();

      try {
        while (set.next()) {
           vMapIDs.add(set.getString(1));
           vMapNames.add(set.getString(2));
         }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }


      String[] sNames = new String[vMapIDs.size()];
      String[] sIDs = new String[vMapIDs.size()];
      // Each row is {mapID, mapName}, and the rows are ordered by map name.
      String[][] retVal = new String[vMapIDs.size()][2];

      vMapIDs.toArray(sIDs);
      vMapNames.toArray(sNames);


      for (int i = 0; i < vMapIDs.size(); i++) {
         retVal[i][0] = sIDs[i];
         retVal[i][1] = sNames[i];
      }

      obj.sIO = retVal;

      mdsDbManagerUserService.closeResultSet(set);
      sendResponse(obj, packet);

   }

   /**
    * Modifies the group maplist in database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void modGroupMapList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      String[] sMapsArray = (String[])obj.sIO;
      String sMaps = "";
      for (int i=0; i<sMapsArray.length; i++)
         sMaps += sMapsArray[i] + ";";

      // The leading ';' plus one ';' after each ID gives the ";id;id;" form. For example,
      // {"3","7"} is stored as ";3;7;", and an empty array is stored as ";".
      String sQuery = "update [Usergroups] SET MapIDs = ';" + escapeSql(sMaps) +
         "' WHERE UsergroupName = '" + escapeSql(sGroup) + "'";
      obj.nDbError = -1;
      obj.nCommandID = MDSConstants.nMODIFY;
      mdsDbManagerUserService.executeQuery(obj, sQuery, true);
      obj.sIO = null;
      sendResponse(obj, packet);
   }

   /***
    * gets the user list for a group
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void getUserListForGroup(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      String sQuery = "SELECT userName, Usergroups FROM [User]";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vUsers = new Vector();
      Vector vGroups = new Vector();

      try {
        while (set.next()) {
           vUsers.add(set.getString(1));
           vGroups.add(set.getString(2));
        }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }
      mdsDbManagerUserService.closeResultSet(set);

      String[] saUsers = new String[vUsers.size()];
      String[] saGroups = new String[vGroups.size()];

      vUsers.toArray(saUsers);
      vGroups.toArray(saGroups);

      Vector vRetVal = new Vector();

      for (int i = 0; i < saUsers.length; i++) {
         int location = saGroups[i].indexOf(";" + sGroup + ";");
         // The match uses the same ";G;" token test as deleteGroup, so only exact group names
         // count.
         if (location != -1)
            vRetVal.add(saUsers[i]);
      }

      String[] retVal = new String[vRetVal.size()];
      vRetVal.toArray(retVal);

      obj.sIO = retVal;

      sendResponse(obj, packet);
   }

   /**
    * Modifies the group user list and saves it to the database.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void modGroupUserList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sGroup = obj.sUser;
      // sUsers is the complete new membership of the group. Only the differences from the stored
      // lists are written, and names that are not in the user table are ignored.
      String[] sUsers = (String[])obj.sIO;
      String sQuery = "SELECT userName, Usergroups FROM [User]";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;
      Vector vAllUsers = new Vector();
      Vector vGroups = new Vector();

      try {
        while (set.next()) {
           vAllUsers.add(set.getString(1));
           vGroups.add(set.getString(2));
        }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }
      mdsDbManagerUserService.closeResultSet(set);

      String[] sAllUsers = new String[vAllUsers.size()];
      String[] saGroups = new String[vGroups.size()];

      vAllUsers.toArray(sAllUsers);
      vGroups.toArray(saGroups);

      Vector vUsers = new Vector();

      // The array is copied into a Vector so that contains() can be used for the membership test
      // below.
      for (int i=0; i<sUsers.length; i++)
         vUsers.add(sUsers[i]);

      for (int i = 0; i < sAllUsers.length; i++) {
         //Add usergroup to user's group list if it was not there before and
         //is now true.  Remove if it was there before and not now.
         int location = saGroups[i].indexOf(";" + sGroup + ";");

         // Removal works the same way as in deleteGroup: the ";G" found at location is cut out and
         // the following ';' is kept.
         if (location != -1) { //If group for user was set
            if (!vUsers.contains(sAllUsers[i])) { //And it's false now
               String newStr = saGroups[i].substring(0, location);
               newStr += saGroups[i].substring(location + sGroup.length() + 1);
               sQuery =  "update [User] SET Usergroups = '" + escapeSql(newStr) +
                  "' WHERE userName = '" + escapeSql(sAllUsers[i]) + "'";
               obj.nDbError = -1;
               obj.nCommandID = MDSConstants.nMODIFY;
               mdsDbManagerUserService.executeQuery(obj, sQuery, true);
            }
         } else { //If group was not set
            if (vUsers.contains(sAllUsers[i])) { //And it's true now
               // Appending assumes the stored list already ends with ';'. For example, ";A;"
               // becomes ";A;G;". A user whose list is ";" becomes ";G;".
               String newStr = saGroups[i] + sGroup + ";";
               sQuery =  "update [User] SET Usergroups = '" + escapeSql(newStr) +
                  "' WHERE userName = '" + escapeSql(sAllUsers[i]) + "'";
               obj.nDbError = -1;
               obj.nCommandID = MDSConstants.nMODIFY;
               mdsDbManagerUserService.executeQuery(obj, sQuery, true);
            }
         }
      }
      obj.sIO = null;
      sendResponse(obj, packet);
   }

   /***
    * Returns list of groups user is in to the client
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */

   public void getGroupListForUser(MDSCommandAttributes obj, DatagramPacket packet) {
      String sUser = obj.sUser;
      String sQuery = "SELECT Usergroups FROM [User] WHERE userName = '"+
                      escapeSql(sUser) + "'";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);
      ResultSet set =  (ResultSet)obj.sIO;
      String userGroups = "";

      try {
         // If there is no result set or no row, userGroups stays "" and the client receives an
         // empty array.
         if (set != null && set.next())
            userGroups = set.getString(1);
      } catch (SQLException e) {
         obj.nReturnID = -2;
      }

      mdsDbManagerUserService.closeResultSet(set);
      Vector vGroups = new Vector();
      int i = 0;
      int j = 1;
      // This is the same ";a;b;" parse as in getMapListForGroup: j starts past the leading ';'.
      while (i < userGroups.length()) {
         i = userGroups.indexOf(";", j);
         if (i == -1)
            break;
         vGroups.add(userGroups.substring(j, i));
         j = i + 1;
      }

      String[] retVal = new String[vGroups.size()];
      vGroups.toArray(retVal);
      obj.sIO = retVal;
      sendResponse(obj, packet);
   }

   /***
    * Gets the defaultMap and userClass fields for userName in obj
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */

   public void getUserInfo(MDSCommandAttributes obj, DatagramPacket packet) {
      String sUser = obj.sUser;
      String sQuery = "SELECT defaultMap, userClass FROM [User] WHERE userName = '"+
      escapeSql(sUser) + "'";
      obj.sIO = null;
      mdsDbManagerUserService.executeQuery(obj, sQuery, false);

      ResultSet set =  (ResultSet)obj.sIO;

      // The slots hold defaultMap and userClass, in that order. Both stay null when no result set
      // came back.
      String[] retVal = new String[2];

      try {
         if (set != null) {
            set.next();
            retVal[0] = set.getString(1);
            retVal[1] = set.getString(2);
         }
      }
      catch (SQLException e) {
         obj.nReturnID = -2;
      }
      mdsDbManagerUserService.closeResultSet(set);
      obj.sIO = retVal;
      sendResponse(obj, packet);
   }

   /***
    * Modifies the defaultMap and userClass fields for userName in obj
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */

   public void modUser(MDSCommandAttributes obj, DatagramPacket packet) {
      String sUser = obj.sUser;
      String[] info = (String[])obj.sIO;
      // info[0] is the default map and info[1] is the user class. They are written by two separate
      // updates, and obj carries the outcome of the second.
      String sQuery =  "update [User] SET defaultMap = '" + escapeSql(info[0]) +
         "' WHERE userName = '" + escapeSql(sUser) + "'";
      obj.nDbError = -1;
      obj.nCommandID = MDSConstants.nMODIFY;
      mdsDbManagerUserService.executeQuery(obj, sQuery, true);

      sQuery =  "update [User] SET userClass = '" + escapeSql(info[1]) +
         "' WHERE userName = '" + escapeSql(sUser) + "'";
      obj.nDbError = -1;
      obj.nCommandID = MDSConstants.nMODIFY;
      mdsDbManagerUserService.executeQuery(obj, sQuery, true);

      obj.sIO = null;
      sendResponse(obj, packet);
   }

   /**
    * Replaces the list of groups the user in obj belongs to.
    *
    * @param obj The MDSCommandAttributes object
    * @param packet The DatagramPacket sent from the the socket
    */
   public void modUserGroupList(MDSCommandAttributes obj, DatagramPacket packet) {
      String sUser = obj.sUser;
      String[] sGroups = (String[])obj.sIO;
      String newStr = "";
      for (int i=0; i<sGroups.length; i++)
         newStr += sGroups[i] + ";";

      // This replaces the user's whole group list in the same ";a;b;" form. For example, {"A","B"}
      // becomes ";A;B;" and an empty array becomes ";".
      String sQuery = "update [User] SET Usergroups = ';" + escapeSql(newStr) +
         "' WHERE userName = '" + escapeSql(sUser) + "'";
      obj.nDbError = -1;
      obj.nCommandID = MDSConstants.nMODIFY;
      mdsDbManagerUserService.executeQuery(obj, sQuery, true);
      obj.sIO = null;
      sendResponse(obj, packet);
   }

}
