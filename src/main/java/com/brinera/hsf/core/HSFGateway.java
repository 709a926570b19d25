package com.brinera.hsf.core;

import com.brinera.hsf.beans.ACM;
import com.brinera.hsf.beans.ACMAccess;
import com.brinera.hsf.beans.Account;
import com.brinera.hsf.beans.ArchiveRule;
import com.brinera.hsf.beans.BatchAccess;
import com.brinera.hsf.beans.DatabaseDefaultAccess;
import com.brinera.hsf.beans.DatabaseOptions;
import com.brinera.hsf.beans.DatabaseProperties;
import com.brinera.hsf.beans.ECM;
import com.brinera.hsf.beans.ECMAccess;
import com.brinera.hsf.beans.EntityAccess;
import com.brinera.hsf.beans.EntityGroup;
import com.brinera.hsf.beans.EntityGroupAccess;
import com.brinera.hsf.beans.EntityGroupId;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.beans.EventLog;
import com.brinera.hsf.beans.IntegrationBatch;
import com.brinera.hsf.beans.IntegrationMap;
import com.brinera.hsf.beans.MapAccess;
import com.brinera.hsf.beans.ServerLock;
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.ServerSession;
import com.brinera.hsf.beans.Transaction;
import com.brinera.hsf.beans.Transactions;
import com.brinera.hsf.beans.UserGroupId;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.server.importExport.HSFImportExportProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class wraps the server, database and entity gateway calls
 * into a single gateway object that tracks the currently open
 * server and database, so that several API functions can be
 * called without passing the same server and database
 * arguments each time. This class also implements the
 * log-in/log-out functionality for user sessions.
 */
public class HSFGateway implements IHSFGateway {
  /**
   * Gates the console messages printed by getSession and getUserSessionData when no session
   * exists. Errors thrown as HSFException are not affected by it.
   */
  private boolean loggingOn_ = true;
  private HSFSession session_ = null;
  /**
   * An empty string means no server is open. isServerOpen and validate test only for emptiness, so
   * this must be reset to "" (not null) whenever the server is closed.
   */
  private String server_ = "";
  /**
   * An empty string means no database is open. A database is only ever set after a server is open,
   * and it is cleared before the server is cleared in closeServer and logout.
   */
  private String database_ = "";
  

  //Throws exception related to invalid sessions
  private void validate(boolean check_db) throws HSFException {
    // The checks run from weakest to strongest requirement. Session first, then server, then
    // optionally database, so the message names the first missing level. Every later access to
    // session_ in a caller relies on this check having thrown when session_ is null.
    if (session_ == null || !session_.isValid())
      throw new HSFException("Invalid session");

    // Server-level calls pass validate(false) and may still read database_. In that case the value
    // sent is whatever database is open, possibly the empty string.
    if (!isServerOpen())
      throw new HSFException("No server opened.");

    if (check_db && !isDatabaseOpen())
      throw new HSFException("No database opened.");
  }

  /**
   * Returns the server to which API calls are
   * currently directed.
   * @return The name of the currently open server.
   */
  public String currentServer() {
    return server_;
  }

  /**
   * Returns the database to which API calls are
   * currently directed.
   * @return The name of the currently open database.
   */
  public String currentDatabase() {
    return database_;
  }

  /**
   * Checks whether or not a server is currently
   * open for API calls.
   * @return A boolean indicating whether or not a server
   * is currently open.
   */
  public boolean isServerOpen() {
    return !server_.isEmpty();
  }

  /**
   * Checks whether or not a database is currently
   * open for API calls.
   * @return A boolean indicating whether or not a database
   * is currently open.
   */
  public boolean isDatabaseOpen() {
    return !database_.isEmpty();
  }

  /**
   * Returns the HSF session which is currently open.
   * @return The session object for the current gateway session.
   */
  public HSFSession getSession() {
    // Unlike validate, this does not throw when there is no session. It logs (if enabled) and
    // returns null, so callers must handle a null result themselves.
    if (null == this.session_) {
      if (loggingOn_) {
        System.out.println("Invalid Session.");
      }
    }
    return session_;
  }

  public UserSessionData getUserSessionData(String sessionId) throws HSFException {
    UserSessionData session = null;

    // Returns null rather than throwing when there is no session or no server. Only a null session
    // is checked here; an existing but invalid session still goes through to the connection.
    if (null == this.session_) {
      if (loggingOn_) {
        System.out.println("Invalid Session.");
      }
      return session;
    }
    if (!isServerOpen()) return session;

    // A new connection object is created per call. The gateway keeps no connection between calls,
    // only the session ID.
    HSFCppConnection session_holder = new HSFCppConnection();
    session = session_holder.getSessionData(sessionId);
    return session;
  }

