/*
 * Stand-in for the native HSF calculation engine: the GatewayInput calls (every native but
 * ProcessRequest), answered with GatewayOutput replies computed from the engine's state.
 * A refused call throws HSFException, which the JNI shim passes on to the Java caller.
 */
package hsfengine;

import static hsfengine.HSFEngine.children;
import static hsfengine.HSFEngine.esc;
import static hsfengine.HSFEngine.first;
import static hsfengine.HSFEngine.text;

import com.brinera.hsf.excp.HSFException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

final class GatewayRequests {

	private GatewayRequests() {
	}

	/** The server, database and entity a GatewayInput names; an empty name is the session's current one. */
	static final class Target {
		final HSFEngine.Session session;
		final Element root;

		Target(HSFEngine.Session session, Element root) {
			this.session = session;
			this.root = root;
		}

		String serverName() {
			String name = attribute("Server", "Name");
			if (name.isEmpty()) {
				name = session.server;
			}
			if (name.isEmpty()) {
				name = HSFEngine.children(HSFEngine.root(), "server").get(0).getAttribute("name");
			}
			return name;
		}

		Element server() throws HSFException {
			return HSFEngine.server(serverName());
		}

		String databaseName() throws HSFException {
			String name = attribute("Database", "Name");
			if (name.isEmpty()) {
				name = session.database;
			}
			if (name.isEmpty()) {
				throw new HSFException("No database opened.");
			}
			return name;
		}

		Element database() throws HSFException {
			return HSFEngine.database(server(), databaseName());
		}

		Element entity() throws HSFException {
			return HSFEngine.entity(database(), entityName());
		}

		String entityName() {
			String name = attribute("Entity", "Name");
			return name.isEmpty() ? session.entity : name;
		}

		String entityKey(Element entity) throws HSFException {
			return server().getAttribute("name") + "/" + database().getAttribute("name") + "/" + entity.getAttribute("name");
		}

		String attribute(String tag, String name) {
			Element element = first(root, tag);
			return element == null ? "" : element.getAttribute(name);
		}
	}

