// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// NULL, also standing for noSuchObject, noSuchInstance and endOfMibView.
package snmp;

public class SNMPNull extends SNMPObject
{
    public Object getValue()
    {
        return null;
    }
}
