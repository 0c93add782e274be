// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// an INTEGER (also Counter, Gauge, TimeTicks when read); getValue() is a BigInteger.
package snmp;

import java.math.BigInteger;

public class SNMPInteger extends SNMPObject
{
    private final BigInteger value;

    public SNMPInteger( long value )
    {
        this.value = BigInteger.valueOf( value );
    }

    SNMPInteger( BigInteger value )
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public String toString()
    {
        return value.toString();
    }
}
