/*
 * sck.Oid: an OBJECT IDENTIFIER from its dotted text (a trailing dot is ignored).
 * Part of a small replacement for the outside SNMP library `sck` (no registry serves it),
 * built on snmp4j.
 */
package sck;

import org.snmp4j.smi.OID;

public class Oid extends smi {

    public Oid(String s) {
        super(new OID(s));
    }
}
