package com.MelriFen.MDSServer;

import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.Test;

/** J1 start, J2 login, connection check and unknown command. */
public class ServerStartTest
{
    @Test
    public void startsEveryPartAndLogsTheClientIn() throws Exception
    {
        MDSServer server = ServerFixture.server();
        assertNotNull(server.mdsTopology);
        assertNotNull(server.getRadioMap());
        assertTrue(server.getPollThread().isAlive());
        assertArrayEquals(new String[] { "SNMPv2-MIB" }, server.trapListener.mibs.getAllModulesString());
        // The only client is the one ServerFixture.server() logged in.
        assertEquals(1, server.getClientManager().vClients.size());

        // a second login from the same address gets the same command port
        MDSClientProxy client = (MDSClientProxy) server.getClientManager().vClients.get(0);
        MDSCommandAttributes login = ServerFixture.command(42);
        MDSCommandAttributes answer = (MDSCommandAttributes) ServerFixture.send(33000, login).get(0);
        assertEquals(1, answer.nReturnID);
        // A second login from the same address is answered with the port the existing proxy
        // already holds.
        assertEquals(client.nSVRCommandPort, answer.nSubCommand);
        login.sPassword = "wrong";
        // A wrong password gives 0, not a negative code.
        assertEquals(0, ((MDSCommandAttributes) ServerFixture.send(33000, login).get(0)).nReturnID);
    }

    @Test
    public void aListenerEndsWhenItsSocketIsClosed() throws Exception
    {
        // processCommandRequestSingleThreaded does nothing, so only the listener loop's reaction
        // to a closed socket is tested.
        MDSServerThread listener = new MDSServerThread(null, "Closed", 0, 15000, ServerFixture.server()) {
            public void processCommandRequestSingleThreaded(DatagramPacket p) { }
        };
        listener.sock = new DatagramSocket();
        // Closed before start, so the first receive fails at once; join waits at most 5 s and the
        // daemon flag keeps a stuck thread from holding the JVM open.
        listener.sock.close();
        listener.setDaemon(true);
        listener.start();
        listener.join(5000);
        assertFalse(listener.isAlive());
    }

    @Test
    public void unknownCommandIsAnsweredMinus7() throws Exception
    {
        MDSCommandAttributes answer = ServerFixture.answer(ServerFixture.command(99));
        // -7 answers a command number the server does not know.
        assertEquals(-7, answer.nReturnID);
        // the login port takes logins only
        answer = (MDSCommandAttributes) ServerFixture.send(33000, ServerFixture.command(1)).get(0);
        assertEquals(-7, answer.nReturnID);
    }

    @Test
    public void connectionCheckKeepsAnAnsweringClient() throws Exception
    {
        MDSServer server = ServerFixture.server();
        // The connection check (command 43) for the fixture's client arrives on port 34200.
        try (DatagramSocket connect = new DatagramSocket(new InetSocketAddress("127.0.0.1", 34200))) {
            Thread client = new Thread(() -> {
                try {
                    byte[] b = new byte[8192];
                    DatagramPacket p = new DatagramPacket(b, b.length);
                    connect.receive(p);
                    MDSCommandAttributes check = (MDSCommandAttributes) new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
                    assertEquals(43, check.nCommandID);
                    // The check is echoed back over TCP to the port number its datagram came from,
                    // as a client answers it.
                    try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), p.getPort())) {
                        new ObjectOutputStream(s.getOutputStream()).writeObject(check);
                    }
                }
                catch (Exception e) {
                    // A failure here ends only this thread and does not fail the test; a missing
                    // answer shows up in nFailedConnections below.
                    throw new RuntimeException(e);
                }
            });
            client.start();
            server.getClientManager().checkConnections();
            client.join(5000);
        }
        MDSClientProxy proxy = (MDSClientProxy) server.getClientManager().vClients.get(0);
        // An answered check leaves the failure count at 0 and the client in the list.
        assertEquals(0, proxy.nFailedConnections);
        assertEquals(1, server.getClientManager().vClients.size());
    }
}
