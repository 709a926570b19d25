/*
 * Builds XML request strings for database-level administration, sends them through HSFGatewayJNI,
 * and turns each reply into a bean, a list of strings, a status value or a pass/fail check. Two
 * request shapes are used. Methods taking a context Map build an administrator_request whose
 * single-quoted inputs attributes come from fixed map keys, and they send it through
 * ProcessRequest. Methods taking separate strings build a nested GatewayInput document with
 * double-quoted attributes and call a dedicated entry point for each operation. Every
 * caller-supplied text value passes through escapeXml before it is spliced in, and write-style
 * replies are parsed and checked with XmlFunctions.verifyStatus.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.ACM;
import com.brinera.hsf.beans.ACMAccess;
import com.brinera.hsf.beans.ArchiveRule;
import com.brinera.hsf.beans.BatchAccess;
import com.brinera.hsf.beans.DatabaseDefaultAccess;
import com.brinera.hsf.beans.DatabaseOptions;
import com.brinera.hsf.beans.DatabaseProperties;
import com.brinera.hsf.beans.ECM;
import com.brinera.hsf.beans.ECMAccess;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.beans.IntegrationBatch;
import com.brinera.hsf.beans.MapAccess;
import com.brinera.hsf.common.Util;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.managers.DatabaseGatewayManager;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Static-only facade with no fields, so each call is independent and builds its whole request from
 * its own arguments.
 */
public final class DatabaseGateway {
    
