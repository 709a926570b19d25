/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a control of a wizard form, with an id, a caption and a value.
 */
package com.brinera.hit.wizard;

public class UIControl {

	private final String id;
	private String text;
	private Object value;

	public UIControl(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

