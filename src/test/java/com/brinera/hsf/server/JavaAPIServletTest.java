/*
 * Drives the JavaAPI servlet with XML requests named req_<operation>, each carrying the session id
 * from a login made before every test. The tests cover listing, opening and closing servers and
 * databases, entity locking and dimension lists, and data cells written and read back. They also
 * cover consolidations, ECMs, ACMs and batches, whose runs return a transaction id that is then
 * polled.
 */
package com.brinera.hsf.server;

import static com.brinera.hsf.server.WebApp.post;
import static com.brinera.hsf.server.WebApp.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class JavaAPIServletTest {

	/**
	 * Set anew by login before each test, so tests do not share a session.
	 */
	private String sid;
	private String db;

	@Before
	public void login() throws Exception {
		sid = value(post("JavaAPI", "<req_Login><usr>admin</usr><pwd>password</pwd><token/></req_Login>"), "sID");
		// Session, server and database elements, reused by every request that acts on the Plans
		// database.
		db = "<sID>" + sid + "</sID><server>HSFServer</server><database>Plans</database>";
		assertEquals("success", value(request("OpenDatabase", db), "result"));
	}

	/**
	 * request("Logout", s) posts <req_Logout><sID>…</sID></req_Logout>, with the children placed
	 * unchanged between the tags.
	 */
	private String request(String name, String children) throws Exception {
		return post("JavaAPI", "<req_" + name + ">" + children + "</req_" + name + ">");
	}

	@Test
	public void serversAndDatabases() throws Exception {
		String s = "<sID>" + sid + "</sID>";
		assertEquals("HSFServer", value(request("EnumServers", s), "srvs"));
		assertEquals("success", value(request("OpenServer", s + "<server>HSFServer</server>"), "result"));
		assertEquals("Plans", value(request("EnumDatabases", s), "dbs"));
		assertEquals("success", value(request("CloseDatabase", db), "result"));
		assertEquals("success", value(request("CloseServer", s + "<server>HSFServer</server>"), "result"));
		assertEquals("success", value(request("Logout", s), "result"));
		// After Logout the old session lists no servers, so srvs is present but empty.
		assertEquals("", value(request("EnumServers", s), "srvs"));
	}

	@Test
	public void entities() throws Exception {
		String e = db + "<entity>sample3</entity>";
		// With sample as the entity and children as the action, the child entities of sample come
		// back joined by a bar.
		assertEquals("sample3|sample4", value(request("EnumEntities", db + "<entity>sample</entity><action>children</action>"), "entities"));
		// Opening with checkOut true locks the entity for admin; closing with check-in and lock
		// release clears the lock info again.
		assertEquals("success", value(request("OpenEntity", e + "<checkOut>true</checkOut>"), "result"));
		assertEquals("admin", value(request("GetEntityLockInfo", e), "lockInfo"));
		// The account list is XML carried as escaped text, which is why the number is wrapped in
		// &quot;.
		assertTrue(value(request("EnumAccounts", e), "accounts").contains("Number=&quot;2000&quot;"));
		assertEquals("Actual|Budget", value(request("EnumScenarios", e), "scenarios"));
		assertEquals("2025|2026", value(request("EnumTimePeriods", e), "timePeriods"));
		assertEquals("Region", value(request("EnumCustomDimensions", e), "CustomDimensions"));
		assertEquals("East|West", value(request("EnumCustomMembers", e + "<dimension>Region</dimension>"), "CustomMembers"));
		assertEquals("success", value(request("CloseEntity", e + "<checkIn>true</checkIn><releaseLock>true</releaseLock>"), "result"));
		assertEquals("", value(request("GetEntityLockInfo", e), "lockInfo"));
	}

	@Test
	public void dataCellsSetAreReadBack() throws Exception {
		String e = db + "<entity>sample5</entity>";
		assertEquals("success", value(request("SetEntityDataCells", e + "<DataCells><DataCell account='Revenue' time='2026' "
				+ "scenario='Budget' measure='Value' value='77.5'/></DataCells>"), "result"));
		// The cell was written under the account name Revenue and is read back by the number 1000,
		// so both identify the same account.
		assertEquals("77.5", value(request("GetEntityDataCells", e + "<account>1000</account><time>2026</time><scenario>Budget</scenario>"
				+ "<measure>Value</measure>"), "value"));
	}

	private String status(String transactionID) throws Exception {
		return value(request("GetTransactionStatus", db + "<transactionID>" + transactionID + "</transactionID>"), "status");
	}

	@Test
	public void consolidationsEcmsAcmsAndBatches() throws Exception {
		assertEquals("Total", value(request("EnumConsolidations", db), "consolidations"));
		// A run returns a transaction id, and its status is expected to be Complete on the first
		// query.
		String id = value(request("RunConsolidation", db + "<consName>Total</consName><parent>sample</parent><scenario>Actual</scenario>"),
				"transactionID");
		assertEquals("Complete", status(id));
		assertTrue(value(request("EnumerateECMs", db), "ecmData").contains("Rename Accounts"));
		assertTrue(value(request("EnumerateACMs", db), "acmData").contains("Add Accounts"));
		assertEquals("Complete", status(value(request("RunECM", db + "<ecmName>Rename Accounts</ecmName>"), "transactionID")));
		assertEquals("Complete", status(value(request("RunACM", db + "<acmName>Add Accounts</acmName>"), "transactionID")));
		assertEquals("Nightly Export", value(request("EnumBatches", db), "batches"));
		// Batch runs reuse the consolidation elements: PLANNING as consName, the batch name as
		// parent, and normal as scenario.
		assertEquals("Complete", status(value(request("RunBatch", db + "<consName>PLANNING</consName><parent>Nightly Export</parent>"
				+ "<scenario>normal</scenario>"), "transactionID")));
	}
}
