package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDSServer.Trap.MibCompiler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.Test;

/** J12 MIB lists (74, 75) and J17 MIB compile and lookup. */
public class MibTest
{
    /**
     * The order matters: command 75 and getTrapsInModuleString must both return the notifications
     * in exactly this sequence.
     */
    static final String[] TRAPS = { "coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure" };

    @Test
    public void modulesAndTheirNotificationsAreListed() throws Exception
    {
        assertArrayEquals(new String[] { "SNMPv2-MIB" }, (String[]) answer(command(74)).sIO);
        MDSCommandAttributes obj = command(75);
        obj.sUser = "SNMPv2-MIB";
        assertArrayEquals(TRAPS, (String[]) answer(obj).sIO);
        obj.sUser = "IF-MIB";
        // A module that has no notifications answers an empty array, not null.
        assertEquals(0, ((String[]) answer(obj).sIO).length);
    }

    @Test
    public void compiledFileIsReadBackAndLooksUpNamesAndOids() throws Exception
    {
        String sFile = "compiled.mds";
        // Writes a serialized empty Vector first, so the first MibCompiler has a readable file
        // before anything has been compiled.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(sFile))) {
            out.writeObject(new Vector());
        }
        new MibCompiler(sFile).compile(new File(ServerFixture.ROOT, "mibs").getPath(), sFile);
        // A fresh instance reads the saved file back, so the checks below test what compile wrote
        // rather than state held in memory.
        MibCompiler mibs = new MibCompiler(sFile);
        assertArrayEquals(new String[] { "SNMPv2-MIB" }, mibs.getAllModulesString());
        assertArrayEquals(TRAPS, mibs.getTrapsInModuleString("SNMPv2-MIB"));
        assertEquals("linkDown", mibs.findName("1.3.6.1.6.3.1.1.5.3"));
        assertEquals("sysORID", mibs.findName("1.3.6.1.2.1.1.9.1.2"));          // a column of a read-only table
        assertEquals("snmpTrapEnterprise", mibs.findName("1.3.6.1.6.3.1.1.4.3"));
        assertEquals("1.3.6.1.2.1.1.3", mibs.findOID("sysUpTime"));
        assertEquals("1.3.6.1.4.1.4130", mibs.findName("1.3.6.1.4.1.4130"));     // unknown: given back
        assertEquals("noSuchName", mibs.findOID("noSuchName"));
        mibs = new MibCompiler("absent.mds");                                   // no file yet, and no folder to save in
        mibs.compile(new File(ServerFixture.ROOT, "mibs").getPath(), "absent/absent.mds");
        // The save into a missing folder cannot succeed, yet the modules just compiled are still
        // answered from this instance.
        assertArrayEquals(new String[] { "SNMPv2-MIB" }, mibs.getAllModulesString());
    }
}
