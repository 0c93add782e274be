package com.MelriFen.MDSServer;

import static com.MelriFen.MDSServer.ServerFixture.answer;
import static com.MelriFen.MDSServer.ServerFixture.command;
import static com.MelriFen.MDSServer.ServerFixture.send;
import static org.junit.Assert.*;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSHierarchyNode;
import com.MelriFen.MDS.MDSMapElement;
import com.MelriFen.MDS.MDSNetConnection;
import com.MelriFen.MDS.MDSNetworkNode;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** J3 maps and topology. */
public class MapTest
{
    /**
     * Creates an 800×600 map with command 7 and returns its new id. The reply must echo the name.
     */
    static long createMap(String sName) throws Exception
    {
        MDSCommandAttributes obj = command(7);
        obj.nSubCommand = -1;                        // also the user's default map
        MDSMapElement map = new MDSMapElement();
        map.sDisplayName = sName;
        map.X = 800;
        map.Y = 600;
        obj.sIO = map;
        MDSCommandAttributes a = answer(obj);
        assertEquals(1, a.nReturnID);
        assertEquals(sName, ((MDSMapElement) a.sIO).sDisplayName);
        return ((MDSMapElement) a.sIO).nMapID;
    }

    /**
     * Registers the equipment with command 5, subcommand 1, then prepares it as element type 0 at
     * x on the given map. Nothing is placed on the map until the node is saved with command 2.
     */
    static MDSNetworkNode addNode(String sIp, long lMapId, int x) throws Exception
    {
        MDSNetworkNode node = new MDSNetworkNode();
        node.sIPAddress = sIp;
        node.sName = "radio " + sIp;
        node.sSerialNumber = "4711";
        MDSCommandAttributes obj = command(5);
        obj.nSubCommand = 1;
        obj.sIO = node;
        MDSCommandAttributes a = answer(obj);
        assertEquals(a.sMessage, 1, a.nReturnID);
        node.nEquipmentID = (Long) a.sIO;
        node.nCommand = 2;
        node.mapAttributes.nMapID = lMapId;
        node.mapAttributes.nElementType = 0;
        node.mapAttributes.sDisplayName = node.sName;
        node.mapAttributes.X = x;
        return node;
    }

    @Test
    public void createSaveLoadListAndDeleteAMap() throws Exception
    {
        long lMapId = createMap("Plant");
        MDSNetworkNode a = addNode("127.1.1.1", lMapId, 10);
        MDSNetworkNode b = addNode("127.1.1.2", lMapId, 90);

        MDSNetConnection link = new MDSNetConnection();
        link.sName = "link";
        link.nFromId = a.nEquipmentID;
        link.nToId = b.nEquipmentID;
        MDSCommandAttributes obj = command(3);
        obj.nSubCommand = 1;
        obj.sIO = link;
        MDSCommandAttributes ans = answer(obj);
        assertEquals(1, ans.nReturnID);
        link = (MDSNetConnection) ans.sIO;
        assertTrue(link.nConnectionID > 0);
        link.mapAttributes.nMapID = lMapId;
        link.mapAttributes.nElementType = 1;

        // A single save carries both nodes and the link.
        ans = answer(command(2), a, b, link);
        assertEquals(ans.sMessage, 1, ans.nReturnID);

        obj = command(1);
        obj.sIO = Long.valueOf(lMapId);
        // The loaded list begins with the answer and the map, followed by the elements in save
        // order: the nodes at 2 and 3 and the link at 4.
        List<Object> map = send(obj);
        assertEquals("Plant", ((MDSMapElement) map.get(1)).sDisplayName);
        assertEquals("127.1.1.1", ((MDSNetworkNode) map.get(2)).sIPAddress);
        assertEquals("4711", ((MDSNetworkNode) map.get(2)).sSerialNumber);
        assertEquals(90, ((MDSNetworkNode) map.get(3)).mapAttributes.X);
        assertEquals(a.nEquipmentID, ((MDSNetConnection) map.get(4)).nFromId);

        // dropping a dummy element whose id is a's keeps a's link
        MDSNetworkNode dummy = new MDSNetworkNode();
        dummy.nEquipmentID = a.nEquipmentID;
        dummy.nCommand = 6;
        dummy.mapAttributes.nMapID = lMapId;
        dummy.mapAttributes.nElementType = 8;
        assertEquals(1, answer(command(2), dummy).nReturnID);
        // There are still 5 entries: answer, map, two nodes and the link.
        assertEquals(5, send(obj).size());

        List<Object> list = send(command(4));
        // Command 4 returns the map names at index 2.
        assertTrue(java.util.Arrays.asList((String[]) list.get(2)).contains("Plant"));

        // a save that only drops a node commits, and the map reads back without it
        b.nCommand = 6;
        ans = answer(command(2), b);
        assertEquals(ans.sMessage, 1, ans.nReturnID);
        obj = command(5);
        obj.nSubCommand = 3;
        obj.sIO = "127.1.1.2";
        // Command 5, subcommand 3 on b's address now returns -2.
        assertEquals(-2, answer(obj).nReturnID);
        obj = command(1);
        obj.sIO = Long.valueOf(lMapId);
        assertEquals(3, send(obj).size());           // answer, map, one node; the link went with b

        assertEquals(1, answer(UserServiceTest.named(34, "Plant", null)).nReturnID);
        assertEquals(1, answer(UserServiceTest.named(37, "Plant", new String[] { "1" + lMapId, "0", "" + lMapId })).nReturnID);
        obj = command(8);
        obj.sIO = Long.valueOf(lMapId);
        assertEquals(1, answer(obj).nReturnID);
        // Deleting the map with command 8 removes the bare-id entry from the list stored under
        // "Plant" and leaves the other two.
        assertArrayEquals(new String[] { "1" + lMapId, "0" }, (String[]) answer(UserServiceTest.named(31, "Plant", null)).sIO);
        obj = command(1);
        obj.sIO = Long.valueOf(lMapId);
        // Loading a deleted map answers with nReturnID 0.
        assertEquals(0, answer(obj).nReturnID);
    }

