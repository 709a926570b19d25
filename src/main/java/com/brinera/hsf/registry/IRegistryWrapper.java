/*
 * Registry lookups that RegistryWrapper implements: results are either returned or written into
 * StringHolder and IntHolder out-parameters supplied by the caller, and each method declares
 * RegistryWrapperException for lookup failures. The interface is package-private, so callers
 * outside the package use RegistryWrapper directly.
 */
package com.brinera.hsf.registry;

import com.brinera.hsf.common.IntHolder;
import com.brinera.hsf.common.StringHolder;

interface IRegistryWrapper {
	void SF_getServerForWebServices( StringHolder machine, IntHolder port ) throws RegistryWrapperException;

	void SF_getServerForSmartView( StringHolder machine, IntHolder port ) throws RegistryWrapperException;

	void SF_getFdmWebServer( StringHolder url ) throws RegistryWrapperException;

	void SF_getServerSettings( StringHolder machine, IntHolder port, StringHolder dataPath,
							   IntHolder maxWorkers, IntHolder mruSize, IntHolder traceLevel, IntHolder maxRequests,
							   IntHolder minFreeSpace, IntHolder hfmOn, IntHolder heOn ) throws RegistryWrapperException;

	/**
	 * Returns an ID in productCode:id form, which ProvisioningMigrator uses as the default target.
	 */
	String SF_getApplicationID ( String machine ) throws RegistryWrapperException;

	String SF_getSharedServicesURL () throws RegistryWrapperException;

	void SF_getEmailSettings ( StringHolder host, IntHolder port, IntHolder requiresAuthentication, StringHolder username, StringHolder password ) throws RegistryWrapperException;

	String[] SF_getEssbaseUrls() throws RegistryWrapperException;

}
