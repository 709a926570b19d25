/*
 * Turns session, server, database, entity and data-cell operations into small XML request strings
 * and passes each one to a matching static method on HSFGatewayJNI. RunConsolidation and
 * GetTransactionStatus are the exceptions: they delegate to DatabaseGateway instead. Each caller
 * value placed in these requests goes through escapeXml first; SFRequest is the one method whose
 * input is forwarded as a complete document. Most requests share a GatewayInput root that carries
 * SessionID and nest the target as Servers/Server, Databases/Database and Entities/Entity, with
 * the action as the innermost element. The ECM, ACM and registry requests use their own root
 * elements instead. Replies are returned as is, reduced by Util helpers to a list or a single
 * value, or turned into a boolean by whether they are non-empty; beyond the logger, the static
 * loaded flag is the only shared state.
 */
package com.brinera.hsf.core;

import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.Registry;
import com.brinera.hit.registry.ServiceComponent;
import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.common.DataCellInfo;
import com.brinera.hsf.common.Util;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.LoginException;
import com.brinera.hsf.managers.SessionGatewayManager;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Each public operation builds its request from scratch and keeps no per-instance state, so one
 * instance can serve several sessions; the session is identified only by the ID string passed in.
 */
public class HSFCppConnection extends HSFConnection {

	/**
	 * Shared by every instance in the JVM; LoadEPMRegistryValues sets it only after the gateway
	 * call returns without an exception, and checks it first, so later calls do nothing once a
	 * load has succeeded.
	 */
	private static boolean loaded = false;

