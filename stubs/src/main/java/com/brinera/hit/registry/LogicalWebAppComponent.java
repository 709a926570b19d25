/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a logical web application, reached at http://host:port/context.
 */
package com.brinera.hit.registry;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class LogicalWebAppComponent extends Component {

	LogicalWebAppComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}

	public URL getUrl() throws MalformedURLException, UnknownHostException {
		String context = getPropertyValue("context");
		return new URL("http", getHost().getHostName(), getPort(), context == null ? "" : "/" + context);
	}
}
