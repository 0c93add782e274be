package com.MelriFen.MDS;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds node of a hierarchy tree
 */
public class MDSHierarchyNode implements Serializable {

    private static final long serialVersionUID = -3128563962154904317L;   // the class's id before hashCode was added

    public long nParentId = -1;
    public long nElementId = -1;
    public int nElementType = -1;
    public String sIpAddress = "";
    public int nSeverity = 0;
    public boolean bChanged = false;
    public boolean bAcknowledged = false;
    public String sTrapDetails = "";
    public int nAlarmState = 0;
    public double RSSI = 0;

    public MDSHierarchyNode() {
    }
    
    public MDSHierarchyNode(long parentId, long elementId, int elementType) {
        this.nParentId = parentId;
        this.nElementId = elementId;
        this.nElementType = elementType;
    }

    /**
     * Two nodes are equal when element id and element type match; parent id and status fields are
     * ignored, so the same element listed under two parents compares equal.
     */
    public boolean equals(Object obj) {
        if ( this.nElementId == ((MDSHierarchyNode)obj).nElementId &&
             this.nElementType == ((MDSHierarchyNode)obj).nElementType )
            return true;
        else
            return false;

    }

    /**
     * Folds the 64-bit id into 32 bits, then mixes in the type, using only the fields equals
     * compares; e.g. id 5, type 2 gives 5*31+2 = 157.
     */
    public int hashCode() {
        return (int)(nElementId ^ (nElementId >>> 32)) * 31 + nElementType;
    }

    /**
     * getSubMaps -  Recursively traverses hierarchy tree to return all submaps
     * contained by node
     *
     * @param vIn vector of hierarchy nodes
     * @param nMaxDepth max hierarchy levels to traverse
     * @return vector of all sub maps
     */
    public Vector getSubMaps(Vector vIn, int nMaxDepth) {
        Vector vMySubMaps = new Vector();
        Vector vOut = new Vector();

        // A depth below 1 returns an empty vector and leaves vIn untouched.
        if (nMaxDepth < 1) {
            return vOut;
        }

        // Matching children are removed from the caller's vIn, so each node is returned at most
        // once. The i-- rechecks the element that shifted into slot i.
        for (int i = 0; i < vIn.size(); i++) {
            MDSHierarchyNode hNode = (MDSHierarchyNode)vIn.elementAt(i);
            if (hNode.nParentId == this.nElementId ) {
                vMySubMaps.add(vIn.remove(i));
                i--;
            }
        }
        vOut.addAll(vMySubMaps);

        // Output order is all direct children first, then each child's descendants in turn,
        // sharing the shrinking vIn.
        nMaxDepth--;
        if (nMaxDepth > 0) {
            for (int i = 0; i < vMySubMaps.size(); i++) {
                MDSHierarchyNode hNode = (MDSHierarchyNode)vMySubMaps.elementAt(i);
                vOut.addAll(hNode.getSubMaps(vIn, nMaxDepth));
            }
        }
        
        vMySubMaps = null;

        return vOut;
    }

}
