/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a drop-down list; its value is the index of the selected item.
 */
package com.brinera.hit.wizard;

import java.util.ArrayList;
import java.util.List;

public class ComboField extends UIControl {

	private final List<String> items = new ArrayList<String>();

	public ComboField(String id) {
		super(id);
	}

	public void addItem(String item) {
		items.add(item);
	}

	public String getSelectedItem() {
		Object index = getValue();
		return index instanceof Integer && (Integer) index >= 0 && (Integer) index < items.size() ? items.get((Integer) index) : null;
	}
}