    /**
     * Turns any value into text that is safe inside markup by replacing the five characters that
     * are special in XML with their predefined entities; every other character is copied
     * unchanged. String.valueOf maps null to the four-letter text null, so a missing context key
     * never throws here but is sent as that literal word. Example: a<b & 'c' becomes a&lt;b &amp;
     * &apos;c&apos;, which can sit inside either a single-quoted or a double-quoted attribute.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        // The input length is only a starting capacity; escaping can only lengthen the text, and
        // StringBuilder grows as needed.
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each original character is examined exactly once, so the ampersands inside freshly
            // appended entities are never escaped a second time.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                // Both quote characters are replaced because the administrator_request builders
                // quote attributes with apostrophes and the GatewayInput builders quote them with
                // double quotes.
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    /**
     * Reads database properties by sending a database_get_properties request keyed by the
     * session_id, server and database context entries. DatabaseGatewayManager.loadProperties then
     * builds the DatabaseProperties bean from the raw reply, and this method makes no status check
     * of its own first.
     */
    public static DatabaseProperties getProperties(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        // The id attribute names the operation; getOptions, getDefaultAccess, the enumerate
        // requests and purgeArchives build exactly this shape and differ only in this id.
        requestXML.append("<administrator_request id='database_get_properties'>");
        // Attribute values come from fixed context keys, so the map must hold them under exactly
        // these names; an absent key is sent as the text null rather than being rejected.
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        // The raw reply is echoed to standard output before parsing, so it is visible even when
        // loadProperties throws.
        System.out.println("\nOutput of getServerLocks = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadProperties(responseXML);
    }
    
    /**
     * Writes database properties. It builds the same three-attribute base request as getProperties
     * under the database_put_properties id, lets storeProperties merge in the DatabaseProperties
     * bean found under the database_properties key, sends the result and checks the reply status.
     * Nothing is returned; a failure reaches the caller only through an exception from loading or
     * verifying the reply.
     */
    public static void putProperties(Map context) throws HSFException {
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='database_put_properties'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        // The base request is closed here as a complete document; storeProperties receives it as a
        // string and returns the full request to send.
        baseXML.append("</administrator_request>");
        // process properties bean...
        String requestXML = "";
        DatabaseProperties bean = 
            (DatabaseProperties) context.get("database_properties");
        // Only when a bean is stored under database_properties is the base request turned into the
        // request that is sent.
        if (bean != null) {
            requestXML = DatabaseGatewayManager.storeProperties(baseXML.toString(), bean);
        }
        // The final request is logged before sending so the merged bean content can be compared
        // with the reply printed after the call.
        System.out.println("\nInput of putProperties = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putProperties = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);       
    }
    
    /**
     * Reads database options with a database_get_options request built from session_id, server and
     * database. The raw reply goes to loadOptions, which builds the DatabaseOptions bean.
     */
    public static DatabaseOptions getOptions(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_get_options'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getOptions = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadOptions(responseXML);
    }

    /**
     * Counterpart of getOptions. It merges the DatabaseOptions bean from the database_options key
     * into a database_put_options base request through storeOptions, sends the request and checks
     * the reply status.
     */
    public static void putOptions(Map context) throws HSFException {
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='database_put_options'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        baseXML.append("</administrator_request>");
        // process options bean...
        String requestXML = "";
        DatabaseOptions options = 
            (DatabaseOptions) context.get("database_options");
        // requestXML starts empty and is replaced only when an options bean is present under
        // database_options.
        if (options != null) {
            requestXML = DatabaseGatewayManager.storeOptions(baseXML.toString(), options);
        }
        // The request and the reply are both printed so that a rejected update can be traced to
        // exactly what was sent.
        System.out.println("\nInput of putProperties = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putProperties = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);            
    }
    
    /**
     * Reads the database's default access settings through a database_get_default_access request.
     * loadDefaultAccess builds the DatabaseDefaultAccess bean from the reply.
     */
    public static DatabaseDefaultAccess getDefaultAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_get_default_access'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getDefaultAccess = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadDefaultAccess(responseXML);
    }
    
    /**
     * Stores default access settings. It takes the DatabaseDefaultAccess bean from the
     * database_default_access key, merges it into a database_put_default_access base request with
     * storeDefaultAccess, sends the request and checks the reply status.
     */
    public static void putDefaultAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='database_put_default_access'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        baseXML.append("</administrator_request>");
        // process access bean...
        String requestXML = "";
        DatabaseDefaultAccess access = 
            (DatabaseDefaultAccess) context.get("database_default_access");
        // The bean is merged only when present; the three identifying attributes come from the
        // base request built above.
        if (access != null) {
            requestXML = DatabaseGatewayManager.storeDefaultAccess(baseXML.toString(), access);
        }
        System.out.println("\nInput of putDefaultAccess = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putDefaultAccess = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);   
    }
    
    /**
     * Opens a database for the session through the dedicated OpenDatabase entry point. Unlike the
     * Map-based methods, it takes each identifier as its own argument and nests them as
     * GatewayInput, Servers, Server, Databases, Database, with the operation as an empty child
     * element. The reply is only printed; nothing is parsed or returned.
     */
    public static void openDatabase(String sessionId, String server,
                                    String database) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        // This document style quotes attributes with double quotes, which escapeXml covers by
        // replacing the double-quote character.
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        // Example: session abc, server S1 and database D produce <GatewayInput
        // SessionID="abc"><Servers><Server Name="S1"><Databases><Database Name="D"><OpenDatabase
        // /> followed by the matching closing tags.
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // The closing tags mirror the opening order above, and writing them as one fixed string
        // keeps the nesting balanced.
        inputXML.append("<OpenDatabase /></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.OpenDatabase(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of OpenDatabase = " + outputXML);
    }
    
    /**
     * Closes a database using the same nested GatewayInput shape as openDatabase, with a
     * CloseDatabase operation element, through the CloseDatabase entry point. The result depends
     * only on whether the reply string is empty: any non-empty reply yields true and an empty one
     * yields false.
     */
    public static boolean closeDatabase(String sessionId, String server,
                                        String database) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        inputXML.append("<CloseDatabase/></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.CloseDatabase(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of CloseDatabase = " + outputXML);
        // determine success...
        if (outputXML.equals("")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Lists the cube names of one database. It sends an EnumCubes request through the EnumCubes
     * entry point and asks Util.getValues for the Cube values in the reply. An IOException from
     * that extraction is printed and rethrown as an HSFException prefixed with the method name, so
     * callers handle a single exception type.
     */
    public static Vector<String> enumerateCubes(String sessionId, String server,
                                                String database) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        inputXML.append("<EnumCubes /></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.EnumCubes(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of EnumCubes = " + outputXML);
        // get cubes...
        Vector<String> cubes = null;
        try {
            cubes = Util.getValues(outputXML, "Cube");
        } catch (IOException e) {
            e.printStackTrace();
            // The new message carries the original exception's class name and message text via
            // toString.
            throw new HSFException("enumerateCubes: " + e.toString());
        }
        return cubes;        
    }
    
    /**
     * Opens one cube by adding a Cubes and Cube level under the Database element, so the path
     * reads session, server, database, cube. As with openDatabase, the reply is only printed and
     * nothing is returned.
     */
    public static void openCube(String sessionId, String server,
                                String database, String cube) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // The cube name is escaped like the other identifiers because it becomes a double-quoted
        // Name attribute.
        inputXML.append("<Cubes><Cube Name=\"").append(escapeXml(cube)).append("\">");
        inputXML.append("<OpenCube /></Cube></Cubes></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.OpenCube(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of OpenCube = " + outputXML);
    }
    
