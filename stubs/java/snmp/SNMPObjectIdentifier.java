// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// an OBJECT IDENTIFIER; toString() is the dotted OID without a leading dot.
package snmp;

public class SNMPObjectIdentifier extends SNMPObject
{
    private final String value;

    SNMPObjectIdentifier( String value )
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public String toString()
    {
        return value;
    }
}
