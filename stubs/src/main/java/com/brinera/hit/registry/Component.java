/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a registry component,
 * with its properties and child components. A property set is written back to the registry file.
 * Its host and port are the properties "host" and "port".
 */
package com.brinera.hit.registry;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Component {

	final Registry registry;
	final String id;
	final ComponentType type;
	final List<Component> children = new ArrayList<Component>();

	Component(Registry registry, String id, ComponentType type) {
		this.registry = registry;
		this.id = id;
		this.type = type;
	}

	public ComponentType getComponentType() {
		return type;
	}

	/** The registry id of the component (its "id" property), else its key in the file. */
	public String getId() {
		String registryId = getPropertyValue("id");
		return registryId == null ? id : registryId;
	}

	public String getName() {
		String name = getPropertyValue("name");
		return name == null ? id : name;
	}

	public InetAddress getHost() throws UnknownHostException {
		return InetAddress.getByName(getPropertyValue("host"));
	}

	public int getPort() {
		return Integer.parseInt(getPropertyValue("port"));
	}

	/** The value of a property kept encrypted in the registry (here kept as it is). */
	public String getEncryptedPropertyValue(String name) {
		return getPropertyValue(name);
	}

	public String getPropertyValue(String name) {
		return registry.getProperty(id + "." + name);
	}

	public void setPropertyValue(String name, String value) {
		registry.setProperty(id + "." + name, value);
	}

	public List<Component> getChildren() {
		return new ArrayList<Component>(children);
	}

	/** The parent components of the type. */
	public List getParents(ComponentType parentType) {
		List<Component> list = new ArrayList<Component>();
		for (Component parent : registry.parents(this)) {
			if (parent.type == parentType) {
				list.add(parent);
			}
		}
		return list;
	}

	/** All the component's properties. */
	public Properties getProperties() {
		Properties own = new Properties();
		for (String key : registry.propertyNames(id + ".")) {
			own.setProperty(key.substring(id.length() + 1), registry.getProperty(key));
		}
		return own;
	}

	/** Sets the properties given; the others stay. */
	public void setProperties(Properties values) {
		for (String name : values.stringPropertyNames()) {
			setPropertyValue(name, values.getProperty(name));
		}
	}

	public List getChildren(ComponentType childType) {
		List<Component> list = new ArrayList<Component>();
		for (Component child : children) {
			if (child.type == childType) {
				list.add(child);
			}
		}
		return list;
	}
}
