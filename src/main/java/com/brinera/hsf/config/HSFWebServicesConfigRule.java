/*
 * Guards the wizard move into the web service configuration step, allowing it only when the HSF
 * web service task condition evaluates true and the web tier is installed; the transition itself
 * commits nothing.
 */
package com.brinera.hsf.config;

import com.brinera.config.document.TaskCondition;
import com.brinera.config.wizard.impl.EmptyTransaction;
import com.brinera.hit.wizard.Transaction;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardRule;
import com.brinera.hit.wizard.WizardState;

public class HSFWebServicesConfigRule extends WizardRule {

	public HSFWebServicesConfigRule(Wizard wizard, WizardState source, WizardState destination) {
		super(wizard, source, destination);
	}

	public Transaction getTransaction() {
		return new EmptyTransaction();
	}

	public ValidationResult validate() {
        HsfConfigUtil conf = HsfConfigUtil.getInstance();
    	TaskCondition tc = new TaskCondition("HSFWebServiceConfiguration", "HSF");
		return new ValidationResult(tc.evaluateTrueCondition() && conf.isWebTierInstalled());
	}

}
