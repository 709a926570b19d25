/*
 * Stand-in for the native HSF calculation engine: ProcessRequest, the administrator_request calls.
 * Each reply is an administrator_response whose outputs hold a status property ("success" or
 * "failure" with a message) and what was asked for, computed from the engine's state. What a put
 * stores (properties, access, archive rules, entity groups) the next get returns.
 */
package hsfengine;

import static hsfengine.HSFEngine.children;
import static hsfengine.HSFEngine.find;
import static hsfengine.HSFEngine.first;

import com.brinera.hsf.excp.HSFException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class AdminRequests {

	private AdminRequests() {
	}

	/** One request: its inputs, and the reply being built. */
	private static final class Request {
		final Element inputs;
		final HSFEngine.Session session;
		final Document reply = HSFEngine.newDocument("administrator_response");
		final Element outputs = reply.createElement("outputs");

		Request(Element inputs) throws HSFException {
			this.inputs = inputs;
			this.session = HSFEngine.session(inputs.getAttribute("session_id"));
			reply.getDocumentElement().appendChild(outputs);
		}

		String in(String name) {
			return inputs.getAttribute(name);
		}

		Element server() throws HSFException {
			return HSFEngine.server(in("server"));
		}

		Element database() throws HSFException {
			return HSFEngine.database(server(), in("database"));
		}

		Element output(String tag) {
			Element element = reply.createElement(tag);
			outputs.appendChild(element);
			return element;
		}

		/** Copies a stored element into the outputs. */
		Element output(Element stored) {
			Element copy = (Element) reply.importNode(stored, true);
			outputs.appendChild(copy);
			return copy;
		}

		String user() {
			return HSFEngine.userName(session);
		}
	}

	static String process(String xml) {
		try {
			Element root = HSFEngine.parse(xml).getDocumentElement();
			Request r = new Request(first(root, "inputs"));
			String message = handle(root.getAttribute("id"), r);
			property(r.outputs, "status", "success");
			property(r.outputs, "message", message);
			return HSFEngine.toString(r.reply);
		}
		catch (HSFException e) {
			Document reply = HSFEngine.newDocument("administrator_response");
			Element outputs = reply.createElement("outputs");
			reply.getDocumentElement().appendChild(outputs);
			property(outputs, "status", "failure");
			property(outputs, "message", e.getMessage());
			return HSFEngine.toString(reply);
		}
	}

	private static String handle(String id, Request r) throws HSFException {
		switch (id) {
		// ---- server ----
		case "server_enumerate_users":
			r.server();
			for (Element user : children(HSFEngine.root(), "user")) {
				properties(r.output("user"), "name", user.getAttribute("name"), "css_id", user.getAttribute("css_id"),
						"full_name", user.getAttribute("full_name"));
			}
			return "";
		case "server_enumerate_user_groups":
			r.server();
			for (Element group : children(HSFEngine.root(), "group")) {
				properties(r.output("group"), "name", group.getAttribute("name"), "css_id", group.getAttribute("css_id"));
			}
			return "";
		case "server_enumerate_locks":
			for (Element database : children(r.server(), "database")) {
				if (r.in("database").isEmpty() || database.getAttribute("name").equalsIgnoreCase(r.in("database"))) {
					for (String kind : new String[] { "entity", "ecm", "acm", "batch" }) {
						locks(r, database, kind);
					}
				}
			}
			locks(r, r.server(), "map");
			return "";
		case "server_enumerate_sessions":
			r.server();
			for (HSFEngine.Session session : HSFEngine.sessions().values()) {
				properties(r.output("session"), "user_name", HSFEngine.userName(session), "session_key", session.id,
						"created_on", date(session.created), "last_accessed", date(session.lastAccessed), "compression_level", "0");
			}
			return "";
		case "server_enumerate_events":
			r.server();
			for (Map<String, String> event : HSFEngine.events()) {
				if (r.in("date").isEmpty() || event.get("timestamp").startsWith(r.in("date"))) {
					Element element = r.output("event");
					for (Map.Entry<String, String> entry : event.entrySet()) {
						property(element, entry.getKey(), entry.getValue());
					}
				}
			}
			return "";
		case "server_enumerate_transactions":
			r.server();
			for (HSFEngine.Transaction t : HSFEngine.transactions().values()) {
				if (r.in("user_id").isEmpty() || t.user.equalsIgnoreCase(r.in("user_id"))) {
					Element element = r.output("transaction");
					element.setAttribute("name", t.entity);
					element.setAttribute("database", t.database);
					Element user = find(HSFEngine.root(), "user", t.user);
					properties(element, "transaction_id", t.id, "log_file", t.id + ".log", "transaction_type", t.type,
							"transaction_state", t.state, "created", date(t.created), "started", date(t.created),
							"ended", date(t.created), "timestamp", date(t.created), "has_log_file", String.valueOf(t.log.length() > 0),
							"name", t.user, "css_id", user == null ? "" : user.getAttribute("css_id"));
				}
			}
			return "";
		case "server_get_transaction_log": {
			r.server();
			HSFEngine.Transaction t = HSFEngine.transaction(r.in("serial_number"));
			r.output("log_text").setAttribute("value", t.log.toString());
			if (!Boolean.parseBoolean(r.in("retain_log"))) {
				t.log.setLength(0);
			}
			return "";
		}
		case "server_cancel_transaction": {
			r.server();
			HSFEngine.Transaction t = HSFEngine.transaction(r.in("transaction_id"));
			if (!t.state.equals("Pending")) {
				throw new HSFException("Transaction " + t.id + " is " + t.state + " and cannot be cancelled.");
			}
			t.state = "Cancelled";
			return "Transaction " + t.id + " cancelled.";
		}
		case "server_rerun_transaction": {
			r.server();
			HSFEngine.Transaction t = HSFEngine.transaction(r.in("transaction_id"));
			if (!t.state.equals("Cancelled") && !t.state.equals("Failure")) {
				throw new HSFException("Transaction " + t.id + " is " + t.state + " and cannot be rerun.");
			}
			t.state = "Pending";
			t.run();
			return "Transaction " + t.id + " " + t.state + ".";
		}
		case "server_get_properties": {
			Element stored = first(r.server(), "events");
			if (stored != null) {
				r.output(stored);
			}
			else {
				property(r.output("events"), "days_to_retain_logs", "30");
			}
			return "";
		}
		case "server_put_properties":
			store(r.server(), "events", first(r.inputs, "events"));
			return "Server properties saved.";
		case "database_create": {
			Element server = r.server();
			newDatabase(server, r.in("database"));
			Element database = server.getOwnerDocument().createElement("database");
			database.setAttribute("name", r.in("database"));
			server.appendChild(database);
			HSFEngine.event(r.session, 38, r.in("database"), "", true);
			return "Database " + r.in("database") + " created.";
		}
		case "database_create_from_copy":
		case "database_create_from_label": {
			Element server = r.server();
			newDatabase(server, r.in("database"));
			String source = id.equals("database_create_from_copy") ? r.in("database_src") : r.in("database_label");
			Element copy = (Element) HSFEngine.database(server, source).cloneNode(true);
			copy.setAttribute("name", r.in("database"));
			for (Element entity : children(copy, "entity")) {
				entity.removeAttribute("locked_by");
			}
			server.appendChild(copy);
			HSFEngine.event(r.session, 38, r.in("database"), "", true);
			return "Database " + r.in("database") + " created from " + source + ".";
		}
		case "database_delete": {
			Element database = r.database();
			String key = r.server().getAttribute("name") + "/" + database.getAttribute("name");
			for (HSFEngine.Session session : HSFEngine.sessions().values()) {
				if (session != r.session && session.databases.contains(key)) {
					throw new HSFException("Database " + database.getAttribute("name") + " is open by " + HSFEngine.userName(session));
				}
			}
			database.getParentNode().removeChild(database);
			HSFEngine.event(r.session, 37, database.getAttribute("name"), "", true);
			return "Database " + database.getAttribute("name") + " deleted.";
		}
		case "server_get_scenario_types":
			r.server();
			for (Element type : children(HSFEngine.root(), "scenario_type")) {
				r.output("type").setAttribute("name", type.getAttribute("name"));
			}
			return "";
		case "server_put_scenario_types": {
			r.server();
			Element root = HSFEngine.root();
			for (Element type : children(root, "scenario_type")) {
				root.removeChild(type);
			}
			for (Element type : children(r.inputs, "type")) {
				Element stored = root.getOwnerDocument().createElement("scenario_type");
				stored.setAttribute("name", type.getAttribute("name"));
				root.insertBefore(stored, first(root, "server"));
			}
			return "Scenario types saved.";
		}
		case "server_enumerate_maps":
			objects(r, r.server(), "map");
			return "";
		case "map_change_owner":
			return changeOwner(r, r.server(), "map");
		case "map_break_lock":
			return breakLock(r, r.server(), "map");
		// ---- database ----
		case "database_get_properties": {
			Element stored = first(r.database(), "properties");
			if (stored != null) {
				for (Element property : children(stored, "property")) {
					r.output(property);
				}
			}
			else {
				properties(r.outputs, "require_comments", "false", "auto_esb_export_on", "false", "auto_esb_export_name", "",
						"auto_esb_export_type", "planning", "fdm_adapter", "", "fdm_application", "");
			}
			return "";
		}
		case "database_put_properties": {
			Element database = r.database();
			Element stored = database.getOwnerDocument().createElement("properties");
			for (Element property : children(r.inputs, "property")) {
				stored.appendChild(database.getOwnerDocument().importNode(property, true));
			}
			store(database, "properties", stored);
			return "Database properties saved.";
		}
		case "database_get_options":
			return getAccess(r, r.database(), "options", "database_options", null, null);
		case "database_put_options":
			return putAccess(r, r.database(), "options");
		case "database_get_default_access":
			return getAccess(r, r.database(), "default_access", "database_default", null, null);
		case "database_put_default_access":
			return putAccess(r, r.database(), "default_access");
		case "ecm_change_owner":
			return changeOwner(r, r.database(), "ecm");
		case "acm_change_owner":
			return changeOwner(r, r.database(), "acm");
		case "batch_change_owner":
			return changeOwner(r, r.database(), "batch");
		case "ecm_break_lock":
			return breakLock(r, r.database(), "ecm");
		case "acm_break_lock":
			return breakLock(r, r.database(), "acm");
		case "batch_break_lock":
			return breakLock(r, r.database(), "batch");
		case "database_enumerate_ecms":
			objects(r, r.database(), "ecm");
			return "";
		case "database_enumerate_acms":
			objects(r, r.database(), "acm");
			return "";
		case "database_enumerate_batches":
			objects(r, r.database(), "batch");
			return "";
		case "database_load_archive_rules": {
			Element stored = first(r.database(), "archive_rules");
			if (stored != null) {
				for (Element rule : children(stored, "rule")) {
					r.output(rule);
				}
			}
			else {
				properties(r.output("rule"), "is_default", "true", "entity", "", "type", "0", "max_days", "30", "max_count", "10");
			}
			return "";
		}
		case "database_save_archive_rules": {
			Element database = r.database();
			Element stored = database.getOwnerDocument().createElement("archive_rules");
			for (Element rule : children(r.inputs, "rule")) {
				stored.appendChild(database.getOwnerDocument().importNode(rule, true));
			}
			store(database, "archive_rules", stored);
			return "Archive rules saved.";
		}
		case "database_purge_archives":
			return "Purged the archives of " + children(r.database(), "entity").size() + " entities.";
		case "database_repair_archives": {
			Element database = r.database();
			for (Element entity : children(r.inputs, "entity")) {
				HSFEngine.entity(database, entity.getAttribute("name"));
			}
			return "Repaired the archives of " + children(r.inputs, "entity").size() + " entities.";
		}
		case "ecm_get_access":
		case "acm_get_access":
		case "map_get_access":
		case "batch_get_access": {
			String kind = id.substring(0, id.indexOf('_'));
			Element object = object(r, kind);
			return getAccess(r, object, "access", kind, "name", r.in("name"));
		}
		case "ecm_put_access":
		case "acm_put_access":
		case "map_put_access":
		case "batch_put_access":
			return putAccess(r, object(r, id.substring(0, id.indexOf('_'))), "access");
		// ---- entities ----
		case "entity_get_access":
			return getAccess(r, HSFEngine.entity(r.database(), r.in("entity")), "access", "entity", "entity", r.in("entity"));
		case "entity_put_access":
			return putAccess(r, HSFEngine.entity(r.database(), first(r.inputs, "access").getAttribute("entity")), "access");
		case "entity_break_lock":
			return breakLock(r, r.database(), "entity");
		case "entity_change_owner":
			return changeOwner(r, r.database(), "entity");
		case "entity_export_to_file":
			return EntityFiles.export(r.database(), HSFEngine.entity(r.database(), r.in("entity")), r.in("file_name"),
					r.in("var_type"), r.in("pd_type"), r.in("delimiter"), r.in("format"));
		case "entity_import_from_file": {
			Element entity = HSFEngine.entity(r.database(), r.in("entity"));
			HSFEngine.checkNotLockedByOther(r.session, entity);
			return EntityFiles.importFile(r.database(), entity, r.in("file_name"));
		}
		// ---- entity groups ----
		case "database_enumerate_entity_groups":
			for (Element group : children(r.database(), "entity_group")) {
				Element element = r.output("entity_group");
				element.setAttribute("name", group.getAttribute("name"));
				element.setAttribute("database", r.in("database"));
			}
			return "";
		case "entity_group_load": {
			Element group = group(r, r.in("name"));
			Element element = r.output("entity_group");
			element.setAttribute("name", group.getAttribute("name"));
			element.setAttribute("database", r.in("database"));
			Element access = first(group, "access");
			Element body = access != null ? access : defaultAccess(r, "entity_group", group);
			for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
				element.appendChild(r.reply.importNode(child, true));
			}
			Element members = r.reply.createElement("members");
			element.appendChild(members);
			for (Element member : children(group, "member")) {
				Element out = r.reply.createElement("member");
				out.setAttribute("name", member.getAttribute("name"));
				out.setAttribute("database", r.in("database"));
				members.appendChild(out);
			}
			return "";
		}
		case "entity_group_save": {
			Element group = group(r, r.in("name"));
			Element saved = first(r.inputs, "entity_group");
			for (Element member : children(group, "member")) {
				group.removeChild(member);
			}
			for (Element member : children(first(saved, "members"), "member")) {
				HSFEngine.entity(r.database(), member.getAttribute("name"));
				Element stored = group.getOwnerDocument().createElement("member");
				stored.setAttribute("name", member.getAttribute("name"));
				group.appendChild(stored);
			}
			Element access = group.getOwnerDocument().createElement("access");
			for (Node child = saved.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (!"members".equals(child.getNodeName())) {
					access.appendChild(group.getOwnerDocument().importNode(child, true));
				}
			}
			store(group, "access", access);
			return "Entity group " + r.in("name") + " saved.";
		}
		case "entity_group_create": {
			Element database = r.database();
			if (find(database, "entity_group", r.in("name")) != null) {
				throw new HSFException("Entity group " + r.in("name") + " already exists.");
			}
			Element group = database.getOwnerDocument().createElement("entity_group");
			if (!r.in("src_name").isEmpty()) {
				Element source = HSFEngine.database(r.server(), r.in("src_database").isEmpty() ? r.in("database") : r.in("src_database"));
				Element from = find(source, "entity_group", r.in("src_name"));
				if (from == null) {
					throw new HSFException("Unknown entity group " + r.in("src_name"));
				}
				group = (Element) from.cloneNode(true);
			}
			group.setAttribute("name", r.in("name"));
			database.appendChild(group);
			return "Entity group " + r.in("name") + " created.";
		}
		case "entity_group_delete": {
			Element group = group(r, r.in("name"));
			group.getParentNode().removeChild(group);
			return "Entity group " + r.in("name") + " deleted.";
		}
		case "entity_group_unassigned_entities": {
			Element database = r.database();
			for (Element entity : children(database, "entity")) {
				boolean assigned = false;
				for (Element group : children(database, "entity_group")) {
					assigned |= find(group, "member", entity.getAttribute("name")) != null;
				}
				if (!assigned) {
					Element element = r.output("entity");
					element.setAttribute("name", entity.getAttribute("name"));
					element.setAttribute("database", r.in("database"));
				}
			}
			return "";
		}
		case "entity_group_get_access":
			return getAccess(r, group(r, r.in("entity_group")), "access", "entity_group", "entity_group", r.in("entity_group"));
		case "entity_group_put_access":
			return putAccess(r, group(r, first(r.inputs, "access").getAttribute("entity_group")), "access");
		default:
			throw new HSFException("Unknown request " + id);
		}
	}

	// ---- objects: entities, ECMs, ACMs, batches, maps ----

	private static Element object(Request r, String kind) throws HSFException {
		Element parent = kind.equals("map") ? r.server() : r.database();
		String name = r.in("name").isEmpty() ? r.in("object_name") : r.in("name");
		Element object = find(parent, kind, name);
		if (object == null) {
			throw new HSFException("Unknown " + kind + " " + name);
		}
		return object;
	}

	private static Element group(Request r, String name) throws HSFException {
		Element group = find(r.database(), "entity_group", name);
		if (group == null) {
			throw new HSFException("Unknown entity group " + name);
		}
		return group;
	}

	private static void objects(Request r, Element parent, String kind) {
		for (Element object : children(parent, kind)) {
			Element element = r.output(kind);
			properties(element, "name", object.getAttribute("name"), "owner", object.getAttribute("owner"),
					"locked_by", object.getAttribute("locked_by"), "last_run", object.getAttribute("last_run"),
					"access", r.user().equals(object.getAttribute("owner")) ? "4" : "1");
			if (object.hasAttribute("port_type")) {
				properties(element, "port_type", object.getAttribute("port_type"), "port_dir", object.getAttribute("port_dir"),
						"port_type_display", object.getAttribute("port_type"));
			}
		}
	}

	private static void locks(Request r, Element parent, String kind) {
		for (Element object : children(parent, kind)) {
			if (!object.getAttribute("locked_by").isEmpty()) {
				properties(r.output("lock"), "user_name", object.getAttribute("locked_by"), "object_name", object.getAttribute("name"),
						"object_type", kind, "database", kind.equals("map") ? "" : parent.getAttribute("name"));
			}
		}
	}

	private static String changeOwner(Request r, Element parent, String kind) throws HSFException {
		Element object = find(parent, kind, r.in("object_name"));
		if (object == null) {
			throw new HSFException("Unknown " + kind + " " + r.in("object_name"));
		}
		if (find(HSFEngine.root(), "user", r.in("user_name")) == null) {
			throw new HSFException("Unknown user " + r.in("user_name"));
		}
		object.setAttribute("owner", r.in("user_name"));
		return "Owner of " + r.in("object_name") + " is now " + r.in("user_name") + ".";
	}

	private static String breakLock(Request r, Element parent, String kind) throws HSFException {
		Element object = find(parent, kind, r.in("object_name"));
		if (object == null) {
			throw new HSFException("Unknown " + kind + " " + r.in("object_name"));
		}
		if (object.getAttribute("locked_by").isEmpty()) {
			throw new HSFException(r.in("object_name") + " is not locked.");
		}
		object.removeAttribute("locked_by");
		return "Lock on " + r.in("object_name") + " released.";
	}

	// ---- access ----

	private static String getAccess(Request r, Element owner, String tag, String type, String idName, String idValue) throws HSFException {
		Element stored = first(owner, tag);
		Element access = stored != null ? r.output(first(stored, "access") != null ? first(stored, "access") : stored)
				: r.output(defaultAccess(r, type, owner));
		access.setAttribute("database", r.in("database"));
		if (idName != null) {
			access.setAttribute(idName, idValue);
		}
		return "";
	}

	private static String putAccess(Request r, Element owner, String tag) throws HSFException {
		Element access = first(r.inputs, "access");
		if (access == null) {
			throw new HSFException("Missing access in the request.");
		}
		Element stored = (Element) owner.getOwnerDocument().importNode(access, true);
		if (!tag.equals("access")) {
			Element holder = owner.getOwnerDocument().createElement(tag);
			holder.appendChild(stored);
			stored = holder;
		}
		store(owner, tag, stored);
		return "Access saved.";
	}

	/** The access an object has before any is put: its owner (the caller, if it has none) has it, nobody else. */
	private static Element defaultAccess(Request r, String type, Element object) {
		Element access = r.reply.createElement("access");
		access.setAttribute("type", type);
		boolean simple = type.equals("ecm") || type.equals("acm") || type.equals("map") || type.equals("batch");
		if (!simple) {
			property(child(access, "new_child_access"), "inherit_by", "0");
		}
		Element record = child(access, "default");
		if (!simple) {
			property(record, "list_from", "0");
		}
		record = child(access, "owner");
		property(child(record, "user_id"), "name", object.hasAttribute("owner") ? object.getAttribute("owner") : r.user());
		if (!simple) {
			property(record, "list_from", "0");
		}
		child(access, "users");
		child(access, "groups");
		return access;
	}

	// ---- helpers ----

	private static void newDatabase(Element server, String name) throws HSFException {
		if (name.isEmpty()) {
			throw new HSFException("No database name given.");
		}
		if (find(server, "database", name) != null) {
			throw new HSFException("Database " + name + " already exists.");
		}
	}

	private static void store(Element owner, String tag, Element value) throws HSFException {
		if (value == null) {
			throw new HSFException("Missing " + tag + " in the request.");
		}
		Element old = first(owner, tag);
		if (old != null && old.getParentNode() == owner) {
			owner.removeChild(old);
		}
		owner.appendChild(owner.getOwnerDocument().importNode(value, true));
	}

	private static Element child(Element parent, String tag) {
		Element element = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(element);
		return element;
	}

	private static void property(Element parent, String id, String value) {
		Element property = child(parent, "property");
		property.setAttribute("id", id);
		property.setAttribute("value", value);
	}

	private static void properties(Element parent, String... idsAndValues) {
		for (int i = 0; i < idsAndValues.length; i += 2) {
			property(parent, idsAndValues[i], idsAndValues[i + 1]);
		}
	}

	private static String date(java.util.Date date) {
		return new SimpleDateFormat(HSFEngine.DATE_FORMAT).format(date);
	}

	/** Export and import of an entity's data cells as delimited UTF-16LE text. */
	static final class EntityFiles {

		private EntityFiles() {
		}

		static String export(Element database, Element entity, String fileName, String varType, String pdType, String delimiter,
				String format) throws HSFException {
			String d = "TAB".equalsIgnoreCase(delimiter) ? "\t" : ",";
			boolean byName = "NAME".equalsIgnoreCase(format);
			int rows = 0;
			try (PrintWriter out = new PrintWriter(new File(fileName), "UTF-16LE")) {
				out.print("Account" + d + "Scenario" + d + "Time" + d + "Measure" + d + "Value\r\n");
				for (Element cell : children(entity, "cell")) {
					Element account = HSFEngine.account(database, cell.getAttribute("account"));
					if (account == null || ("INPUT_VARS".equalsIgnoreCase(varType) && !Boolean.parseBoolean(account.getAttribute("input")))) {
						continue;
					}
					Element time = find(database, "time", cell.getAttribute("time"));
					if (time != null && "INPUT_PERIODS".equalsIgnoreCase(pdType) && "false".equals(time.getAttribute("input"))) {
						continue;
					}
					out.print((byName ? account.getAttribute("name") : account.getAttribute("number")) + d + cell.getAttribute("scenario") + d
							+ cell.getAttribute("time") + d + cell.getAttribute("measure") + d + cell.getAttribute("value") + "\r\n");
					rows++;
				}
			}
			catch (IOException e) {
				throw new HSFException("Unable to write " + fileName + ": " + e.getMessage());
			}
			return "Exported " + rows + " values of " + entity.getAttribute("name") + ".";
		}

		static String importFile(Element database, Element entity, String fileName) throws HSFException {
			List<String[]> values = new ArrayList<String[]>();
			StringBuilder errors = new StringBuilder();
			int line = 0;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_16LE))) {
				String header = in.readLine();
				if (header == null) {
					throw new HSFException("The file " + fileName + " is empty.");
				}
				line++;
				String d = header.indexOf('\t') >= 0 ? "\t" : ",";
				for (String row = in.readLine(); row != null; row = in.readLine()) {
					line++;
					if (row.trim().isEmpty()) {
						continue;
					}
					String[] f = row.split(d, -1);
					Element account = f.length == 5 ? HSFEngine.account(database, f[0].trim()) : null;
					try {
						if (account == null) {
							throw new HSFException("unknown account or malformed record");
						}
						String scenario = GatewayRequests.member(database, "scenario", f[1].trim());
						String time = GatewayRequests.member(database, "time", f[2].trim());
						String measure = GatewayRequests.member(database, "measure", f[3].trim());
						String value = new BigDecimal(f[4].trim()).toPlainString();
						values.add(new String[] { account.getAttribute("number"), scenario, time, measure, value });
					}
					catch (HSFException | NumberFormatException e) {
						errors.append("Line ").append(line).append(": ").append(e.getMessage()).append("; ");
					}
				}
			}
			catch (IOException e) {
				throw new HSFException("Unable to read " + fileName + ": " + e.getMessage());
			}
			if (errors.length() > 0) {
				throw new HSFException("Import of " + entity.getAttribute("name") + " failed: " + errors);
			}
			for (String[] v : values) {
				HSFEngine.cell(entity, v[0], v[1], v[2], v[3], true).setAttribute("value", v[4]);
			}
			return "Imported " + values.size() + " values into " + entity.getAttribute("name") + ".";
		}
	}
}
