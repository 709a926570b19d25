package com.brinera.hsf.core;

import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.common.DataCellInfo;

import java.util.ArrayList;
import java.util.Vector;

// ................................................................................
///This class is the core object which contains the API calls to be exposed
 
public abstract class HSFConnection
{
   
   public abstract void CreateSession(HSFSession sessionObj) throws Exception ;
   public abstract void CloseSession(String sessionID) throws Exception ;
   public abstract void ReConnect(HSFSession sessionObj,String oldSessionID) throws Exception ;
   public abstract UserSessionData getSessionData(String sessionID) throws Exception ;
   public abstract String GetSSOToken(String sessionID) throws Exception ;
   public abstract Vector<String> ListServers(String sessionID) throws Exception ;
   public abstract boolean OpenServer(String sessionID,String planningServerName) throws Exception ;
   public abstract Vector<String> ListApplications(String sessionID,String planningServerName,String epmaServerName,String appappRepository) throws Exception ;
   public abstract void OpenApplication(String sessionID,String planningServerName,String applicationName) throws Exception ;
   public abstract Vector<String> ListEntities(String sessionID,String planningServerName,String applicationName,String userName,String password) throws Exception ;
   public abstract Vector<String> ListConsolidations(String sessionID,String planningserverName,String applicationName) throws Exception ;
   public abstract Vector<String> ListReports(String sessionId, String application, String dbName, String userName) throws Exception ;
   public abstract Vector<String> ListScenarios(String sessionID,String planningServerName,String applicationName,String dbName) throws Exception ;
   public abstract Vector<String> ListDimensions(String sessionId,String serverName,String appName,String cubeName) throws Exception ;
   public abstract String GetFormSlice(String sessionID,String serverName,String appName,String formName,String ReportName) throws Exception ;
   public abstract String GetFormSliceReport(String sessionID,String serverName,String appName,String reportDefn) throws Exception ;
   public abstract String SFRequest(String hsfRequestP) throws Exception ;
   public abstract boolean CloseServer(String sessionID,String planningServerName) throws Exception ;
   public abstract boolean CloseDatabase(String sessionID,String planningServerName,String dbName) throws Exception ;
   public abstract boolean OpenEntity(String sessionID,String planningServerName,String applicationName,String username,String password) throws Exception ;
   public abstract String ListAccounts(String sessionID,String planningServerName,String applicationName,String dbName) throws Exception ;
   public abstract Vector<String> ListTimePeriods(String sessionID,String planningServerName,String applicationName,String dbName) throws Exception ;
   public abstract boolean CloseEntity(String sessionID,String planningserverName,String applicationName,String dbName,String entityType,String entityName) throws Exception ;
   public abstract Vector<String> ListCustomDimensions(String sessionId,String serverName,String appName,String cubeName) throws Exception ;
   public abstract Vector<String> ListCustomMembers(String sessionId,String serverName,String appName,String cubeName, String dimName) throws Exception ;
   public abstract String GetEntityLockInfo(String sessionId, String serverName, String appName,String dbName) throws Exception ;
   public abstract String GetEntityDataCells(String sessionId, String serverName, String appName, String cubeName,String entityName,String scenarioName,String timePeriod,String dataView) throws Exception ;
   public abstract boolean SetEntityDataCells(String sessionID,String planningServerName,String applicationName,String dbName,ArrayList<DataCellInfo> dataCellInfo) throws Exception ;
   public abstract String RunConsolidation(String sessionID,String planningServerName,String dbName,String queryBlock,String modifier,String cubeName) throws Exception ;
   public abstract String GetTransactionStatus(String sessionId, String serverName, String appName, String calcTransactionId) throws Exception ;
   public abstract String ListECMs(String sessionId, String serverName, String appName) throws Exception ;
   public abstract String ListACMs(String sessionId, String serverName, String appName) throws Exception ;
   public abstract String RunECM(String sessionId, String serverName, String appName, String ECMName) throws Exception ;
   public abstract String RunACM(String sessionId, String serverName, String appName, String ACMName) throws Exception ;
   public abstract Vector<String> ListBatches(String sessionId, String serverName, String appName) throws Exception ;
   public abstract String RunBatch(String sessionId, String serverName, String appName, String cubeName, String batchName, String passPhrase) throws Exception ;
   public abstract void LoadEPMRegistryValues() throws Exception;
   
}
