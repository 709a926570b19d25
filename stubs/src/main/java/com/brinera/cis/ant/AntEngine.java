/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.ant): runs a target of an ant build file found on the class path, with Apache Ant; EPM_ORACLE_INSTANCE and HYPERION_HOME are set as properties.
 */
package com.brinera.cis.ant;

import com.brinera.cis.utils.OracleInstanceUtil;
import com.brinera.install.util.HypHomeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public final class AntEngine {

	public static boolean buildFile(String file, String target, Properties properties, Properties defaults) {
		URL url = AntEngine.class.getClassLoader().getResource(file);
		if (url == null) {
			return false;
		}
		try {
			Project project = new Project();
			project.init();
			for (Properties set : new Properties[] { defaults, properties }) {
				if (set != null) {
					for (String name : set.stringPropertyNames()) {
						project.setUserProperty(name, set.getProperty(name));
					}
				}
			}
			project.setUserProperty("EPM_ORACLE_INSTANCE", OracleInstanceUtil.getInstance().getCurrentOracleInstance());
			project.setUserProperty("HYPERION_HOME", HypHomeUtils.getHyperionHome());
			File build = File.createTempFile("build", ".xml");
			try (InputStream in = url.openStream()) {
				Files.copy(in, build.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			ProjectHelper.configureProject(project, build);
			project.executeTarget(target);
			build.delete();
			return true;
		}
		catch (IOException | BuildException e) {
			return false;
		}
	}
}

