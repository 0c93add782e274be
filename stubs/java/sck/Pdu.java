/*
 * sck.Pdu: what a received message carries. Part of a small replacement for the outside SNMP
 * library `sck` (no registry serves it), built on snmp4j.
 */
package sck;

public interface Pdu {

    VarList getVarList();
}
