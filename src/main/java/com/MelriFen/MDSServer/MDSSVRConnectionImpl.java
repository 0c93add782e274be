/*
 * Keeps reusable database connection wrappers in one process-wide pool and runs SQL through them.
 * acquireImpl returns an idle wrapper for a database name whose stored user name and password
 * equal the caller's, or builds a new one, and releaseImpl puts a wrapper back at the front of its
 * list. A new wrapper is not connected: bConnFailed starts true, so the first sendRequest or
 * sendBatchRequest opens the JDBC connection with the MDSConstants login, and an SQL error closes
 * it again so the next call reconnects. Errors are reported through getErrorCode, getOdbcError and
 * getErrorMessage rather than thrown.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class	MDSSVRConnectionImpl
{
	/**
	 * Singleton built at class load and returned by getInstance. Each key of poolDictionary is a
	 * database name and each value a Vector of idle wrappers, most recently released first.
	 */
	public static class	MDSSVRConnectionPool	
	{
		private static	MDSSVRConnectionPool	thePool = new MDSSVRConnectionPool();
		/**
		 * Shared by every database list and checked only in releaseImpl, so setMaxPoolSize affects
		 * later releases.
		 */
		private static	int			nMaxPoolSize = 1000;

		private		Hashtable		poolDictionary;

		private	MDSSVRConnectionPool()
		{
			poolDictionary = new	Hashtable();	
		}
		
		public	static	MDSSVRConnectionPool	getInstance()
		{
			return	thePool;
		}

		public	static	void	setMaxPoolSize(int	nSize)
		{
			nMaxPoolSize = nSize;
		}

		/**
		 * Synchronized with releaseImpl on the pool, so a wrapper is handed to one caller at a
		 * time. Matching uses the wrapper's own user name and password, not the database login,
		 * and null equals only null: a wrapper stored with (null, null) serves a (null, null)
		 * request, and one stored with ("u", "p") serves only ("u", "p"). A match is removed from
		 * the list before it is returned; with no list or no match a fresh, unconnected wrapper is
		 * returned.
		 */
		public	synchronized	MDSSVRConnectionImpl	acquireImpl(
																	String		dbName,
																	String		dbUser,
																	String		dbPassword
																)
		{
			Vector	pool = (Vector)poolDictionary.get(dbName);

			if (pool	!= null)
			{
				int	size = pool.size();

				if (size	> 0)
				{

					for (int	i=0;i<size;i++)
					{
						MDSSVRConnectionImpl	impl = null;

						impl = (MDSSVRConnectionImpl)pool.get(i);

						if ((impl.getUserName()!= null) && (impl.getPassword()!= null))
						{
							if (
										(impl.getUserName().equals(dbUser))
									&&	(impl.getPassword().equals(dbPassword))
								)
							{
								pool.remove(i);
								return	impl;
							}
						}
						else
						{
							// At least one stored field is null here, so each field is compared on
							// its own, with null matching only null.
							boolean		bUser = false;
							boolean		bPassword = false;

							if (impl.getUserName() == null)
							{
								if (dbUser	== null)
								{
									bUser = true;
								}
							}
							else if (impl.getUserName().equals(dbUser))
							{
								bUser = true;
							}
							if (impl.getPassword() == null)
							{
								if (dbPassword	== null)
								{
									bPassword = true;
								}
							}
							else if (impl.getPassword().equals(dbPassword))
							{
								bPassword = true;
							}
							if ((bUser)&&(bPassword))
							{
								pool.remove(i);
								return	impl;
							}
						}
					}
				}
			}

			return	new	MDSSVRConnectionImpl(dbName,dbUser,dbPassword);

		}
	
		// Releases a connection back to the pool
		public	synchronized	void	releaseImpl(MDSSVRConnectionImpl	impl)
		{
			// The wrapper goes back under the database name it was created with, and a list is
			// made on the first release for that name.
			String	databaseName = impl.getDatabaseName();
			Vector	pool = (Vector)poolDictionary.get(databaseName);

			if (pool	== null)
			{
				pool = new	Vector();
				poolDictionary.put(databaseName,pool);
			}

			// At the cap the entry at the end is dropped before the new one goes in front: with a
			// cap of 2 and a list [A, B], releasing C removes B and leaves [C, A].
			if (pool.size() == nMaxPoolSize)
			{
				pool.remove(pool.size() - 1);
			}

			pool.insertElementAt(impl, 0);
		}

		/**
		 * Calls cleanUp on each wrapper in every list, rolling back and closing its connection,
		 * then empties the map, so later acquireImpl calls build new wrappers.
		 */
		public	void	cleanUp()
		{
			MDSSVRConnectionImpl	impl = null;
			Vector	pool = null;

			Collection	c = poolDictionary.values();
            Iterator  iter = c.iterator();

			for (int i=0;i<c.size()&&iter.hasNext();i++)
			{
				pool = (Vector)iter.next();

				for (int	j=0,n=pool.size();j<n;j++)
				{
					impl = (MDSSVRConnectionImpl)pool.remove(0);
					impl.cleanUp();
				}
				pool.clear();

			}

			poolDictionary.clear();
		}
	}

	/**
	 * dbName is passed straight to DriverManager.getConnection, so it is both the pool key and the
	 * JDBC URL.
	 */
	private	String						dbName;
	private	String						dbUserName;
	private	String						dbPassword;
	/**
	 * userName and password are used only for pool matching; the database login uses dbUserName
	 * and dbPassword.
	 */
	private	String						userName;
	private	String						password;
	private	Connection				dbConn;
	/**
	 * True whenever there is no usable connection: at first, after a failed connect and after
	 * cleanUp. Each request reconnects while it is set.
	 */
	private	boolean					bConnFailed = true;
	private	int							nErrorCode;
	private	int							nOdbcError;
	private	String					sSqlMessage;
	/**
	 * A query leaves this statement open so its ResultSet stays readable, since closing a JDBC
	 * statement closes its result set.
	 */
	private	Statement				stat;
	private	String					sInsert = "insert";
	private	String					sUpdate = "update";
	private	String					sDelete = "delete";
	private	String					sCommit = "commit";
	private	String					sRollBack = "rollback";

	private		MDSSVRConnectionImpl
	(
		String	databaseName,
		String	uName,
		String	passwrd

	)
	{
		dbName = databaseName;
		userName = uName;
		password = passwrd;
		dbUserName = MDSConstants.sDbUser;
		dbPassword = MDSConstants.sDbPassword;
	}

	private		MDSSVRConnectionImpl
	(
		String	databaseName
	)
	{
		dbName = databaseName;
		userName = "default";
		password = "default";
		dbUserName = MDSConstants.sDbUser;
		dbPassword = MDSConstants.sDbPassword;
	}

	private	String	getUserName()
	{
		return	userName;
	}

	private	String	getPassword()
	{
		return	password;
	}

  private String getMessage(SQLException e)
  {
	return new StringBuffer().append(e.getMessage()).append(". ").append(e.getSQLState()).toString();
  }

	private boolean connect()
	{
		try
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO,
												new StringBuffer().
													append("Connecting to DB: ").
													append(dbName).
													append(",").
													append(dbUserName).
													toString());
			dbConn = DriverManager.getConnection(dbName, dbUserName, dbPassword);
			// With auto-commit off, updates stay pending until a commit request, and cleanUp rolls
			// back whatever was not committed.
			dbConn.setAutoCommit(false);
			return true;
		}
		catch (SQLException e)
		{
			nOdbcError = e.getErrorCode();
			// Kept for getOdbcError and getErrorMessage; the request methods then replace the
			// message with their own text.
			sSqlMessage = getMessage(e);

			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,
												new StringBuffer().
												append("DB Error:[").
												append(nOdbcError).
												append("] ").
												append(sSqlMessage).
												toString());
			return false;
		}

	}

	String	getDatabaseName()
	{
		return	dbName;
	}

	public	int	getErrorCode()
	{
		return	nErrorCode;
	}

	public	int	getOdbcError()
	{
		return	nOdbcError;
	}

	public	String	getErrorMessage()
	{
		return	sSqlMessage;
	}

	/**
	 * Chooses the action from the leading word of the SQL text: insert, update and delete run as
	 * updates with the row count put in nOdbcError, commit and rollback act on the connection, and
	 * anything else runs as a query whose ResultSet is returned. For example "UPDATE t SET x=1"
	 * matches after lower-casing and returns null, with the affected row count in nOdbcError.
	 * Every null result also closes the statement.
	 */
	Object	sendRequest(String	sqlQuery)
	{
		Object	result = null;
		int	  nResult = -1;

		if (bConnFailed)
		{
			bConnFailed = !connect();
			if (bConnFailed)
			{
				nErrorCode = MDSConstants.STATUS_DBERROR;
				sSqlMessage = "Unable to connect to database";

				return	result;
			}
		}

		// The connection is opened before the query is checked, so an empty query still triggers a
		// connect.
		if ((sqlQuery == null)||(sqlQuery.equals("")))
		{
			nErrorCode = MDSConstants.STATUS_DBERROR;
			sSqlMessage = "Null query string";

			return	null;
		}

		nErrorCode = MDSConstants.STATUS_SUCCESS;

		try
		{
			stat = dbConn.createStatement();
			String	sVerb = sqlQuery.toLowerCase();

			if ((sVerb.startsWith(sInsert))||(sVerb.startsWith(sUpdate))||(sVerb.startsWith(sDelete)))
			{
				nResult = stat.executeUpdate(sqlQuery);
				nOdbcError = nResult;
			}
			else if (sqlQuery.startsWith(sCommit))
			{
				dbConn.commit();
			}
			else if (sqlQuery.startsWith(sRollBack))
			{
				dbConn.rollback();
			}
			else
			{
				result = stat.executeQuery(sqlQuery);
				if (result == null)
				{
					nErrorCode = 0;
				}
			}

		}
		catch (SQLException e)
		{
			SQLException err = e;

			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,
											new StringBuffer().
											append("Err=").
											append(e.getErrorCode()).
											append(",SQL State=").
											append(e.getSQLState()).
											append("-").
											append(e.getMessage()).
											toString());
			sSqlMessage = "";
			nErrorCode = MDSConstants.STATUS_DBERROR;
			nOdbcError  = e.getErrorCode();

			// Appends the message and state of each chained exception, with no separator between
			// entries.
			while (err != null)
			{
				String	sMessage = getMessage(err);
				sSqlMessage = new StringBuffer().append(sSqlMessage).append(sMessage).toString();

				err = err.getNextException();
			}

			// Drops the connection and any uncommitted work; bConnFailed is now true, so the next
			// request reconnects.
			cleanUp();
		}
		catch (Exception e)
		{
			nErrorCode = MDSConstants.STATUS_DBERROR;
			nOdbcError = -5;
			sSqlMessage = e.getMessage();
		}

		if (result == null)
		{
			closeStatement();
		}
		return	result;
	}

	/**
	 * Sends all statements as one JDBC batch and returns one update count per statement. A null or
	 * empty array sets error code -7 and runs nothing.
	 */
	int[]	sendBatchRequest(String[]	sqlQueries)
	{
		int	nResult[] = null;

		if (bConnFailed)
		{
			bConnFailed = !connect();
			if (bConnFailed)
			{
				nErrorCode = MDSConstants.STATUS_DBERROR;
				sSqlMessage = "Unable to connect to database";

				return	nResult;
			}
		}

		if ((sqlQueries == null)||(sqlQueries.length == 0))
		{
			nErrorCode = -7;
			sSqlMessage = "Null query string";

			return	nResult;
		}

		nErrorCode = MDSConstants.STATUS_SUCCESS;

		try
		{
			stat = dbConn.createStatement();

			int	i;

			for (i=0;i<sqlQueries.length;i++)
			{
				stat.addBatch(sqlQueries[i]);
			}

			nResult = stat.executeBatch();

			stat.clearBatch();
		}
		catch (SQLException	e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,
											new StringBuffer().
											append("Batch Req: Err=").
											append(e.getErrorCode()).
											append(",SQL State=").
											append(e.getSQLState()).
											append("-").
											append(e.getMessage()).
											toString());

			nErrorCode = MDSConstants.STATUS_DBERROR;
			// The update counts of a BatchUpdateException are returned so the caller can see how
			// far the batch got; for other SQL errors the result is null.
			nResult = (e instanceof BatchUpdateException) ? ((BatchUpdateException)e).getUpdateCounts() : null;
			nOdbcError  = e.getErrorCode();
			sSqlMessage = getMessage(e);

			cleanUp();
		}
		catch (Exception e)
		{
			nErrorCode = MDSConstants.STATUS_DBERROR;
			nOdbcError = -5;
			sSqlMessage = e.getMessage();
		}

		closeStatement();
		return	nResult;
	}
	
	private	void	closeStatement()
	{
		try
		{
			if (stat != null)
			{
				stat.close();
			}
			stat = null;
		}
		catch (SQLException e)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getMessage());
		}
	}

	/**
	 * The flag is set before rollback and close, so even if either throws, and such exceptions are
	 * ignored, the next request reconnects.
	 */
	void	cleanUp()
	{
		try
		{
			if (!bConnFailed)
			{
				bConnFailed = true;
				dbConn.rollback();
				dbConn.close();
			}
		}
		catch (SQLException e)
		{
		}
	}

}
