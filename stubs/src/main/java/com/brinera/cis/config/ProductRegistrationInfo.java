/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): a product to register with the hub.
 */
package com.brinera.cis.config;

public class ProductRegistrationInfo implements IProductRegistrationInfo {

	private String productName;
	private String registrationFileName;
	private String registrationFileContents;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setRegistrationFileName(String registrationFileName) {
		this.registrationFileName = registrationFileName;
	}

	public String getRegistrationFileName() {
		return registrationFileName;
	}

	public void setRegistrationFileContents(String registrationFileContents) {
		this.registrationFileContents = registrationFileContents;
	}

	public String getRegistrationFileContents() {
		return registrationFileContents;
	}
}

