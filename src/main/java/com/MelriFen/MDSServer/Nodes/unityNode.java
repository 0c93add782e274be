/*
 * Declares an abstract IPNode subtype that adds no members of its own.
 */
package com.MelriFen.MDSServer.Nodes;

public abstract class unityNode extends IPNode
{
}
