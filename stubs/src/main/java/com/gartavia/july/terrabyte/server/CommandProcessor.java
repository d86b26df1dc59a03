package com.gartavia.july.terrabyte.server;

import com.gartavia.july.terrabyte.core.Constants;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the document server's command processor (what /terrabyte/server.do runs, and what
 * LocalTerrabyteClientImpl calls in the same JVM). Documents, their versions and attributes are
 * kept in memory.
 *
 * The store: a document has a serverId and its versions, oldest first. Each version is a lite
 * Document (serverId, clientId, version "n", versionNumber n, versionId, documentName, operatorId,
 * attributes, fileSize in KB, delayed, filePath) without data; its content is kept under its
 * server-side filePath. A version registered with the delayed flag has no content until its file
 * is stored. Every store method hands out copies.
 */
public class CommandProcessor {

	/** serverId -> List of versions (Document), oldest first */
	private static Map documents = new HashMap();
	/** server-side file path -> byte[] content */
	private static Map files = new HashMap();
	private static int lastId = 0;

	public CommandProcessor() {
	}

	// ---------------------------------------------------------------- store

	/**
	 * serverId of the document with this client id, or null.
	 */
	static synchronized Integer findServerId(Integer clientId) {
		if (clientId == null)
			return null;
		for (Iterator it = documents.values().iterator(); it.hasNext();) {
			Document first = (Document) ((List) it.next()).get(0);
			if (clientId.equals(first.getClientId()))
				return first.getServerId();
		}
		return null;
	}

	/**
	 * Adds a version from doc (attributes, name, clientId, operator) with this content: to the
	 * document serverId, or to a new document when serverId is null. A null content registers the
	 * version as delayed. Returns the new version, or null when there is no such document.
	 */
	static synchronized Document storeVersion(Integer serverId, Document doc, byte[] content) {
		List versions;
		if (serverId == null) {
			serverId = new Integer(++lastId);
			versions = new ArrayList();
		} else {
			versions = (List) documents.get(serverId);
			if (versions == null)
				return null;
		}
		Document last = versions.isEmpty() ? null : (Document) versions.get(versions.size() - 1);
		Document version = new Document(null, copy(doc.getAttributes()), serverId, doc.getClientId(), null,
				doc.getDocumentName(), doc.getOperatorId());
		if (last != null) {
			version.setClientId(last.getClientId());
			if (version.getDocumentName() == null)
				version.setDocumentName(last.getDocumentName());
		}
		version.setVersionId(new Integer(++lastId));
		version.setVersionNumber(new Integer(versions.size() + 1));
		version.setLite(true);
		setContent(version, content);
		versions.add(version);
		documents.put(serverId, versions);
		return copy(version);
	}

	/**
	 * Changes a version in place: the version versionId of the document serverId, or its last
	 * version when versionId is null. Attributes, name and operator are taken from doc when they are
	 * set there; a content that is not null replaces the file. Returns the version, or null.
	 */
	static synchronized Document updateVersion(Integer serverId, Integer versionId, Document doc, byte[] content) {
		Document version = find(serverId, versionId);
		if (version == null)
			return null;
		if (doc.getAttributes() != null)
			version.setAttributes(copy(doc.getAttributes()));
		if (doc.getDocumentName() != null)
			version.setDocumentName(doc.getDocumentName());
		if (doc.getOperatorId() != null)
			version.setOperatorId(doc.getOperatorId());
		if (content != null)
			setContent(version, content);
		return copy(version);
	}

	/**
	 * The version "n" of the document serverId, or its last version when version is null; null
	 * when there is none.
	 */
	static synchronized Document getVersion(Integer serverId, String version) {
		List versions = (List) documents.get(serverId);
		if (versions == null)
			return null;
		if (version == null)
			return copy((Document) versions.get(versions.size() - 1));
		for (Iterator it = versions.iterator(); it.hasNext();) {
			Document v = (Document) it.next();
			if (version.equals(v.getVersion()))
				return copy(v);
		}
		return null;
	}

	/**
	 * All versions of the document serverId, oldest first, or null when there is no such document.
	 */
	static synchronized List getVersions(Integer serverId) {
		List versions = (List) documents.get(serverId);
		if (versions == null)
			return null;
		List result = new ArrayList();
		for (Iterator it = versions.iterator(); it.hasNext();)
			result.add(copy((Document) it.next()));
		return result;
	}

	/**
	 * Last versions of the documents whose last version holds every name/value pair given.
	 */
	static synchronized List findDocuments(Map attributes) {
		List result = new ArrayList();
		for (Iterator it = documents.values().iterator(); it.hasNext();) {
			List versions = (List) it.next();
			Document last = (Document) versions.get(versions.size() - 1);
			Map attrs = last.getAttributes() == null ? new HashMap() : last.getAttributes();
			if (attributes == null || attrs.entrySet().containsAll(attributes.entrySet()))
				result.add(copy(last));
		}
		return result;
	}

	/**
	 * Removes the document serverId with all its versions and files; false when there is none.
	 */
	static synchronized boolean removeDocument(Integer serverId) {
		List versions = (List) documents.remove(serverId);
		if (versions == null)
			return false;
		for (Iterator it = versions.iterator(); it.hasNext();)
			files.remove(((Document) it.next()).getFilePath());
		return true;
	}

