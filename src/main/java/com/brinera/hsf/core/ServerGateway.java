/*
 * Builds XML request strings for server administration tasks, passes each one to a native gateway
 * through HSFGatewayJNI, and turns the XML reply into a result. Opening and closing a server and
 * listing databases use a GatewayInput document with double-quoted attributes, each sent through
 * its own native entry point. Every other operation builds an administrator_request document whose
 * id attribute names the operation, uses single-quoted attributes, and goes through
 * ProcessRequest. Replies are either decoded into bean objects by ServerGatewayManager or parsed
 * with XmlFunctions and checked with verifyStatus. Every caller-supplied value passes through
 * escapeXml before it goes into an attribute, and each reply is printed to standard output.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.EventLog;
import com.brinera.hsf.beans.IntegrationMap;
import com.brinera.hsf.beans.ServerLock;
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.ServerSession;
import com.brinera.hsf.beans.Transactions;
import com.brinera.hsf.beans.UserGroupId;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.common.Util;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.managers.ServerGatewayManager;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * The Class ServerGateway.
 */
public final class ServerGateway {

    /**
     * Open server.
     *
     * @param sessionID the session id
     * @return true, if successful
     * @throws HSFException Hsf Exception
     */
    public static boolean openServer(String sessionID, String server) throws HSFException {
        // The session id and server name are escaped because they sit inside double-quoted
        // attributes; a server named a"b is sent as a&quot;b, which keeps the attribute intact.
        StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<OpenServer/></Server></Servers></GatewayInput>");
        // OpenServer is a dedicated native entry point, not ProcessRequest, and receives the whole
        // GatewayInput document as one string.
        String outputXML = HSFGatewayJNI.OpenServer(inputXML.toString());
        System.out.println("\nOutput of OpenServer = " + outputXML);
        // Only an empty reply counts as failure; any non-empty text makes the method return true,
        // because the reply is never parsed.
        if (outputXML.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Close server.
     *
     * @param sessionID the session id
     * @return true, if successful
     * @throws HSFException Hsf Exception
     */
    public static boolean closeServer(String sessionID, String server) throws HSFException {
        // Same GatewayInput layout as openServer; only the CloseServer child element and the
        // native function called differ.
        StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<CloseServer/></Server></Servers></GatewayInput>");
        String outputXML = HSFGatewayJNI.CloseServer(inputXML.toString());
        System.out.println("\nOutput of CloseServer = " + outputXML);
        // As in openServer, success only means the native call returned non-empty text; its
        // content is not examined.
        if (outputXML.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Enumerate databases.
     *
     * @param sessionID the session id
     * @return the vector
     * @throws HSFException Hsf Exception
     */
    public static Vector<String> enumerateDatabases(String sessionID, String server) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<EnumDatabases/></Server></Servers></GatewayInput>");
        // The reply is expected to hold Database elements, whose values Util.getValues collects
        // into the returned vector, one string per element.
        String outputXML = HSFGatewayJNI.EnumDatabases(inputXML.toString());
        System.out.println("\nOutput of EnumDatabases = " + outputXML);
        // databases is assigned only when getValues returns normally; the catch block always
        // throws, so the exception path never returns the initial null.
        Vector<String> databases = null;
        try {
            databases = Util.getValues(outputXML, "Database");
        } catch (IOException e) {
            e.printStackTrace();
            throw new HSFException("enumerateDatabases: " + e.toString());
        }
        return databases;
    }

    /**
     * Enumerate users.
     *
     * @param fields the fields
     * @return the vector
     * @throws HSFException Hsf Exception
     */
    public static Vector<UserId> enumerateUsers(Map fields) throws HSFException {
        // The id attribute selects the operation on the native side; every administrator_request
        // builder below shares this shape and differs only in the id and the attributes on the
        // inputs element.
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_users'>");
        // Values come from an untyped Map by fixed key, and escapeXml stringifies each with
        // String.valueOf, so a key with no value in the map is sent as the literal text null
        // instead of failing here.
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        // The reply is printed before it is decoded, so the raw text is visible even if decoding
        // then throws.
        System.out.println("\nOutput of enumerateUsers = " + outputXML);
        // Decoding the reply into UserId beans is delegated to ServerGatewayManager.usersFromXML.
        return ServerGatewayManager.usersFromXML(outputXML);
    }

    /**
     * Enumerate user groups.
     *
     * @param fields the fields
     * @return the vector
     * @throws HSFException Hsf Exception
     */
    public static Vector<UserGroupId> enumerateUserGroups(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_user_groups'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateUserGroups = " + outputXML);
        // groupsFromXML turns the reply into UserGroupId beans; the request carries only session
        // and server.
        return ServerGatewayManager.groupsFromXML(outputXML);
    }

    /**
     * Enumerate locks.
     *
     * @param fields the fields
     * @return the vector
     * @throws HSFException Hsf Exception
     */
    public static Vector<ServerLock> enumerateLocks(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_locks'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // Locks are listed per database, so this request carries a database attribute as well as
        // session and server.
        requestXML.append(" database='" + escapeXml(fields.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateLocks = " + outputXML);
        return ServerGatewayManager.locksFromXML(outputXML);
    }

    /**
     * Enumerate sessions.
     *
     * @param fields the fields
     * @return the vector
     * @throws HSFException Hsf Exception
     */
    public static Vector<ServerSession> enumerateSessions(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_sessions'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        // sessionsFromXML maps the reply to ServerSession beans.
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateSessions = " + outputXML);
        return ServerGatewayManager.sessionsFromXML(outputXML);
    }

    /**
     * Enumerate events.
     *
     * @param fields the fields
     * @return the event log
     * @throws HSFException the hSF exception
     */
    public static EventLog enumerateEvents(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_events'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // The date value is passed through as text; nothing here parses or checks it, so its
        // format is whatever the caller put in the map.
        requestXML.append(" date='" + escapeXml(fields.get("date")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to JNI = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateEvents = " + outputXML);
        return ServerGatewayManager.eventsFromXML(outputXML);
    }

    /**
     * Enumerate transactions.
     *
     * @param fields the fields
     * @return the transactions
     * @throws HSFException the hSF exception
     */
    public static Transactions enumerateTransactions(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_transactions'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // Transactions are selected by the user_id and css_id entries; both attributes are always
        // written, so a missing entry arrives as the text null.
        requestXML.append(" user_id='" + escapeXml(fields.get("user_id")) + "'");
        requestXML.append(" css_id='" + escapeXml(fields.get("css_id")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to JNI = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateTransactions = " + outputXML);
        return ServerGatewayManager.transactionsFromXML(outputXML);
    }

    /**
     * Retrieve a transaction log.
     *
     * @param fields the fields
     * @return the log
     * @throws HSFException HSF Exception
     */
    public static String retrieveLog(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_get_transaction_log'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // serial_number picks the log to fetch, and retain_log is sent as given; map values are
        // stringified, so a Boolean true becomes the text true.
        requestXML.append(" serial_number='" + escapeXml(fields.get("serial_number")) + "'");
        requestXML.append(" retain_log='" + escapeXml(fields.get("retain_log")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to JNI = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateEvents = " + outputXML);
        // logFromXML extracts the log text from the reply, and that string is returned unchanged.
        return ServerGatewayManager.logFromXML(outputXML);
    }

    /**
     * Asks the native side to cancel the transaction named by the transaction_id entry, parses the
     * reply into a DOM Document, and returns what XmlFunctions.verifyStatus reports for it, boxed
     * as a Boolean.
     */
    public static Boolean cancelTransaction(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_cancel_transaction'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" transaction_id='" + escapeXml(fields.get("transaction_id")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to JNI = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateEvents = " + outputXML);
        // loadXML turns the reply string into a Document so verifyStatus can inspect it; here the
        // reply is used only for this status.
        Document outputDoc = XmlFunctions.loadXML(outputXML);
        return XmlFunctions.verifyStatus(outputDoc);
    }

    /**
     * Mirrors cancelTransaction with the server_rerun_transaction id: it reads the same three map
     * keys, and the same status check decides the result.
     */
    public static Boolean rerunTransaction(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_rerun_transaction'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" transaction_id='" + escapeXml(fields.get("transaction_id")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to JNI = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateEvents = " + outputXML);
        Document outputDoc = XmlFunctions.loadXML(outputXML);
        return XmlFunctions.verifyStatus(outputDoc);
    }

    /**
     * Gets the properties.
     *
     * @param fields the fields
     * @return the server properties
     * @throws HSFException HSF Exception
     */
    public static ServerProperties getProperties(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_get_properties'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getServerProperties = " + outputXML);
        // propertiesFromXML builds the ServerProperties bean from the reply; putProperties sends
        // such a bean back through propertiesToXML.
        return ServerGatewayManager.propertiesFromXML(outputXML);
    }

    /**
     * Writes server properties: a base request holding session and server is built first, then
     * ServerGatewayManager.propertiesToXML combines it with the ServerProperties bean from the
     * server_properties entry to produce the document that is sent. The entry is cast directly, so
     * a value of any other type raises ClassCastException.
     */
    public static void putProperties(Map fields) throws HSFException {
        StringBuilder requestXML_Base = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML_Base.append("<administrator_request id='server_put_properties'>");
        requestXML_Base.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML_Base.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML_Base.append("</administrator_request>");
        String requestXML = "";
        ServerProperties serverProperties = (ServerProperties) fields.get("server_properties");
        // Only the string returned here is sent; the base string is input to the conversion, not
        // the request itself.
        requestXML = ServerGatewayManager.propertiesToXML(requestXML_Base.toString(), serverProperties);
        System.out.println("\nInput of putServerProperties = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putServerProperties = " + outputXML);
        // The reply is parsed and handed to verifyStatus; nothing is returned to the caller, so
        // the outcome rests on what verifyStatus does with the Document.
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Create a database.
     *
     * @param fields Field Map
     * @throws HSFException HSF Exception
     */
    public static void createDatabase(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_create'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // database names the database to create; the reply goes through the same parse-and-verify
        // step as the other void operations.
        requestXML.append(" database='" + escapeXml(fields.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        System.out.println("\nInput to createDatabase = " + requestXML.toString());
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of createDatabase = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Create a database as a copy of another database.
     *
     * @param fields Field Map
     * @throws HSFException HSF Exception
     */
    public static void copyDatabase(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_create_from_copy'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(fields.get("database")) + "'");
        // database is the new database and database_src is the one it is copied from; each is
        // escaped separately.
        requestXML.append(" database_src='" + escapeXml(fields.get("database_src")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of copyDatabase = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Create a database from a label.
     *
     * @param fields Field Map
     * @throws HSFException HSF Exception
     */
    public static void createDatabaseFromLabel(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_create_from_label'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(fields.get("database")) + "'");
        // database_label names the label from which the new database is built.
        requestXML.append(" database_label='" + escapeXml(fields.get("database_label")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of createDatabaseFromLabel = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Delete a database.
     *
     * @param fields Field Map
     * @throws HSFException HSF Exception
     */
    public static void deleteDatabase(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_delete'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        // Only session, server and database are sent; the request goes out as soon as the method
        // is called.
        requestXML.append(" database='" + escapeXml(fields.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of deleteDatabase = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Get the scenario types.
     *
     * @param fields Field Map
     * @return the scenario types
     * @throws HSFException HSF Exception
     */
    public static Vector<String> getScenarioTypes(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_get_scenario_types'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getScenarioTypes = " + outputXML);
        // scenarioTypesFromXML reduces the reply to a vector of type names, the same form that
        // putScenarioTypes accepts.
        return ServerGatewayManager.scenarioTypesFromXML(outputXML);
    }

    /**
     * Put Scenario Types.
     *
     * @param fields Field Map
     * @param scenarioList List of Strings with scenario types
     * @throws HSFException HSF Exception
     */
    public static void putScenarioTypes(Map fields, Vector<String> scenarioList) throws HSFException {
        StringBuilder requestXML_Base = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML_Base.append("<administrator_request id='server_put_scenario_types'>");
        requestXML_Base.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        // Unlike the other requests, the inputs element here is not self-closed: the attribute
        // ends with a quote and >, and the next line adds an explicit end tag, so the element has
        // a body.
        requestXML_Base.append(" server='" + escapeXml(fields.get("server")) + "'>");
        requestXML_Base.append("</inputs></administrator_request>");
        // scenarioTypesToXML receives the base document and the list and returns the request that
        // is actually sent; the base string alone is never sent.
        String requestXML = ServerGatewayManager.scenarioTypesToXML(requestXML_Base.toString(), scenarioList);
        System.out.println("\nInput of putScenarioTypes = " + requestXML);
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of putScenarioTypes = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }


    /**
     * Lists the integration maps on the server; the request carries only session and server, and
     * mapsFromXML turns the reply into IntegrationMap beans.
     */
    public static Vector<IntegrationMap> enumerateMaps(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='server_enumerate_maps'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateMaps = " + outputXML);
        return ServerGatewayManager.mapsFromXML(outputXML);
    }

    /**
     * Reassigns an integration map to the user in user_name. The map is identified by three
     * entries together: object_name, object_type and object_direction. All are written even when
     * absent, and the reply is checked with verifyStatus.
     */
    public static void changeOwnerMap(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='map_change_owner'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" user_name='" + escapeXml(fields.get("user_name")) + "'");
        requestXML.append(" object_name='" + escapeXml(fields.get("object_name")) + "'");
        requestXML.append(" object_type='" + escapeXml(fields.get("object_type")) + "'");
        requestXML.append(" object_direction='" + escapeXml(fields.get("object_direction")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of changeOwner (Map) = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Breaks the lock on an integration map identified by the same object_name, object_type and
     * object_direction triple that changeOwnerMap uses; no user name is sent, only session and
     * server.
     */
    public static void releaseLockMap(Map fields) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='map_break_lock'>");
        requestXML.append("<inputs session_id='" + escapeXml(fields.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(fields.get("server")) + "'");
        requestXML.append(" object_name='" + escapeXml(fields.get("object_name")) + "'");
        requestXML.append(" object_type='" + escapeXml(fields.get("object_type")) + "'");
        requestXML.append(" object_direction='" + escapeXml(fields.get("object_direction")) + "' />");
        requestXML.append("</administrator_request>");
        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of releaseLock (Map) = " + outputXML);
        Document document = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(document);
    }

    /**
     * Escapes the five XML special characters so a value can sit inside either a single- or
     * double-quoted attribute, since this class uses both delimiter styles. For example, O'Neil &
     * Co becomes O&apos;Neil &amp; Co. A null argument becomes the four-character text null
     * through String.valueOf.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        // Capacity starts at the input length; each escaped character grows the builder past it as
        // needed.
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                // Every other character, including non-ASCII and control characters, is copied
                // unchanged.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
