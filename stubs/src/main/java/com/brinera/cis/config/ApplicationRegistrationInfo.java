/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): an application to register with the hub.
 */
package com.brinera.cis.config;

import java.util.List;

public class ApplicationRegistrationInfo extends ProductRegistrationInfo implements IApplicationRegistrationInfo {

	private String localId;
	private String applicationDisplayName;
	private String projectName;
	private List<String> defaultUserRoles;

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getLocalId() {
		return localId;
	}

	public void setApplicationDisplayName(String applicationDisplayName) {
		this.applicationDisplayName = applicationDisplayName;
	}

	public String getApplicationDisplayName() {
		return applicationDisplayName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setDefaultUserRoles(List<String> defaultUserRoles) {
		this.defaultUserRoles = defaultUserRoles;
	}

	public List<String> getDefaultUserRoles() {
		return defaultUserRoles;
	}
}

