/*
 * Drives the SmartView servlet: each test connects as admin and opens the Plans application, then
 * sends req_<name> requests carrying the session id. The tests cover language, SSO token, services
 * and logout, and browsing of servers, applications, documents and entities. They also cover form
 * and report slices, pass-through SF_Request bodies, import and export chosen by headers at the
 * same URL, the version the web app writes into the registry, and error replies.
 */
package com.brinera.hsf.server;

import static com.brinera.hsf.server.WebApp.post;
import static com.brinera.hsf.server.WebApp.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class SmartViewServletTest {

	private String sid;

	@Before
	public void connect() throws Exception {
		// The OpenApplication reply is not checked, so a failure there shows up only in later
		// assertions of the test.
		sid = value(post("SmartView", "<req_ConnectToProvider intver='4.2'><usr>admin</usr><pwd>password</pwd><sso/>"
				+ "<lngs enc='UTF-8'>en</lngs></req_ConnectToProvider>"), "sID");
		post("SmartView", "<req_OpenApplication><sID>" + sid + "</sID><srv>HSFServer</srv><app>Plans</app></req_OpenApplication>");
	}

	private String request(String name, String children) throws Exception {
		return post("SmartView", "<req_" + name + "><sID>" + sid + "</sID>" + children + "</req_" + name + ">");
	}

	@Test
	public void connectLanguageTokenServicesAndLogout() throws Exception {
		// Asked for fr,en, the session is expected to settle on en.
		assertEquals("en", value(request("SetLang", "<lngs enc='UTF-8'>fr,en</lngs>"), "lng"));
		assertEquals("admin-sso-token", value(request("GetSSOToken", "<usr>admin</usr><pwd>password</pwd><srv>HSFServer</srv>"), "sso"));
		assertTrue(request("GetAvailableServices", "").contains("<forms enc=\"1\">GetFormSlice</forms>"));
		assertTrue(request("Logout", "").contains("<res_Logout>"));
		// After Logout the session id is no longer accepted, and SetLang answers with error code
		// 10001.
		assertTrue(request("SetLang", "<lngs enc='UTF-8'>en</lngs>").contains("errcode=\"10001\""));
	}

	@Test
	public void browse() throws Exception {
		assertEquals("HSFServer", value(request("ListServers", ""), "srvs"));
		assertEquals("Plans", value(request("ListApplications", "<srv>HSFServer</srv>"), "apps"));
		assertEquals("PlansCube", value(request("ListCubes", "<srv>HSFServer</srv><app>Plans</app>"), "cubes"));
		assertTrue(request("OpenCube", "<srv>HSFServer</srv><app>Plans</app><cube>PlansCube</cube>").contains("<res_OpenCube>"));
		// Documents are listed by folder with the folder in their names, and /Reports holds
		// reports even though the type stays form.
		assertTrue(request("ListDocuments", "<type>form</type><folder>/Forms</folder>").contains("<doc name=\"/Forms/Account View\"/>"));
		assertTrue(request("ListDocuments", "<type>form</type><folder>/Reports</folder>").contains("<doc name=\"/Reports/Income Statement\"/>"));
		String db = "<server>HSFServer</server><database>Plans</database><entity>sample3</entity>";
		assertEquals("sample3|sample4", value(request("ListEntities", db + "<parent>sample</parent><action>children</action>"), "entities"));
		assertEquals("Total", value(request("ListConsolidations", db), "consolidations"));
		assertEquals("Income Statement|Balance Sheet", value(request("ListReports", db), "reports"));
		assertEquals("Actual|Budget", value(request("ListScenarios", db), "scenarios"));
		// The expected order puts the custom dimension Region ahead of the other dimensions.
		assertEquals("Region|Account|Time|Entity|Scenario|Measure", value(request("ListDimensions", db), "dimensions"));
	}

	@Test
	public void formSlices() throws Exception {
		// The pages choose entity, scenario, measure and group; rows come back per account, such
		// as account 1000 named Revenue with 120 in its first cell.
		String slice = request("GetFormSlice", "<name>/Forms/Account View</name><pages><page dimName='Entity' mbr='sample3'/>"
				+ "<page dimName='Scenario' mbr='Actual'/><page dimName='Measure' mbr='Value'/><page dimName='Group' mbr='Input'/></pages>");
		assertTrue(slice, slice.contains("<row account=\"1000\" name=\"Revenue\"><cell>120</cell>"));
		assertTrue(!slice.contains("Profit"));
		// The report takes only entity and scenario pages, and its rows include Profit, which the
		// form leaves out.
		String report = request("GetFormSlice", "<name>/Reports/Income Statement</name><pages><page dimName='Entity' mbr='sample4'/>"
				+ "<page dimName='Scenario' mbr='Actual'/></pages>");
		assertTrue(report, report.contains("report=\"Income Statement\"") && report.contains("name=\"Profit\""));
	}

	@Test
	public void passThroughRequests() throws Exception {
		// One SF_Request carries three nested requests, and the single reply has to hold the
		// answers that the assertions look for.
		String reply = request("SF_Request", "<enum_entitiesEx/><receive_entity_doc><entity>sample3</entity></receive_entity_doc>"
				+ "<receive_consolidation_doc><consolidation>Total</consolidation></receive_consolidation_doc>");
		assertTrue(reply, reply.contains("<entity name=\"sample5\" parent=\"\"") && reply.contains("value=\"80\"")
				&& reply.contains("<member name=\"sample4\"/>"));
	}

	@Test
	public void importAndExportThroughTheSmartViewUrl() throws Exception {
		// The HSF_ACTION header, not an XML body, selects the import at the SmartView URL.
		Map<String, String> headers = Map.of("Content-Type", "text/plain; charset=UTF-16LE", "HSF_ACTION", "HSF-IMPORT",
				"HSF_SERVER_NAME", "HSFServer", "HSF_DATABASE_NAME", "Plans", "HSF_ENTITY_NAME", "sample5",
				"HSF_USER_NAME", "admin", "HSF_PASSWORD", "password");
		String file = "Account,Scenario,Time,Measure,Value\r\nRevenue,Actual,2026,Value,64\r\n";
		assertEquals("Import Succeeded", post("SmartView", file.getBytes(StandardCharsets.UTF_16LE), headers, StandardCharsets.UTF_16LE));
		// Map.of gives an immutable map, so a HashMap copy takes the export action and the UTF-8
		// charset of its option lines.
		Map<String, String> export = new java.util.HashMap<String, String>(headers);
		export.put("HSF_ACTION", "HSF-EXPORT");
		export.put("Content-Type", "text/plain; charset=UTF-8");
		String text = post("SmartView", "/delimiter=comma\n/format=name\n".getBytes(StandardCharsets.UTF_8), export, StandardCharsets.UTF_16LE);
		assertTrue(text, text.contains("Revenue,Actual,2026,Value,64"));
	}

	@Test
	public void startedWebAppWritesItsVersionIntoTheRegistry() throws Exception {
		// Starts Jetty if needed; by then the web app is expected to have written its display
		// version into the file named by hit.registry.file.
		WebApp.port();
		java.util.Properties registry = new java.util.Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("hit.registry.file"))) {
			registry.load(in);
		}
		assertEquals("11.1.2.0.00", registry.getProperty("hsf_webapp.displayVersion"));
	}

	@Test
	public void unknownSessionOrServerGivesTheErrorReply() throws Exception {
		// An unknown session gives exception code 1000 with the operation's description, and an
		// unknown server gives code 20002.
		String reply = post("SmartView", "<req_ListServers><sID>no-such-session</sID></req_ListServers>");
		assertTrue(reply, reply.contains("<exception errcode=\"1000\" type=\"error\"><desc>List Servers</desc></exception>"));
		assertTrue(request("ListApplications", "<srv>NoSuchServer</srv>").contains("errcode=\"20002\""));
		assertTrue(post("SmartView", "<req_ListDocuments><sID>no-such-session</sID><type>form</type><folder>/Forms</folder></req_ListDocuments>")
				.contains("<desc>List Documents</desc>"));
	}
}