	/**
	 * Content of a version (by its filePath), or null while its file is not stored.
	 */
	static synchronized byte[] getContent(Document version) {
		return (byte[]) files.get(version.getFilePath());
	}

	/**
	 * The version with its content as data (not lite), or null when it has no content.
	 */
	static Document withContent(Document version) {
		byte[] content = getContent(version);
		if (content == null)
			return null;
		version.setData(new ByteArrayInputStream(content));
		version.setLite(false);
		return version;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Each stored content gets a new server-side path (root/store/serverId/version/file), so a
	 * client's cached copy of an older content is never taken for the new one.
	 */
	private static void setContent(Document version, byte[] content) {
		files.remove(version.getFilePath());
		version.setFilePath("/terrabyte/store/" + version.getServerId() + "/" + version.getVersionNumber() + "/"
				+ (++lastId) + ".dat");
		version.setDelayed(content == null ? Boolean.TRUE : Boolean.FALSE);
		version.setFileSize(content == null ? null : new Integer(content.length / 1024));
		if (content != null)
			files.put(version.getFilePath(), content);
	}

	private static Document find(Integer serverId, Integer versionId) {
		List versions = (List) documents.get(serverId);
		if (versions == null)
			return null;
		if (versionId == null)
			return (Document) versions.get(versions.size() - 1);
		for (Iterator it = versions.iterator(); it.hasNext();) {
			Document v = (Document) it.next();
			if (versionId.equals(v.getVersionId()))
				return v;
		}
		return null;
	}

	private static Map copy(Map attributes) {
		return attributes == null ? null : new HashMap(attributes);
	}

	private static Document copy(Document version) {
		try {
			Document result = (Document) version.clone();
			result.setAttributes(copy(version.getAttributes()));
			return result;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- commands

	/**
	 * Runs one command; the document's data (if any) is the uploaded file. Answers a Document, a
	 * Collection of lite Documents, or an ErrorMessage.
	 */
	public static Object executeCommand(RemoteCommand command) throws IOException {
		String name = command.getName();
		Document doc = command.getDoc();
		if (doc == null)
			return new ErrorMessage("No document in command " + name);
		byte[] content = doc.getData() == null ? null : readAll(doc.getData());
		Integer serverId = doc.getClientId() != null ? findServerId(doc.getClientId()) : doc.getServerId();

		if (Constants.ADD_DOCUMENT.equals(name)) {
			// an id already known adds a new version; with the delayed flag only the metadata
			boolean delayed = Boolean.TRUE.equals(doc.getDelayed());
			if (!delayed && content == null)
				return new ErrorMessage("Document " + doc.getClientId() + " has no file");
			if (serverId == null)
				return storeVersion(null, doc, delayed ? null : content);
			return found(storeVersion(serverId, doc, delayed ? null : content), doc);
		}
		if (Constants.STORE_DOCUMENT_FILE.equals(name)) {
			if (content == null)
				return new ErrorMessage("Document " + doc.getServerId() + " has no file");
			return found(updateVersion(doc.getServerId(), doc.getVersionId(), doc, content), doc);
		}
		if (Constants.UPDATE_DOCUMENT_LAST_VERSION.equals(name))
			return found(updateVersion(serverId, null, doc, content), doc);
		if (Constants.DELETE_DOCUMENT.equals(name)) {
			Document last = getVersion(serverId, null);
			if (last != null)
				removeDocument(serverId);
			return found(last, doc);
		}
		if (Constants.GET_DOCUMENT_LAST_VERSION_META.equals(name) || Constants.GET_DOCUMENT_BY_VERSION_META.equals(name)) {
			String version = Constants.GET_DOCUMENT_BY_VERSION_META.equals(name) ? doc.getVersion() : null;
			return found(getVersion(serverId, version), doc);
		}
		if (Constants.GET_DOCUMENT_LAST_VERSION.equals(name) || Constants.GET_DOCUMENT_BY_VERSION.equals(name)) {
			String version = Constants.GET_DOCUMENT_BY_VERSION.equals(name) ? doc.getVersion() : null;
			Document found = getVersion(serverId, version);
			if (found == null)
				return notFound(doc);
			Document result = withContent(found);
			if (result == null)
				return new ErrorMessage("File of document " + doc.getClientId() + " version " + found.getVersion()
						+ " has not been uploaded yet");
			return result;
		}
		if (Constants.FIND_DOCUMENTS.equals(name))
			return findDocuments(doc.getAttributes());
		if (Constants.GET_DOCUMENT_VERSIONS.equals(name)) {
			List versions = getVersions(serverId);
			return versions == null ? notFound(doc) : (Object) versions;
		}
		return new ErrorMessage("Unknown command " + name);
	}

	private static Object found(Document result, Document asked) {
		return result == null ? notFound(asked) : (Object) result;
	}

	private static ErrorMessage notFound(Document asked) {
		return new ErrorMessage("Document " + (asked.getClientId() != null ? asked.getClientId() : asked.getServerId())
				+ (asked.getVersion() != null ? " version " + asked.getVersion() : "") + " not found");
	}
}
