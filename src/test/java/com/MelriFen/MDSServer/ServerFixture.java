package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The server as MDSAppServer starts it, once per test JVM, in the test working directory
 * (target/test-work) on a fresh database built from db/CMPDb.sql, and a client that talks to it the
 * way the NETview client does: a serialized MDSCommandAttributes by UDP, the answer read from a TCP
 * listen socket on the same port number.
 */
public class ServerFixture
{
    /**
     * Without the basedir property, the root is taken as two levels above the working directory
     * target/test-work.
     */
    public static final File ROOT = new File(System.getProperty("basedir", "../.."));
    public static final int TRAP_DESTINATION_PORT = 16200;

    private static MDSServer server;
    private static int nCommandPort;
    private static DatagramSocket udp;
    private static ServerSocket tcp;

    /** Starts the server (first call only) and logs the client in. */
    public static synchronized MDSServer server() throws Exception
    {
        // The field is static and the method synchronized, so every test class in the JVM shares
        // one server, one database and one login.
        if (server != null) return server;
        Properties p = new Properties();
        p.load(new FileInputStream(new File(ROOT, "mdsserver.Properties")));
        // The overridden properties are stored as a copy in the working directory; the file under
        // ROOT is only read.
        p.setProperty("tftpDir", new File("tftpDir").getAbsolutePath());
        p.setProperty("TrapDestinationPort", "" + TRAP_DESTINATION_PORT);
        p.setProperty("KeepAlivePollInterval", "2000");
        p.store(new FileOutputStream("mdsserver.Properties"), null);
        Files.copy(new File(ROOT, "myMibs.mds").toPath(), new File("myMibs.mds").toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (String sDir : new String[] { "icons", "images" }) {
            new File(sDir).mkdirs();
            for (File f : new File(ROOT, sDir).listFiles())
                Files.copy(f.toPath(), new File(sDir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new File("tftpDir").mkdirs();
        // The database is rebuilt before MDSAppServer.main runs, so the server starts on the
        // shipped schema with no earlier rows.
        createDatabase();
        MDSAppServer.main(new String[0]);
        server = MDSServerThread.mdsServer;

        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        // The TCP listen socket takes the port number the UDP socket got, because answers come
        // back to that number over TCP.
        tcp = new ServerSocket(udp.getLocalPort(), 5, InetAddress.getByName("127.0.0.1"));
        // A command that gets no answer fails with a SocketTimeoutException after 60 s instead of
        // hanging the build.
        tcp.setSoTimeout(60000);
        MDSCommandAttributes login = command(42);
        // Logins go to the fixed port 33000; the answer's nSubCommand is the command port that
        // send(obj, ...) uses afterwards.
        nCommandPort = (int) ((MDSCommandAttributes) send(33000, login).get(0)).nSubCommand;
        return server;
    }

    /** A fresh CMPDb.accdb in the working directory, from the shipped schema file. */
    public static void createDatabase() throws Exception
    {
        // The result of delete is ignored: a missing file is the normal case on a first run.
        new File("CMPDb.accdb").delete();
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://CMPDb.accdb;newdatabaseversion=V2010", "Admin", "Admin");
             Statement st = c.createStatement()) {
            // Each statement must sit on one line ending in ';', which is cut off before
            // execution; other lines are passed over.
            for (String sLine : Files.readAllLines(new File(ROOT, "db/CMPDb.sql").toPath()))
                if (sLine.endsWith(";")) st.execute(sLine.substring(0, sLine.length() - 1));
        }
    }

    public static MDSCommandAttributes command(int nCommandID)
    {
        MDSCommandAttributes obj = new MDSCommandAttributes();
        obj.nCommandID = nCommandID;
        obj.sUser = "Admin";
        obj.sPassword = "Admin";
        return obj;
    }

    /** Sends obj (and any objects after it in the same datagram) to the client's command port. */
    public static List<Object> send(MDSCommandAttributes obj, Object... extra) throws Exception
    {
        server();
        return send(nCommandPort, obj, extra);
    }

    public static MDSCommandAttributes answer(MDSCommandAttributes obj, Object... extra) throws Exception
    {
        return (MDSCommandAttributes) send(obj, extra).get(0);
    }

    /** Every object the server wrote into its TCP answer. */
    static synchronized List<Object> send(int nPort, MDSCommandAttributes obj, Object... extra) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        for (Object o : extra) out.writeObject(o);
        // Closing flushes the object stream before the bytes are taken; the whole stream must fit
        // in one datagram.
        out.close();
        byte[] b = bytes.toByteArray();
        udp.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), nPort));
        List<Object> answer = new ArrayList<Object>();
        try (Socket s = tcp.accept()) {
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                try {
                    answer.add(in.readObject());
                }
                catch (OptionalDataException e) {     // an int written between the objects
                    // With eof set no primitive data is left, so reading stops here; otherwise the
                    // primitive data is read as one int.
                    if (e.eof) break;
                    answer.add(in.readInt());
                }
            }
        }
        catch (EOFException e) {
        }
        // The loop normally ends with an EOFException when the server closes the connection after
        // its last object.
        return answer;
    }

    /** Runs an SQL statement on the server's database, as the server's own code does. */
    public static Object sql(String sQuery)
    {
        MDSCommandAttributes obj = new MDSCommandAttributes();
        MDSSVRDbManager.executeQuery(obj, sQuery, true);
        // nReturnID 1 means success; any other value throws with the server's message.
        if (obj.nReturnID != 1) throw new IllegalStateException(obj.sMessage);
        return obj.sIO;
    }
}
