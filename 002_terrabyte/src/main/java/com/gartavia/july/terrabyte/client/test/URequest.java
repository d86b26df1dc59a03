/*
 * Worker thread that runs one UTask once another thread releases it. The constructor starts the
 * thread at once, and run polls every 2 ms until start is set and a task is present. It then
 * prints the name and time, runs the task, and records done as 0 on success or 1 on UException,
 * which getStatus turns into text.
 */
package com.gartavia.july.terrabyte.client.test;

import java.util.Date;

public class URequest extends Thread {
	
	private UTask task;
	/**
	 * Volatile so the polling loop sees setStart calls made from other threads.
	 */
	private volatile boolean start = false;
	private Integer done = null;
	private String name = null;
	
	public URequest(String name, UTask task) {
		this.name = name;
		this.task = task;
		this.start();
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public Integer getDone() {
		return done;
	}
	
	public String getStatus() {
		if (done == null) {
			return name + " ... " + "Работаем";
		} else if (done.intValue() == 0) {
			return name + " ... OK";
		} else if (done.intValue() == 1) {
			return name + " ... Error";
		} else {
			return name + " Strange status";
		}
	}
	
	public void run() {
		while(true) {
			try {
				sleep(2);
			} catch (InterruptedException e) {
				System.out.println("Interrupted !");
			}
			// Do wait
			if (start) {
				// Do work
				if (task != null) {
					break;
				}
			}
			continue;
		}
		try {
			System.out.println(name+" ["+new Date()+"]");
			task.run();
			done = new Integer(0);
		} catch (UException e) {
			e.printStackTrace();
			done = new Integer(1);
		}
		System.out.println(this.getStatus());
	}
	
}
