/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a registry component,
 * with its properties and child components. A property set is written back to the registry file.
 */
package com.brinera.hit.registry;

import java.util.ArrayList;
import java.util.List;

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

	public ComponentType getType() {
		return type;
	}

	public String getPropertyValue(String name) {
		return registry.getProperty(id + "." + name);
	}

	public void setPropertyValue(String name, String value) {
		registry.setProperty(id + "." + name, value);
	}

	public List<Component> getChildren(ComponentType childType) {
		List<Component> list = new ArrayList<Component>();
		for (Component child : children) {
			if (child.type == childType) {
				list.add(child);
			}
		}
		return list;
	}
}
