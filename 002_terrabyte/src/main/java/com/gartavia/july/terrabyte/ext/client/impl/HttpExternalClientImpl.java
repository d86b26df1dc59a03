/*
 * Sends document-catalog commands to a remote server over HTTP and returns the server's reply.
 * Each public method checks its arguments and fills a Document with the operator id, user and
 * target attributes. It then wraps the Document in a RemoteCommand under a fixed command name and
 * passes it to sendCommand. sendCommand spools any document body to a temporary file, posts the
 * serialized command and the body as multipart parts, and reads back a serialized object. An
 * ErrorMessage reply becomes a TerrabyteExternalClientException, and a Document reply gets the
 * rest of the response as its body.
 */
package com.gartavia.july.terrabyte.ext.client.impl;

import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.impl.tools.AnswerObjectInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.SelfDeletedFileInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.Utils;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClient;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClientException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

public class HttpExternalClientImpl implements TerrabyteExternalClient {

	private String host;
	private int port;
	/**
	 * Stamped onto every document that is added, so the server sees the same operator for all
	 * calls made through this instance.
	 */
	private String operatorId;
	/**
	 * Built once in the constructor and reused by every sendCommand call, so its connection
	 * manager decides whether concurrent calls can share this client.
	 */
	HttpClient client;
	private static final String DEFAULT_MIME_TYPE = "application/octet-stream";
	
	/**
	 * Sets up the HTTP client for the given host and port and logs both to standard output.
	 */
	public HttpExternalClientImpl(String host, int port, String operatorId, boolean multiThreaded) {
		this.host = host;
		this.port = port;
		this.operatorId = operatorId;		
		System.out.println("HOST ["+host+"] PORT ["+port+"] ");
		// A MultiThreadedHttpConnectionManager pools connections for use from several threads; the
		// plain HttpClient uses the library's default single-connection manager.
		client = (multiThreaded)?new HttpClient(new MultiThreadedHttpConnectionManager()):new HttpClient();
		client.getHostConfiguration().setHost(host, port, "http");
		client.getParams().setCookiePolicy("compatibility");
	}
	/**
	 * Single-threaded variant: same as the four-argument constructor with multiThreaded set to
	 * false.
	 */
	public HttpExternalClientImpl(String host, int port, String operatorId) {
		this(host, port, operatorId, false);
	}
	
