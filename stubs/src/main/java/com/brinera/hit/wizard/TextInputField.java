/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a text field; its value is a String.
 */
package com.brinera.hit.wizard;

public class TextInputField extends UIControl {

	public TextInputField(String id) {
		super(id);
	}
}

