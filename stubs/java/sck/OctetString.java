/*
 * sck.OctetString: an OCTET STRING holding the characters of a String.
 * Part of a small replacement for the outside SNMP library `sck` (no registry serves it),
 * built on snmp4j.
 */
package sck;

public class OctetString extends smi {

    public OctetString(String s) {
        super(new org.snmp4j.smi.OctetString(s));
    }
}
