package com.gartavia.july.terrabyte.server;

import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.fileupload.ParameterParser;

/**
 * Stands in for the document server's web front: POST /terrabyte/server.do (CommandProcessor) and
 * POST /terrabyte/file/externalClientHandler (ExternalCommandProcessor). The request is multipart:
 * part "data" = serialized RemoteCommand, part "file" = the content. The answer is the serialized
 * result, then, for a Document that is not lite, its raw bytes.
 *
 * Start: java ... com.gartavia.july.terrabyte.server.TerrabyteServer [port] (default 8090).
 */
public class TerrabyteServer {

	public static final int DEFAULT_PORT = 8090;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		HttpServer server = start(port);
		System.out.println("Document store stand-in listening on port " + server.getAddress().getPort());
	}

	/**
	 * Starts the front on this port (0 = any free port).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/terrabyte/server.do", new Front(false));
		server.createContext("/terrabyte/file/externalClientHandler", new Front(true));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	static class Front implements HttpHandler {
		private boolean external;

		Front(boolean external) {
			this.external = external;
		}

		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!"POST".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(405, -1);
					return;
				}
				Map parts;
				RemoteCommand command;
				try {
					parts = readParts(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
					command = (RemoteCommand) new ObjectInputStream(new ByteArrayInputStream((byte[]) parts.get("data"))).readObject();
				} catch (Exception e) {
					System.out.println("[TerrabyteServer] Bad request: " + e);
					exchange.sendResponseHeaders(400, -1);
					return;
				}
				byte[] file = (byte[]) parts.get("file");
				if (file != null && command.getDoc() != null)
					command.getDoc().setData(new ByteArrayInputStream(file));
				Object result;
				try {
					result = external ? ExternalCommandProcessor.executeCommand(command) : CommandProcessor.executeCommand(command);
				} catch (Exception e) {
					e.printStackTrace(System.out);
					result = new ErrorMessage("Error while executing command [" + command.getName() + "]: " + e);
				}
				System.out.println("[TerrabyteServer] " + command.getName() + " -> " + describe(result));
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				writeAnswer(result, answer);
				exchange.sendResponseHeaders(200, answer.size());
				OutputStream out = exchange.getResponseBody();
				answer.writeTo(out);
				out.close();
			} finally {
				exchange.close();
			}
		}
	}

	private static String describe(Object result) {
		if (result instanceof ErrorMessage)
			return "ErrorMessage: " + ((ErrorMessage) result).getMessage();
		if (result instanceof Document) {
			Document doc = (Document) result;
			return "Document serverId=" + doc.getServerId() + " clientId=" + doc.getClientId() + " version="
					+ doc.getVersion() + " delayed=" + doc.getDelayed() + " lite=" + doc.isLite();
		}
		return result instanceof Collection ? ((Collection) result).size() + " document(s)" : String.valueOf(result);
	}

	/**
	 * Parts of a multipart/form-data body by name (part name -> byte[]).
	 */
	static Map readParts(String contentType, InputStream body) throws IOException {
		ParameterParser parser = new ParameterParser();
		parser.setLowerCaseNames(true);
		String boundary = (String) parser.parse(contentType, new char[] { ';', ',' }).get("boundary");
		if (boundary == null)
			throw new IOException("No multipart boundary in " + contentType);
		MultipartStream stream = new MultipartStream(body, boundary.getBytes("ISO-8859-1"), 8192, null);
		Map parts = new HashMap();
		boolean next = stream.skipPreamble();
		while (next) {
			String name = null;
			String[] headers = stream.readHeaders().split("\r\n");
			for (int i = 0; i < headers.length; i++) {
				if (headers[i].toLowerCase().startsWith("content-disposition:"))
					name = (String) parser.parse(headers[i].substring(headers[i].indexOf(':') + 1), ';').get("name");
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			stream.readBodyData(data);
			if (name != null)
				parts.put(name, data.toByteArray());
			next = stream.readBoundary();
		}
		return parts;
	}

	/**
	 * The serialized result, then the raw bytes of a Document that is not lite (its data stream
	 * does not serialize, so it travels after the object).
	 */
	static void writeAnswer(Object result, OutputStream out) throws IOException {
		InputStream data = null;
		if (result instanceof Document) {
			Document doc = (Document) result;
			if (!doc.isLite())
				data = doc.getData();
			doc.setData(null);
		}
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(result);
		oos.flush();
		if (data != null)
			out.write(CommandProcessor.readAll(data));
		out.flush();
	}
}
