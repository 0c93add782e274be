/*
 * Runs SQL through a single connection pool shared by all instances: each call acquires a pooled
 * MDSSVRConnectionImpl, sends the statement, optionally commits, and releases it. An error code of
 * 1 from the implementation means success. A commit is sent only after a successful statement when
 * requested, and a failed commit is followed by a rollback. The attribute-based variants copy the
 * resulting error code, database error and message into the caller's MDSCommandAttributes.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;

import java.sql.ResultSet;

public class MDSSVRConnection
{
    private final static MDSSVRConnectionImpl.MDSSVRConnectionPool mdssvrConnectionPool
                                               = MDSSVRConnectionImpl.MDSSVRConnectionPool.getInstance();
    /**
     * Transaction control is sent as plain statements through the same sendRequest path as
     * queries.
     */
    private final String sCommit = "commit";
    private final String sRollBack = "rollback";
    
    /**
     * Hands out a pooled connection directly; the caller must return it with releaseDbConnection.
     */
    public MDSSVRConnectionImpl getDbConnection(String dbName, String uName,String passwrd)
    {
        return mdssvrConnectionPool.acquireImpl(dbName, uName, passwrd);
        
    }
    
    public void releaseDbConnection(MDSSVRConnectionImpl impl)
    {
        mdssvrConnectionPool.releaseImpl(impl);
    }
    
    /* Send request to any database server. */
    public Object sendRequest(String dbName, String uName,String passwrd, String sqlQuery, boolean bCommit)
    {
        MDSSVRConnectionImpl impl = mdssvrConnectionPool.acquireImpl(dbName, uName, passwrd);
 
        Object result = impl.sendRequest(sqlQuery);
        // If the statement itself fails, neither commit nor rollback is sent.
        if (impl.getErrorCode() == 1 && bCommit)
        {
            impl.sendRequest(sCommit);
            if(impl.getErrorCode() != 1)
                impl.sendRequest(sRollBack);
        }
                                
        mdssvrConnectionPool.releaseImpl(impl);
        return result;
    }
    
    public Object sendRequest(String dbName, MDSCommandAttributes attrib, String sqlQuery, boolean bCommit)
    {
        MDSSVRConnectionImpl impl = mdssvrConnectionPool.acquireImpl(dbName, attrib.sUser, attrib.sPassword);
                    
        Object result = impl.sendRequest(sqlQuery);
        if (impl.getErrorCode() == 1 && bCommit)
        {
            impl.sendRequest(sCommit);
            // When a commit is attempted, the attributes report the commit's outcome, taken before
            // any rollback, rather than the original statement's.
            attrib.nReturnID = impl.getErrorCode();
            attrib.nDbError = impl.getOdbcError();
            attrib.sMessage = impl.getErrorMessage();
            
            if(impl.getErrorCode() != 1)
                impl.sendRequest(sRollBack);
            mdssvrConnectionPool.releaseImpl(impl);
            return result;
        }
        attrib.nReturnID = impl.getErrorCode();
        attrib.nDbError = impl.getOdbcError();
        attrib.sMessage = impl.getErrorMessage();
                        
        mdssvrConnectionPool.releaseImpl(impl);
        return result;
    }
    
    public int[] sendBatchRequest(String dbName, MDSCommandAttributes attrib, String[] sqlQueries,
                                   boolean bCommit)
    {
        MDSSVRConnectionImpl impl = mdssvrConnectionPool.acquireImpl(dbName, attrib.sUser, attrib.sPassword);
                    
        // The same commit and reporting rules as the single-statement variant, applied once to the
        // whole batch.
        int[] result = impl.sendBatchRequest(sqlQueries);
        if (impl.getErrorCode() == 1 && bCommit)
        {
            impl.sendRequest(sCommit);
            attrib.nReturnID = impl.getErrorCode();
            attrib.nDbError = impl.getOdbcError();
            attrib.sMessage = impl.getErrorMessage();
            
            if(impl.getErrorCode() != 1)
                impl.sendRequest(sRollBack);
            mdssvrConnectionPool.releaseImpl(impl);
            return result;
        }
        attrib.nReturnID = impl.getErrorCode();
        attrib.nDbError = impl.getOdbcError();
        attrib.sMessage = impl.getErrorMessage();
                        
        mdssvrConnectionPool.releaseImpl(impl);
        return result;
    }
    
    public void loadUserTable(String sDataSource)
    {
        String sQuery = "select * from [user]";
        MDSSVRConnectionImpl impl = mdssvrConnectionPool.acquireImpl(sDataSource, MDSConstants.sDbUser, MDSConstants.sDbPassword);
        
        Object result = impl.sendRequest(sQuery);
        // The static user table is replaced only when the query succeeds; on failure the previous
        // table stays in place.
        if(impl.getErrorCode() == 1)
            MDSSVRDbManager.vUserTable = MDSSVRDbManager.readUserRecord((ResultSet)result, null);
        mdssvrConnectionPool.releaseImpl(impl);
    }
    
    public void cleanUp()
    {
        mdssvrConnectionPool.cleanUp();
    }
}
