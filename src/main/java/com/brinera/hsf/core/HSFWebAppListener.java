/*
 * Records the product version in the component registry when the web application starts. The
 * constructor looks up the Registry singleton into a static field. contextInitialized calls
 * updateHSFVersion only if that lookup succeeded. updateHSFVersion reads the version key from
 * HSFVersion.properties and sets it as displayVersion on matching logical web app components. Each
 * failure is logged and ends the update, so startup continues.
 */
package com.brinera.hsf.core;

import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.LogicalWebAppComponent;
import com.brinera.hit.registry.Registry;
import com.brinera.hit.registry.exceptions.RegistryException;
import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.odl.HSFODLLogger;

import java.net.URL;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class HSFWebAppListener implements ServletContextListener {

	protected static final String DISPLAY_VERSION = "displayVersion";
	private static final HSFODLLogger logger = HSFODLLogger.getLogger();
	/**
	 * Static, so it is shared by all listener instances and reassigned each time one is
	 * constructed.
	 */
	private static Registry registry;

	public HSFWebAppListener() {
		try {
			registry = Registry.getInstance();
			if (registry == null) {
				logger.error("HSF-06001");
			}
		} catch (RegistryException e) {
			logger.error("HSF-06001", e);
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		logger.fine("HSFServletContextListener started");
		if (registry != null) {
			updateHSFVersion();
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		logger.fine("HSFServletContextListener destroyed");
	}

	private void updateHSFVersion() {
		try {
			String version = null;
			URL url = HSFUtils.getResource(this.getClass(), "HSFVersion.properties");
			if (url == null) {
				logger.warn("HSF-26000");
				return;
			}
			Properties p = new Properties();
			p.load(url.openStream());
			version = p.getProperty("version");
			// A missing file, a blank version or an absent product component each end the update
			// with its own warning code, before the registry is changed.
			if ((version == null) || version.isEmpty()) {
				logger.warn("HSF-26001");
				return;

			}
			Component prodComp = registry.lookupComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
			if (prodComp == null) {
				logger.warn("HSF-26002");
				return;
			}
			@SuppressWarnings("rawtypes")
			List logicalComps = prodComp.getChildren(ComponentType.LOGICAL_WEB_APP);
			for (Object child : logicalComps) {

				if (child instanceof LogicalWebAppComponent) {
					String webAppType = ((LogicalWebAppComponent) child).getPropertyValue("webAppType");
					// Only logical web app children whose webAppType equals
					// STRATEGIC_FINANCE_WEBAPP are updated; children of other types are left as
					// they are.
					if (webAppType.equals("STRATEGIC_FINANCE_WEBAPP")) {
						((LogicalWebAppComponent) child).setPropertyValue(DISPLAY_VERSION, version);
					}

				}
			}

		} catch (Throwable t) {
			// Any Throwable, even an Error, is logged at fine level only, so a failed update does
			// not stop the context from starting.
			logger.fine("Exception thrown in updateHSFVersion : " + t);
		}
	}
}