	static String handle(String name, HSFEngine.Session session, Element root) throws HSFException {
		Target t = new Target(session, root);
		switch (name) {
		case "CloseSession":
			HSFEngine.closeSession(session);
			return "<GatewayOutput/>";
		case "GetSessionInfo":
			return "<GatewayOutput><Session ID=\"" + esc(session.id) + "\" User=\"" + esc(HSFEngine.userName(session))
					+ "\" Token=\"" + esc(session.user.getAttribute("token")) + "\" DefaultServer=\"" + esc(t.serverName())
					+ "\" DefaultDatabase=\"" + esc(session.database) + "\" DefaultCube=\"" + esc(session.cube)
					+ "\" DefaultEntity=\"" + esc(session.entity) + "\"/></GatewayOutput>";
		case "EnumServers":
			return list("Servers", "Server", names(HSFEngine.root(), "server"));
		case "OpenServer":
			session.server = t.server().getAttribute("name");
			session.servers.add(session.server);
			return "<GatewayOutput><Server Name=\"" + esc(session.server) + "\" Status=\"Open\"/></GatewayOutput>";
		case "CloseServer": {
			String server = t.server().getAttribute("name");
			if (!session.servers.remove(server)) {
				throw new HSFException("Server " + server + " is not open.");
			}
			if (server.equals(session.server)) {
				session.server = "";
				session.database = "";
			}
			return "<GatewayOutput><Server Name=\"" + esc(server) + "\" Status=\"Closed\"/></GatewayOutput>";
		}
		case "EnumDatabases":
			return list("Databases", "Database", names(t.server(), "database"));
		case "OpenDatabase": {
			Element database = t.database();
			session.server = t.server().getAttribute("name");
			session.servers.add(session.server);
			session.database = database.getAttribute("name");
			session.databases.add(session.server + "/" + session.database);
			return "<GatewayOutput><Database Name=\"" + esc(session.database) + "\" Status=\"Open\"/></GatewayOutput>";
		}
		case "CloseDatabase": {
			Element database = t.database();
			String key = t.server().getAttribute("name") + "/" + database.getAttribute("name");
			if (!session.databases.remove(key)) {
				throw new HSFException("Database " + database.getAttribute("name") + " is not open.");
			}
			if (database.getAttribute("name").equals(session.database)) {
				session.database = "";
			}
			return "<GatewayOutput><Database Name=\"" + esc(database.getAttribute("name")) + "\" Status=\"Closed\"/></GatewayOutput>";
		}
		case "EnumCubes":
			return list("Cubes", "Cube", names(t.database(), "cube"));
		case "OpenCube": {
			String cube = t.attribute("Cube", "Name");
			if (HSFEngine.find(t.database(), "cube", cube) == null) {
				throw new HSFException("Unknown cube " + cube);
			}
			session.cube = cube;
			return "<GatewayOutput><Cube Name=\"" + esc(cube) + "\" Status=\"Open\"/></GatewayOutput>";
		}
		case "EnumEntities":
		{
			Element action = first(root, "EnumEntities");
			return list("Entities", "Entity", entities(t.database(), action.getAttribute("Parent"), action.getAttribute("Action")));
		}
		case "EnumOpenedEntities": {
			List<String> open = new ArrayList<String>();
			String prefix = t.server().getAttribute("name") + "/" + t.databaseName() + "/";
			for (String key : session.entities) {
				if (key.startsWith(prefix)) {
					open.add(key.substring(prefix.length()));
				}
			}
			return list("Entities", "Entity", open);
		}
		case "OpenEntity":
			return openEntity(t, t.entity(), Boolean.parseBoolean(first(root, "OpenEntity").getAttribute("CheckOut")));
		case "CloseEntity": {
			Element close = first(root, "CloseEntity");
			return closeEntity(t, t.entity(), Boolean.parseBoolean(close.getAttribute("CheckIn"))
					|| Boolean.parseBoolean(close.getAttribute("ReleaseLock")));
		}
		case "CloseAllEntities": {
			Element close = first(root, "CloseAllEntities");
			boolean release = Boolean.parseBoolean(close.getAttribute("CheckIn")) || Boolean.parseBoolean(close.getAttribute("ReleaseLock"));
			String prefix = t.server().getAttribute("name") + "/" + t.databaseName() + "/";
			for (String key : new ArrayList<String>(session.entities)) {
				if (key.startsWith(prefix)) {
					closeEntity(t, HSFEngine.entity(t.database(), key.substring(prefix.length())), release);
				}
			}
			return "<GatewayOutput/>";
		}
		case "EnumAccounts": {
			t.entity();
			StringBuilder out = new StringBuilder("<GatewayOutput><Accounts>");
			for (Element account : children(t.database(), "account")) {
				out.append("<Account Name=\"").append(esc(account.getAttribute("name"))).append("\" Number=\"")
						.append(esc(account.getAttribute("number"))).append("\" IsInput=\"")
						.append(esc(account.getAttribute("input"))).append("\"/>");
			}
			return out.append("</Accounts></GatewayOutput>").toString();
		}
		case "EnumScenarios":
			t.entity();
			return list("Scenarios", "Scenario", names(t.database(), "scenario"));
		case "EnumTimePeriods":
			t.entity();
			return list("TimePeriods", "TimePeriod", names(t.database(), "time"));
		case "EnumMeasures":
			t.entity();
			return list("Measures", "Measure", names(t.database(), "measure"));
		case "EnumCustomDimensions":
			t.entity();
			return list("Dimensions", "Dimension", names(t.database(), "dimension"));
		case "EnumCustomMembers": {
			t.entity();
			String dimension = t.attribute("Dimension", "Name");
			Element element = HSFEngine.find(t.database(), "dimension", dimension);
			if (element == null) {
				throw new HSFException("Unknown dimension " + dimension);
			}
			return list("Members", "Member", names(element, "member"));
		}
		case "ListReports":
			t.entity();
			return list("Reports", "Report", names(t.database(), "report"));
		case "EnumReports":
			return documents(t.database(), t.attribute("Folder", "Name"));
		case "EnumBatches":
			return list("Batches", "Batch", names(t.database(), "batch"));
		case "RunBatch": {
			Element request = first(root, "RunBatch");
			Element batch = HSFEngine.find(t.database(), "batch", request.getAttribute("Name"));
			if (batch == null) {
				throw new HSFException("Unknown batch " + request.getAttribute("Name"));
			}
			HSFEngine.Transaction transaction = HSFEngine.transaction(session, "Run Batch Import/Export", t.databaseName(), "");
			batch.setAttribute("last_run", new SimpleDateFormat(HSFEngine.DATE_FORMAT).format(new Date()));
			transaction.log.append("Ran ").append(batch.getAttribute("port_dir")).append(" batch ").append(batch.getAttribute("name"))
					.append(" (").append(request.getAttribute("Mode")).append(")\n");
			transaction.state = "Complete";
			HSFEngine.event(session, 31, t.databaseName(), "", true);
			return "<GatewayOutput><Batch Name=\"" + esc(batch.getAttribute("name")) + "\" TransactionID=\"" + esc(transaction.id)
					+ "\"/></GatewayOutput>";
		}
		case "EnumConsolidations":
			return list("Consolidations", "Consolidation", names(t.database(), "consolidation"));
		case "GetEntityLockInfo": {
			Element entity = t.entity();
			return "<GatewayOutput><Entity Name=\"" + esc(entity.getAttribute("name")) + "\"><LockInfo LockedBy=\""
					+ esc(entity.getAttribute("locked_by")) + "\"/></Entity></GatewayOutput>";
		}
		case "GetEntityDataCells":
			return dataCells(t, t.entity(), false);
		case "SetEntityDataCells":
			return dataCells(t, t.entity(), true);
		case "RunConsolidation":
			return runConsolidation(t, first(root, "RunConsolidation"));
		case "GetConsolidationStatus": {
			HSFEngine.Transaction transaction = HSFEngine.transaction(first(root, "GetConsolidationStatus").getAttribute("TransactionID"));
			transaction.run();
			return "<GatewayOutput><Transaction TransactionID=\"" + esc(transaction.id) + "\" Status=\"" + esc(transaction.state)
					+ "\"/></GatewayOutput>";
		}
		case "GetFormSlice":
		case "GetFormSliceReport":
			return formSlice(t, name.equals("GetFormSliceReport"));
		default:
			throw new HSFException(name + " is not supported by the HSF engine.");
		}
	}

