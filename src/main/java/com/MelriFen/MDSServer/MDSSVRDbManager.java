/*
 * Builds SQL text from table metadata and command objects, runs it through one shared
 * MDSSVRConnection, and turns result sets back into map, network, user, availability, performance,
 * alarm and trap objects. Writes flow from the execute...Command methods through getSqlQuery into
 * executeSqlCommand and the static executeQuery. executeQuery logs the statement and leaves the
 * outcome in the caller's MDSCommandAttributes: nReturnID 1 for success, and the result in sIO.
 * Most readers walk a row by asking for columns 1, 2, 3... until getString throws, then move to
 * the next row. The data source, the connection and vUserTable are static and shared by all
 * instances, so a constructor must have run before any static query is issued.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSAvailData;
import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSHierarchyNode;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDS.MDSNetConnection;
import com.MelriFen.MDS.MDSNetworkNode;
import com.MelriFen.MDS.MDSPerfData;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

/** Class MDSSVRDbManager
 * This class definition manages all interaction with the database.  All
 * methods use an MDSSVRConnection object to perform the read/writes to the
 * database.  This is the data access class for MDSnv.
 ***/
public class MDSSVRDbManager {
	/**
	 * SQL fragments joined by getSqlQuery. sInsert, sUpdate, sDelete and sSelectAll end with a
	 * space so the bracketed table name can follow directly, while sSelect has none and
	 * getSqlQuery adds sBlank after it.
	 */
	private static final String sInsert = "insert into ";
	private static final String sUpdate = "update ";
	private static final String sDelete = "delete from ";
	private static final String sSelectAll = "select * from ";
	private static final String sSelect = "select";
	private static final String sCommit = "commit";
	private static final String sRollback = "rollback";
	private static final String sSet = " set ";
	private static final String sSqlValues = " values ";
	private static final String sOpeningBrace = "(";
	private static final String sClosingBrace = ")";
	private static final String sComma = ",";
	private static final String sApostrophe = "'";
	/**
	 * Command codes compared with obj.nCommandID and with the nCommand field of map, connection
	 * and node objects. The values are not in declaration order (select is 3, delete is 4), so
	 * always compare against these names.
	 */
	private static final int nInsert = 1;
	private static final int nUpdate = 2;
	private static final int nDelete = 4;
	private static final int nSelect = 3;
	private static final int nSelectAll = 5;
	private static final String sBlank = " ";
	private static final String sEqual = "=";
	
	/**
	 * Static and set by every constructor call, so the last MDSSVRDbManager built decides the data
	 * source for all instances and for the static methods; it stays null until one is built.
	 */
	private static String sDataSource;
	/**
	 * Copied once when this class initializes, so later changes to MDSAppServer.nDebugLevel are
	 * not seen here. Only executeBatch reads it, logging every batch statement when it equals 1.
	 */
	static int nDebugLevel = MDSAppServer.nDebugLevel;
	
	/**
	 * A single connection object shared by every instance and every static method; all queries,
	 * commits and rollbacks go through it.
	 */
	private static MDSSVRConnection 	mdssvrConn=new MDSSVRConnection();
	/**
	 * In-memory user list that verifyUserPassword, isValidUser, getPassword, setPassword and
	 * deleteUser read or change without touching the database. Each element is cast to
	 * MDSCommandAttributes, and a null or empty list counts as having no users.
	 */
	static Vector						vUserTable;

    /**
     * Returns the shared static connection itself rather than a new one.
     */
    public static MDSSVRConnection getSvrConnection() {
   	 	return mdssvrConn;
    }
    

	/**
	 * DbManager constructor
	 */
	public MDSSVRDbManager(MDSServer mdssvrServer, String dbString) {
		// Only the data source string is kept; the server argument is not stored. Because
		// sDataSource is static, this assignment also redirects queries issued by any other
		// instance.
		sDataSource = dbString;
	}
	
	/**
	 * Delegates the user-table load to the shared connection, passing the data source recorded by
	 * the constructor.
	 */
	public void loadUserTable(){

		mdssvrConn.loadUserTable(sDataSource);

	}
	
	/**
	 * Turns a generic command into SQL and runs it. obj.nCommandID selects the statement kind, the
	 * query is built first, and then it is either handed back unexecuted or executed; a failed
	 * execution is followed by a rollback.
	 */
	public void executeSqlCommand( MDSCommandAttributes obj, String sTable, String[] sFields,
			String[] sValues, String whereClause, boolean bCommit) {
			// getSqlQuery yields null only when nCommandID is none of the five codes. That case is
			// reported with nReturnID -3 and a message naming the table, and nothing is sent.
			String sQuery = getSqlQuery(obj.nCommandID, sTable, sFields, sValues, whereClause);
			if (sQuery == null || sQuery.length() == 0) {
				obj.nReturnID = -3;
				obj.sMessage = sTable + " table does not exist in database";
				return;
			}
			// With nGETQUERYSTRING as the sub-command, the finished SQL text is returned in
			// obj.sIO and no request reaches the database.
			if (obj.nSubCommand == MDSConstants.nGETQUERYSTRING) {
				obj.sIO = sQuery;		// return unexecuted query form
				return;
			}
	
			// The commit flag is passed through only for insert, update and delete; selects always
			// run with bCommit false.
			if (bCommit && (obj.nCommandID == nInsert || obj.nCommandID == nUpdate ||
						obj.nCommandID == nDelete)){
				executeQuery(obj, sQuery, bCommit);
			}
			else{
	
				executeQuery(obj, sQuery, false);
			}
			// The rollback gets a fresh attributes object so obj keeps the error code and message
			// of the statement that failed instead of the rollback's own status.
			if (obj.nReturnID != 1){
				rollback(new MDSCommandAttributes());
			}
	}
	
	/**
	 * Assembles the statement by plain string concatenation. sFields and sValues are positional
	 * pairs, so sValues needs at least as many entries as sFields, and each value must already be
	 * SQL text (quoted by getColumnString, NULL, or digits). whereClause is appended with no
	 * separator, so it must begin with a space, e.g. " where MapId=5".
	 */
	public String getSqlQuery(int nSqlCommand, String sTableIn, String[] sFields,
		String[] sValues, String whereClause){
	
		String sqlQuery = null;
		// Square brackets delimit the table name as an identifier, so names that are reserved
		// words or contain spaces still work with drivers that accept bracket quoting.
		String sTable = "[" + sTableIn + "]";
		int nSize = 0;
		switch (nSqlCommand) {
		// Builds the column list and the value list in one pass. For fields {A,B} and values
		// {1,'x'} on table T the result is "insert into [T] (A,B) values (1,'x')"; whereClause is
		// not used.
		case nInsert:
			sqlQuery = sInsert + sTable;
			sqlQuery = sqlQuery + sBlank + sOpeningBrace;
			String sInsertValues = "";
			nSize = sFields.length;
			for (int i = 0; i < nSize; i++) {
				sqlQuery = sqlQuery + sFields[i];
				sInsertValues = sInsertValues + sValues[i];
				if (i < nSize - 1) {
					sqlQuery = sqlQuery + sComma;
					sInsertValues = sInsertValues + sComma;
				}
			}
			sqlQuery = sqlQuery + sClosingBrace;
			sqlQuery = sqlQuery + sSqlValues + sOpeningBrace;
			sqlQuery = sqlQuery + sInsertValues + sClosingBrace;
			break;
		// For fields {A,B}, values {1,'x'} and whereClause " where K=3" on T the result is "update
		// [T] set A=1,B='x' where K=3".
		case nUpdate:
			sqlQuery = sUpdate + sTable + sSet;
			nSize = sFields.length;
			for (int i = 0; i < nSize; i++) {
				sqlQuery = sqlQuery + sFields[i] + sEqual + sValues[i];
				if (i < nSize - 1) {
					sqlQuery = sqlQuery + sComma;
				}
			}
			sqlQuery = sqlQuery + whereClause;
			break;
		// Only the listed fields are selected: fields {A,B} give "select A,B from [T]" followed by
		// whereClause.
		case nSelect:
			sqlQuery = sSelect + sBlank;
			nSize = sFields.length;
			for (int i = 0; i < nSize; i++) {
				sqlQuery = sqlQuery + sFields[i];
				if (i < nSize - 1) {
					sqlQuery = sqlQuery + sComma;
				}
			}
			sqlQuery = sqlQuery + " from " + sTable;
			sqlQuery = sqlQuery + whereClause;
			break;
		// sFields and sValues are not read for a delete, which is why callers pass null for them.
		case nDelete:
			sqlQuery = sDelete + sTable;
			sqlQuery = sqlQuery + whereClause;
			break;
		// Select-all also ignores the field arrays; any restriction or ordering has to come from
		// whereClause.
		case nSelectAll:
			sqlQuery = sSelectAll + sTable;
			sqlQuery = sqlQuery + whereClause;
			break;
	}
	return sqlQuery;
	}
	
