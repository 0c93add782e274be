// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// an IpAddress; getValue() is the four address bytes, toString() is "a.b.c.d".
package snmp;

public class SNMPIPAddress extends SNMPObject
{
    private final byte[] value = new byte[4];

    public SNMPIPAddress( String address ) throws SNMPBadValueException
    {
        String[] parts = String.valueOf( address ).split( "\\.", -1 );
        if( parts.length != 4 )
            throw new SNMPBadValueException( "Bad IP address: " + address );
        for( int i = 0; i < 4; i++ )
        {
            if( !parts[i].matches( "\\d{1,3}" ) || Integer.parseInt( parts[i] ) > 255 )
                throw new SNMPBadValueException( "Bad IP address: " + address );
            value[i] = (byte)Integer.parseInt( parts[i] );
        }
    }

    SNMPIPAddress( byte[] address )
    {
        System.arraycopy( address, 0, value, 0, 4 );
    }

    public Object getValue()
    {
        return value.clone();
    }

    public String toString()
    {
        return ( value[0] & 0xff ) + "." + ( value[1] & 0xff ) + "." + ( value[2] & 0xff ) + "." + ( value[3] & 0xff );
    }
}