 /**
  * Attempts to create a new valid HSF session using the specified user,
  * password, and token.
  * @param user - The user name to log in as.
  * @param password - The associated user's password.
  * @param token - The access token corresponding to the
  * user being logged in.
  * @throws HSFException if the operation was unsuccessful for any reason
  * @return A boolean indicating whether or not the log on was successful
  * or not (the same as s.isValid() for the associated HSFSession
  * object s).
  */
  public boolean login(String user,String password, String token) throws HSFException {
    HSFCppConnection session_holder = null;

    try {
      // An already valid session is logged out first, which also closes any open database and
      // server. A new login therefore always starts with nothing open. An invalid leftover session
      // is simply replaced without calling CloseSession.
      if (session_ != null && session_.isValid())
        logout();

      session_holder = new HSFCppConnection();
      // session_ is assigned before CreateSession runs. If CreateSession throws, session_ still
      // refers to the new session object, and the caller gets an HSFException rather than a false
      // return.
      session_ = new HSFSession(user, password, token);
      session_holder.CreateSession(session_);
    } catch (Exception e) {
      e.printStackTrace();

      throw new HSFException("login: " + e.toString());
    }

    // Success is taken from the session's own validity after CreateSession. A call that completes
    // without throwing can still return false.
    return session_.isValid();

  }

  /**
   * Closes the current valid session.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return A boolean indicating whether or not the log out was successful,
   * or if it had not been performed because there was no open session in
   * the first place.
   */
  public boolean logout() throws HSFException {
    HSFCppConnection session_holder = null;
    try {
      // Teardown order is database, then server, then session, matching the nesting in which they
      // were opened. closeDatabase and closeServer both validate the session, so they must run
      // before CloseSession invalidates it.
      if (session_ != null) {
        if (isDatabaseOpen())
          closeDatabase();

        if (isServerOpen())
          closeServer();

        session_holder = new HSFCppConnection();
        session_holder.CloseSession(session_.getSessionId());
        // session_ is cleared only after CloseSession returns. If any step above throws, the
        // session reference is kept and the exception is rethrown as HSFException.
        session_ = null;
      }
   } catch (Exception e) {
     e.printStackTrace();

     throw new HSFException("logout: " + e.toString());
   }
    // Also true when there was no session to begin with, since nothing was done and session_ is
    // still null.
    return session_ == null;
  }

  /**
   * Provides a list of all available Essbase servers to which
   * the current object's assigned session has access.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return A vector containing the names of all the servers to which the
   * current user has access.
   */
  public Vector<String> enumerateServers() throws HSFException {
    // Listing servers needs only a valid session, not an open server, which is why validate is not
    // used here.
    if (null == session_ || !session_.isValid())
      throw new HSFException("Invalid session");

    Vector<String> servers = null;

    try {
      HSFCppConnection session_holder = new HSFCppConnection();
      servers = session_holder.ListServers(session_.getSessionId());
    } catch (Exception e) {
      e.printStackTrace();

      throw new HSFException("enumerateServers: " + e.toString());
    }

    return servers;
  }

  /**
   * Opens the Essbase server with the given name, allowing
   * API calls to be made on the specified server. If another
   * server is already open, the other server (and any open
   * database on the server) is closed first.
   * @param server - The name of the server to open.
   * @throws HSFException if the operation was unsuccessful
   * for any reason
   * @return A boolean indicating whether or not the call
   * succeeded.
   */
  public boolean openServer(String server) throws HSFException {
    if (null == session_ || !session_.isValid())
      throw new HSFException("Invalid session");

    boolean server_opened = false;

    // Any open server (and through closeServer, any open database) is closed before the new one is
    // tried. If the new open then fails, the gateway is left with no server open, not the previous
    // one.
    if (isServerOpen())
      closeServer();

    server_opened = ServerGateway.openServer(session_.getSessionId(), server);

    // server_ changes only on success, so isServerOpen stays false after a failed open.
    if (server_opened)
      server_ = server;

    return server_opened;
  }

  /**
   * Closes the Essbase server currently open, if any.
   * Closes any open database before closing the server.
   * @throws HSFException if the operation was unsuccessful
   * for any reason.
   * @return A boolean indicating whether or not the call
   * succeeded.
   */
  public boolean closeServer() throws HSFException {
    if (null == session_ || !session_.isValid())
      throw new HSFException("Invalid session");

    boolean server_closed = false;

    // Closing when nothing is open counts as success and makes no remote call. The session is
    // still required to be valid, though.
    if (!isServerOpen())
      return true; // No server to close (but operation succeeded)

    if (isDatabaseOpen())
      closeDatabase();

    // The database must be closed first because its close call needs server_ still set.
    server_closed = ServerGateway.closeServer(session_.getSessionId(), server_);
    // server_ is cleared whatever closeServer returned. After a false result the gateway still
    // treats the server as closed.
    server_ = "";

    return server_closed;
  }

