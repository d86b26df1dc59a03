/*
 * Runs client operations inside the current JVM. Each method packs its arguments into a Document,
 * wraps it in a RemoteCommand named by an operation string, and hands it to sendCommand.
 * sendCommand loads the server's CommandProcessor class by name and calls its executeCommand
 * method through reflection. Failures of lookup or execution become an ErrorMessage, and any
 * ErrorMessage result is rethrown as TerrabyteClientException, so callers see either a result or
 * that exception. Callers cast the returned Object to Document or Collection according to the
 * command.
 */
package com.gartavia.july.terrabyte.client.impl;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public class LocalTerrabyteClientImpl implements TerrabyteClient {

	private String operatorId = null;

	/**
	 * The operatorId is set on documents sent for writing.
	 */
	public LocalTerrabyteClientImpl(String operatorId) {
		this.operatorId = operatorId;
	}

	public Document addDocument(Document doc) throws TerrabyteClientException {
		// The operator is set on the caller's own document, so that document stays changed after
		// the call.
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
		return (Document) sendCommand(command);
	}

	public Document updateDocument(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
		return (Document) sendCommand(command);
	}

	public void deleteDocument(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("DELETE_DOCUMENT", doc);
		sendCommand(command);
	}

	public Document getDocumentLastVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_LAST_VERSION", doc);
		return (Document) sendCommand(command);
	}

	public Document getDocumentByVersion(Integer docClientId, String version) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		// The version travels on the request document alongside the client id.
		doc.setVersion(version);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_BY_VERSION", doc);
		return (Document) sendCommand(command);
	}

	public Collection find(Map attributes) throws TerrabyteClientException {
		// For a search the document carries no id, only the attribute map.
		Document doc = new Document();
		doc.setClientAttributes(attributes);
		RemoteCommand command = new RemoteCommand("FIND_DOCUMENTS", doc);
		return (Collection) sendCommand(command);
	}

	public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException {
		Document doc = new Document(docClientId);
		RemoteCommand command = new RemoteCommand("GET_DOCUMENT_VERSIONS", doc);
		return (Collection) sendCommand(command);
	}

	public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException {
		doc.setOperatorId(operatorId);
		RemoteCommand command = new RemoteCommand("UPDATE_DOCUMENT_LAST_VERSION", doc);
		return (Document) sendCommand(command);
	}

	private Object sendCommand(RemoteCommand command) throws TerrabyteClientException {
		Object o = null;
		try {
			// the server-side command processor is looked up by name and invoked reflectively
			Class commandProcessorClazz = Class.forName("com.gartavia.july.terrabyte.server.CommandProcessor");
			Method executeCommandMethod = commandProcessorClazz.getMethod("executeCommand", new Class[] { RemoteCommand.class });
			// A new processor is created through its public no-argument constructor on every call,
			// so this client keeps no processor between commands.
			Object commandProcessor = commandProcessorClazz.newInstance();
			Object resultObj = executeCommandMethod.invoke(commandProcessor, new Object[] { command });
			// A result that is not Serializable is dropped, which leaves null as the return value.
			if (resultObj instanceof Serializable) {
				o = resultObj;
			}
		} catch (ClassCastException cce) {
			o = new ErrorMessage("Cannot find command processor : " + cce.getMessage());
		} catch (NoSuchMethodException e) {
			o = new ErrorMessage("Unknown command [" + command.getName() + "]");
		} catch (InstantiationException e) {
			o = new ErrorMessage("Cannot create processor for command ! [" + command.getName() + "]");
		} catch (IllegalAccessException e) {
			o = new ErrorMessage("Illegal access to the processor for command [" + command.getName() + "]");
		} catch (InvocationTargetException e) {
			// When a cause is present, its message replaces the generic text, so the final message
			// is whatever the cause carries, including null.
			Throwable cause = e.getCause();
			String msg = "Error while executing command [" + command.getName() + "]";
			if (cause != null) {
				msg = cause.getMessage();
			}
			o = new ErrorMessage(msg);
		} catch (RuntimeException e) {
			o = new ErrorMessage("Runtime error while executing command [" + command.getName() + "]");
		} catch (Exception e) {
			// A missing processor class raises ClassNotFoundException, which lands in this generic
			// branch.
			o = new ErrorMessage("Error while executing command [" + command.getName() + "]");
		}

		// An ErrorMessage becomes an exception whether the processor returned it or one of the
		// catches above built it.
		if (o instanceof ErrorMessage) {
			ErrorMessage message = (ErrorMessage) o;
			throw new TerrabyteClientException(message.getMessage());
		} else if (o instanceof Document) {
			return o;
		}
		return o;
	}

}
