/*
 * Gathers four device test classes into one JUnit 3 suite and runs it with the text runner from
 * main. JUnit makes one test instance per test method, so each method gets its own setUp call and
 * a new node.
 */
package com.MelriFen.Testing;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class JUnitTesting {
  public static void main(String[] args) {
      TestRunner.run( suite() );
  }
    
  public static Test suite() {
      TestSuite suite = new TestSuite();
      suite.addTestSuite( com.MelriFen.Testing.test_entraNetRem.class );
      suite.addTestSuite( com.MelriFen.Testing.test_entraNetAP.class );
      suite.addTestSuite( com.MelriFen.Testing.test_ledr.class );
      suite.addTestSuite( com.MelriFen.Testing.test_gateNet.class );
      return suite;
  }
}
