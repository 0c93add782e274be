/*
 * sck.VarList: the variable bindings of a PDU, kept in the caller's Vector of Var. Part of a small
 * replacement for the outside SNMP library `sck` (no registry serves it), built on snmp4j.
 */
package sck;

import java.util.Vector;

public class VarList {

    private final Vector vars;

    public VarList(Vector vars) {
        this.vars = vars;
    }

    public int getSize() {
        return vars.size();
    }

    public Var elementAt(int i) {
        return (Var) vars.elementAt(i);
    }
}
