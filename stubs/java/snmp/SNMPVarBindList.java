// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// the variable bindings of a response, each an SNMPSequence of OID and value.
package snmp;

public class SNMPVarBindList extends SNMPSequence
{
    public SNMPVarBindList()
    {
    }
}
