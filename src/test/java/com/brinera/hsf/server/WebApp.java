/*
 * Runs the web app from src/main/webapp under /StrategicPlanning in one embedded Jetty server,
 * started on first use and shared by every test in the JVM. It posts bodies to the app's servlets
 * over HTTP, and a regex helper pulls an element's text out of a reply.
 */
package com.brinera.hsf.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app as web.xml joins it, in Jetty on a free local port, and posts to its servlets.
 */
final class WebApp {

	private static Server server;

	/**
	 * Synchronized so that only one server starts; Server(0) asks for any free port, which is then
	 * read back from the first connector.
	 */
	static synchronized int port() throws Exception {
		if (server == null) {
			server = new Server(0);
			WebAppContext context = new WebAppContext("src/main/webapp", "/StrategicPlanning");
			// Parent-first class loading lets the web app use the classes on the test class path.
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
		}
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	static String post(String servlet, String body) throws Exception {
		return post(servlet, body.getBytes(StandardCharsets.UTF_8), Map.of("Content-Type", "text/xml; charset=UTF-8"), StandardCharsets.UTF_8);
	}

	static String post(String servlet, byte[] body, Map<String, String> headers, Charset replyCharset) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port() + "/StrategicPlanning/" + servlet)
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// HttpURLConnection throws an IOException here when the reply has an HTTP error status, so
		// such replies fail the calling test.
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(reply);
		}
		return new String(reply.toByteArray(), replyCharset);
	}

	/** The text of the element of the reply; null when it has none. */
	static String value(String reply, String element) {
		// Takes only the first match, allows attributes, and matches across lines through DOTALL:
		// value("<r a='1'>x</r>", "r") gives x, and an empty element gives an empty string.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + element + "( [^>]*)?>(.*?)</" + element + ">", java.util.regex.Pattern.DOTALL).matcher(reply);
		return m.find() ? m.group(2) : null;
	}
}
