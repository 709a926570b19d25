/*
 * Stand-in for the maker's configuration tool (com.brinera.config.wizard.impl): a page of the configuration wizard, with its form and rules.
 */
package com.brinera.config.wizard.impl;

import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardForm;
import com.brinera.hit.wizard.WizardRule;
import com.brinera.hit.wizard.WizardState;

import java.util.List;

public abstract class ConfigurableState extends WizardState {

	protected WizardState configurationState;

	public ConfigurableState(String id, Wizard wizard) {
		super(id, wizard);
		configurationState = this;
	}

	public ConfigurableState(String id) {
		this(id, null);
	}

	/** Called each time the page is about to be shown after Next. */
	public void initializeBeforeShowOnNext() {
	}

	public abstract WizardForm getForm();

	public abstract List<WizardRule> getRules();
}

