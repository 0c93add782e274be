// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// an OCTET STRING; getValue() is a byte[].
package snmp;

public class SNMPOctetString extends SNMPObject
{
    private final byte[] value;

    public SNMPOctetString( String value )
    {
        this.value = value.getBytes();
    }

    SNMPOctetString( byte[] value )
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value.clone();
    }

    public String toString()
    {
        return new String( value );
    }
}
