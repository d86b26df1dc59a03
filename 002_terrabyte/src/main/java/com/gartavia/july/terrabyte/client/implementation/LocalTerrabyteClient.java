/*
 * Runs document commands in the same process instead of over the network. Each public method puts
 * its arguments into a Document, wraps that in a RemoteCommand with a command name, and passes it
 * through sendCommand to CommandProcessor.executeCommand. Methods that write a document first
 * stamp it with the operator id given to the constructor. An exception from the processor, or an
 * ErrorMessage it returns, is raised as a TerrabyteClientException; any other result is cast by
 * the calling method to a Document or a Collection.
 */
package com.gartavia.july.terrabyte.client.implementation;

import com.gartavia.framework.exception.BaseException;
import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;
import com.gartavia.july.terrabyte.server.CommandProcessor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class LocalTerrabyteClient implements TerrabyteClient {
	/**
	 * Stamped onto documents by the add and update methods only; delete, get and find commands
	 * carry no operator id.
	 */
	private String operatorId = null;
	public LocalTerrabyteClient(String operatorId) {
		this.operatorId = operatorId;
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

	/**
	 * The result of the delete command is discarded; the caller learns only about failure, through
	 * the exception.
	 */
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
	
	/**
	 * The requested version travels on the Document together with the client id.
	 */
	public Document getDocumentByVersion(Integer docClientId, String version) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		doc.setVersion(version);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_BY_VERSION", doc);		
		return (Document)sendCommand(command);		
	}
	
	/**
	 * Search attributes travel as the client attributes of an otherwise empty Document.
	 */
	public Collection find(Map attributes) throws TerrabyteClientException {
		Document doc = new Document();
		doc.setClientAttributes(attributes);
		RemoteCommand command = new RemoteCommand("FIND_DOCUMENTS", doc);
		// This cast happens outside sendCommand's handlers, so a result that is not a Collection
		// escapes as a ClassCastException rather than a TerrabyteClientException.
		return (Collection)sendCommand(command);		
	}
	
	public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_VERSIONS", doc);
		return (Collection)sendCommand(command);		
	}
	public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("UPDATE_DOCUMENT_LAST_VERSION", doc);
		return (Document)sendCommand(command);
	}
	/**
	 * Funnels every outcome into one object: the processor's result, or an ErrorMessage built from
	 * any exception, so that failure is handled at a single point below.
	 */
	private Object sendCommand(RemoteCommand command) throws TerrabyteClientException {
		Object o = null;
		Serializable result = null;
		try {
			try {
				o = CommandProcessor.executeCommand(command);
			} catch (BaseException e) {
				e.printStackTrace();
				o = new ErrorMessage("\u041e\u0448\u0438\u0431\u043a\u0430 :"+e.getMessage());
			}catch (ClassCastException cce) {
				cce.printStackTrace();
				o = new ErrorMessage("Cannot find command processor : "+cce.getMessage());
	    	} catch(Throwable err) {
	    		err.printStackTrace();
				o = new ErrorMessage("\u041e\u0448\u0438\u0431\u043a\u0430 :"+err.getMessage());
			}
		} finally {
		}
		// An ErrorMessage either returned by the processor or built by a handler above is raised
		// with its text as the exception message.
		if(o instanceof ErrorMessage) {
			ErrorMessage message = (ErrorMessage)o;
			throw new TerrabyteClientException(message.getMessage());			
		} else
		if(o instanceof Document) {
			return o;
		} else {
			return o;
		}
	}
}
