/*
 * Writes one response file per request into a temporary directory and sets the mode and
 * responsePath system properties, so that the SmartView and JavaAPI servlets answer from those
 * files. The properties are cleared after the class, so later tests run without them. The shared
 * Jetty server of WebApp may already be running, so the test relies on the servlets reading these
 * properties while requests are served.
 */
package com.brinera.hsf.server;

import static com.brinera.hsf.server.WebApp.post;
import static com.brinera.hsf.server.WebApp.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Both providers with -Dmode=java: answers from the response files of -DresponsePath.
 */
public class JavaModeTest {

	/**
	 * Set once for the class; each file is named after the request it answers with .txt added,
	 * except the entity document E1.alc.
	 */
	private static File responses;

	private static void write(String name, String text) throws Exception {
		Files.write(new File(responses, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@BeforeClass
	public static void javaMode() throws Exception {
		responses = Files.createTempDirectory("responses").toFile();
		write("EnumServers.txt", "HSFServer|Backup\n");
		// The file keeps its XML declaration, which the accounts reply checked in
		// listTextAndEcmAnswers no longer contains.
		write("EnumAccounts.txt", "<?xml version='1.0'?><GatewayOutput><Accounts>Revenue</Accounts></GatewayOutput>");
		// RunConsolidation answers with bare text, while the RunECM file wraps its id in a
		// transactionID element that the reply carries on.
		write("RunConsolidation.txt", "T1");
		write("RunECM.txt", "<r><transactionID>E7</transactionID></r>");
		write("EnumEntities.txt", "<SF_Response><enum_entitiesEx><entity name='E1'/></enum_entitiesEx></SF_Response>");
		write("ReceiveConsolidationDoc.txt", "<SF_Response><receive_consolidation_doc name='Total'/></SF_Response>");
		write("ConsolidationStatus.txt", "<SF_Response><ConsolidationStatus>Complete</ConsolidationStatus></SF_Response>");
		write("E1.alc", "ALCAR entity document E1");
		System.setProperty("mode", "java");
		System.setProperty("responsePath", responses.getPath());
	}

	@AfterClass
	public static void engineMode() {
		System.clearProperty("mode");
		System.clearProperty("responsePath");
	}

	private static String smartView(String sid, String name, String children) throws Exception {
		return post("SmartView", "<req_" + name + "><sID>" + sid + "</sID>" + children + "</req_" + name + ">");
	}

	/**
	 * Returns the session id from a ConnectToProvider reply, or null when the reply has no sID
	 * element.
	 */
	private static String connect(String password) throws Exception {
		return value(post("SmartView", "<req_ConnectToProvider intver='4.2'><usr>admin</usr><pwd>" + password + "</pwd><sso/>"
				+ "<lngs enc='UTF-8'>en</lngs></req_ConnectToProvider>"), "sID");
	}

	@Test
	public void listTextAndEcmAnswers() throws Exception {
		assertEquals("HSFServer|Backup", value(smartView(connect("password"), "ListServers", ""), "srvs"));
		String sid = value(post("JavaAPI", "<req_Login><usr>admin</usr><pwd>password</pwd><token/></req_Login>"), "sID");
		String db = "<sID>" + sid + "</sID><server>HSFServer</server><database>Plans</database>";
		assertEquals("success", value(post("JavaAPI", "<req_OpenServer><sID>" + sid + "</sID><server>HSFServer</server></req_OpenServer>"), "result"));
		assertEquals("success", value(post("JavaAPI", "<req_CloseDatabase>" + db + "</req_CloseDatabase>"), "result"));
		assertEquals("success", value(post("JavaAPI", "<req_CloseServer><sID>" + sid + "</sID><server>HSFServer</server></req_CloseServer>"), "result"));
		// The account file comes back as escaped text inside the accounts element, trimmed and
		// without its XML declaration.
		assertEquals("&lt;GatewayOutput&gt;&lt;Accounts&gt;Revenue&lt;/Accounts&gt;&lt;/GatewayOutput&gt;",
				value(post("JavaAPI", "<req_EnumAccounts>" + db + "<entity>E1</entity></req_EnumAccounts>"), "accounts").trim());
		assertEquals("E7", value(post("JavaAPI", "<req_RunECM>" + db + "<ecmName>ECM1</ecmName></req_RunECM>"), "transactionID"));
	}

	@Test
	public void passThroughRequests() throws Exception {
		String sid = connect("password");
		// The entity document is returned gzip-compressed and Base64-encoded, so decoding and then
		// unzipping gives back the text of E1.alc.
		String doc = value(smartView(sid, "SF_Request", "<receive_entity_doc><entity>E1</entity></receive_entity_doc>"), "receive_entity_doc");
		byte[] unpacked = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(doc))).readAllBytes();
		assertEquals("ALCAR entity document E1", new String(unpacked, StandardCharsets.UTF_8));
		assertTrue(smartView(sid, "SF_Request", "<enum_entitiesEx/>").contains("<entity name='E1'/>"));
		assertTrue(smartView(sid, "SF_Request", "<receive_consolidation_doc/>").contains("name='Total'"));
		assertTrue(smartView(sid, "SF_Request", "<RunConsolidation/>").contains("T1"));
		assertTrue(smartView(sid, "SF_Request", "<ConsolidationStatus/>").contains("Complete"));
	}

	@Test
	public void wrongPasswordOrUnknownUserGetsNoSessionAndAMissingFileGivesTheFailureReply() throws Exception {
		// A wrong password gives a reply without sID, and an unknown user gives the Create Session
		// failure.
		assertNull(connect("wrong"));
		assertTrue(post("SmartView", "<req_ConnectToProvider intver='4.2'><usr>nobody</usr><pwd>password</pwd><sso/>"
				+ "<lngs enc='UTF-8'>en</lngs></req_ConnectToProvider>").contains("<desc>Create Session</desc>"));
		assertNull(value(post("JavaAPI", "<req_Login><usr>admin</usr><pwd>wrong</pwd><token/></req_Login>"), "sID"));
		assertNull(value(post("JavaAPI", "<req_Login><usr>nobody</usr><pwd>password</pwd><token/></req_Login>"), "sID"));
		String sid = connect("password");
		// No ListDimensions.txt was written, so the reply is the failure exception with code 1000
		// and the request's description.
		assertTrue(smartView(sid, "ListDimensions", "<server/><database/><entity>E1</entity>")
				.contains("<exception errcode=\"1000\" type=\"error\"><desc>List Dimensions</desc></exception>"));
	}
}
