/*
 * Declares an entry point whose main method does nothing when run.
 */
package com.MelriFen.Testing;

class SNMP4JTesting {
    public static void main(String[] args) {
	}
}
