/*
 * Client that turns each document operation into a named RemoteCommand and posts it,
 * Java-serialized, to the server's /terrabyte/server.do endpoint over HTTP. Every public method
 * funnels into sendCommand, which spools any outgoing document stream to a temporary file and
 * sends the serialized command plus that file as one multipart request. A failing status is
 * retried, with at most three requests in total. The reply is one serialized object: an
 * ErrorMessage becomes a TerrabyteClientException, and a Document gets its trailing file data
 * copied into a self-deleting temporary file. One HttpClient, with its cookies, is shared by all
 * calls on an instance.
 */
package com.gartavia.july.terrabyte.client.impl;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.impl.tools.AnswerObjectInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.SelfDeletedFileInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.Utils;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

public class TerrabyteClientImpl implements TerrabyteClient{
	private String host;
	private int port;
	/**
	 * Created once per instance, so cookies set by the server persist across every command sent
	 * through this client.
	 */
	HttpClient client;
	/**
	 * Stamped onto documents by the add and update methods before they are sent.
	 */
	String operatorId;
	
	public TerrabyteClientImpl(String host, int port, String operatorId) {
		this.host = host;
		this.port = port;
		this.operatorId = operatorId;
		// http client sections
		client = new HttpClient();
		// Host and port configure the HttpClient here; sendCommand also builds them into an
		// absolute URL.
		client.getHostConfiguration().setHost(host,port,"http");
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
	}

	/**
	 * Chooses STORE_DOCUMENT_FILE only for a document that already has a server id and whose
	 * delayed flag is TRUE; every other case, including a null flag, sends ADD_DOCUMENT.
	 */
	public Document addDocument(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		System.out.println("-------------------[ADD_DOCMENT] Report---------------------");
		System.out.println("Document ServerID: "+doc.getServerId());
		System.out.println("Document ClientID: "+doc.getClientId());
		System.out.println("Document Name: "+doc.getDocumentName());
		System.out.println("Document Delayed: "+doc.getDelayed());
		System.out.println("Document DataStream: "+(doc.getData()==null? "not aviable":"aviable"));
		RemoteCommand command;
		// The null check on getDelayed runs before the Boolean is unboxed, so a missing flag falls
		// to the else branch instead of throwing.
		if(doc.getServerId()!=null && doc.getDelayed()!=null && doc.getDelayed()){
			System.out.println("Push document file");
			command=new RemoteCommand("STORE_DOCUMENT_FILE",doc);	
		}else{
			System.out.println("ADD_DOCUMENT");
			command=new RemoteCommand("ADD_DOCUMENT",doc);
		}
		return (Document) sendCommand(command);
	}
	
	/**
	 * Stamps the operator and picks the command exactly as addDocument does: STORE_DOCUMENT_FILE
	 * for a stored, delayed document, and ADD_DOCUMENT otherwise.
	 */
	public Document updateDocument(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		System.out.println("-------------------[ADD_DOCMENT] Report---------------------");
		System.out.println("Document ServerID: "+doc.getServerId());
		System.out.println("Document ClientID: "+doc.getClientId());
		System.out.println("Document Name: "+doc.getDocumentName());
		System.out.println("Document Delayed: "+doc.getDelayed());
		System.out.println("Document DataStream: "+(doc.getData()==null?"not available":"available"));
		RemoteCommand command;
		if(doc.getServerId()!=null && doc.getDelayed()!=null && doc.getDelayed()){
			System.out.println("Push document file");
			command=new RemoteCommand("STORE_DOCUMENT_FILE",doc);	
		}else{
			System.out.println("ADD_DOCUMENT");
			command=new RemoteCommand("ADD_DOCUMENT",doc);
		}	
		return (Document) sendCommand(command);
	}
		
