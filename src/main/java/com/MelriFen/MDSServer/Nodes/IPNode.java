/*
 * Declares an abstract wireless node type with no members of its own.
 */
package com.MelriFen.MDSServer.Nodes;

public abstract class IPNode extends WirelessNode
{
}
