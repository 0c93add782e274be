package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static com.MelriFen.MDSServer.ServerFixture.send;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;

import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.junit.Test;

/** J4 server properties, images and icons, version. */
public class PropertiesTest
{
    @Test
    public void propertiesAreReadAndSaved() throws Exception
    {
        Properties p = (Properties) answer(command(16)).sIO;
        assertEquals("myMibs.mds", p.getProperty("MDSMibFile"));
        // The property is compared as text with the poll thread's live timeout.
        assertEquals(p.getProperty("PollTimeout"), "" + ServerFixture.server().getPollThread().nTimeOut);

        p.setProperty("PollTimeout", "4321");
        MDSCommandAttributes obj = command(17);
        obj.sIO = p;
        // Command 17 both applies and saves: the live timeout changes at once and command 16 reads
        // the new value back.
        assertEquals(1, answer(obj).nReturnID);
        assertEquals(4321, ServerFixture.server().getPollThread().nTimeOut);
        assertEquals("4321", ((Properties) answer(command(16)).sIO).getProperty("PollTimeout"));
    }

    @Test
    public void imagesIconsAndVersion() throws Exception
    {
        assertArrayEquals(new String[] { "backdrop.gif" }, (String[]) answer(command(19)).sIO);

        MDSCommandAttributes obj = command(20);
        obj.nSubCommand = 1;
        obj.sMessage = "radio.gif";
        assertEquals(1, ((ImageIcon) answer(obj).sIO).getIconWidth());
        obj.sMessage = "missing.gif";
        // An image that is not there answers nReturnID 0.
        assertEquals(0, answer(obj).nReturnID);

        // Command 21 answers several objects: first the icon names, then the icons.
        List<Object> icons = send(command(21));
        assertArrayEquals(new String[] { "radio.gif" }, (String[]) ((MDSCommandAttributes) icons.get(0)).sIO);
        assertTrue(icons.get(1) instanceof ImageIcon);

        assertEquals("4.0.0", answer(command(41)).sIO);
    }
}
