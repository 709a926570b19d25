/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): the wizard that shows the pages.
 */
package com.brinera.hit.wizard;

public class Wizard {

	private final WizardFrame frame = new WizardFrame();

	public WizardFrame getFrame() {
		return frame;
	}
}

