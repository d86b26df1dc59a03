package com.gartavia.july.terrabyte.ext.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.server.TerrabyteServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * The external client's methods, called as TerrabyteExternalClient declares them, against the
 * document store stand-in on a free port.
 */
public class ExternalClientTest {

	private static HttpServer server;
	private static TerrabyteExternalClient client;

	@BeforeClass
	public static void start() throws Exception {
		server = TerrabyteServer.start(0);
		client = TerrabyteExternalClientFactory.getClient("localhost", server.getAddress().getPort(), "TEST1");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void documentsOfAnObjectAreAddedLinkedActivatedAndRemoved() throws Exception {
		Document first = client.addObjectDocument(stream("v1"), "permit.txt", new Integer(71001), "permit", "text/plain", new Integer(77), "vad");
		assertEquals("text/plain", first.getAttributeValueByName("mime_type"));
		assertEquals(new Integer(77), first.getAttributeValueByName("contragentId"));
		assertEquals("vad", first.getAttributeValueByName("user"));
		Integer id = first.getClientId();

		Document second = client.addObjectDocument(document("permit.txt", "v2"), new Integer(71001), "permit", "vad");
		assertEquals(id, second.getClientId());
		assertEquals("2", client.getMetaInfDocumentLastVersion(id, "vad").getVersion());
		assertEquals("v2", text(client.getDocumentLastVersion(id, "vad")));
		assertEquals("v2", text(client.getDocumentLastVersionByObject(new Integer(71001), "permit", "vad")));

		Document linked = client.linkDocumentByObject(id, "vad", new Integer(72002), "bs", "role", "main");
		assertEquals("main", linked.getAttributeValueByName("role"));
		assertEquals("v2", text(client.getDocumentLastVersionByObject(new Integer(72002), "bs", "vad")));

		client.setActiveDocument(id, "vad", new Integer(71001), new Integer(1), "permit");
		assertEquals("v1", text(client.getDocumentLastVersionByObject(new Integer(71001), "permit", "vad")));

		client.removeDocumentByObject(new Integer(71001), "permit", "vad");
		assertRefused("Document " + id + " not found", () -> client.getDocumentLastVersion(id, "vad"));
		assertRefused("Object bs:72002 has no document", () -> client.getDocumentLastVersionByObject(new Integer(72002), "bs", "vad"));
	}

	@Test
	public void catalogDocumentsGetVersionsOrAreSavedOneTime() throws Exception {
		Integer id = client.addDocumentToCatalog(document("grant.txt", "c1"), new Integer(501), "PC", "permitcontainer", "NRI").getClientId();
		assertEquals(id, client.getMetaInfDocumentLastVersionByNameAndCatalogId("grant.txt", new Integer(501), "NRI").getClientId());
		assertEquals(id, client.addDocumentToCatalog(document("grant.txt", "c2"), new Integer(501), "NRI").getClientId());
		assertEquals("2", client.getMetaInfDocumentLastVersionByNameAndCatalogId("grant.txt", new Integer(501), "NRI").getVersion());

		Integer scan = client.addDocumentToCatalogByObject(document("scan.pdf", "d1"), new Integer(502), "permit", new Integer(71003), "kind", "scan", "NRI").getClientId();
		Document again = client.addOrUpdateDocumentToCatalogByObject(document("scan2.pdf", "d2"), new Integer(502), "permit", new Integer(71003), "kind", "scan", "NRI");
		assertEquals(scan, again.getClientId());
		assertEquals("1", again.getVersion());
		assertEquals("d2", text(client.getDocumentLastVersion(scan, "NRI")));

		Integer once = client.addOrUpdateObjectDocument(document("act.txt", "e1"), new Integer(71004), "permit", "NRI").getClientId();
		assertEquals("1", client.addOrUpdateObjectDocument(document("act.txt", "e2"), new Integer(71004), "permit", "NRI").getVersion());
		assertEquals("e2", text(client.getDocumentLastVersion(once, "NRI")));

		client.removeDocument(once, "permit", "NRI");
		assertRefused("Document " + once + " not found", () -> client.getMetaInfDocumentLastVersion(once, "NRI"));
		assertEquals("d2", text(client.getDocumentLastVersionByObject(new Integer(71003), "permit", "NRI")));
	}

	@Test
	public void mendedMethodsCheckTheArgumentsTheirNamesSay() {
		Integer one = new Integer(1);
		assertRefused("User was't define", () -> client.addObjectDocument(stream("x"), "a", one, "permit", "text/plain", null, null));
		assertRefused("Object type was't define", () -> client.addDocumentToCatalog(document("a", "x"), one, "PC", null, "NRI"));
		assertRefused("Object id was't define", () -> client.addDocumentToCatalogByObject(document("a", "x"), one, "permit", null, "k", "v", "NRI"));
		Document untyped = document("a", "x");
		untyped.getAttributes().remove("nri_type");
		assertRefused("Document type or alias was't define", () -> client.addOrUpdateDocumentToCatalogByObject(untyped, one, "permit", one, "k", "v", "NRI"));
		assertRefused("Document was't define", () -> client.addOrUpdateObjectDocument(null, one, "permit", "NRI"));
		assertRefused("Document Id was't define", () -> client.linkDocumentByObject(null, "NRI", one, "bs", null, null));
		assertRefused("Object type to link was't define", () -> client.linkDocumentByObject(one, "NRI", one, null, null, null));
		assertRefused("Version was't define", () -> client.setActiveDocument(one, "NRI", one, null, "permit"));
	}

	static void assertRefused(String message, ThrowingRunnable call) {
		assertEquals(message, assertThrows(TerrabyteExternalClientException.class, call).getMessage());
	}

	static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	static Document document(String name, String text) {
		Document doc = new Document(stream(text), null, null, name);
		doc.setAttribute("mime_type", "text/plain");
		doc.setAttribute("nri_type", new Integer(1));
		return doc;
	}

	static String text(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = doc.getData();
		for (int c; (c = in.read()) != -1;)
			out.write(c);
		in.close();
		return out.toString();
	}
}