	public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);		
		RemoteCommand command=new RemoteCommand("UPDATE_DOCUMENT_LAST_VERSION",doc);
		return (Document) sendCommand(command);
	}

	/**
	 * Sends only the client id inside an otherwise empty Document; the reply object is discarded,
	 * so success shows only as the absence of an exception.
	 */
	public void deleteDocument(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command=new RemoteCommand("DELETE_DOCUMENT",doc);
		sendCommand(command);
	}

	public Document getDocumentLastVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command=new RemoteCommand("GET_DOCUMENT_LAST_VERSION",doc);	
		return (Document) sendCommand(command);	
	}

	/**
	 * The version string travels on the Document alongside the client id.
	 */
	public Document getDocumentByVersion(Integer docClientId, String version) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		doc.setVersion(version);
		RemoteCommand command=new RemoteCommand("GET_DOCUMENT_BY_VERSION",doc);	
		return (Document) sendCommand(command);
	}
	
	/**
	 * Search criteria ride in the client attributes of a blank Document, and the server's reply is
	 * cast directly to Collection.
	 */
	public Collection find(Map attributes) throws TerrabyteClientException {
		Document doc = new Document();
		doc.setClientAttributes(attributes);
		RemoteCommand command=new RemoteCommand("FIND_DOCUMENTS",doc);
		return (Collection) sendCommand(command);
	}

	public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command=new RemoteCommand("GET_DOCUMENT_VERSIONS",doc);
		return (Collection) sendCommand(command);
	}	


	/*
	 * internal method section 
	 * */
	private Object sendCommand(RemoteCommand command) throws TerrabyteClientException{
		// Both resources are declared outside the try so the finally block can delete the temp
		// file and release the connection on success and on every failure path.
		File tempFile = null;
		PostMethod method = null;
		try {
			InputStream data = command.getDoc().getData();
			FilePart filePart = null;
	
			// The stream is copied to disk first so its length is known and the multipart part can
			// be built from a file.
			if (data!=null){
				tempFile = Utils.createTempFile(data);
				filePart = Utils.getFilePart(tempFile);
				// Size is recorded in whole kilobytes, truncated: a 2500-byte file gives 2500 /
				// 1024 = 2, and anything under 1024 bytes gives 0.
				Integer fileSizeInK = new Integer((int)filePart.length() / 1024);
				command.getDoc().setFileSize(fileSizeInK);
				data.close();
			}
			// The stream is cleared before serialization so only the document's metadata goes into
			// the command bytes; the content travels as a separate part.
			command.getDoc().setData(null);

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ObjectOutputStream output = new ObjectOutputStream(buffer);
			output.writeObject(command);
			output.flush();
			byte[] bytes = buffer.toByteArray();

			// post data with httpclient
			method = new PostMethod("http://" + host + ":" + port + "/terrabyte/server.do");
			Part[] parts;
			// The serialized command is always the first part, named data; the spooled file is
			// added as a second part only when the document carried a stream.
			if(data!=null)
				parts = new Part[] {new FilePart("data", new ByteArrayPartSource("data", bytes)),filePart};
			else
				parts = new Part[] {new FilePart("data", new ByteArrayPartSource("data", bytes))};
			method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
			int statusCode = 0;
			// Each non-200 reply releases the connection and increments this counter, and the loop
			// breaks once it exceeds 2: failures give count 1, 2, 3 and then break, so at most
			// three requests go out.
			int count = 0;

			while ((statusCode != HttpStatus.SC_OK)) {
				client.executeMethod(method);
				statusCode = method.getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					method.releaseConnection();
					count++;
				}
				if (count > 2)
					break;
			}

			// After three failed attempts the last status code is reported; an IOException from
			// executeMethod skips the retries and goes to the catch below.
			if (statusCode != HttpStatus.SC_OK)
				throw new TerrabyteClientException("Execution command was unsuccessful, HTTP status code " +" [" + statusCode + "], check server logs !");
			InputStream response = method.getResponseBodyAsStream();
			// The reply body begins with one serialized object; for a Document the bytes that
			// follow are its file content, read next from the same stream.
			Object result = getReturnObject(response);
			// An ErrorMessage reply becomes an exception carrying the server's text; a Document
			// reply has its content copied out here, before the finally block releases the
			// connection and ends access to the body.
			if( result instanceof ErrorMessage ){
				ErrorMessage message = (ErrorMessage)result;
				throw new TerrabyteClientException( message.getMessage());
			}else if(result instanceof Document){
				((Document)result).setData(getInputStream( (Document)result, response ));
			}
			return result;
		} catch (IOException e) {
			// Both I/O and deserialization failures are printed and rethrown as
			// TerrabyteClientException carrying only the message.
			e.printStackTrace(System.out);
			throw new TerrabyteClientException(e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace(System.out);
			throw new TerrabyteClientException(e.getMessage());
		} finally{
			// Runs on every exit, because the outgoing temp file is no longer needed once the
			// request has finished.
			if (tempFile != null)
				Utils.deleteTempFile(tempFile);
			if (method != null)
				method.releaseConnection();
		}
	}
	
	/**
	 * Returns null data for lite documents after closing the response; otherwise the rest of the
	 * body is copied to a temp file and wrapped in a stream that deletes that file on close, so
	 * the caller must close it.
	 */
	private InputStream getInputStream( Document doc, InputStream response) throws IOException{
		if ( doc.isLite() ){
			response.close();
			return null;
		}
		File file = null;
		try {
			//	read stream from response and copy it to temp file
			file = Utils.createTempFile(response, "terrabyte.TerrabyteClientImpl." ,".tmp");
		} catch (TerrabyteClientException e) {
			// Converts the helper's exception so this method fits the IOException handling in
			// sendCommand.
			throw new IOException(e.getMessage());
		}
		if( file == null ){
			throw new IOException("Cannot create temporary file");
		}
		return new SelfDeletedFileInputStream(file.getAbsolutePath());
	}

	/**
	 * Reads a single object through AnswerObjectInputStream from the same stream that
	 * getInputStream later reads the file bytes from.
	 */
	private Object getReturnObject(InputStream response) throws IOException, ClassNotFoundException{
		ObjectInputStream ois = new AnswerObjectInputStream( response );
		return ois.readObject();
	}


	private int readInt(InputStream response) throws IOException{
		int result = 0;
		int multiply =1;
		int readByte=0;
		for( int i =0; i<4;i++){
			readByte = response.read();
			result = result + readByte*multiply;
			multiply=multiply*256;
		}
		return result;
	}
	
	private ObjectInputStream getObjectInputStream(int length , InputStream response) throws IOException{
		byte[] buffer = new byte[length]; //limit !!!!!!
		int readBytes=0;
		while(readBytes!=length){
			int c = response.read(buffer,readBytes,length-readBytes);
			if( c != -1 ){
				readBytes+=c;
			};
		}
		return new ObjectInputStream( new ByteArrayInputStream(buffer));
	}
}
