package com.gartavia.july.terrabyte.server;

import com.gartavia.july.terrabyte.core.Constants;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the document server's handler of the external client's commands
 * (POST /terrabyte/file/externalClientHandler, HttpExternalClientImpl). Documents and their
 * versions live in CommandProcessor's store; this class keeps what the external commands add:
 * which documents belong to an object (objectType + objectId), which to a catalog (catalog_id),
 * and the active document (and version) of an object.
 *
 * A document id the client sends (in clientId) is the document's clientId or, for documents the
 * external client added (they have none), its serverId; answers carry that id as clientId.
 * Adding "with version" adds a version to the document of the same name (or with the attribute
 * named by "attribute" equal to "attributeValue") among the object's / catalog's documents;
 * "without version" overwrites that document's last version.
 */
public class ExternalCommandProcessor {

	/** objectType:objectId -> List of serverIds, in the order they were linked */
	private static Map objects = new HashMap();
	/** catalog id -> List of serverIds */
	private static Map catalogs = new HashMap();
	/** objectType:objectId -> Document (serverId, versionNumber) */
	private static Map active = new HashMap();

	public static synchronized Object executeCommand(RemoteCommand command) throws IOException {
		String name = command.getName();
		Document doc = command.getDoc();
		if (doc == null)
			return new ErrorMessage("No document in command " + name);
		byte[] content = doc.getData() == null ? null : CommandProcessor.readAll(doc.getData());
		doc.setData(null);
		String object = objectKey(doc.getAttributeValueByName(Constants.ATTRIBUTE_OBJECT_TYPE),
				doc.getAttributeValueByName(Constants.ATTRIBUTE_OBJECT_ID));
		Integer catalogId = (Integer) doc.getAttributeValueByName(Constants.ATTRIBUTE_CATALOG_ID);

		if (Constants.EC_ADD_WITH_VERSION_BY_OBJECT.equals(name) || Constants.EC_ADD_OR_UPDATE_WITHOUT_VERSION_BY_OBJECT.equals(name)) {
			if (object == null)
				return new ErrorMessage("Object of the document " + doc.getDocumentName() + " is not given");
			return add(doc, content, object, catalogId, Constants.EC_ADD_WITH_VERSION_BY_OBJECT.equals(name));
		}
		if (Constants.EC_ADD_WITH_VERSION_TO_CATALOG.equals(name))
			return add(doc, content, object, catalogId, true);
		if (Constants.EC_ADD_WITH_VERSION_TO_CATALOG_BY_ID.equals(name)) {
			if (catalogId == null)
				return new ErrorMessage("Catalog of the document " + doc.getDocumentName() + " is not given");
			return add(doc, content, null, catalogId, true);
		}
		if (Constants.EC_GET_D_METAINF_LV_BY_ID.equals(name))
			return found(CommandProcessor.getVersion(serverId(doc.getClientId()), null), doc);
		if (Constants.EC_GET_D_METAINF_LV_BY_NAME_CATALOGID.equals(name)) {
			Integer serverId = match(ids(catalogs, catalogId), doc.getDocumentName(), null, null);
			return found(serverId == null ? null : CommandProcessor.getVersion(serverId, null), doc);
		}
		if (Constants.GET_DOCUMENT_LAST_VERSION.equals(name))
			return withContent(CommandProcessor.getVersion(serverId(doc.getClientId()), null), doc);
		if (Constants.EC_GET_DOCUMENT_LAST_VERSION_BY_OBJECT.equals(name)) {
			// the active document (at its active version), else the document linked last
			Document current = (Document) active.get(object);
			List ids = ids(objects, object);
			if (current == null && !ids.isEmpty())
				current = new Document(null, null, (Integer) ids.get(ids.size() - 1), null, null, null, null);
			if (current == null)
				return new ErrorMessage("Object " + object + " has no document");
			return withContent(CommandProcessor.getVersion(current.getServerId(), current.getVersion()), doc);
		}
		if (Constants.EC_LINK_DOCUMENT_TO_CATALOG.equals(name)) {
			Integer serverId = serverId(doc.getClientId());
			Document last = CommandProcessor.getVersion(serverId, null);
			String target = objectKey(doc.getAttributeValueByName(Constants.ATTRIBUTE_OBJECT_TYPE_TO_LINK),
					doc.getAttributeValueByName(Constants.ATTRIBUTE_OBJECT_ID_TO_LINK));
			if (last == null || target == null)
				return found(null, doc);
			link(objects, target, serverId);
			String attribute = (String) doc.getAttributeValueByName("attribute");
			if (attribute != null) {
				last.setAttribute(attribute, doc.getAttributeValueByName("attributeValue"));
				last = CommandProcessor.updateVersion(serverId, null, last, null);
			}
			return id(last);
		}
		if (Constants.EC_SET_ACITVE_DOCUMENT.equals(name)) {
			Integer serverId = serverId(doc.getClientId());
			Document version = CommandProcessor.getVersion(serverId, doc.getVersion());
			if (version == null || object == null)
				return found(null, doc);
			link(objects, object, serverId);
			active.put(object, version);
			return id(version);
		}
		if (Constants.EC_REMOVE_DOCUMENT_BY_OBJECT.equals(name)) {
			List ids = new ArrayList(ids(objects, object));
			for (Iterator it = ids.iterator(); it.hasNext();)
				remove((Integer) it.next());
			return new Integer(ids.size());
		}
		if (Constants.EC_REMOVE_DOCUMENT.equals(name)) {
			Integer serverId = serverId(doc.getClientId());
			Document last = CommandProcessor.getVersion(serverId, null);
			if (last == null)
				return found(null, doc);
			remove(serverId);
			return id(last);
		}
		return new ErrorMessage("Unknown command " + name);
	}