	/**
	 * Static entry point for single statements. The statement is always logged at INFO level and
	 * then sent with obj through the shared connection. Whatever sendRequest returns, even after a
	 * failure, replaces obj.sIO, so callers that passed data in sIO must read it first; for
	 * selects the returned object is the ResultSet that the readers cast back.
	 */
	public static void executeQuery(MDSCommandAttributes obj, String sqlQuery, boolean bCommit) {
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, sqlQuery);
		Object result = mdssvrConn.sendRequest(sDataSource, obj, sqlQuery, bCommit);
		// The code treats nReturnID 1 as success; any other value has obj's message logged.
		if (obj.nReturnID != 1){
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, obj.sMessage);
		}
		obj.sIO = result;
	}
	
	/**
	 * Runs several statements as one batch. The sDataSource parameter shadows the static field, so
	 * here the caller chooses the source. The array from sendBatchRequest is read as one status
	 * per statement, with negative entries marking the statements that failed.
	 */
	public void executeBatch(String sDataSource, MDSCommandAttributes obj, String[] sqlQueries, boolean bCommit) {
		if (nDebugLevel == 1) {
			for (int i = 0; i < sqlQueries.length; i++){
				MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, sqlQueries[i]);
			}
		}
		int[] nResult = mdssvrConn.sendBatchRequest(sDataSource, obj, sqlQueries, bCommit);
		// Three outcomes are handled. On failure with statuses, the failing statements are listed
		// in the message and then rolled back. On success, an explicit commit follows when bCommit
		// is false. With no status array, a rollback follows unless bCommit was set. For statuses
		// {1,-3,1} on failure, the message gains a newline, the second query, and " Error code =
		// -3".
		if (nResult != null && nResult.length > 0){
			if (obj.nReturnID != 1){
				// Starting from an empty string keeps the appended error list from beginning with
				// the text "null".
				if(obj.sMessage == null){
					obj.sMessage = "";
				}
				for (int i = 0; i < nResult.length; i++) {
					if (nResult[i] < 0){
						obj.sMessage = obj.sMessage + "\n" +
							sqlQueries[i] + " Error code = " + nResult[i];
					}
				}
				MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, obj.sMessage);
				rollback(new MDSCommandAttributes());
			}
			else if (!bCommit){
				// Reached on success with bCommit false; bCommit true was already handed to
				// sendBatchRequest. A commit that itself fails is followed by a rollback.
				commit(obj);
				if (obj.nReturnID != 1){
					rollback(new MDSCommandAttributes());
				}
			}
		}
		else {
			if (!bCommit){
				rollback(new MDSCommandAttributes());
			}
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, obj.sMessage);
		}
	}

	/**
	 * Sends the literal statement "commit" through sendRequest with bCommit false; the outcome
	 * lands in obj.nReturnID and is logged when it is not 1.
	 */
	public void commit(MDSCommandAttributes obj) {
		String sqlQuery = sCommit;
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, sqlQuery);
		mdssvrConn.sendRequest(sDataSource, obj, sqlQuery, false);
		if (obj.nReturnID != 1){
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, obj.sMessage);
		}
	}
	
	/**
	 * Same pattern as commit with the statement "rollback". Every caller in this class passes a
	 * new MDSCommandAttributes, so the status of the statement being undone is not overwritten.
	 */
	public void rollback(MDSCommandAttributes obj) {
		String sqlQuery = sRollback;
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, sqlQuery);
		mdssvrConn.sendRequest(sDataSource, obj, sqlQuery, false);
		if (obj.nReturnID != 1){
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, obj.sMessage);
		}
	}
	
	/** method closeResultSet(ResultSet result)
	 * This method must be used in order to release resources when processed.
	 * It must be called in all code paths where the ResultSet is processed,
	 * including the exception case.
	 * @param  result	ResultSet object returned from retrieve operation
	 ***/
	public static void closeResultSet(ResultSet result) {

		// Closing the owning Statement also closes its ResultSet under JDBC, so the result set is
		// closed directly only when no statement is reported. Null is accepted and SQL errors
		// during close are ignored.
		try {
			if (result != null) {
				Statement stat = result.getStatement();
				if (stat != null)
					stat.close();
				else
					result.close();
			}
		}
		catch (SQLException e) {
		}
	}


	/** method getSqlQuery(String sTable, String whereClause) returns String
	 * Return a SELECT statement for a given table, and value of the primary
	 * key field
	 * @param  sTable			Table from which to retrieve the record
	 *		   whereClause		Where clause identifying the primary key field 
	 *							and its value 
	 * @return	String	SQL Select statement for the specified operation
	 ***/
	public String getSqlQuery(String sTable, String whereClause) {

		// Unlike the five-argument getSqlQuery, the table name is not bracketed and a space is
		// inserted before whereClause, so here the clause may omit its leading space.
		return "select * from " + sTable + " " + whereClause;
	}

	/** method getFieldValue(String sTable, String sField,...)
	 * retrieves the field type and value for a specific field, given the table
	 * and field name
	 * @param  sTable		Table where the field currently is
	 *		   sField		Name of the field whose type is required
	 *		   sValue		String containing the value of the field
	 * @return	Object		Returned object containing the type and value
	 ***/
	public Object getFieldValue(String sTable, String sField, String sValue) {
		
		// Resolves a typed value in three steps: table name to field-name array, field name to
		// position, and position to a converted object. Null at any step (unknown table, unknown
		// field, unparsable value) comes back as null.
		String[] sFields = getFieldList(sTable);
		if (sFields == null){
			return null;
		}
		int nIndex = getIndexinArray(sFields, sField);
		if (nIndex < 0){
			return null;
		}
		return getFormattedValue(sFields, nIndex, sValue);
		
	}

	/** method getFieldList(String sTable)
	 * retrieves field names table specified
	 * @param  sTable		Table where the field currently is
	 * @return	String[]	List of fieldnames
	 ***/
	public String[] getFieldList(String sTable) {

		// Table names are matched case-sensitively against sTablesList. The position found must
		// equal one of the index constants in the switch for the table to map to its field array.
		int nIndex = getIndexinArray(MDSSVRDbTables.sTablesList, sTable);
		if (nIndex == -1){
			return null;
		}
		if (nIndex < 0 || nIndex >= MDSSVRDbTables.sTablesList.length) {
			return null;
		}
		// Each index constant pairs a table with its field-name array; a position with no case
		// here yields null.
		switch (nIndex) {
		case MDSSVRDbTables.nCollectionsTableIndex:
			return MDSSVRDbTables.sCollectionsTable;
		case MDSSVRDbTables.nConnectionTableIndex:
			return MDSSVRDbTables.sConnectionTable;
		case MDSSVRDbTables.nEquipmentTableIndex:
			return MDSSVRDbTables.sEquipmentTable;
		case MDSSVRDbTables.nFirmwareTableIndex:
			return MDSSVRDbTables.sFirmwareTable;
		case MDSSVRDbTables.nMapTableIndex:
			return MDSSVRDbTables.sMapTable;
		case MDSSVRDbTables.nMapElementTableIndex:
			return MDSSVRDbTables.sMapElementTable;
		case MDSSVRDbTables.nModelTableIndex:
			return MDSSVRDbTables.sModelTable;
		case MDSSVRDbTables.nRawStatsTableIndex:
			return MDSSVRDbTables.sRawStatsTable;
		case MDSSVRDbTables.nUserTableIndex:
			return MDSSVRDbTables.sUserTable;
		default:
			return null;
		}
	}

	/** method getFormattedValue(String[] sFields, int nIndex, String sFieldValue)
	 * Returns the value of a specific field as an Object containing proper
	 * field type of a the table which has this field
	 * @param  sFields			String[] 	list of string names of the fields in the
	 *						table to which the value corresponds.
	 *		   nIndex			int 		index of the field in the array sFields
	 * @param sFieldValue	String		value of the field
	 * @return	Object			The value of the field as an Object
	 ***/
	public Object getFormattedValue(String[] sFields, int nIndex, String sFieldValue) {

		// Tables are identified by reference (==), not by content. sFields must therefore be the
		// very array held in MDSSVRDbTables, as getFieldList returns it; a copy with the same
		// names matches nothing and gives null.
		Object sValue = null;
		if (sFields == MDSSVRDbTables.sCollectionsTable) {
			sValue = getCollectionsFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sConnectionTable) {
			sValue = getConnectionFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sEquipmentTable) {
			sValue = getEquipmentFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sFirmwareTable) {
			sValue = getFirmwareFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sMapElementTable) {
			sValue = getMapElementFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sMapTable) {
			sValue = getMapFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sUserTable){
			sValue = getUserFieldValue(nIndex, sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sRawStatsTable){
			sValue = getRawStatsFieldValue(nIndex,sFieldValue);
		}
		else if (sFields == MDSSVRDbTables.sModelTable){
			sValue = getModelFieldValue(nIndex,sFieldValue);
		}
		return sValue;
	}

	/** method getIndexinArray(String[] arr, String sSearch)
	 * finds and returns index of the element in the specified array
	 * @param  arr		Array in which to find an index of specified String 
	 * @param  sSearch	String	String to search for 
	 * @return 	int	Index in the array of the element matching the search string
	 ***/
	public int getIndexinArray(String[] arr, String sSearch) {
		
		// Linear, case-sensitive search that returns the first match, or -1 for a null array or no
		// match. Every element is dereferenced, so none may be null, while a null sSearch simply
		// matches nothing.
		if (arr == null) {
			return -1; 
		}
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(sSearch)) {
				return i;
			}
		}
		return -1; 
	}

	/** method getFieldString(Object obj)
	 * converts an object of specified type, returns this value as a
	 * String format suitable for sql statement processing
	 * @param  obj	Object whose value is to be converted to a String 
	 * @return	String	String containing the value of in the specified object
	 ***/
	public String getFieldString(Object obj) {

		// Renders a typed value as SQL text. Integer, Long, Byte and Short become digits, a
		// Boolean becomes the sqlYes or sqlNo constant, and a String is wrapped in single quotes
		// without doubling inner apostrophes. Any other type, such as Timestamp or Float, and null
		// give null.
		String s = null;
		if (obj instanceof Integer) {
			s = ((Integer) obj).toString();
		}
		else if (obj instanceof Long) {
			s = ((Long) obj).toString();
		}
		else if (obj instanceof Byte) {
			s = ((Byte) obj).toString();
		}
		else if (obj instanceof Short) {
			s = ((Short) obj).toString();
		}
		else if (obj instanceof Boolean) {
			boolean b = ((Boolean) obj).booleanValue();
			s = b ? MDSConstants.sqlYes :  MDSConstants.sqlNo;
		}
		else if (obj instanceof String) {
			s = '\'' + (String) obj + '\'';
		}
		return s;
	}
	
	/** method getColumnString(String value)
	 * returns a string of an object value formatted for an SQL statement
	 * with apostrophies around the value
	 * @param  value	String whose value is to be used for creating this String 
	 * @return	String	String containing the value of in the specified object
	 ***/
	public String getColumnString(String value){

		// Null and empty both become the unquoted keyword NULL. Otherwise apostrophes are doubled
		// and the value is quoted, so it's becomes 'it''s'.
		String s;
		if (value == null || value.equals(""))
			return "NULL";
		else{
			s = "'";
			s = s + getPunctuatedString(value);
			s = s + "'";
			return s;
		}
	}
	
	
	/** method getDbDateString(String value)
	 * returns a string of an object value formatted for an SQL statement
	 * as a timestamp literal
	 * @param  value	String whose value is to be used for creating this String 
	 * @return	String	String containing the value of in the specified object
	 ***/
	public String getDbDateString(String value){

		// Same NULL rule as getColumnString, but the value is wrapped in the ODBC timestamp escape
		// {ts '...'}. The value must therefore already be in a timestamp form the driver accepts.
		String s;
		if (value == null || value.equals(""))
			return "NULL";
		else{
			s = "{ts '";
			s = s + getPunctuatedString(value);
			s = s + "'}";
			return s;
		}
	}
	
	//returns the string with each apostrophe doubled
	public String getPunctuatedString(String value) {

		// Null, empty and apostrophe-free strings come back unchanged, so the common case builds
		// no new string.
		if(value == null || value.equals(""))
			return value;

		int nIndex = value.indexOf('\'', 0);

		if(nIndex == -1)
			return value;

		String subValue = "";
		int nPrevIndex = 0;
		
		// Copies each stretch before an apostrophe, then adds two apostrophes in its place. For
		// a'b' the apostrophes sit at positions 1 and 3, so after the loop subValue is a''b'' and
		// nPrevIndex is 4. That equals the length, so no tail is added.
		while (nIndex != -1) {
			subValue = subValue + value.substring(nPrevIndex, nIndex);
			subValue = subValue + "''";
			nPrevIndex = nIndex + 1;
			nIndex = value.indexOf('\'', nPrevIndex);
		}
		if (nPrevIndex != value.length()) {
			subValue = subValue + value.substring(nPrevIndex);
		}
		return subValue;
	}

	/**
	 * Only "1" and "true", in any case, give true; every other string gives false, and s must not
	 * be null. The readers use it for the flag columns of Connection, Equipment and MapElement
	 * rows.
	 */
	public boolean getBoolean(String s) {
		if (s.equalsIgnoreCase("1") || s.equalsIgnoreCase("true")) 
			return true;
		else 
			return false;
	}

	/** method findRecords(String sUser, String sPassword, String sTable, String whereClause)
	 * returns the number of records found in the table, given the table name and
	 * where clause
	 * @param  sTable		Table from which to count records
	 *		   whereClause	Where clause to qualify the count 
	 * @return	int	Number of records which satisfy the where clause
	 ***/
	public int findRecords(String sUser, String sPassword, String sTable, String whereClause) {
	
		// whereClause is appended without a space, so it must begin with one; null counts every
		// row.
		String sQuery = "select count(*) from " +  sTable;
		
		if (whereClause != null){
			sQuery = sQuery + whereClause;
		}
		// A fresh attributes object carries the caller's user name and password into executeQuery.
		MDSCommandAttributes obj = new MDSCommandAttributes();
		obj.sUser = sUser;
		obj.sPassword = sPassword;

		executeQuery(obj, sQuery, false);
		
		// -1 means the query itself failed. 0 is returned both for a real zero count and when the
		// row or its value could not be read.
		if (obj.nReturnID != 1){
			return -1;
		}
		
		ResultSet result = (ResultSet) obj.sIO;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e){
			return 0;		// There was an error trying to return the record set
		}
		
		int nRecordsFound = 0;
		String s;
		if (bRows) {
			try {
				// The count is read as text and parsed; an SQL or parse error leaves nRecordsFound
				// at 0.
				s = result.getString(1);
				nRecordsFound = Integer.parseInt(s);
			}
			catch(SQLException e){
			}
			catch(NumberFormatException ne){
			}
		}
		closeResultSet(result);
		return nRecordsFound;
	}
	
	// returns the typed value of a field of the collections table
	public Object getCollectionsFieldValue(int nIndex, String s) {

		// Positions follow the field order of the collections table: 0 becomes a Long, and 5 to 7
		// become Timestamps, whose text must be in yyyy-[m]m-[d]d hh:mm:ss[.f...] form. The other
		// listed positions stay text, and any unlisted position leaves null.
		Object sValue = null;
	try {
		// The IllegalArgumentException catch covers both a bad timestamp and
		// NumberFormatException, its subclass, so any unparsable value returns null.
		switch(nIndex) {
			case 0:
				sValue = new Long(s);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 9:
				sValue = s;
				break;
			case 5:
			case 6:
			case 7:
				sValue = Timestamp.valueOf(s);
				break;
		}
	}
	catch(IllegalArgumentException e){
	}
		return sValue;
	}

	
	public Object getConnectionFieldValue(int nIndex, String s) {

		// Connection columns: 0, 3, 4 and 7 become Long, 1 becomes Byte, and 2 and 8 stay text.
		// Column 9 becomes a Boolean; "Yes" is first turned into "true" because the
		// Boolean(String) constructor gives true only for "true" in any case. A bad number returns
		// null.
		Object sValue = null;
	try {
		switch(nIndex) {
		case 0:
		case 3:
		case 4:
		case 7:
			sValue = new Long(s);
			break;
		case 1:
			sValue = new Byte(s);
			break;
		case 2:
		case 8:
			sValue = s;
			break;
		case 9:
			if (s.equals("Yes"))	s = "true";
			sValue = new Boolean(s);
			break;
		}
	}
	catch(NumberFormatException e){
	}
		return sValue;
	}
	
	public Object getEquipmentFieldValue(int nIndex, String s) {

		// Equipment columns: 0 and 1 become Long, 7 and 9 become Byte, and 12, 18 and 19 become
		// Boolean with the same "Yes" handling as connections. The other listed positions stay
		// text, and unlisted positions yield null.
		Object sValue = null;
	try {
		switch(nIndex) {
		case 0:
		case 1:
			sValue = new Long(s);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 10:
		case 11:
		case 13:
		case 14:
		case 16:
		case 17:
			sValue = s;
			break;
		case 7:
		case 9:
			sValue = new Byte(s);
			break;
		case 12:
		case 18:
		case 19:
			if (s.equals("Yes"))	s = "true";
			sValue = new Boolean(s);
			break;
		}
	}
	catch(NumberFormatException e){
	}
		return sValue;
	}

	
	public Object getFirmwareFieldValue(int nIndex, String s){

		// Firmware columns: 0 becomes Long, 1 and 8 become Byte, and 5 becomes Timestamp; the
		// other listed positions stay text. The IllegalArgumentException catch covers both number
		// and timestamp errors.
		Object sValue = null;
	try {
		switch(nIndex) {
		case 0:
			sValue = new Long(s);
			break;
		case 1:
		case 8:
			sValue = new Byte(s);
			break;
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
			sValue = s;
			break;
		case 5:
			sValue = Timestamp.valueOf(s);
			break;
		}
	}
	catch(IllegalArgumentException e){
	}
		return sValue;
	}

	
	public Object getMapElementFieldValue(int nIndex,String s){

		// Map-element columns: 0 and 1 become Long, 2 becomes Byte, 4 and 5 (the X and Y written
		// by executeMapElementCommand) become Integer, and 3 and 6 stay text.
		Object sValue = null;
	try{
		switch (nIndex) {
		case 0:
		case 1:
			sValue = new Long(s);
			break;
		case 2:
			sValue = new Byte(s);
			break;
		case 3:
		case 6:
			sValue = s;
			break;
		case 4:
		case 5:
			sValue = new Integer(s);
			break;
		}
	}
	catch(NumberFormatException e){
	}
		return sValue;
	}

	
	public Object getMapFieldValue(int nIndex, String s){

		// Map columns: 0 becomes Long, 2 and 3 become Integer, and 1 and 4 stay text. This matches
		// the order readMap parses: ID, name, X, Y, backdrop.
		Object sValue = null;
	try{
		switch (nIndex) {
		case 0:
			sValue = new Long(s);
			break;
		case 1:
		case 4:
			sValue = s;
			break;
		case 2:
		case 3:
			sValue = new Integer(s);
			break;
		}
	}
	catch(NumberFormatException e){
	}
		return sValue;
	}


	public Object getUserFieldValue(int nIndex, String s){

		// User columns: 0 and 1 stay text, 2 becomes Byte and 3 becomes Long; positions past 3
		// yield null.
		Object sValue = null;
	try{
		switch (nIndex) {
		case 0:
		case 1:
			sValue = s;
			break;
		case 2:
			sValue = new Byte(s);
			break;
		case 3:
			sValue = new Long(s);
			break;
		}
	}
	catch(NumberFormatException e){
	}
		return sValue;
	}


	public Object getRawStatsFieldValue(int nIndex, String s){

		// Raw-stats columns: 0 and 3 to 5 become Long, 1 stays text, and 2 becomes Timestamp.
		Object sValue = null;
	try{
		switch (nIndex) {
		case 0:
		case 3:
		case 4:
		case 5:
			sValue = new Long(s);
			break;
		case 1:
			sValue = s;
			break;
		case 2:
			sValue = Timestamp.valueOf(s);
			break;
		}
	}
	catch(IllegalArgumentException e){
	}
		return sValue;
	}


	public Object getModelFieldValue(int nIndex, String s){

		// Model columns: 1 becomes Byte, while 0, 2 and 3 stay text.
		Object sValue = null;
		try{
			switch (nIndex) {
			case 0:
			case 2:
			case 3:
				sValue = s;
				break;
			case 1:
				sValue = new Byte(s);
			break;
			}
		}
		catch(NumberFormatException e){
		}
		return sValue;
	}


	
	/**
	 * Writes the map row described by the MDSMapElement in obj.sIO. The element's own nCommand
	 * picks the statement and is copied into obj.nCommandID. Commands other than insert, update
	 * and delete return without touching obj.
	 */
	public void executeMapCommand(MDSCommandAttributes obj, boolean bCommit){
		MDSMapElement map = (MDSMapElement) obj.sIO;
		String whereClause = null;
		String sTable = MDSSVRDbTables.sTablesList[MDSSVRDbTables.nMapTableIndex];
		// Column 0 is left out, so this statement never writes the map ID column; the four values
		// line up with fields 1 to 4.
		String[] sFields = {
				MDSSVRDbTables.sMapTable[1],MDSSVRDbTables.sMapTable[2],
				MDSSVRDbTables.sMapTable[3],MDSSVRDbTables.sMapTable[4]};
		String[] sValues = null;
		if (map.nCommand == nInsert
				|| map.nCommand == nUpdate) {
			sValues = new String[sFields.length];
			sValues[0] = getColumnString(map.sDisplayName);
			sValues[1] = "" + map.X;
			sValues[2] = "" + map.Y;
			sValues[3] = getColumnString(map.sBackdropFile);
			if (map.nCommand == nUpdate) {
				// Updates and deletes target the row by map ID. An insert keeps a null clause,
				// which getSqlQuery does not read for inserts.
				whereClause =  " where MapId=";
				whereClause = whereClause + map.nMapID;
			}
		}
		else if (map.nCommand == nDelete) {
			whereClause =  " where MapId=";
			whereClause = whereClause + map.nMapID;
		}
		else {
			return;
		}
		obj.nCommandID = map.nCommand;
		executeSqlCommand(obj, sTable, sFields, sValues, whereClause, bCommit);
		
	}
	
	/**
	 * Writes the MapElement row that places an element on a map. lElementID comes from the caller,
	 * not from the element: a connection or equipment ID, or -1 from executeSubMapNodeCommand.
	 * Updates and deletes match on map ID, element ID and element type together.
	 */
	public void executeMapElementCommand(long lElementID, MDSCommandAttributes obj, boolean bCommit){
		MDSMapElement map = (MDSMapElement) obj.sIO;
		String whereClause = null;
		String sTable = MDSSVRDbTables.sTablesList[MDSSVRDbTables.nMapElementTableIndex];
		String[] sFields = null;
		String[] sValues = null;
		if (map.nCommand == nInsert) {
			// An insert writes every column in table order: map ID, element ID, type, name, X, Y,
			// icon, right-angle flag and flex points fill positions 0 to 8.
			sFields = MDSSVRDbTables.sMapElementTable;
			sValues = new String[sFields.length];
			sValues[0] = "" +  map.nMapID;
			sValues[1] = "" +  lElementID;
			sValues[2] = "" +  map.nElementType;
			sValues[3] = getColumnString(map.sDisplayName);
			sValues[4] = "" + map.X;
			sValues[5] = "" + map.Y;
			if (map.sIconFile == null || map.sIconFile.equals(""))
				sValues[6] = "NULL";
			else
				sValues[6] = getColumnString(map.sIconFile);
			if (map.bRightAngle) {
				sValues[7] = MDSConstants.sqlYes;
			}
			else {
				sValues[7] = MDSConstants.sqlNo;
			}
			sValues[8] = getColumnString(map.sFlexPoints);
		}
		else if (map.nCommand == nUpdate) {
			// An update rewrites fields 3 to 8 only; the key columns 0 to 2 appear in the where
			// clause instead.
			sFields = new String[] {
				MDSSVRDbTables.sMapElementTable[3],
				MDSSVRDbTables.sMapElementTable[4],
				MDSSVRDbTables.sMapElementTable[5],
				MDSSVRDbTables.sMapElementTable[6],
				MDSSVRDbTables.sMapElementTable[7],
				MDSSVRDbTables.sMapElementTable[8]};
			sValues = new String[sFields.length];
			sValues[0] = getColumnString(map.sDisplayName);
			sValues[1] = "" + map.X;
			sValues[2] = "" + map.Y;
			if (map.sIconFile == null || map.sIconFile.equals(""))
				sValues[3] = "NULL";
			else
				sValues[3] = getColumnString(map.sIconFile);
			if (map.bRightAngle) {
				sValues[4] = MDSConstants.sqlYes;
			}
			else {
				sValues[4] = MDSConstants.sqlNo;
			}
			sValues[5] = getColumnString(map.sFlexPoints);
			// The element type is part of the match, so rows that share map and element ID but
			// differ in type are left alone.
			whereClause =  " where MapId=";
			whereClause = whereClause + map.nMapID;
			whereClause = whereClause + " and ElementID=";
			whereClause = whereClause + lElementID;
			whereClause = whereClause + " and ElementType=";
			whereClause = whereClause + map.nElementType;
		}
		else if (map.nCommand == nDelete) {
			whereClause =  " where MapId=";
			whereClause = whereClause + map.nMapID;
			whereClause = whereClause + " and ElementID=";
			whereClause = whereClause + lElementID;
			whereClause = whereClause + " and ElementType=";
			whereClause = whereClause + map.nElementType;
		}
		else {
			return;
		}
		obj.nCommandID = map.nCommand;
		executeSqlCommand(obj, sTable, sFields, sValues, whereClause, bCommit);
		
	}

	/**
	 * Writes a network connection and, when bRelatedTables is set, first its map element keyed by
	 * the connection ID. The connection is captured before obj.sIO is swapped for its map
	 * attributes. The connection statement runs whatever the element step returned, and obj ends
	 * with the status of the last statement issued.
	 */
	public void executeNetworkLinkCommand(MDSCommandAttributes obj, boolean bRelatedTables, boolean bCommit){
		MDSNetConnection conn = (MDSNetConnection) obj.sIO;
		if (bRelatedTables) {
			obj.sIO = conn.mapAttributes;
			executeMapElementCommand(conn.nConnectionID, obj, bCommit);
		}
		String whereClause = null;
		String sTable = MDSSVRDbTables.sTablesList[MDSSVRDbTables.nConnectionTableIndex];
		String[] sFields = null;
		String[] sValues = null;
		if (conn.nCommand == nInsert
				|| conn.nCommand == nUpdate) {
			// The first Connection column is skipped, so the connection ID is never written here.
			// The ten values fill the rest in order: type, name, two endpoints, two endpoint
			// types, speed, protocol, route-table flag and line speed. That is also the order in
			// which readConnection parses columns 2 to 11.
			sFields = new String[MDSSVRDbTables.sConnectionTable.length - 1];
			for (int i = 0; i < MDSSVRDbTables.sConnectionTable.length - 1; i++) {
				sFields[i] = MDSSVRDbTables.sConnectionTable[i + 1];
			}
			sValues = new String[sFields.length];
			sValues[0] = "" +  conn.nConnectionType;
			sValues[1] = "" +  getColumnString(conn.sName);
			sValues[2] = "" +  conn.nFromId;
			sValues[3] = "" +  conn.nToId;
			sValues[4] = "" +  conn.nFromType;
			sValues[5] = "" +  conn.nToType;
			sValues[6] = "" +  conn.lSpeed;
			sValues[7] = getColumnString(conn.sProtocol);
			if (conn.bRouteTable)
				sValues[8] = MDSConstants.sqlYes;
			else 
				sValues[8] = MDSConstants.sqlNo;
			sValues[9] = "" + getColumnString(conn.sLineSpeed);
			if (conn.nCommand == nUpdate) {
				whereClause =  " where connectionID=";
				whereClause = whereClause + conn.nConnectionID;
			}
		}
		else if (conn.nCommand == nDelete) {
			whereClause =  " where connectionID=";
			whereClause = whereClause + conn.nConnectionID;
		}
		else {
			return;
		}
		obj.nCommandID = conn.nCommand;
		executeSqlCommand(obj, sTable, sFields, sValues, whereClause, bCommit);
		
	}

	/**
	 * Same shape as executeNetworkLinkCommand for equipment: an optional map-element write keyed
	 * by the equipment ID, then the Equipment row, with obj ending on the last statement's status.
	 */
	public void executeNetworkNodeCommand(MDSCommandAttributes obj, boolean bRelatedTables, boolean bCommit){
		MDSNetworkNode node = (MDSNetworkNode) obj.sIO;
		if (bRelatedTables) {
			obj.sIO = node.mapAttributes;
			executeMapElementCommand(node.nEquipmentID, obj, bCommit);
		}
		String whereClause = null;
		String sTable = MDSSVRDbTables.sTablesList[MDSSVRDbTables.nEquipmentTableIndex];
		String[] sFields = null;
		String[] sValues = null;
		if (node.nCommand == nInsert
				|| node.nCommand == nUpdate) {
			// The Equipment ID column is skipped. The 21 values fill the rest in the order
			// readEquipment parses columns 2 to 22, so the two methods must change together.
			sFields = new String[MDSSVRDbTables.sEquipmentTable.length - 1];
			for (int i = 0; i < MDSSVRDbTables.sEquipmentTable.length - 1; i++) {
				sFields[i] = MDSSVRDbTables.sEquipmentTable[i + 1];
			}
			sValues = new String[sFields.length];
			sValues[0] = "" +  node.lUnitId;
			sValues[1] = getColumnString(node.sInterfaceType);
			sValues[2] = getColumnString(node.sName);
			sValues[3] = getColumnString(node.sIPAddress);
			sValues[4] = getColumnString(node.sMACAddress);
			sValues[5] = getColumnString(node.sBandWidth);
			sValues[6] = "" + node.nCategory;
			sValues[7] = getColumnString(node.sModel);
			sValues[8] = "" + node.nRole;
			sValues[9] = getColumnString(node.sPartnerID);
			sValues[10] = getColumnString(node.sSerialNumber);
			if (node.bSnmpEnabled)
				sValues[11] = MDSConstants.sqlYes;
			else 
				sValues[11] = MDSConstants.sqlNo;
			sValues[12] = getColumnString(node.sAdministrativeState);
			sValues[13] = getColumnString(node.sOperatingState);
			sValues[14] = getColumnString(node.sSoftwareVersion);
			sValues[15] = getColumnString(node.sReadCommunity);
			sValues[16] = getColumnString(node.sWriteCommunity);
			if (node.bKeepAlivePoll)
				sValues[17] = MDSConstants.sqlYes;
			else 
				sValues[17] = MDSConstants.sqlNo;
			if (node.bPerformancePoll)
				sValues[18] = MDSConstants.sqlYes;
			else 
				sValues[18] = MDSConstants.sqlNo;
			if (node.bOnWatch)
				sValues[19] = MDSConstants.sqlYes;
			else 
				sValues[19] = MDSConstants.sqlNo;
			// The watch start time goes through getDbDateString, so an empty value is written as
			// NULL and any other as a {ts '...'} literal.
			sValues[20] = getDbDateString(node.sWatchStarted);
			if (node.nCommand == nUpdate) {
				whereClause =  " where EquipmentID=";
				whereClause = whereClause + node.nEquipmentID;
			}
		}
		else if (node.nCommand == nDelete) {
			whereClause =  " where EquipmentID=";
			whereClause = whereClause + node.nEquipmentID;
		}
		else {
			return;
		}
		obj.nCommandID = node.nCommand;
		executeSqlCommand(obj, sTable, sFields, sValues, whereClause, bCommit);
		
	}

	/**
	 * Removes a node and everything attached to it. Each step runs only if the previous one left
	 * nReturnID at 1: first the map elements of connections touching the node, then those
	 * connections, then the node's own map element, and, for equipment only, the Equipment row.
	 */
	public void executeDropNetNode(long nodeID, MDSCommandAttributes obj, boolean bCommit){
		// The node's MDSMapElement is read before the first executeQuery replaces obj.sIO. Its
		// type is matched against both endpoint type columns.
		MDSMapElement me = (MDSMapElement) obj.sIO;

		// The subquery finds connections with the node at either end. For node 7 of type 1 it
		// matches EndpointA = 7 AND ElementTypeA = 1, or the same pair on the B side.
		String delStatement = "delete from " + " MapElement where ElementType = ";
		delStatement = delStatement + MDSConstants.nConnection;
		delStatement = delStatement + " AND ElementID IN ";
		delStatement = delStatement + "(select ConnectionID from Connection where ((EndpointA = ";
		delStatement = delStatement + nodeID;
		delStatement = delStatement + " AND ElementTypeA = ";
		delStatement = delStatement + me.nElementType;
		delStatement = delStatement + ") OR (EndpointB = ";
		delStatement = delStatement + nodeID;
		delStatement = delStatement + " AND ElementTypeB = ";
		delStatement = delStatement + me.nElementType;
		delStatement = delStatement + ")))";
		
		// bCommit is held back here and given only to the last statement, so the earlier deletes
		// stay uncommitted until the final one runs.
		executeQuery(obj, delStatement, false);
		delStatement = "delete from " + " Connection where ((EndpointA = ";
		delStatement = delStatement + nodeID;
		delStatement = delStatement + " AND ElementTypeA = ";
		delStatement = delStatement + me.nElementType;
		delStatement = delStatement + ") OR (EndpointB = ";
		delStatement = delStatement + nodeID;
		delStatement = delStatement + " AND ElementTypeB = ";
		delStatement = delStatement + me.nElementType;
		delStatement = delStatement + "))";
		if (obj.nReturnID == 1) {
			executeQuery(obj, delStatement, false);
		}
		
		delStatement = "delete from " + " MapElement where ElementID = ";
		delStatement = delStatement + nodeID;
		delStatement = delStatement + " AND ElementType = ";
		delStatement = delStatement + me.nElementType;
		if (obj.nReturnID == 1) {
			// For equipment, the Equipment delete comes last, so this one runs without the commit
			// flag; for other types this is the last statement and it carries bCommit.
			if (me.nElementType != MDSConstants.nEquipment) {
				executeQuery(obj, delStatement, bCommit);
			}
			else {
				executeQuery(obj, delStatement, false);
			}
		}
		
		delStatement = "delete from " + " Equipment where EquipmentID = ";
		delStatement = delStatement + nodeID;
		if (obj.nReturnID == 1
				&& me.nElementType == MDSConstants.nEquipment) {
			executeQuery(obj, delStatement, bCommit);
		}
		// A failure at any step, the last included, rolls back the uncommitted deletes, and obj
		// keeps the failing statement's status.
		if (obj.nReturnID != 1){
			rollback(new MDSCommandAttributes());
		}
	}

	/**
	 * Drops one connection: first its map element, then the Connection row. The second runs only
	 * if the first succeeded and is the only one carrying bCommit; any failure is followed by a
	 * rollback.
	 */
	public void executeDropConnection(long connID, MDSCommandAttributes obj, boolean bCommit){

		String delStatement = "delete from " + " MapElement where ElementType = ";
		delStatement = delStatement + MDSConstants.nConnection;
		delStatement = delStatement + " AND ElementID " + " = ";
		delStatement = delStatement + connID;
		executeQuery(obj, delStatement, false);
		
		delStatement = "delete from " + " Connection where ConnectionID = ";
		delStatement = delStatement + connID;
		if (obj.nReturnID == 1) {
			executeQuery(obj, delStatement, bCommit);
		}
		if (obj.nReturnID != 1){
			rollback(new MDSCommandAttributes());
		}
	}
	
	/**
	 * Writes a sub-map as a map row plus a map element. executeMapCommand leaves the query result
	 * in obj.sIO, so the element is put back before the second write, which uses -1 as the element
	 * ID. The first write's status is not checked before the second runs.
	 */
	public void executeSubMapNodeCommand(MDSCommandAttributes obj, boolean bCommit){
		MDSMapElement map = (MDSMapElement) obj.sIO;
		executeMapCommand(obj, bCommit);
		obj.sIO = map;
		executeMapElementCommand(-1, obj, bCommit);

	}
	
	/**
	 * Unlike the other writers, this one takes the command from obj.nCommandID itself and the user
	 * name and password from obj.
	 */
	public void executeUserCommand(MDSCommandAttributes obj, boolean bCommit){

		String whereClause = null;
		String sTable = MDSSVRDbTables.sTablesList[MDSSVRDbTables.nUserTableIndex];
		String[] sFields = MDSSVRDbTables.sUserTable;
		String[] sValues = null;
		if (obj.nCommandID == nInsert) {
			sValues = new String[sFields.length];
			sValues[0] = getColumnString(obj.sUser);
			sValues[1] = getColumnString(obj.sPassword);
			// The role comes from obj.nSubCommand and the default map from the MDSMapElement that
			// must be in obj.sIO. The last two columns get the fixed values 2 and the quoted
			// string ';'.
			sValues[2] = "" + obj.nSubCommand;				//role
			sValues[3] = "" + ((MDSMapElement)obj.sIO).nMapID;	//defaultMapId
			sValues[4] = "2";								//dbError
			sValues[5] = "';'";
		}
		else if (obj.nCommandID == nUpdate) {
			// An nDbError of -1 updates only the default map ID. Any other value adds field 4, and
			// a value of 0 or more is written into it.
			if (obj.nDbError != -1) {
				sFields = new String[] {
					MDSSVRDbTables.sUserTable[3],
					MDSSVRDbTables.sUserTable[4]};
			}
			else{
				sFields = new  String[] { MDSSVRDbTables.sUserTable[3] };
			}
			sValues = new String[sFields.length];
			sValues[0] = "" + ((MDSMapElement) obj.sIO).nMapID;
			if (obj.nDbError >= 0) {
				sValues[1] = "" + obj.nDbError;
			}
			// Updates match on both user name and password, while deletes match on the name alone.
			whereClause =  " where userName=";
			whereClause = whereClause + getColumnString(obj.sUser);
			whereClause = whereClause + " and password=";
			whereClause = whereClause + getColumnString(obj.sPassword);
		}
		else if (obj.nCommandID == nDelete) {
			whereClause =  " where userName=";
			whereClause = whereClause + getColumnString(obj.sUser);
		}
		else {
			return;
		}
		executeSqlCommand(obj, sTable, sFields, sValues, whereClause, bCommit);
		
	}
	
	/**
	 * Loads one Connection row into a new MDSNetConnection placed in obj.sIO; a non-null sQuery
	 * replaces the default lookup by ID. A missing or unreadable row sets nReturnID to 0 with a
	 * not-found message. On success nReturnID stays as executeQuery left it.
	 */
	public void readConnection(MDSCommandAttributes obj, long lConnectionID, String sQuery){

		String dbQuery;
		if (sQuery != null) {
			dbQuery = sQuery;
		}
		else {
			dbQuery = "select * from " + "Connection where ConnectionID="
					+ lConnectionID;
		}
		executeQuery(obj, dbQuery, false);
		if (obj.nReturnID != 1){
			obj.sIO = null;
			return;
		}

		ResultSet result = (ResultSet) obj.sIO;
		if (result == null) {
			obj.nReturnID = 0;
			obj.sMessage = "Record not found for connectionid=" + lConnectionID;
			return;
		}

		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e) {
			obj.nReturnID = 0;
			obj.sMessage = "Record not found for connectionid=" + lConnectionID;
			closeResultSet(result);
			return;
		}
		if (!bRows) {
			obj.nReturnID = 0;
			obj.sMessage = "Record not found for connectionid=" + lConnectionID;
			obj.sIO = null;
			closeResultSet(result);
		}

		// The link is marked as an update, since it was read from an existing row.
		MDSNetConnection link = null;
		if (bRows){
			link = new MDSNetConnection();
			link.nCommand = nUpdate;
		}
		
		boolean bCols = true;
		String s;
		
		
   	// Reads columns 1, 2, 3... of the first row until getString throws past the last column; that
   	// exception is the loop's only exit. A null column is skipped, and a column that fails to
   	// parse keeps the field's default.
   	if (bRows) {
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							link.nConnectionID = Long.parseLong(s);
							break;
						case 2:
							link.nConnectionType = Integer.parseInt(s);
							break;
						case 3:
							link.sName = s;
							break;
						case 4:
							link.nFromId = Long.parseLong(s);
							break;
						case 5:
							link.nToId = Long.parseLong(s);
							break;
						case 6:
							link.nFromType = Byte.parseByte(s);
							break;
						case 7:
							link.nToType = Byte.parseByte(s);
							break;
						case 8:
							link.lSpeed = Long.parseLong(s);
							break;
						case 9:
							link.sProtocol = s;
							break;
						case 10:
							link.bRouteTable = getBoolean(s);
							break;
						case 11:
							link.sLineSpeed = s;
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
				}
				catch (NumberFormatException ne) {
				}
			}
		}
		obj.sIO = link;
		closeResultSet(result);
	}

	/**
	 * Turns map rows (ID, name, X, Y, backdrop) into MDSMapElement objects and collects them,
	 * streaming them too when objStream is given. The stream receives obj once as a header before
	 * the first map, then each map. With no rows it receives obj alone with nReturnID 0. On
	 * success obj.nReturnID keeps whatever the caller set.
	 */
	public Vector readMap(MDSCommandAttributes obj, ResultSet result, ObjectOutputStream objStream){
		Vector vMaps = new Vector();
		try{

		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e) {
			closeResultSet(result);
			// If the first next() fails, an empty vector is returned and nothing is written to the
			// stream.
			return vMaps;	// There was an error trying to return the record set
		}
		
		if (!bRows) {
			closeResultSet(result);
			obj.nReturnID = 0;
			obj.sMessage = "This map was not found in the MDSnv database";
			obj.sIO = null;
			if (objStream != null) {
				try {
					objStream.writeObject(obj);
					objStream.flush();
				}
				catch (IOException e) {
					MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
				}
			}
			return vMaps;
		}
		
		MDSMapElement map = null;
		boolean bCols;
		String s;
		int nRows = 0;
   	while (bRows) {
   		map = new MDSMapElement();
   		map.nCommand = nUpdate;
   		map.nElementType = -1;
   		
			bCols = true;
			// The column walk works as in readConnection, but the catch also advances to the next
			// row and resets the column counter, so one SQLException both ends a row and starts
			// the next. A failing next() ends the outer loop.
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							map.nMapID = Long.parseLong(s);
							break;
						case 2:
							map.sDisplayName = s;
							break;
						case 3:
							map.X = Integer.parseInt(s);
							break;
						case 4:
							map.Y = Integer.parseInt(s);
							break;
						case 5:
							map.sBackdropFile = s;
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
				}
			}
			nRows++;
			if (objStream != null) {
				// The header obj goes out only with the first row, so a reader of the stream gets
				// one status object followed by the maps.
				if (nRows == 1) {
					objStream.writeObject(obj);
					objStream.flush();
				}
				objStream.writeObject(map);
				objStream.flush();
			}
			vMaps.add(map);
		}
		}
		catch (IOException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
		}

		closeResultSet(result);
		
		// The vector can be empty here only when an IOException stopped the loop before the first
		// map was added. The stream is then sent obj with a not-found status.
		if (vMaps.size() == 0) {
			obj.nReturnID = 0;
			obj.sMessage = "Map not found";
			obj.sIO = null;
			if (objStream != null) {
				try {
					objStream.writeObject(obj);
					objStream.flush();
				}
				catch (IOException e) {
					MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
				}
			}
		}
		return vMaps;
	}
	
	/**
	 * Builds the network view from MapElement rows. Equipment, sub-map and dummy elements become
	 * MDSNetworkNode objects and connection elements become MDSNetConnection objects, each
	 * carrying its row as mapAttributes. Nodes are streamed and collected as they are read.
	 * Connections are held back and appended after the last row, so both the vector and the stream
	 * list every node before any connection.
	 */
	public Vector readNetwork(String dbUser, String dbPassword, ResultSet result, ObjectOutputStream objStream){
		Vector vNet = new Vector();
		Vector vConn = new Vector();
		try {
		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"readNetwork: SQL ERROR -- "+e.getMessage());
			return vNet;	// There was an error trying to return the record set
		}
		if (!bRows) {
			closeResultSet(result);
			return vNet;
		}
		
		MDSMapElement element = null;
		boolean bCols;
		String s;
		// Columns follow the MapElement order written by executeMapElementCommand's insert: map
		// ID, element ID, type, name, X, Y, icon, right-angle flag, flex points.
		long lElementID = -1;
		// One attributes object holding the supplied credentials is reused for every connection
		// lookup, and its sIO is cleared before each call.
		MDSCommandAttributes attrib = new MDSCommandAttributes();
		attrib.sUser = dbUser;
		attrib.sPassword = dbPassword;
		MDSNetworkNode obj = null;
		MDSNetConnection conn = null;
   	while (bRows) {
   		element = new MDSMapElement();	// map object for a single row
   		element.nCommand = nUpdate;
			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							element.nMapID = Long.parseLong(s);
							break;
						case 2:
							lElementID = Integer.parseInt(s);
							break;
						case 3:
							element.nElementType = Integer.parseInt(s);
							break;
						case 4:
							element.sDisplayName = s;
							break;
						case 5:
							element.X = Integer.parseInt(s);
							break;
						case 6:
							element.Y = Integer.parseInt(s);
							break;
						case 7:
							element.sIconFile = s;
							break;
						case 8:
							element.bRightAngle = getBoolean(s);
							break;
						case 9:
							element.sFlexPoints = s;
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
				}
			}
			if (element.nElementType == MDSConstants.nEquipment 
      	                		|| element.nElementType == MDSConstants.nSubMap
      	                		|| element.nElementType == MDSConstants.nDummyElement) {

				if (element.nElementType == MDSConstants.nEquipment) {
					// Equipment is loaded from its own table, and a missing row gives null, which
					// is logged and skipped. Sub-maps and dummies get a bare node carrying only
					// the element ID and display name.
					obj = readEquipment(dbUser, dbPassword, lElementID, null);
				}
				else {
					obj =new MDSNetworkNode();
					obj.nEquipmentID = lElementID;
					obj.sName=element.sDisplayName;
				}
				if (obj == null) {
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "DB CONSISTENCY ERROR -- no record found in EQUIPMENT(/MAP) table for MAP Element " +
							lElementID + ", type " + element.nElementType);
				}
				else {
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Got node object, ID " + lElementID + ", type " + element.nElementType + ", name "+ element.sDisplayName+", IPaddr "+(obj.sIPAddress == null ? "NULL" : obj.sIPAddress));
					obj.mapAttributes = element;
					obj.nCommand = nUpdate;
					if (objStream != null) {
						objStream.writeObject(obj);
					}
					vNet.add(obj);
				}
			}
			else if (element.nElementType == MDSConstants.nConnection) {
				// Get Connection Data
				attrib.sIO = null;
				// readConnection leaves nReturnID at 1 only after a successful lookup. Any other
				// status, or a null object, is logged and the element is dropped.
				readConnection(attrib, lElementID, null);
				conn = null;
				if (attrib.nReturnID == 1) {
					conn = (MDSNetConnection) attrib.sIO;
				}
				if (conn == null) {
					MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "DB CONSISTENCY ERROR -- no record found in CONNECTION table for MAP Element " + lElementID);
				}
				else {
					conn.mapAttributes = element;
					conn.nCommand = nUpdate;
					vConn.add(conn);
				}
			}
   	}
   	// Appending here places every connection after all the nodes read in the same pass, in the
   	// vector and in the stream alike.
   	for (int i = 0; i < vConn.size(); i++){
   		vNet.add(vConn.elementAt(i));
			if (objStream != null) {
   			objStream.writeObject(vConn.elementAt(i));
   		}
   	}
		}
		catch (IOException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
		}

		closeResultSet(result);
		
		return vNet;
	}
	
	/**
	 * Reads one Equipment row into an MDSNetworkNode; a non-null sQuery replaces the lookup by ID.
	 * The query goes straight to sendRequest with the given user and password rather than an
	 * attributes object, so no status is reported: null means no result, an SQL error, or no row.
	 */
	public MDSNetworkNode readEquipment(String dbUser, String dbPassword, long lElementID, String sQuery){
		String dbQuery;
		if (sQuery ==null) {
			dbQuery = "select * from " + "Equipment where EquipmentID="
					+ lElementID;
		}
		else {
			dbQuery = sQuery;
		}
		MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "ReadEquipment query: "+dbQuery);
		Object result = mdssvrConn.sendRequest(sDataSource, dbUser, dbPassword, dbQuery, false);

		if (result == null){
			return null;
		}

		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = ((ResultSet) result).next();
		}
		catch (SQLException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,"SQL Error occurred while retrieving EQUIPMENT record: "+e.getMessage());
			closeResultSet((ResultSet)result);
			return null;
		}
		if (!bRows) {
			closeResultSet((ResultSet)result);
			return null;
		}

		MDSNetworkNode obj = null;
		if (bRows){
			obj = new MDSNetworkNode();
			obj.nCommand = nUpdate;
		}
		
		boolean bCols = true;
		String s;
   	// Only the first row is parsed, since there is no loop over rows. Columns 1 to 22 map to the
   	// fields in the order executeNetworkNodeCommand writes them, after the ID.
   	if (bRows) {
			while (bCols) {
				try {
					nCols++;
					s = ((ResultSet)result).getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							obj.nEquipmentID = Long.parseLong(s);
							break;
						case 2:
							obj.lUnitId = Long.parseLong(s);
							break;
						case 3:
							obj.sInterfaceType = s;
							break;
						case 4:
							obj.sName = s;
							break;
						case 5:
							obj.sIPAddress = s;
							break;
						case 6:
							obj.sMACAddress = s;
							break;
						case 7:
							obj.sBandWidth = s;
							break;
						case 8:
							obj.nCategory = Integer.parseInt(s);
							break;
						case 9:
							obj.sModel = s;
							break;
						case 10:
							obj.nRole = Integer.parseInt(s);
							break;
						case 11:
							obj.sPartnerID = s;
							break;
						case 12:
							obj.sSerialNumber = s;
							break;
						case 13:
							obj.bSnmpEnabled = getBoolean(s);
							break;
						case 14:
							obj.sAdministrativeState = s;
							break;
						case 15:
							obj.sOperatingState = s;
							break;
						case 16:
							obj.sSoftwareVersion = s;
							break;
						case 17:
							obj.sReadCommunity = s;
							break;
						case 18:
							obj.sWriteCommunity = s;
							break;
						case 19:
							obj.bKeepAlivePoll = getBoolean(s);
							break;
						case 20:
							obj.bPerformancePoll = getBoolean(s);
							break;
						case 21:
							obj.bOnWatch = getBoolean(s);
							break;
						case 22:
							obj.sWatchStarted = s;
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = ((ResultSet)result).next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
				}
			}
		}
		closeResultSet((ResultSet)result);
		return obj;
	}

	/**
	 * Returns column 1 of the last row read as a long. The result is -1 when there are no rows or
	 * the first next() fails. Other columns are walked but ignored, and a null or unparsable value
	 * keeps the previous row's ID.
	 */
	public long readMapId(ResultSet result){

		long lMapId = -1;
		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e) {
			closeResultSet(result);
			return lMapId;	// There was an error trying to return the record set
		}

		if (!bRows) {
			closeResultSet(result);
			return lMapId;
		}

		boolean bCols;
		String s;

   	while (bRows) {
			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							lMapId = Long.parseLong(s);
							break;
						}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
				}
			}
		}
		closeResultSet(result);
		return lMapId;
	}

	/**
	 * Static reader that turns user rows into MDSCommandAttributes objects, reusing their fields.
	 * The name goes in sUser, the password in sPassword, the role in nSubCommand, the default map
	 * ID as a Long in sIO, and the error column in nDbError. Each object is collected and also
	 * streamed when objStream is given, and the result set is closed on every return path.
	 */
	public static Vector readUserRecord(ResultSet result, ObjectOutputStream objStream){
		Vector v = new Vector();
		try {
		int nCols = 0;
		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch (SQLException e) {
			closeResultSet(result);
			return v;	// There was an error trying to return the record set
		}
		
		if (!bRows) {
			closeResultSet(result);
			return v;
		}
		
		MDSCommandAttributes user = null;
		boolean bCols;
		String s;
   	while (bRows) {
   		user = new MDSCommandAttributes();
   		// Each user is marked as an update, the command executeUserCommand uses to rewrite an
   		// existing user row.
   		user.nCommandID = nUpdate;
			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							user.sUser = s;
							break;
						case 2:
							user.sPassword = s;
							break;
						case 3:
							user.nSubCommand = Integer.parseInt(s);
							break;
						case 4:
							user.sIO = new Long(s);	//defaultMapId
							break;
						case 5:
							user.nDbError = Byte.parseByte(s);
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
				}
			}
			if (objStream != null) {
				objStream.writeObject(user);
			}
			v.add(user);
		}
		}
		catch (IOException e) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
		}
		
		closeResultSet(result);
		
		return v;
	}
	
	/**
	 * Checks only the in-memory vUserTable. Names compare ignoring case and passwords exactly, and
	 * every entry is tried, so a matching name with the wrong password does not stop the search.
	 */
	public static boolean verifyUserPassword(String sUser, String sPassword) {
		if (vUserTable == null || vUserTable.size() == 0){
			return false;
		}
		for (int i = 0; i < vUserTable.size(); i++){
			MDSCommandAttributes obj = (MDSCommandAttributes)vUserTable.get(i);
			if (obj.sUser != null && obj.sUser.equalsIgnoreCase(sUser)) {
				if (obj.sPassword != null && obj.sPassword.equals(sPassword)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Uses the same list and the same case-insensitive name comparison; the password is not
	 * consulted.
	 */
	public static boolean isValidUser(String sUser) {
		if (vUserTable == null || vUserTable.size() == 0){
			return false;
		}
		for (int i = 0; i < vUserTable.size(); i++){
			MDSCommandAttributes obj = (MDSCommandAttributes)vUserTable.get(i);
			if (obj.sUser != null && obj.sUser.equalsIgnoreCase(sUser)) {
				return true;
			}
		}
		return false;
	}
	
	/** test whether group name exists in Usergroup table **/
	public static boolean isValidGroup(String sGroup) {
		// Unlike the user checks, this runs a database query on every call and loads all group
		// names, then matches exactly and case-sensitively. A read error keeps the names gathered
		// so far and still tests against them.
		String sQuery;
		ResultSet result;
		
		MDSCommandAttributes obj = new MDSCommandAttributes();
		obj.nReturnID = 1;
		obj.sIO = null;
		
		sQuery = "SELECT usergroupName FROM [Usergroups]";
		
		executeQuery(obj, sQuery, false);
		if (obj.nReturnID != 1)
			return false;
		result = (ResultSet) obj.sIO;
		
		Vector vUsers = new Vector();
		try {
			while(result.next()){
				vUsers.add(result.getString(1));
				}
		}
		catch(SQLException e){
			obj.nReturnID = -2;
		}
		closeResultSet(result);
		
		if (vUsers.contains(sGroup))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the password of the first entry whose name matches ignoring case, or null for an
	 * empty list or no match.
	 */
	public String getPassword(String sUser){
		if (vUserTable == null || vUserTable.size() == 0){
			return null;
		}
		for (int i = 0; i < vUserTable.size(); i++){
			MDSCommandAttributes obj = (MDSCommandAttributes)vUserTable.get(i);
			if (obj.sUser != null && obj.sUser.equalsIgnoreCase(sUser)) {
				return obj.sPassword;
			}
		}
		return null;
	}
	
	/**
	 * Changes only the cached entry for the first matching name; no database row is updated here.
	 */
	public void setPassword(String sUser, String sPassword){
		if (vUserTable == null || vUserTable.size() == 0){
			return;
		}
		for (int i = 0; i < vUserTable.size(); i++){
			MDSCommandAttributes obj = (MDSCommandAttributes)vUserTable.get(i);
			if (obj.sUser != null && obj.sUser.equalsIgnoreCase(sUser)) {
				obj.sPassword = sPassword;
				break;
			}
		}
	}
	
	/**
	 * Removes only the first matching entry from the cached list, leaving any later duplicate and
	 * the database as they were.
	 */
	public void deleteUser(String sUser){
		if (vUserTable == null || vUserTable.size() == 0){
			return;
		}
		for (int i = 0; i < vUserTable.size(); i++){
			MDSCommandAttributes obj = (MDSCommandAttributes)vUserTable.get(i);
			if (obj.sUser != null && obj.sUser.equalsIgnoreCase(sUser)) {
				vUserTable.remove(i);
				break;
			}
		}
	}


	/** *******   READ availability data for network AVAIL screen   ******* **/
	public boolean readNetAvail(String beginTime, String endTime, MDSCommandAttributes obj){

		// Builds a grouped availability query over 'R' records in NetAvail, with begin and end
		// embedded as ODBC date escapes {d '...'}. An endTime of NOW, in any case, drops the upper
		// bound. Each group yields one MDSAvailData with the summed interval, the average node
		// count and the average availability.
		String getStatement;

		getStatement = "SELECT DISTINCT ObjType, ObjName, Sum(Interval), Avg(CDbl(Nodes)), Avg(Availability)";
		getStatement += " FROM NetAvail WHERE recType = 'R' AND beginTime >= {d \'" + getPunctuatedString(beginTime) + "\'}";
		if(endTime.compareToIgnoreCase("NOW") != 0)
			getStatement += " AND beginTime <= {d \'" + getPunctuatedString(endTime)  + "\'}";
		getStatement += " GROUP BY ObjType, ObjName";

		executeQuery(obj, getStatement, false);
		if(obj.nReturnID != 1) {
			obj.sIO = null;
			return false;
		}

		// The result set is taken from obj.sIO, then obj is reset to a not-found state. Only a
		// non-empty result sets it back to 1 with an array in sIO.
		ResultSet result = (ResultSet) obj.sIO;

		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There was no availability data for the specified period";

		Vector vAvail = new Vector();

		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch(SQLException e){
			bRows = false;
		}
		if(!bRows) {
			closeResultSet(result);
			return false;
		}

		int nCols = 0;
		int nRows = 0;
		String s;

		boolean bCols;

		while (bRows) {
			MDSAvailData av = new MDSAvailData();

			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							// Only the first character of the type column is kept.
							av.ObjType = s.charAt(0);
							break;
						case 2:
							av.ObjName = s;
							break;
						case 3:
							// Sum(Interval) is parsed as a float and rounded, so 59.6 becomes 60.
							av.interval = Math.round(Float.parseFloat(s));
							break;
						case 4:
							av.numNodes = Float.parseFloat(s);
							break;
						case 5:
							av.availability = av.trueAvail = Float.parseFloat(s);
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
					}
			}
			nRows++;
			// Groups without a positive interval are dropped, so a period in which every group has
			// interval 0 returns false with the not-found message.
			if(av.interval > 0)
				vAvail.add(av);
		}

		closeResultSet(result);

		// if no results, return false
		if(vAvail.size() == 0)
			return false;

		// else copy AvailData objects to return array
		obj.nReturnID = 1;
		obj.sMessage = "Query on NetAvail table succeeded: " + vAvail.size() + " rows returned.";

		MDSAvailData[] avResults = new MDSAvailData[vAvail.size()];
		for(int i = 0; i < vAvail.size(); i++) {
			avResults[i] = (MDSAvailData) vAvail.elementAt(i);
			}

		obj.sIO = avResults;

		for(int i = 0; i < avResults.length; i++) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "#"+i+": ID "+avResults[i].ObjType+"/"+avResults[i].ObjID+" - "+avResults[i].ObjName+" Nodes " + avResults[i].numNodes + ", Intvl "+avResults[i].interval+", Avail "+avResults[i].availability);
			}

		return true;
	}

	/** *******   READ inet parent info from Equipment table
	 *     iNET  --> ipAddr, partnerID, label
	 *     FIRMAN --> ipAddr, ipAddr, label
	**/
	
	public String[] readInetParent() {

		String getStatement;

		// Lists distinct category-2 equipment ordered by IP address. Each row contributes three
		// strings to the returned array: the address, its parent and the DNS name. Rows without an
		// address are skipped, and null means a failed query or no rows.
		getStatement = "SELECT DISTINCT ipAddress, partnerID, role, DNSName FROM Equipment WHERE category = 2";
		getStatement += " ORDER BY ipAddress";

		MDSCommandAttributes obj = new MDSCommandAttributes();
		executeQuery(obj, getStatement, false);
		if(obj.nReturnID != 1) {
			obj.sIO = null;
			return null;
		}

		ResultSet result = (ResultSet) obj.sIO;

		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There were no iNET records to retrieve.";

		Vector vInets = new Vector();

		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch(SQLException e){
			bRows = false;
		}
		if(!bRows) {
			closeResultSet(result);
			return null;
		}

		int nCols = 0;
		int nRows = 0;
		String s;

		boolean bCols;

		while (bRows) {
			String	ipAddr = "";
			String	partnerID = "";
			String	displayName = "";
			// The role defaults to 2 when the column is null or not a number.
			int inetRole = 2;

			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							ipAddr = s;
							break;
						case 2:
							partnerID = s;
							break;
						case 3:
							inetRole = Integer.parseInt(s);
							break;
						case 4:
							displayName = s;
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
					}
			}
			// By now the column walk has already advanced the cursor, so continue moves to the
			// next row rather than rereading this one.
			if(ipAddr.length() == 0)
				continue;

			nRows++;
			vInets.add(ipAddr);
			// A row whose role equals roleAP is its own parent, so a row with address A, partner P
			// and role roleAP gives A, A, name. Any other role gives A, P, name.
			if(inetRole == MDSConstants.roleAP)
				vInets.add(ipAddr);
			else
				vInets.add(partnerID);
			vInets.add(displayName);
		}

		closeResultSet(result);

		// if no results, return null
		if(vInets.size() == 0)
			return null;

		// else copy iNET strings to return array
		obj.nReturnID = 1;
		obj.sMessage = "Query for iNETs in EQUIPMENT table succeeded: " + vInets.size() + " rows returned.";

		String[] inetResults = new String[vInets.size()];
		for(int i = 0; i < vInets.size(); i++) {
			inetResults[i] = (String) vInets.elementAt(i);
			}

		for(int i = 0; i < inetResults.length / 3; i++) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "#"+i+": iNET "+inetResults[i]+", parent "+inetResults[i+1]+", name "+inetResults[i+2]);
			}

		return inetResults;
	}

	/** ********************   READ availability data for network AVAIL screen   ******* **/
	public boolean readAvailDetail(String beginTime, String endTime, String ObjName, char ObjType, int sumFlag, MDSCommandAttributes obj){

		String getStatement;

		// Computes the daily (sumFlag not 1) or hourly (sumFlag 1) average availability of one
		// object, with the same date escapes and NOW rule as readNetAvail. The hour column is
		// added to both the select list and the group-by, so the column positions parsed below
		// depend on sumFlag.
		getStatement = "SELECT DISTINCT {fn year(beginTime)}, {fn month(beginTime)}, {fn dayofmonth(beginTime)}";
		if(sumFlag == 1)
			getStatement += ", {fn hour(beginTime)}";
		getStatement += ", Avg(Availability) FROM NetAvail WHERE recType = 'R' AND ObjName = \'" + getPunctuatedString(ObjName) + "\' AND ObjType = \'" + getPunctuatedString(String.valueOf(ObjType)) + "\'";
		getStatement += " AND beginTime >= {d \'" + getPunctuatedString(beginTime) + "\'}";
		if(endTime.compareToIgnoreCase("NOW") != 0)
			getStatement += " AND beginTime <= {d \'" + getPunctuatedString(endTime)  + "\'}";
		getStatement += " GROUP BY {fn year(beginTime)}, {fn month(beginTime)}, {fn dayofmonth(beginTime)}";
		if(sumFlag == 1)
			getStatement += ", {fn hour(beginTime)}";

		executeQuery(obj, getStatement, false);
		if(obj.nReturnID != 1) {
			obj.sIO = null;
			return false;
		}

		ResultSet result = (ResultSet) obj.sIO;

		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There was no availability data for the specified period";

		Vector vAvail = new Vector();

		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch(SQLException e){
			bRows = false;
		}
		if(!bRows) {
			closeResultSet(result);
			return false;
		}

		int nCols = 0;
		int nRows = 0;
		String s;

		boolean bCols;

		while (bRows) {
			MDSAvailData av = new MDSAvailData();
			// interval starts at 0 because it is built up by addition, and ObjID starts at 0
			// because it holds the hour only in hourly mode.
			av.interval = 0;
			av.ObjID = 0;

			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					// Date parts are packed into interval as year*10000 + month*100 + day, so
					// month 7 and day 15 add 715 to the year term. With sumFlag 1, column 4 is the
					// hour and goes into ObjID. Otherwise column 4 is the average, and case 4
					// falls through to case 5 to store it.
					switch (nCols) {
						case 1:
							av.interval = Long.parseLong(s) * 10000;
							break;
						case 2:
							av.interval += Long.parseLong(s) * 100;
							break;
						case 3:
							av.interval += Long.parseLong(s);
							break;
						case 4:
							if(sumFlag == 1) {
								av.ObjID = Integer.parseInt(s);
								break;
								}
						case 5:
							av.availability = Float.parseFloat(s);
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
					}
			}
			nRows++;
			vAvail.add(av);
		}

		closeResultSet(result);

		// if no results, return false
		if(vAvail.size() == 0)
			return false;

		// else copy AvailData objects to return array
		obj.nReturnID = 1;
		obj.sMessage = "Query on NetAvail table succeeded: " + vAvail.size() + " rows returned.";

		MDSAvailData[] avResults = new MDSAvailData[vAvail.size()];
		for(int i = 0; i < vAvail.size(); i++) {
			avResults[i] = (MDSAvailData) vAvail.elementAt(i);
			}

		obj.sIO = avResults;

		for(int i = 0; i < avResults.length; i++) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "#"+i+": Date "+avResults[i].interval+", Hour "+avResults[i].ObjID+", Avail "+avResults[i].availability);
			}

		return true;
	}

	/** ********************   READ performance data for specified IP from PerfStats table   ******* **/
	public boolean readPerfStats(String beginTime, String endTime, String IPaddr, MDSCommandAttributes obj){

		String getStatement;

		// Fetches 'N' records for one IP address, newest first, with the same date bounds and NOW
		// rule as the availability readers; each row becomes an MDSPerfData.
		getStatement = "SELECT IPAddress, CollectionTime, RSSI, SNR, SupplyV, RegV, Temperature, TxPower, AnalogIn";
		getStatement += " FROM PerfStats WHERE recType = 'N' AND IPAddress = \'" + getPunctuatedString(IPaddr) + "\' AND CollectionTime >= {d \'" + getPunctuatedString(beginTime) + "\'}";
		if(endTime.compareToIgnoreCase("NOW") != 0)
			getStatement += " AND CollectionTime <= {d \'" + getPunctuatedString(endTime)  + "\'}";
		getStatement += " ORDER BY CollectionTime DESC";

		executeQuery(obj, getStatement, false);
		if(obj.nReturnID != 1) {
			obj.sIO = null;
			return false;
		}

		ResultSet result = (ResultSet) obj.sIO;

		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There was no performance information in the database for the specified period";

		Vector vpStats = new Vector();

		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch(SQLException e){
			bRows = false;
		}
		if(!bRows) {
			closeResultSet(result);
			return false;
		}

		int nCols = 0;
		int nRows = 0;
		String s;

		boolean bCols;

		while (bRows) {
			MDSPerfData ps = new MDSPerfData();

			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					// A value that fails to parse leaves its field at the default, and the walk
					// carries on with the next column.
					try {
						switch (nCols) {
							case 1:		// IPAddress
								ps.IPAddress = s;
								break;
							case 2:		// Collection time
								ps.CollectionTime = s;
								break;
							case 3:		// RSSI
								ps.RSSI = Float.parseFloat(s);
								break;
							case 4:		// SNR
								ps.SNR = Float.parseFloat(s);
								break;
							case 5:		// Supply Voltage
								ps.SupplyV = Float.parseFloat(s);
								break;
							case 6:		// Regulator Voltage
								ps.RegV = Float.parseFloat(s);
								break;
							case 7:		// Temperature
								ps.Temperature = Float.parseFloat(s);
								break;
							case 8:		// Tx Power
								ps.TxPower = Float.parseFloat(s);
								break;
							case 9:		// Analog input
								ps.AnalogIn = Float.parseFloat(s);
								break;
							}
					}
					catch(NumberFormatException nfe) {
						}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
					}
			}
			nRows++;
			vpStats.add(ps);
			}

		closeResultSet(result);

		// if no results, return false
		if(vpStats.size() == 0)
			return false;

		// else copy PerfData objects to return array
		obj.nReturnID = 1;
		obj.sMessage = "Query on NetAvail table succeeded: " + vpStats.size() + " rows returned.";

		MDSPerfData[] psResults = new MDSPerfData[vpStats.size()];
		for(int i = 0; i < vpStats.size(); i++) {
			psResults[i] = (MDSPerfData) vpStats.elementAt(i);
			}

		obj.sIO = psResults;

		for(int i = 0; i < psResults.length; i++) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "#"+i+": Date "+psResults[i].CollectionTime+", RSSI "+psResults[i].RSSI);
			}

		return true;
	}

	/** *******   READ AlarmState of chanNET's from Equipment table   ******* **/
	public boolean getEqAlarmStates(String gnetAddr, MDSCommandAttributes obj){

		String getStatement;

		// Matches the device address exactly, or any address that starts with it followed by a
		// colon; in LIKE, the doubled % acts as one wildcard. Each row gives an MDSHierarchyNode
		// holding the address, alarm state and RSSI.
		getStatement = "SELECT DISTINCT ipAddress, alarmState, RSSI FROM equipment ";
		getStatement += "WHERE ipAddress = \'" + getPunctuatedString(gnetAddr) + "\' OR ipAddress LIKE \'" + getPunctuatedString(gnetAddr) + ":%%\' ORDER BY ipAddress";

		executeQuery(obj, getStatement, false);
		if(obj.nReturnID != 1) {
			obj.sIO = null;
			return false;
		}

		ResultSet result = (ResultSet) obj.sIO;

		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There was no alarm state data for radios on GateNET device " + gnetAddr;

		Vector vAState = new Vector();

		boolean bRows = false;
		try {
			bRows = result.next();
		}
		catch(SQLException e){
			bRows = false;
		}
		if(!bRows) {
			closeResultSet(result);
			return false;
		}

		int nCols = 0;
		int nRows = 0;
		String s;
		boolean bCols;

		while (bRows) {
			MDSHierarchyNode av = new MDSHierarchyNode();

			bCols = true;
			while (bCols) {
				try {
					nCols++;
					s = result.getString(nCols);
					if (s == null)
						continue;
					switch (nCols) {
						case 1:
							av.sIpAddress = s;		// ipAddress
							break;
						case 2:
							av.nAlarmState = Integer.parseInt(s);
							break;
						case 3:		// RSSI
							av.RSSI = Double.parseDouble(s);
							break;
					}
				}
				catch (SQLException e) {
					bCols = false;
					try {
						bRows = result.next();
						nCols = 0;
					}
					catch (SQLException ein) {
						bRows = false;
					}
				}
				catch (NumberFormatException ne) {
					}
			}
			nRows++;
			vAState.add(av);
		}

		closeResultSet(result);

		// if no results, return false
		if(vAState.size() == 0)
			return false;

		// else copy HierarchyNode objects to return array
		obj.nReturnID = 1;
		obj.sMessage = "Alarm State query on Equipment table succeeded: " + vAState.size() + " rows returned.";

		MDSHierarchyNode[] almResults = new MDSHierarchyNode[vAState.size()];
		for(int i = 0; i < vAState.size(); i++) {
			almResults[i] = (MDSHierarchyNode) vAState.elementAt(i);
			}

		obj.sIO = almResults;

		for(int i = 0; i < almResults.length; i++) {
			MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "#"+i+": Addr "+almResults[i].sIpAddress+", Alarm State"+Integer.toHexString(almResults[i].nAlarmState)+", RSSI "+almResults[i].RSSI);
			}

		return true;
	}
	
   /***********************************************************************************
    *                   READ TRAP HISTORY
    * Method to read traps from the Trap_Details Table.
    * 
    * @param String beginTime - the begin time of the trap history query
    * @param String endTime - the end time of the trap history query
    * @param String IPaddr - the ipAddress of the trap history query
    * @param MDSCommandAttributes object - the MDSCommandAttr object that holds and sets
    * 										necessary values.
    * @return a boolean - false if the query could not be run, otherwise true with
    * 							  the trap fields collected in obj.sIO.
    *  
***********************************************************************************/
	public boolean readTrapHistory(String beginTime, String endTime, String IPaddr, MDSCommandAttributes obj){
		
		// Reads the traps for one agent address between the dates, newest first, into one flat
		// Vector of strings with eleven entries per trap in a fixed order. The order is severity
		// name, columns 2 to 9, column 11, then columns 12 and 13 joined. Consumers must step
		// through it in groups of eleven.
		ResultSet set;
		String sQuery = "";
		
		/**This is where SQL statement is called and created.
		*/		
		sQuery = "SELECT * FROM [Trap_Details] WHERE ";
		sQuery += "Agent_Address = \'" + getPunctuatedString(IPaddr) + "\' AND Date_Time >= {d \'" + getPunctuatedString(beginTime) + "\'}" ;
		
		
		if(endTime.compareToIgnoreCase("NOW") != 0)
			sQuery += " AND Date_Time <= {d \'" + getPunctuatedString(endTime)  + "\'}";
			
			sQuery += " ORDER BY Date_Time DESC";
		
		
		executeQuery(obj, sQuery, false);
		if(obj.nReturnID != 1) 
		{
			obj.sIO = null;
			return false;
		}
		
		
		set = (ResultSet) obj.sIO;			
		
		obj.sIO = null;
		obj.nReturnID = 0;
		obj.sMessage = "There was no trap history information in the database for the specified period";
		
		/** These are variables necessary for results coming back from the SQL query, they
		 *  will also hold onto the information. 
		 */		
		String dateAndTime = "", elapsedTime = "", version = "", source = "", agent = "", enterprise = "", gTrap = "";
		String sTrap = "", severity = "", vars = "", desc1 = "", desc2 = "";
		
		/** This is our collection of trapInformation, that will be returned to the calling
		 *  method.
		 */		
		Vector retVal = new Vector();
		
				
		// the following try catch loop is where our SQL query is actually processed and taken care of
		// by our methods.
		
		try
			{		
			 while (set.next()) 
			 {
				// Setting the severity one. 
				severity = set.getString(10);				
				// Column 10 holds a numeric severity, which MDSConstants.getSeverity converts into
				// the first entry stored for the trap.
				severity = MDSConstants.getSeverity(Integer.parseInt(severity));	
				retVal.addElement(severity);
				
				//Setting the date and time one.
				dateAndTime = set.getString(2);
				retVal.addElement(dateAndTime);
				
				//Setting the elapsed time.
				elapsedTime = set.getString(3);
				retVal.addElement(elapsedTime);
				
				//Setting the version value.
				version = set.getString(4);
				retVal.addElement(version);
								
				//Setting the source value.
				source = set.getString(5);
				retVal.addElement(source);
				
				
				//Setting the agent value.
				agent = set.getString(6);
				retVal.addElement(agent);
				
				
				//Setting the enterprise value.
				enterprise = set.getString(7);
				retVal.addElement(enterprise);
				
				
				//Setting the generic trap value.
				gTrap = set.getString(8);				
				retVal.addElement(gTrap);
				
				//Setting the Specific trap value.
				sTrap = set.getString(9);				
				retVal.addElement(sTrap);
							
				//Setting the variables value.
				vars = set.getString(11);				
				retVal.addElement(vars);
				
				//Setting the description1 and description2 and concatenating 
				// them into the description portion.
				desc1 = set.getString(12);
				desc2 = set.getString(13);
				// The two description columns are joined with no separator between them.
				retVal.addElement(desc1 + desc2);
						
			} // end of the while block			
		
		
		}
		catch(SQLException e)
		{
			obj.nReturnID = -2;
			// Unlike the rest of the class, this path prints the error details to standard output
			// rather than MDSMessageLog.
			System.out.println("\n----------------------SQL Exception caught--------------------------\n");
			System.out.println("SQL State: " + e.getSQLState());
			System.out.println("Message: " + e.getMessage());
			System.out.println("Vendor code : " + e.getErrorCode());
			e.printStackTrace(System.out);
			e.getNextException();
			System.out.println("");
			}
		closeResultSet(set);
		
		// Reached both after a full read and after an SQL error, so the caller gets true, status 1
		// and the traps gathered up to that point.
		obj.nReturnID = 1;
		obj.sIO = retVal;			
		return true;
	
	}
	

}
/** END CLASS MDSSVRDbManager **/
