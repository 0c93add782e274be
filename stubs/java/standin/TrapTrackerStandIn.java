// A plain stand-in for the outside Trap Tracker program (this machine lacks it): it answers the "Connect"
// datagram that TrapListenerTrapTracker (TrapManager=2) sends to UDP 32000, remembers the address that
// connected and the port the datagram names (35000), and relays to it each SNMPv1 trap it receives on its
// trap port, with the trap's varbinds folded into one varbind whose value is the text "oid=value[,oid=value]"
// (as TrapListenerTrapTracker.parseMessage reads it). Decoding by snmp4j, encoding by sck.
//
//   java -cp "target/classes:target/lib/*" standin.TrapTrackerStandIn [<address, 127.0.0.1> [<trap port, 162>]]
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import sck.IpAddress;
import sck.Message;
import sck.OctetString;
import sck.Oid;
import sck.Timeticks;
import sck.Trap;
import sck.Var;
import sck.VarList;

public class TrapTrackerStandIn implements Runnable
{
    private final DatagramSocket connectSocket;
    private volatile InetSocketAddress listener;     // where traps go, from the last "Connect"

    /** Binds UDP 32000 and the trap port on sAddress. */
    public TrapTrackerStandIn(String sAddress, int nTrapPort) throws IOException
    {
        connectSocket = new DatagramSocket(new InetSocketAddress(sAddress, 32000));
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(sAddress), nTrapPort)));
        snmp.addCommandResponder(this::relay);
        snmp.listen();
    }

    /** Answers "Connect\nuser\npassword\naddress\nport\n" (and "Disconnect..."), forever. */
    public void run()
    {
        byte[] b = new byte[512];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(b, b.length);
                connectSocket.receive(p);
                String[] sLines = new String(b, 0, p.getLength()).split("\n");
                listener = sLines[0].equals("Connect") ? new InetSocketAddress(p.getAddress(), Integer.parseInt(sLines[4].trim())) : null;
                System.out.println(sLines[0] + " from " + p.getSocketAddress() + ", traps to " + listener);
                byte[] answer = "OK\n".getBytes();
                connectSocket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            }
            catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    void relay(CommandResponderEvent e)
    {
        InetSocketAddress to = listener;
        if (to == null || !(e.getPDU() instanceof PDUv1)) return;
        PDUv1 pdu = (PDUv1) e.getPDU();
        String sText = "";
        for (VariableBinding vb : pdu.getVariableBindings())
            sText += (sText.isEmpty() ? "" : ",") + vb.getOid() + "=" + vb.getVariable();
        Vector vars = new Vector();
        if (!sText.isEmpty()) vars.add(new Var(new Oid(pdu.getVariableBindings().get(0).getOid().toDottedString()), new OctetString(sText)));
        Trap trap = new Trap(new Oid(pdu.getEnterprise().toDottedString()), new IpAddress(pdu.getAgentAddress().toString()),
            new sck.Integer(pdu.getGenericTrap()), new sck.Integer(pdu.getSpecificTrap()), new Timeticks(pdu.getTimestamp()), new VarList(vars));
        byte[] b = new Message(new OctetString(new String(e.getSecurityName())), trap).codeBer();
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b, b.length, to));
            System.out.println("relayed trap from " + e.getPeerAddress() + " to " + to);
        }
        catch (IOException ex) {
            System.out.println(ex);
        }
    }

    public static void main(String[] args) throws IOException
    {
        new TrapTrackerStandIn(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 162).run();
    }
}
