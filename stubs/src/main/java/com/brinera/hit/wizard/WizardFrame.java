/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): the wizard's window.
 */
package com.brinera.hit.wizard;

public class WizardFrame {

	private final MessageDialog messageDialog = new MessageDialog();

	public MessageDialog getMessageDialog() {
		return messageDialog;
	}
}

