/*
 * sck.Message: an SNMPv1 trap message, SEQUENCE { version 0, community, Trap-PDU }, encoded and
 * decoded with snmp4j's BER classes. Part of a small replacement for the outside SNMP library
 * `sck` (no registry serves it), built on snmp4j.
 */
package sck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;

public class Message extends smi {

    private static final String[] GENERIC = {"coldStart", "warmStart", "linkDown", "linkUp",
        "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};

    private final Integer32 version;
    private final org.snmp4j.smi.OctetString community;
    private final Trap trap;

    public Message(OctetString community, Trap trap) {
        super(null);
        this.version = new Integer32(0);
        this.community = (org.snmp4j.smi.OctetString) community.value;
        this.trap = trap;
    }

    /** Decodes a received SNMPv1 trap from the bytes that follow its leading SEQUENCE tag. */
    public Message(ByteArrayInputStream in) throws IOException {
        super(null);
        BERInputStream ber = new BERInputStream(ByteBuffer.wrap(in.readAllBytes()));
        BER.decodeLength(ber);
        version = new Integer32();
        version.decodeBER(ber);
        community = new org.snmp4j.smi.OctetString();
        community.decodeBER(ber);
        PDUv1 pdu = new PDUv1();
        pdu.decodeBER(ber);
        if (version.getValue() != 0 || pdu.getType() != PDU.V1TRAP) {
            throw new IOException("not an SNMPv1 trap");
        }
        trap = new Trap(pdu);
    }

    /** The whole message, ready to send in one datagram. */
    public byte[] codeBer() {
        int length = version.getBERLength() + community.getBERLength() + trap.pdu.getBERLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            BER.encodeHeader(out, BER.SEQUENCE, length);
            version.encodeBER(out);
            community.encodeBER(out);
            trap.pdu.encodeBER(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);    // not thrown by a ByteArrayOutputStream
        }
        return out.toByteArray();
    }

    public Pdu getPdu() {
        return trap;
    }

    /** Writes the message one field a line (TrapListenerTrapTracker.parseMessage cuts them at fixed columns). */
    public void println(String indent, StringBuffer buf) {
        PDUv1 pdu = trap.pdu;
        int generic = pdu.getGenericTrap();
        buf.append(indent).append("Message: {\n");
        buf.append(indent).append("  Version: ").append(version.getValue()).append('\n');
        buf.append(indent).append("  Community: ").append(new String(community.getValue())).append('\n');
        buf.append(indent).append("  TRAP: {\n");
        buf.append(indent).append("    Enterprise: ").append(pdu.getEnterprise().toDottedString()).append('\n');
        buf.append(indent).append("    Agent Address: ").append(pdu.getAgentAddress()).append('\n');
        buf.append(indent).append("    Generic-Trap: ")
           .append(generic >= 0 && generic < GENERIC.length ? GENERIC[generic] : "" + generic).append('\n');
        buf.append(indent).append("    Specific-Trap: ").append(pdu.getSpecificTrap()).append('\n');
        buf.append(indent).append("    Time-stamps: ").append(pdu.getTimestamp()).append('\n');
        buf.append(indent).append("    VarBinds: {\n");
        VarList vars = trap.getVarList();
        for (int i = 0; i < vars.getSize(); i++) {
            Var var = vars.elementAt(i);
            buf.append(indent).append("      ").append(var.oid).append(": ").append(var.getValue()).append('\n');
        }
        buf.append(indent).append("    }\n");
        buf.append(indent).append("  }\n");
        buf.append(indent).append("}\n");
    }
}