	/**
	 * Stores the content under the object and/or the catalog: as a new version of the matching
	 * document (withVersion), over its last version (without), or as a new document.
	 */
	private static Object add(Document doc, byte[] content, String object, Integer catalogId, boolean withVersion) {
		if (content == null)
			return new ErrorMessage("Document " + doc.getDocumentName() + " has no file");
		List ids = object == null ? ids(catalogs, catalogId) : ids(objects, object);
		if (object != null && catalogId != null)
			ids.retainAll(ids(catalogs, catalogId));
		String attribute = (String) doc.getAttributeValueByName("attribute");
		Object value = doc.getAttributeValueByName("attributeValue");
		if (attribute != null)
			doc.setAttribute(attribute, value);
		Integer serverId = match(ids, doc.getDocumentName(), attribute, value);
		Document result;
		if (serverId == null)
			result = CommandProcessor.storeVersion(null, doc, content);
		else if (withVersion)
			result = CommandProcessor.storeVersion(serverId, doc, content);
		else
			result = CommandProcessor.updateVersion(serverId, null, doc, content);
		if (object != null)
			link(objects, object, result.getServerId());
		if (catalogId != null)
			link(catalogs, catalogId, result.getServerId());
		return id(result);
	}

	/**
	 * The last of these documents whose last version has this attribute value (when an attribute
	 * is given) or this name.
	 */
	private static Integer match(List ids, String documentName, String attribute, Object value) {
		for (int i = ids.size() - 1; i >= 0; i--) {
			Document last = CommandProcessor.getVersion((Integer) ids.get(i), null);
			if (last == null)
				continue;
			Object actual = attribute != null ? last.getAttributeValueByName(attribute) : last.getDocumentName();
			Object wanted = attribute != null ? value : documentName;
			if (actual != null && actual.equals(wanted))
				return last.getServerId();
		}
		return null;
	}

	/** Removes the document from the store, from every object and catalog, and as active document. */
	private static void remove(Integer serverId) {
		CommandProcessor.removeDocument(serverId);
		for (Iterator it = objects.values().iterator(); it.hasNext();)
			((List) it.next()).remove(serverId);
		for (Iterator it = catalogs.values().iterator(); it.hasNext();)
			((List) it.next()).remove(serverId);
		for (Iterator it = active.values().iterator(); it.hasNext();)
			if (serverId.equals(((Document) it.next()).getServerId()))
				it.remove();
	}

	private static void link(Map links, Object key, Integer serverId) {
		List ids = (List) links.get(key);
		if (ids == null)
			links.put(key, ids = new ArrayList());
		if (!ids.contains(serverId))
			ids.add(serverId);
	}

	private static List ids(Map links, Object key) {
		List ids = (List) links.get(key);
		return ids == null ? new ArrayList() : new ArrayList(ids);
	}

	private static String objectKey(Object objectType, Object objectId) {
		return objectType == null || objectId == null ? null : objectType + ":" + objectId;
	}

	private static Integer serverId(Integer id) {
		Integer serverId = CommandProcessor.findServerId(id);
		return serverId != null ? serverId : id;
	}

	private static Document id(Document version) {
		if (version != null && version.getClientId() == null)
			version.setClientId(version.getServerId());
		return version;
	}

	private static Object found(Document version, Document asked) {
		return version == null ? new ErrorMessage("Document " + (asked.getClientId() != null ? asked.getClientId()
				: asked.getDocumentName()) + " not found") : (Object) id(version);
	}

	private static Object withContent(Document version, Document asked) {
		if (version == null)
			return found(null, asked);
		Document result = CommandProcessor.withContent(id(version));
		return result == null ? new ErrorMessage("File of document " + version.getClientId() + " is not stored") : (Object) result;
	}
}
