/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): a product the tool configures: its name, install folder and configuration. writeUserInput saves the custom settings to <EPM_ORACLE_INSTANCE>/config/<name>/userInput.properties.
 */
package com.brinera.cis.config;

import com.brinera.cis.config.persistent.RootConfiguration;
import com.brinera.cis.utils.OracleInstanceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProductDescriptor {

	private final String name;
	private final String location;
	private final RootConfiguration rootConfiguration = new RootConfiguration();

	public ProductDescriptor(String name, String location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public RootConfiguration getRootConfiguration() {
		return rootConfiguration;
	}

	public File getUserInputFile() {
		return new File(OracleInstanceUtil.getInstance().getCurrentOracleInstance(), "config/" + name + "/userInput.properties");
	}

	public void writeUserInput() {
		File file = getUserInputFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			rootConfiguration.getCustomConfiguration().getProperties().store(out, name + " user input");
		}
		catch (IOException e) {
			throw new IllegalStateException("Unable to write " + file, e);
		}
	}
}

