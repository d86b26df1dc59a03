/*
 * Sends document commands to a server over HTTP. sendCommand copies any document content to a
 * temporary file, records its size in kilobytes, serializes the RemoteCommand without the content,
 * and posts both as a multipart request to /terrabyte/server.do on the configured host and port.
 * The POST is attempted up to three times until it gets status 200; then the temporary file is
 * deleted and the reply object is read from the response. An ErrorMessage reply becomes a
 * TerrabyteClientException, and a Document reply receives the response stream as its data.
 */
package com.gartavia.july.terrabyte.client.implementation;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.impl.tools.AnswerObjectInputStream;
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

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * Клиент модуля работы с документами.
 * Команды сериализуются и передаются серверу по HTTP,
 * клиентская часть является только прокси серверной части.
 * Все методы блокирующие.
 */
public class TerrabyteClientImpl implements TerrabyteClient {
	private String host;
	private int port;
			
	/**
	 * Created once in the constructor and reused by every command; host and port are also used to
	 * build the POST URL.
	 */
	HttpConnectionManager manager = null;
	HostConfiguration config = null;
	String operatorId;
	
	public TerrabyteClientImpl(String host, int port, String operatorId) {
		this.host = host;
		this.port = port;
		this.operatorId = operatorId;
		manager = new SimpleHttpConnectionManager();
		config = new HostConfiguration();
		config.setHost(host,port);
	}

	
	public Document addDocument(Document doc) throws TerrabyteClientException{
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
		return (Document)sendCommand(command);
	}
	
	public Document updateDocument(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
		return (Document)sendCommand(command);
	}

	public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("UPDATE_DOCUMENT_LAST_VERSION", doc);
		return (Document)sendCommand(command);
	}

	public void deleteDocument(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("DELETE_DOCUMENT", doc);
		sendCommand(command);
	}
	
	public Document getDocumentLastVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_LAST_VERSION", doc);
		return (Document)sendCommand(command);
	}

	public Document getDocumentByVersion(Integer docClientId, String version) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		doc.setVersion(version);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_BY_VERSION", doc);		
		return (Document)sendCommand(command);		
	}

	public Collection find(Map attributes) throws TerrabyteClientException {
		Document doc = new Document();
		doc.setClientAttributes(attributes);
		RemoteCommand command = new RemoteCommand("FIND_DOCUMENTS", doc);
		return (Collection)sendCommand(command);		
	}
	
	public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_VERSIONS", doc);
		return (Collection)sendCommand(command);		
	}
	
	/**
	 * All public methods end here, so the upload, retry and error rules below apply to every
	 * command.
	 */
	private Object sendCommand(RemoteCommand command) throws TerrabyteClientException {
		File tempFile = null;
		try {
			InputStream data = command.getDoc().getData();
			FilePart filePart = null;
			// Commands that carry no content send only the serialized command part.
			if(data!=null) {					
				tempFile = Utils.getTempFile(data);
				filePart = Utils.getFilePart(tempFile);
				// The cast applies before the division, and integer division truncates: 3000 bytes
				// gives 2, and anything under 1024 bytes gives 0.
				Integer fileSizeInK = new Integer((int)filePart.length()/1024);
				command.getDoc().setFileSize(fileSizeInK);
			}
			// Clearing the data keeps the stream out of the serialized command, since the content
			// travels as the file part instead; the caller's Document is changed too.
			command.getDoc().setData(null);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ObjectOutputStream output = null;
			output = new ObjectOutputStream(buffer);
			output.writeObject(command);
			// Flushing pushes any bytes still buffered in the object stream into the byte buffer
			// before it is copied.
			output.flush();
			byte[] bytes = buffer.toByteArray();
			PostMethod method = new PostMethod("http://"+host+":"+port+"/terrabyte/server.do");
			
			Part[] parts = null;
			if(data!=null) {
				// The serialized command is always the first part, named "data"; the content part,
				// named "file" by Utils, follows it.
				parts = new Part[] {new FilePart("data", new BufferPartSource(bytes)), filePart};
			} else {
				parts = new Part[] {new FilePart("data", new BufferPartSource(bytes))};
			}
			method.setRequestEntity(new MultipartRequestEntity(parts,method.getParams()));
			int statusCode = 0 ;
			int count = 0;
			// count grows only after a non-200 status, so there are at most three attempts; an
			// exception while opening or executing leaves the loop through the IOException
			// handler.
			while(statusCode != HttpStatus.SC_OK && count < 3){
				HttpConnection connection = manager.getConnection(config);
				if(!connection.isOpen()){
					connection.open();
				}
				method.execute(new HttpState(),connection);
				statusCode = method.getStatusCode();
				if(statusCode != HttpStatus.SC_OK){
					System.out.println("retry! error statusCode=" + statusCode);
					// The failed connection is released so that the next attempt obtains one from
					// the manager again.
					manager.releaseConnection(connection);
					count++;
				}
			}

			// By this point the request body has been sent, so the temporary file is removed
			// whether the status was 200 or not.
			Utils.deleteTempFile(tempFile);
			if(statusCode != HttpStatus.SC_OK){
				throw new TerrabyteClientException("Execution command was unsuccessful, HTTP status code [" + statusCode + "], check server logs !");
			}
			// The reply object is read from the start of the body; for a Document, the same stream
			// is then handed to the caller as its data.
			InputStream response = method.getResponseBodyAsStream();
			Object result = getReturnObject(response);
			if(result instanceof ErrorMessage) {
				ErrorMessage message = (ErrorMessage)result;
				throw new TerrabyteClientException(message.getMessage());
			}
			if(result instanceof Document) {
				((Document)result).setData(response);
			}
			return result;
		} catch (IOException e) {
			Utils.deleteTempFile(tempFile);
			e.printStackTrace();
			throw new TerrabyteClientException(e.getMessage());
		}	catch (ClassNotFoundException e) {
			Utils.deleteTempFile(tempFile);
			e.printStackTrace();
			throw new TerrabyteClientException(e.getMessage());
		} 
	}
	
	
	/**
	 * AnswerObjectInputStream reads a single object from the start of the response.
	 */
	private Object getReturnObject(InputStream response) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new AnswerObjectInputStream(response);
		return ois.readObject();
	}
	
	
	/**
	 * Reads four bytes least significant first: bytes 16, 2, 0, 0 give 16 + 2*256 = 528; a -1 from
	 * end of stream is added like a byte value.
	 */
	private int readInt(InputStream response) throws IOException  {
		int result = 0;
		int multiply = 1;
		int readByte = 0;
		for(int i=0;i<4;i++) {
			readByte = response.read();
			result += (readByte*multiply);
			multiply *= 256;
		}	
		return result;
	}
	
	/**
	 * Fills a buffer of exactly length bytes, with each read asking only for the bytes still
	 * missing; a -1 result adds nothing and the loop reads again.
	 */
	private ObjectInputStream getObjectInputStream(int length, InputStream response) throws IOException {
		byte[] buffer = new byte[length];
		int readBytes = 0;
		int c = -1;
		while(readBytes!=length) {
			c = response.read(buffer,readBytes,length-readBytes);
			if(c!=-1) {
				readBytes += c;
			}
		}
		return new ObjectInputStream(new ByteArrayInputStream(buffer));
		
	}
}
