package com.gartavia.july.terrabyte.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.TerrabyteClientFactory;
import com.gartavia.july.terrabyte.client.implementation.TerrabyteClientImpl;
import com.gartavia.july.terrabyte.client.test.testAddDocument;
import com.gartavia.july.terrabyte.core.Attribute;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClient;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClientException;
import com.gartavia.july.terrabyte.ext.client.TerrabyteExternalClientFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The first commit's clients against the document store stand-in, started on a free port.
 */
public class DocumentStoreClientsTest {

	private static HttpServer server;
	private static int port;
	private static TerrabyteClientFactory factory;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TerrabyteServer.start(0);
		port = server.getAddress().getPort();
		factory = TerrabyteClientFactory.getInstance();
		// the shipped settings name the fixed port; point them at this run's port
		Field f = TerrabyteClientFactory.class.getDeclaredField("port");
		f.setAccessible(true);
		f.setInt(factory, port);
		// the async client wants the configured folders to exist
		Properties p = new Properties();
		p.load(ClassLoader.getSystemResourceAsStream("terrabyte.client.properties"));
		new File(p.getProperty("repositories")).mkdirs();
		new File(p.getProperty("uploadTempDir")).mkdirs();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static Document doc(Integer id, String content, String description) {
		Map attrs = new HashMap();
		attrs.put("description", new Attribute("description", description));
		attrs.put("name", new Attribute("name", "Doc" + id));
		Document doc = new Document(new ByteArrayInputStream(content.getBytes()), null, id, "Doc" + id);
		doc.setClientAttributes(attrs);
		return doc;
	}

	private static String read(Document doc) throws Exception {
		InputStream in = doc.getData();
		return new String(CommandProcessor.readAll(in));
	}

	@Test
	public void syncClientStoresVersionsFindsUpdatesAndDeletes() throws Exception {
		TerrabyteClient client = factory.getClient();
		Document added = client.addDocument(doc(101, "first", "sync-101"));
		assertEquals("1", added.getVersion());
		client = factory.getClient("localhost", port, "OP2");
		assertEquals("2", client.updateDocument(doc(101, "second", "sync-101")).getVersion());

		Document last = client.getDocumentLastVersion(101);
		assertEquals("second", read(last));
		assertEquals("OP2", last.getOperatorId());
		// the stored attributes come back as Attributes and carry over to another document
		Map back = last.getClientAttributes();
		assertEquals(2, back.size());
		Attribute description = (Attribute) back.get("description");
		assertEquals("description", description.getName());
		assertEquals("sync-101", description.getValue());
		assertEquals("Doc101", ((Attribute) back.get("name")).getValue());
		Document copy = new Document();
		copy.setClientAttributes(back);
		assertEquals(last.getAttributes(), copy.getAttributes());
		assertTrue(new Document().getClientAttributes().isEmpty());
		// a copy of a document with no version has no version either
		assertNull(((Document) new Document().clone()).getVersion());
		assertEquals("first", read(client.getDocumentByVersion(101, "1")));
		assertEquals(2, client.getAllDocumentVersion(101).size());
		Map criteria = new HashMap();
		criteria.put("description", new Attribute("description", "sync-101"));
		Collection found = client.find(criteria);
		assertEquals(1, found.size());
		assertEquals(added.getServerId(), ((Document) found.iterator().next()).getServerId());

		assertEquals("2", client.updateDocumentLastVersion(doc(101, "third", "sync-101")).getVersion());
		assertEquals("third", read(client.getDocumentLastVersion(101)));
		assertEquals(2, client.getAllDocumentVersion(101).size());

		client.deleteDocument(101);
		try {
			client.getDocumentLastVersion(101);
			fail();
		} catch (TerrabyteClientException e) {
			assertEquals("Document 101 not found", e.getMessage());
		}
	}

