/*
 * Reads and writes SNMP variables on one device and turns the replies into strings. A manager
 * holds the device address, protocol version and communities, taking the communities live from its
 * ManagedNode when built with one. Its public methods hand themselves to the nested
 * SNMPConnection, which opens a fresh SNMPv1CommunicationInterface per request, runs one get, set
 * or table walk, and closes it. Every failure there comes back as an empty varbind list. The
 * manager then converts element 1 of each varbind with getStringValue and discards the whole
 * result if any value is SNMPNull.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDSServer.Nodes.ManagedNode;

import java.math.BigInteger;
import java.net.InetAddress;

import snmp.SNMPIPAddress;
import snmp.SNMPInteger;
import snmp.SNMPNull;
import snmp.SNMPObject;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPOctetString;
import snmp.SNMPSequence;
import snmp.SNMPVarBindList;
import snmp.SNMPv1CommunicationInterface;

public class SNMPManager
{
    /**
     * Stays null when the constructor cannot resolve the address, since the lookup exception is
     * dropped.
     */
    InetAddress hostAddress;
    String sReadCommunity = "public";
    String sWriteCommunity = "private";
    /**
     * Passed unchanged to every SNMPv1CommunicationInterface; nothing in this class changes it
     * from 0.
     */
    int version = 0;
    ManagedNode node;       // communities come from the node when it is set

    protected InetAddress getIPAddress() { return hostAddress; };
    protected int getVersion() { return version; };
    /**
     * With a node set, each request reads the community from the node at call time, so communities
     * loaded into the node after this manager was built still take effect.
     */
    protected String getReadCommunity() { return node == null ? sReadCommunity : node.getReadCommunity(); };
    protected String getWriteCommunity() { return node == null ? sWriteCommunity : node.getWriteCommunity(); };

    /**
     * Resolves the address once, so a later change to the node's address does not move this
     * manager.
     */
    public SNMPManager( ManagedNode node )
    {
        this.node = node;
        try                 // must run in try-catch
        {
            hostAddress = InetAddress.getByName( node.getSnmpIpAddress());
        } catch( Exception e ){};
    }
    /**
     * Builds a standalone manager with no node, so the getters return the fields and the write
     * community keeps its default.
     */
    public SNMPManager( String sIPAddress, String sCommunity )
    {
        try                 // must run in try-catch
        {
            hostAddress = InetAddress.getByName( sIPAddress );
            // Assigned only after the lookup succeeds, so an unresolvable address also leaves the
            // default read community.
            sReadCommunity = sCommunity;
        } catch( Exception e ){};
    }
    /**
     * Gets one variable with the read community. The result is one string per returned varbind, or
     * an empty array when the request failed, returned nothing, or any value is SNMPNull.
     */
    public String[] getMibEntry( String itemID )
    {
        String[]  retVal = new String[0];             // return value
        SNMPVarBindList newVars = new SNMPVarBindList();
        try
        {
            newVars = SNMPConnection.getMibEntry( this, itemID );
        } catch( Exception e )
        {
            return retVal;
        };
        // SNMPConnection swallows errors and returns an empty list, so size 0 stands for both
        // failure and no data.
        if( newVars.size() == 0 ) 
            return retVal;
        else
            retVal = new String[ newVars.size()];

        for( int i=0; i<retVal.length; i++ )
        {
            // Each varbind is a two-element sequence: element 0 is the OID and element 1 is the
            // value.
            SNMPSequence pair =(SNMPSequence)newVars.getSNMPObjectAt(i);
            SNMPObject snmpObj = pair.getSNMPObjectAt(1);
            //-- build string based on variable type and store
            retVal[i] = getStringValue( snmpObj );
        
            // some return value exists, even though not found
            if( snmpObj instanceof SNMPNull )
            {
                // Values already converted are dropped: with three varbinds where the second is
                // SNMPNull, the caller gets an empty array, not a partial one.
                return new String[0];
            }
        }
        return retVal;
    }

    /**
     * Asks for all OIDs in one request; the strings come in the order of the returned varbinds.
     */
    public String[] getMibEntry( String[] itemID )
    {
        String[]  retVal = new String[0];             // return value
        SNMPVarBindList newVars = new SNMPVarBindList();
        try
        {
            newVars = SNMPConnection.getMibEntry( this, itemID );
        } catch( Exception e )
        {
            return retVal;
        }
        if( newVars.size() == 0 ) 
            return retVal;
        else
            retVal = new String[ newVars.size()];

        for( int i=0; i<retVal.length; i++ )
        {
            SNMPSequence pair =(SNMPSequence)newVars.getSNMPObjectAt(i);
            SNMPObject snmpObj = pair.getSNMPObjectAt(1);
            //-- build string based on variable type and store
            retVal[i] = getStringValue( snmpObj );
        
            // some return value exists, even though not found
            if( snmpObj instanceof SNMPNull )
            {
                return new String[0];
            }
        }
        return retVal;
    }
    

    /**
     * Writes one variable with the write community. Returns 1 when the reply holds at least one
     * varbind and -1 when it is empty, which covers every error caught in SNMPConnection; the
     * reply values are not inspected.
     */
    public int setMibEntry( String itemID, SNMPObject newVal )
    {
        int nReturnID = 1;
        SNMPVarBindList retVal = new SNMPVarBindList();
        retVal = SNMPConnection.setMibEntry( this, itemID, newVal );
        if( retVal.size() == 0 )
            nReturnID = -1;

        return nReturnID;
    }
    /**
     * Writes several variables in one request, returning 1 or -1 by the same rule as the single
     * form.
     */
    public int setMibEntry( String[] itemID, SNMPObject[] newVal )
    {
        int nReturnID = 1;
        SNMPVarBindList retVal = new SNMPVarBindList();
        retVal = SNMPConnection.setMibEntry( this, itemID, newVal );
        if( retVal.size() == 0 )
            nReturnID = -1;

        return nReturnID;
    }
    /**
     * Walks the tables under the given OIDs with the read community. It returns one string per
     * varbind found, with the same empty-array rules as getMibEntry.
     */
    public String[] retrieveMIBTable( String[] itemID )
    {
        String[]  retVal = new String[0];             // return value
        SNMPVarBindList newVars = new SNMPVarBindList();
        try
        {
            newVars = SNMPConnection.retrieveMIBTable( this, itemID );
        } catch( Exception e )
        {
            return retVal;
        };
        if( newVars.size() == 0 ) 
            return retVal;
        else
            retVal = new String[ newVars.size()];

        for( int i=0; i<retVal.length; i++ )
        {
            SNMPSequence pair =(SNMPSequence)newVars.getSNMPObjectAt(i);
            SNMPObject snmpObj = pair.getSNMPObjectAt(1);
            //-- build string based on variable type and store
            retVal[i] = getStringValue( snmpObj );
        
            // some return value exists, even though not found
            if( snmpObj instanceof SNMPNull )
            {
                return new String[0];
            }
        }
        return retVal;
    }
    public String[] retrieveMIBTable( String itemID )
    {
        String[]  retVal = new String[0];             // return value
        SNMPVarBindList newVars = new SNMPVarBindList();
        try
        {
            newVars = SNMPConnection.retrieveMIBTable( this, itemID );
        } catch( Exception e )
        {
            return retVal;
        };
        if( newVars.size() == 0 ) 
            return retVal;
        else
            retVal = new String[ newVars.size()];

        for( int i=0; i<retVal.length; i++ )
        {
            SNMPSequence pair =(SNMPSequence)newVars.getSNMPObjectAt(i);
            SNMPObject snmpObj = pair.getSNMPObjectAt(1);
            //-- build string based on variable type and store
            retVal[i] = getStringValue( snmpObj );
        
            // some return value exists, even though not found
            if( snmpObj instanceof SNMPNull )
            {
                return new String[0];
            }
        }
        return retVal;
    }

    //
    // retrieves multiple OIDs from a table
    // retVal[0]:   array of assigned Item IDs
    // retVal[1]:   array of the values as strings
    public Object[] retrieveMIBTableWithOID( String itemID )
    {
        Object[]  retVal = new Object[0];             // return value
        SNMPVarBindList newVars = new SNMPVarBindList();
        try
        {
            newVars = SNMPConnection.retrieveMIBTable( this, itemID );
        } catch( Exception e )
        {
            return retVal;
        };
        if( newVars.size() == 0 ) 
            return retVal;
        else
            retVal = new Object[2];

        // The two arrays are filled in step, so oid[i] names the variable whose value is val[i].
        String oid[] = new String[newVars.size()];  
        String val[] = new String[newVars.size()];  

        for( int i=0; i<val.length; i++ )
        {
            SNMPSequence pair =(SNMPSequence)newVars.getSNMPObjectAt(i);
            SNMPObjectIdentifier snmpOID = (SNMPObjectIdentifier)pair.getSNMPObjectAt(0);
            oid[i] = getStringValue( snmpOID );
            SNMPObject snmpObj = pair.getSNMPObjectAt(1);
            //-- build string based on variable type and store
            val[i] = getStringValue( snmpObj );
        
            // some return value exists, even though not found
            if( snmpObj instanceof SNMPNull )
            {
                // On a null value this returns a zero-length String[] instead of the two-slot
                // Object[], so callers must check the length before reading index 0 or 1.
                return new String[0];
            }
        }
        retVal[0] = oid;
        retVal[1] = val;
        return retVal;
    }

    /**
     * Converts a value to text by type: IP addresses and OIDs by toString, octet strings by
     * decoding their bytes with the platform default charset, and integers by their BigInteger
     * decimal form. Any other type, SNMPNull included, yields an empty string.
     */
    private String getStringValue( SNMPObject obj )
    {
        String retVal = "";     // return value
        if( obj instanceof SNMPIPAddress)
        {
            retVal = obj.toString();
        } else 
        if( obj instanceof SNMPOctetString)
        {
            byte[] bTemp = (byte[])obj.getValue();
            retVal = new String(bTemp);
        } else
        if( obj instanceof SNMPInteger )
        {
            BigInteger iVal = (BigInteger)obj.getValue();
            retVal = iVal.toString();
        } else
        if( obj instanceof SNMPObjectIdentifier)
        {
            retVal = obj.toString();
        }
        // Example: an octet string "abc\0\0" becomes "abc". The test needs the NUL at an index
        // above 0, so a value starting with NUL is returned whole.
        String nullChar = "\0";    // cut the string at the first null character
        if( retVal.indexOf( nullChar ) > 0)
            retVal = retVal.substring( 0, retVal.indexOf( nullChar ) );
        return retVal;
    }


    // opens a new SNMP interface for each request and closes it after
    //
    public static class SNMPConnection
    {
        /**
         * Shared by every request. All methods are static synchronized on SNMPConnection.class, so
         * only one request at a time, across all managers and threads, runs through this field.
         */
        static SNMPv1CommunicationInterface comInterface;   // == null
        /**
         * Socket timeout set on each new interface.
         */
        static int nSNMPTimeout = 3000;      // msec

        /**
         * Runs a get with the read community. Any exception is dropped and the empty list built
         * first is returned; the finally block closes the interface after success or failure.
         */
        public static synchronized SNMPVarBindList getMibEntry( SNMPManager snmpManager, String itemID )
        {
            SNMPVarBindList newVars = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getReadCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                newVars = comInterface.getMIBEntry( itemID );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return newVars;
        }

        public static synchronized SNMPVarBindList getMibEntry( SNMPManager snmpManager, String[] itemID )
        {
            SNMPVarBindList newVars = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getReadCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                newVars = comInterface.getMIBEntry( itemID );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return newVars;
        }

        /**
         * Set requests use the write community, unlike gets and table walks.
         */
        public static synchronized SNMPVarBindList setMibEntry( SNMPManager snmpManager, String itemID, SNMPObject newVal )
        {
            SNMPVarBindList retVal = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getWriteCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                retVal = comInterface.setMIBEntry( itemID, newVal );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return retVal;
        }

        public static synchronized SNMPVarBindList setMibEntry( SNMPManager snmpManager, String[] itemID, SNMPObject[] newVal )
        {
            SNMPVarBindList retVal = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getWriteCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                retVal = comInterface.setMIBEntry( itemID, newVal );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return retVal;
        }

        /**
         * Walks the table under each root OID in the array, with the read community.
         */
        public static synchronized SNMPVarBindList retrieveMIBTable( SNMPManager snmpManager, String[] itemID )
        {
            SNMPVarBindList newVars = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getReadCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                newVars = comInterface.retrieveMIBTable( itemID );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return newVars;
        }

        public static synchronized SNMPVarBindList retrieveMIBTable( SNMPManager snmpManager, String itemID )
        {
            SNMPVarBindList newVars = new SNMPVarBindList();
            try
            {
                comInterface = new SNMPv1CommunicationInterface( snmpManager.getVersion(), snmpManager.getIPAddress(), snmpManager.getReadCommunity());
                comInterface.setSocketTimeout( nSNMPTimeout );
                newVars = comInterface.retrieveMIBTable( itemID );
            } catch( Exception e ) {}
            finally { if( comInterface != null ) comInterface.closeConnection(); }
            return newVars;
        }
    }
}
