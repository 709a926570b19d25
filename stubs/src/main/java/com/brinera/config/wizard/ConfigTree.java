/*
 * Stand-in for the maker's configuration tool (com.brinera.config.wizard): the tree of products and their configuration tasks.
 */
package com.brinera.config.wizard;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigTree {

	private static final ConfigTree instance = new ConfigTree();

	private final Map<String, TaskObject> tasks = new LinkedHashMap<String, TaskObject>();

	public static ConfigTree getInstance() {
		return instance;
	}

	/** Adds a task of a product, selected and enabled. */
	public TaskObject addTask(String product, String task) {
		TaskObject object = new TaskObject();
		tasks.put(product + "/" + task, object);
		return object;
	}

	public TaskObject getTaskObject(String product, String task) {
		return tasks.get(product + "/" + task);
	}
}