	/** ExecuteECM / ExecuteACM: runs the named ECM or ACM as a transaction. */
	static String execute(String name, Element root) throws HSFException {
		HSFEngine.Session session = HSFEngine.session(text(root, "SessionID"));
		Element server = HSFEngine.server(text(root, "Server"));
		Element database = HSFEngine.database(server, text(root, "Database"));
		String kind = name.equals("ExecuteECM") ? "ecm" : "acm";
		String objectName = text(root, kind.toUpperCase());
		Element object = HSFEngine.find(database, kind, objectName);
		if (object == null) {
			throw new HSFException("Unknown " + kind.toUpperCase() + " " + objectName);
		}
		HSFEngine.Transaction transaction = HSFEngine.transaction(session,
				kind.equals("ecm") ? "Run ECM Changes" : "Run ACM Changes", database.getAttribute("name"), "");
		object.setAttribute("last_run", new SimpleDateFormat(HSFEngine.DATE_FORMAT).format(new Date()));
		transaction.log.append("Ran ").append(kind.toUpperCase()).append(' ').append(objectName).append('\n');
		transaction.state = "Complete";
		HSFEngine.event(session, 23, database.getAttribute("name"), "", true);
		return "<GatewayOutput><transactionID>" + esc(transaction.id) + "</transactionID></GatewayOutput>";
	}

	private static String openEntity(Target t, Element entity, boolean checkOut) throws HSFException {
		String user = HSFEngine.userName(t.session);
		if (checkOut) {
			HSFEngine.checkNotLockedByOther(t.session, entity);
			entity.setAttribute("locked_by", user);
			HSFEngine.event(t.session, 2, t.databaseName(), entity.getAttribute("name"), true);
		}
		t.session.entities.add(t.entityKey(entity));
		t.session.entity = entity.getAttribute("name");
		return "<GatewayOutput><Entity Name=\"" + esc(entity.getAttribute("name")) + "\" Status=\"Open\" LockedBy=\""
				+ esc(entity.getAttribute("locked_by")) + "\"/></GatewayOutput>";
	}

	private static String closeEntity(Target t, Element entity, boolean checkIn) throws HSFException {
		if (!t.session.entities.remove(t.entityKey(entity))) {
			throw new HSFException("Entity " + entity.getAttribute("name") + " is not open.");
		}
		if (checkIn && HSFEngine.userName(t.session).equals(entity.getAttribute("locked_by"))) {
			entity.removeAttribute("locked_by");
			HSFEngine.event(t.session, 1, t.databaseName(), entity.getAttribute("name"), true);
		}
		return "<GatewayOutput><Entity Name=\"" + esc(entity.getAttribute("name")) + "\" Status=\"Closed\"/></GatewayOutput>";
	}