  /**
   * Provides a list of all available users on the current server.
   * @throws HSFException if the operation was unsuccessful for any reason.
   * @return A vector containing the IDs of all the users on the
   * current server.
   */
  public Vector<UserId> enumerateUsers() throws HSFException {
    validate(false);
    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.enumerateUsers(arguments);
  }

  public Vector<UserGroupId> enumerateUserGroups() throws HSFException {
    validate(false);
    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.enumerateUserGroups(arguments);
  }

  /**
   * Provides a list of all available Essbase databases on the
   * current server to which the current object's assigned
   * session has access.
   * @throws HSFException if the operation was unsuccessful
   * for any reason.
   * @return A vector containing the names of all the databases
   * which belong to the current server and to which the current
   * user has access.
   */
  public Vector<String> enumerateDatabases() throws HSFException {
    validate(false);

    return ServerGateway.enumerateDatabases(session_.getSessionId(),
                                            server_);
  }

  /**
   * Opens the specified Essbase database, allowing API functions
   * related to the application to be called in the current gateway
   * session. Any previously open database is closed first.
   * @param database - The database to open.
   * @throws HSFException if the operation was unsuccessful for
   * any reason
   */
  public void openDatabase(String database) throws HSFException {
    validate(false);
    // closeDatabase returns early when no database is open, so this is safe to call
    // unconditionally. It also means a failed open below leaves no database open rather than the
    // previous one.
    closeDatabase();

    DatabaseGateway.openDatabase(session_.getSessionId(), server_, database);

    // database_ is set only if openDatabase returned without throwing. Its boolean-free signature
    // means failure is signalled only by the exception.
    database_ = database;
  }

  /**
   * Closes the current database, if one is open.
   * @throws HSFException if the session is invalid or no server is open.
   * @return A boolean indicating whether or not the database was closed properly, or the call
   * succeeded should no databases have been open as of the time of the call.
   */
  public boolean closeDatabase() throws HSFException {
    // Requires an open server even when there is no database to close. Calling it with no server
    // throws instead of returning true.
    validate(false);

    if (!isDatabaseOpen())
      return true;

    boolean closed_db = DatabaseGateway.closeDatabase(
        session_.getSessionId(),
        server_, database_);

    // Cleared regardless of the close result, mirroring closeServer.
    database_ = "";

    return closed_db;
  }

  /**
   * Provides a list of all available Essbase cubes in the current
   * database.
   * @throws HSFException if the operation was unsuccessful
   * for any reason
   * @return A vector containing all the cube names defined in
   * the current database.
   */
  public Vector<String> enumerateCubes() throws HSFException {
    validate(true);

    return DatabaseGateway.enumerateCubes(
        session_.getSessionId(),
        server_, database_);
  }

  /**
   * Opens a cube belonging to the current database.
   * @param cube The name of the cube to open.
   * @throws HSFException if the operation was unsuccessful
   * for any reason.
   */
  public void openCube(String cube) throws HSFException {
    validate(true);

    // The cube name is not recorded; the gateway tracks only the server and database.
    DatabaseGateway.openCube(session_.getSessionId(), server_, database_, cube);
  }

  /**
   * Provides a list of all available entities in the current
   * database which are children of the specified entity.
   * @param parent The parent entity whose child entities
   * must be returned.
   * @param action The desired action for each element of the list.
   * @throws HSFException if the operation was unsuccessful
   * for any reason
   * @return A vector containing the names of the child entities.
   */
  public Vector<String> enumerateEntities(String parent, String action) throws HSFException {
    validate(true);

    return DatabaseGateway.enumerateEntities(
        session_.getSessionId(),
        server_, database_,
        parent, action);
  }

  /**
   * Provides a list of all the Essbase entities in the current
   * database that are currently open.
   * @throws HSFException if the operation was unsuccessful
   * for any reason
   * @return A vector containing the names of all the open
   * entities in the current database.
   */
  public Vector<String> enumerateOpenEntities() throws HSFException {
    validate(true);

    return DatabaseGateway.enumerateOpenEntities(
        session_.getSessionId(), server_, database_);
  }

  /**
   * Opens an entity on the current open database.
   * @param entity The path to the desired entity.
   * @param checkOut The boolean specifying whether or not the entity should
   * be checked out when opened.
   * @throws HSFException if the operation was unsuccessful for any reason.
   */
  public void openEntity(String entity, Boolean checkOut) throws HSFException {
    validate(true);

    EntityGateway.openEntity(
        session_.getSessionId(),
        server_, database_,
        entity, checkOut);
  }

