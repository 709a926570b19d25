/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a check box; its value is a Boolean.
 */
package com.brinera.hit.wizard;

public class CheckBoxField extends UIControl {

	public CheckBoxField(String id) {
		super(id);
	}
}

