/*
 * Connects the web service form to the wizard. getForm builds the form lazily and reuses it until
 * initializeBeforeShowOnNext clears it, so each forward entry rebuilds the controls from the
 * stored configuration. The single rule leading to configurationState validates through the form
 * and saves its input on commit.
 */
package com.brinera.hsf.config;

import com.brinera.config.wizard.impl.ConfigurableState;
import com.brinera.hit.wizard.Transaction;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardForm;
import com.brinera.hit.wizard.WizardRule;

import java.util.ArrayList;
import java.util.List;

/**
 * A state of the configuration wizard which does HSF Web Service integration
 * configuration.
 */
public class HSFWebServicesConfigState extends ConfigurableState {
    /** The form of the state. */
    private HSFWebServicesConfigForm form;

    public HSFWebServicesConfigState(String id, Wizard wizard) {
        super(id, wizard);
    }

    public HSFWebServicesConfigState(String id) {
        super(id);
    }

    @Override
    public void initializeBeforeShowOnNext() {
        form = null;
    }

    public WizardForm getForm() {
        if (form == null) {
            form = new HSFWebServicesConfigForm();
        }

        return form;
    }

    @Override
    public List<WizardRule> getRules() {
        final List<WizardRule> result = new ArrayList<WizardRule>(1);
        // Both validate and commit dereference form, so they rely on getForm having been called
        // before this rule is used.
        result.add(new WizardRule(getWizard(), this, configurationState) {
            public Transaction getTransaction() {
                return new Transaction() {
                    public void commit() {
                        form.saveInput();
                    }
    
                    // Nothing is undone here, so properties already written by saveInput stay in
                    // the custom configuration.
                    public void rollback() {
                        /* Does nothing */
                    }
                };
            }
    
            public ValidationResult validate() {
                return new ValidationResult(form.validateInput(HSFWebServicesConfigState.this.getWizard().getFrame().getMessageDialog()));
            }
        });
        return result;
    }
}
