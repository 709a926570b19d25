/*
 * Stand-in for the maker's configuration tool (com.brinera.cis): a product's configuration task, run by the tool: execute, then rollback if asked.
 */
package com.brinera.cis;

import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.ProductDescriptor;

public abstract class CustomTaskProcessor {

	protected ProductDescriptor productDescriptor;
	private final Configurator parent;
	private final String taskName;
	private boolean taskResult;

	public CustomTaskProcessor(Configurator parent, ProductDescriptor productDescriptor, String taskName) {
		this.parent = parent;
		this.productDescriptor = productDescriptor;
		this.taskName = taskName;
	}

	protected void setTaskResult(boolean taskResult) {
		this.taskResult = taskResult;
	}

	public boolean getTaskResult() {
		return taskResult;
	}

	protected String getLocalizedString(String bundle, String key) {
		return parent.getLocalizedString(bundle, key);
	}

	public abstract void execute();

	public abstract void rollback();

	public abstract String getDisplayName();
}

