/*
 * Abstract IPNode subtype with no members of its own; the access-point and remote classes extend
 * it.
 */
package com.MelriFen.MDSServer.Nodes;

public abstract class entraNetNode extends IPNode
{
}
