/*
 * Wraps one CSS API handle, created once in a static initializer from CSSSystem with a log path
 * built from the EPM_ORACLE_INSTANCE system property. It exposes synchronized methods to log in by
 * name and password, by token, or with an application session context, and to read a user's role
 * list. Callers share one instance from getCSSAuthenticate. authenticateUser saves the returned
 * token in a per-thread slot, and getToken reads it back on the same thread. In each authenticate
 * method a CSSPasswordExpiryWarning counts as success, and the user is taken from the warning.
 */
package com.brinera.hsf.css;

import com.brinera.css.CSSAPIIF;
import com.brinera.css.CSSException;
import com.brinera.css.CSSPasswordExpiryWarning;
import com.brinera.css.CSSSystem;
import com.brinera.css.CSSUserProvisioningAPIIF;
import com.brinera.css.common.CSSUserIF;
import com.brinera.css.common.CssSessionVO;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.util.HashMap;
import java.util.Map;

public class HSFCSSAuthenticate {

	/**
	 * Set only by the static initializer; every instance method calls through it.
	 */
	static CSSAPIIF css = null;
	private static HSFCSSAuthenticate instance = null;
	private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.CSS);

	static {
		logger.entering();
		// Runs once at class load, before any caller can reach getCSSAuthenticate; if the property
		// is unset, string concatenation makes the log path start with "null".
		Map<Object, Object> context = new HashMap<Object, Object>();
		try {
			String eoi = System.getProperty("EPM_ORACLE_INSTANCE");
			String logPath = eoi + "/diagnostics/logs/hsf";
			logger.fine("Initializing CSS...");
			CSSSystem system = null ;
			system = CSSSystem.getInstance(context, logPath);
			css = system.getCSSAPI();
			logger.fine("Successfully initialized CSS Instance..");
		} catch (Exception e) {
			// Failures are logged and not rethrown, so class loading still completes and css keeps
			// its null value.
			logger.fine("Exception while Initializing CSS : " + e);
			logger.throwing(e);
		}
		finally {
			logger.exiting();
		}
	}

	/**
	 * Lazy singleton; the static synchronized lock means concurrent first calls still create only
	 * one instance.
	 */
	public static synchronized HSFCSSAuthenticate getCSSAuthenticate()
	throws CSSException {

		if (instance == null) {
			instance = new HSFCSSAuthenticate();
		}
		return instance;
	}

	/**
	 * Each thread sees only the token its own authenticateUser call stored.
	 */
	private final ThreadLocal<String> token = new ThreadLocal<String>();

	public synchronized boolean authenticateUser(String userName, String password)
	throws CSSException {
		
		logger.entering();
		boolean authenticationSuccess = false ;
		// A null or empty name returns false without calling CSS at all.
		if(userName == null || userName.isEmpty()) {
			return false ;
		}
		
		CSSUserIF cssUser = null;
		try{
			Map<Object, Object> context = new HashMap<Object, Object>();
			
			cssUser = css.authenticate (context , userName, password);
			// Stored for the calling thread only, so getToken on another thread will not see it.
			this.token.set(cssUser.getToken());
			authenticationSuccess = true ;
			return authenticationSuccess;
		}
		catch(CSSPasswordExpiryWarning pwe){
			// an expiring password still counts as a successful login
			cssUser = pwe.getUser();
			this.token.set(cssUser.getToken());
			authenticationSuccess = true ;
			return authenticationSuccess;
		} 
		catch(CSSException ce){
			// A rejected login is logged and reported as false, never thrown to the caller.
			logger.throwing(ce);
			return false ;
		}
		finally {
			logger.exiting();
		}
	}

	/**
	 * Returns the user for a token, or null when the token is null or empty, or when CSS rejects
	 * it with a CSSException, which is logged, not thrown.
	 */
	public synchronized CSSUserIF authenticateToken(String token)
	throws CSSException {
		
		logger.entering();
		if(token == null || token.isEmpty()) {
			return null;
		}
		
		CSSUserIF cssUser = null;
		try{
			Map<Object, Object> context = new HashMap<Object, Object>();
						
			cssUser = css.authenticateToken(context, token);			
		}
		catch(CSSPasswordExpiryWarning pwe){
			cssUser = pwe.getUser();
		}
		catch(CSSException ce){
			logger.fine("Exception in authenticateToken " + ce);
			logger.throwing(ce);
		}
		finally {
			logger.exiting();
		}
		return cssUser ;		
	}

	public synchronized String[] getRolesForUser(CSSUserIF user)
	throws CSSException {
		
		logger.entering();
		try {
			// Same lookup as the two-argument overload, but with a fixed application id.
			return user.getRolesList(user.getPrincipal(), "HUB:1111", true);
		}
		finally {
			logger.exiting();
		}
	}

	public synchronized  String[] getRolesForUser(CSSUserIF user, String appId)
	throws CSSException {
		
		logger.entering();
		try {		
			return user.getRolesList(user.getPrincipal(), appId, true);
		}
		finally {
			logger.exiting();
		}
	}

	public synchronized  CSSUserProvisioningAPIIF getUserProvisionAPI(String token)
	throws CSSException {
		
		logger.entering();
		try {		
			// Each call passes a fresh, empty context map.
			return css.getUserProvisioningAPI(new HashMap<Object, Object>());
		}
		finally {
			logger.exiting();
		}
	}

	/**
	 * Puts a CssSessionVO carrying applicationID under the CSS_SESSION key; unlike
	 * authenticateUser, other CSSExceptions reach the caller, and no token is saved for the
	 * thread.
	 */
	public synchronized CSSUserIF authenticateUserToken(String user, String password, String applicationID)
	throws CSSException {
		
		logger.entering();
		Map<Object, Object> authMap = new HashMap<Object, Object>();
		CSSUserIF cssUser = null;
		CssSessionVO cssSessionVO = null;
		
		try{
			cssSessionVO = new CssSessionVO();
			cssSessionVO.setApplicationID(applicationID, true);
			authMap.put ("CSS_SESSION", cssSessionVO);
			cssUser = css.authenticate(authMap, user, password);			
		}
		catch(CSSPasswordExpiryWarning pwe){
			cssUser = pwe.getUser();
		}
		finally {
			logger.exiting();
		}
		return cssUser;
	}

	/**
	 * The caller supplies the whole context map, which goes to CSS unchanged.
	 */
	public synchronized CSSUserIF authenticateUserToken(Map<Object, Object> authMap, String user, String password)
	throws CSSException {
		
		logger.entering();
		CSSUserIF cssUser = null;
		try{
			cssUser = css.authenticate(authMap, user, password);			
		}
		catch(CSSPasswordExpiryWarning pwe){
			cssUser = pwe.getUser();
		}
		finally {
			logger.exiting();
		}
		return cssUser;
	}

	/**
	 * Adds the token to the caller's map under a fixed key; a null token leaves the map untouched.
	 */
	public static void getMap(String token,	Map<Object, Object> context) {
		if (token != null) {
			context.put ("hyperion.token", token);		
		}
	}

	/**
	 * Null on a thread that has not logged in through authenticateUser.
	 */
	public String getToken() {
		return this.token.get();
	}
}