    @Test
    public void poolHandsOutTheConnectionJustReleased() throws Exception
    {
        String sDataSource = ServerFixture.server().getDataSource();
        // The pool is a singleton shared with the server under test, so every connection acquired
        // here must be released.
        MDSSVRConnectionImpl.MDSSVRConnectionPool pool = MDSSVRConnectionImpl.MDSSVRConnectionPool.getInstance();
        MDSSVRConnectionImpl first = pool.acquireImpl(sDataSource, "Admin", "Admin"), second = pool.acquireImpl(sDataSource, "Admin", "Admin");
        pool.releaseImpl(first);
        pool.releaseImpl(second);
        assertSame(second, pool.acquireImpl(sDataSource, "Admin", "Admin"));     // a caller's next statement stays on its connection
        pool.releaseImpl(second);
    }

    @Test
    public void aFailedSaveIsRolledBack() throws Exception
    {
        long lMapId = createMap("Failed");
        MDSNetworkNode node = addNode("127.1.1.4", lMapId, 10);
        // The name is 260 characters long.
        node.sName = String.join("", java.util.Collections.nCopies(26, "0123456789"));    // longer than DNSName holds
        assertEquals(-5, answer(command(2), node).nReturnID);
        createMap("After");                          // commits on the pool's connection
        MDSCommandAttributes obj = command(1);
        obj.sIO = Long.valueOf(lMapId);
        assertEquals(2, send(obj).size());           // answer and map: the element went with the failed save
    }

    @Test
    public void defaultMapNeedsTheRightPassword() throws Exception
    {
        long lMapId = createMap("Default");
        MDSCommandAttributes obj = command(6);
        obj.nSubCommand = 1;                         // the id only
        assertEquals(Long.valueOf(lMapId), answer(obj).sIO);

        obj = command(6);
        obj.sPassword = "wrong";
        MDSCommandAttributes a = answer(obj);
        // A wrong password gets 0 and a message instead of the map id.
        assertEquals(0, a.nReturnID);
        assertEquals("Invalid user name or password", a.sMessage);
    }

    @Test
    public void subMapsAndDummyElementsFormTheHierarchy() throws Exception
    {
        long lTop = createMap("Top");
        MDSMapElement sub = new MDSMapElement();
        sub.nMapID = lTop;
        sub.nElementType = 2;
        sub.sDisplayName = "Sub";
        MDSNetworkNode subNode = new MDSNetworkNode();
        // The sub-map element uses the sub-map's own id as its equipment id, with element type 2.
        subNode.nEquipmentID = createMap("Sub");
        subNode.mapAttributes = sub;
        assertEquals(1, answer(command(2), subNode).nReturnID);
        MDSNetworkNode radio = addNode("127.1.1.3", subNode.nEquipmentID, 5);
        assertEquals(1, answer(command(2), radio).nReturnID);

        MDSCommandAttributes obj = command(14);
        // nSubCommand carries the top map's id. The radio placed on the sub-map comes last in the
        // Vector, with the sub-map as its parent.
        obj.nSubCommand = lTop;
        Vector v = (Vector) answer(obj).sIO;
        MDSHierarchyNode last = (MDSHierarchyNode) v.lastElement();
        assertEquals("127.1.1.3", last.sIpAddress);
        assertEquals(subNode.nEquipmentID, last.nParentId);

        MDSMapElement dummy = new MDSMapElement();
        dummy.nMapID = lTop;
        dummy.nElementType = 8;
        obj = command(18);
        obj.sIO = dummy;
        long lFirst = ((MDSMapElement) answer(obj).sIO).nMapID;
        dummy.nMapID = lTop;
        obj.sIO = dummy;
        // Each dummy element from command 18 takes the next id, so the second request yields the
        // first id plus one.
        assertEquals(lFirst + 1, ((MDSMapElement) answer(obj).sIO).nMapID);
    }
}
