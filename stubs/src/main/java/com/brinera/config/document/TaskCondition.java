/*
 * Stand-in for the maker's configuration tool (com.brinera.config.document): true when a task of a product is in the tree and selected.
 */
package com.brinera.config.document;

import com.brinera.config.wizard.ConfigTree;
import com.brinera.config.wizard.TaskObject;

public class TaskCondition {

	private final String task;
	private final String product;

	public TaskCondition(String task, String product) {
		this.task = task;
		this.product = product;
	}

	public boolean evaluateTrueCondition() {
		TaskObject object = ConfigTree.getInstance().getTaskObject(product, task);
		return object != null && object.isSelected() && object.isEnabled();
	}
}