  /**
   * Closes an entity on the current open database that is currently open.
   * @param entity The path to the desired entity.
   * @param checkIn The boolean indicating whether the open object to be closed
   * should be checked in if it is currently checked out.
   * @param releaseLock The boolean indicating whether the lock on the object
   * to be closed should be released.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public boolean closeEntity(String entity, Boolean checkIn, Boolean releaseLock) throws HSFException {
    validate(true);

    return EntityGateway.closeEntity(session_.getSessionId(), server_, database_, entity, checkIn, releaseLock);
  }

  /**
   * Closes all entities in the current open database that are currently open.
   * @param checkIn The boolean indicating whether the open objects to be closed
   * should be checked in if they are checked out.
   * @param releaseLock The boolean indicating whether the locks on the objects
   * to be closed should be released.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return A boolean indicating whether the operation was successful.
   */
  public boolean closeAllEntities(Boolean checkIn, Boolean releaseLock) throws HSFException {
    validate(true);

    return DatabaseGateway.closeAllEntities(session_.getSessionId(), server_, database_, checkIn, releaseLock);
  }

  /**
   * Provides a list of all of the reports belonging to the specified entity.
   * @param entity The path to the desired entity.
   * @return A vector containing the report names for the entity in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<String> enumerateEntityReports(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateReports(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides a list of all of the accounts belonging to the specified entity.
   * @param entity The path to the desired entity.
   * @return A vector containing the accounts for the entity in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<Account> enumerateEntityAccounts(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateAccounts(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides a list of all of the available scenarios belonging to the
   * specified entity.
   * @param entity The path to the desired entity.
   * @return A vector containing the available scenario IDs for the entity in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<String> enumerateScenarios(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateScenarios(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides the time periods of the specified entity, as listed by the
   * scenario enumeration of the entity gateway.
   * @param entity The path to the desired entity.
   * @return A vector containing the IDs returned for the entity in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<String> enumerateTimePeriods(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateTimePeriods(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides a list of all of the available measures belonging to the
   * specified entity.
   * @param entity The path to the desired entity.
   * @return A vector containing the available measures for the entity
   * in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<String> enumerateMeasures(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateMeasures(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides a list of all of the available custom dimensions belonging to the
   * specified entity.
   * @param entity The path to the desired entity.
   * @return A vector containing the available custom dimension IDs for
   * the entity in question.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<String> enumerateCustomDimensions(String entity) throws HSFException {
    validate(true);

    return EntityGateway.enumerateCustomDimensions(
        session_.getSessionId(),
        server_, database_,
        entity);
  }

  /**
   * Provides a list of all of the locks currently held on
   * the server currently targeted by the gateway.
   * @return A vector containing the locks
   * available for the current gateway target.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<ServerLock> enumerateServerLocks() throws HSFException {
    // Only a server is required, but the current database (or "" when none is open) is still sent
    // with the request.
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return ServerGateway.enumerateLocks(arguments);
  }

  /**
   * Provides a list of all of the currently active sessions
   * for the server currently targeted by the gateway.
   * @return A vector containing the active sessions
   * available for the current gateway target.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public Vector<ServerSession> enumerateServerSessions() throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.enumerateSessions(arguments);
  }

  /**
   * Requires an open server. The date is sent as text, not as a Date object.
   */
  public EventLog enumerateServerEvents(Date day) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    // Formatted day first, two-digit day and month, four-digit year. Day 5 of month 3 becomes
    // "05/03/" followed by the year. A new SimpleDateFormat is made per call because instances are
    // not thread-safe. It formats in the JVM default time zone.
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    arguments.put("date", df.format(day));

