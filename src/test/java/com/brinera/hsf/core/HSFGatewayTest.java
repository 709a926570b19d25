package com.brinera.hsf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinera.hsf.beans.Access;
import com.brinera.hsf.beans.ACM;
import com.brinera.hsf.beans.AccessNewEntity;
import com.brinera.hsf.beans.AccessRecord;
import com.brinera.hsf.beans.AccessReport;
import com.brinera.hsf.beans.AccessScenario;
import com.brinera.hsf.beans.ArchiveRule;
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
import com.brinera.hsf.beans.Event;
import com.brinera.hsf.beans.IntegrationBatch;
import com.brinera.hsf.beans.IntegrationMap;
import com.brinera.hsf.beans.MapAccess;
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.ServerSession;
import com.brinera.hsf.beans.ServerPropertiesEvents.EventEnum;
import com.brinera.hsf.beans.Transaction;
import com.brinera.hsf.beans.UserGroupId;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.server.importExport.HSFImportExportProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The gateway API through the native library (the engine stand-in's JNI shim and engine).
 */
public class HSFGatewayTest {

	private HSFGateway gateway;

	@Before
	public void login() throws Exception {
		gateway = new HSFGateway();
		assertTrue(gateway.login("admin", "password", null));
		gateway.openServer("HSFServer");
		gateway.openDatabase("Plans");
	}

	@After
	public void logout() throws Exception {
		if (gateway.getSession() != null) {
			gateway.logout();
		}
	}

	@Test
	public void sessionAndServers() throws Exception {
		assertTrue(gateway.enumerateServers().contains("HSFServer"));
		assertEquals("admin", gateway.getUserSessionData(gateway.getSession().getSessionId()).getUser());
		assertTrue(gateway.enumerateUsers().size() >= 3);
		assertEquals("Testers@Native Directory", gateway.enumerateUserGroups().get(0).getUserGroup());
		assertTrue(gateway.logout());
		try {
			gateway.enumerateServers();
			fail("a closed session still answered");
		}
		catch (HSFException expected) {
		}
	}

	@Test
	public void databases() throws Exception {
		gateway.copyDatabase("PlansCopy", "Plans");
		assertTrue(gateway.enumerateDatabases().contains("PlansCopy"));
		gateway.createDatabase("Empty");
		DatabaseProperties dp = gateway.getDatabaseProperties();
		dp.setFdmApplication("fdm1");
		gateway.putDatabaseProperties(dp);
		assertEquals("fdm1", gateway.getDatabaseProperties().getFdmApplication());
		DatabaseProperties unset = new DatabaseProperties();
		unset.setFdmApplication("fdm2");
		gateway.putDatabaseProperties(unset);
		assertEquals("fdm2", gateway.getDatabaseProperties().getFdmApplication());
		DatabaseOptions options = gateway.getDatabaseOptions();
		options.getDefaultRecord().setCanEcm(true);
		gateway.putDatabaseOptions(options);
		assertEquals(Boolean.TRUE, gateway.getDatabaseOptions().getDefaultRecord().getCanEcm());
		DatabaseDefaultAccess defaultAccess = gateway.getDatabaseDefaultAccess();
		defaultAccess.getDefaultRecord().setCanAcm(true);
		gateway.putDatabaseDefaultAccess(defaultAccess);
		assertEquals(Boolean.TRUE, gateway.getDatabaseDefaultAccess().getDefaultRecord().getCanAcm());
		Vector<ArchiveRule> rules = gateway.openArchiveRules();
		rules.get(0).setMaxCount(3);
		gateway.closeArchiveRules(rules);
		assertEquals(3, gateway.openArchiveRules().get(0).getMaxCount());
		rules.add(new ArchiveRule());
		gateway.closeArchiveRules(rules);
		assertEquals(ArchiveRule.Type.END_OF_LIST, gateway.openArchiveRules().get(1).getType());
		gateway.purgeArchives();
		gateway.deleteDatabase("Empty");
		gateway.deleteDatabase("PlansCopy");
		assertFalse(gateway.enumerateDatabases().contains("PlansCopy"));
	}

	@Test
	public void serverAdministration() throws Exception {
		gateway.openEntity("sample5", true);
		assertEquals("sample5", gateway.enumerateServerLocks().get(0).getObjectName());
		gateway.closeEntity("sample5", true, true);
		assertTrue(gateway.enumerateServerSessions().size() >= 1);
		boolean checkIn = false;
		for (Event event : gateway.enumerateServerEvents(new Date()).getList(Event.Type.ALL)) {
			checkIn |= event.getType() == Event.Type.LE_CHECK_IN && "sample5".equals(event.getEntityName());
		}
		assertTrue(checkIn);
		assertEquals("END_OF_LIST", new Event().getTypeDescription());

		String id = gateway.runConsolidation("Total", "sample", "Actual");
		Transaction pending = find(id);
		assertEquals(Transaction.State.PENDING, pending.getTransactionState());
		assertTrue(gateway.cancelTransaction(pending));
		Transaction cancelled = find(id);
		assertEquals(Transaction.State.CANCELLED, cancelled.getTransactionState());
		assertTrue(gateway.rerunTransaction(cancelled));
		assertEquals(Transaction.State.COMPLETE, find(id).getTransactionState());
		assertTrue(gateway.retrieveLog(find(id), true).contains("Consolidated sample3 into sample"));

		ServerProperties sp = gateway.getServerProperties();
		sp.getEvents().set(EventEnum.CHECK_OUT, true);
		gateway.putServerProperties(sp);
		assertEquals(Boolean.TRUE, gateway.getServerProperties().getEvents().get(EventEnum.CHECK_OUT));
		Vector<String> types = gateway.getServerScenarioTypes();
		types.add("Forecast");
		gateway.putServerScenarioTypes(types);
		assertTrue(gateway.getServerScenarioTypes().contains("Forecast"));
	}

	private Transaction find(String id) throws Exception {
		for (Transaction t : gateway.enumerateServerTransactions().getList(Transaction.Type.ALL)) {
			if (t.getTransactionId().equals(id)) {
				return t;
			}
		}
		throw new AssertionError("no transaction " + id);
	}

	@Test
	public void cubesAndEntities() throws Exception {
		assertEquals("PlansCube", gateway.enumerateCubes().get(0));
		gateway.openCube("PlansCube");
		assertEquals(2, gateway.enumerateEntities("sample", "children").size());
		gateway.openEntity("sample3", false);
		assertTrue(gateway.enumerateOpenEntities().contains("sample3"));
		assertEquals("Revenue", gateway.enumerateEntityAccounts("sample3").get(0).getName());
		assertEquals("2025", gateway.enumerateTimePeriods("sample3").get(0));
		assertEquals("Actual", gateway.enumerateScenarios("sample3").get(0));
		assertEquals("Value", gateway.enumerateMeasures("sample3").get(0));
		assertEquals("Region", gateway.enumerateCustomDimensions("sample3").get(0));
		assertEquals(2, gateway.enumerateEntityReports("sample3").size());
		gateway.closeAllEntities(false, false);
		assertTrue(gateway.enumerateOpenEntities().isEmpty());

		File file = File.createTempFile("sample4", ".asc");
		assertTrue(gateway.exportToFile(file.getPath(), "sample4", HSFImportExportProvider.VarType.ALL_VARS,
				HSFImportExportProvider.PdType.ALL_PERIODS, HSFImportExportProvider.Delimiter.TAB, HSFImportExportProvider.Format.NAME));
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16LE);
		assertTrue(text.contains("Revenue\tActual\t2025\tValue\t30"));
		Files.write(file.toPath(), text.replace("\t30", "\t35").getBytes(StandardCharsets.UTF_16LE));
		assertTrue(gateway.importFromFile(file.getPath(), "sample4"));
		gateway.exportToFile(file.getPath(), "sample4", HSFImportExportProvider.VarType.ALL_VARS,
				HSFImportExportProvider.PdType.ALL_PERIODS, HSFImportExportProvider.Delimiter.COMMA, HSFImportExportProvider.Format.NUMBER);
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16LE).contains("1000,Actual,2025,Value,35"));

		gateway.changeEntityOwner("tester@Native Directory", "sample4");
		EntityAccess access = gateway.getEntityAccess(new EntityId("Plans", "sample4"));
		assertEquals("tester@Native Directory", access.getOwnerRecord().getUserId().getUser());
		UserId user = new UserId("test1@Native Directory", "", "");
		access.grantAccess(user, access.getDefaultRecord());
		access.findAccess(user).setCanEcm(true);
		access.findAccess(user).setCanEcmEntity(true);
		assertNotEquals(Boolean.TRUE, access.getDefaultRecord().getCanEcm());
		access.getNewEntityRecord().setInheritBy(AccessNewEntity.InheritBy.COPY_THIS);
		gateway.putEntityAccess(access);
		EntityAccess back = gateway.getEntityAccess(new EntityId("Plans", "sample4"));
		assertEquals(Boolean.TRUE, back.findAccess(user).getCanEcm());
		assertEquals(Boolean.TRUE, back.findAccess(user).get(AccessRecord.AccessEnum.ENTITY_ALLOW_ECM));
		assertNotEquals(Boolean.TRUE, back.findAccess(user).getCanAcmEntity());
		assertEquals(AccessNewEntity.InheritBy.COPY_THIS, back.getNewEntityRecord().getInheritBy());
		assertEquals(Access.ObjectType.ENTITY, back.getObjectType());

		// a group granted the access of a user keeps its own name; a source without a record gives the default access
		UserGroupId testers = new UserGroupId("Testers@Native Directory", "");
		back.grantAccess(testers, user);
		UserId other = new UserId("test2@Native Directory", "", "");
		back.grantAccess(other, new UserId("nobody@Native Directory", "", ""));
		back.getNewEntityRecord().setInheritBy(AccessNewEntity.InheritBy.UNNAMED_GROUP);
		back.getNewEntityRecord().setAddToGroup("new entities");
		gateway.putEntityAccess(back);
		EntityAccess again = gateway.getEntityAccess(new EntityId("Plans", "sample4"));
		assertEquals(Boolean.TRUE, again.findAccess(testers).getCanEcm());
		assertEquals(again.getDefaultRecord().getCanEcm(), again.findAccess(other).getCanEcm());
		assertEquals("new entities", again.getNewEntityRecord().getAddToGroup());
		again.getNewEntityRecord().setInheritBy(AccessNewEntity.InheritBy.NAMED_GROUP);
		again.getNewEntityRecord().setInheritFrom(new EntityGroupId("Plans", "test"));
		gateway.putEntityAccess(again);
		assertEquals("test", gateway.getEntityAccess(new EntityId("Plans", "sample4")).getNewEntityRecord().getInheritFrom().getEntityGroup());

		// a cloned record's report and scenario flags and access method are its own
		AccessRecord record = new AccessRecord();
		record.getReports().add(new AccessReport());
		record.getScenarios().add(new AccessScenario());
		AccessRecord copy = (AccessRecord) record.clone();
		copy.getReports().get(0).set(AccessReport.AccessEnum.HIDE, true);
		copy.getScenarios().get(0).set(AccessScenario.AccessEnum.DELETE, true);
		assertNotEquals(Boolean.TRUE, record.getReports().get(0).get(AccessReport.AccessEnum.HIDE));
		assertNotEquals(Boolean.TRUE, record.getScenarios().get(0).get(AccessScenario.AccessEnum.DELETE));
		copy.getScenarios().get(0).setAccessMethod(AccessScenario.AccessMethod.CHANGE_BOTH);
		copy.getScenarios().get(0).copy(record.getScenarios().get(0));
		assertEquals(AccessScenario.AccessMethod.CHANGE_BOTH, record.getScenarios().get(0).getAccessMethod());
	}

	@Test
	public void consolidations() throws Exception {
		assertEquals("Total", gateway.enumerateConsolidations().get(0));
		String id = gateway.runConsolidation("Total", "", "Actual");
		assertEquals("Complete", gateway.getConsolidationStatus(id));
	}

	@Test
	public void entityGroups() throws Exception {
		gateway.createEntityGroup("copy", "Plans", "test");
		EntityGroup group = gateway.openEntityGroup("copy");
		assertEquals("sample3", group.getMembers().get(0).getEntity());
		group.getMembers().add(new EntityId("Plans", "sample5"));
		gateway.closeEntityGroup(group);
		assertEquals(2, gateway.openEntityGroup("copy").getMembers().size());
		EntityGroup renamed = (EntityGroup) group.clone();
		renamed.setName("renamed");
		assertEquals("copy", group.getId().getEntityGroup());
		gateway.createEntityGroup("empty", "Plans", "test");
		EntityGroup empty = new EntityGroup();
		empty.setId(new EntityGroupId("Plans", "empty"));
		empty.setAccess(group.getAccess());
		gateway.closeEntityGroup((EntityGroup) empty.clone());
		assertEquals(0, gateway.openEntityGroup("empty").getMembers().size());
		gateway.deleteEntityGroup("empty");
		Vector<EntityId> unassigned = gateway.entitiesNotInAnyEntityGroup();
		assertEquals(2, unassigned.size());
		EntityGroupAccess access = gateway.getEntityGroupAccess(new EntityGroupId("Plans", "copy"));
		gateway.putEntityGroupAccess(access);
		assertEquals("copy", gateway.getEntityGroupAccess(new EntityGroupId("Plans", "copy")).getId().getEntityGroup());
		gateway.deleteEntityGroup("copy");
		assertEquals(1, gateway.enumerateEntityGroups().size());
	}

	@Test
	public void ecmsAcmsMapsAndBatches() throws Exception {
		assertEquals("Rename Accounts", gateway.enumerateECMs().get(0).getName());
		assertEquals("Add Accounts", gateway.enumerateACMs().get(0).getName());
		assertEquals("Nightly Export", gateway.enumerateBatches().get(0).getName());
		IntegrationMap map = gateway.enumerateServerMaps().get(0);
		gateway.changeMapOwner("test1@Native Directory", map);
		assertEquals("test1@Native Directory", gateway.enumerateServerMaps().get(0).getOwner());
		MapAccess mapAccess = gateway.getMapAccess(map);
		mapAccess.getDefaultRecord().setCanRun(true);
		gateway.putMapAccess(mapAccess);
		assertEquals(Boolean.TRUE, gateway.getMapAccess(map).getDefaultRecord().getCanRun());

		ECMAccess access = gateway.getECMAccess("Rename Accounts");
		UserId user = new UserId("tester@Native Directory", "", "");
		access.grantAccess(user, access.getDefaultRecord());
		access.findAccess(user).setCanRun(true);
		assertNotEquals(Boolean.TRUE, access.getDefaultRecord().getCanRun());
		access.grantAccess(new UserId("test2@Native Directory", "", ""), new UserId("nobody@Native Directory", "", ""));
		gateway.putECMAccess(access);
		ECMAccess back = gateway.getECMAccess("Rename Accounts");
		assertEquals(Boolean.TRUE, back.getUserRecords().get(user.getUser()).getCanRun());
		assertEquals(back.getDefaultRecord().getCanRun(), back.getUserRecords().get("test2@Native Directory").getCanRun());
	}

	@Test
	public void timesInTwelveHourFormWithTheirMarker() throws Exception {
		String pm = "11/12/2026 05:30:00 PM";
		ECM ecm = gateway.enumerateECMs().get(0);
		ecm.setLastRunDate(pm);
		ACM acm = gateway.enumerateACMs().get(0);
		acm.setLastRunDate(pm);
		IntegrationBatch batch = gateway.enumerateBatches().get(0);
		batch.setLastRunDate(pm);
		IntegrationMap map = gateway.enumerateServerMaps().get(0);
		map.setLastRunDate(pm);
		ServerSession session = gateway.enumerateServerSessions().get(0);
		session.setCreatedOn(pm);
		session.setLastAccessedOn(pm);
		Transaction transaction = new Transaction();
		transaction.fromXml(XmlFunctions.loadXML("<transaction><property id='transaction_type' value='consolidation'/>"
				+ "<property id='transaction_state' value='complete'/><property id='created' value='" + pm + "'/><property id='started' value='"
				+ pm + "'/><property id='ended' value='" + pm + "'/><property id='timestamp' value='" + pm + "'/></transaction>").getDocumentElement());
		for (Object bean : new Object[] { new ECM(), new IntegrationBatch(), new IntegrationMap(), new ServerSession() }) {
			assertTrue(bean.toString().contains(" = null"));
		}
		for (Date date : new Date[] { ecm.getLastRunDate(), acm.getLastRunDate(), batch.getLastRunDate(), map.getLastRunDate(),
				session.getCreatedOn(), session.getLastAccessedOn(), transaction.getCreated() }) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			assertEquals(17, calendar.get(Calendar.HOUR_OF_DAY));
		}
	}

	@Test
	public void refusals() throws Exception {
		HSFGateway fresh = new HSFGateway();
		expectFailure(() -> fresh.enumerateServers(), "Invalid session");
		HSFGateway noServer = new HSFGateway();
		noServer.login("admin", "password", null);
		expectFailure(() -> noServer.enumerateDatabases(), "No server opened.");
		noServer.openServer("HSFServer");
		expectFailure(() -> noServer.enumerateCubes(), "No database opened.");
		noServer.logout();
		expectFailure(() -> new HSFGateway().login("admin", "wrong", null), "Invalid user name or password");
		expectFailure(() -> { gateway.openEntity("nobody", false); return null; }, "Unknown entity nobody");
		expectFailure(() -> { gateway.createDatabase("Plans"); return null; }, "Database Plans already exists.");
		expectFailure(() -> gateway.getConsolidationStatus("0_0"), "Unknown transaction 0_0");
		expectFailure(() -> gateway.openServer("NoSuchServer"), "Unknown server NoSuchServer");
	}

	interface Call {
		Object run() throws Exception;
	}

	private static void expectFailure(Call call, String message) {
		try {
			call.run();
			fail("expected a failure: " + message);
		}
		catch (Exception e) {
			assertTrue(e.getMessage() + " does not tell " + message, e.getMessage().contains(message));
		}
	}
}