	/** Reads, or sets then reads back, the data cells the request names. */
	private static String dataCells(Target t, Element entity, boolean set) throws HSFException {
		Element database = t.database();
		if (set) {
			HSFEngine.checkNotLockedByOther(t.session, entity);
		}
		StringBuilder out = new StringBuilder("<GatewayOutput><DataCells>");
		for (Element request : children(first(t.root, "DataCells"), "DataCell")) {
			Element account = HSFEngine.account(database, request.getAttribute("Account"));
			if (account == null) {
				throw new HSFException("Unknown account " + request.getAttribute("Account"));
			}
			String scenario = member(database, "scenario", request.getAttribute("Scenario"));
			String time = member(database, "time", request.getAttribute("Time"));
			String measure = member(database, "measure", request.getAttribute("Measure"));
			Element cell = HSFEngine.cell(entity, account.getAttribute("number"), scenario, time, measure, set);
			if (set) {
				cell.setAttribute("value", new BigDecimal(request.getAttribute("Value").trim()).toPlainString());
			}
			out.append("<DataCell Account=\"").append(esc(request.getAttribute("Account"))).append("\" Scenario=\"")
					.append(esc(scenario)).append("\" Time=\"").append(esc(time)).append("\" Measure=\"").append(esc(measure))
					.append("\" Value=\"").append(cell == null ? "0" : esc(cell.getAttribute("value"))).append("\"/>");
		}
		return out.append("</DataCells></GatewayOutput>").toString();
	}

	static String member(Element database, String tag, String name) throws HSFException {
		Element element = HSFEngine.find(database, tag, name);
		if (element == null) {
			throw new HSFException("Unknown " + tag + " " + name);
		}
		return element.getAttribute("name");
	}

	/** Sums the children's cells of the given scenario into the consolidation's parent entity. */
	static String runConsolidation(Target t, Element request) throws HSFException {
		Element database = t.database();
		String name = request.getAttribute("Name");
		Element consolidation = HSFEngine.find(database, "consolidation", name);
		if (consolidation == null) {
			throw new HSFException("Unknown consolidation " + name);
		}
		String parentName = request.getAttribute("Parent").isEmpty() ? consolidation.getAttribute("parent") : request.getAttribute("Parent");
		Element parent = HSFEngine.entity(database, parentName);
		String scenario = request.getAttribute("Scenario");
		HSFEngine.Session session = t.session;
		HSFEngine.Transaction transaction = HSFEngine.transaction(session, "Run Consolidation", database.getAttribute("name"), parentName);
		transaction.work = () -> consolidate(session, database, parent, scenario, transaction);
		return "<GatewayOutput><Consolidation Name=\"" + esc(name) + "\" TransactionID=\"" + esc(transaction.id) + "\"/></GatewayOutput>";
	}

	private static void consolidate(HSFEngine.Session session, Element database, Element parent, String scenario,
			HSFEngine.Transaction transaction) {
		String parentName = parent.getAttribute("name");
		HSFEngine.event(session, 5, database.getAttribute("name"), parentName, true);
		String refusal = HSFEngine.lockedByOther(session, parent);
		if (refusal != null) {
			transaction.state = "Failure";
			transaction.log.append(refusal).append('\n');
		}
		else {
			for (Element cell : new ArrayList<Element>(children(parent, "cell"))) {
				if (scenario.isEmpty() || cell.getAttribute("scenario").equals(scenario)) {
					cell.setAttribute("value", "0");
				}
			}
			for (Element child : children(database, "entity")) {
				if (!child.getAttribute("parent").equalsIgnoreCase(parentName)) {
					continue;
				}
				for (Element cell : children(child, "cell")) {
					if (!scenario.isEmpty() && !cell.getAttribute("scenario").equals(scenario)) {
						continue;
					}
					Element total = HSFEngine.cell(parent, cell.getAttribute("account"), cell.getAttribute("scenario"),
							cell.getAttribute("time"), cell.getAttribute("measure"), true);
					total.setAttribute("value", new BigDecimal(total.getAttribute("value"))
							.add(new BigDecimal(cell.getAttribute("value"))).toPlainString());
				}
				transaction.log.append("Consolidated ").append(child.getAttribute("name")).append(" into ").append(parentName).append('\n');
			}
			transaction.state = "Complete";
		}
		HSFEngine.event(session, 6, database.getAttribute("name"), parentName, transaction.state.equals("Complete"));
	}

