/*
 * Reads deployment settings from the registry API and returns them as strings, URLs or filled
 * holder objects. Each lookup creates a fresh Registry, casts the component it finds to the
 * expected type and usually takes the first matching child. Most SF_ methods log any Throwable and
 * rethrow it as RegistryWrapperException. SF_getEssbaseUrls, getWebAppUrl and the static
 * web-application helpers instead log the error and return an empty value or null. The String
 * constructor also points log4j at a properties file beside the class's code location.
 */
package com.brinera.hsf.registry;

import com.brinera.hit.registry.ApplicationComponent;
import com.brinera.hit.registry.Cluster;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.ESSBaseServerComponent;
import com.brinera.hit.registry.LogicalWebAppComponent;
import com.brinera.hit.registry.ProductComponent;
import com.brinera.hit.registry.Registry;
import com.brinera.hit.registry.WebServerComponent;
import com.brinera.hsf.common.IntHolder;
import com.brinera.hsf.common.StringHolder;
import com.brinera.hsf.common.Util;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Class which provides access to the registry.
 * 
 */
public class RegistryWrapper implements IRegistryWrapper {

    /**
     * Shared by all instances and the static helpers; where its output goes depends on whether the
     * String constructor has already configured log4j.
     */
    static Logger _logger = Logger.getLogger( "com.brinera.hsf.registry.RegistryWrapper" );

    protected static final String FAIL_OVER = "FailOver";

    protected static final String STAND_ALONE = "StandAlone";

    protected static final String APS_CONTEXT = "/Essbase?clusterName=";
    
    /**
     * Property read from each server component to get the agent port used in SF_getEssbaseUrls.
     */
    private static final String AGENT_PORT_NUMBER = "agent_PortNumber";

    protected static final String PROP_CLUSTER_TYPE = "clusterType";
		
		
    /**
     * Constructs the RegistryWrapper
     * @throws RegistryWrapperException
     */
    public RegistryWrapper() throws RegistryWrapperException {
        // Only logs; unlike the String constructor it does not configure log4j, so logging uses
        // whatever configuration is already in place.
        _logger.debug( "RegistryWrapper class initialize [CONSTRUCTOR - base]." );
    }
    
    /**
     * Walks the protection domain, code source and code location, returning null if any of them is
     * missing. Otherwise it returns the parent of the location's file path, so a class loaded from
     * /opt/app/lib/hsf.jar yields /opt/app/lib.
     */
    private static File getApplicationDirectory(java.lang.Class clas) {
        ProtectionDomain pd = clas.getProtectionDomain();
        if (pd == null)
            return null;
        CodeSource cs = pd.getCodeSource();
        if (cs == null)
            return null;
        URL url = cs.getLocation();
        if (url == null)
            return null;
        return new File(url.getFile()).getParentFile();
    }
				
    /**
     * Constructs the RegistryWrapper and configures logging from the
     * HSFInterop.properties file next to this class's code location.
     * @throws RegistryWrapperException
     */
    public RegistryWrapper( String unused ) throws RegistryWrapperException {

				File cf = getApplicationDirectory(getClass());
				// The log4j properties file is expected beside the jar or class directory that
				// holds this code.
				String configFileResource = cf.getPath() + "/HSFInterop.properties";

				String eoh = System.getProperty("EPM_ORACLE_HOME");
				String eoi = System.getProperty("EPM_ORACLE_INSTANCE");
				// The log file sits under EPM_ORACLE_INSTANCE. The system property is set before
				// configure runs so that any ${hsfinterop.logging.logfile} reference in the
				// properties file resolves when log4j reads it.
				String logFile = eoi + "/diagnostics/logs/hsf/interop.log";

				System.setProperty ("hsfinterop.logging.logfile", logFile);
				PropertyConfigurator.configure( configFileResource );
								
				_logger.debug("configFileResource: " + configFileResource );
				_logger.debug("Classpath: " + System.getProperty("java.class.path"));
				_logger.debug("EPM_ORACLE_HOME: " + eoh );
				_logger.debug("EPM_ORACLE_INSTANCE: " + eoi );

        _logger.debug( "RegistryWrapper class initialize [CONSTRUCTOR - dummy]." );
    }