	/**
	 * One logger for the whole class; requests are not logged here, but most replies are logged in
	 * full at fine level, so raw gateway output appears in the log whenever that level is on.
	 */
	private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.SMARTVIEW);

	/**
	 * Replaces the five XML special characters with entity references so a value cannot end an
	 * attribute or element early. For example, the text R&D "Q1" <x> becomes R&amp;D
	 * &quot;Q1&quot; &lt;x&gt;.
	 */
	private static String escapeXml(Object value) {
		// Takes Object so non-string values such as a data cell's value can be passed directly;
		// String.valueOf turns a null argument into the four-character text null instead of
		// failing.
		String text = String.valueOf(value);
		// The initial capacity is set to the input length, which is an exact fit when nothing
		// needs escaping and grows automatically when entities make the output longer.
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Apostrophes are escaped as well because ListECMs and ListACMs build their
				// attributes with single quotes rather than double quotes.
				case '\'': sb.append("&apos;"); break;
				// Any other character, including non-ASCII text, is copied as is; only the five
				// listed characters are rewritten.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/* Public APIs */
	@Override
	public void CreateSession(HSFSession session) throws HSFException,Exception{
		// Only the session ID and user name go to the log; the password and token are placed in
		// the request but never logged.
		logger.fine("Invoking CreateSession with Session ID {0} and User {1}",session.getSessionId(),session.getUser());
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(session.getSessionId())).append("\">");
		// User name, password and SSO token travel as three attributes on a single User element
		// inside CreateSession, each escaped separately.
		sInputXML.append("<CreateSession><User Name=\"").append(escapeXml(session.getUser())).append("\" ");
		sInputXML.append("Password=\"").append(escapeXml(session.getPassword())).append("\" ");
		sInputXML.append("Token=\"").append(escapeXml(session.getSSOToken())).append("\" />");
		sInputXML.append("</CreateSession></GatewayInput>");
		// The reply is logged but not inspected, so this method reports failure only through
		// exceptions that propagate out of the gateway call.
		String sOutputXML = HSFGatewayJNI.CreateSession(sInputXML.toString());
		logger.fine("Output of CreateSession : {0}",sOutputXML);
	}
	
	/* Public APIs */ 
	@Override
	public  UserSessionData getSessionData(String sessionId) throws HSFException {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// The session ID is the only input; GetSessionInfo carries no attributes of its own.
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionId)).append("\">");
		inputXML.append("<GetSessionInfo /></GatewayInput>");
		String outputXML = HSFGatewayJNI.GetSessionInfo(inputXML.toString());
		logger.fine("Output of getSessionData : {0}",outputXML);
		// Turning the reply into a UserSessionData is left entirely to SessionGatewayManager;
		// GetSSOToken checks the result for null before reading the token.
		return SessionGatewayManager.sessionDataFromXML(outputXML);
	}

	@Override
	public void ReConnect(HSFSession session, String server) throws HSFException,Exception {		
		// Reconnecting sends the same CreateSession request again, built from the user, password
		// and token stored on the session object.
		CreateSession(session);
	}
	
	/* Public APIs */ 
	@Override
	public Vector<String> ListServers(String sessionID)
			throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		// EnumServers needs no target, so the request is identified by the session ID alone.
		sInputXML.append("<EnumServers /></GatewayInput>");
		String sOutputXML = HSFGatewayJNI.EnumServers(sInputXML.toString());	
		logger.fine("Output of ListServers : {0}",sOutputXML);
		// Util.getValues receives the reply and the element name Server, and its Vector is
		// returned unchanged to the caller.
		return Util.getValues(sOutputXML, "Server");
	}

	/* Public APIs */ 
	@Override
	public boolean OpenServer(String sessionID, String sServer) throws HSFException {
		try{
			StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			// The server name goes into the Name attribute of the Server element, and OpenServer
			// is nested inside it.
			sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">"); 
			sInputXML.append("<OpenServer/></Server></Servers></GatewayInput>");
			String sOutputXML = HSFGatewayJNI.OpenServer(sInputXML.toString());
			logger.fine("Output from OpenServer call : {0}", sOutputXML);
			// Any non-empty reply counts as success; an empty reply returns false, which
			// OpenApplication turns into an HSFException.
			if(!sOutputXML.equals(""))
				return true;
			return false;
		} catch(HSFException he) {
			// The original exception is only written to the log.
			logger.fine(he);
			// Any HSFException from the gateway is replaced by a LoginException, so callers treat
			// every gateway failure here as a need to log in again.
			throw new LoginException ("Login Required");
		}
	}

	/* Public APIs */ 
	@Override
	public Vector<String> ListApplications(String sessionID, String sServer, String user, String password) throws HSFException, Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		// Server Name is written as an empty string, so the only context this request carries is
		// the session ID.
		sInputXML.append("<Servers><Server Name=\"\">"); 
		sInputXML.append("<EnumDatabases/></Server></Servers></GatewayInput>");
		String sOutputXML = HSFGatewayJNI.EnumDatabases(sInputXML.toString());
		logger.fine("Output of ListApplications : {0}", sOutputXML);
		return Util.getValues(sOutputXML, "Database");
	}

	/* Public APIs */ 
	@Override
	public void OpenApplication(String sessionID, String sServer, String sApplication) throws HSFException, LoginException,Exception {	
		try{
			// The server has to be opened before the database request is sent; a false result
			// stops the method here.
			if(!OpenServer(sessionID, sServer)) {
				logger.fine("Open Server Failed!!!");
				// This HSFException is not a LoginException, so it is not caught by the handler
				// below and reaches the caller directly.
				throw new HSFException("Open Server Failed!!!");
			}
		}catch(LoginException e){
			// A LoginException coming from OpenServer is logged here and then rethrown unchanged,
			// so callers can still tell a login failure apart from other errors.
			logger.fine(e);
			throw e;
		}
		
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"\">"); 
		// The database is named by sApplication and nested under a Server element whose name is
		// left empty.
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sApplication)).append("\">"); 
		sInputXML.append("<OpenDatabase /></Database></Databases></Server></Servers></GatewayInput>");	
		// As with CreateSession, the reply is only logged, so failure is reported only through
		// exceptions.
		String sOutputXML = HSFGatewayJNI.OpenDatabase(sInputXML.toString());
		logger.fine("Output of OpenApplication : {0}", sOutputXML);
	}

	/* Public APIs */ 
	public Vector<String> ListCubes(String sessionID) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"\">"); 
		// Both the server name and the database name are empty, so the cubes are listed for
		// whatever context the session ID alone identifies.
		sInputXML.append("<Databases><Database Name=\"\">");
		sInputXML.append("<EnumCubes /></Database></Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.EnumCubes(sInputXML.toString());
		logger.fine("Output of ListCubes : {0}",sOutputXML);
		// The names found under Cube elements in the reply are returned in the order
		// Util.getValues yields them.
		return Util.getValues(sOutputXML, "Cube");
	}

	/* Public APIs */ 
	public void OpenCube(String sessionID, String sCube)throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"\">"); 
		sInputXML.append("<Databases><Database Name=\"\">");
		// The cube name is the only caller value in the hierarchy; the enclosing Server and
		// Database names stay empty.
		sInputXML.append("<Cubes><Cube Name=\"").append(escapeXml(sCube)).append("\">"); 
		sInputXML.append("<OpenCube /></Cube></Cubes></Database>");
		sInputXML.append("</Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.OpenCube(sInputXML.toString());
		logger.fine("Output of OpenCube : {0}",sOutputXML);
	}

	/* Public APIs */ 
	public String ListDocuments(String sessionID, String folder) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		// The folder name is an attribute on an otherwise empty Folder element, and it is the
		// request's only content besides the session ID.
		sInputXML.append("<Folder Name=\"").append(escapeXml(folder)).append("\">");
		sInputXML.append("</Folder></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.EnumReports(sInputXML.toString());
		logger.fine("Output of ListDocuments : {0}", sOutputXML);
		// Unlike the List methods that return a Vector, the reply from EnumReports is handed back
		// as raw XML for the caller to parse.
		return sOutputXML;	
	}

	/* Public APIs */ 
	@Override
	public String GetFormSlice(String sessionID, String entity, String scenario,
			String measure, String group) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		// Entity, Scenario, Measure and AccountGroup are written as sibling elements with empty
		// bodies, each carrying only a Name attribute.
		sInputXML.append("<Entity Name=\"").append(escapeXml(entity)).append("\">").append("</Entity>");
		sInputXML.append("<Scenario Name=\"").append(escapeXml(scenario)).append("\">").append("</Scenario>");
		sInputXML.append("<Measure Name=\"").append(escapeXml(measure)).append("\">").append("</Measure>");
		sInputXML.append("<AccountGroup Name=\"").append(escapeXml(group)).append("\">").append("</AccountGroup>");
		sInputXML.append("</GatewayInput>");
		String sOutputXML = HSFGatewayJNI.GetFormSlice(sInputXML.toString());
		logger.fine("Output of GetFormSlice : {0}", sOutputXML);
		// The form slice is returned as the raw gateway reply, without any parsing here.
		return sOutputXML;
	}

	/* Public APIs */ 
	@Override
	public String GetFormSliceReport(String sessionID, String entity,String scenario, String report) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Entity Name=\"").append(escapeXml(entity)).append("\">").append("</Entity>");
		sInputXML.append("<Scenario Name=\"").append(escapeXml(scenario)).append("\">").append("</Scenario>");
		// This differs from GetFormSlice only in that a single Report element replaces the Measure
		// and AccountGroup elements.
		sInputXML.append("<Report Name=\"").append(escapeXml(report)).append("\">").append("</Report>");
		sInputXML.append("</GatewayInput>");
		String sOutputXML = HSFGatewayJNI.GetFormSliceReport(sInputXML.toString());
		logger.fine("Output of GetFormSliceReport : {0}", sOutputXML);
		return sOutputXML;
	}
	
	/* Public APIs */ 
	@Override
	public String SFRequest(String sInputXML) throws HSFException,Exception {
		// The caller's string is forwarded as is, without escaping or wrapping, so it must already
		// be a complete and well-formed request.
		String sOutputXML = HSFGatewayJNI.SmartViewXml(sInputXML);
		// Logged at finer rather than fine, so this reply shows up only at the more detailed log
		// level.
		logger.finer("Output of SFRequest : {0}", sOutputXML);
		return sOutputXML;
	}

	/* Public APIs */ 
	@Override
	public void CloseSession(String sessionID) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		// The session ID is the only input; the reply is logged and then dropped.
		sInputXML.append("<CloseSession /></GatewayInput>");
		String sOutputXML = HSFGatewayJNI.CloseSession(sInputXML.toString());	
		logger.fine("Output of CloseSession : {0}", sOutputXML);
	}

	/* Public APIs */ 
	@Override
	public Vector<String> ListEntities(String sessionID, String sServer, String sDatabase, String sParent, String sAction)
			throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">"); 
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		// Parent and Action are both passed through from the caller and escaped, and EnumEntities
		// sits directly under Database, with no Entities wrapper.
		sInputXML.append("<EnumEntities Parent=\"").append(escapeXml(sParent)).append("\"").append(" Action=\"").append(escapeXml(sAction)).append("\" />");
		sInputXML.append("</Database></Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.EnumEntities(sInputXML.toString());	
		logger.fine("Output of ListEntities : {0}", sOutputXML);
		return Util.getValues(sOutputXML, "Entity");
	}

	/* Public APIs */ 
	@Override
	public Vector<String> ListConsolidations(String sessionID, String sServer,String sDatabase) throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">"); 
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		// EnumConsolidations takes no attributes; the server and database names are the only
		// parameters.
		sInputXML.append("<EnumConsolidations/></Database></Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.EnumConsolidations(sInputXML.toString());
		logger.fine("Output of ListConsolidations : {0}", sOutputXML);
		return Util.getValues(sOutputXML, "Consolidation");
	}

	/* Public APIs */ 
	@Override
	public Vector<String> ListReports(String sessionID, String sServer,	String sDatabase, String sEntity) 
			throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		// Entity is the deepest target element here, and ListReports is nested inside it as the
		// action.
		sInputXML.append("<Entities><Entity Name=\"").append(escapeXml(sEntity)).append("\">");
		sInputXML.append("<ListReports/></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.ListReports(sInputXML.toString());
		logger.fine("Output of ListReports : {0}", sOutputXML);
		// The names found under Report elements in the reply are returned in the order
		// Util.getValues yields them.
		return Util.getValues(sOutputXML, "Report");
	}

	/* Public APIs */ 
	@Override
	public String GetSSOToken(String sessionID) throws HSFException,Exception {
		// The token is read from the session data fetched through GetSessionInfo, not from any
		// copy kept in this class.
		UserSessionData data = getSessionData(sessionID);
		if(data!=null) return data.getToken();
		// A null session data object yields an empty string rather than null, so callers can
		// always compare the result as text.
		return "";		
	}

	/* Public APIs */
	@Override
	public Vector<String> ListScenarios(String sessionID, String sServer,String sDatabase, String sEntity) 
			throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		sInputXML.append("<Entities><Entity Name=\"").append(escapeXml(sEntity)).append("\">");
		// Same server, database and entity nesting as ListReports, with EnumScenarios as the
		// action.
		sInputXML.append("<EnumScenarios/></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");	
		String sOutputXML = HSFGatewayJNI.EnumScenarios(sInputXML.toString());
		logger.fine("Output of ListScenarios : {0}", sOutputXML);
		return Util.getValues(sOutputXML, "Scenario");
	}

	/* Public APIs */
	@Override
	public Vector<String> ListDimensions(String sessionID, String sServer,String sDatabase, String sEntity)
			throws HSFException,Exception {
		StringBuilder sInputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sInputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		sInputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		sInputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		sInputXML.append("<Entities><Entity Name=\"").append(escapeXml(sEntity)).append("\">");
		// The request is identical to the one built in ListCustomDimensions; only the
		// post-processing of the reply differs.
		sInputXML.append("<EnumCustomDimensions/></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");		
		String sOutputXML = HSFGatewayJNI.EnumCustomDimensions(sInputXML.toString());	
		logger.fine("Output of ListDimensions : {0}", sOutputXML);
		// This call collects only the custom dimension names; the standard ones are added below.
		Vector<String> dims = Util.getValues(sOutputXML, "Dimension");
		// The five standard dimensions are appended after the custom ones in a fixed order. For
		// example, a reply listing C1 and C2 gives C1, C2, Account, Time, Entity, Scenario,
		// Measure.
		dims.add("Account");
		dims.add("Time");
		dims.add("Entity");
		dims.add("Scenario");
		dims.add("Measure");
		return dims;
	}
	
	@Override
	public boolean CloseServer(String sessionID, String server) throws HSFException {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">"); 
			// CloseServer is nested inside the named Server element, mirroring the request that
			// OpenServer builds.
			inputXML.append("<CloseServer/></Server></Servers></GatewayInput>");
			String outputXML = HSFGatewayJNI.CloseServer(inputXML.toString());
			logger.fine("Output of CloseServer : {0}", outputXML);
			// A non-empty reply means true; the empty string gives false.
			return !outputXML.isEmpty();
		}catch(HSFException he) {
			// A gateway HSFException is logged and rethrown unchanged, so the caller keeps its
			// original message.
			logger.fine(he);
			throw he;
		}catch(Exception e){
			// Any other exception is replaced by one whose message only names the method; the
			// cause is neither logged nor attached.
			throw new HSFException("Exception in CloseServer");
		}
	}
	
	
	@Override
	public boolean CloseDatabase(String sessionID, String server, String database)
			throws HSFException {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">"); 
			inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
			// The database name is nested under its server, and CloseDatabase is the action inside
			// the Database element.
			inputXML.append("<CloseDatabase/></Database></Databases></Server></Servers></GatewayInput>");
			String outputXML = HSFGatewayJNI.CloseDatabase(inputXML.toString());
			logger.fine("Output of CloseDatabase : {0}", outputXML);
			// As in CloseServer, only emptiness of the reply decides the boolean result.
			return !outputXML.isEmpty();
		}catch(HSFException he) {
			logger.fine(he);
			throw he;
		}catch(Exception e){
			throw new HSFException("Exception in CloseDatabase");
		}
	}
	
	@Override
	public boolean OpenEntity(String sessionID, String server, String database,
			String entityName, String checkOut) throws HSFException {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
			inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
			inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entityName)).append("\">");
			// The CheckOut value is passed through as text from the caller and escaped; this
			// method itself gives no meaning to it.
			inputXML.append("<OpenEntity CheckOut=\"").append(escapeXml(checkOut)).append("\">");
			inputXML.append("</OpenEntity>");
			inputXML.append("</Entity></Entities>");
			inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
			String outputXML = HSFGatewayJNI.OpenEntity(inputXML.toString());
			logger.fine("Output of OpenEntity : {0}", outputXML);
			// True when the gateway returns any reply at all; the content of the reply is not
			// examined.
			return !outputXML.isEmpty();
		}catch(HSFException he) {
			logger.fine(he);
			throw he;
		}catch(Exception e){
			throw new HSFException("Exception in OpenEntity");
		}
	}
	
	@Override
	public String ListAccounts(String sessionID, String server, String database,String entity) 
			throws HSFException, Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
		// EnumAccounts has no attributes, so the accounts are selected only by server, database
		// and entity.
		inputXML.append("<EnumAccounts />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumAccounts(inputXML.toString());
		logger.fine("Output of EnumAccounts : {0}", outputXML);
		// Unlike ListTimePeriods, the reply is returned as raw XML rather than reduced to a list
		// of names.
		return outputXML;
	}
	
	@Override
	public Vector<String> ListTimePeriods(String sessionID, String server,
			String database, String entity) throws HSFException, Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
		inputXML.append("<EnumTimePeriods />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumTimePeriods(inputXML.toString());
		logger.fine("Output of EnumTimePeriods : {0}", outputXML);
		// The names found under TimePeriod elements in the reply are returned in the order
		// Util.getValues yields them.
		return Util.getValues(outputXML, "TimePeriod");
	}

	@Override
	public Vector<String> ListCustomDimensions(String sessionID, String sServer,
			String sDatabase, String sEntity) throws HSFException, Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(sEntity)).append("\">");
		inputXML.append("<EnumCustomDimensions/></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");		
		String outputXML = HSFGatewayJNI.EnumCustomDimensions(inputXML.toString());	
		logger.fine("Output of ListCustomDimensions : {0}", outputXML);
		// Unlike ListDimensions, only the custom dimension names from the reply are returned, with
		// no standard names added.
		return Util.getValues(outputXML, "Dimension");
	}

	@Override
	public Vector<String> ListCustomMembers(String sessionID, String server,
			String database, String entity, String dimension)
			throws HSFException, Exception {	
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
		// The dimension name adds one more nesting level below Entity, inside a Dimensions
		// wrapper.
		inputXML.append("<Dimensions><Dimension Name=\"").append(escapeXml(dimension)).append("\">");
		// Parent is fixed as empty and Action as children, so callers cannot choose which level of
		// members is listed.
		inputXML.append("<EnumCustomMembers Parent=\"\" Action=\"children\" /></Dimension></Dimensions></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");		
		String outputXML = HSFGatewayJNI.EnumCustomMembers(inputXML.toString());	
		logger.fine("Output of ListCustomMembers : {0}", outputXML);
		return Util.getValues(outputXML, "Member");
	}

	@Override
	public String GetEntityLockInfo(String sessionID, String server,
			String database, String entity) throws HSFException, Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
		inputXML.append("<GetEntityLockInfo />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.GetEntityLockInfo(inputXML.toString());
		logger.fine("Output of GetEntityLockInfo : {0}", outputXML);
		// Only what Util.extractLockInfo pulls out of the reply is returned, not the full XML.
		return Util.extractLockInfo(outputXML);
	}
	
	@Override
	public String GetEntityDataCells(String sessionID, String server, String database,
			String entity, String account, String time, String scenario, String measure)
			throws HSFException, Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
		// The GetDataCells marker comes before exactly one DataCell element, so each call reads a
		// single cell.
		inputXML.append("<DataCells>\\n<GetDataCells />");
		// The attributes are written in the order Account, Scenario, Time, Measure, even though
		// the parameters arrive as account, time, scenario, measure.
		inputXML.append("<DataCell Account=\"").append(escapeXml(account)).append("\"");
		inputXML.append(" Scenario=\"").append(escapeXml(scenario)).append("\"");
		inputXML.append(" Time=\"").append(escapeXml(time)).append("\"");
		inputXML.append(" Measure=\"").append(escapeXml(measure)).append("\" />");
		inputXML.append("</DataCells></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.GetEntityDataCells(inputXML.toString());
		logger.fine("Output of GetEntityDataCells : {0}", outputXML);
		// The single cell value is extracted from the reply by Util.extractDataCellValue and
		// returned as text.
		return Util.extractDataCellValue(outputXML);
	}
	
	@Override
	public boolean SetEntityDataCells(String sessionID, String server, String database,
			String entity, ArrayList<DataCellInfo> dataCellArr) throws HSFException,
			Exception {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
			inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
			inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity)).append("\">");
			// The SetDataCells marker carries an empty Source attribute and is followed by one
			// DataCell element per list entry.
			inputXML.append("<DataCells><SetDataCells Source=\"\" />");
	
			// The cells are written in list order; an empty list sends the marker with no cells,
			// and a null list throws a NullPointerException that the catch below turns into an
			// HSFException.
			for(int i = 0; i< dataCellArr.size(); i++){
				inputXML.append("<DataCell Account=\"").append(escapeXml(dataCellArr.get(i).account)).append("\"");
				inputXML.append(" Time=\"").append(escapeXml(dataCellArr.get(i).time)).append("\"");
				inputXML.append(" Scenario=\"").append(escapeXml(dataCellArr.get(i).scenario)).append("\"");
				inputXML.append(" Measure=\"").append(escapeXml(dataCellArr.get(i).measure)).append("\"");
				// The value is written as text through String.valueOf, so any object type works
				// here, and a null value is written as the text null.
				inputXML.append(" Value=\"").append(escapeXml(dataCellArr.get(i).value)).append("\" />");
			}
			inputXML.append("</DataCells></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");
			String outputXML =  HSFGatewayJNI.SetEntityDataCells(inputXML.toString());
			logger.fine("Output of SetEntityDataCells : {0}", outputXML);
			// True when the reply is non-empty; a partial failure reported inside the reply would
			// still count as true here.
			return !outputXML.isEmpty();
		}catch(HSFException he) {
			logger.fine(he);
			throw he;
		}catch(Exception e){
			throw new HSFException("Exception in SetEntityDataCells");
		}
	}

	@Override
	public boolean CloseEntity(String sessionID, String server, String database,
			String entityName, String checkIn, String releaseLock)
			throws HSFException {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
			inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
			inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
			inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entityName)).append("\">");
			// CheckIn and ReleaseLock are passed through as caller-supplied text and written as
			// attributes on the CloseEntity element.
			inputXML.append("<CloseEntity CheckIn=\"").append(escapeXml(checkIn)).append("\" ");
			inputXML.append(" ReleaseLock=\"").append(escapeXml(releaseLock)).append("\">");
			inputXML.append("</CloseEntity></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");
			String outputXML = HSFGatewayJNI.CloseEntity(inputXML.toString());
			logger.fine("Output of CloseEntity : {0}", outputXML);
			// As with OpenEntity, only a non-empty reply is required for a true result.
			return !outputXML.isEmpty();
		}catch(HSFException he) {
			logger.fine(he);
			throw he;
		}catch(Exception e){
			throw new HSFException("Exception in CloseEntity");
		}
	}

	@Override
	public String RunConsolidation(String sessionID, String server,
			String database, String consName, String parent, String scenario)
			throws Exception {
		// No XML is built here; the whole call, including its exceptions, is handled by
		// DatabaseGateway.
		return DatabaseGateway.runConsolidation(sessionID, server, database, consName, parent, scenario);
	}

	/*	Get Consolidation Status */
	@Override
	public String GetTransactionStatus(String sessionID, String server,
			String database, String transactionID) throws Exception {
		// Also handed to DatabaseGateway, with the caller's transaction ID passed through
		// unchanged.
		return DatabaseGateway.getConsolidationStatus(sessionID, server, database, transactionID);
	}

	@Override
	public String ListECMs(String sessionID, String server, String database)
			throws HSFException {
		try{
			// This request uses a separate format: an administrator_request root whose id names
			// the operation and whose inputs are single-quoted attributes, which is why escapeXml
			// also escapes apostrophes.
			StringBuilder inputXML = new StringBuilder("<?xml version=\'1.0\' encoding=\'UTF-8\' ?>");
			inputXML.append("<administrator_request id=\'database_enumerate_ecms\'>");
			inputXML.append("<inputs session_id=\'" + escapeXml(sessionID) + "\'");
			inputXML.append(" server=\'" + escapeXml(server) + "\'");
			inputXML.append(" database=\'" + escapeXml(database) + "\' />");
			inputXML.append("</administrator_request>");
			// This goes through the general ProcessRequest entry point rather than a dedicated
			// gateway method.
			String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
			logger.fine("Output of ListECMs : {0}", outputXML);
			return outputXML;
		}catch(Exception e){
			// Every exception, including an HSFException from the gateway, is replaced by a new
			// one that only names the method, and nothing is logged.
			throw new HSFException("Exception in ListECMs");
		}
	}
	
	@Override
	public String ListACMs(String sessionID, String server, String database)
			throws HSFException {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\'1.0\' encoding=\'UTF-8\' ?>");
			// The only difference from ListECMs is the request id; the inputs and the handling of
			// the reply are the same.
			inputXML.append("<administrator_request id=\'database_enumerate_acms\'>");
			inputXML.append("<inputs session_id=\'" + escapeXml(sessionID) + "\'");
			inputXML.append(" server=\'" + escapeXml(server) + "\'");
			inputXML.append(" database=\'" + escapeXml(database) + "\' />");
			inputXML.append("</administrator_request>");
			String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
			logger.fine("Output of ListACMs : {0}", outputXML);
			return outputXML;
		}catch(Exception e){
			throw new HSFException("Exception in ListACMs");
		}
	}

	@Override
	public String RunECM(String sessionID, String server, String database,
			String ecmName) throws Exception {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			// The values travel as element text under req_ExecuteECM rather than as attributes,
			// but escapeXml still applies.
			inputXML.append("<req_ExecuteECM>");
			inputXML.append("<SessionID>").append(escapeXml(sessionID)).append("</SessionID>");
			inputXML.append("<Server>").append(escapeXml(server)).append("</Server>");
			inputXML.append("<Database>").append(escapeXml(database)).append("</Database>");
			inputXML.append("<ECM>").append(escapeXml(ecmName)).append("</ECM>");
			inputXML.append("</req_ExecuteECM>");
			String outputXML = HSFGatewayJNI.ExecuteECM(inputXML.toString());
			logger.fine("Output of RunECM : {0}", outputXML);
			return outputXML;
		}catch(Exception e){
			// The exception is logged before being replaced, so its details survive only in the
			// log.
			logger.throwing(e);
			throw new HSFException("Exception in RunECM");
		}
	}

	@Override
	public String RunACM(String sessionID, String server, String database,
			String acmName) throws Exception {
		try{
			StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			// The same shape as RunECM, with ACM elements and ExecuteACM; unlike RunECM, the
			// caught exception is not logged before it is replaced.
			inputXML.append("<req_ExecuteACM>");
			inputXML.append("<SessionID>").append(escapeXml(sessionID)).append("</SessionID>");
			inputXML.append("<Server>").append(escapeXml(server)).append("</Server>");
			inputXML.append("<Database>").append(escapeXml(database)).append("</Database>");
			inputXML.append("<ACM>").append(escapeXml(acmName)).append("</ACM>");
			inputXML.append("</req_ExecuteACM>");
			String outputXML = HSFGatewayJNI.ExecuteACM(inputXML.toString());
			logger.fine("Output of RunACM : {0}", outputXML);
			return outputXML;
		}catch(Exception e){
			throw new HSFException("Exception in RunACM");
		}
	}

	@Override
	public void LoadEPMRegistryValues() throws Exception {
		// Once a load has succeeded, every later call returns here without touching the registry.
		if (loaded)	return;
		
		logger.fine("Trying to load EPM registry values....");
		
		try {
			Registry registry = Registry.getInstance();
			
			// Without a registry the method logs a warning code and returns with loaded still
			// false, so the next call tries again.
			if (registry == null) {
				logger.warn("HSF-06001");
				return;
			}
			
			// The product component is looked up first; the service address and port are read from
			// its children.
			Component prodComp = registry.lookupComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
			
			if (prodComp == null) {
				logger.warn("HSF-26002");
				return;
			}
			
			String networkAddress = null;
			String networkPort = null;

			// The last service component found supplies the address and port
			List<?> serviceComps = prodComp.getChildren(ComponentType.STRATEGIC_FINANCE_SERVICE);
			for (Object child : serviceComps) {
				// Children that are not ServiceComponent instances are skipped and do not change
				// the values found so far.
				if (child instanceof ServiceComponent) {
					networkAddress = ((ServiceComponent)child).getPropertyValue("localhost_name");
					networkPort = ((ServiceComponent)child).getPropertyValue("port");
				}
			}
			
			// A missing or empty address or port ends the method silently; loaded stays false, so
			// the lookup is retried on the next call.
			if(networkAddress == null || networkAddress.isEmpty() || networkPort == null || networkPort.isEmpty())
				return;
			
			try {
				StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
				inputXML.append("<req_LoadValuesFromEPMRegistry>");
				// The address and port are sent as element text under
				// req_LoadValuesFromEPMRegistry.
				inputXML.append("<networkAddress>").append(escapeXml(networkAddress)).append("</networkAddress>");
				inputXML.append("<networkPort>").append(escapeXml(networkPort)).append("</networkPort>");
				inputXML.append("</req_LoadValuesFromEPMRegistry>");

				logger.fine("Calling HSFGatewayJNI.LoadEPMRegistryValues with networkAddress as {0} and port {1}",networkAddress,networkPort);
				String outputXML = HSFGatewayJNI.LoadEPMRegistryValues(inputXML.toString());
				logger.fine("Output of req_LoadValuesFromEPMRegistry : {0}", outputXML);
				
				// This is set only after the gateway call returns without throwing; the content of
				// the reply is not checked.
				loaded = true;
			}catch(Exception e){
				// The exception itself is not logged here, only this fixed message, and loaded
				// stays false.
				logger.fine("Exception while trying to set networkAddress and networkPort");
			}
		} catch (Exception e) {
			// Failures in the registry lookups are logged and swallowed, so a normal return does
			// not tell the caller whether the values were loaded.
			logger.fine(e);
		}
	}

	@Override
	public String RunBatch(String sessionID, String server, String database,
			String batchType, String batchName, String transactionMode) throws Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(server)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database)).append("\">");
		// Type, Name and Mode are taken as caller-supplied text and written as attributes on a
		// single RunBatch element.
		inputXML.append("<RunBatch Type=\"").append(escapeXml(batchType)).append("\"");
		inputXML.append(" Name=\"").append(escapeXml(batchName)).append("\"");
		inputXML.append(" Mode=\"").append(escapeXml(transactionMode)).append("\" />");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.RunBatch(inputXML.toString());
		logger.fine("Output of RunBatch : {0}", outputXML);
		// Only the TransactionID element's value is returned, as extracted by Util.getNodeValue,
		// not the whole reply.
		return Util.getNodeValue(outputXML, "TransactionID");
	}

	@Override
	public Vector<String> ListBatches(String sessionID, String sServer,
			String sDatabase) throws Exception {
		StringBuilder inputXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID)).append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(sDatabase)).append("\">");
		// EnumBatches sits directly under Database, with no entity level involved.
		inputXML.append("<EnumBatches /></Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumBatches(inputXML.toString());
		logger.fine("Output of ListBatches : {0}", outputXML);
		// The names found under Batch elements in the reply are returned in the order
		// Util.getValues yields them.
		return Util.getValues(outputXML, "Batch");
	}
}
