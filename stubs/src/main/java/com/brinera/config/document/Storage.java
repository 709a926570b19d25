/*
 * Stand-in for the maker's configuration tool (com.brinera.config.document): the tool's view of the EPM registry (the registry stand-in of hit.registry.file), loaded once.
 */
package com.brinera.config.document;

import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.LogicalWebAppComponent;
import com.brinera.hit.registry.Registry;
import com.brinera.hit.registry.exceptions.RegistryException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Storage {

	private static Storage instance;

	private final Registry registry;

	private Storage(Registry registry) {
		this.registry = registry;
	}

	public static synchronized Storage getInstance() {
		if (instance == null) {
			try {
				instance = new Storage(new Registry());
			}
			catch (RegistryException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return instance;
	}

	public Registry getRegistry() {
		return registry;
	}

	public Component newComponent(ComponentType type) {
		return registry.newComponent(type, null);
	}

	public void removeComponent(Component component) {
		registry.remove(component);
	}

	public void setLink(Component parent, Component child) {
		registry.link(parent, child);
	}

	public void removeLink(Component parent, Component child) {
		registry.unlink(parent, child);
	}

	public Collection<Component> getComponents(ComponentType type) {
		List<Component> list = new ArrayList<Component>();
		for (Component component : registry.getComponents()) {
			if (component.getComponentType() == type) {
				list.add(component);
			}
		}
		return list;
	}

	/** The components of the type whose attribute has the value ("host" is compared as an address). */
	public Collection<Component> getComponents(ComponentType type, String attribute, Object value) {
		List<Component> list = new ArrayList<Component>();
		for (Component component : getComponents(type)) {
			Object own = component.getPropertyValue(attribute);
			if ("host".equals(attribute) && own != null) {
				own = getHost(component);
			}
			if (own != null && own.equals(value)) {
				list.add(component);
			}
		}
		return list;
	}

	public InetAddress getHost(Component component) {
		try {
			return component.getHost();
		}
		catch (UnknownHostException e) {
			return null;
		}
	}

	public void setHost(Component component, InetAddress host) {
		component.setPropertyValue("host", host.getCanonicalHostName());
		component.setPropertyValue("localhost_name", host.getHostName());
	}

	public Component getComponent(ComponentType type) {
		return registry.lookupComponent(type);
	}

	public Component getComponentById(String id) {
		return registry.getComponentById(id);
	}

	/** The logical web application of the type: the one whose webAppType it is, or that holds one of the type. */
	public Component getWebApplication(ComponentType type) {
		for (Component component : registry.getComponents()) {
			if (component instanceof LogicalWebAppComponent
					&& (type.name().equals(component.getPropertyValue("webAppType")) || !component.getChildren(type).isEmpty())) {
				return component;
			}
		}
		return null;
	}

	public void saveRegistryComponents() {
		registry.save();
	}
}

