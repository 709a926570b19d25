/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): a product's registration with the hub, called by the tool in this order: products, applications, post-registration.
 */
package com.brinera.cis.config;

import com.brinera.css.CSSAPIIF;
import com.brinera.css.common.CSSUserIF;
import com.brinera.hit.registry.ComponentType;
import com.brinera.interop.lib.CMSClient;

import java.util.Collection;

public interface IHubRegistration {

	Collection<ComponentType> getProductsTypes();

	IProductRegistrationInfo[] getProductsList();

	IApplicationRegistrationInfo[] getAppsList();

	IProductUnregistrationInfo[] getProductsListForUnregistration();

	IApplicationUnregistrationInfo[] getAppsListForUnregistration();

	boolean postRegistration(CSSAPIIF cssApi, CSSUserIF cssUser, CMSClient cmsClient);

	boolean postDeRegistration(CSSAPIIF cssApi, CSSUserIF cssUser, CMSClient cmsClient);
}

