/*
 * Stand-in for the native HSF calculation engine behind libHSFGatewayJNI. The JNI shim in
 * stubs/src/main/c hands every native call here as (native name, request). The engine keeps its
 * state in memory, seeded from hsf-engine.xml (on the class path, or the file named by the system
 * property hsf.engine.data), and answers in the shapes the gateways parse: GatewayOutput replies,
 * and administrator_response replies with a status property for ProcessRequest.
 */
package hsfengine;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.excp.HSFException;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class HSFEngine {

	static final String DATE_FORMAT = "dd/MM/yyyy hh:mm:ss a";
	static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/** A user's session: what it has open. */
	static final class Session {
		final String id;
		final Element user;
		final Date created = new Date();
		Date lastAccessed = created;
		final Set<String> servers = new LinkedHashSet<String>();
		final Set<String> databases = new LinkedHashSet<String>();
		final Set<String> entities = new LinkedHashSet<String>();
		String server = "";
		String database = "";
		String cube = "";
		String entity = "";

		Session(String id, Element user) {
			this.id = id;
			this.user = user;
		}
	}

	/** A consolidation, ECM/ACM run or other server task. */
	static final class Transaction {
		final String id;
		final String user;
		final String type;
		final String database;
		final String entity;
		final Date created = new Date();
		String state = "Pending";
		final StringBuilder log = new StringBuilder();
		Runnable work;

		Transaction(String id, String user, String type, String database, String entity) {
			this.id = id;
			this.user = user;
			this.type = type;
			this.database = database;
			this.entity = entity;
		}

		/** Does the pending work; the engine stand-in runs it when its status is asked or it is rerun. */
		void run() {
			if (work != null && state.equals("Pending")) {
				state = "Processing";
				work.run();
			}
		}
	}

	private static Document data;
	private static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private static final Map<String, Transaction> transactions = new LinkedHashMap<String, Transaction>();
	private static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	private static int serial;

	private HSFEngine() {
	}

	/**
	 * Entry point of the JNI shim.
	 */
	public static synchronized String call(String name, String request) throws HSFException {
		if (data == null) {
			data = loadData();
		}
		if ("ProcessRequest".equals(name)) {
			return AdminRequests.process(request);
		}
		String reply = gateway(name, parse(request).getDocumentElement());
		return reply.startsWith("<GatewayOutput") ? DECLARATION + reply : reply;
	}

	private static String gateway(String name, Element root) throws HSFException {
		if ("LoadEPMRegistryValues".equals(name)) {
			return "<GatewayOutput/>";
		}
		if ("ExecuteECM".equals(name) || "ExecuteACM".equals(name)) {
			return GatewayRequests.execute(name, root);
		}
		if ("SmartViewXml".equals(name)) {
			return SmartViewRequests.handle(session(text(root, "sID")), root);
		}
		if ("CreateSession".equals(name)) {
			return createSession(root.getAttribute("SessionID"), first(root, "User"));
		}
		return GatewayRequests.handle(name, session(root.getAttribute("SessionID")), root);
	}

	// ---- sessions ----

	private static String createSession(String id, Element login) throws HSFException {
		String name = login.getAttribute("Name");
		String token = login.getAttribute("Token");
		Element user = null;
		for (Element candidate : children(data.getDocumentElement(), "user")) {
			boolean byPassword = candidate.getAttribute("name").equalsIgnoreCase(name)
					&& candidate.getAttribute("password").equals(login.getAttribute("Password"));
			boolean byToken = token.length() > 0 && token.equals(candidate.getAttribute("token"));
			if (byPassword || byToken) {
				user = candidate;
			}
		}
		if (user == null) {
			throw new HSFException("Invalid user name or password for " + name);
		}
		Session session = new Session(id, user);
		sessions.put(id, session);
		event(session, 11, "", "", true);
		return "<GatewayOutput><Session ID=\"" + esc(id) + "\" User=\"" + esc(user.getAttribute("name")) + "\"/></GatewayOutput>";
	}

	static Session session(String id) throws HSFException {
		Session session = sessions.get(id);
		if (session == null) {
			throw new HSFException("Invalid session: " + id);
		}
		session.lastAccessed = new Date();
		return session;
	}

	static void closeSession(Session session) {
		for (String key : session.entities) {
			String[] path = key.split("/", 3);
			Element entity = find(find(find(data.getDocumentElement(), "server", path[0]), "database", path[1]), "entity", path[2]);
			if (entity != null && userName(session).equals(entity.getAttribute("locked_by"))) {
				entity.removeAttribute("locked_by");
			}
		}
		sessions.remove(session.id);
	}

	static Map<String, Session> sessions() {
		return sessions;
	}

	static String userName(Session session) {
		return session.user.getAttribute("name");
	}

	// ---- the data ----

	static Element root() {
		return data.getDocumentElement();
	}

	static Element server(String name) throws HSFException {
		Element server = find(root(), "server", name);
		if (server == null) {
			throw new HSFException("Unknown server " + name);
		}
		return server;
	}

	static Element database(Element server, String name) throws HSFException {
		Element database = find(server, "database", name);
		if (database == null) {
			throw new HSFException("Unknown database " + name + " on server " + server.getAttribute("name"));
		}
		return database;
	}

	static Element entity(Element database, String name) throws HSFException {
		Element entity = find(database, "entity", name);
		if (entity == null) {
			throw new HSFException("Unknown entity " + name + " in database " + database.getAttribute("name"));
		}
		return entity;
	}

	/** Why another user's check-out refuses a change to the entity, or null when none does. */
	static String lockedByOther(Session session, Element entity) {
		String lockedBy = entity.getAttribute("locked_by");
		return lockedBy.isEmpty() || lockedBy.equals(userName(session)) ? null
				: "Entity " + entity.getAttribute("name") + " is checked out by " + lockedBy;
	}

	/** Refuses a change to an entity that another user has checked out. */
	static void checkNotLockedByOther(Session session, Element entity) throws HSFException {
		String refusal = lockedByOther(session, entity);
		if (refusal != null) {
			throw new HSFException(refusal);
		}
	}

	/** The account with the given number or name. */
	static Element account(Element database, String key) {
		for (Element account : children(database, "account")) {
			if (account.getAttribute("number").equals(key) || account.getAttribute("name").equalsIgnoreCase(key)) {
				return account;
			}
		}
		return null;
	}

	static Element cell(Element entity, String account, String scenario, String time, String measure, boolean create) {
		for (Element cell : children(entity, "cell")) {
			if (cell.getAttribute("account").equals(account) && cell.getAttribute("scenario").equals(scenario)
					&& cell.getAttribute("time").equals(time) && cell.getAttribute("measure").equals(measure)) {
				return cell;
			}
		}
		if (!create) {
			return null;
		}
		Element cell = entity.getOwnerDocument().createElement("cell");
		cell.setAttribute("account", account);
		cell.setAttribute("scenario", scenario);
		cell.setAttribute("time", time);
		cell.setAttribute("measure", measure);
		cell.setAttribute("value", "0");
		entity.appendChild(cell);
		return cell;
	}

	// ---- transactions and events ----

	static Transaction transaction(Session session, String type, String database, String entity) {
		String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + (++serial);
		Transaction transaction = new Transaction(id, userName(session), type, database, entity);
		transactions.put(id, transaction);
		return transaction;
	}

	static Map<String, Transaction> transactions() {
		return transactions;
	}

	static Transaction transaction(String id) throws HSFException {
		Transaction transaction = transactions.get(id);
		if (transaction == null) {
			throw new HSFException("Unknown transaction " + id);
		}
		return transaction;
	}

	static void event(Session session, int type, String database, String entity, boolean success) {
		Map<String, String> event = new LinkedHashMap<String, String>();
		event.put("timestamp", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		event.put("user_name", userName(session));
		event.put("type", String.valueOf(type));
		event.put("server_name", session.server);
		event.put("database_name", database);
		event.put("entity_name", entity);
		event.put("status", String.valueOf(success));
		events.add(event);
	}

	static List<Map<String, String>> events() {
		return events;
	}

	// ---- XML helpers ----

	private static Document loadData() throws HSFException {
		try {
			String file = System.getProperty("hsf.engine.data");
			if (file != null) {
				return parse(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
			}
			try (InputStream in = HSFEngine.class.getResourceAsStream("/hsf-engine.xml")) {
				return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		catch (java.io.IOException e) {
			throw new HSFException("Unable to read the engine data: " + e);
		}
	}

	static Document parse(String xml) throws HSFException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e) {
			throw new HSFException("Malformed request: " + e.getMessage());
		}
	}

	static Document newDocument(String rootName) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(document.createElement(rootName));
			return document;
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String toString(Document document) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Direct children of the parent with the given tag. */
	static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && tag.equals(node.getNodeName())) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/** The direct child with the given tag and name attribute, or null. */
	static Element find(Element parent, String tag, String name) {
		if (parent == null) {
			return null;
		}
		for (Element child : children(parent, tag)) {
			if (child.getAttribute("name").equalsIgnoreCase(name)) {
				return child;
			}
		}
		return null;
	}

	/** The first element with the given tag at any depth, or null. */
	static Element first(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	static String text(Element parent, String tag) {
		Element element = first(parent, tag);
		return element == null ? "" : element.getTextContent().trim();
	}

	static String esc(String text) {
		return HSFUtils.escapeForXML(String.valueOf(text));
	}
}
