/*
 * sck.IpAddress: an IpAddress from its dotted text (IllegalArgumentException if malformed).
 * Part of a small replacement for the outside SNMP library `sck` (no registry serves it),
 * built on snmp4j.
 */
package sck;

public class IpAddress extends smi {

    public IpAddress(String s) {
        super(new org.snmp4j.smi.IpAddress(s));
    }
}
