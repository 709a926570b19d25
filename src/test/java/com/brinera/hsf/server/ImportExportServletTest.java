/*
 * Posts to the ImportExport servlet of the test web app, where the HSF_ACTION header chooses
 * between exporting and importing an entity's data. It also runs the HSFImportExport command-line
 * program against the same server. Data is exported in number or name format with a chosen
 * delimiter, edited, imported back, and exported again to show the change.
 */
package com.brinera.hsf.server;

import static com.brinera.hsf.server.WebApp.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinera.hsf.Programs;
import com.brinera.hsf.client.importExport.HSFImportExport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ImportExportServletTest {

	/**
	 * Import bodies are the data file in UTF-16LE, while export bodies are option lines in UTF-8,
	 * so the Content-Type charset follows the action; server, database, entity and credentials
	 * travel as headers.
	 */
	private static Map<String, String> headers(String action, String entity) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", action.equals("HSF-IMPORT") ? "text/plain; charset=UTF-16LE" : "text/plain; charset=UTF-8");
		headers.put("HSF_ACTION", action);
		headers.put("HSF_SERVER_NAME", "HSFServer");
		headers.put("HSF_DATABASE_NAME", "Plans");
		headers.put("HSF_ENTITY_NAME", entity);
		headers.put("HSF_USER_NAME", "admin");
		headers.put("HSF_PASSWORD", "password");
		return headers;
	}

	/**
	 * The option lines form the request body; the reply is decoded as UTF-16LE for both actions.
	 */
	private static String export(String entity, String options) throws Exception {
		return post("ImportExport", options.getBytes(StandardCharsets.UTF_8), headers("HSF-EXPORT", entity), StandardCharsets.UTF_16LE);
	}

	private static String importText(String entity, String text) throws Exception {
		return post("ImportExport", text.getBytes(StandardCharsets.UTF_16LE), headers("HSF-IMPORT", entity), StandardCharsets.UTF_16LE);
	}

	@Test
	public void exportThenImportBack() throws Exception {
		String byNumber = export("sample3", "/delimiter=comma\n/format=number\n");
		assertTrue(byNumber, byNumber.contains("1000,Actual,2025,Value,120"));
		String byName = export("sample3", "/delimiter=tab\n/format=name\n");
		assertTrue(byName, byName.contains("Costs\tActual\t2025\tValue\t80"));
		// Temporary import files start with HSFTempImportFile; equal counts before and after the
		// import mean it left none behind in java.io.tmpdir.
		File[] before = new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.startsWith("HSFTempImportFile"));
		// Costs goes from 80 to 81 and shows up in the number export as account 2000 with 81, so
		// the name format writes account names where the number format writes their numbers.
		assertEquals("Import Succeeded", importText("sample3", byName.replace("\t80", "\t81")));
		assertEquals(before.length, new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.startsWith("HSFTempImportFile")).length);
		assertTrue(export("sample3", "/delimiter=comma\n/format=number\n").contains("2000,Actual,2025,Value,81"));
	}

	@Test
	public void importTheEngineRefusesGivesTheErrorCounts() throws Exception {
		// The unknown account is expected to count as one fatal error and no other errors, and the
		// export after it shows that account 1000 kept its value.
		String reply = importText("sample3", "Account,Scenario,Time,Measure,Value\r\nNoSuchAccount,Actual,2025,Value,1\r\n");
		assertTrue(reply, reply.contains("NUM_ERRORS:0\nNUM_FATAL_ERRORS:1"));
		assertTrue(export("sample3", "/delimiter=comma\n/format=number\n").contains("1000,Actual,2025,Value,120"));
	}

	@Test
	public void commandLineImportsAndExports() throws Exception {
		File dir = Files.createTempDirectory("hsfie").toFile();
		File command = new File(dir, "command.properties");
		// The /P option takes the port Jetty was given; WebApp.port() starts the server if no
		// earlier test has done so.
		Files.write(command.toPath(), ("/A:Plans\n/D:sample4\n/U:admin\n/S:HSFServer\n/H:localhost\n/P:" + WebApp.port()
				+ "\n/delimiter=comma\n/format=name\n").getBytes(StandardCharsets.UTF_8));
		File password = new File(dir, "password.txt");
		Files.write(password.toPath(), "password\n".getBytes(StandardCharsets.UTF_8));
		File in = new File(dir, "in.asc");
		Files.write(in.toPath(), "Account,Scenario,Time,Measure,Value\r\nCosts,Budget,2026,Value,12\r\n".getBytes(StandardCharsets.UTF_16LE));
		File out = new File(dir, "out.asc");

		// The first run reads the password from the file named by -f; the later runs pass it as
		// the first argument of Programs.run instead, and the wrong one must end with exit code 1
		// and no success message.
		Programs.Result imported = Programs.run(null, HSFImportExport.class, "-f:" + password, "/CP:" + command, "/I:" + in);
		assertTrue(imported.output.contains("Import Succeeded!!!"));
		assertEquals(0, imported.exitCode);
		assertTrue(Programs.run("password\n", HSFImportExport.class, "/CP:" + command, "/E:" + out).output.contains("Export Succeeded"));
		assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_16LE).contains("Costs,Budget,2026,Value,12"));
		Programs.Result refused = Programs.run("wrong\n", HSFImportExport.class, "/CP:" + command, "/I:" + in);
		assertFalse(refused.output, refused.output.contains("Import Succeeded!!!"));
		assertEquals(1, refused.exitCode);
	}
}
