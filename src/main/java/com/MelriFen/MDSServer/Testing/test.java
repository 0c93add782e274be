/*
 * Builds a MibCompiler from one fixed file path and prints what findName returns for one fixed
 * dotted identifier.
 */
package com.MelriFen.MDSServer.Testing;

import com.MelriFen.MDSServer.Trap.MibCompiler;

public class test
{
	public static void main(String[] args)
	{
		new test();
	}
	
	public test()
	{
		MibCompiler mibs = new MibCompiler("E:\\Program Files\\Microwave Data Systems\\MDSnv Server\\myMibs.mds");
		System.out.println(mibs.findName("1.3.6.1.4.1.4130.2.1.1.5.0.3"));
	}
}
