/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry). The registry is a
 * properties file named by the system property hit.registry.file (stubs/registry.properties is
 * the one shipped): "components" lists the component ids; for each id, "<id>.type" names its
 * ComponentType, "<id>.parent" its parent components (comma-separated), and "<id>.<name>" its properties;
 * a component on this machine has host=localhost.
 * What one program sets is written back to the file, so that the next one reads it.
 */
package com.brinera.hit.registry;

import com.brinera.hit.registry.exceptions.RegistryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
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
				components.put(id, create(id, ComponentType.valueOf(properties.getProperty(id + ".type"))));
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

	private Component create(String id, ComponentType type) {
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
			if (component.type == type && "localhost".equalsIgnoreCase(component.getPropertyValue("host"))) {
				return component;
			}
		}
		return null;
	}

	/** The component at the path of component types, e.g. "SYSTEM9/FOUNDATION_SERVICES_PRODUCT". */
	public Component lookup(String path) {
		String[] types = path.split("/");
		Component component = lookupComponent(ComponentType.valueOf(types[0]));
		for (int i = 1; i < types.length && component != null; i++) {
			List<Component> children = component.getChildren(ComponentType.valueOf(types[i]));
			component = children.isEmpty() ? null : children.get(0);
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

	String getProperty(String key) {
		return properties.getProperty(key);
	}

	synchronized void setProperty(String key, String value) {
		properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "EPM registry");
		}
		catch (IOException e) {
			throw new IllegalStateException("Unable to write the registry file " + file, e);
		}
	}
}
