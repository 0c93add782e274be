package com.MelriFen.MDSServer.Nodes.MibOids;

/**
 * Declares no fields or methods.
 */
public class ManagedNodeMibOids {
}
