/*
 * Defines the message keys that logging calls pass as their msg argument: each is a String
 * constant of the form HSF-nnnnn, annotated with HSFMsgInfo giving its message text, numeric
 * severity and category, plus a cause and an action for most errors and warnings. HSFODLLogger
 * builds its Logger with a resource bundle name and hands these keys to it as the message; for
 * example, logServletRequest passes DBG_SERVLET_REQUEST to fine with three arguments that fill
 * {0}, {1} and {2}. In the keys shown, the first digit follows the severity (0 for 2, 2 for 3, 4
 * for 5, 6 for 6) and the second follows the category (0 Smart View, 1 Import/Export, 2 Java API,
 * 3 Requests/Responses, 6 Configuration), so HSF-26001 reads as a Configuration warning.
 */
package com.brinera.hsf.odl;

/**
 * Fields of an interface are implicitly public, static and final, so each key is a compile-time
 * constant; two constants with the same HSF value could not be told apart by any lookup made by
 * key.
 */
public interface HSFODLMsgs {
	
	/**
	 * Smart View Provider related errors.
	 */
	@HSFMsgInfo(
    		message="An error occurred parsing incoming XML by (HSFSmartViewServlet) request.",
    		severity=2,
    		category="SmartView",
    		cause="Some error occurred while processing Smart View incoming request",
    		action="See error messages displayed on SVC UI."
        )
    public static final String ERR_SV_PROVIDER_ERROR_SERVLET = "HSF-00001";
    
    @HSFMsgInfo(
    		message="Unable to open parent document.",
    		severity=2,
    		category="SmartView",
    		cause="Could not open Alcar Document.",
    		action="Check logs for more details on this error."
        )
    public static final String ERR_SV_PROVIDER_OPEN_DOCUMENT = "HSF-00002";
    
    @HSFMsgInfo(
    		message="Invalid Session.",
    		severity=2,
    		category="SmartView",
    		cause="Invalid Session.",
    		action="Login again."
        )
    public static final String ERR_SV_PROVIDER_INVALID_SESSION = "HSF-00003";
    
    /**
     * Same message, cause and action as HSF-00001 but with severity 3, so only the key separates
     * this warning from the error form.
     */
    @HSFMsgInfo(
    		message="An error occurred parsing incoming XML by (HSFSmartViewServlet) request.",
    		severity=3,
    		category="SmartView",
    		cause="Some error occurred while processing Smart View incoming request",
    		action="See error messages displayed on SVC UI."
        )
    public static final String WARN_SV_PARSING_SERVLET = "HSF-20000";
           
    /**
	 * Smart View Import/Export related errors.
	 */
    @HSFMsgInfo(
    		message="Failed to open the server.",
    		severity=2,
    		category="Import/Export",
    		cause="OpenServer API failed",
    		action="Check the associated exception message in logs."
        )
    public static final String ERR_IMPORTEXPORT_OPENSERVER_FAILED = "HSF-01000";
    
    /**
     * The {0} placeholder takes the first element of the params passed with this key; with no
     * params it stays in the output as literal text under MessageFormat substitution.
     */
    @HSFMsgInfo(
    		message="Validation of parameters failed : {0}",
    		severity=2,
    		category="Import/Export",
    		cause="Invalid parameter.",
    		action="Ensure valid parameters are used. Check logs for more details."
        )
    public static final String ERR_IMPORTEXPORT_VALIDATION_FAILED = "HSF-01001";
    
    /**
     * Severity 2 with the 01xxx range places this among the Import/Export errors, next to the
     * other missing-input checks in 01002 to 01004.
     */
    @HSFMsgInfo(
    		message="A database name must be specified.",
    		severity=2,
    		category="Import/Export",
    		cause="Database name is missing.",
    		action="Provide a database name."
        )
    public static final String ERR_IMPORTEXPORT_MISSING_DATABASE_NAME = "HSF-01002";
    
    @HSFMsgInfo(
    		message="An Entity name must be specified.",
    		severity=2,
    		category="Import/Export",
    		cause="Entity name is missing.",
    		action="Provide an entity name."
        )
    public static final String ERR_IMPORTEXPORT_MISSING_ENTITY_NAME = "HSF-01003";
    
    @HSFMsgInfo(
    		message="Either user name and password or SSO token must be specified.",
    		severity=2,
    		category="Import/Export",
    		cause="User name and password or SSO token is missing.",
    		action="Provide user name and password or SSO token."
        )
    public static final String ERR_IMPORTEXPORT_MISSING_CREDENTIALS = "HSF-01004";
    
    /**
     * Cause and action repeat the same advice, so the detail for a failed import comes from the
     * logged exception or the params, not from this entry.
     */
    @HSFMsgInfo(
    		message="Import Failed.",
    		severity=2,
    		category="Import/Export",
    		cause="Check logs for more details on this error.",
    		action="Check logs for more details on this error."
        )
    public static final String ERR_IMPORTEXPORT_IMPORT_FAILED = "HSF-01005";
    
    @HSFMsgInfo(
    		message="Export Failed.",
    		severity=2,
    		category="Import/Export",
    		cause="Check logs for more details on this error.",
    		action="Check logs for more details on this error."
        )
    public static final String ERR_IMPORTEXPORT_EXPORT_FAILED = "HSF-01006";
    
    /**
     * Supplies only message, severity and category; this and the informational entries up to 42000
     * give no cause or action.
     */
    @HSFMsgInfo(
    		message="Unknown Action in Import/Export request handler.",
    		severity=3,
    		category="Import/Export"
        )
    public static final String WARN_IMPORTEXPORT_UNKNOWN_ACTION = "HSF-21000";
    
