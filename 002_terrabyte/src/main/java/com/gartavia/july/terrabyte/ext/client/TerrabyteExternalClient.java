package com.gartavia.july.terrabyte.ext.client;

import com.gartavia.july.terrabyte.core.Document;

import java.io.InputStream;

/**
 * Operations an external system uses to store and find documents on a Terrabyte server. Instances
 * come from TerrabyteExternalClientFactory, which always returns an HttpExternalClientImpl bound
 * to one host, port and operator. Each method still takes its own operator argument, and
 * testRemoveDocument passes one that differs from the client's. Documents are reached in three
 * ways: by document id, by a parent object id plus an object type string, or by a catalog id,
 * which some methods narrow with an attribute name and value. setActiveDocument and the two remove
 * methods return nothing. Every other call returns a Document, and all failures surface as
 * TerrabyteExternalClientException. NRI_TERRABYTE_OPERTAOR is the operator the factory supplies
 * when the caller gives none, in getNRIClient and the no-argument getClient.
 */
public interface TerrabyteExternalClient {

	/** NRI Constant Operator or Project Name **/
	public static final String NRI_TERRABYTE_OPERTAOR = "NRI";
	
	/**
	 * Parameters to add document
	 * 
	 * @param in - inputStream
	 * @param fileName - file Name
	 * @param objectId - object Id
	 * @param objectType - object Type
	 * @param mimeType - mime type
	 * @param contragentId - contargent Id
	 * @param operator - operator login
	 * 
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public Document addObjectDocument(InputStream in, String fileName, Integer objectId, String objectType, String mimeType, Integer contragentId, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Added document by doc file recipe 
	 * 
	 * @param doc
	 * @param objectId
	 * @param objectType
	 * @param operator
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public Document addObjectDocument(Document doc, Integer objectId, String objectType, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Only saved one time
	 * 
	 * @param doc
	 * @param objectId
	 * @param objectType
	 * @param operator
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public Document addOrUpdateObjectDocument(Document doc, Integer objectId, String objectType, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Linking to mainObject by parentObject and parent object Id
	 * For example: We have grantscontainer'1'[key] and permitcontainer'PC'[loginid]
	 * - We wanna to link document in grantscontainer '1' by permitcontainer 'PC'
	 * 
	 * @param document - doc
	 * @param catalogId - mainObjectId
	 * @param parentobjectId - parent object id
	 * @param parentObjectType - parent object
	 * @param operator - only NRI
	 * @return doc - Document id
	 * @throws TerrabyteExternalClientException
	 */
	public Document addDocumentToCatalog(Document document, Integer catalogId, String parentobjectId, String parentObjectType, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Added document by doc file recipe
	 * 
	 * @param document
	 * @param catalogId
	 * @param operator
	 * @return document object
	 * @throws TerrabyteExternalClientException
	 */
	public Document addDocumentToCatalog(Document document, Integer catalogId, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Only recreate one document with the same version
	 * 
	 * @param document
	 * @param catalogId
	 * @param objectType
	 * @param objectId
	 * @param attribute - attribute name
	 * @param attributeValue - attribute value
	 * @param operator
	 * @return document object
	 * @throws TerrabyteExternalClientException
	 */
	public Document addDocumentToCatalogByObject(Document document, Integer catalogId, String objectType, Integer objectId, String attribute, String attributeValue, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Only save one time
	 * 
	 * @param document
	 * @param catalogId
	 * @param objectType
	 * @param objectId
	 * @param attribute - attribute name
	 * @param attributeValue - attribute value
	 * @param operator
	 * @return document object
	 * @throws TerrabyteExternalClientException
	 */
	public Document addOrUpdateDocumentToCatalogByObject(Document document, Integer catalogId, String objectType, Integer objectId, String attribute, String attributeValue, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Return only meta info from last document version
	 * 
	 * @param documentId
	 * @param operator
	 * @return document
	 * @throws TerrabyteExternalClientException
	 */
	public Document getMetaInfDocumentLastVersion(Integer documentId, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Return only meta info from last document version
	 * 
	 * @param name
	 * @param catalogId
	 * @param operator
	 * @return
	 * @throws TerrabyteExternalClientException
	 */
	public Document getMetaInfDocumentLastVersionByNameAndCatalogId(String name, Integer catalogId, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Return document by document Id
	 * 
	 * @param documentId
	 * @param operator
	 * @return document
	 * @throws TerrabyteExternalClientException
	 */
	public Document getDocumentLastVersion(Integer documentId, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Return document by mainObjectId
	 * 
	 * @param mainObjectId
	 * @param mainObjectType
	 * @param operator
	 * @return document
	 * @throws TerrabyteExternalClientException
	 */
	public Document getDocumentLastVersionByObject(Integer mainObjectId, String mainObjectType, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Linking object to document
	 * 
	 * @param documentId
	 * @param operator
	 * @param objectId - linking object id
	 * @param objectType
	 * @param attribute
	 * @param attributeValue
	 * @return document new data
	 * @throws TerrabyteExternalClientException
	 */
	public Document linkDocumentByObject(Integer documentId, String operator, Integer objectId, String objectType, String attribute, String attributeValue) throws TerrabyteExternalClientException;
	
	/**
	 * Set active version
	 * 
	 * @param documentId
	 * @param operator
	 * @param parentId
	 * @param version
	 * @param parentType
	 */
	public void setActiveDocument(Integer documentId, String operator, Integer parentId, Integer version, String parentType) throws TerrabyteExternalClientException;
	
	/**
	 * Remove document by Object
	 * 
	 * @param parentObjectId
	 * @param parentObjectType
	 * @param operator
	 * @throws TerrabyteExternalClientException
	 */
	public void removeDocumentByObject(Integer parentObjectId, String parentObjectType, String operator) throws TerrabyteExternalClientException;
	
	/**
	 * Removing document
	 * 
	 * @param documentId
	 * @param parentObjectType
	 * @param operator
	 */
	public void removeDocument(Integer documentId, String parentObjectType, String operator) throws TerrabyteExternalClientException;
	
	
}
