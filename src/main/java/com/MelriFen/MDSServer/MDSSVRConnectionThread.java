/*
 * Runs clientManager.checkConnections in an endless loop on a daemon thread at minimum priority,
 * sleeping 30 seconds after each pass. The public fields give timing to other threads: running is
 * true during a pass, start and end bracket it, and last holds its length in milliseconds.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.ThreadTester.Tester;

public class MDSSVRConnectionThread extends Thread
{
	MDSClientManager			clientManager;
	public	long		last;
	public	long		start = System.currentTimeMillis();
	public	long		end = 0;
	public	boolean	running = false;

	public	MDSSVRConnectionThread(ThreadGroup parent,String name,MDSClientManager clientManager)
	{
		super(parent, name);
		this.setDaemon(true);
		this.clientManager = clientManager;
		this.setPriority(Thread.MIN_PRIORITY);
		Tester.addThread(this);
	}

	public	void	run()
	{
		while(true)
		{
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO,"Checking Connections");
			start = System.currentTimeMillis();
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO,"MDSMonitorThread Started");
			running = true;
			clientManager.checkConnections();
			end = System.currentTimeMillis();
			MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_DEBUG,"MDSMonitorThread Ended After "+(end-start)+" ms");
			last = (end-start);
			running = false;
			try
			{
				// An interrupt or other exception during the sleep is logged, and the loop goes
				// straight on to the next pass.
				Thread.sleep(30000);
			}catch(Exception e)
			{
				MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,e.getClass().getName()+":"+e.getMessage());
			}
		}
	}
}
