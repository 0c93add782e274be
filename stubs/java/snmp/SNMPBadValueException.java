// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// thrown when a value cannot be made from the given text (a malformed IP address).
package snmp;

public class SNMPBadValueException extends Exception
{
    public SNMPBadValueException( String message )
    {
        super( message );
    }
}
