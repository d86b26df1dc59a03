/*
 * Manual removal check: connects an external client to a local server on port 8090 as operator
 * "TEST1" and removes the documents attached to object 94661 of type "permit", passing a separate
 * operator login to the call.
 */
package com.gartavia.july.terrabyte.client.test;

import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClient;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClientException;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClientFactory;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class testRemoveDocument {

	public static void main(String[] args) throws FileNotFoundException, TerrabyteExternalClientException {
		System.out.println("START");
		HashMap attrs = new HashMap();
		attrs = new HashMap();
		Document doc = null;
		TerrabyteExternalClient client = TerrabyteExternalClientFactory.getClient("localhost", 8090, "TEST1");
		client.removeDocumentByObject(new Integer(94661), "permit", "vad");
		System.out.println("END");
	}
	
}
