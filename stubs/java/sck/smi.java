/*
 * sck.smi: base of the SNMP values in a small replacement for the outside SNMP library `sck`
 * (no registry serves it), built on snmp4j. Each value carries the snmp4j Variable that encodes it.
 */
package sck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.snmp4j.smi.Variable;

public abstract class smi {

    final Variable value;     // null for a Message

    smi(Variable value) {
        this.value = value;
    }

    /** The BER encoding of this value. */
    public byte[] codeBer() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            value.encodeBER(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);    // not thrown by a ByteArrayOutputStream
        }
        return out.toByteArray();
    }

    /** The value as text; octet strings as their characters. */
    public String toString() {
        if (value instanceof org.snmp4j.smi.OctetString) {
            return new String(((org.snmp4j.smi.OctetString) value).getValue());
        }
        return value.toString();
    }
}
