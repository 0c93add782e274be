/*
 * Plain entry kind for MIB tree nodes that adds nothing beyond the shared MibEntry fields.
 */
package com.MelriFen.MDSServer.Trap;

class MibNode extends MibEntry {

     private static final long serialVersionUID = 7598982461322794847L;
                   
}
