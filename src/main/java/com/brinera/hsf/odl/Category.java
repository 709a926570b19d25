/*
 * Holds string constants whose values are readable category labels; HSFMsgInfo's category member
 * is a String, and these give fixed values for it. The class has no methods or instance state, so
 * callers read the constants directly. Because each one is a compile-time constant, referencing
 * code gets the value copied in when it is compiled.
 */
package com.brinera.hsf.odl;

public class Category {

	public static final String ADM = "ADM";
	/**
	 * The value holds two labels joined by a slash in a single string, so it is one category, not
	 * two.
	 */
	public static final String CALC= "Calculation Scripts/Business Rules";
	public static final String CONFIGURATION = "Configuration";
	public static final String DATABASE = "Database";
	public static final String DATAQUERY = "Data Query";
	public static final String DATASYNC = "Data Sync";
	public static final String DATA_VALIDATION = "Data Validation";
	public static final String DEPLOYMENT = "Deployment";
	public static final String ESSBASE = "Essbase";
	public static final String GRID_RUNTIME = "Grid Runtime";
	public static final String IMPORT_EXPORT = "Import/Export";
	public static final String LCM = "LCM";
	public static final String MIGRATION = "Migration";
	public static final String PLANNING_UNIT = "Planning Unit";
	public static final String REQUEST_RESPONSE = "Requests/Responses";
	public static final String SECURITY = "Security";
	public static final String SMARTVIEW = "SmartView";
	public static final String UPGRADE = "Upgrade";
	public static final String USER_INTERFACE = "User Interface";
	public static final String CU = "CU";
	public static final String EVENT = "Event";
	public static final String SERVLET = "Servlet";
	public static final String PLANNING = "Planning";
	public static final String ADF = "ADF";
	public static final String OLU = "Outline Load Utility";
	/**
	 * Changing any value here means recompiling every class that reads it, or the old text stays
	 * in use.
	 */
	public static final String JavaAPI = "Java API";
}
