// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// the base of the values the library hands back and takes.
package snmp;

public abstract class SNMPObject
{
    public abstract Object getValue();
}
