/*
 * sck.Timeticks: a TimeTicks value in hundredths of a second.
 * Part of a small replacement for the outside SNMP library `sck` (no registry serves it),
 * built on snmp4j.
 */
package sck;

import org.snmp4j.smi.TimeTicks;

public class Timeticks extends smi {

    public Timeticks(long ticks) {
        super(new TimeTicks(ticks));
    }
}
