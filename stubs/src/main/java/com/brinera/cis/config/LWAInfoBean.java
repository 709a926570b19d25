/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): what the tool knows of a logical web application served by IIS, and its upload to the registry.
 */
package com.brinera.cis.config;

import com.brinera.config.document.Storage;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.LogicalWebAppComponent;

public class LWAInfoBean {

	private final ComponentType type;
	private final String host;
	private final int port;
	private final int sslPort;
	private final String context;
	private LogicalWebAppComponent lwa;

	private LWAInfoBean(ComponentType type, String host, int port, int sslPort, String context) {
		this.type = type;
		this.host = host;
		this.port = port;
		this.sslPort = sslPort;
		this.context = context;
	}

	public static LWAInfoBean getInstanceForIISLWA(ComponentType type, String host, int port, int sslPort, String context) {
		return new LWAInfoBean(type, host, port, sslPort, context);
	}

	/** Finds or creates the logical web application below the product and stores what this bean holds. */
	public void uploadInfoToStorage(ComponentType productType) {
		Storage storage = Storage.getInstance();
		Component product = storage.getComponent(productType);
		for (Object child : product.getChildren(ComponentType.LOGICAL_WEB_APP)) {
			Component component = (Component) child;
			if (type.name().equals(component.getPropertyValue("webAppType")) && context.equals(component.getPropertyValue("context"))) {
				lwa = (LogicalWebAppComponent) component;
			}
		}
		if (lwa == null) {
			lwa = (LogicalWebAppComponent) storage.newComponent(ComponentType.LOGICAL_WEB_APP);
			storage.setLink(product, lwa);
		}
		lwa.setPropertyValue("webAppType", type.name());
		lwa.setPropertyValue("host", host);
		lwa.setPropertyValue("port", String.valueOf(port));
		lwa.setPropertyValue("sslPort", String.valueOf(sslPort));
		lwa.setPropertyValue("context", context);
	}

	public LogicalWebAppComponent getLWA() {
		return lwa;
	}
}

