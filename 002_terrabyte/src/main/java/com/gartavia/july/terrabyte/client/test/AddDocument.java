/*
 * Uploads one local file as a document so the upload can run as a UTask on a worker thread. The
 * constructor only stores path, id and operator. addDocument opens the file, attaches four fixed
 * client attributes and names the Document "TestDocument" followed by the id. It then sends it
 * through a factory client on port 80 for that operator.
 */
package com.gartavia.july.terrabyte.client.test;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientFactory;
import com.gartavia.july.terrabyte.core.Attribute;
import com.gartavia.july.terrabyte.core.Document;

import java.io.FileInputStream;
import java.util.HashMap;

public class AddDocument implements UTask {
	
	private String fileName;
	private String operator;
	private Integer id;
	
	public AddDocument (String fileName, Integer id, String operator) {
		this.id = id;
		this.fileName = fileName;
		this.operator = operator;
	}
	
	public void addDocument() throws Exception {
		TerrabyteClient client;
		FileInputStream fis = new FileInputStream(fileName);
		HashMap attrs = new HashMap();
		attrs.put("file_name", new Attribute("file_name", "file_name1!"));
		attrs.put("description", new Attribute("description", "description1!"));
		attrs.put("mime_type", new Attribute("mime_type", "mime_type1!"));
		attrs.put("version_name", new Attribute("version_name", "version_name!"));
		Document doc = new Document(fis, null, id, "TestDocument"+id);
		doc.setClientAttributes(attrs);
		client = TerrabyteClientFactory.getInstance().getClient("docserver.example", 80, operator);
		doc = client.addDocument(doc);
	}

	public void run() throws UException {
		try {
			addDocument();
		} catch (Exception e) {
			// UTask.run may only throw UException, so file and client errors are wrapped here with
			// their message and cause kept.
			throw new UException("Error adding file, cause "+e.getMessage(), e);
		}
	}

}
