/*
 * Answers smart view protocol requests: each public method takes request parameters, calls the
 * backend through an HSFConnection and writes the reply into the one XMLResponse given at
 * construction. Most handlers create a fresh connection object per call and pick the native or the
 * pure Java implementation from the mode system property; listCubes, openCube and listDocuments
 * always create the native one. Sessions live in a static HSFSessionMgr keyed by session id.
 * connect creates and registers a session, later calls look it up by the sID it returned, and
 * disconnect removes it. getFormSlice instead reads the instance session field, so setSessionID
 * has to run before it.
 */
package com.brinera.hsf.server.smartView;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.core.HSFConnection;
import com.brinera.hsf.core.HSFCppConnection;
import com.brinera.hsf.core.HSFJavaConnection;
import com.brinera.hsf.core.HSFSession;
import com.brinera.hsf.core.HSFSessionMgr;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.LoginException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;
import com.brinera.hsf.xml.XMLDimMbrSelection;
import com.brinera.hsf.xml.XMLPageParam;
import com.brinera.hsf.xml.XMLResponse;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

public class HSFSmartViewProvider {
    /**
     * Set to true by every request handler except SFRequest (setSessionID leaves it alone too), so
     * isCalled reports whether one of them ran on this instance.
     */
    private boolean called = false;
    /**
     * Handlers either build a reply here with startResponse, data or list calls followed by
     * submit, or hand a finished XML string straight to submit.
     */
    private final XMLResponse response;

    /**
     * Sent as providerXMLVersion and intver in the connect reply; HSF_PROVIDER_VERSION below is
     * sent as ver and clientExtVersion.
     */
    static final String VERSION = "4.2.0.0.0";
    static final String HSF_PROVIDER_VERSION = "11.1.2.0.00";

    /**
     * Set only by setSessionID and read only by getFormSlice; the other handlers look a session up
     * by id on each call.
     */
    private HSFSession session;
    /**
     * Static, so a session registered by connect on one provider instance is found by any other
     * instance given the same id.
     */
    static final HSFSessionMgr sessionMgr = new HSFSessionMgr();
    /**
     * Stays true unless the mode property equals java in any letter case; it decides which
     * HSFConnection implementation most handlers create.
     */
    private boolean cppMode = true;

