/*
 * Reads settings through RegistryWrapper, whose lookups either fill holder objects passed in or
 * return values, and compares them with the registry the test run is set up with. A second test
 * points hit.registry.file at a registry with a single component and expects the generic registry
 * error.
 */
package com.brinera.hsf.registry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.brinera.hsf.common.IntHolder;
import com.brinera.hsf.common.StringHolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class RegistryWrapperTest {

	@Test
	public void lookupsReturnWhatTheRegistryHolds() throws Exception {
		RegistryWrapper registry = new RegistryWrapper();
		StringHolder name = new StringHolder();
		IntHolder port = new IntHolder();
		StringHolder dataPath = new StringHolder();
		IntHolder hfm = new IntHolder();
		IntHolder he = new IntHolder();
		// The holders are out-parameters filled in place; the test never checks the values that go
		// into the unnamed new IntHolder() arguments.
		registry.SF_getServerSettings(name, port, dataPath, new IntHolder(), new IntHolder(), new IntHolder(), new IntHolder(),
				new IntHolder(), hfm, he);
		assertEquals("localhost", name.value);
		assertEquals(8300, port.value);
		assertEquals("/var/hsf/data", dataPath.value);
		assertEquals(1, hfm.value);
		assertEquals(0, he.value);
		// The name and port holders from the first call are reused here, so their earlier values
		// are overwritten before port is checked again.
		registry.SF_getServerForWebServices(name, port);
		assertEquals(8300, port.value);
		assertEquals("HSF:HSFServer_1", registry.SF_getApplicationID("localhost"));
		assertEquals("http://localhost:28080/interop", registry.SF_getSharedServicesURL());
		assertEquals("http://localhost:19000", registry.SF_getStaticContentServerURL());
		assertArrayEquals(new String[] { "http://localhost:1423" }, registry.SF_getEssbaseUrls());
		assertEquals("http://localhost:13080/aps", registry.SF_getEssbaseAPSURL());
		StringHolder user = new StringHolder();
		StringHolder password = new StringHolder();
		registry.SF_getEmailSettings(name, port, new IntHolder(), user, password);
		assertEquals("mail-secret", password.value);
		StringHolder fdm = new StringHolder();
		registry.SF_getFdmWebServer(fdm);
		assertEquals("", fdm.value);
	}

	@Test
	public void missingComponentGivesTheGenericRegistryError() throws Exception {
		// The current setting is kept so that the finally block can restore the shared registry
		// for the other tests.
		String registryFile = System.getProperty("hit.registry.file");
		File partial = File.createTempFile("registry", ".properties");
		// The file lists only the hsf component, so the Shared Services lookup has no web
		// application entry to read.
		Files.write(partial.toPath(), "components=hsf\nhsf.type=STRATEGIC_FINANCE_PRODUCT\n".getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("hit.registry.file", partial.getPath());
		try {
			new RegistryWrapper().SF_getSharedServicesURL();
			fail("a missing Shared Services web application was not reported");
		}
		catch (RegistryWrapperException e) {
			assertEquals(RegistryWrapperException.E_GENERIC_REGISTRY_ERROR, e.GetErrorCode());
			// The outermost frame of the current stack is the thread's entry point; the
			// exception's file name must differ from that frame's file, so the exception must not
			// report that bottom frame.
			StackTraceElement[] thread = Thread.currentThread().getStackTrace();
			assertNotEquals("the file of the thread's entry point", thread[thread.length - 1].getFileName(), e.GetFileName());
		}
		finally {
			System.setProperty("hit.registry.file", registryFile);
		}
	}
}