	/**
	 * Validates in a fixed order, so the first missing value decides the error message; for
	 * example, a null user and a null document report only the user. The caller's Document is
	 * modified in place before it is sent.
	 */
	public Document addDocumentToCatalog(Document doc, Integer catalogId, String parentobjectId, String parentObjectType, String userName) throws TerrabyteExternalClientException {
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (parentobjectId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (parentObjectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");
		if (doc == null)
			throw new TerrabyteExternalClientException("Document was't define");
		if (doc.getDocumentName() == null)
			throw new TerrabyteExternalClientException("Document name was't define");			
		if (doc.getData() == null)
			throw new TerrabyteExternalClientException("Document body was't define");			
		if (doc.getAttributeValueByName("mime_type") == null) 
			throw new TerrabyteExternalClientException("Document MIME_TYPE was't define");		
		// Either type key is enough; the check fails only when both nri_type and nri_type_alias
		// are absent.
		if (doc.getAttributeValueByName("nri_type") == null && doc.getAttributeValueByName("nri_type_alias") == null)			
			throw new TerrabyteExternalClientException("Document type or alias was't define");
			
		doc.setOperatorId(operatorId);			
		doc.setAttribute("catalog_id", catalogId);
		doc.setAttribute("objectId", parentobjectId);		
		doc.setAttribute("objectType", parentObjectType);			
		doc.setAttribute("user", userName);			

		RemoteCommand command = new RemoteCommand("EC_ADD_WITH_VERSION_TO_CATALOG",  doc);

		return (Document) sendCommand(command);			
	}

	/**
	 * Same checks as the overload above, minus the parent object, and sent under a different
	 * command name that identifies the target by catalog id alone.
	 */
	public Document addDocumentToCatalog(Document doc, Integer catalogId, String userName) throws TerrabyteExternalClientException {
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (doc == null)
			throw new TerrabyteExternalClientException("Document was't define");
		if (doc.getDocumentName() == null)
			throw new TerrabyteExternalClientException("Document name was't define");			
		if (doc.getData() == null)
			throw new TerrabyteExternalClientException("Document body was't define");			
		if (doc.getAttributeValueByName("mime_type") == null) 
			throw new TerrabyteExternalClientException("Document MIME_TYPE was't define");		
		if (doc.getAttributeValueByName("nri_type") == null && doc.getAttributeValueByName("nri_type_alias") == null)			
			throw new TerrabyteExternalClientException("Document type or alias was't define");
			
		doc.setOperatorId(operatorId);			
		doc.setAttribute("catalog_id", catalogId);
		doc.setAttribute("user", userName);			

		RemoteCommand command = new RemoteCommand("EC_ADD_WITH_VERSION_TO_CATALOG_BY_ID",  doc);

		return (Document) sendCommand(command);			
	}


	/**
	 * Delegates unchanged, so it sends the same add-or-update command as
	 * addOrUpdateDocumentToCatalogByObject.
	 */
	public Document addDocumentToCatalogByObject(Document doc, Integer catalogId, String objectType, Integer objectId,
			String attribute, String attributeValue, String userName) throws TerrabyteExternalClientException {
		return addOrUpdateDocumentToCatalogByObject(doc, catalogId, objectType, objectId, attribute, attributeValue, userName);
	}
	
	
	public Document addOrUpdateDocumentToCatalogByObject(Document doc, Integer catalogId, String objectType,
			Integer objectId, String attribute, String attributeValue, String userName) throws TerrabyteExternalClientException {
		// A null doc skips these attributes and is then rejected in addObjectDocument, but only
		// after the user, object id and object type checks pass.
		if (doc != null) {
			doc.setAttribute("catalog_id", catalogId);
			doc.setAttribute("attribute", attribute);
			doc.setAttribute("attributeValue", attributeValue);
		}
		return addObjectDocument("EC_ADD_OR_UPDATE_WITHOUT_VERSION_BY_OBJECT", doc, objectId, objectType, userName);
	}
	
	
	/**
	 * Builds the Document from a raw stream rather than taking one, so unlike the other add
	 * methods it does not require nri_type or nri_type_alias. contragentId is not checked and may
	 * be sent as null.
	 */
	public Document addObjectDocument(InputStream body, String documentName, Integer objectId, String objectType, 
					String mimeType, Integer contragentId, String userName) throws TerrabyteExternalClientException {

		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (objectId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");
		if (documentName == null)
			throw new TerrabyteExternalClientException("Document name was't define");			
		if (body == null)
			throw new TerrabyteExternalClientException("Document body was't define");			

		// A missing MIME type falls back to application/octet-stream instead of failing, as the
		// Document-based variants do.
		if (mimeType == null) mimeType = DEFAULT_MIME_TYPE;	
		
		Document doc = new Document(body, null, null, documentName);
		doc.setOperatorId(operatorId);			
		doc.setAttribute("mime_type", mimeType);			
		doc.setAttribute("contragentId", contragentId);
		doc.setAttribute("objectId", objectId);		
		doc.setAttribute("objectType", objectType);			
		doc.setAttribute("user", userName);			

		RemoteCommand command = new RemoteCommand("EC_ADD_WITH_VERSION_BY_OBJECT", doc);
		
		return (Document) sendCommand(command);
			
	}
	
	
	/**
	 * Versioned add: forwards to the shared validator with the versioned command name.
	 */
	public Document addObjectDocument(Document doc, Integer objectId, String objectType, String userName) throws TerrabyteExternalClientException {
		return addObjectDocument("EC_ADD_WITH_VERSION_BY_OBJECT", doc, objectId, objectType, userName);
	}

	/**
	 * Shared validation and stamping for the object-bound add commands; the command name chosen by
	 * the caller decides whether the server versions the document or overwrites it.
	 */
	private Document addObjectDocument(String commandName, Document doc, Integer objectId, String objectType, String userName) throws TerrabyteExternalClientException {
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (objectId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");			
		if (doc == null)
			throw new TerrabyteExternalClientException("Document was't define");
		if (doc.getDocumentName() == null)
			throw new TerrabyteExternalClientException("Document name was't define");			
		if (doc.getData() == null)
			throw new TerrabyteExternalClientException("Document body was't define");			
		if (doc.getAttributeValueByName("mime_type") == null) 
			throw new TerrabyteExternalClientException("Document MIME_TYPE was't define");		
		if (doc.getAttributeValueByName("nri_type") == null && doc.getAttributeValueByName("nri_type_alias") == null)			
			throw new TerrabyteExternalClientException("Document type or alias was't define");
			
		doc.setOperatorId(operatorId);			
		doc.setAttribute("objectId", objectId);		
		doc.setAttribute("objectType", objectType);			
		doc.setAttribute("user", userName);			

		RemoteCommand command = new RemoteCommand(commandName, doc);
		
		return (Document) sendCommand(command);
			
	}

	/**
	 * Same as addObjectDocument(Document, …) but sends the command name without versioning.
	 */
	public Document addOrUpdateObjectDocument(Document doc, Integer objectId, String objectType, String userName) throws TerrabyteExternalClientException {
		return addObjectDocument("EC_ADD_OR_UPDATE_WITHOUT_VERSION_BY_OBJECT", doc, objectId, objectType, userName);
	}

	/**
	 * Asks for metadata of the latest version by document id; the reply is whatever Document the
	 * server returns, including any body it streams back.
	 */
	public Document getMetaInfDocumentLastVersion(Integer docClientId, String userName) throws TerrabyteExternalClientException {
	
		if (docClientId == null)
			throw new TerrabyteExternalClientException("Document Id was't define");			
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
	
		Document document = new Document(docClientId);
		document.setAttribute("user", userName);			
		
		RemoteCommand command = new RemoteCommand("EC_GET_D_METAINF_LV_BY_ID", document);
		
		return (Document) sendCommand(command);
	}

	/**
	 * Looks up by name within a catalog instead of by id, so both the name and the catalog id are
	 * required.
	 */
	public Document getMetaInfDocumentLastVersionByNameAndCatalogId(String name, Integer catalogId, String userName)
			throws TerrabyteExternalClientException {
		if (name == null)
			throw new TerrabyteExternalClientException("Document name was't define");	
		if (catalogId == null)
			throw new TerrabyteExternalClientException("catalog ID was't define");				
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
	
		Document document = new Document();
		document.setDocumentName(name);
		document.setAttribute("user", userName);
		document.setAttribute("catalog_id", catalogId);
		
		
		RemoteCommand command = new RemoteCommand("EC_GET_D_METAINF_LV_BY_NAME_CATALOGID", document);
		
		return (Document) sendCommand(command);
	}
	
	/**
	 * Same request shape as getMetaInfDocumentLastVersion, but under a command name for the full
	 * last version.
	 */
	public Document getDocumentLastVersion(Integer docClientId, String userName) throws TerrabyteExternalClientException {
		
		if (docClientId == null)
			throw new TerrabyteExternalClientException("Document Id was't define");			
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
	
		Document document = new Document(docClientId);
		document.setAttribute("user", userName);			
		
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_LAST_VERSION", document);
		
		return (Document) sendCommand(command);
	
	}

	/**
	 * The request Document carries only the object id, type and user; it has no body, so
	 * sendCommand sends a single multipart part.
	 */
	public Document getDocumentLastVersionByObject(Integer objectId, String objectType, String userName) throws TerrabyteExternalClientException {
		
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (objectId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");			

		Document doc = new Document();
		doc.setAttribute("objectId", objectId);		
		doc.setAttribute("objectType", objectType);			
		doc.setAttribute("user", userName);			
	
		RemoteCommand command = new RemoteCommand("EC_GET_DOCUMENT_LAST_VERSION_BY_OBJECT", doc);
		
		return (Document) sendCommand(command);
			
	}


	/**
	 * attribute and attributeValue are not validated and are sent even when null.
	 */
	public Document linkDocumentByObject(Integer documentId, String userName, Integer objectId, String objectType, String attribute,
			String attributeValue) throws TerrabyteExternalClientException {

		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (documentId == null)
			throw new TerrabyteExternalClientException("Document Id was't define");
		if (objectId == null) 
			throw new TerrabyteExternalClientException("Object id to link was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type to link was't define");
					
						
		// The link target uses the objectId2link and objectType2link keys, while the Document's
		// own id names the document being linked.
		Document doc = new Document(documentId);
		doc.setAttribute("objectId2link", objectId);
		doc.setAttribute("objectType2link", objectType);
		doc.setAttribute("user", userName);
		doc.setAttribute("attribute", attribute);
		doc.setAttribute("attributeValue", attributeValue);

							
		RemoteCommand command = new RemoteCommand("EC_LINK_DOCUMENT_TO_CATALOG", doc);
		
		return (Document) sendCommand(command);

				
	}
	
	
	
	/**
	 * Every argument is required; the version goes into the Document's version number, not an
	 * attribute. The server's reply object is discarded, so only an error reply or HTTP failure is
	 * visible to the caller.
	 */
	public void setActiveDocument(Integer documentId, String userName, Integer parentId, Integer version, String parentType) throws TerrabyteExternalClientException {

		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (parentId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (parentType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");
		if (documentId == null) 
			throw new TerrabyteExternalClientException("Document Id was't define");
		if (version == null) 
			throw new TerrabyteExternalClientException("Version was't define");
					
		Document doc = new Document(documentId);
		doc.setAttribute("objectId", parentId);
		doc.setAttribute("objectType", parentType);			
		doc.setVersionNumber(version);
		doc.setAttribute("user", userName);
		
		RemoteCommand command = new RemoteCommand("EC_SET_ACITVE_DOCUMENT", doc);
		sendCommand(command);			

	}



	/**
	 * Removes by owning object rather than by document id; as with the other void methods, any
	 * reply other than an ErrorMessage is ignored.
	 */
	public void removeDocumentByObject(Integer objectId, String objectType, String userName)
			throws TerrabyteExternalClientException {
			
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (objectId == null)
			throw new TerrabyteExternalClientException("Object id was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");
			
		Document doc = new Document();
		doc.setAttribute("objectId", objectId);		
		doc.setAttribute("objectType", objectType);			
		doc.setAttribute("user", userName);			
		
		RemoteCommand command = new RemoteCommand("EC_REMOVE_DOCUMENT_BY_OBJECT", doc);
		
		sendCommand(command);

	}
	
	/**
	 * The id goes into the Document's client id rather than an attribute, and objectType is still
	 * required.
	 */
	public void removeDocument(Integer fileId, String objectType, String userName) 
		throws TerrabyteExternalClientException 
	{
			
		if (userName == null)
			throw new TerrabyteExternalClientException("User was't define");			
		if (fileId == null)
			throw new TerrabyteExternalClientException("File id was't define");
		if (objectType == null) 
			throw new TerrabyteExternalClientException("Object type was't define");
			
		Document doc = new Document();
		doc.setClientId(fileId);		
		doc.setAttribute("user", userName);			
		doc.setAttribute("objectType", objectType);		
		
		RemoteCommand command = new RemoteCommand("EC_REMOVE_DOCUMENT", doc);
		
		sendCommand(command);
	}

	/**
	 * Posts one command and returns the deserialized reply. The body stream is taken off the
	 * Document and sent as a separate file part. It is always closed in the finally block, even on
	 * failure, so callers cannot reuse it afterwards.
	 */
	private Object sendCommand(RemoteCommand command) throws TerrabyteExternalClientException {
	
		File tempFile = null;
		PostMethod method = null;
		InputStream data = null;
		try {
			// The body is read once from the caller's Document; a null here means a metadata-only
			// request.
			data = command.getDoc().getData();		
			FilePart filePart = null;
			if (data != null) {
				// Spooling to disk gives the file part a known length and lets the request be
				// re-sent on retry.
				tempFile = Utils.createTempFile(data, "terrabyte.HttpExternalClientImpl.", ".tmp");
				filePart = Utils.getFilePart(tempFile);			
				// Size is stored in whole kilobytes by integer division: 3000 bytes gives 2, and
				// anything under 1024 bytes gives 0.
				Integer fileSizeInK = new Integer((int) filePart.length()/1024);
				command.getDoc().setFileSize(fileSizeInK);
			}
			// The stream travels in its own part, so it is cleared before the command is
			// serialized; java.io.InputStream is not Serializable.
			command.getDoc().setData(null);
		
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The whole RemoteCommand, including the document's attributes, becomes the bytes of
			// the part named data.
			ObjectOutputStream output = new ObjectOutputStream(buffer);
			output.writeObject(command);
			output.flush();
		
			byte[] bytes = buffer.toByteArray();
		
			// The absolute URL repeats the host and port already set on the client's host
			// configuration.
			method = new PostMethod("http://" + host + ":" + port + "/terrabyte/file/externalClientHandler");

			Part[] parts = null;
			// Part order matters to the receiver: the serialized command always comes first,
			// followed by the body file when there is one.
			if (data != null) {
				parts = new Part[] {	new FilePart("data", new ByteArrayPartSource("data", bytes)),
										filePart};
			} else {
				parts = new Part[] {	new FilePart("data", new ByteArrayPartSource("data", bytes))};
			}

			method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
			// Starting at 0 guarantees at least one attempt.
			int statusCode = 0;
			int count = 0;
			// retry a failed request up to three times in total
			while (statusCode != HttpStatus.SC_OK) {
				// An IOException thrown here leaves the loop at once, without further attempts,
				// and is wrapped by the IOException handler below.
				client.executeMethod(method);
				statusCode = method.getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					// The connection is released before the same method object is executed again.
					method.releaseConnection();
					count++;
				}
				// Trace: 500, 500, 500 moves count to 1, 2, 3 and stops after the third attempt;
				// 503 then 200 succeeds on the second attempt.
				if (count > 2) {
					break;
				}
			}
			// Reached only when all three attempts returned a non-200 status; the last status is
			// reported.
			if (statusCode != HttpStatus.SC_OK) {
				throw new TerrabyteExternalClientException("Execution command was unsuccessful, HTTP status code  ["+statusCode+"], check server logs !");
			}
			InputStream response = method.getResponseBodyAsStream();
			// The reply is read as an object first; for a Document reply, the bytes that follow on
			// the same stream are its body.
			Object result = getReturnObject(response);
			// Server-side failures arrive as an ErrorMessage object with HTTP 200, so they are
			// turned into an exception here.
			if (result instanceof ErrorMessage) {
				ErrorMessage message = (ErrorMessage) result;
				throw new TerrabyteExternalClientException(message.getMessage());
			}
			// The body must be copied out now, because the finally block releases the connection
			// and the response stream with it.
			if (result instanceof Document) {
				((Document)result).setData(getInputStream(response));
			}				
			return result;
		} catch (TerrabyteClientException e) {
			// Each handler prints the stack trace and rethrows with only the message, so the
			// original exception is not kept as a cause.
			e.printStackTrace();
			throw new TerrabyteExternalClientException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();			
			throw new TerrabyteExternalClientException(e.getMessage());
		} catch (ClassNotFoundException e) {			
			e.printStackTrace();
			throw new TerrabyteExternalClientException(e.getMessage());
		} finally {
			// Close failures are ignored so that the temp file deletion and connection release
			// below still run.
			if (data != null) {
				try {data.close();} catch (Exception e) {}
			}
			if (tempFile != null) {
				// The outgoing temp file is no longer needed once the request has been sent, or
				// the attempt has failed.
				Utils.deleteTempFile(tempFile);
			}
			if (method != null) {
				// Runs on every path, including after a non-200 attempt already released it in the
				// retry loop.
				method.releaseConnection();
			}
		}
	}
	private Object getReturnObject(InputStream response) throws IOException, ClassNotFoundException {
		// AnswerObjectInputStream reads only the single reply object, leaving the rest of the
		// stream for getInputStream.
		ObjectInputStream ois = new AnswerObjectInputStream(response);
		return ois.readObject();
	}
	/**
	 * Copies the remaining response bytes to a temporary file, so the returned Document's body
	 * stays readable after the HTTP connection is released.
	 */
	private InputStream getInputStream(InputStream response) throws IOException, ClassNotFoundException {		
        File file = null;
        try {
            // A failure inside createTempFile is swallowed here and leaves file null, which is
            // reported below as an IOException.
            file = Utils.createTempFile(response, "terrabyte.HttpExternalClientImpl.", ".tmp");
        } catch (TerrabyteClientException e) {
        }
		if (file == null) {
			throw new IOException("Cannot create temporary file");
		}
		// The returned stream is file-backed; the caller reads the document body from it, and its
		// class is named as deleting the temp file.
		return new SelfDeletedFileInputStream(file.getAbsolutePath());
	}
}
