/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a folder field; its value is a File.
 */
package com.brinera.hit.wizard;

public class DirectoryField extends UIControl {

	private boolean dirsOnly;

	public DirectoryField(String id) {
		super(id);
	}

	public void setDirsOnly(boolean dirsOnly) {
		this.dirsOnly = dirsOnly;
	}
}

