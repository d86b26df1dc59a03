/*
 * Checked exception thrown by client operations, with or without a message.
 */
package com.gartavia.july.terrabyte.client;

public class TerrabyteClientException extends Exception {
	
	public TerrabyteClientException() {
		super();
	}

	public TerrabyteClientException(String message) {
		super(message);
	}

}
