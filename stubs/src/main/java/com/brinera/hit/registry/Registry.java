/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry). The registry is a
 * properties file named by the system property hit.registry.file (stubs/registry.properties is
 * the one shipped): "components" lists the component keys; for each key, "<key>.type" names its
 * ComponentType, "<key>.class" optionally the kind of component (e.g. WebAppComponent), "<key>.parent"
 * its parent components (comma-separated), and "<key>.<name>" its properties. A component on this
 * machine has a host that resolves to it (e.g. localhost).
 * Every change is written back to the file at once, so that the next program reads it.
 */
package com.brinera.hit.registry;

import com.brinera.hit.registry.exceptions.RegistryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Registry {

	public static final String FILE_PROPERTY = "hit.registry.file";

	private final File file;
	private final Properties properties = new Properties();
	private final Map<String, Component> components = new LinkedHashMap<String, Component>();

	public static Registry getInstance() throws RegistryException {
		return new Registry();
	}

	public Registry() throws RegistryException {
		String name = System.getProperty(FILE_PROPERTY);
		if (name == null) {
			throw new RegistryException("No registry file: set the system property " + FILE_PROPERTY);
		}
		file = new File(name);
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		catch (IOException e) {
			throw new RegistryException("Unable to read the registry file " + file, e);
		}
		for (String id : properties.getProperty("components", "").split(",")) {
			id = id.trim();
			if (id.length() > 0) {
				components.put(id, create(id, ComponentType.valueOf(properties.getProperty(id + ".type")), properties.getProperty(id + ".class")));
			}
		}
		for (Component component : components.values()) {
			for (String parentId : properties.getProperty(component.id + ".parent", "").split(",")) {
				Component parent = components.get(parentId.trim());
				if (parent != null) {
					parent.children.add(component);
				}
			}
		}
	}

	private Component create(String id, ComponentType type, String kind) {
		if ("WebAppComponent".equals(kind)) {
			return new WebAppComponent(this, id, type);
		}
		switch (type) {
		case STRATEGIC_FINANCE_SERVICE:
			return new ServiceComponent(this, id, type);
		case LOGICAL_WEB_APP:
		case STRATEGIC_FINANCE_WEBSERVICE:
		case STRATEGIC_FINANCE_SMARTVIEW_WEBSERVICE:
			return new LogicalWebAppComponent(this, id, type);
		case SYSTEM9:
		case STRATEGIC_FINANCE_PRODUCT:
		case FOUNDATION_SERVICES_PRODUCT:
		case SHARED_SERVICES_PRODUCT:
		case FDM_PRODUCT:
		case ESSBASE_PRODUCT:
			return new ProductComponent(this, id, type);
		case APPLICATION:
			return new ApplicationComponent(this, id, type);
		case CLUSTER:
			return new Cluster(this, id, type);
		case ESSBASE_SERVER:
			return new ESSBaseServerComponent(this, id, type);
		case WEB_SERVER:
			return new WebServerComponent(this, id, type);
		default:
			return new Component(this, id, type);
		}
	}

	public Collection<Component> getComponents() {
		return new ArrayList<Component>(components.values());
	}

	public Component lookupComponent(ComponentType type) {
		for (Component component : components.values()) {
			if (component.type == type) {
				return component;
			}
		}
		return null;
	}

	/** The component of the type that is on this machine. */
	public Component lookupLocalHostComponent(ComponentType type) {
		for (Component component : components.values()) {
			if (component.type == type && isLocal(component.getPropertyValue("host"))) {
				return component;
			}
		}
		return null;
	}

	private static boolean isLocal(String host) {
		try {
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || address.equals(InetAddress.getLocalHost());
		}
		catch (IOException e) {
			return false;
		}
	}

	/** The component at the path of component types, e.g. "SYSTEM9/FOUNDATION_SERVICES_PRODUCT". */
	public Component lookup(String path) {
		String[] types = path.split("/");
		Component component = lookupComponent(ComponentType.valueOf(types[0]));
		for (int i = 1; i < types.length && component != null; i++) {
			List<?> children = component.getChildren(ComponentType.valueOf(types[i]));
			component = children.isEmpty() ? null : (Component) children.get(0);
		}
		return component;
	}

	/** The logical web applications that hold a web application of the type. */
	public List<LogicalWebAppComponent> getWebApplications(ComponentType type) {
		List<LogicalWebAppComponent> list = new ArrayList<LogicalWebAppComponent>();
		for (Component component : components.values()) {
			if (component instanceof LogicalWebAppComponent && !component.getChildren(type).isEmpty()) {
				list.add((LogicalWebAppComponent) component);
			}
		}
		return list;
	}

	public Component getComponentById(String id) {
		for (Component component : components.values()) {
			if (component.getId().equals(id)) {
				return component;
			}
		}
		return null;
	}

	/** A new component of the type (of the kind given, e.g. "WebAppComponent", or the type's own). */
	public synchronized Component newComponent(ComponentType type, String kind) {
		int n = components.size() + 1;
		while (components.containsKey(type.name().toLowerCase() + "_" + n)) {
			n++;
		}
		String id = type.name().toLowerCase() + "_" + n;
		Component component = create(id, type, kind);
		components.put(id, component);
		properties.setProperty(id + ".type", type.name());
		if (kind != null) {
			properties.setProperty(id + ".class", kind);
		}
		saveComponents();
		return component;
	}

	public synchronized void link(Component parent, Component child) {
		if (!parent.children.contains(child)) {
			parent.children.add(child);
			saveParents(child);
		}
	}

	public synchronized void unlink(Component parent, Component child) {
		if (parent.children.remove(child)) {
			saveParents(child);
		}
	}

	public synchronized void remove(Component component) {
		components.remove(component.id);
		for (Component other : components.values()) {
			other.children.remove(component);
		}
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(component.id + ".")) {
				properties.remove(key);
			}
		}
		saveComponents();
	}

	List<Component> parents(Component child) {
		List<Component> parents = new ArrayList<Component>();
		for (Component component : components.values()) {
			if (component.children.contains(child)) {
				parents.add(component);
			}
		}
		return parents;
	}

	private void saveParents(Component child) {
		StringBuilder ids = new StringBuilder();
		for (Component parent : parents(child)) {
			ids.append(ids.length() > 0 ? "," : "").append(parent.id);
		}
		properties.setProperty(child.id + ".parent", ids.toString());
		save();
	}

	private void saveComponents() {
		properties.setProperty("components", String.join(",", components.keySet()));
		save();
	}

	List<String> propertyNames(String prefix) {
		List<String> names = new ArrayList<String>();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(prefix) && !key.equals(prefix + "type") && !key.equals(prefix + "class") && !key.equals(prefix + "parent")) {
				names.add(key);
			}
		}
		return names;
	}

	String getProperty(String key) {
		return properties.getProperty(key);
	}

	synchronized void setProperty(String key, String value) {
		properties.setProperty(key, value);
		save();
	}

	public synchronized void save() {
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "EPM registry");
		}
		catch (IOException e) {
			throw new IllegalStateException("Unable to write the registry file " + file, e);
		}
	}
}
