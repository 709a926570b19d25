/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a label.
 */
package com.brinera.hit.wizard;

public class LabelControl extends UIControl {

	public LabelControl(String id) {
		super(id);
	}
}

