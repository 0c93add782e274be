/*
 * sck.Var: one variable binding (an OID and its value). Part of a small replacement for the
 * outside SNMP library `sck` (no registry serves it), built on snmp4j.
 */
package sck;

public class Var {

    final Oid oid;
    private final smi value;

    public Var(Oid oid, smi value) {
        this.oid = oid;
        this.value = value;
    }

    public smi getValue() {
        return value;
    }
}
