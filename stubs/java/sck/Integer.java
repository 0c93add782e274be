/*
 * sck.Integer: an INTEGER. Part of a small replacement for the outside SNMP library `sck`
 * (no registry serves it), built on snmp4j.
 */
package sck;

import org.snmp4j.smi.Integer32;

public class Integer extends smi {

    public Integer(int n) {
        super(new Integer32(n));
    }
}
