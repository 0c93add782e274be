/*
 * Declares a static addThread hook that accepts a Thread; its body is empty.
 */
package com.MelriFen.MDSServer.ThreadTester;

public class Tester
{
	public static void addThread(Thread tThread)
	{
	}
}
