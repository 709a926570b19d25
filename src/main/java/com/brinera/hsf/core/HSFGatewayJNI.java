/*
 * Loads the native gateway library once, when the class is first initialised, and declares static
 * native entry points. Each entry point passes a request string to native code and gets a response
 * string back. The static block logs java.library.path when it is set and then loads either the
 * release library or its _d variant. A load failure is only logged, so the class still
 * initialises, and a later native call fails with UnsatisfiedLinkError. The methods are
 * package-private, so only classes in this package can call them.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

/**
 * Has no instance state; every member is static.
 */
public class HSFGatewayJNI
{
   /**
    * Declared before the static block because static initialisers run in textual order, and the
    * block below already uses this logger.
    */
   private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.SMARTVIEW);
    static 
    {
        // System.loadLibrary maps this base name to the platform file name, for example
        // HSFGatewayJNI.dll on Windows, as the log messages assume.
        String libName = "HSFGatewayJNI";
        String libPath = System.getProperty("java.library.path");
        // The path is logged only when the property exists.
        if( libPath != null )
            logger.info( "HSF-46000", libPath );
      
        // The "debug" system property selects the debug build of the native library
        String debug = System.getProperty("debug");
        try
        {
            // The comparison ignores case, so "TRUE" or "True" also select the debug build. An
            // absent property or any other value selects the release build.
            if (debug != null && debug.equalsIgnoreCase("true"))
            {
               logger.fine("Loading HSFGatewayJNI_d.dll");
                // Appends "_d", so the library looked up is HSFGatewayJNI_d.
                System.loadLibrary( libName + "_d");
                logger.fine("HSFGatewayJNI_d.dll loaded");
            } else
            {
               logger.fine("Loading HSFGatewayJNI.dll");
               System.loadLibrary( libName );
               logger.fine("HSFGatewayJNI.dll loaded");
            }
           
        } catch (UnsatisfiedLinkError ule) {
            // Only UnsatisfiedLinkError is caught. A SecurityException from loadLibrary would
            // escape the static block and make class initialisation fail instead.
            logger.error("HSF-06000", ule);
        }
    }
    
    // Native functions
    static native String CreateSession(String request) throws HSFException;
    /**
     * Under JNI naming, each native method binds to a symbol built from the package, class and
     * method name. Renaming or moving any of them breaks its link to the loaded library.
     */
    static native String CloseSession(String request)  throws HSFException;
    static native String GetSessionInfo(String request)  throws HSFException;
    static native String EnumServers(String request)  throws HSFException;
    static native String OpenServer(String request)  throws HSFException;
    static native String EnumDatabases(String request)  throws HSFException;
    static native String OpenDatabase(String request)  throws HSFException;
    static native String EnumCubes(String request)  throws HSFException;
    static native String OpenCube(String request)  throws HSFException;
    static native String EnumEntities(String request)  throws HSFException;
    static native String OpenEntity(String request)  throws HSFException;
    static native String SmartViewXml(String request)  throws HSFException;
    static native String EnumReports(String request)  throws HSFException;
    static native String GetFormSlice(String request)  throws HSFException;
    static native String GetFormSliceReport(String request)  throws HSFException;
    static native String EnumConsolidations(String request)  throws HSFException;
    static native String ListReports(String request)  throws HSFException;
    static native String EnumOpenedEntities(String request)  throws HSFException;
    static native String CreateSessionFromToken(String request) throws HSFException;
    static native String CreateEntity(String request) throws HSFException;
    static native String EnumAccounts(String request) throws HSFException;
    static native String EnumCustomDimensions(String request) throws HSFException;
    static native String EnumCustomMembers(String request) throws HSFException;
    static native String EnumScenarios(String request) throws HSFException;
    static native String EnumTimePeriods(String request) throws HSFException;
    static native String EnumMeasures(String request) throws HSFException;
    static native String GetEntityDataCells(String request)throws HSFException;
    static native String SetEntityDataCells(String request)throws HSFException;
    static native String GetEntityLockInfo(String request)throws HSFException;
    static native String ReleaseEntityLock(String request)throws HSFException;
    static native String Calculate(String request) throws HSFException;
    static native String ExportExtendedAnalytics(String request) throws HSFException;
    static native String CloseServer(String request) throws HSFException;
    static native String CloseDatabase(String request) throws HSFException;
    static native String CloseAllEntities(String request) throws HSFException;
    static native String CloseEntity(String request) throws HSFException;
    static native String EnumBatches(String request) throws HSFException;
    static native String RunBatch(String request) throws HSFException;
    static native String RunConsolidation(String request) throws HSFException;
    static native String GetConsolidationStatus(String request) throws HSFException;
    static native String GetDataCells(String request) throws HSFException;
    static native String SetDataCells(String request) throws HSFException;
    static native String SetForecastInfo(String request) throws HSFException;
    static native String GetScenarioInfo(String request) throws HSFException;
    static native String SetScenarioInfo(String request) throws HSFException;
    /**
     * Takes a request string, even though the HSFConnection method with the same name has no
     * parameters.
     */
    static native String LoadEPMRegistryValues (String request) throws HSFException;
    static native String ExecuteECM(String request) throws HSFException;
    static native String ExecuteACM(String request) throws HSFException;    
    static native String Login(String request) throws HSFException;
    static native String Logout(String request) throws HSFException;
    static native String Checkin(String request) throws HSFException;
    static native String Checkout(String request) throws HSFException;
    static native String RunECM(String request) throws HSFException;
    
    /**
     * This is the only native method here that declares no HSFException, so the compiler does not
     * make callers handle one. Native code can still throw.
     */
    static native String ProcessRequest(String request);
}
