/*
 * Runs the ODL resources generator through its main method with no arguments, after pointing the
 * hsf.odl.propertyFile and hsf.odl.messageFile system properties at a new temporary directory. It
 * then checks that the properties file holds the registry-initialization message and that the
 * message XML holds message number 06001.
 */
package com.brinera.hsf.odl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HSFODLResourcesGeneratorTest {

	@Test
	public void writesThePropertiesAndMessagesFilesWhereTold() throws Exception {
		File dir = Files.createTempDirectory("odl").toFile();
		File properties = new File(dir, "HSFLogMsgs.properties");
		File messages = new File(dir, "messages.xml");
		System.setProperty("hsf.odl.propertyFile", properties.getPath());
		System.setProperty("hsf.odl.messageFile", messages.getPath());
		HSFODLResourcesGenerator.main(new String[0]);
		assertTrue(new String(Files.readAllBytes(properties.toPath()), "UTF-8")
				.contains("ERR_INIT_REGISTRY=An error occurred when trying to initialize the Registry component."));
		assertTrue(new String(Files.readAllBytes(messages.toPath()), "UTF-8").contains("<number>06001</number>"));
	}
}
