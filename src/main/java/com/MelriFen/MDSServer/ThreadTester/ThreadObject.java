/*
 * Base class for watcher threads that each open a Swing window reporting on one other thread. A
 * subclass copies the watched thread's name into the name field, then calls constructFrame, and
 * afterwards fills the value labels and colors the panels from its own run loop.
 */
package com.MelriFen.MDSServer.ThreadTester;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ThreadObject extends Thread
{
	String name;
	boolean alive;
	long runTime;
	boolean running;
	
	JLabel lblName = new JLabel("Thread Name:");
	JLabel lblAlive = new JLabel("Alive");
	JLabel lblCurrentRun = new JLabel("Current Run (ms)");
	JLabel lblLastRun = new JLabel("Last Run (ms)");
	JLabel lblLongRun = new JLabel("Longest Run (ms)");
	JLabel lblRunning = new JLabel("Processing (Green = Yes)");
	
	JLabel lblThreadName;
	JPanel panAlive;
	JLabel lblCurrent;
	JLabel lblLast;
	JLabel lblLong;
	JPanel panRun;

	JFrame mainFrame;
	
	/**
	 * Longest last-run time seen so far; subclasses raise it on each poll and never lower it.
	 */
	long threadLong = 0;
	
	/**
	 * Needs name set beforehand, since the frame title reads it; the value labels and panels stay
	 * null until this runs.
	 */
	public void constructFrame()
	{
		mainFrame = new JFrame(name);
		// Components fill the grid row by row, caption on the left and value on the right; six
		// pairs are added.
		mainFrame.getContentPane().setLayout(new GridLayout(8, 2));
		
		panAlive = new JPanel();
		
		lblThreadName = new JLabel();
		lblLast = new JLabel();
		lblLong = new JLabel();
		panRun = new JPanel();
		lblCurrent = new JLabel();
		
		mainFrame.getContentPane().add(lblName);
		mainFrame.getContentPane().add(lblThreadName);
		
		mainFrame.getContentPane().add(lblAlive);
		mainFrame.getContentPane().add(panAlive);
	
		mainFrame.getContentPane().add(lblCurrentRun);
		mainFrame.getContentPane().add(lblCurrent);
		
		
		mainFrame.getContentPane().add(lblLastRun);
		mainFrame.getContentPane().add(lblLast);
		
		mainFrame.getContentPane().add(lblLongRun);
		mainFrame.getContentPane().add(lblLong);
		
		mainFrame.getContentPane().add(lblRunning);
		mainFrame.getContentPane().add(panRun);	
		
		// Sizes the window to fit its rows before it is shown.
		mainFrame.pack();
		mainFrame.setVisible(true);
	}
	
	public abstract void run();
}
