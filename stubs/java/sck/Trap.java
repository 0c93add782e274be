/*
 * sck.Trap: an SNMPv1 Trap-PDU, held as an snmp4j PDUv1. Part of a small replacement for the
 * outside SNMP library `sck` (no registry serves it), built on snmp4j.
 */
package sck;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public class Trap implements Pdu {

    final PDUv1 pdu;
    private final VarList varList;

    /** A trap to send; a field left null keeps PDUv1's default (empty OID, 0.0.0.0, 0). */
    public Trap(Oid enterprise, IpAddress agent, Integer generic, Integer specific, Timeticks time,
                VarList varList) {
        pdu = new PDUv1();
        pdu.setType(PDU.V1TRAP);
        if (enterprise != null) {
            pdu.setEnterprise((OID) enterprise.value);
        }
        if (agent != null) {
            pdu.setAgentAddress((org.snmp4j.smi.IpAddress) agent.value);
        }
        if (generic != null) {
            pdu.setGenericTrap(((Integer32) generic.value).getValue());
        }
        if (specific != null) {
            pdu.setSpecificTrap(((Integer32) specific.value).getValue());
        }
        if (time != null) {
            pdu.setTimestamp(((TimeTicks) time.value).getValue());
        }
        for (int i = 0; i < varList.getSize(); i++) {
            Var var = varList.elementAt(i);
            pdu.add(new VariableBinding((OID) var.oid.value, var.getValue().value));
        }
        this.varList = varList;
    }

    /** A received trap. */
    Trap(PDUv1 pdu) {
        this.pdu = pdu;
        Vector vars = new Vector();
        for (VariableBinding vb : pdu.getVariableBindings()) {
            vars.add(new Var(new Oid(vb.getOid().toDottedString()), new smi(vb.getVariable()) { }));
        }
        varList = new VarList(vars);
    }

    public VarList getVarList() {
        return varList;
    }
}
