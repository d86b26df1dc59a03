package com.gartavia.july.terrabyte.client;

import com.gartavia.july.terrabyte.core.Document;

import java.util.Collection;
import java.util.Map;

/**
 * Document operations shared by the normal, async and local clients; every failure is reported as
 * TerrabyteClientException.
 */
public interface TerrabyteClient {

	/**
	 * Fixed sentinel id of -999, shared by all implementations as an interface constant.
	 */
	public final static Integer UNKNOWN_SERVER_ID = new Integer(-999);

	/**
	 * add document 
	 * return document with complete information
	 * @param doc
	 * @return
	 * @throws TerrabyteClientException
	 */
	public Document addDocument(Document doc) throws TerrabyteClientException;
	
	/**
	 * update document
	 * return document with complete information
	 * @param doc
	 * @return
	 * @throws TerrabyteClientException
	 */
	public Document updateDocument(Document doc) throws TerrabyteClientException;
	
	public void deleteDocument(Integer docClientId) throws TerrabyteClientException;
	
	public Document getDocumentLastVersion (Integer docClientId) throws TerrabyteClientException;
	
	public Document getDocumentByVersion(Integer docClientId, String version) throws TerrabyteClientException;
	
	/**
	 * find collection of documents
	 * @param declaredAttributes
	 * @return collection of documents
	 * @throws TerrabyteClientException
	 */
	public Collection find(Map declaredAttributes) throws TerrabyteClientException;
	
	public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException;
	
	public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException;

}