	/**
	 * The Account View form (accounts of the group: All, Input or Calculated, for one scenario and measure) or a
	 * report of the database (all accounts, for one scenario), with a column per time period.
	 */
	private static String formSlice(Target t, boolean report) throws HSFException {
		Element database = t.database();
		Element entity = t.entity();
		String scenario = member(database, "scenario", t.attribute("Scenario", "Name"));
		String measure;
		String group = "All";
		StringBuilder out = new StringBuilder("<res_GetFormSlice><slice entity=\"").append(esc(entity.getAttribute("name")))
				.append("\" scenario=\"").append(esc(scenario));
		if (report) {
			String name = member(database, "report", t.attribute("Report", "Name"));
			measure = children(database, "measure").get(0).getAttribute("name");
			out.append("\" report=\"").append(esc(name));
		}
		else {
			measure = member(database, "measure", t.attribute("Measure", "Name"));
			group = t.attribute("AccountGroup", "Name").isEmpty() ? "All" : t.attribute("AccountGroup", "Name");
			if (!group.equalsIgnoreCase("All") && !group.equalsIgnoreCase("Input") && !group.equalsIgnoreCase("Calculated")) {
				throw new HSFException("Unknown account group " + group);
			}
			out.append("\" measure=\"").append(esc(measure)).append("\" group=\"").append(esc(group));
		}
		out.append("\"><columns>");
		for (String time : names(database, "time")) {
			out.append("<column>").append(esc(time)).append("</column>");
		}
		out.append("</columns>");
		for (Element account : children(database, "account")) {
			boolean input = Boolean.parseBoolean(account.getAttribute("input"));
			if ((group.equalsIgnoreCase("Input") && !input) || (group.equalsIgnoreCase("Calculated") && input)) {
				continue;
			}
			out.append("<row account=\"").append(esc(account.getAttribute("number"))).append("\" name=\"")
					.append(esc(account.getAttribute("name"))).append("\">");
			for (String time : names(database, "time")) {
				Element cell = HSFEngine.cell(entity, account.getAttribute("number"), scenario, time, measure, false);
				out.append("<cell>").append(cell == null ? "0" : esc(cell.getAttribute("value"))).append("</cell>");
			}
			out.append("</row>");
		}
		return out.append("</slice></res_GetFormSlice>").toString();
	}

	/** The Smart View documents of a folder: the Account View form in /Forms, the database's reports in /Reports. */
	private static String documents(Element database, String folder) throws HSFException {
		List<String> documents;
		if (folder.equals("/Forms")) {
			documents = List.of("Account View");
		}
		else if (folder.equals("/Reports")) {
			documents = names(database, "report");
		}
		else {
			throw new HSFException("Unknown folder " + folder);
		}
		StringBuilder out = new StringBuilder("<res_ListDocuments><docs>");
		for (String document : documents) {
			out.append("<doc name=\"").append(esc(folder + "/" + document)).append("\"/>");
		}
		return out.append("</docs></res_ListDocuments>").toString();
	}

	/** Children of the parent ("children"), or all its descendants (any other action). */
	private static List<String> entities(Element database, String parent, String action) {
		List<String> list = new ArrayList<String>();
		for (Element entity : children(database, "entity")) {
			if (entity.getAttribute("parent").equalsIgnoreCase(parent)) {
				list.add(entity.getAttribute("name"));
				if (!"children".equalsIgnoreCase(action)) {
					list.addAll(entities(database, entity.getAttribute("name"), action));
				}
			}
		}
		return list;
	}

	static List<String> names(Element parent, String tag) {
		List<String> list = new ArrayList<String>();
		for (Element element : children(parent, tag)) {
			list.add(element.getAttribute("name"));
		}
		return list;
	}

	static String list(String plural, String tag, List<String> names) {
		StringBuilder out = new StringBuilder("<GatewayOutput><").append(plural).append('>');
		for (String name : names) {
			out.append('<').append(tag).append(" Name=\"").append(esc(name)).append("\"/>");
		}
		return out.append("</").append(plural).append("></GatewayOutput>").toString();
	}
}
