/*
 * Declares, as abstract methods, every operation a concrete connection has to supply. These cover
 * creating, reconnecting and closing sessions; opening and closing servers, applications,
 * databases and entities; and listing their servers, entities, scenarios, dimensions, accounts and
 * batches. They also cover reading and writing entity data cells and running consolidations, ECMs,
 * ACMs and batches. Most methods identify the session by a sessionID string, then narrow the
 * target through server, database and entity arguments. Every method is declared to throw
 * Exception, so callers must handle failure from any implementation.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.common.DataCellInfo;

import java.util.ArrayList;
import java.util.Vector;

// ................................................................................
///This class is the core object which contains the API calls to be exposed
 
public abstract class HSFConnection
{
   
   /**
    * Takes the whole session object rather than an ID and returns nothing, while the later session
    * calls find the session by its ID string alone.
    */
   public abstract void CreateSession(HSFSession session) throws Exception ;
   public abstract void CloseSession(String sessionID) throws Exception ;
   public abstract void ReConnect(HSFSession session,String server) throws Exception ;
   public abstract UserSessionData getSessionData(String sessionID) throws Exception ;
   public abstract String GetSSOToken(String sessionID) throws Exception ;
   public abstract Vector<String> ListServers(String sessionID) throws Exception ;
   /**
    * The Open and Close methods return a boolean outcome, and can also fail by throwing.
    */
   public abstract boolean OpenServer(String sessionID,String server) throws Exception ;
   public abstract Vector<String> ListApplications(String sessionID,String server,String user,String password) throws Exception ;
   public abstract void OpenApplication(String sessionID,String server,String application) throws Exception ;
   /**
    * The parent and action strings are passed through untyped, so their accepted values are fixed
    * only by the implementation.
    */
   public abstract Vector<String> ListEntities(String sessionID,String server,String database,String parent,String action) throws Exception ;
   public abstract Vector<String> ListConsolidations(String sessionID,String server,String database) throws Exception ;
   public abstract Vector<String> ListReports(String sessionID, String server, String database, String entity) throws Exception ;
   public abstract Vector<String> ListScenarios(String sessionID,String server,String database,String entity) throws Exception ;
   public abstract Vector<String> ListDimensions(String sessionID,String server,String database,String entity) throws Exception ;
   /**
    * Unlike the calls around it, this and GetFormSliceReport take no server or database argument,
    * only the session and the slice coordinates.
    */
   public abstract String GetFormSlice(String sessionID,String entity,String scenario,String measure,String group) throws Exception ;
   public abstract String GetFormSliceReport(String sessionID,String entity,String scenario,String report) throws Exception ;
   /**
    * This is the only method whose sole parameter is an XML string; it takes no separate session
    * ID.
    */
   public abstract String SFRequest(String inputXML) throws Exception ;
   public abstract boolean CloseServer(String sessionID,String server) throws Exception ;
   public abstract boolean CloseDatabase(String sessionID,String server,String database) throws Exception ;
   /**
    * The check-out flag is a String rather than a boolean, as are checkIn and releaseLock in
    * CloseEntity.
    */
   public abstract boolean OpenEntity(String sessionID,String server,String database,String entityName,String checkOut) throws Exception ;
   /**
    * Returns one String rather than a Vector, as ListECMs and ListACMs also do.
    */
   public abstract String ListAccounts(String sessionID,String server,String database,String entity) throws Exception ;
   public abstract Vector<String> ListTimePeriods(String sessionID,String server,String database,String entity) throws Exception ;
   public abstract boolean CloseEntity(String sessionID,String server,String database,String entityName,String checkIn,String releaseLock) throws Exception ;
   public abstract Vector<String> ListCustomDimensions(String sessionID,String server,String database,String entity) throws Exception ;
   public abstract Vector<String> ListCustomMembers(String sessionID,String server,String database,String entity, String dimension) throws Exception ;
   public abstract String GetEntityLockInfo(String sessionID, String server, String database,String entity) throws Exception ;
   public abstract String GetEntityDataCells(String sessionID, String server, String database, String entity,String account,String time,String scenario,String measure) throws Exception ;
   /**
    * Takes the cells to write as a list of DataCellInfo objects and reports the result as a
    * boolean.
    */
   public abstract boolean SetEntityDataCells(String sessionID,String server,String database,String entity,ArrayList<DataCellInfo> dataCellArr) throws Exception ;
   public abstract String RunConsolidation(String sessionID,String server,String database,String consName,String parent,String scenario) throws Exception ;
   public abstract String GetTransactionStatus(String sessionID, String server, String database, String transactionID) throws Exception ;
   public abstract String ListECMs(String sessionID, String server, String database) throws Exception ;
   public abstract String ListACMs(String sessionID, String server, String database) throws Exception ;
   public abstract String RunECM(String sessionID, String server, String database, String ecmName) throws Exception ;
   public abstract String RunACM(String sessionID, String server, String database, String acmName) throws Exception ;
   public abstract Vector<String> ListBatches(String sessionID, String server, String database) throws Exception ;
   public abstract String RunBatch(String sessionID, String server, String database, String batchType, String batchName, String transactionMode) throws Exception ;
   /**
    * This is the only method with no parameters at all, so it works without any session.
    */
   public abstract void LoadEPMRegistryValues() throws Exception;
   
}
