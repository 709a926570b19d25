/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): an application to unregister from the hub.
 */
package com.brinera.cis.config;

public class ApplicationUnregistrationInfo implements IApplicationUnregistrationInfo {

	private String productName;
	private String localId;
	private String registrationFileName;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public void setRegistrationFileName(String registrationFileName) {
		this.registrationFileName = registrationFileName;
	}
}

