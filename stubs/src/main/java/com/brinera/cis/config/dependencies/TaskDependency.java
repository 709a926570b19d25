/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config.dependencies): a rule the tool applies when the task tree is entered.
 */
package com.brinera.cis.config.dependencies;

import com.brinera.config.wizard.ConfigTree;

public class TaskDependency {

	public void proccessEntering(ConfigTree tree) {
	}
}