	@Test
	public void asyncClientParksContentThenReadsThroughItsCache() throws Exception {
		File repo = tmp.newFolder("repo");
		File upload = tmp.newFolder("upload");
		TerrabyteClient async = factory.getAsyncClient("localhost", port, "NRI",
				new String[] { repo.getPath() }, upload.getPath());
		Document registered = async.addDocument(doc(102, "parked", "async-102"));
		assertTrue(registered.getDelayed().booleanValue());
		File parked = new File(upload, "000_Document");
		assertEquals("parked", new String(CommandProcessor.readAll(new FileInputStream(parked))));
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(upload, "000_Document.md")));
		Document ticket = (Document) in.readObject();
		in.close();
		assertEquals(registered.getServerId(), ticket.getServerId());
		try {
			async.getDocumentLastVersion(102);
			fail("the file is not uploaded yet");
		} catch (TerrabyteClientException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("not been uploaded"));
		}

		// what an upload manager does with a parked file and its ticket
		ticket.setData(new FileInputStream(parked));
		assertFalse(factory.getClient().addDocument(ticket).getDelayed().booleanValue());

		Document got = async.getDocumentLastVersion(102);
		assertEquals("parked", read(got));
		// cached under the last three folders of the server-side path
		String[] path = got.getFilePath().split("/");
		File cached = new File(repo, path[path.length - 4] + File.separator + path[path.length - 3]
				+ File.separator + path[path.length - 2] + File.separator + path[path.length - 1]);
		assertTrue(cached.getPath(), cached.isFile());
		FileOutputStream out = new FileOutputStream(cached);
		out.write("local copy".getBytes());
		out.close();
		assertEquals("local copy", read(async.getDocumentLastVersion(102)));
		assertEquals("local copy", read(async.getDocumentByVersion(102, "1")));
	}

	@Test
	public void asyncAddRollsBackWhenTheTicketCannotBeWritten() throws Exception {
		File upload = tmp.newFolder("upload");
		new File(upload, "000_Document.md").mkdir();
		TerrabyteClient async = factory.getAsyncClient("localhost", port, "NRI",
				new String[] { tmp.newFolder("repo").getPath() }, upload.getPath());
		try {
			async.addDocument(doc(103, "lost", "async-103"));
			fail();
		} catch (TerrabyteClientException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Document wasn't added"));
		}
		assertEquals(0, upload.list().length);
		try {
			factory.getClient().getAllDocumentVersion(103);
			fail("the registered document stays");
		} catch (TerrabyteClientException e) {
			assertEquals("Document 103 not found", e.getMessage());
		}
	}

	@Test
	public void localClientRunsCommandsInThisJvm() throws Exception {
		TerrabyteClient local = factory.getLocalClient("LOCAL");
		local.addDocument(doc(104, "one", "local-104"));
		local.updateDocument(doc(104, "two", "local-104"));
		assertEquals("one", read(local.getDocumentByVersion(104, "1")));
		assertEquals("two", read(local.getDocumentLastVersion(104)));
		try {
			local.getDocumentByVersion(104, "3");
			fail();
		} catch (TerrabyteClientException e) {
			assertEquals("Document 104 version 3 not found", e.getMessage());
		}
	}

	@Test
	public void testAddDocumentProgramStoresItsDocuments() throws Exception {
		File input = new File("D:\\Distr\\Java\\Libs\\commons-httpclient-2.0.2.zip");
		FileOutputStream out = new FileOutputStream(input);
		out.write("archive".getBytes());
		out.close();
		File[] parked = new File("target/terrabyte/upload").listFiles();
		for (int i = 0; i < parked.length; i++)
			parked[i].delete();
		try {
			testAddDocument.main(new String[0]);
		} finally {
			input.delete();
		}
		Map criteria = new HashMap();
		criteria.put("description", new Attribute("description", "description1!"));
		assertEquals(10, factory.getClient().find(criteria).size());
		assertEquals(10, factory.getClient().getAllDocumentVersion(2).size());
		parked = new File("target/terrabyte/upload").listFiles();
		int tickets = 0;
		for (int i = 0; i < parked.length; i++) {
			if (parked[i].getName().endsWith(".md"))
				tickets++;
			parked[i].delete();
		}
		assertEquals(20, tickets);
	}

	@Test(timeout = 30000)
	public void syncClientsTryThreeTimesOnANon200Answer() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		HttpServer failing = answering(500, new byte[0], hits);
		int failingPort = failing.getAddress().getPort();
		TerrabyteClient[] clients = { factory.getClient("localhost", failingPort, "NRI"), new TerrabyteClientImpl("localhost", failingPort, "NRI") };
		try {
			for (int i = 0; i < clients.length; i++) {
				hits.set(0);
				try {
					clients[i].getDocumentLastVersion(1);
					fail();
				} catch (TerrabyteClientException e) {
					assertTrue(e.getMessage(), e.getMessage().contains("[500]"));
				}
				assertEquals(3, hits.get());
			}
		} finally {
			failing.stop(0);
		}
	}

	/** Serializable, but no class of a server answer. */
	static class NotAnAnswer implements Serializable {
	}

	@Test
	public void clientsReadOnlyTheClassesOfAnAnswer() throws Exception {
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(answer);
		out.writeObject(new NotAnAnswer());
		out.close();
		HttpServer odd = answering(200, answer.toByteArray(), new AtomicInteger());
		int oddPort = odd.getAddress().getPort();
		TerrabyteClient[] clients = { new TerrabyteClientImpl("localhost", oddPort, "NRI"), factory.getClient("localhost", oddPort, "NRI"),
				factory.getAsyncClient("localhost", oddPort, "NRI", new String[] { tmp.newFolder("repo").getPath() }, tmp.newFolder("upload").getPath()) };
		try {
			for (int i = 0; i < clients.length; i++) {
				try {
					clients[i].getAllDocumentVersion(1);
					fail();
				} catch (TerrabyteClientException e) {
					assertTrue(e.getMessage(), e.getMessage().contains(NotAnAnswer.class.getName()));
				}
			}
			TerrabyteExternalClient external = TerrabyteExternalClientFactory.getClient("localhost", oddPort, "TEST1");
			assertEquals(NotAnAnswer.class.getName() + "; not a class of a server answer", assertThrows(TerrabyteExternalClientException.class,
					() -> external.getDocumentLastVersion(new Integer(1), "vad")).getMessage());
		} finally {
			odd.stop(0);
		}
	}

	@Test
	public void asyncClientsWithOtherRepositoryCountsCacheWhatTheyGet() throws Exception {
		// a file named like the first folder of the cache path: no copy fits into this repository
		File blocked = tmp.newFolder("blocked");
		new File(blocked, "store").createNewFile();
		factory.getClient().addDocument(doc(105, "shared", "async-105"));
		TerrabyteClient two = factory.getAsyncClient("localhost", port, "NRI",
				new String[] { blocked.getPath(), tmp.newFolder("repo").getPath() }, tmp.newFolder("upload").getPath());
		assertEquals("shared", read(two.getDocumentLastVersion(105)));
		TerrabyteClient one = factory.getAsyncClient("localhost", port, "NRI",
				new String[] { tmp.newFolder("single").getPath() }, tmp.newFolder("upload1").getPath());
		assertEquals("shared", read(one.getDocumentLastVersion(105)));
	}

	private static HttpServer answering(int status, byte[] body, AtomicInteger hits) throws Exception {
		HttpServer answering = HttpServer.create(new InetSocketAddress(0), 0);
		answering.createContext("/", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		answering.start();
		return answering;
	}
}
