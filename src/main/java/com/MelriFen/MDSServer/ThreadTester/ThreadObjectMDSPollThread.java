/*
 * Watches one MDSPollThread and each second mirrors its liveness and run timings into the window
 * built by ThreadObject. It keeps polling forever, even after the watched thread ends.
 */
package com.MelriFen.MDSServer.ThreadTester;

import com.MelriFen.MDSServer.MDSPollThread;

import java.awt.Color;

public class ThreadObjectMDSPollThread extends ThreadObject
{
	MDSPollThread thread;
	
	public ThreadObjectMDSPollThread(MDSPollThread mdsThread)
	{
		thread = mdsThread;
		name = mdsThread.getName();
		alive = mdsThread.isAlive();
		runTime = 0;
		running = mdsThread.running;
		constructFrame();
		// Must follow constructFrame, which creates lblThreadName.
		lblThreadName.setText(name);
	}
	
	public void run()
	{
		while (true)
		{
			if (thread.isAlive())
				panAlive.setBackground(Color.green);
			else
			{
				panAlive.setBackground(Color.red);
			}
			
			long cur = 0;
			if (thread.running)
			{
				// For example start 900 and now 1000 give 100 ms; 0 when running is false.
				cur = System.currentTimeMillis() - thread.start;
			}
			lblCurrent.setText("" + cur);
			
			lblLast.setText("" + thread.last);
			
			// Raises the stored maximum only when the last run exceeds it.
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
