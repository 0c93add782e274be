package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

/** J5 users and groups. */
public class UserServiceTest
{
    static MDSCommandAttributes named(int nCommandID, String sName, Object io)
    {
        MDSCommandAttributes obj = command(nCommandID);
        obj.sUser = sName;
        obj.sIO = io;
        return obj;
    }

    @Test
    public void usersAndGroups() throws Exception
    {
        // Command 9 adds user "oper" named in sIO, with sPassword as its password; sUser is the
        // acting user.
        MDSCommandAttributes add = named(9, "Admin", "oper");
        add.sPassword = "secret";
        add.nSubCommand = 1;
        assertEquals(1, answer(add).nReturnID);
        // -5 answers a name that exists already, here and for groups, or one that does not exist
        // on delete.
        assertEquals(-5, answer(add).nReturnID);            // exists already
        assertTrue(Arrays.asList((String[]) answer(command(26)).sIO).contains("oper"));
        // Command 27 gives a user's list that command 36 sets.
        assertArrayEquals(new String[] { "-1", "1" }, (String[]) answer(named(27, "oper", null)).sIO);

        // Command 34 adds a group and 28 lists them; 35 sets a group's users, 33 gives a user's
        // groups and 32 a group's users.
        assertEquals(1, answer(named(34, "Field", null)).nReturnID);
        assertEquals(-5, answer(named(34, "Field", null)).nReturnID);
        assertTrue(Arrays.asList((String[]) answer(command(28)).sIO).contains("Field"));
        assertEquals(1, answer(named(35, "Field", new String[] { "oper" })).nReturnID);
        assertArrayEquals(new String[] { "Field" }, (String[]) answer(named(33, "oper", null)).sIO);
        assertArrayEquals(new String[] { "oper" }, (String[]) answer(named(32, "Field", null)).sIO);

        // Command 37 sets a group's list and 31 reads it; for Admin it holds map ids.
        assertEquals(1, answer(named(37, "Field", new String[] { "7" })).nReturnID);
        assertArrayEquals(new String[] { "7" }, (String[]) answer(named(31, "Field", null)).sIO);
        assertEquals(1, answer(named(36, "oper", new String[] { "7", "2" })).nReturnID);
        assertArrayEquals(new String[] { "7", "2" }, (String[]) answer(named(27, "oper", null)).sIO);
        // Command 40 replaces a user's whole set of groups.
        assertEquals(1, answer(named(40, "oper", new String[] { "Admin", "Field" })).nReturnID);
        assertArrayEquals(new String[] { "Admin", "Field" }, (String[]) answer(named(33, "oper", null)).sIO);
        assertEquals(0, ((String[]) answer(named(32, "eld", null)).sIO).length);     // a group name's tail is no group
        // An empty member list for a group that is only a tail of another leaves the user's
        // "Field" membership as it was.
        assertEquals(1, answer(named(35, "eld", new String[0])).nReturnID);
        assertArrayEquals(new String[] { "Admin", "Field" }, (String[]) answer(named(33, "oper", null)).sIO);

        MDSCommandAttributes passwd = named(10, "oper", null);
        passwd.sPassword = "changed";
        assertEquals(1, answer(passwd).nReturnID);
        // The new password is checked in the database, not through a command.
        assertTrue(MDSSVRDbManager.verifyUserPassword("oper", "changed"));

        assertEquals(1, answer(named(38, "Field", null)).nReturnID);
        // Command 38 deletes a group and drops it from its users' groups.
        assertArrayEquals(new String[] { "Admin" }, (String[]) answer(named(33, "oper", null)).sIO);
        assertEquals(1, answer(named(11, "oper", null)).nReturnID);
        // Command 11 deletes a user; deleting again gives -5.
        assertEquals(-5, answer(named(11, "oper", null)).nReturnID);
    }

    @Test
    public void theUserServiceThreadMatchesWholeGroupNames() throws Exception
    {
        // A second user service thread on its own ephemeral port; commands sent through at() reach
        // it instead of the server's thread.
        MDSUserServiceThread us = new MDSUserServiceThread(null, "User Service", 0, 15000, ServerFixture.server());
        us.sock = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        us.setDaemon(true);
        us.start();
        int nPort = us.sock.getLocalPort();
        assertEquals(1, answer(named(34, "Yard", null)).nReturnID);
        // "ard" is a tail of "Yard", to show only whole names match.
        assertEquals(1, answer(named(34, "ard", null)).nReturnID);
        assertEquals(1, answer(named(35, "Yard", new String[] { "Admin" })).nReturnID);
        assertEquals(0, ((String[]) at(nPort, named(32, "ard", null)).sIO).length);
        assertEquals(1, at(nPort, named(35, "ard", new String[0])).nReturnID);
        assertEquals(1, at(nPort, named(38, "ard", null)).nReturnID);
        // The Admin group cannot be deleted (-2); an unknown group gives -5.
        assertEquals(-2, at(nPort, named(38, "Admin", null)).nReturnID);
        assertEquals(-5, at(nPort, named(38, "NoSuchGroup", null)).nReturnID);
        assertArrayEquals(new String[] { "Admin", "Yard" }, (String[]) answer(named(33, "Admin", null)).sIO);
        assertEquals(1, at(nPort, named(38, "Yard", null)).nReturnID);
        assertArrayEquals(new String[] { "Admin" }, (String[]) answer(named(33, "Admin", null)).sIO);
    }

    static MDSCommandAttributes at(int nPort, MDSCommandAttributes obj) throws Exception
    {
        return (MDSCommandAttributes) ServerFixture.send(nPort, obj).get(0);
    }

    @Test
    public void groupAdminCannotBeDeleted() throws Exception
    {
        MDSCommandAttributes a = answer(named(38, "Admin", null));
        assertEquals(-2, a.nReturnID);
        assertArrayEquals(new String[] { "Admin" }, (String[]) answer(named(33, "Admin", null)).sIO);
        assertEquals(-5, answer(named(38, "NoSuchGroup", null)).nReturnID);
    }

    @Test
    public void allMapsAreListedForTheAdminGroup() throws Exception
    {
        // MapTest.createMap adds the map; command 39 lists every map as {id, name}.
        long lMapId = MapTest.createMap("Listed");
        String[][] maps = (String[][]) answer(command(39)).sIO;
        assertTrue(Arrays.stream(maps).anyMatch(m -> m[0].equals("" + lMapId) && m[1].equals("Listed")));
        assertTrue(Arrays.asList((String[]) answer(named(31, "Admin", null)).sIO).contains("" + lMapId));
    }
}
