/*
 * Declares a wired node type that adds no members of its own.
 */
package com.MelriFen.MDSServer.Nodes;

public class WiredNode extends MDSManagedNode
{
}
