/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a page of the wizard.
 */
package com.brinera.hit.wizard;

import java.util.List;

public abstract class WizardState {

	private final String id;
	private final Wizard wizard;

	protected WizardState(String id, Wizard wizard) {
		this.id = id;
		this.wizard = wizard;
	}

	public String getId() {
		return id;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public abstract WizardForm getForm();

	public abstract List<WizardRule> getRules();
}

