/*
 * Manual upload check: ten times over, it sends the same archive twice through an asynchronous
 * client for operator "NRI" and prints the server id of each stored document. Each Document gets
 * its own newly opened stream, attribute map and name. The first passes null as its third
 * constructor argument and the second passes 2.
 */
package com.gartavia.july.terrabyte.client.test;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.TerrabyteClientFactory;
import com.gartavia.july.terrabyte.core.Attribute;
import com.gartavia.july.terrabyte.core.Document;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class testAddDocument {

	/**
	 * Any TerrabyteClientException or missing file ends the whole run, since main declares both
	 * rather than catching them.
	 */
	public static void main(String[] args) throws FileNotFoundException, TerrabyteClientException  {
		for (int i=0;i<10;i++) {
			TerrabyteClient client;
			FileInputStream fis = new FileInputStream("D:\\Distr\\Java\\Libs\\commons-httpclient-2.0.2.zip");
			HashMap attrs = new HashMap();
			attrs = new HashMap();
			attrs.put("file_name", new Attribute("file_name", "file_name1!"));
			attrs.put("description", new Attribute("description", "description1!"));
			attrs.put("mime_type", new Attribute("mime_type", "mime_type1!"));
			attrs.put("version_name", new Attribute("version_name", "version_name!"));
			Document doc = new Document(fis, null, null, "TestDocument");
			doc.setClientAttributes(attrs);
			// A client is fetched from the factory for every upload rather than reused across
			// them.
			client = TerrabyteClientFactory.getInstance().getAsyncClient("NRI");
			doc = client.addDocument(doc);
			// The server id is read from the Document returned by addDocument, which replaces the
			// local reference.
			System.out.println("server doc id="+doc.getServerId());
			client = TerrabyteClientFactory.getInstance().getAsyncClient("NRI");
			fis = new FileInputStream("D:\\Distr\\Java\\Libs\\commons-httpclient-2.0.2.zip");
			attrs = new HashMap();
			attrs.put("file_name", new Attribute("file_name", "file_name2!"));
			attrs.put("description", new Attribute("description", "description2!"));
			attrs.put("mime_type", new Attribute("mime_type", "mime_type2!"));
			attrs.put("version_name", new Attribute("version_name", "version_name1!"));
			doc = new Document(fis, null, new Integer(2), "TestDocument2");
			doc.setClientAttributes(attrs);
			doc = client.addDocument(doc);
			System.out.println("server doc id="+doc.getServerId());
		}
	}

}
