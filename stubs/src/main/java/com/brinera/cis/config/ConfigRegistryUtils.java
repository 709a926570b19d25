/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): registry helpers of the tool.
 */
package com.brinera.cis.config;

import com.brinera.config.document.Storage;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.ProductComponent;
import com.brinera.hit.registry.WebAppComponent;
import com.brinera.install.sw.Version;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ConfigRegistryUtils {

	public static ProductComponent getProductComponent(ComponentType type) {
		return (ProductComponent) Storage.getInstance().getComponent(type);
	}

	/** The web application of the type deployed on this machine's IIS at the port and context, created when missing. */
	public static WebAppComponent findOrCreateWebAppComponentForIIS(ComponentType type, int port, int sslPort, String context,
			String serverName) throws UnknownHostException {
		Storage storage = Storage.getInstance();
		for (Component component : storage.getComponents(type)) {
			if (component instanceof WebAppComponent && String.valueOf(port).equals(component.getPropertyValue("port"))
					&& context.equals(component.getPropertyValue("context"))) {
				return (WebAppComponent) component;
			}
		}
		WebAppComponent webApp = (WebAppComponent) storage.getRegistry().newComponent(type, "WebAppComponent");
		storage.setHost(webApp, InetAddress.getLocalHost());
		webApp.setPropertyValue("port", String.valueOf(port));
		webApp.setPropertyValue("sslPort", String.valueOf(sslPort));
		webApp.setPropertyValue("context", context);
		webApp.setPropertyValue("serverName", serverName);
		webApp.setPropertyValue("maintVersion", Version.CURRENT_VERSION.getSimpleString());
		return webApp;
	}
}

