/*
 * Watches one MDSCommandProcessThread and refreshes its status window once a second. Unlike the
 * other watchers it stops when the watched thread dies, closing its window.
 */
package com.MelriFen.MDSServer.ThreadTester;

import com.MelriFen.MDSServer.MDSCommandProcessThread;

import java.awt.Color;

public class ThreadObjectMDSCommandProcessThread extends ThreadObject
{
	MDSCommandProcessThread thread;
	
	public ThreadObjectMDSCommandProcessThread(MDSCommandProcessThread mdsThread)
	{
		thread = mdsThread;
		name = mdsThread.getName();
		alive = mdsThread.isAlive();
		runTime = 0;
		running = mdsThread.running;
		constructFrame();
		// Keeps this watcher from being a daemon, so it alone can hold the JVM open; setDaemon
		// must run before start.
		this.setDaemon(false);
		lblThreadName.setText(name);
	}
	
	public void run()
	{
		boolean cont = true;
		while (cont)
		{
			if (thread.isAlive())
				panAlive.setBackground(Color.green);
			else
			{
				panAlive.setBackground(Color.red);
				// Disposes the window and clears cont; the rest of this pass still runs, then the
				// loop ends.
				mainFrame.dispose();
				cont = false;
			}
			
			long cur = 0;
			if (thread.running)
			{
				cur = System.currentTimeMillis() - thread.start;
			}
			lblCurrent.setText("" + cur);
			
			lblLast.setText("" + thread.last);
			
			// Keeps the largest last value seen, for example last values 40 then 25 leave 40
			// shown.
			if (threadLong < thread.last)
			{
				threadLong = thread.last;
			}
			
			lblLong.setText("" + threadLong);
			
			if (thread.running)
			{
				panRun.setBackground(Color.green);
			}
			else
			{
				panRun.setBackground(Color.red);
			}
			
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception e)
			{}
		}		
	}
}
