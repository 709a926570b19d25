/*
 * Command-line tool that moves provisioning from one application ID to another. main parses
 * slash-style options into instance fields, reads a password from the console or a file, then runs
 * initialize, connect and migrateProvisioning on one instance in that order. initialize keeps the
 * security API objects in static fields, and connect turns the credentials into a token held in
 * cssToken. migrateProvisioning passes that token to CMSClient to update the ID. Argument errors
 * end the run before a password is read, and any exception from the three steps is printed and
 * gives exit code 1.
 */
package com.brinera.hsf.migrator;

import com.brinera.css.CSSAPIIF;
import com.brinera.css.CSSSystem;
import com.brinera.css.CSSUserProvisioningAPIIF;
import com.brinera.css.common.CSSUserIF;
import com.brinera.hsf.common.PasswordUtil;
import com.brinera.hsf.registry.RegistryWrapper;
import com.brinera.interop.common.CMSContext;
import com.brinera.interop.lib.CMSClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProvisioningMigrator {

    private String arg;

    /**
     * Set by main when the first argument is -f:<path>, so the password is read from passwordFile
     * instead of being prompted for.
     */
    private static boolean isFileMode = false;

    private static String passwordFile = "";

    private String username = "";

    private String password = "";

    private String sourceAppID = "";

    private String oldServerName = "";

    private String targetAppID = "";

    /**
     * Empty until connect succeeds, since no option sets it; connect stores the authenticated
     * user's token here and migrateProvisioning sends it as the SSO token.
     */
    private String cssToken = "";

    /**
     * Local host name from initialize, or empty if the lookup fails; it is sent as login host info
     * in connect.
     */
    private String hostName = "";

    private static Locale locale = Locale.ENGLISH;

    /**
     * Program name shown in usage text; /COMMAND: replaces it, but only for usage printed after
     * that option is parsed.
     */
    private static String command = "HSFProvisioningMigrator";
    
	private static  CSSSystem system = null ;
	private static  CSSAPIIF css = null;
	private static  CSSUserProvisioningAPIIF cssProvisioning;



    /**
     * Product code, prefix and server name together form the source ID, so /S:Srv1 gives
     * HSF:HSFServer_Srv1, the same productCode:id shape that SF_getApplicationID returns for the
     * target.
     */
    static final String HSF_PRODUCT_CODE = "HSF:";
    static final String HSF_APP_ID_PREFIX = "HSFServer_";


    public static void main( String[] args )
    {
        // The -f: option is matched case-insensitively and only in the first argument; the path is
        // whatever follows the three-character prefix.
        if ( args != null && args.length > 0 && args[ 0 ].regionMatches( true, 0, "-f:", 0, 3 ) ) {
            passwordFile = args[ 0 ].substring( 3 );
            isFileMode = true;
            args = PasswordUtil.arrayCopy( args );
        }
        int errorCode = 0;
        ProvisioningMigrator migrator = new ProvisioningMigrator();
        // A nonzero code from parsing ends the run here, before any password is read or connection
        // made.
        errorCode = migrator.parseArgs( args );
        if ( errorCode != 0 ) {
            System.exit( errorCode );
        }
        if ( !isFileMode )
            migrator.password = PasswordUtil.getPassword( System.in, "Enter password: " );
        else
            migrator.password = PasswordUtil.getPasswordFromFile( passwordFile );
        // The order matters: connect needs the API that initialize sets up, and
        // migrateProvisioning needs the token that connect stores.
        try {
            migrator.initialize();
            migrator.connect();
            migrator.migrateProvisioning();
        }
        catch ( Exception e ) {
            System.err.println( e.getLocalizedMessage() );
            errorCode = 1;
        } finally {
            migrator.disconnect();
        }
        // Printed on success and on failure alike; only the exit code tells them apart.
        System.out.println( "Finished." );
        System.exit( errorCode );
    }

    private void initialize() throws Exception {
        System.out.println( "Initializing..." );
		// Context for the security system holds a US English locale and a forced dependency check;
		// logs go under EPM_ORACLE_HOME/logs/hsf.
		Map context = new HashMap();
		context.put("LOCALE", new Locale("en", "US")); 
		context.put("hyperion.force_dependency_check","TRUE");
		String logPath = System.getProperty("EPM_ORACLE_HOME")+"/logs/hsf";
		system = CSSSystem.getInstance(context, logPath);
		css = system.getCSSAPI();
		
		// The map is reused, so it is emptied before being passed to getUserProvisioningAPI.
		context.clear();
		cssProvisioning = css.getUserProvisioningAPI(context);
               context.clear();
        // A failed host lookup is ignored and leaves hostName empty, and that empty value is still
        // sent in connect's login context.
        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        }
        catch ( UnknownHostException e ) {
        }
    }

    private void connect() throws Exception
    {
        System.out.println( "Authenticating with EPM Shared Services..." );
        	try{
			Map context = new HashMap();
			context.clear();
			context.put("hyperion.login.hostinfo",hostName);
			
			CSSUserIF cssUser = null;
			
            // An existing token is tried first. Otherwise both username and password must be
            // non-empty, and if neither path yields a user the exception below is thrown.
            if (cssToken != null && cssToken.length() > 0) {
				//ignore these settings and just try the token
                cssUser = css.authenticateToken(context, cssToken);
			}
            else if (username != null && username.length() > 0 && password != null && password.length() > 0) {
                cssUser = css.authenticate(context,username,password);
            }
            if ( cssUser == null ) throw new Exception("Error authenticating user: " + cssUser);
            cssToken = cssUser.getToken();
			System.out.println( "User and password authenticated." );
	       }
        catch ( Throwable e ) {
            // Any Throwable, including the one thrown for a null user, is printed with its stack
            // trace and wrapped as an Exception so that main reports it and exits with 1.
            System.err.println( e.getLocalizedMessage() );
			e.printStackTrace();
			throw new Exception( e.getLocalizedMessage(), e );
        }
    }


    private void disconnect()
    {
    }

    private void migrateProvisioning() throws Exception
    {
        System.out.println( "Migrating provisioning..." );
 			// The context carries only the SSO token from connect; the host is empty, SSL is off
 			// and the port is 0.
 			CMSContext cmscon = new CMSContext();
			cmscon.setHost("");
			cmscon.unSetIsSSL();
			cmscon.setLocale(Locale.ENGLISH);
			cmscon.setPort(0);
			cmscon.setSSOToken(cssToken);
		
			// Without /T: the target ID comes from the registry, as productCode:id of the first
			// application under the local service component. The constructor does not read the
			// string given to RegistryWrapper; it only configures logging.
			if ( targetAppID.length() <= 0 ) {
            RegistryWrapper rw = new RegistryWrapper( "HSFServer" );
            targetAppID = rw.SF_getApplicationID( hostName );
        }

        System.out.println("Target APP_ID: " + targetAppID);

			CMSClient m_cms_client = CMSClient.getInstance(cmscon);
        // A false result is only reported and raises no exception, so the exit code stays 0.
        boolean updated = m_cms_client.updateApplicationId(sourceAppID, targetAppID);
			if (updated) {
            System.out.println( "Update Succeeded." );
		}
            else {
            System.out.println( "Update failed." );
		}
    }

    private int parseArgs( String[] args )
    {
        int errorCode = 0;
        boolean invalidArgs = false;
        // With no arguments at all, usage is printed and 1 is returned.
        if ( args.length == 0 ) {
            showUsage();
            return 1;
        }
        for ( int i = 0; i < args.length; i++ ) {
            arg = args[ i ];
            // Option prefixes match case-insensitively, and a repeated option overwrites the
            // earlier value. An empty /S: name leaves sourceAppID unset, which the check below
            // rejects.
            if ( arg.regionMatches( true, 0, "/S:", 0, 3 ) ) {
                oldServerName = arg.substring( 3 );
                if ( oldServerName.length() > 0 ) {
                    sourceAppID = HSF_PRODUCT_CODE + HSF_APP_ID_PREFIX + oldServerName;
                    System.out.println("Source APP_ID: " + sourceAppID);
                }
            } else if ( arg.regionMatches( true, 0, "/U:", 0, 3 ) ) {
                username = arg.substring( 3 );
            } else if ( arg.regionMatches( true, 0, "/COMMAND:", 0, 9 ) ) {
                command = arg.substring( 9 );
            } else if ( arg.equals( "/?" ) ) {
                // /? must match exactly. It prints usage but neither stops parsing nor bypasses
                // the required-option check.
                showUsage();
                errorCode = 0;
            } else if ( arg.regionMatches( true, 0, "/T:", 0, 3 ) ) {
                oldServerName = arg.substring( 3 );
                if ( oldServerName.length() > 0 ) {
                    targetAppID = HSF_PRODUCT_CODE + HSF_APP_ID_PREFIX + oldServerName;
                }
            } else invalidArgs = true;
        }
        // Both /S: and /U: are required. This message is skipped when an unrecognized argument has
        // already marked the command line invalid.
        if ( !invalidArgs && ( sourceAppID.length() == 0 || username.length() == 0 ) ) {
            System.err.println( "SourceAppID and Username is required for this utility." );
            invalidArgs = true;
        }
        if ( invalidArgs ) {
            errorCode = 1;
            showUsage();
        }
        return errorCode;
    }

    private static void showUsage()
    {
        System.out.println( "" );
        System.out.println( "Usage: " + command + " [-f:passwordFile] /S:OldServerName /U:username" );
        System.out.println( "Example: " + command + " /U:admin /S:OldServerName" );
    }
}
