/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config.ant.iis): the IIS set-up of this machine, kept as entries in <folder>/iis.properties that can be read back.
 */
package com.brinera.cis.config.ant.iis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class IISConfigurator {

	private final File file;
	private final Properties entries = new Properties();

	public IISConfigurator(String folder) throws IOException {
		file = new File(folder, "iis.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				entries.load(in);
			}
		}
	}

	public void installAspDotNet() throws IOException {
		set("aspnet", "installed");
	}

	public void createApplicationPool(String pool) throws IOException {
		set("pool." + pool, "created");
	}

	public void createVirtualDirectory(String path, String name, String pool, int access, int authentication) throws IOException {
		if (entries.getProperty("pool." + pool) == null) {
			throw new IOException("No application pool " + pool);
		}
		set("vdir." + name, path + "|" + pool + "|" + access + "|" + authentication);
	}

	public void removeVirtualDirectory(String name) throws IOException {
		entries.remove("vdir." + name);
		set("aspnet", entries.getProperty("aspnet", ""));
	}

	public void removeApplicationPool(String pool) throws IOException {
		entries.remove("pool." + pool);
		set("aspnet", entries.getProperty("aspnet", ""));
	}

	public String getEntry(String key) {
		return entries.getProperty(key);
	}

	private void set(String key, String value) throws IOException {
		entries.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			entries.store(out, "IIS");
		}
	}
}

