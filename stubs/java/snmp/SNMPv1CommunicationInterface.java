// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// GET, SET and GETNEXT table walks against one agent on UDP port 161. The constructor opens the
// snmp4j session (its UDP socket) that every call uses until closeConnection; an error status or a
// time-out throws an IOException.
package snmp;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SNMPv1CommunicationInterface
{
    private final CommunityTarget target = new CommunityTarget();
    private final Snmp snmp;

    // version 0 is SNMPv1 (snmp4j numbers the versions the same way)
    public SNMPv1CommunicationInterface( int version, InetAddress host, String community ) throws IOException
    {
        target.setVersion( version );
        target.setAddress( new UdpAddress( host, 161 ));
        target.setCommunity( new OctetString( community ));
        target.setRetries( 0 );
        snmp = new Snmp( new DefaultUdpTransportMapping() );
        snmp.listen();
    }

    public void closeConnection()
    {
        try
        {
            snmp.close();
        } catch( IOException e ) {}
    }

    public void setSocketTimeout( int timeout )
    {
        target.setTimeout( timeout );
    }

    public SNMPVarBindList getMIBEntry( String itemID ) throws IOException
    {
        return getMIBEntry( new String[]{ itemID } );
    }

    public SNMPVarBindList getMIBEntry( String[] itemID ) throws IOException
    {
        PDU pdu = new PDU();
        pdu.setType( PDU.GET );
        for( String oid : itemID )
            pdu.add( new VariableBinding( new OID( oid )));
        return toVarBindList( send( pdu ));
    }

    public SNMPVarBindList setMIBEntry( String itemID, SNMPObject newValue ) throws IOException
    {
        return setMIBEntry( new String[]{ itemID }, new SNMPObject[]{ newValue } );
    }

    public SNMPVarBindList setMIBEntry( String[] itemID, SNMPObject[] newValue ) throws IOException
    {
        PDU pdu = new PDU();
        pdu.setType( PDU.SET );
        for( int i = 0; i < itemID.length; i++ )
            pdu.add( new VariableBinding( new OID( itemID[i] ), toVariable( newValue[i] )));
        return toVarBindList( send( pdu ));
    }

    // walks the subtree under itemID; the entries come in OID order, i.e. column by column
    public SNMPVarBindList retrieveMIBTable( String itemID ) throws IOException
    {
        return walk( new String[]{ itemID } );
    }

    // steps all columns together, one row at a time, until the first column leaves its subtree;
    // the result holds row 1 columns 1..n, then row 2 columns 1..n, ...
    public SNMPVarBindList retrieveMIBTable( String[] itemID ) throws IOException
    {
        return walk( itemID );
    }

    private SNMPVarBindList walk( String[] itemID ) throws IOException
    {
        SNMPVarBindList list = new SNMPVarBindList();
        OID root = new OID( itemID[0] );
        OID[] next = new OID[itemID.length];
        for( int i = 0; i < itemID.length; i++ )
            next[i] = new OID( itemID[i] );
        while( true )
        {
            PDU pdu = new PDU();
            pdu.setType( PDU.GETNEXT );
            for( OID oid : next )
                pdu.add( new VariableBinding( oid ));
            PDU response = send( pdu, PDU.noSuchName );
            if( response == null )
                break;                                      // v1 end of the MIB
            VariableBinding first = response.get( 0 );
            if( first.isException() || !first.getOid().startsWith( root ) || first.getOid().compareTo( next[0] ) <= 0 )
                break;
            for( int i = 0; i < next.length; i++ )
            {
                VariableBinding vb = response.get( i );
                list.add( toPair( vb ));
                next[i] = vb.getOid();
            }
        }
        return list;
    }

    private PDU send( PDU pdu ) throws IOException
    {
        return send( pdu, -1 );
    }

    // returns null when the agent answers with the error status endStatus
    private PDU send( PDU pdu, int endStatus ) throws IOException
    {
        ResponseEvent event = snmp.send( pdu, target );
        PDU response = event.getResponse();
        if( response == null )
            throw new IOException( "SNMP request to " + target.getAddress() + " timed out" );
        if( response.getErrorStatus() == endStatus )
            return null;
        if( response.getErrorStatus() != PDU.noError )
            throw new IOException( "SNMP error from " + target.getAddress() + ": " + response.getErrorStatusText()
                + " (index " + response.getErrorIndex() + ")" );
        return response;
    }

    private static SNMPVarBindList toVarBindList( PDU response )
    {
        SNMPVarBindList list = new SNMPVarBindList();
        for( VariableBinding vb : response.getVariableBindings() )
            list.add( toPair( vb ));
        return list;
    }

    private static SNMPSequence toPair( VariableBinding vb )
    {
        return new SNMPSequence( new SNMPObjectIdentifier( vb.getOid().toDottedString() ), toSNMPObject( vb.getVariable() ));
    }

    private static SNMPObject toSNMPObject( Variable v )
    {
        if( v instanceof Integer32 || v instanceof UnsignedInteger32 )
            return new SNMPInteger( v.toLong() );
        if( v instanceof Counter64 )
            return new SNMPInteger( new BigInteger( Long.toUnsignedString( v.toLong() )));
        if( v instanceof IpAddress )
            return new SNMPIPAddress( ((IpAddress)v).toByteArray() );
        if( v instanceof OctetString )
            return new SNMPOctetString( ((OctetString)v).getValue() );
        if( v instanceof OID )
            return new SNMPObjectIdentifier( ((OID)v).toDottedString() );
        return new SNMPNull();                              // Null, noSuchObject, noSuchInstance, endOfMibView
    }

    private static Variable toVariable( SNMPObject o )
    {
        if( o instanceof SNMPIPAddress )
            return new IpAddress( (byte[])o.getValue() );
        if( o instanceof SNMPOctetString )
            return new OctetString( (byte[])o.getValue() );
        return new Integer32( ((BigInteger)o.getValue()).intValue() );
    }
}