    /**
     * Lists the entities of a database under a given parent. Parent and Action travel as
     * attributes of the EnumEntities element rather than as nested elements. Util.getValues pulls
     * the Entity values from the reply, with the same IOException wrapping as enumerateCubes.
     */
    public static Vector<String> enumerateEntities(String sessionId, String server,
                                                   String database, String entity,
                                                   String action) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // entity is sent as the Parent attribute; the element self-closes after Action, so the
        // closing Database tag follows directly.
        inputXML.append("<EnumEntities Parent=\"").append(escapeXml(entity)).append("\"");
        inputXML.append(" Action=\"").append(escapeXml(action)).append("\" />");
        inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.EnumEntities(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of EnumEntities = " + outputXML);
        // get entities...
        Vector<String> entities = null;
        // The extraction may fail on the reply text, so it is the only step guarded; the gateway
        // call itself is outside the try.
        try {
            entities = Util.getValues(outputXML, "Entity");
        } catch (IOException e) {
            e.printStackTrace();
            throw new HSFException("enumerateEntities: " + e.toString());
        }
        return entities;           
    }
    
    /**
     * Lists the entities the session has opened on one server. The request nests only down to the
     * Server element and carries EnumOpenedEntities as its child, then reads Entity values from
     * the reply.
     */
    public static Vector<String> enumerateOpenEntities(String sessionId, String server,
                                                       String database) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        // With no Databases level, this request is the shortest GatewayInput built in this class.
        inputXML.append("<EnumOpenedEntities/></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.EnumOpenedEntities(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of enumerateOpenEntities = " + outputXML);
        // get entities...
        Vector<String> opened = null;
        try {
            // Uses the same Entity tag as enumerateEntities, so both replies are read with the
            // same extraction call.
            opened = Util.getValues(outputXML, "Entity");
        } catch (IOException e) {
            e.printStackTrace();
            throw new HSFException("enumerateOpenEntities: " + e.toString());
        }
        return opened;           
    }
    
    /**
     * Closes every entity the session has open in one database, passing the CheckIn and
     * ReleaseLock flags as attributes. Both Boolean arguments are dereferenced with toString, so
     * they must be non-null, or a NullPointerException is thrown before any call is made. As with
     * closeDatabase, any non-empty reply returns true.
     */
    public static boolean closeAllEntities(String sessionId, String server,
                                           String database, Boolean checkIn,
                                           Boolean releaseLock) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // Boolean.toString yields exactly true or false, neither of which contains a markup
        // character, so these two values are appended without escapeXml.
        inputXML.append("<CloseAllEntities CheckIn=\"").append(checkIn.toString()).append("\" ");
        inputXML.append(" ReleaseLock=\"").append(releaseLock.toString()).append("\">");
        // Unlike the other operation elements in this class, CloseAllEntities is given an explicit
        // end tag instead of self-closing; both forms are equivalent XML.
        inputXML.append("</CloseAllEntities></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.CloseAllEntities(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of CloseAllEntities = " + outputXML);
        // determine success...
        if (outputXML.equals("")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Lists the consolidations defined for one database through the EnumConsolidations entry
     * point. Util.getValues reads the Consolidation values from the reply, and an IOException is
     * wrapped in the same way as enumerateCubes.
     */
    public static Vector<String> enumerateConsolidations(String sessionId, String server,
                                                         String database) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        inputXML.append("<EnumConsolidations/></Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.EnumConsolidations(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of ListConsolidations = " + outputXML);
        // get consolidations...
        Vector<String> consolidations = null;
        try {
            // The tag name passed here must match the element name in the reply; the enumerate
            // methods differ mainly in this argument and the entry point.
            consolidations = Util.getValues(outputXML, "Consolidation");
        } catch (IOException e) {
            e.printStackTrace();
            throw new HSFException("enumerateConsolidations: " + e.toString());
        }
        return consolidations;
    }
    
    /**
     * Starts the consolidation called name for the given parent and scenario and returns the
     * TransactionID value from the reply. That id is the argument getConsolidationStatus expects,
     * so a caller runs this once and then polls getConsolidationStatus with the returned string.
     */
    public static String runConsolidation(String sessionId, String server, String database,
                                          String name, String parent, String scenario) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // Name, Parent and Scenario are all attributes of one self-closing RunConsolidation
        // element, each escaped separately.
        inputXML.append("<RunConsolidation Name=\"").append(escapeXml(name)).append("\"");
        inputXML.append(" Parent=\"").append(escapeXml(parent)).append("\"");
        inputXML.append(" Scenario=\"").append(escapeXml(scenario)).append("\" />");
        inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.RunConsolidation(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of runConsolidation = " + outputXML);
        // get transaction id...
        String transactionId = "";
        try {
            transactionId = Util.getNodeValue(outputXML, "TransactionID");
        } catch (Exception e) {
            e.printStackTrace();
            throw new HSFException("runConsolidation: " + e.toString());
        }
        // The extracted id is printed as well as the raw reply, which makes it easy to match with
        // later status queries.
        System.out.println("\nTransactionID = " + transactionId);
        return transactionId;
    }     

    /**
     * Queries one consolidation by the transaction id that runConsolidation returned. It returns
     * the Status value from the reply as plain text, without interpreting it.
     */
    public static String getConsolidationStatus(String sessionId, String server, String database,
                                                String transactionId) throws HSFException {
        // format up request XML...
        StringBuilder inputXML = new StringBuilder();
        inputXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
        inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
        inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
        // The transaction id is escaped like any other caller value, even though it originates
        // from a gateway reply.
        inputXML.append("<GetConsolidationStatus TransactionID=\"").append(escapeXml(transactionId)).append("\" />");
        inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
        // make the call...
        String outputXML = HSFGatewayJNI.GetConsolidationStatus(inputXML.toString());
        // write xml back out for now...
        System.out.println("\nOutput of getConsolidationStatus = " + outputXML);
        // get status...
        String status = "";
        try {
            // Same broad catch as runConsolidation; any failure while reading Status becomes an
            // HSFException carrying the method name.
            status = Util.getNodeValue(outputXML, "Status");
        } catch (Exception e) {
            e.printStackTrace();
            throw new HSFException("getConsolidationStatus: " + e.toString());
        }
        System.out.println("\nStatus = " + status);
        return status;        
    }
    
    /**
     * Assigns an ECM object to another user with an ecm_change_owner request. Besides the three
     * common keys, it reads user_name and object_name from the context. The reply is parsed and
     * status-checked, and nothing is returned.
     */
    public static void changeOwnerECM(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='ecm_change_owner'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // user_name is the new owner and object_name selects the object; both must be present in
        // the map, or the literal text null is sent.
        requestXML.append(" user_name='" + escapeXml(context.get("user_name")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of changeOwner (ECM) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
    /**
     * Same request shape as changeOwnerECM, differing only in the acm_change_owner id; the reply
     * is checked with verifyStatus.
     */
    public static void changeOwnerACM(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='acm_change_owner'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" user_name='" + escapeXml(context.get("user_name")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of changeOwner (ACM) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }

    /**
     * Batch ownership needs more identification than ECM or ACM. The request adds object_type and
     * object_direction from the context to the user and object names before the status-checked
     * call.
     */
    public static void changeOwnerBatch(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='batch_change_owner'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" user_name='" + escapeXml(context.get("user_name")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "'");
        requestXML.append(" object_type='" + escapeXml(context.get("object_type")) + "'");
        // object_direction closes the inputs element, so any new attribute must be appended before
        // this line.
        requestXML.append(" object_direction='" + escapeXml(context.get("object_direction")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of changeOwner (Batch) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }
    
    /**
     * Breaks the lock on an ECM object with an ecm_break_lock request. Only object_name identifies
     * the target, because no new owner is involved; the reply goes through the usual status check.
     */
    public static void releaseLockECM(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='ecm_break_lock'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of releaseLock (ECM) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);       
    }
    
    /**
     * Same as releaseLockECM but with the acm_break_lock id, reading the same four context keys.
     */
    public static void releaseLockACM(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='acm_break_lock'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of releaseLock (ACM) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }

    /**
     * Breaks a batch lock. Like changeOwnerBatch, it identifies the object by name, type and
     * direction, and then status-checks the reply.
     */
    public static void releaseLockBatch(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='batch_break_lock'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" object_name='" + escapeXml(context.get("object_name")) + "'");
        requestXML.append(" object_type='" + escapeXml(context.get("object_type")) + "'");
        requestXML.append(" object_direction='" + escapeXml(context.get("object_direction")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of releaseLock (Batch) = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }
    
    /**
     * Lists the ECMs of a database through a database_enumerate_ecms request. No status check is
     * made in this method; the raw reply goes straight to ecmsFromXML, which builds the ECM beans.
     */
    public static Vector<ECM> enumerateECMs(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_enumerate_ecms'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateECMs = " + responseXML);
        // create beans and return them...
        return DatabaseGatewayManager.ecmsFromXML(responseXML);
    }
    
    /**
     * Lists ACMs in the same way as enumerateECMs, through database_enumerate_acms and
     * acmsFromXML.
     */
    public static Vector<ACM> enumerateACMs(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_enumerate_acms'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateACMs = " + responseXML);
        // create beans and return them...
        return DatabaseGatewayManager.acmsFromXML(responseXML);  
    }

    /**
     * Lists integration batches through database_enumerate_batches; batchesFromXML turns the reply
     * into IntegrationBatch beans.
     */
    public static Vector<IntegrationBatch> enumerateBatches(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_enumerate_batches'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateBatches = " + responseXML);
        // create beans and return them...
        return DatabaseGatewayManager.batchesFromXML(responseXML);  
    }

    /**
     * Reads the database's archive rules through a database_load_archive_rules request and returns
     * the ArchiveRule beans that archiveRulesFromXML builds from the reply.
     */
    public static Vector<ArchiveRule> loadArchiveRules(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_load_archive_rules'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of loadArchiveRules = " + responseXML);
        // create ArchiveRule beans and return them...
        return DatabaseGatewayManager.archiveRulesFromXML(responseXML);
    }
    
    /**
     * Saves archive rules passed as a separate argument rather than through the context map.
     * archiveRulesToXML merges the rules into a database_save_archive_rules base request, which is
     * sent and status-checked.
     */
    public static void saveArchiveRules(Map context, Vector<ArchiveRule> rules) throws HSFException {
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='database_save_archive_rules'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        baseXML.append("</administrator_request>");
        // process rules...
        String requestXML = DatabaseGatewayManager.archiveRulesToXML(baseXML.toString(), rules);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of saveArchiveRules = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }
    
    /**
     * Purges archives for one database. The request carries only the three identifying attributes
     * and no payload, and the reply is status-checked.
     */
    public static void purgeArchives(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_purge_archives'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of purgeArchives = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);        
    }
    
    /**
     * Repairs the archives of the listed entities. entitiesToRepairToXML adds the EntityId list to
     * a database_repair_archives base request before the call and the status check.
     */
    public static void repairArchives(Map context, Vector<EntityId> entities) throws HSFException {
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='database_repair_archives'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        baseXML.append("</administrator_request>");
        // process entities...
        String requestXML = DatabaseGatewayManager.entitiesToRepairToXML(baseXML.toString(), entities);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        // The label printed here names purgeArchives while the request built above carries the
        // database_repair_archives id.
        System.out.println("\nOutput of purgeArchives = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
    /**
     * Reads the access settings of one ECM chosen by the name context key and returns the
     * ECMAccess bean that loadECMAccess builds from the reply.
     */
    public static ECMAccess getECMAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='ecm_get_access'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" name='" + escapeXml(context.get("name")) + "'");
        // type is a fixed literal rather than a context value, so this method only ever asks about
        // ECM access.
        requestXML.append(" type='ecm' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getECMAccess = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadECMAccess(responseXML);  
    }
    
    /**
     * Stores ECM access settings. The ECMAccess bean under access_object is checked first, so a
     * missing bean raises HSFException before any XML is built. storeECMAccess then merges the
     * bean into an ecm_put_access base request, which is sent and status-checked.
     */
    public static void putECMAccess(Map context) throws HSFException {
        // ensure data provided...
        ECMAccess access = (ECMAccess) context.get("access_object");
        if (access == null) {
            throw new HSFException("invalid access object provided to DatabaseGateway::putECMAccess");
        }
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='ecm_put_access'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "'");
        baseXML.append(" name='" + escapeXml(context.get("name")) + "'");
        baseXML.append(" type='ecm' />");
        baseXML.append("</administrator_request>");
        // The bean is known to be non-null here, so the merge always runs, unlike putProperties
        // and putOptions.
        String requestXML = DatabaseGatewayManager.storeECMAccess(baseXML.toString(), access);
        System.out.println("\nInput of putECMAccess = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putECMAccess = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
    /**
     * ACM counterpart of getECMAccess, with the acm_get_access id and a fixed type of acm;
     * loadACMAccess builds the ACMAccess bean.
     */
    public static ACMAccess getACMAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='acm_get_access'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" name='" + escapeXml(context.get("name")) + "'");
        requestXML.append(" type='acm' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getACMAccess = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadACMAccess(responseXML);  
    }
    
    /**
     * Stores ACM access settings. access_object must hold an ACMAccess; null is rejected up front,
     * and storeACMAccess merges the bean into the acm_put_access request before sending and the
     * status check.
     */
    public static void putACMAccess(Map context) throws HSFException {
        // ensure data provided...
        ACMAccess access = (ACMAccess) context.get("access_object");
        if (access == null) {
            throw new HSFException("invalid access object provided to DatabaseGateway::putACMAccess");
        }
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='acm_put_access'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "'");
        baseXML.append(" name='" + escapeXml(context.get("name")) + "'");
        baseXML.append(" type='acm' />");
        baseXML.append("</administrator_request>");
        String requestXML = DatabaseGatewayManager.storeACMAccess(baseXML.toString(), access);
        System.out.println("\nInput of putACMAccess = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putACMAccess = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
    /**
     * Reads map access settings. Besides name, the request carries port_type and port_dir from the
     * context with a fixed type of map, and loadMapAccess builds the MapAccess bean.
     */
    public static MapAccess getMapAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='map_get_access'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" name='" + escapeXml(context.get("name")) + "'");
        requestXML.append(" type='map'");
        // port_type and port_dir follow the fixed type attribute; port_dir closes the inputs
        // element.
        requestXML.append(" port_type='" + escapeXml(context.get("port_type")) + "'");
        requestXML.append(" port_dir='" + escapeXml(context.get("port_dir")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getACMAccess = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadMapAccess(responseXML);  
    }
    
    /**
     * Stores map access settings. A MapAccess bean must be present under access_object, and it is
     * merged into a map_put_access request carrying the same port attributes as getMapAccess, then
     * sent and status-checked.
     */
    public static void putMapAccess(Map context) throws HSFException {
        // ensure data provided...
        MapAccess access = (MapAccess) context.get("access_object");
        if (access == null) {
            throw new HSFException("invalid access object provided to DatabaseGateway::putMapAccess");
        }
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='map_put_access'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "'");
        baseXML.append(" name='" + escapeXml(context.get("name")) + "'");
        baseXML.append(" type='map'");
        baseXML.append(" port_type='" + escapeXml(context.get("port_type")) + "'");
        baseXML.append(" port_dir='" + escapeXml(context.get("port_dir")) + "' />");
        baseXML.append("</administrator_request>");
        // storeMapAccess gets the complete base document, port attributes included, and returns
        // the request that is sent.
        String requestXML = DatabaseGatewayManager.storeMapAccess(baseXML.toString(), access);
        System.out.println("\nInput of putACMAccess = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putACMAccess = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
    /**
     * Reads batch access settings with the same attribute set as getMapAccess but a fixed type of
     * batch; loadBatchAccess builds the BatchAccess bean.
     */
    public static BatchAccess getBatchAccess(Map context) throws HSFException {
        // format up request XML...
        StringBuilder requestXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='batch_get_access'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        requestXML.append(" name='" + escapeXml(context.get("name")) + "'");
        requestXML.append(" type='batch'");
        requestXML.append(" port_type='" + escapeXml(context.get("port_type")) + "'");
        requestXML.append(" port_dir='" + escapeXml(context.get("port_dir")) + "' />");
        requestXML.append("</administrator_request>");
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of getACMAccess = " + responseXML);
        // create bean and return it...
        return DatabaseGatewayManager.loadBatchAccess(responseXML);  
    }
    
    /**
     * Stores batch access settings. A non-null BatchAccess bean under access_object is required,
     * and it is merged into a batch_put_access request through storeBatchAccess, sent, and
     * status-checked like the other put methods.
     */
    public static void putBatchAccess(Map context) throws HSFException {
        // ensure data provided...
        BatchAccess access = (BatchAccess) context.get("access_object");
        if (access == null) {
            throw new HSFException("invalid access object provided to DatabaseGateway::putBatchAccess");
        }
        // format up request XML...
        StringBuilder baseXML = 
            new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        baseXML.append("<administrator_request id='batch_put_access'>");
        baseXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        baseXML.append(" server='" + escapeXml(context.get("server")) + "'");
        baseXML.append(" database='" + escapeXml(context.get("database")) + "'");
        baseXML.append(" name='" + escapeXml(context.get("name")) + "'");
        baseXML.append(" type='batch'");
        baseXML.append(" port_type='" + escapeXml(context.get("port_type")) + "'");
        baseXML.append(" port_dir='" + escapeXml(context.get("port_dir")) + "' />");
        baseXML.append("</administrator_request>");
        // The base request repeats the port_type and port_dir attributes from getBatchAccess, so
        // reads and writes identify the same batch port.
        String requestXML = DatabaseGatewayManager.storeBatchAccess(baseXML.toString(), access);
        System.out.println("\nInput of putACMAccess = " + requestXML);
        // make call to gateway...
        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putACMAccess = " + responseXML);
        // verify status...
        Document document = XmlFunctions.loadXML(responseXML);
        XmlFunctions.verifyStatus(document);
    }
    
}