    /**
     * Expects four arguments in order (varType, pdType, delimiter, format); any that are not
     * passed leave their placeholder, such as {3}, as literal text.
     */
    @HSFMsgInfo(
    		message="ExportOptions extracted : varType {0}, pdType {1}, delimiter {2}, format {3}",
    		severity=5,
    		category="Import/Export"
        )
    public static final String INFO_IMPORTEXPORT_EXPORT_OPTIONS = "HSF-41000";
    
    @HSFMsgInfo(
    		message="Import Succeeded.",
    		severity=5,
    		category="Import/Export"
        )
    public static final String INFO_IMPORTEXPORT_IMPORT_SUCCESS = "HSF-41001";
    
    @HSFMsgInfo(
    		message="Export Succeeded.",
    		severity=5,
    		category="Import/Export"
        )
    public static final String INFO_IMPORTEXPORT_EXPORT_SUCCESS = "HSF-41002";
    
    /**
	 * Smart View Java API related errors.
	 */
    @HSFMsgInfo(
    		message="HSF failed to instantiate XML reader from (HSFJavaAPIServlet) request.",
    		severity=2,
    		category="Java API",
    		cause="This may be due to an invalid CLASSPATH.",
    		action="Ensure that HSF CLASSPATH has not been changed."
        )
    public static final String ERR_JAPI_XML_READER_ERROR_SERVLET = "HSF-02000";
    
    /**
     * Shares its message text with HSF-22000; severity 2 here against 3 there decides whether the
     * event reads as an error or a warning.
     */
    @HSFMsgInfo(
    		message="An error occurred parsing incoming XML by (HSFJavaAPIServlet) request.",
    		severity=2,
    		category="Java API",
    		cause="Some error occurred while processing Java API incoming request",
    		action="See error messages displayed in logs."
        )
    public static final String ERR_JAPI_PROVIDER_ERROR_SERVLET = "HSF-02001";
    
    @HSFMsgInfo(
    		message="An error occurred parsing incoming XML by (HSFJavaAPIServlet) request.",
    		severity=3,
    		category="Java API",
    		cause="Some error occurred while processing Java API incoming request",
    		action="See error messages displayed in logs."
        )
    public static final String WARN_JAPI_PARSING_SERVLET = "HSF-22000";
    
    /**
     * Carries the same text and four placeholders as HSF-41000, but is filed under Java API, hence
     * the 42xxx number.
     */
    @HSFMsgInfo(
    		message="ExportOptions extracted : varType {0}, pdType {1}, delimiter {2}, format {3}",
    		severity=5,
    		category="Java API"
        )
    public static final String INFO_JAPI_ = "HSF-42000";
    
    /**
	 * Configuration and Initialization Errors
	 */
    @HSFMsgInfo(
    		message="Native library(HSFGatewayJNI) failed to load.",
    		severity=2,
    		category="Configuration",
    		cause="HSFGatewayJNI.dll not found under java library path.",
    		action="Check java library path is set correctly and HSFGatewayJNI.dll exists under java library path."
        )
    public static final String ERR_SV_LOADING_LIBRARY = "HSF-06000";
    
    /**
     * Severity 2 with second digit 6 puts this in the Configuration errors that begin at
     * HSF-06000.
     */
    @HSFMsgInfo(
    		message="An error occurred when trying to initialize the Registry component.",
    		severity=2,
    		category="Configuration",
    		cause="This may be due to incorrect system configuration.",
    		action="Ensure environment is properly configured."
        )
    public static final String ERR_INIT_REGISTRY = "HSF-06001";
    
    /**
     * The Configuration warnings run from HSF-26000 to 26002; this one covers the properties file
     * that cannot be read at all, and 26001 the missing version entry within it.
     */
    @HSFMsgInfo(
    		message="Unable to load HSFVersion.properties.",
    		severity=3,
    		category="Configuration",
    		cause="Cannot find or load HSFVersion.properties",
    		action="Ensure environment is properly configured."
        )
    public static final String WARN_LOAD_PROPERTIES_FILE = "HSF-26000";
    
    @HSFMsgInfo(
    		message="Unable to extract version from HSFVersion.properties.",
    		severity=3,
    		category="Configuration",
    		cause="Cannot find version in HSFVersion.properties",
    		action="Have an entry named version with a valid value in HSFVersion.properties."
        )
    public static final String WARN_MISSING_VALUE_VERSION = "HSF-26001";
    
    @HSFMsgInfo(
    		message="Registry lookup for STRATEGIC_FINANCE_PRODUCT failed.",
    		severity=3,
    		category="Configuration",
    		cause="Cannot find STRATEGIC_FINANCE_PRODUCT in EPM registry",
    		action="Check if wlpool.jar is in classpath."
        )
    public static final String WARN_REGISTRY_LOOKUP = "HSF-26002";
    
    /**
     * Takes one argument, the library path, which fills {0}.
     */
    @HSFMsgInfo(
    		message="Java Library Path = {0}",
    		severity=5,
    		category="Configuration"
    )
    public static final String INFO_USING_LIB_PATH = "HSF-46000";
    
    /**
	 * Debug Messages
	 */
    @HSFMsgInfo(
    		message="Servlet Request [Encoding={0}], [Parameters={1}], [Headers={2}], ] ",
    		severity=6,
    		category="Requests/Responses"
    )
    public static final String DBG_SERVLET_REQUEST = "HSF-63000";
    
}