    private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.SMARTVIEW);

    public HSFSmartViewProvider(XMLResponse response) {
        this.response = response;
        String mode = System.getProperty("mode");
        if (mode != null && mode.equalsIgnoreCase("java")){
        	cppMode = false;
        }
    }

    public boolean isCalled() {
        return called;
    }

    /**
     * An unknown id logs HSF-00003 and returns null, leaving each caller to decide whether that is
     * an error.
     */
    private HSFSession getSession(String sessionID) {
        HSFSession session = sessionMgr.get(sessionID);
        if (session == null) {
        	logger.error("HSF-00003");
        }
        return session;
    }

    public void setSessionID(String sessionID) {
        session = getSession(sessionID);
    }

    /**
     * An existing id wins. With no id, a new session is built from user and password and tagged
     * with the application, but it is not put into sessionMgr, so only this instance can reach it.
     * With neither an id nor both credentials, the previous session field is kept.
     */
    public void setSessionID(String sessionID, String application, String user, String password) {
        if (sessionID != null && sessionID.length() > 0) {
            session = getSession(sessionID);
        } else if (user != null && password != null) {
            session = new HSFSession(user, password, null);
            session.setApplication(application);
        }
    }

	/**
	 * Opens the session on the backend and loads registry values, then answers with fixed provider
	 * fields plus the new sID, which the client must send on later calls. A backend failure in
	 * either step is logged and surfaces as HSFException("Create Session").
	 */
	public void connect(String ver, String user, String password, String token, String enc, String lang)
			throws HSFException, SAXException, IOException {
		// credentials are masked so they never reach the log
		logger.entering(ver, user, "****", "****", enc, lang);
		called = true;

		// A null token becomes empty, so the new session always carries a non-null SSO token.
		if (token == null) {
			token = "";
		}

		HSFSession session = new HSFSession(user, password, token);
		// Registered before the backend call, under the id the session produced for itself.
		sessionMgr.put(session.getSessionId(), session);

		try {
			HSFConnection hsfConn = null;
			if (cppMode) {
				hsfConn = new HSFCppConnection();
			} else {
				hsfConn = new HSFJavaConnection();
			}
			hsfConn.CreateSession(session);
			hsfConn.LoadEPMRegistryValues();
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("Create Session");
		}

        response.startResponse("ConnectToProvider");
        response.data("provider", "Hyperion Strategic Planning");
		response.data("ver", HSF_PROVIDER_VERSION);
		response.data("providerXMLVersion", VERSION);
        response.data("inst", "");
        response.data("intver", VERSION);
        response.data("clientExtVersion", HSF_PROVIDER_VERSION);
        // force, warn and lng are constants; lng is en whatever the lang argument held.
        response.data("force", "1");
        response.data("warn", "1");
        response.data("lng", "en");
        response.data("sID", session.getSessionId());
        response.submit();
		logger.exiting();
	}

    public void disconnect(String sessionID) throws SAXException, IOException {
		logger.entering(sessionID);
        called = true;
        // An unknown id skips the backend close and the removal, but the client still gets a
        // Logout reply, so logging out twice does not fail.
        HSFSession session = getSession(sessionID);
        if (session != null) {
	       try {
				HSFConnection hsfConn = null;
				if (cppMode) {
					hsfConn = new HSFCppConnection();
				} else {
					hsfConn = new HSFJavaConnection();
				}
				hsfConn.CloseSession(sessionID);
			} catch (Exception e) {
				// A failed backend close is only logged; the session is still removed from
				// sessionMgr below.
				logger.fine(e);
			}
            sessionMgr.remove(sessionID);
        }
        response.startResponse("Logout");
        response.submit();
		logger.exiting();
    }

    /**
     * Does not check that the session exists. Any backend failure is logged, and the reply then
     * carries an empty sso value instead of an error.
     */
    public void getSSOToken(String sessionID, String userName, String password, String server)
            throws IOException, SAXException {
		logger.entering(sessionID, userName, "****", server);
        called = true;
        String token = "";
		try {
			HSFConnection hsfConn = null;
			if (cppMode) {
				hsfConn = new HSFCppConnection();
			} else {
				hsfConn = new HSFJavaConnection();
			}
			token = hsfConn.GetSSOToken(sessionID);
		} catch (Exception e) {
			logger.fine(e);
		}

        response.startResponse("GetSSOToken");
        response.data("sso", token);
        response.submit();
		logger.exiting();
    }

    public void setLang(String sessionID, String enc, String lang) throws HSFException, SAXException, IOException {
		logger.entering(sessionID, enc, lang);
        called = true;
        // Only the session is validated; enc and lang are not applied, and the reply reports en.
        if (getSession(sessionID) == null) {
            throw new HSFException("Invalid Session");
        }
        response.startResponse("SetLang");
        response.data("lng", "en");
        response.submit();
		logger.exiting();
    }

    public void getAvailableServices(String sessionID) throws SAXException, IOException {
		logger.entering(sessionID);
	        called = true;
	        // Fixed capability reply: an empty preferences element and a forms list whose only
	        // entry is GetFormSlice.
	        response.startResponse("GetAvailableServices");
	        response.startElement("preferences");
	        response.endElement("preferences");
	        response.startList("forms");
	        response.listElement("GetFormSlice");
	        response.endList("forms");
	        response.submit();
		logger.exiting();
    }

    public void listServers(String sessionID) throws HSFException, IOException, SAXException {
        logger.entering(sessionID);
        called = true;
        response.startResponse("ListServers");
        // The list is opened before the backend call. If that call fails, the HSFException is
        // thrown before endList and submit, so this method sends no reply. Null server names are
        // skipped.
        response.startList("srvs");

		try {
            HSFConnection hsfConn = null;
            if (cppMode) {
                hsfConn = new HSFCppConnection();
            } else {
                hsfConn = new HSFJavaConnection();
            }
            Vector<String> servers = hsfConn.ListServers(sessionID);
            for (String svr : servers) {
                if (svr != null) {
                    response.listElement(svr);
                }
            }
        }  catch (Exception e) {
            logger.fine(e);
            throw new HSFException("List Servers");
        }
        response.endList("srvs");        
        response.submit();
        logger.exiting();
    }

    /**
     * When user or token is given, the registered session takes those credentials (a null token
     * becomes empty) and the connection reconnects to the server before listing. An unknown
     * session then fails with HSFException("Invalid Session").
     */
    public void listApplications(String sessionID, String server, String user, String password, String token)
            throws LoginException, SAXException, IOException, HSFException {
        logger.entering(sessionID, server, user, "****", "****");
        called = true;
        response.startResponse("ListApplications");
        response.startList("apps");

        try {
            HSFConnection hsfConn = null;
            if (cppMode) {
                hsfConn = new HSFCppConnection();
            } else {
                hsfConn = new HSFJavaConnection();
            }


            if (user != null || token != null) {
            	HSFSession session = getSession(sessionID);
            	if (session == null) {
            		throw new HSFException("Invalid Session");
            	}
            	session.setUser(user);
            	session.setPassword(password);
            	if (token == null){
            		token = "";
            	}
            	session.setSSOToken(token);            	
            	hsfConn.ReConnect(session, server);
            }


            // A null server fails at equals and reaches the generic handler below as an
            // HSFException. An empty server skips OpenServer but still requests the application
            // list.
            if (!server.equals("")) {
                hsfConn.OpenServer(sessionID, server);
            }
            Vector<String> apps = hsfConn.ListApplications(sessionID, server, user, password);
            for (String app : apps) {
                if (app != null) {
                    response.listElement(app);
                }
            }
        } catch(LoginException e) {
            // With credentials supplied, a login failure is relabelled No Privilege; without them
            // the LoginException is rethrown with its message unchanged.
            if (user != null || token != null) {
                e.setMessage("No Privilege");
                logger.fine(
                        "Login exception can be thrown in 2 cases. once when the credentials are not provided and once when credentials are provided and user does not have privilege");
            }
            throw e;
        } catch (HSFException e) {
            logger.fine(e);
            throw e;
        } catch (Exception e) {
            logger.fine(e);
            throw new HSFException("List Servers");
        }
        response.endList("apps");
        response.submit();
        logger.exiting();
    }

    /**
     * Applies the same credential refresh as listApplications. It opens the application only when
     * both server and application are non-empty, and with either empty it still replies
     * OpenApplication. The reply echoes the caller's sID unchanged.
     */
    public void openApplication(String sessionID, String user, String password, String token, String server, String application)
            throws LoginException, HSFException, RemoteException, IOException, SAXException {
    	logger.entering(sessionID, user, "****", "****", server, application);
        called = true;
        try {
	        HSFConnection hsfConn = null;
	        if (cppMode) {
	            hsfConn = new HSFCppConnection();
	        } else {
	            hsfConn = new HSFJavaConnection();
	        }
	        
			if (user != null || token != null) {
	        	HSFSession session = getSession(sessionID);
	        	if (session == null){
	        		throw new HSFException("Invalid Session");
	        	}
	        	session.setUser(user);
	        	session.setPassword(password);
	        	if (token == null){
	        		token = "";
	        	}
	        	session.setSSOToken(token);            	
	        	hsfConn.ReConnect(session, server);
			}
        
			if (!server.equals("") && !application.equals("")) {
				hsfConn.OpenApplication(sessionID, server, application);
    		}			
        } catch (LoginException e) {
        	logger.fine("Invalid login credentials.");
            throw e;
        } catch (HSFException e) {
        	logger.fine(e);
            throw e;
        } catch (Exception e) {
        	logger.fine(e);
        	throw new HSFException("Open Application");
		}
        response.startResponse("OpenApplication");
        response.data("sID", sessionID);
        response.submit();
        logger.exiting();
    }

    public void listCubes(String sessionID,  String server, String application) throws HSFException, SAXException, IOException {
        called = true;
        response.startResponse("ListCubes");
        response.startList("cubes");

		try {
			// Always the native connection, whatever cppMode holds; only the session id reaches
			// ListCubes.
			HSFCppConnection hsfConn = new HSFCppConnection();
			Vector<String> cubes = hsfConn.ListCubes(sessionID);
			for (String cube : cubes) {
				if (cube != null) {
					response.listElement(cube);
				}
			}
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("List Cubes");
		}

        response.endList("cubes");
        response.submit();
    }

    public void openCube(String sessionID, String server, String application, String cube) throws HSFException, SAXException, IOException {
        called = true;

		try {
			// Also always native; only the session id and the cube name reach the backend.
			HSFCppConnection hsfConn = new HSFCppConnection();
			hsfConn.OpenCube(sessionID, cube);
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("Open Cube");
		}

		response.startResponse("OpenCube");
		response.submit();
    }

    public void listDocuments(String sessionID, String type, String folder) throws HSFException {
        called = true;

		try {
			HSFCppConnection hsfConn = new HSFCppConnection();
			// The backend returns the complete reply XML, so it is submitted as is, without
			// startResponse.
			response.submit(hsfConn.ListDocuments(sessionID, folder));
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("List Documents");
		}
    }

    /**
     * Fetches one form slice and submits the backend's XML unchanged. Page members are XML-encoded
     * before they are sent, and without a page empty strings go instead. Any failure becomes
     * HSFException("GetFormSlice"), including a null session field when setSessionID was never
     * called and a page list with too few entries.
     */
    public void getFormSlice(String formName, XMLPageParam page, String enumDetails,
                             XMLDimMbrSelection cellContext) throws HSFException {
		logger.entering(formName, page, enumDetails, cellContext);
        called = true;

		String sEntity = "";
		String sScenario = "";
		String sMeasure = "";
		String sGroup = "";
		String sReport = "";
		
		String sOutput;
		List<String> currentPage = null;
        if (page != null) {
            currentPage = page.getPages();
        }
		
		try {
			HSFConnection hsfConn = null;
			if (cppMode) {
				hsfConn = new HSFCppConnection();
			} else {
				hsfConn = new HSFJavaConnection();
			}

			// The account view form reads four page entries in fixed order, entity, scenario,
			// measure and group, so its page list needs at least four entries.
			if (formName.equals("/Forms/Account View")) {
                if (currentPage != null) {
                    sEntity = HSFUtils.xmlEncode(currentPage.get(0));
                    sScenario = HSFUtils.xmlEncode(currentPage.get(1));
                    sMeasure = HSFUtils.xmlEncode(currentPage.get(2));
                    sGroup = HSFUtils.xmlEncode(currentPage.get(3));
                }

				sOutput = hsfConn.GetFormSlice(session.getSessionId(), sEntity,
						sScenario, sMeasure, sGroup);				
					
			} else {
				// Any other form is treated as a report named by the text after the last slash:
				// /Forms/Reports/Budget gives Budget. With no slash, lastIndexOf returns -1, so
				// substring(0) keeps the whole name. Only entity and scenario are read from the
				// page.
				int iPos = formName.lastIndexOf("/");				
				sReport = formName.substring(iPos+1);				
				if (currentPage != null) {
					sEntity = HSFUtils.xmlEncode(currentPage.get(0));
					sScenario = HSFUtils.xmlEncode(currentPage.get(1));
				}

				sOutput = hsfConn.GetFormSliceReport(session.getSessionId(),
						sEntity, sScenario, sReport);
			}
			
			response.submit(sOutput);			
			logger.exiting();
			return;
			
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("GetFormSlice");
		}

    }


    /**
     * Passes raw request XML to the backend and submits the reply XML unchanged. Unlike the other
     * handlers it neither logs entry nor sets called, and it reads no session here.
     */
    public void SFRequest(String sInputXML) throws HSFException {
    	
    	try {
			HSFConnection hsfConn = null;
			if (cppMode) {
				hsfConn = new HSFCppConnection();
			} else {
				hsfConn = new HSFJavaConnection();
			}
			String sOutput = hsfConn.SFRequest(sInputXML);
			response.submit(sOutput);
		} catch (Exception e) {
			logger.fine(e);
			throw new HSFException("SFRequest");
		}
    } 
    
    
    public void listEntities(String sessionID, String server, String database, String sParent, String sAction) throws SAXException, IOException, HSFException {
        logger.entering(sessionID, server, database, sParent, sAction);
    	called = true;
        response.startResponse("ListEntities");
        response.startList("entities");
        try {
	        HSFConnection hsfConn = null;
	        if (cppMode) {
	            hsfConn = new HSFCppConnection();
	        } else {
	            hsfConn = new HSFJavaConnection();
	        }
	        Vector<String> entities = hsfConn.ListEntities(sessionID, server, database, sParent, sAction);
	        for (String entity : entities) {
                // Skips nulls and any entry exactly equal to Entity; compareTo is case-sensitive,
                // so entity or ENTITY would still be listed.
                if (entity != null && entity.compareTo("Entity") != 0) {
	                response.listElement(entity);
	            }
	        }
	    }  catch (Exception e) {                               
	        logger.fine(e);
	        throw new HSFException("List Entities");
        }    		
	    response.endList("entities");
        response.submit();
        logger.exiting();
    }

    public void listConsolidations(String sessionID, String server, String database) throws SAXException, IOException, HSFException {
        logger.entering(sessionID, server, database);
        called = true;
        response.startResponse("ListConsolidations");
        response.startList("consolidations");
        try {
        	HSFConnection hsfConn = null;
        	if (cppMode) {
        		hsfConn = new HSFCppConnection();
        	} else {
        		hsfConn = new HSFJavaConnection();
        	}	        	
        	// Follows the same open-list, fetch, skip-null, close pattern as listServers. A
        	// backend failure throws before endList, and no reply is submitted.
        	Vector<String> consolidations = hsfConn.ListConsolidations(sessionID, server, database);
        	for (String consol : consolidations) {
        		if (consol != null) {
        			response.listElement(consol);
        		}
        	}
        }  catch (Exception e) {                               
        	logger.fine(e);
        	throw new HSFException("List Consolidations");
        }
        response.endList("consolidations");
        response.submit();
        logger.exiting();
    }

    public void listReports(String sessionID, String server, String database, String entity)
            throws SAXException, IOException, HSFException {
    	logger.entering(sessionID, server, database, entity);
        called = true;
        response.startResponse("ListReports");
        response.startList("reports");
        try {
	        HSFConnection hsfConn = null;
	        if (cppMode) {
	            hsfConn = new HSFCppConnection();
	        } else {
	            hsfConn = new HSFJavaConnection();
	        }
	        // Entity narrows the report list on the backend side; null names are skipped before
	        // they reach the reply.
	        Vector<String> reports = hsfConn.ListReports(sessionID, server, database, entity);	        
	        for (String report : reports) {
	            if (report != null) {
	            	response.listElement(report);
	            }                	
	        }
	    } catch (Exception e) {
	    	logger.fine(e);
	    	throw new HSFException("List Reports");
	    }    		
        response.endList("reports");
        response.submit();
        logger.exiting();
    }

    public void listScenarios(String sessionID, String server, String database, String entity)
            throws SAXException, IOException, HSFException {
    	logger.entering(sessionID, server, database, entity);
        called = true;
        response.startResponse("ListScenarios");
        response.startList("scenarios");
        try {
	        HSFConnection hsfConn = null;
	        if (cppMode) {
	            hsfConn = new HSFCppConnection();
	        } else {
	            hsfConn = new HSFJavaConnection();
	        }
	        // Scenarios are requested per entity. A failure here skips endList and submit, so the
	        // caller only receives HSFException("List Scenarios").
	        Vector<String> scenarios = hsfConn.ListScenarios(sessionID, server, database, entity);	    	    	
	        for (String scenario : scenarios) {
	            if (scenario != null) {
	            	response.listElement(scenario);
	            }                	
	        }
            } catch (Exception e) {
	          logger.fine(e);
	          throw new HSFException("List Scenarios");
	        } 
        response.endList("scenarios");
        response.submit();
        logger.exiting();
    }

    public void listDimensions(String sessionID, String server, String database, String entity)
            throws SAXException, IOException, HSFException {
    	logger.entering(sessionID, server, database, entity);    	
        called = true;
        response.startResponse("ListDimensions");
        response.startList("dimensions");         
        try {
	        HSFConnection hsfConn = null;
	        if (cppMode) {
	            hsfConn = new HSFCppConnection();
	        } else {
	            hsfConn = new HSFJavaConnection();
	        }
            // Dimensions are requested per entity. Any backend failure skips endList and submit,
            // so nothing is sent and the caller gets HSFException("List Dimensions").
            Vector<String> dimensions = hsfConn.ListDimensions(sessionID, server, database, entity);	        
            for (String dimension : dimensions) {
                if (dimension != null) {                	
                	response.listElement(dimension);
                }
            }
	    }  catch (Exception e) {                            
	    	logger.fine(e);
	    	throw new HSFException("List Dimensions");
	    }                                     
		response.endList("dimensions");           	

        response.submit();
        logger.exiting();
    }
}
