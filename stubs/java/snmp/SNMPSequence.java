// Small replacement for the outside SNMP library `snmp` (no registry serves it), on snmp4j:
// a SEQUENCE; a variable binding is one of two elements, the OID (0) and the value (1).
package snmp;

import java.util.ArrayList;
import java.util.List;

public class SNMPSequence extends SNMPObject
{
    private final List<SNMPObject> items = new ArrayList<SNMPObject>();

    SNMPSequence( SNMPObject... items )
    {
        for( SNMPObject item : items )
            this.items.add( item );
    }

    void add( SNMPObject item )
    {
        items.add( item );
    }

    public int size()
    {
        return items.size();
    }

    public SNMPObject getSNMPObjectAt( int index )
    {
        return items.get( index );
    }

    public Object getValue()
    {
        return new ArrayList<SNMPObject>( items );
    }
}
