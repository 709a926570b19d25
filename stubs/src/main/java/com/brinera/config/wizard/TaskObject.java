/*
 * Stand-in for the maker's configuration tool (com.brinera.config.wizard): a configuration task of a product in the task tree.
 */
package com.brinera.config.wizard;

public class TaskObject {

	private boolean selected = true;
	private boolean enabled = true;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

