package com.brinera.hsf.migrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinera.hsf.Programs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class ProvisioningMigratorTest {

	private static File cms(String content) throws Exception {
		File file = File.createTempFile("cms", ".properties");
		Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	private static Properties read(File file) throws Exception {
		Properties properties = new Properties();
		try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	public void movesTheProvisioningToTheRegistryApplication() throws Exception {
		File cms = cms("HSF\\:HSFServer_Old=admin\\:Administrator\n");
		File password = File.createTempFile("password", ".txt");
		Files.write(password.toPath(), "password\n".getBytes(StandardCharsets.UTF_8));
		Programs.Result result = Programs.run(null, ProvisioningMigrator.class, "-Dinterop.cms.file=" + cms, "-f:" + password,
				"/S:Old", "/U:admin");
		assertTrue(result.output, result.output.contains("Update Succeeded."));
		assertEquals("admin:Administrator", read(cms).getProperty("HSF:HSFServer_1"));
	}

	@Test
	public void targetFromTheCommandLineAndPasswordFromTheConsole() throws Exception {
		File cms = cms("HSF\\:HSFServer_Old=admin\\:Administrator\n");
		Programs.Result result = Programs.run("password\n", ProvisioningMigrator.class, "-Dinterop.cms.file=" + cms, "/S:Old", "/U:admin",
				"/T:New");
		assertTrue(result.output, result.output.contains("Update Succeeded."));
		assertEquals("admin:Administrator", read(cms).getProperty("HSF:HSFServer_New"));
	}

	@Test
	public void wrongPasswordMovesNothing() throws Exception {
		File cms = cms("HSF\\:HSFServer_Old=admin\\:Administrator\n");
		Programs.Result result = Programs.run("wrong\n", ProvisioningMigrator.class, "-Dinterop.cms.file=" + cms, "/S:Old", "/U:admin");
		assertTrue(result.output, result.output.contains("Invalid user name or password"));
		assertFalse(result.output, result.output.contains("Migrating provisioning"));
		assertEquals(1, result.exitCode);
		assertEquals("admin:Administrator", read(cms).getProperty("HSF:HSFServer_Old"));
	}

	@Test
	public void badArgumentsEndWithTheUsageAndCodeOne() throws Exception {
		Programs.Result result = Programs.run(null, ProvisioningMigrator.class, "/U:admin");
		assertEquals(1, result.exitCode);
		assertTrue(result.output.contains("SourceAppID and Username is required"));
	}
}
