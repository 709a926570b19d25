/*
 * Stand-in for the maker's interop CMS client (com.brinera.interop). The CMS keeps, per application
 * id, the provisioning of that application, in the properties file named by the system property
 * interop.cms.file (stubs/cms.properties is the one shipped): <application id>=<user>:<role>;...
 * The registered applications are there too: component.<product>.<local id>=<registry component id>
 * and project.<application id>=<project>.
 * A change is written back, so that what one program changes the next reads.
 */
package com.brinera.interop.lib;

import com.brinera.interop.common.CMSContext;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class CMSClient {

	public static final String FILE_PROPERTY = "interop.cms.file";

	private final String file;
	private final Properties applications = new Properties();

	private CMSClient(String file) throws OperationFailedException {
		this.file = file;
		try (InputStream in = new FileInputStream(file)) {
			applications.load(in);
		}
		catch (IOException e) {
			throw new OperationFailedException(2, "Unable to read the CMS file " + file + ": " + e.getMessage());
		}
	}

	/** The project of a registered application, or null. */
	public static String getProject(String applicationId) {
		try {
			return new CMSClient(System.getProperty(FILE_PROPERTY)).applications.getProperty("project." + applicationId);
		}
		catch (OperationFailedException | NullPointerException e) {
			return null;
		}
	}

	public static CMSClient getInstance(CMSContext context) throws OperationFailedException {
		if (context.getSSOToken() == null || context.getSSOToken().isEmpty()) {
			throw new OperationFailedException(1, "No SSO token: sign in first.");
		}
		String file = System.getProperty(FILE_PROPERTY);
		if (file == null) {
			throw new OperationFailedException(2, "The CMS is not configured: set the system property " + FILE_PROPERTY);
		}
		return new CMSClient(file);
	}

	/** Records an application registered by the hub: its registry component and project. */
	public synchronized void registerApplication(String product, String localId, String componentId, String project, String applicationId)
			throws OperationFailedException {
		applications.setProperty("component." + product + "." + localId, componentId);
		applications.setProperty("project." + applicationId, project);
		save();
	}

	/** The registry component id of a registered application. */
	public String getComponentId(String product, String localId) throws OperationFailedException {
		String id = applications.getProperty("component." + product + "." + localId);
		if (id == null) {
			throw new OperationFailedException(4, "No application " + localId + " of " + product + " is registered.");
		}
		return id;
	}

	/**
	 * Moves the provisioning of the source application id to the target id; false when the source has none.
	 */
	public synchronized boolean updateApplicationId(String source, String target) throws OperationFailedException {
		String provisioning = applications.getProperty(source);
		if (provisioning == null) {
			return false;
		}
		applications.remove(source);
		applications.setProperty(target, provisioning);
		save();
		return true;
	}

	private void save() throws OperationFailedException {
		try (OutputStream out = new FileOutputStream(file)) {
			applications.store(out, "CMS application provisioning");
		}
		catch (IOException e) {
			throw new OperationFailedException(3, "Unable to write the CMS file " + file + ": " + e.getMessage());
		}
	}
}
