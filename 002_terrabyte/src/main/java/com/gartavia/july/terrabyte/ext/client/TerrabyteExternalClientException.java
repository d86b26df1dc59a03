/*
 * Checked exception of the external client API and its factory; the four constructors mirror
 * Exception's so a message and cause can be kept.
 */
package com.gartavia.july.terrabyte.ext.client;

public class TerrabyteExternalClientException extends Exception {

	public TerrabyteExternalClientException(String message) {
		super(message);
	}

	public TerrabyteExternalClientException() {
		super();
	}

	public TerrabyteExternalClientException(Throwable cause) {
		super(cause);
	}

	public TerrabyteExternalClientException(String message, Throwable cause) {
		super(message, cause);
	}
	

}