    /**
     * Gets the name and port for connecting to server.
     * @param	name	The name of the server
     * @param	port	The port of the server
     * @throws RegistryWrapperException
     */
    public void SF_getServerForWebServices( StringHolder name, IntHolder port ) throws RegistryWrapperException {
        // Looks up the web-service component type; SF_getServerForSmartView differs only in the
        // type it passes.
        SF_getServerForWebApp( ComponentType.STRATEGIC_FINANCE_WEBSERVICE, name, port );
    }
    
    /**
     * Gets the name and port for connecting to server.
     * @param	name	The name of the server
     * @param	port	The port of the server
     * @throws RegistryWrapperException
     */
    public void SF_getServerForSmartView( StringHolder name, IntHolder port ) throws RegistryWrapperException {
        SF_getServerForWebApp( ComponentType.STRATEGIC_FINANCE_SMARTVIEW_WEBSERVICE, name, port );
    }

    /**
     * Finds the local host's web application of the given type and copies host name and port from
     * its first STRATEGIC_FINANCE_SERVICE child. When no application or child exists, the holders
     * are left untouched and callers keep whatever values they passed in.
     */
    private void SF_getServerForWebApp( ComponentType type, StringHolder name, IntHolder port ) throws RegistryWrapperException {
        try {
            _logger.debug( "In SF_getServerForWebApp..." );
            LogicalWebAppComponent webapp = (LogicalWebAppComponent) new Registry().lookupLocalHostComponent( type );
            if ( webapp != null ) {
                List children = webapp.getChildren( ComponentType.STRATEGIC_FINANCE_SERVICE );
                Object servers[] = children.toArray();
                if ( servers.length > 0 ) {
                    Component server = (Component) servers[ 0 ];
                    if ( server != null ) {
                        name.value = server.getHost().getHostName();
                        port.value = server.getPort();
                    }
                }
            }
        } catch ( Throwable e ) {
            // Any Throwable, including a ClassCastException from an unexpected component type, is
            // printed, logged at info level and rethrown wrapped with the method name. The same
            // pattern recurs in the other SF_ lookups.
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getServerForWebApp." );
        } finally {
            _logger.debug( "SF_getServerForWebApp[EXIT]" );
        }
    }

