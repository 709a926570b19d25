/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): the wizard's message box; here it keeps the messages shown, in order.
 */
package com.brinera.hit.wizard;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog {

	private final List<String> messages = new ArrayList<String>();

	public void showMessage(String type, String message, int options) {
		messages.add(type + ": " + message);
	}

	public List<String> getMessages() {
		return messages;
	}
}

