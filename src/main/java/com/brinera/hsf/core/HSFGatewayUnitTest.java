/*
 * Drives one HSFGateway session through a fixed run of calls and prints what each returns, as a
 * manual test against a live server. main logs in, opens the first listed server, runs the enabled
 * server-level tests, then opens the first listed database and runs the enabled database-level
 * tests. Each static test method therefore works on whatever server and database the gateway has
 * open at that moment. Every test is gated by a boolean field, and all are false as declared, so
 * by default only the listing and opening steps run. The finally block closes the database, then
 * the server, then logs out, using three recorded strings to tell how far setup got.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.ACM;
import com.brinera.hsf.beans.ACMAccess;
import com.brinera.hsf.beans.AccessPermissionGroup;
import com.brinera.hsf.beans.AccessRecord;
import com.brinera.hsf.beans.AccessScenario;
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
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.SimpleAccessRecord;
import com.brinera.hsf.beans.Transaction;
import com.brinera.hsf.beans.Transactions;
import com.brinera.hsf.beans.UserGroupId;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.NoErrorExit;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class HSFGatewayUnitTest
{
	// flags to enable testing
	//
	private boolean testServer      = false;   // server properties, users and user groups
	private boolean testDatabase    = false;   // create/list/delete databases + database properties + database access
	private boolean testEntity      = false;   // list/open/close entities and entity access
	private boolean testEntityGroup = false;   // list/create/delete groups and entity group access
	private boolean testECM         = false;   // list ECM & access
	private boolean testACM         = false;   // list ACM & access
	private boolean testMap         = false;   // list server maps and map access
	private boolean testBatch       = false;   // list server batches and batch access
	private boolean testAchiveRules = false;   // retrieve archive rules , set maximum number, purge archive, repair-archives
	private boolean testEventLog    = false;   // retrieve event log
	private boolean testTransaction = false;   // retrieve server transactions

	/**
	 * Setup order matters: a server must be open before databases are listed, and a database must
	 * be open before the database-level tests run. An empty server or database list ends the run
	 * through NoErrorExit rather than as an error.
	 */
	public static void main(String[] args) 
	{
		// These start empty and are set only after the matching step returns. The finally block
		// checks them to choose which close calls to make, so a failure part-way through closes
		// only what was opened.
		String sessionId = "" ;
		String server = "" ;
		String database = "" ;
		HSFGatewayUnitTest tester = new HSFGatewayUnitTest();
		HSFGateway gateway = new HSFGateway();
		
		try {
			
			gateway.login("admin", "password", null);
			sessionId = gateway.getSession().getSessionId();
			
			// list servers 
	    	  
			Vector<String> servers = gateway.enumerateServers();
			System.out.println("=====> Servers:\n" + servers);
			
			// NoErrorExit here means there is no server to open. It is caught below and reported
			// as a false assumption, not an error.
			if ( servers.size() == 0 ) throw new NoErrorExit();
			
			// Open the first server
			//
			gateway.openServer(servers.get(0));
			// server is set only after openServer returns, so if that call throws, finally skips
			// closeServer.
			server = servers.get(0);
			
			// These server-wide tests run before any database is opened and rely only on the open
			// server.
			if ( tester.testServer )      testServerFunctions(gateway);
			if ( tester.testMap )         testMapFunctions(gateway);
			if ( tester.testEventLog )    testEventLogFunctions(gateway); 
			if ( tester.testTransaction ) testTransactionFunctions(gateway);
			
			// get list of databases
			
			Vector<String> databases = gateway.enumerateDatabases();
			System.out.println("=====> Databases:\n" + databases);
			
			if (databases.size() == 0) throw new NoErrorExit();
			
			// Just open the first database
			
			gateway.openDatabase(databases.get(0));
			database = databases.get(0);
			
			// These run against the first database, now open. The entity and entity group tests
			// also receive its name so they can build ids for it.
			if ( tester.testDatabase )      testDatabaseFunctions(gateway);
			if ( tester.testEntity )        testEntityFunctions(gateway, database);
			if ( tester.testEntityGroup )   testEntityGroupFunctions(gateway, database);
			if ( tester.testECM )           testECMFunctions(gateway);
			if ( tester.testACM )           testACMFunctions(gateway);
			if ( tester.testBatch )         testBatchFunctions(gateway);
			if ( tester.testAchiveRules )   testArchiveRulesFunctions(gateway, database);
		} 
		catch (NoErrorExit e) 
		{
			System.out.println("assumption was false, bailing out"); 
		}
		catch (HSFException e) 
		{
			System.out.println("ERROR: " + e);
		} 
		catch (Throwable e) 
		{
			System.out.println("ERROR: " + e);
		} 
		finally 
		{
			// Cleanup runs innermost first: database, then server, then logout. All three share
			// one try, so an exception from an earlier close skips the later calls, and only the
			// exception is printed.
			try {
				if ( ! sessionId.isEmpty() && ! server.isEmpty() && ! database.isEmpty() ) 
					gateway.closeDatabase();
				if ( ! sessionId.isEmpty() && ! server.isEmpty() ) 
					gateway.closeServer();
				if ( ! sessionId.isEmpty() )
					gateway.logout();
			} catch (Throwable e) {
				System.out.println("ERROR: " + e);
			}
		}
	}
	
	/**
	 * Read-only: fetches the server properties, the users and the user groups and prints each.
	 */
	static public void testServerFunctions(HSFGateway gateway) throws HSFException
	{
		// get server-level properties
		
		ServerProperties svrProperties = gateway.getServerProperties();
		System.out.println("=====> SERVER PROPERTIES\n" + svrProperties.toString());
		
		// enumerate server users
		
		Vector<UserId> users = gateway.enumerateUsers();
		System.out.println("=====> Users:\n" + users);
		
		// enumerate groups 
		
		Vector<UserGroupId> groups = gateway.enumerateUserGroups();
		System.out.println("=====> User Groups:\n" + groups);
	}
	
	/**
	 * Creates and deletes a database named "new" and prints the listing after each step. It then
	 * edits the open database's properties, options and default access, and sends each back with
	 * its matching put call.
	 */
	static public void testDatabaseFunctions(HSFGateway gateway) throws HSFException
	{
		// create a database
		
		gateway.createDatabase("new");
		    
		Vector<String> databases = gateway.enumerateDatabases(); 
		System.out.println("=====> Databases:\n" + databases);
			
		// Deleted straight after creation, so the test leaves no extra database behind.
		gateway.deleteDatabase("new");
		
		databases = gateway.enumerateDatabases(); 
		System.out.println("=====> Databases:\n" + databases);
		
		// properties of the currently open database
		
		DatabaseProperties dbProperties = gateway.getDatabaseProperties();
		System.out.println("=====> DATABASE PROPERTIES\n"  + dbProperties.toString());
		
		dbProperties.setAutoExportToEssbaseOnCheckin(true);
		dbProperties.setAutoExportToEssbaseBatch("test");
		dbProperties.setFdmAdapter("test_adapter");
		dbProperties.setFdmApplication("test_application");
		dbProperties.setRequireCommentsOnCheckin(true);
		
		System.out.println("=====> DATABASE PROPERTIES (modified)\n"  + dbProperties.toString());
		
		gateway.putDatabaseProperties(dbProperties);
		
		DatabaseOptions options  = gateway.getDatabaseOptions();
		System.out.println("=====> ACCESS BEAN\n"+ options.toString());
		
		// Only options is passed to putDatabaseOptions below, so the code depends on this record
		// belonging to options for the seven flag changes to be sent.
		AccessRecord record = options.getDefaultRecord();
		
		// Set the 7 database options of the default record:
		//  View database, add top-level entities, allow ECMs, allow ACMs, copy to server,
		//  create server maps, create batches
		//
		record.set(AccessRecord.AccessEnum.DB_VIEW_DATABASE,         true);
		record.set(AccessRecord.AccessEnum.DB_ADD_TOP_ENTITY,        true);
		record.set(AccessRecord.AccessEnum.DB_ALLOW_ECM,             false);
		record.set(AccessRecord.AccessEnum.DB_ALLOW_ACM,             false);
		record.set(AccessRecord.AccessEnum.DB_COPY_TO_SERVER,        true);
		record.set(AccessRecord.AccessEnum.DB_CREATE_SERVER_MAP,     false);
		record.set(AccessRecord.AccessEnum.DB_CREATE_BATCH,          false);
		      
		// write changes back to the server
		gateway.putDatabaseOptions(options);
		
		// Try to enumerate databases again
		
		databases = gateway.enumerateDatabases();
		System.out.println("=====> Databases:\n" + databases);
		
		// now DatabaseDefaultAccess
		
		DatabaseDefaultAccess dda = gateway.getDatabaseDefaultAccess();
		System.out.println("=====> AccessBean dump\n" + dda.toString());
		
		record = dda.getDefaultRecord();
		System.out.println("=====> DEFAULT ACCESS RECORD (original)\n" + record.toString());
		
		// Each of these ten flags is set to false before the record is printed again and dda is
		// written back.
		record.set(AccessRecord.AccessEnum.CONS_DELETE,                    false);
		record.set(AccessRecord.AccessEnum.CONS_EDIT,                      false);
		record.set(AccessRecord.AccessEnum.ENTITY_ALLOW_ACM,               false);
		record.set(AccessRecord.AccessEnum.ENTITY_ALLOW_ECM,               false);
		record.set(AccessRecord.AccessEnum.ENTITY_CHANGE_GA_SVR,           false);
		record.set(AccessRecord.AccessEnum.ENTITY_DELETE,                  false);
		record.set(AccessRecord.AccessEnum.SCENARIO_CHANGE_OUTPUT_RULES,   false);
		record.set(AccessRecord.AccessEnum.SCENARIO_INPUT_ACTIVE_ONLY,     false);
		record.set(AccessRecord.AccessEnum.REPORT_CHANGE_NUMBER_FORMAT,    false);
		record.set(AccessRecord.AccessEnum.REPORT_LOAD_DEFAULT,            false);
		
		System.out.println("=====> DEFAULT ACCESS RECORD (modified)\n" + record.toString());
		
		gateway.putDatabaseDefaultAccess(dda);
		
		return;	
	}
	
	/**
	 * Lists entities two ways, opens and closes the top-level entity "sample", then edits its
	 * access record for one user. A NoErrorExit thrown here propagates to main and ends the whole
	 * run, not just this test.
	 */
	static public void testEntityFunctions(HSFGateway gateway, String database) throws HSFException, NoErrorExit
	{
    	// get list of entities
    	
    	Vector<String> entities = gateway.enumerateEntities("", "children");
    	System.out.println("=====> Entities:\n" + entities);
    	
    	if ( entities.size() == 0 ) throw new NoErrorExit();
    	
    	entities.clear();
    	entities = gateway.enumerateEntities("", "all");
    	System.out.println("=====> Entities:\n" + entities);
    	
    	if ( entities.size() == 0 ) throw new NoErrorExit();

    	// The name is fixed rather than taken from the listing, so the server must hold an entity
    	// called "sample" for the calls below to succeed.
    	String entity1 = "sample";

    	// Open top-level entity "sample" 
    	
    	gateway.openEntity(entity1, true);
    	
    	// Close it
    	
    	gateway.closeEntity(entity1, true, true);
    	
    	// The id pairs the database name passed from main with the entity name, so it refers to
    	// the database opened there.
    	EntityId id     = new EntityId(database, entity1);

    	EntityAccess access = gateway.getEntityAccess(id);
    	
    	System.out.println("=====> AccessBean dump\n" + access.toString());
    	
    	UserId testUser     = new UserId("tester@Native Directory", "", "");
    	
      	// The returned record is changed in place and only access is written back below, so the
      	// edits rely on the record being part of access.
      	AccessRecord record  = access.findAccess(testUser);

      	record.set(AccessRecord.AccessEnum.ENTITY_CHANGE_ACCOUNT_GROUPS,             true);
      	record.set(AccessRecord.AccessEnum.ENTITY_CHANGE_INPUT_STATUS,               true);
      	record.set(AccessRecord.AccessEnum.ENTITY_CHANGE_PERMISSION_GROUPS,          true);
      	record.set(AccessRecord.AccessEnum.ENTITY_CHECK_OUT,                         true);
      	record.set(AccessRecord.AccessEnum.ENTITY_DELETE,                            true);
      	record.set(AccessRecord.AccessEnum.REPORT_ADD,                               true);
      	record.set(AccessRecord.AccessEnum.REPORT_MOVE,                              true);
      	record.set(AccessRecord.AccessEnum.CONS_RUN,                                 true);
      	record.set(AccessRecord.AccessEnum.DIM_MAINTAIN,                             true);
      	
      	// Permission groups and scenarios may be empty. Only the first of each is changed, and
      	// only when one exists.
      	if ( !record.getGroups().isEmpty() )
      	{
      		AccessPermissionGroup group = record.getGroups().get(0);
      		
          	group.set(AccessPermissionGroup.AccessEnum.EDIT_SUBACCOUNTS,               true);
          	group.set(AccessPermissionGroup.AccessEnum.EDIT_USER_DEFINED_ACCOUNTS,     true);
          	group.set(AccessPermissionGroup.AccessEnum.INPUT_ACTUALS,                  true);
          	group.set(AccessPermissionGroup.AccessEnum.INPUT_FORECAST,                 true);
          	group.set(AccessPermissionGroup.AccessEnum.INPUT_HISTORY,                  true);
          	group.set(AccessPermissionGroup.AccessEnum.MODIFY_NOTES,                   true);
      	}

      	if ( !record.getScenarios().isEmpty() ) 
      	{
      		AccessScenario scenario = record.getScenarios().get(0);
      		
      		scenario.set(AccessScenario.AccessEnum.CHANGE_ACTUALS_USE,                  true);
      		scenario.set(AccessScenario.AccessEnum.EDIT_ACCOUNTS,                       true);
      		scenario.set(AccessScenario.AccessEnum.CHANGE_TYPE,                         true);
      	}
      	
      	// write changes back to the server
      	
      	gateway.putEntityAccess(access);
      	
      	return;
	}
	
	/**
	 * Lists entity groups, creates "testcopy", adds matching ungrouped entities to its members,
	 * closes it, then deletes it. Finally it reads and prints the access for a group named "test"
	 * in the given database; nothing is written back.
	 */
	static public void testEntityGroupFunctions(HSFGateway gateway, String database) throws HSFException
	{
		// list the groups
		
		Vector<EntityGroupId> groups = gateway.enumerateEntityGroups();
		
		System.out.println("=====> ENTITY GROUPS");
		
		for (EntityGroupId group: groups) { System.out.println(group.toString()); }
		
		gateway.createEntityGroup("testcopy", "test", "test");
		  
		EntityGroup entity_group = gateway.openEntityGroup("testcopy");
		System.out.println("=====> ENTITY GROUPS\n" + entity_group.toString());
		  
		// Only entities that belong to no group are candidates. Of those, only the ones named
		// "sample3" or "sample4", ignoring case, are added to the members before the group is
		// closed.
		Vector<EntityId> availableEntities =  gateway.entitiesNotInAnyEntityGroup();
		
		for ( EntityId entity : availableEntities )
		{
		   System.out.println(entity.toString());
		   
		   if ( entity.getEntity().equalsIgnoreCase("sample3") || 
				entity.getEntity().equalsIgnoreCase("sample4") )
			   entity_group.getMembers().add(entity);
		}
		  
		// now close it
		  
		gateway.closeEntityGroup(entity_group);
		  
		// and delete the group
		  
		gateway.deleteEntityGroup("testcopy"); 
		  
	    // entity group id built from database and group name
		
	    EntityGroupId id = new EntityGroupId(database, "test");
	    

	    // This id is for the group "test", not "testcopy", which has been deleted by this point.
	    EntityGroupAccess access = gateway.getEntityGroupAccess(id);
	    
	    System.out.println("=====> AccessBean dump\n" + access.toString()); 
				
	    return;
	}
	
	/**
	 * Read-only: prints every ECM, then the access of the first one, looked up by name. An empty
	 * list skips the access call.
	 */
	static public void testECMFunctions(HSFGateway gateway) throws HSFException
	{
		// get a list of ECMs
		
		Vector<ECM> ecms = gateway.enumerateECMs();
		
		System.out.println("=====> ECMS\n");
		
		for ( ECM ecm : ecms )
		{
			System.out.println(ecm.toString());
		}
		
		if ( !ecms.isEmpty() )
		{
			ECMAccess access = gateway.getECMAccess(ecms.get(0).getName());
			System.out.println(access.toString());
		}
	}
	
	/**
	 * Prints the first ACM's access, then what unassignedUsers and unassignedGroups return for the
	 * full server lists. It then edits one user entry and one group entry and writes the whole
	 * access back.
	 */
	static public void testACMFunctions(HSFGateway gateway) throws HSFException
	{
		// get a list of ACMs
		
		Vector<ACM> acms = gateway.enumerateACMs();
		
		System.out.println("=====> ACMS\n");
		
		for ( ACM acm : acms )
		{
			System.out.println(acm.toString());
		}
		
		if ( !acms.isEmpty() )
		{
			ACMAccess access = gateway.getACMAccess(acms.get(0).getName());
			System.out.println(access.toString());
			
			Vector<UserId>      users       = gateway.enumerateUsers();
			Vector<UserId>      user_ids    = access.unassignedUsers(users);
			
			System.out.println(user_ids);
			  
			Vector<UserGroupId> groups      = gateway.enumerateUserGroups();
			Vector<UserGroupId> group_ids   = access.unassignedGroups(groups);
			
			System.out.println(group_ids);
			
			// Modify the entry for a user
		
			UserId id = new UserId();
			
			id.setUser("test1@Native Directory");
			
			SimpleAccessRecord record = access.findAccess(id);
			System.out.println(record.toString());
			
			record.setNoAccess(false);
			record.setCanDelete(true);
			
			System.out.println(record.toString());
			
			// Modify the entry for a user group
			
			UserGroupId idG = new UserGroupId();
			
			idG.setUserGroup("Testers@Native Directory");
			
			record = access.findAccess(idG);
			System.out.println(record.toString());
			
			record.setNoAccess(false);
			record.setCanOpen(true);
			record.setCanCheckout(false);
			record.setCanRun(true);
			record.setCanDelete(false);
			
			System.out.println(record.toString());
			
		    // A single put sends both the user and group edits, since both records came from the
		    // same access object.
		    gateway.putACMAccess(access);
		}
	}
	
	/**
	 * Unlike the ECM and ACM lookups, getMapAccess takes the map bean rather than its name. The
	 * default record and one user group's entry are both changed, and putMapAccess sends them
	 * together.
	 */
	static public void testMapFunctions(HSFGateway gateway) throws HSFException
	{
		// list the server-level maps
		
		Vector<IntegrationMap> maps = gateway.enumerateServerMaps();
	
		System.out.println("=====> MAPS\n");
		
		for ( IntegrationMap map : maps )
		{
			System.out.println(map.toString());
		}
		
		if ( !maps.isEmpty() ) 
		{
			MapAccess access = gateway.getMapAccess(maps.get(0));
			
			System.out.println(access.toString());
			
			access.getDefaultRecord().setCanOpen(true);
			
			UserGroupId id = new UserGroupId();
			
			id.setUserGroup("basic@Native Directory");
			
			SimpleAccessRecord record = access.findAccess(id);
			System.out.println(record.toString());
			
			record.setNoAccess(false);
			record.setCanCheckout(true);
			record.setCanDelete(true);
			
			System.out.println(record.toString());
			
			gateway.putMapAccess(access);
		}
	}
	
	/**
	 * Counterpart of the map test with no writes: the first batch bean's access is fetched and
	 * printed.
	 */
	static public void testBatchFunctions(HSFGateway gateway) throws HSFException
	{
		Vector<IntegrationBatch> batches = gateway.enumerateBatches();
		
		System.out.println("=====> BATCHES\n");
		
		for ( IntegrationBatch batch : batches )
		{
			System.out.println(batch.toString());
		}
		
		if ( !batches.isEmpty() ) 
		{
			BatchAccess access = gateway.getBatchAccess(batches.get(0));
    	
			System.out.println(access.toString());
		}
	}
	
	/**
	 * The default rule is switched to DELETE_BY_COUNT with a maximum count of 20. Each non-default
	 * rule adds its entity, paired with the given database, to a list for repair. For example,
	 * rules [default, A, B] give one changed rule and entities [A, B]. closeArchiveRules receives
	 * the edited rules before purgeArchives and repairArchives are called.
	 */
	static public void testArchiveRulesFunctions(HSFGateway gateway, String database) throws HSFException
	{
	       Vector<EntityId> entities = new Vector<EntityId>();

     	   Vector<ArchiveRule> rules = gateway.openArchiveRules();
      
     	   System.out.println("=====> ARCHIVE RULES\n");
     	   
     	   for ( ArchiveRule rule : rules ) 
     	   {
     		   System.out.println(rule.toString());
        	  
     		   if ( rule.getIsDefault() ) {
        		
     			   rule.setType(ArchiveRule.Type.DELETE_BY_COUNT);
        		   rule.setMaxCount(20);
     		   } 
     		   else {
        		
     			   // Built empty and filled by setters: the entity name comes from the rule and
     			   // the database from the argument.
     			   EntityId bean = new EntityId();
        		   bean.setEntity(rule.getEntityName()); bean.setDatabase(database);
        		   entities.add(bean);
     		   }
     	   }
     	   
     	   gateway.closeArchiveRules(rules);
         
     	   // Test archive management functions (purge, then repair the entities with their own rules)
         
     	   gateway.purgeArchives();

     	   // Skipped when every rule is the default, so repairArchives is only called with a
     	   // non-empty list.
     	   if ( entities.size() > 0 ) {
        	   
     		   gateway.repairArchives(entities);
     	   }
    	
     	   return;   
	}
	
	/**
	 * Parses two fixed strings with a day/month/year pattern and prints the server events for each
	 * resulting Date. A ParseException only prints a stack trace, so a bad string skips the
	 * remaining lookups but not the rest of the run.
	 */
	static public void testEventLogFunctions(HSFGateway gateway) throws HSFException
	{
		EventLog     log;
			
		Date dt = null;
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		try {
			
			dt  = df.parse("11/8/2011");
			log = gateway.enumerateServerEvents(dt);
		
			System.out.println("=====> SERVER EVENTS\n" + log.toString());
		
			dt  = df.parse("11/7/2011");
			log = gateway.enumerateServerEvents(dt);
					
			System.out.println("=====> SERVER EVENTS\n" + log.toString());
			
		} 
		catch (ParseException e) 
		{   
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the server transactions once, then filters that one object by type and by state with
	 * getList. retrieveLog is called for the selected entries with true as its second argument,
	 * and each result is printed.
	 */
	static public void testTransactionFunctions(HSFGateway gateway) throws HSFException
	{
		Transactions transactions = gateway.enumerateServerTransactions();
		
		System.out.println("=====> SERVER TRANSACTIONS (EA Database Export)\n" + transactions);
		
		Vector<Transaction.Type> types = transactions.availableTypes();
		
		System.out.println("=====> SERVER TRANSACTIONS (types)\n" + types.toString());
		  
		// list all transactions (and retrieve one by serial number)
		
		for ( Transaction entry : transactions.getList(Transaction.Type.ALL) )
		{
			// compareTo returning 0 means an exact, case-sensitive match, so only an entry with
			// this id gets its log fetched.
			if ( entry.getTransactionId().compareTo("20111102145454_29") == 0 )
			{
				System.out.println("=====> SERVER TRANSACTIONS (sn = 20111102145454_29)\n" + entry);
			
				String detail = gateway.retrieveLog(entry, true);
				
				System.out.println("=====> SERVER TRANSACTION LOG\n" + detail);
			}
		}
		   
		// list consolidations
		
		System.out.println("=====> SERVER TRANSACTIONS (Consolidations)\n" + transactions);
		
		// Each consolidation entry gets its log fetched and printed; an empty list prints nothing
		// further.
		for ( Transaction entry : transactions.getList(Transaction.Type.CONSOLIDATION) )
		{
			String detail = gateway.retrieveLog(entry, true);
			
			System.out.println("=> TRANSACTION LOG\n" + detail);
		}
		
		// list "EA-database exports"
		
		System.out.println("=====> SERVER TRANSACTIONS (EA Database Export)\n" + transactions);
		
		for ( Transaction entry : transactions.getList(Transaction.Type.DATABASE_EXPORT) )
		{
			String detail = gateway.retrieveLog(entry, true);
			
			System.out.println("=> TRANSACTION LOG\n" + detail);
		}
		
		// get all completed transactions, cancel one, get all failed and try to re-launch first one

		Vector<Transaction> completed = transactions.getList(Transaction.Type.ALL, Transaction.State.ALL_COMPLETE);
		
		// The same first completed transaction is passed to cancelTransaction and then to
		// rerunTransaction.
		if (!completed.isEmpty()) {
			gateway.cancelTransaction(completed.get(0));
			gateway.rerunTransaction(completed.get(0));
		}
		
		// Like the lists above, this filters the transactions object fetched at the start of the
		// method, and only the first failed entry is rerun.
		Vector<Transaction> failed = transactions.getList(Transaction.Type.ALL, Transaction.State.FAILURE);
		if (!failed.isEmpty())
			gateway.rerunTransaction(failed.get(0));
		
		return;
	}
}