    /**
     * Gets the FDM Web Server information from the registry.
     * @param	url	The URL of the FDM Web Server
     * @throws RegistryWrapperException
     */
    public void SF_getFdmWebServer( StringHolder url ) throws RegistryWrapperException {
        try {
            // Cleared first, so the caller receives an empty string rather than the value it
            // passed in when no FDM_PRODUCT component or web application is registered.
            url.value = "";
            _logger.debug( "In SF_getFdmWebServer..." );
            ProductComponent product = (ProductComponent) new Registry().lookupComponent( ComponentType.FDM_PRODUCT );
            if ( product != null ) {
                List servers = product.getChildren( ComponentType.LOGICAL_WEB_APP );
                if ( servers != null && servers.size() > 0 ) {
                    // Only the first logical web application child is consulted.
                    LogicalWebAppComponent server = (LogicalWebAppComponent) servers.get( 0 );
                    if ( server != null ) {
                        url.value = server.getUrl().toString();    
                    }
                }
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getFdmWebServer." );
        } finally {
            _logger.debug( "SF_getFdmWebServer[EXIT]" );
        }
    
    }

    /**
     * Gets the settings of the local server from the registry.
     * @param	name	The name of the server
     * @param	port	The port of the server
     * @param	dataPath	The data path of the server
     * @param	maxWorkers	The maximum number of works used by the server
     * @param	mruSize	The MRU list size
     * @param	traceLevel	The server's trace level
     * @param	maxRequests	The maximum number of intensive requests to the server
     * @param	minFreeSpace	The minimum amount of free space needed on server
     * @param	hfmOn The Hyperion Financial Management Integration flag
     * @param	heOn The Hyperion Enterprise Integration flag
     * @throws RegistryWrapperException
     */
    public void SF_getServerSettings( StringHolder name, IntHolder port, StringHolder dataPath,
        IntHolder maxWorkers, IntHolder mruSize, IntHolder traceLevel, IntHolder maxRequests,
        IntHolder minFreeSpace, IntHolder hfmOn, IntHolder heOn ) throws RegistryWrapperException {
        try {
            _logger.debug( "In SF_getServerSettings..." );
            // All holders stay untouched when the local host has no service component.
            Component server = (Component) new Registry().lookupLocalHostComponent( ComponentType.STRATEGIC_FINANCE_SERVICE );
            if ( server != null ) {
                name.value = server.getHost().getHostName();
                _logger.debug( "name = " + name.value );
                port.value = server.getPort();
                _logger.debug( "port = " + port.value );
                dataPath.value = server.getPropertyValue( "DataPath" );
                _logger.debug( "dataPath = " + dataPath.value );
                // Numeric settings go through Integer.parseInt, so a missing or non-numeric
                // property throws. The exception is rethrown as RegistryWrapperException, and
                // holders assigned before it keep their new values.
                maxWorkers.value = Integer.parseInt( server.getPropertyValue( "MaxBackgroundWorkers" ) );
                _logger.debug( "maxWorkers = " + maxWorkers.value );
                mruSize.value = Integer.parseInt( server.getPropertyValue( "MRUListSize" ) );
                _logger.debug( "mruSize = " +  mruSize.value );
                traceLevel.value = Integer.parseInt( server.getPropertyValue( "TraceLevel" ) );
                _logger.debug( "traceLevel = " + traceLevel.value );
                maxRequests.value = Integer.parseInt( server.getPropertyValue( "Max_Intensive_Requests" ) );
                _logger.debug( "maxRequests = " + maxRequests.value );
                minFreeSpace.value = Integer.parseInt( server.getPropertyValue( "Min_Free_Disk_Space" ) );
                _logger.debug( "minFreeSpace = " + minFreeSpace.value );
                // Flags default to 0 and become 1 only for a case-insensitive "true": "TRUE" gives
                // 1, while null or "yes" gives 0.
                hfmOn.value = 0;
                String str = server.getPropertyValue( "integrationActiveHFM" );
                _logger.debug( "integrationActiveHFM = " + str );
                if ( str != null && str.equalsIgnoreCase( "true" ) )
                    hfmOn.value = 1;
                heOn.value = 0;
                str = server.getPropertyValue( "integrationActiveHE" );
                _logger.debug( "integrationActiveHE = " + str );
                if ( str != null && str.equalsIgnoreCase( "true" ) )
                    heOn.value = 1;
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getServerSettings." );
        } finally {
            _logger.debug( "SF_getServerSettings[EXIT]" );
        }
    }

    /**
     * Gets the application id of the first application of the local server,
     * in the form productCode:id.
     * @param	machine	Not used.
     * @throws RegistryWrapperException
     */
    public String SF_getApplicationID( String machine ) throws RegistryWrapperException {
        // Returns an empty string when the local host has no service component; otherwise the
        // result comes from its first APPLICATION child.
        String applicationID = "";
        try {
            _logger.debug( "In SF_getApplicationID..." );
            Registry r = new Registry();
            Component svr = (Component) r.lookupLocalHostComponent( ComponentType.STRATEGIC_FINANCE_SERVICE );
            if ( svr != null ) {
                List applications = svr.getChildren(ComponentType.APPLICATION);
                ApplicationComponent app = (ApplicationComponent) applications.get(0);
                _logger.debug( "Found App: "+ app.getName());
                String appID = app.getId();
                _logger.debug( "Application ID found: " + appID );
                // Splits at the last dot and swaps the parts: HSFServer_Srv1.HSF becomes
                // HSF:HSFServer_Srv1, and a.b.HSF becomes HSF:a.b. An ID without a dot makes
                // substring throw, which is reported as RegistryWrapperException.
                int dot = appID.lastIndexOf( "." );
                String id = appID.substring( 0, dot );
                String productCode = appID.substring( dot+1, appID.length() );
                applicationID = productCode + ":" + id;
                _logger.debug( "Application ID: " + applicationID );
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getApplicationID." );
        } finally {
            _logger.debug( "SF_getApplicationID[EXIT]" );
        }
        return applicationID;
    }

    /**
     * @return  The url of the Shared Services server
     * @throws RegistryWrapperException
     */
    public String SF_getSharedServicesURL() throws RegistryWrapperException {
        String url = "";
        try {
            _logger.debug( "In SF_getSharedServicesURL..." );
            // Takes the first registered SHARED_SERVICES_WEBAPP application; an empty list makes
            // get(0) throw, which surfaces as RegistryWrapperException.
            LogicalWebAppComponent product = (LogicalWebAppComponent) new Registry().getWebApplications( ComponentType.SHARED_SERVICES_WEBAPP ).get( 0 );
            if ( product != null ) {
                url = product.getUrl().toExternalForm();
                _logger.debug( "hss url = " + url );
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getSharedServicesURL." );
        } finally {
            _logger.debug( "SF_getSharedServicesURL[EXIT]" );
        }
        return url;
    }

	public String SF_getStaticContentServerURL() throws RegistryWrapperException {
		String url = "";
		try {
			_logger.debug( "In SF_getStaticContentServerURL..." );
		
			// Retrieve the Shared Services Product component under Foundation Services in the EPM System.
			Component sharedServicesProd = (Component)(new Registry())
				.lookup(ComponentType.SYSTEM9 + "/" + ComponentType.FOUNDATION_SERVICES_PRODUCT + "/" + ComponentType.SHARED_SERVICES_PRODUCT);

			// enable_ssl
			String sslEnabledFlag = sharedServicesProd.getPropertyValue("enable_ssl");

			// Only a case-insensitive "true" selects https; a missing flag or any other value
			// keeps http.
			String protocol = "http";
			if (sslEnabledFlag != null && sslEnabledFlag.equalsIgnoreCase("true")) {
				protocol = "https";
			}
						
			WebServerComponent server = (WebServerComponent) new Registry()
				.lookupComponent(ComponentType.WEB_SERVER);
			if (server == null) {
				_logger.debug("WEB_SERVER not configured or missing.");
				return url;
			}
			
			String webServerHost = server.getHost().getCanonicalHostName();

			String webServerPort = "" + server.getPort();
						
			url = protocol + "://" + webServerHost + ":" + webServerPort;
											
			_logger.debug( "EPM static content server url = " + url );
												
		} catch ( Throwable e ) {
			e.printStackTrace();
			_logger.info( e );
			throw new RegistryWrapperException( e, "Error in java method: SF_getStaticContentServerURL." );
		} finally {
			_logger.debug( "SF_getStaticContentServerURL[EXIT]" );
		}
		return url;
	}

    /**
     * Gets the current email settings.
     * @param   host                    The host name of the email server
     * @param   port                    The port of the email server
     * @param   requiresAuthentication  Does the email server require authentication
     * @param   username                The username to use to connect to the email server
     * @param   password                The password to use to connect to the email server
     * @throws RegistryWrapperException
     */
    public void SF_getEmailSettings ( StringHolder host, IntHolder port, IntHolder requiresAuthentication, StringHolder username, StringHolder password ) throws RegistryWrapperException  {
        try {
            _logger.debug( "In SF_getEmailSettings..." );
            // Host and port come from the shared services product component itself, and the
            // holders stay untouched when that component is not registered.
            ProductComponent hss = (ProductComponent) new Registry().lookupComponent( ComponentType.SHARED_SERVICES_PRODUCT );
            if ( hss != null ) {
                host.value = hss.getHost().getHostName();
                port.value = hss.getPort();
                // The authentication flag must be numeric for parseInt. The SMTP password is read
                // with getEncryptedPropertyValue rather than getPropertyValue.
                requiresAuthentication.value = Integer.parseInt( hss.getPropertyValue( "enable_SMTPServer_Authentication" ) );
                username.value = hss.getPropertyValue( "SMTPServerUserID" );
                password.value = hss.getEncryptedPropertyValue( "SMTPServerPassword" );
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
            throw new RegistryWrapperException( e, "Error in java method: SF_getEmailSettings." );
        } finally {
            _logger.debug( "SF_getEmailSettings[EXIT]" );
        }
    }

    /**
     * Scans the product's logical web applications in order and returns the URL of the first one
     * with at least one child of compType. Returns an empty string when none matches, and errors
     * are logged and swallowed rather than thrown.
     */
    protected String getWebAppUrl( ComponentType product, ComponentType compType )
    {
    	String webAppUrl = "";
    	
    	try {
        ProductComponent prodComp = (ProductComponent) new Registry().lookupComponent( product );
        if ( prodComp != null ) {
            List logicalComps = prodComp.getChildren(ComponentType.LOGICAL_WEB_APP);
            for ( int j = 0; j < logicalComps.size(); j++ ) {
                LogicalWebAppComponent logWebAppComp = (LogicalWebAppComponent) logicalComps.get(j);
            
                if ( logWebAppComp != null ) {
                    List webApps = logWebAppComp.getChildren(compType);
                    if ( webApps.size() > 0 ) {
                    	webAppUrl = logWebAppComp.getUrl().toString();
                    	break;
                    }
                }
            }
        }
	    } catch ( Throwable e ) {
	        e.printStackTrace();
	        _logger.info( e );
	    }
	    return webAppUrl;
    }
    
    /**
     * Unlike the SF_ methods, exceptions from the registry or the cast reach the caller unwrapped.
     */
    protected ProductComponent getProduct( ComponentType component ) throws Exception {
        return (ProductComponent)new Registry().lookupComponent( component );
    }
    
    /* Returns the agent URL of the first usable Essbase server of each cluster by
     * traversing the registry; null when no Essbase product is registered. */
        
    public String [ ] SF_getEssbaseUrls() throws RegistryWrapperException {
        try {
			List<String> essbaseServers = new ArrayList<String>();
			String[] essbaseURLS = null;
			try {
	            ProductComponent essbaseProduct = getProduct( ComponentType.ESSBASE_PRODUCT );
	            if ( essbaseProduct != null ) {
	                List clusterChildren = essbaseProduct.getChildren( ComponentType.CLUSTER );
	                if (clusterChildren != null) {
	                	int size = clusterChildren.size();
	                	// Each cluster contributes at most one URL: its servers are tried in
	                	// order, and the loop breaks after the first one with a non-empty host and
	                	// a port that forms a valid URL.
	                	for (int i=0; i < size; i++) {
                            Cluster myCluster = (Cluster)(clusterChildren.get(i));
	                    	myCluster.getPropertyValue(PROP_CLUSTER_TYPE);
	                        List essbaseServersChildren = myCluster.getChildren();
                            for ( int j = 0; j < essbaseServersChildren.size(); j++ ) {
                                ESSBaseServerComponent comp = (ESSBaseServerComponent)(essbaseServersChildren.get(j));

                                String host = comp.getHost().getHostName();
                                String portNumber = comp.getPropertyValue( AGENT_PORT_NUMBER );
                                if( !Util.isEmpty(host) && !Util.isEmpty(portNumber)) {
                                    try {
                                        URL serverUrl = new URL( "http", host, Integer.parseInt(portNumber), "" );
                                        essbaseServers.add( new String(serverUrl.toString()) );
                                        break;
                                    } catch ( Throwable e ) {
                                        System.out.println("Host: " + host + ", Port: " + portNumber);
                                        e.printStackTrace();
                                        _logger.info( e );
                                    }			
                                }
                            }
	                	}
	                }
                    // toArray fills a new array, so clearing the list in the finally block does
                    // not affect the returned URLs.
                    essbaseURLS = essbaseServers.toArray(new String[essbaseServers.size()]);
	            }
            }
            finally {
                essbaseServers.clear();
            }
            return essbaseURLS;
        } catch ( Throwable e ) {
            // Any other failure, such as a child that is not a Cluster or ESSBaseServerComponent,
            // is logged and yields Util.EMPTY_STRINGS instead of the declared exception.
            e.printStackTrace();
            _logger.info( e );
        }
        return Util.EMPTY_STRINGS;
    }
    
    /**
     * Returns null both when no matching web application exists and when the lookup or URL
     * conversion fails.
     */
    public static String getWebApplicationUrl( ComponentType type ) {
        try {
            LogicalWebAppComponent lwa = getWebApplication( type );
            if ( lwa == null )
                return null;
            return lwa.getUrl().toString();
        }
        catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
        }
        return null;
    }

    /**
     * Returns the first registered web application of the type that has at least one child of that
     * same type, or null when none qualifies or the registry lookup fails.
     */
    public static LogicalWebAppComponent getWebApplication( ComponentType type ) {
        try {
            List<LogicalWebAppComponent> components = new Registry().getWebApplications( type );
            for ( int idx = 0; idx < components.size(); idx++ ) {
                LogicalWebAppComponent lwac = components.get( idx );
                if ( lwac != null ) {
                    List webApplications = lwac.getChildren( type );
                    if ( webApplications.size() > 0 ) {
                        return lwac;
                    }
                }
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
        }
        return null;
    }

    /**
     * Passes on whatever getWebApplicationUrl returns, so the result is null rather than the
     * initial empty string when no PROVIDER_SERVICES_WEB_APP application is found.
     */
    public String SF_getEssbaseAPSURL()
    {
        String url = "";
        try {
        	url = getWebApplicationUrl( ComponentType.PROVIDER_SERVICES_WEB_APP );
        } catch ( Throwable e ) {
            e.printStackTrace();
            _logger.info( e );
        }
        return url;
    }
    

    
}
