package com.brinera.hsf.server.javaAPI;

import com.brinera.hsf.common.DataCellInfo;
import com.brinera.hsf.common.Util;
import com.brinera.hsf.core.HSFConnection;
import com.brinera.hsf.core.HSFCppConnection;
import com.brinera.hsf.core.HSFJavaConnection;
import com.brinera.hsf.core.HSFSession;
import com.brinera.hsf.core.HSFSessionMgr;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;
import com.brinera.hsf.xml.XMLResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class implements the generation of XML Responses which are used by the JAVA client APIs
 */
public class HSFJavaAPIProvider {
	/**
	 * Final static instance Session Manager
	 */
	final static HSFSessionMgr sessionMgr = new HSFSessionMgr();
	/**
	 * An instance of the {@link XMLResponse} class used to generate XML Responses
	 */
	private final XMLResponse response;
	/**
	 * An instance of the {@link HSFODLLogger} class used for logging
	 * purposes
	 */
	private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.JAVAAPI);
	/**
	 * Doing call against CPP library or Java library
	 */
	private boolean cppMode = true;
	/**
	 * Data Cell List
	 */
	private ArrayList<DataCellInfo> dataCellArr = null;

	/**
	 * Class constructor.
	 */
    public HSFJavaAPIProvider(XMLResponse response) {
        // The response writer is shared by every request method on this instance. Each method
        // opens one response on it and submits it exactly once, whatever the outcome of the engine
        // call.
        this.response = response;
        // The mode is read once per instance from the system property "mode". Only "java", in any
        // letter case, selects the Java connection. A missing property or any other value keeps
        // the C++ connection.
        String mode = System.getProperty("mode");
        if (mode != null && mode.equalsIgnoreCase("java"))
        	cppMode = false;
    }
    
	/**
	 * A flag to indicate if the request was processed by the Java API provider
	 */
	private boolean called = false;

	/**
	 * Is called.
	 * 
	 * @return true, if a request was processed
	 */
	public boolean isCalled() {
		// Every public request method sets this flag at its start, and nothing here clears it. It
		// therefore stays true once any request has run on this instance.
		return called;
	}

	/**
	 * Session.
	 */
	private HSFSession session;

	/**
	 * Gets the session.
	 * 
	 * @param sessionID
	 *           Session ID
	 * 
	 * @return Session
	 */
	private HSFSession getSession(String sessionID) {
		// The session manager is static, so a session stored by login on one provider is found by
		// every other provider. An unknown ID returns null and is only logged at fine level, so
		// callers must handle the null themselves.
		HSFSession session = sessionMgr.get(sessionID);
		if (session == null) {
			logger.fine("Invalid Session.");
		}
		return session;
	}

	/**
	 * Sets the session id.
	 * 
	 * @param sessionID
	 *           Session ID
	 */
	public void setSessionID(String sessionID) {
		// The result may be null when the ID is unknown; the field is overwritten either way.
		session = getSession(sessionID);
	}

	/**
	 * Sets the sessionID, user, password.
	 * 
	 * @param sessionID Session ID
	 * @param user
	 *           User ID
	 * @param password
	 *           Password
	 */
	public void setSessionID(String sessionID, String application, String user, String password) {
		// A non-empty session ID takes priority over the credentials, and an empty string counts
		// as no ID. With no ID and a null user or password, the current session is left as it was.
		if (sessionID != null && sessionID.length() > 0) {
			session = getSession(sessionID);
		} else if (user != null && password != null) {
			// no session ID given, create a session from the credentials
			session = new HSFSession(user, password, null);
			// A session built from credentials here gets a null token. It is not put into the
			// session manager, unlike the session created by login.
			session.setApplication(application);
		}
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests a Login
	 * 
	 * @param user
	 *           - User ID
	 * @param password
	 *           user Password
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses <br>
	 *            -Exceptions due to the transport error when reading the request stream to create
	 *            a Session instance
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 */
	public void login(String user, String password, String token) throws IOException, SAXException {
		// Only the user name goes to the entry log; the password and token are kept out of it.
		logger.entering(user);
		called = true;
		// The session is registered before the engine call, so it is already in the manager while
		// the engine session is being created. If creation throws, it is removed again in the
		// catch block.
		HSFSession session = new HSFSession(user, password, token);
		sessionMgr.put(session.getSessionId(), session);

		boolean created = false;
		try {
			// A new connection object is made for every request; no connection is kept between
			// calls.
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			hsfConn.CreateSession(session);
			// This is set only after CreateSession returns normally; any exception leaves it
			// false.
			created = true;
		} catch (Exception e) {
			logger.fine("Exception in login() : " + e);
			// The exception is swallowed so that the Login response is still written.
			sessionMgr.remove(session.getSessionId());
		}

		response.startResponse("Login");
		// A client tells success from failure by whether sID is present. A failed login still
		// returns a Login response, but with no data.
		if (created) {
			response.data("sID", session.getSessionId());
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests a Logout
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 */
	public void logout(String sessionID) throws SAXException, IOException {
		logger.entering(sessionID);
		called = true;
		// The response is opened before the session lookup. An unknown session ID therefore still
		// gets a Logout response, only without a result element.
		response.startResponse("Logout");

		HSFSession session = getSession(sessionID);
		if (session != null) {
			// close session in calc engine
			try {
				HSFConnection hsfConn;
				if (cppMode)
					hsfConn = new HSFCppConnection();
				else
					hsfConn = new HSFJavaConnection();
				hsfConn.CloseSession(sessionID);
				response.data("result", "success");
			} catch (Exception e) {
				logger.fine("Exception in logout() : " + e);
				// A failed engine close is reported as failure, but the session is still taken out
				// of the store below. A second logout with the same ID then gets a response with
				// no result.
				response.data("result", "failure");
			}
			// remove session from store
			sessionMgr.remove(sessionID);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests a List of Sever
	 * Details
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumServers(String sessionID) throws HSFException, IOException, SAXException {
		logger.entering(sessionID);
		called = true;
		response.startResponse("EnumServers");

		// The list is opened before the try and closed after the catch. The response therefore
		// always holds a complete srvs list, which is empty when the call throws.
		response.startList("srvs");
		try {
			Vector<String> servers;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			servers = hsfConn.ListServers(sessionID);
			for (String svr : servers) {
				// Null entries are skipped instead of being written as empty list elements.
				if (svr != null)
					response.listElement(svr);
			}
		} catch (Exception e) {
			// The exception never reaches the client, which sees only an empty list.
			logger.fine("Exception in enumServers() : " + e);
		}
		response.endList("srvs");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for Opening of a
	 * Server
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Server Name
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 */
	public void openServer(String sessionID, String server) throws IOException, SAXException {
		logger.entering(sessionID, server);
		called = true;
		response.startResponse("OpenServer");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// Only a false return writes failure. If the call throws, the response carries no
			// result element at all.
			if (hsfConn.OpenServer(sessionID, server)) {
				response.data("result", "success");
			} else
				response.data("result", "failure");
		} catch (Exception e) {
			logger.fine("Exception in openServer() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for Closing of a
	 * Server
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Server Name
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 */
	public void closeServer(String sessionID, String server) throws IOException, SAXException {
		logger.entering(sessionID, server);
		called = true;
		response.startResponse("CloseServer");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// As in openServer, a false return writes failure and an exception writes no result.
			if (hsfConn.CloseServer(sessionID, server)) {
				response.data("result", "success");
			} else
				response.data("result", "failure");
		} catch (Exception e) {
			logger.fine("Exception in closeServer() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests a List of
	 * Database available
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumDatabases(String sessionID) throws HSFException, IOException, SAXException {
		logger.entering(sessionID);
		called = true;

		response.startResponse("EnumDatabases");

		response.startList("dbs");
		try {
			Vector<String> apps;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// The three trailing arguments are always passed as empty strings.
			apps = hsfConn.ListApplications(sessionID, "", "", "");
			for (String s : apps) {
				if (s != null)
					response.listElement(s);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumDatabases() : " + e);
		}
		// This is reached on both paths, so the dbs list is closed even when the listing fails.
		response.endList("dbs");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests opening of a
	 * Database
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 */
	public void openDatabase(String sessionID, String server, String database) throws IOException,
			SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("OpenDatabase");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// Any normal return counts as success, since there is no boolean to check. Unlike
			// openServer, an exception here writes failure.
			hsfConn.OpenApplication(sessionID, server, database);
			response.data("result", "success");
		} catch (Exception e) {
			logger.fine("Exception in openDatabase() : " + e);
			response.data("result", "failure");
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests closing of a
	 * Database
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 */
	public void closeDatabase(String sessionID, String server, String database) throws IOException,
			SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("CloseDatabase");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// An exception writes no result element; only a false return writes failure.
			if (hsfConn.CloseDatabase(sessionID, server, database)) {
				response.data("result", "success");
			} else
				response.data("result", "failure");
		} catch (Exception e) {
			logger.fine("Exception in closeDatabase() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Subset of
	 * Entities
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param parent
	 *           - Parent of the Entities
	 * @param scope
	 *           Action
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumEntities(String sessionID, String server, String database, String parent,
			String scope) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, parent, scope);
		called = true;

		response.startResponse("EnumEntities");

		// As in enumServers, the entities list is always closed, even when the listing throws.
		response.startList("entities");
		try {
			Vector<String> entities;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			entities = hsfConn.ListEntities(sessionID, server, database, parent, scope);
			for (String e : entities) {
				if (e != null)
					response.listElement(e);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumEntities() : " + e);
		}
		response.endList("entities");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests opening of an
	 * Entity
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @param mode
	 *           - Mode
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void openEntity(String sessionID, String server, String database, String entity,
			String mode) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity, mode);
		called = true;

		response.startResponse("OpenEntity");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// Success is reported whenever OpenEntity returns without throwing.
			hsfConn.OpenEntity(sessionID, server, database, entity, mode);
			response.data("result", "success");
		} catch (Exception e) {
			logger.fine("Exception in openEntity() : " + e);
			response.data("result", "failure");
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Accounts
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumAccounts(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("EnumAccounts");

		// the account list is passed on from its <GatewayOutput> node onwards
		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// A null result throws at isEmpty and is caught below, which leaves the response
			// without accounts.
			String accounts = hsfConn.ListAccounts(sessionID, server, database, entity);
			if (!accounts.isEmpty()) {
				// Everything before the first <GatewayOutput> tag is dropped. For
				// "<?x?><GatewayOutput>..." the index is 5, and the text sent starts at the tag.
				int index = accounts.indexOf("<GatewayOutput>");
				// Text without the tag writes no accounts element, the same as an empty result.
				if (index >= 0) {
					response.data("accounts", accounts.substring(index));
				}
			}
		} catch (Exception e) {
			logger.fine("Exception in enumAccounts() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Scenarios
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumScenarios(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("EnumScenarios");

		// The scenarios list is closed after the catch, so a failed call yields an empty list
		// rather than a missing one.
		response.startList("scenarios");
		try {
			Vector<String> scenarios;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			scenarios = hsfConn.ListScenarios(sessionID, server, database, entity);
			for (String s : scenarios) {
				if (s != null)
					response.listElement(s);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumScenarios() : " + e);
		}
		response.endList("scenarios");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Time
	 * Periods
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumTimePeriods(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("EnumTimePeriods");

		// As with scenarios, the timePeriods list is always closed; failure gives an empty list.
		response.startList("timePeriods");
		try {
			Vector<String> timePeriods;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			timePeriods = hsfConn.ListTimePeriods(sessionID, server, database, entity);
			for (String tp : timePeriods) {
				if (tp != null)
					response.listElement(tp);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumTimePeriods() : " + e);
		}
		response.endList("timePeriods");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Custom
	 * Dimensions
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumCustomDimensions(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("EnumCustomDimensions");

		// The CustomDimensions list is always closed, and null entries from the engine are
		// skipped.
		response.startList("CustomDimensions");
		try {
			Vector<String> custDimensions;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			custDimensions = hsfConn.ListCustomDimensions(sessionID, server, database, entity);
			for (String cd : custDimensions) {
				if (cd != null)
					response.listElement(cd);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumCustomDimensions() : " + e);
		}
		response.endList("CustomDimensions");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests List of Custom
	 * Members
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @param dimname
	 *           - Name of the Dimension
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumCustomMembers(String sessionID, String server, String database, String entity,
			String dimname) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity, dimname);
		called = true;

		response.startResponse("EnumCustomMembers");

		// dimname is passed through unchecked. A failed call gives an empty CustomMembers list.
		response.startList("CustomMembers");
		try {
			Vector<String> custMembers;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			custMembers = hsfConn.ListCustomMembers(sessionID, server, database, entity, dimname);
			for (String cm : custMembers) {
				if (cm != null)
					response.listElement(cm);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumCustomMembers() : " + e);
		}
		response.endList("CustomMembers");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests the Lock
	 * Information of the Entity
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void getEntityLockInfo(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("GetEntityLockInfo");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String lockInfo = hsfConn.GetEntityLockInfo(sessionID, server, database, entity);
			// If the call throws, no lockInfo element is written and the client gets an empty
			// GetEntityLockInfo response.
			response.data("lockInfo", lockInfo);
		} catch (Exception e) {
			logger.fine("Exception in getEntityLockInfo() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for the values of a
	 * DataCell
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @param account
	 *           Account
	 * @param period
	 *           - Time
	 * @param scenario
	 *           - Scenario
	 * @param view
	 *           - View
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void getEntityDataCells(String sessionID, String server, String database, String entity,
			String account, String period, String scenario, String view) throws HSFException,
			IOException, SAXException {
		logger.entering(sessionID, server, database, entity, account, period, scenario, view);
		called = true;

		response.startResponse("GetEntityDataCells");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String value = hsfConn.GetEntityDataCells(sessionID, server, database, entity, account,
					period, scenario, view);
			// The value is written exactly as returned. A failure leaves the response without a
			// value element.
			response.data("value", value);
		} catch (Exception e) {
			logger.fine("Exception in getEntityDataCells() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for the Setting
	 * DataCells
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void setEntityDataCells(String sessionID, String server, String database, String entity)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity);
		called = true;

		response.startResponse("SetEntityDataCells");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// The cells sent are the ones collected on this instance by addDataCell. The list is
			// not cleared after sending, so a later call on the same instance sends them again
			// along with any new ones.
			hsfConn.SetEntityDataCells(sessionID, server, database, entity, getDataCellArr());
			response.data("result", "success");
		} catch (Exception e) {
			logger.fine("Exception in setEntityDataCells() : " + e);
			response.data("result", "failure");
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Gets the data cell arr.
	 * 
	 * @return Datacell Arr
	 */
	private ArrayList<DataCellInfo> getDataCellArr() {
		// The list is created on first use so that addDataCell and setEntityDataCells share one
		// list. When no cells were added, an empty list is sent.
		if (dataCellArr == null) {
			dataCellArr = new ArrayList<DataCellInfo>();
		}
		return dataCellArr;
	}

	/**
	 * Adds the data cell.
	 * 
	 * @param account
	 *           - Account Name
	 * @param time
	 *           - Time
	 * @param scenario
	 *           - Scenario
	 * @param view
	 *           - View
	 * @param value
	 *           - Value
	 */
	public void addDataCell(String account, String time, String scenario, String view, String value) {
		// Cells are appended in call order, and duplicates are kept.
		getDataCellArr().add(new DataCellInfo(account, time, scenario, view, value));
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for the Closing
	 * of an Entity
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param entity
	 *           - Name of the Entity
	 * @param checkIn
	 *           - CheckIn
	 * @param releaseLock
	 *           - ReleaseLock
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void closeEntity(String sessionID, String server, String database, String entity,
			String checkIn, String releaseLock) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, entity, checkIn, releaseLock);
		called = true;

		response.startResponse("CloseEntity");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// checkIn and releaseLock are forwarded as strings without checking. Success means
			// only that the call did not throw.
			hsfConn.CloseEntity(sessionID, server, database, entity, checkIn, releaseLock);
			response.data("result", "success");
		} catch (Exception e) {
			logger.fine("Exception in closeEntity() : " + e);
			response.data("result", "failure");
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests Enumerating of
	 * Consolidations
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumConsolidations(String sessionID, String server, String database)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("EnumConsolidations");

		// The consolidations list is always closed, and a failed call leaves it empty.
		response.startList("consolidations");
		try {
			Vector<String> consolidations;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			consolidations = hsfConn.ListConsolidations(sessionID, server, database);
			for (String cn : consolidations) {
				if (cn != null)
					response.listElement(cn);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumConsolidations() : " + e);
		}
		response.endList("consolidations");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for running a
	 * consolidation
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param consolidation
	 *           - Name of the Consolidation
	 * @param entity
	 *           - Name of the Entity
	 * @param scenario
	 *           - Scenario
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void runConsolidation(String sessionID, String server, String database,
			String consolidation, String entity, String scenario) throws HSFException, IOException,
			SAXException {
		logger.entering(sessionID, server, database, consolidation, entity, scenario);
		called = true;

		response.startResponse("RunConsolidation");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String transactionID = hsfConn.RunConsolidation(sessionID, server, database,
					consolidation, entity, scenario);
			// The engine's return value is sent as is. runECM and runACM differ: they pull the ID
			// out of an XML reply.
			response.data("transactionID", transactionID);
		} catch (Exception e) {
			logger.fine("Exception in runConsolidation() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for Transaction
	 * Status
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param transactionID
	 *           - Transaction ID
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void getTransactionStatus(String sessionID, String server, String database,
			String transactionID) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, transactionID);
		called = true;

		response.startResponse("GetTransactionStatus");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String status = hsfConn.GetTransactionStatus(sessionID, server, database, transactionID);
			// On failure no status element is written.
			response.data("status", status);
		} catch (Exception e) {
			logger.fine("Exception in getTransactionStatus() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for List of ECM
	 * details
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumerateECMs(String sessionID, String server, String database) throws HSFException,
			IOException, SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("EnumECMs");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String ecms = hsfConn.ListECMs(sessionID, server, database);
			// An empty string writes no ecmData element. A null result throws at isEmpty and is
			// caught the same way.
			if (!ecms.isEmpty()) {
				response.data("ecmData", ecms);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumerateECMs() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for List of ACM
	 * details
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumerateACMs(String sessionID, String server, String database) throws HSFException,
			IOException, SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("EnumACMs");
		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String acms = hsfConn.ListACMs(sessionID, server, database);
			// As with ECMs, an empty string writes no acmData element, and a null result ends in
			// the catch block.
			if (!acms.isEmpty()) {
				response.data("acmData", acms);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumerateACMs() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests to run a ECM
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param ecmName
	 *           - ECM to be ran
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void runECM(String sessionID, String server, String database, String ecmName)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, ecmName);
		called = true;

		response.startResponse("RunECM");

		// have to parse the response string
		// to pull out the transaction ID
		// for generating the response
		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String sfResponse = hsfConn.RunECM(sessionID, server, database, ecmName);

			// A failure in the engine call or while reading the node leaves the response without a
			// transactionID.
			response.data("transactionID", Util.getNodeValue(sfResponse, "transactionID"));
		} catch (Exception e) {
			logger.fine("Exception in runECM() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests to run a ACM
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param acmName
	 *           - ACM to be run
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void runACM(String sessionID, String server, String database, String acmName)
			throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, acmName);
		called = true;

		response.startResponse("RunACM");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			String sfResponse = hsfConn.RunACM(sessionID, server, database, acmName);

			// have to parse the response string
			// to pull out the transaction ID
			// for generating the response
			response.data("transactionID", Util.getNodeValue(sfResponse, "transactionID"));
		} catch (Exception e) {
			logger.fine("Exception in runACM() : " + e);
		}
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests for List of Batches
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void enumBatches(String sessionID, String server, String database) throws HSFException,
			IOException, SAXException {
		logger.entering(sessionID, server, database);
		called = true;

		response.startResponse("EnumBatches");

		// The batches list is opened outside the try so that it is closed even when the listing
		// throws.
		response.startList("batches");

		try {
			Vector<String> batches;
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			batches = hsfConn.ListBatches(sessionID, server, database);
			for (String bn : batches) {
				if (bn != null)
					response.listElement(bn);
			}
		} catch (Exception e) {
			logger.fine("Exception in enumBatches() : " + e);
		}
		response.endList("batches");
		response.submit();

		logger.exiting();
	}

	/**
	 * Generates a XML Response every time a client call from the java API requests to run a Batch
	 * 
	 * @param sessionID
	 *           - Session ID
	 * @param server
	 *           - Name of the Server
	 * @param database
	 *           - Name of the Databases
	 * @param batchType
	 *           - Batch Type
	 * @param batchName
	 *           - Batch to run
	 * @param transactionMode
	 *           - Transaction mode
	 * @throws SAXException
	 *            Throws SAX Exception, in case if a wrong XML is transmitted to the client Java API
	 * @throws IOException
	 *            - Exceptions due to the transport error when writing XML responses
	 * @throws HSFException
	 *            This exception is thrown when an Invalid Target Application or Target Application
	 *            Processor State issue arises.
	 */
	public void runBatch(String sessionID, String server, String database, String batchType,
			String batchName, String transactionMode) throws HSFException, IOException, SAXException {
		logger.entering(sessionID, server, database, batchType, batchName, transactionMode);
		called = true;

		response.startResponse("RunBatch");

		try {
			HSFConnection hsfConn;
			if (cppMode)
				hsfConn = new HSFCppConnection();
			else
				hsfConn = new HSFJavaConnection();
			// As in runConsolidation, the returned string is used directly as the transaction ID,
			// with no parsing.
			String transactionID = hsfConn.RunBatch(sessionID, server, database, batchType, batchName,
					transactionMode);
			// If RunBatch throws, this line is skipped and the RunBatch response has no
			// transactionID.
			response.data("transactionID", transactionID);
		} catch (Exception e) {
			logger.fine("Exception in runBatch() : " + e);
		}
		response.submit();

		logger.exiting();
	}
}