    return ServerGateway.enumerateEvents(arguments);
  }

  public Transactions enumerateServerTransactions() throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    // Same request shape as the by-user variant, with both user keys present but set to empty
    // strings.
    arguments.put("user_id", "");
    arguments.put("css_id", "");

    return ServerGateway.enumerateTransactions(arguments);
  }

  public Transactions enumerateServerTransactionsByUser(UserId user) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("user_id", user.getUser());
    // Both the user name and the shared-services ID from the UserId are sent; both keys are always
    // present.
    arguments.put("css_id", user.getSharedServicesId());

    return ServerGateway.enumerateTransactions(arguments);
  }

  public String retrieveLog(Transaction target, boolean retainLog) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("serial_number", target.getTransactionId());
    arguments.put("retain_log", retainLog);

    return ServerGateway.retrieveLog(arguments);
  }

  public Boolean cancelTransaction(Transaction target) throws HSFException {
	// The state check runs before validate. A transaction that is not PENDING returns false
	// without touching the session or server, even when no session exists.
	if (target.getTransactionState() != Transaction.State.PENDING)
		return false;
	
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("transaction_id", target.getTransactionId());

    return ServerGateway.cancelTransaction(arguments);
  }

  public Boolean rerunTransaction(Transaction target) throws HSFException {
	// Only FAILURE and CANCELLED transactions can be rerun. Any other state returns false before
	// the session is checked and no remote call is made.
	if (target.getTransactionState() != Transaction.State.FAILURE 
			&& target.getTransactionState() != Transaction.State.CANCELLED)
		return false;
	
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("transaction_id", target.getTransactionId());

    return ServerGateway.rerunTransaction(arguments);
  }

  /**
  * Provides the properties of the server currently targeted by the gateway.
  * @return A server properties bean containing the properties for the server currently targeted by the gateway.
  */
  public ServerProperties getServerProperties() throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.getProperties(arguments);
  }

  /**
   * Sets the server properties for the server currently targeted by the gateway to the given bean.
   * @param bean - The server properties bean.
   */
  public void putServerProperties(ServerProperties bean) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("server_properties", bean);

    ServerGateway.putProperties(arguments);
  }

  public void createDatabase(String name) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", name);

    ServerGateway.createDatabase(arguments);
  }

  public void copyDatabase(String name, String source) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", name);
    arguments.put("database_src", source);

    ServerGateway.copyDatabase(arguments);
  }

  public void createDatabaseFromLabel(String name, String labelName) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", name);
    arguments.put("database_label", labelName);

    ServerGateway.createDatabaseFromLabel(arguments);
  }

  public void deleteDatabase(String name) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", name);

    ServerGateway.deleteDatabase(arguments);
  }

  public Vector<String> getServerScenarioTypes() throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.getScenarioTypes(arguments);
  }

  /**
   * Sets the server scenario types for the server currently targeted by the gateway to the given list.
   * @param types - The scenario types to assign.
   */
  public void putServerScenarioTypes(Vector<String> types) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    // The types vector is passed alongside the argument map rather than inside it.
    ServerGateway.putScenarioTypes(arguments, types);
  }

  /**
   * Provides the database properties of the database currently targeted
   * by the gateway.
   * @return A database properties bean containing the properties for the database currently targeted by the gateway.
   */
  public DatabaseProperties getDatabaseProperties() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.getProperties(arguments);
  }

  /**
   * Sets the database properties for the database currently targeted by
   * the gateway to the given bean.
   * @param bean - The database properties bean.
   */
  public void putDatabaseProperties(DatabaseProperties bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("database_properties", bean);

    DatabaseGateway.putProperties(arguments);
  }

  public DatabaseOptions getDatabaseOptions() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.getOptions(arguments);
  }

  /**
   * Sets the database options for the database currently targeted by
   * the gateway to the given bean.
   * @param bean - The database options bean.
   */
  public void putDatabaseOptions(DatabaseOptions bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("database_options", bean);

    DatabaseGateway.putOptions(arguments);
  }

  /**
   * Provides the default access of the database currently targeted
   * by the gateway.
   * @return The database default access bean for the database
   * currently targeted by the gateway.
   */
  public DatabaseDefaultAccess getDatabaseDefaultAccess() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.getDefaultAccess(arguments);
  }

  /**
   * Sets the default access for
   * the database currently targeted by the gateway.
   * @param bean - The database's default access bean.
   */
  public void putDatabaseDefaultAccess(DatabaseDefaultAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("database_default_access", bean);

    DatabaseGateway.putDefaultAccess(arguments);
  }

  /**
   * Provides the access information for a specified
   * application entity.
   * @param id - The ID of the target entity.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return The access bean for the specified entity.
   */
  public EntityAccess getEntityAccess(EntityId id) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("entity_id", id);

    return EntityGateway.getAccess(arguments);
  }

  /**
   * Sets the access for a specified application entity.
   * @param bean - The entity access bean.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public void putEntityAccess(EntityAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("entity_access", bean);

    EntityGateway.putAccess(arguments);
  }

  /**
   * Provides the access information
   * for a specified entity group.
   * @param id -  The ID of the target entity group.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return The access bean for the specified entity group.
   */
  public EntityGroupAccess getEntityGroupAccess(EntityGroupId id) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("entity_group", id.getEntityGroup());

    // Only the group name from the ID is sent, not the ID object itself, unlike getEntityAccess
    // which sends the whole EntityId.
    return EntityGroupGateway.getAccess(arguments);
  }

  /**
   * Sets the access for an entity group.
   * @param bean - The entity group access bean.
   * @throws HSFException if the operation was unsuccessful for any reason
   */
  public void putEntityGroupAccess(EntityGroupAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("entity_group_access", bean);

    EntityGroupGateway.putAccess(arguments);
  }

  /**
   * Provides the access information for a specified ECM.
   * @param name - The name of the target ECM.
   * @return The ECM access bean.
   */
  public ECMAccess getECMAccess(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", name);

    return DatabaseGateway.getECMAccess(arguments);
  }

  /**
   * Sets the access for a specified ECM.
   * @param bean - The ECM access bean.
   */
  public void putECMAccess(ECMAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    // The target name is read from the bean itself. The bean must carry the name of an existing
    // ECM; there is no separate name parameter.
    arguments.put("name", bean.getName());
    arguments.put("access_object", bean);

    DatabaseGateway.putECMAccess(arguments);
  }

  /**
   * Provides the access information for a specified ACM.
   * @param name - The name of the target ACM.
   * @return The ACM access bean.
   */
  public ACMAccess getACMAccess(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", name);

    return DatabaseGateway.getACMAccess(arguments);
  }

  /**
   * Sets the access for a specified ACM.
   * @param bean - The ACM access bean.
   */
  public void putACMAccess(ACMAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    // As with ECM access, the name comes from the bean, and the full bean goes under
    // "access_object".
    arguments.put("name", bean.getName());
    arguments.put("access_object", bean);

    DatabaseGateway.putACMAccess(arguments);
  }

  /**
   * Provides the access information for a specified integration map.
   * @param bean - A map bean with a valid map name, type and direction.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return An access bean for the specified map, linked to the given map bean.
   */
  public MapAccess getMapAccess(IntegrationMap bean) throws HSFException {
    // Maps are server-level objects here. Only a server is required, and the "database" value sent
    // may be "" when none is open.
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", bean.getName());
    // Type and direction are sent as the lower-cased text of their enum values, so an enum printed
    // as "ABC" is sent as "abc". The same conversion is used for maps and batches throughout this
    // class.
    arguments.put("port_type", bean.getType().toString().toLowerCase());
    arguments.put("port_dir", bean.getDirection().toString().toLowerCase());

    MapAccess access = DatabaseGateway.getMapAccess(arguments);
    // The returned access bean is linked back to the given map. putMapAccess reads name, type and
    // direction from that link, so a MapAccess written back must carry its map, as one from here
    // does.
    access.setMap(bean);
    return access;
  }

  public void putMapAccess(MapAccess bean) throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    // Throws NullPointerException if the access bean has no map attached. The map's name, type and
    // direction identify the target, not any fields of the access bean itself.
    arguments.put("name", bean.getMap().getName());
    arguments.put("port_type", bean.getMap().getType().toString().toLowerCase());
    arguments.put("port_dir", bean.getMap().getDirection().toString().toLowerCase());
    arguments.put("access_object", bean);

    DatabaseGateway.putMapAccess(arguments);
  }

  /**
   * Provides the access information for a specified integration batch.
   * @param bean An integration batch with a valid name, type and direction.
   * @throws HSFException if the operation was unsuccessful for any reason
   * @return An access bean for the specified batch, linked to the given batch bean.
   */
  public BatchAccess getBatchAccess(IntegrationBatch bean) throws HSFException {
    // Unlike maps, batches belong to a database, so an open database is required.
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", bean.getName());
    arguments.put("port_type", bean.getType().toString().toLowerCase());
    arguments.put("port_dir", bean.getDirection().toString().toLowerCase());

    BatchAccess access = DatabaseGateway.getBatchAccess(arguments);
    // Links the access bean to the batch so that putBatchAccess can rebuild the batch's name, type
    // and direction from it.
    access.setBatch(bean);
    return access;
  }

  public void putBatchAccess(BatchAccess bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    // The batch attached to the access bean identifies the target. A BatchAccess without a batch
    // fails here with NullPointerException.
    arguments.put("name", bean.getBatch().getName());
    arguments.put("port_type", bean.getBatch().getType().toString().toLowerCase());
    arguments.put("port_dir", bean.getBatch().getDirection().toString().toLowerCase());
    arguments.put("access_object", bean);

    DatabaseGateway.putBatchAccess(arguments);
  }

  /**
   * Provides a list of all of the consolidation commands for the database currently
   * targeted by the gateway.
   * @return A list of consolidation commands for the database currently targeted by
   * the gateway.
   */
  public Vector<String> enumerateConsolidations() throws HSFException {
    validate(true);

    return DatabaseGateway.enumerateConsolidations(
        session_.getSessionId(), server_, database_);
  }

  /**
   * Runs the specified consolidation command on the current database using
   * the given parent and scenario.
   * @param name - The name of the consolidation command to run.
   * @param parent - The parent (in the current database) to which the consolidation
   * should be applied.
   * @param scenario - The scenario (in the current database) to which the consolidation
   * should be applied.
   * @return The job ID of the new task.
   */
  public String runConsolidation(String name, String parent, String scenario) throws HSFException {
    validate(true);

    // Returns the job ID of the started task. Pass it to getConsolidationStatus to follow
    // progress.
    return DatabaseGateway.runConsolidation(
        session_.getSessionId(), server_, database_,
        name, parent, scenario);
  }

  /**
   * Checks the status of the task with the specified job ID.
   * @param transactionId - The transaction/job ID to process.
   * @return The status of the transaction.
   */
  public String getConsolidationStatus(String transactionId) throws HSFException {
    // Requires the same database to be open as when the consolidation was started; the ID is sent
    // together with the current server and database.
    validate(true);

    return DatabaseGateway.getConsolidationStatus(
        session_.getSessionId(), server_, database_,
        transactionId);
  }

  /**
   * Changes the owner of the Essbase entity with the specified name.
   * @param userName - The desired owner of the entity.
   * @param entityName - The full name of the entity (entity path)
   * to process.
   */
  public void changeEntityOwner(String userName, String entityName) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("user_name", userName);
    arguments.put("object_name", entityName);

    EntityGateway.changeOwner(arguments);
  }

  /**
   * Changes the owner of the ECM with the specified name.
   * @param userName - The desired owner of the ECM.
   * @param ecmName - The name of the ECM in the current database
   * to process.
   */
  public void changeECMOwner(String userName, String ecmName) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("user_name", userName);
    arguments.put("object_name", ecmName);

    DatabaseGateway.changeOwnerECM(arguments);
  }

  /**
   * Changes the owner of the ACM with the specified name.
   * @param userName - The desired owner of the ACM.
   * @param acmName - The name of the ACM in the current database
   * to process.
   */
  public void changeACMOwner(String userName, String acmName) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("user_name", userName);
    arguments.put("object_name", acmName);

    DatabaseGateway.changeOwnerACM(arguments);
  }

  /**
   * Changes the owner of the integration map with the
   * specified name and type/direction.
   * @param userName - The desired owner of the map.
   * @param bean - A map bean with valid map name, type and direction.
   */
  public void changeMapOwner(String userName, IntegrationMap bean) throws HSFException {
    // Map ownership is changed at server level, so no database is required or sent, unlike
    // changeBatchOwner.
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("user_name", userName);
    arguments.put("object_name", bean.getName());
    arguments.put("object_type", bean.getType().toString().toLowerCase());
    arguments.put("object_direction", bean.getDirection().toString().toLowerCase());

    ServerGateway.changeOwnerMap(arguments);
  }

  /**
   * Changes the owner of the batch with the specified name, type and direction.
   * @param userName - The desired owner of the batch.
   * @param bean - A batch bean with valid batch name, type and direction.
   */
  public void changeBatchOwner(String userName, IntegrationBatch bean) throws HSFException {
    // Batch ownership needs an open database, which is sent with the request.
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("user_name", userName);
    arguments.put("object_name", bean.getName());
    arguments.put("object_type", bean.getType().toString().toLowerCase());
    arguments.put("object_direction", bean.getDirection().toString().toLowerCase());

    DatabaseGateway.changeOwnerBatch(arguments);
  }

  /**
   * Releases the lock on the Essbase entity with the specified name.
   * @param name - The name of the entity to process.
   */
  public void releaseEntityLock(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("object_name", name);

    EntityGateway.releaseLock(arguments);
  }

  /**
   * Releases the lock on the ECM with the specified name.
   * @param name - The name of the ECM to process.
   */
  public void releaseECMLock(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("object_name", name);

    DatabaseGateway.releaseLockECM(arguments);
  }

  /**
   * Releases the lock on the ACM with the specified name.
   * @param name - The name of the ACM to process.
   */
  public void releaseACMLock(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("object_name", name);

    DatabaseGateway.releaseLockACM(arguments);
  }

  /**
   * Releases the lock on the map with the given name and the given type/direction.
   * @param bean - A map bean with a valid name, type and direction.
   */
  public void releaseMapLock(IntegrationMap bean) throws HSFException {
    // Map locks are released through the server gateway with no database key, matching
    // changeMapOwner.
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("object_name", bean.getName());
    arguments.put("object_type", bean.getType().toString().toLowerCase());
    arguments.put("object_direction", bean.getDirection().toString().toLowerCase());

    ServerGateway.releaseLockMap(arguments);
  }

  /**
   * Releases the lock on the batch with the given name, type and direction.
   * @param bean - A batch bean with a valid name, type and direction.
   */
  public void releaseBatchLock(IntegrationBatch bean) throws HSFException {
    // Batch locks are database-level and need an open database.
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("object_name", bean.getName());
    arguments.put("object_type", bean.getType().toString().toLowerCase());
    arguments.put("object_direction", bean.getDirection().toString().toLowerCase());

    DatabaseGateway.releaseLockBatch(arguments);
  }

  /**
   * Provides a list of all of the integration maps belonging to the server
   * targeted by the current gateway context.
   * @return A list of all of the integration maps which are available
   * on the server targeted by the current gateway context.
   */
  public Vector<IntegrationMap> enumerateServerMaps() throws HSFException {
    validate(false);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);

    return ServerGateway.enumerateMaps(arguments);
  }

  /**
   * Provides a list of all of the ECMs for the currently targeted database.
   * @return A list of all of the ECMs for
   * the database currently targeted by the gateway.
   */
  public Vector<ECM> enumerateECMs() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.enumerateECMs(arguments);
  }

  /**
   * Provides a list of all of the ACMs belonging
   * to the currently targeted database.
   * @return A list of all of the ACMs for the
   * database currently targeted by the gateway.
   */
  public Vector<ACM> enumerateACMs() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.enumerateACMs(arguments);
  }

  /**
   * Provides a list of all of the integration batches for the currently targeted
   * database.
   * @return A list of all of the integration batches defined for the
   * database currently targeted by the gateway.
   */
  public Vector<IntegrationBatch> enumerateBatches() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.enumerateBatches(arguments);
  }

  /**
   * Provides a list of all of the entity groups for the currently targeted
   * database.
   * @return A list of all of the entity groups defined
   * for the database currently targeted by the gateway.
   */
  public Vector<EntityGroupId> enumerateEntityGroups() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return EntityGroupGateway.enumerateEntityGroups(arguments);
  }

  /**
   * Returns the group bean as loaded. Pass the same bean to closeEntityGroup, which takes it as a
   * separate argument rather than by name.
   */
  public EntityGroup openEntityGroup(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", name);

    return EntityGroupGateway.openEntityGroup(arguments);
  }

  public void closeEntityGroup(EntityGroup bean) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    // The bean travels beside the argument map; only session, server and database are in the map.
    EntityGroupGateway.closeEntityGroup(arguments, bean);
  }

  /**
   * The new group is created in the current database from a group named srcName in srcDatabase.
   * The source database is given by name and does not need to be open.
   */
  public void createEntityGroup(String name, String srcDatabase, String srcName) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", name);
    arguments.put("src_database", srcDatabase);
    arguments.put("src_name", srcName);

    EntityGroupGateway.createEntityGroup(arguments);
  }

  public void deleteEntityGroup(String name) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("name", name);

    EntityGroupGateway.deleteEntityGroup(arguments);
  }

  /**
   * Provides a list of all of the entities that are not in an entity group for the currently
   * targeted database.
   * @return A list of all of the entities that are not in an entity group.
   */
  public Vector<EntityId> entitiesNotInAnyEntityGroup() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return EntityGroupGateway.unassignedEntities(arguments);
  }

  /**
   * Loads the archive rules of the currently targeted database.
   * @return A vector of ArchiveRule beans containing the details for each rule.
   */
  public Vector<ArchiveRule> openArchiveRules() throws HSFException {
    // Pairs with closeArchiveRules, which sends a rule vector back through saveArchiveRules.
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    return DatabaseGateway.loadArchiveRules(arguments);
  }

  public void closeArchiveRules(Vector<ArchiveRule> rules) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    // The rules vector is passed separately from the argument map, as with repairArchives.
    DatabaseGateway.saveArchiveRules(arguments, rules);
  }

  /**
   * Purges the archives of the currently targeted database.
   */
  public void purgeArchives() throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    DatabaseGateway.purgeArchives(arguments);
  }

  /**
   * Repairs the archives of the specified entities in the currently
   * targeted database.
   * @param entities - A vector of entity IDs whose archives should be repaired.
   */
  public void repairArchives(Vector<EntityId> entities) throws HSFException {
    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);

    DatabaseGateway.repairArchives(arguments, entities);
  }

  /**
   * Unlike the map and batch methods, the provider enum values are put into the map as enum
   * objects, not as lower-cased strings. Any exception from validate or the export propagates to
   * the caller.
   */
  public boolean exportToFile(String fileName,
                              String entity,
                              HSFImportExportProvider.VarType varType,
                              HSFImportExportProvider.PdType pdType,
                              HSFImportExportProvider.Delimiter delimiter,
                              HSFImportExportProvider.Format format) throws HSFException {

    validate(true);

    HashMap<String, Object> arguments = new HashMap<String, Object>();
    arguments.put("session_id", session_.getSessionId());
    arguments.put("server", server_);
    arguments.put("database", database_);
    arguments.put("entity", entity);  
    arguments.put("file_name", fileName);
    arguments.put("var_type", varType);
    arguments.put("pd_type", pdType);
    arguments.put("delimiter", delimiter);
    arguments.put("format", format);

    return EntityGateway.exportToFile(arguments);
  }
  
  public boolean importFromFile(String fileName,
                                String entity) throws HSFException {
    // validate is inside the try, so a missing session, server or database yields false instead of
    // an HSFException, despite the throws clause.
    try {
      validate(true);

      HashMap<String, Object> arguments = new HashMap<String, Object>();
      arguments.put("session_id", session_.getSessionId());
      arguments.put("server", server_);
      arguments.put("database", database_);
      arguments.put("entity", entity);
      arguments.put("file_name", fileName);

      return EntityGateway.importFromFile(arguments);

    } catch (Exception e)
    {
      // Every exception, including HSFException, is reduced to a console message and a false
      // result. The caller cannot tell a validation failure from an import failure.
      System.out.println("Exception occured during Import." + e.getMessage());
      return false;
    }

  }

}
