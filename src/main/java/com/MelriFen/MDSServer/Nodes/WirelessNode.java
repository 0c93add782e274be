/*
 * Declares a wireless node type with no members; the IP and transparent node types extend it.
 */
package com.MelriFen.MDSServer.Nodes;

public class WirelessNode extends MDSManagedNode
{
}
