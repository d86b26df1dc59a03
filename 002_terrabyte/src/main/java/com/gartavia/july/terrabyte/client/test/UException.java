package com.gartavia.july.terrabyte.client.test;

/**
 * Failure of one UTask, with its cause.
 */
public class UException extends Exception {

	public UException(String message, Throwable cause) {
		super(message, cause);
	}
}
