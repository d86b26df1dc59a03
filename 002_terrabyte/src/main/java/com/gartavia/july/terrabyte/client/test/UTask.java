/*
 * Unit of work that URequest runs once; failures surface as UException.
 */
package com.gartavia.july.terrabyte.client.test;

public interface UTask {
	public void run() throws UException;
}
