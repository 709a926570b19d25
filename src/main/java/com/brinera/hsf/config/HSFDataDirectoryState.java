/*
 * Wizard state for the HSF data directory and port screen. It builds its form lazily and drops the
 * form on forward navigation so a fresh one reloads its defaults. Its single rule moves to
 * configurationState only when the form's validateInput passes. On commit, the rule reserves the
 * chosen port and saves the form; on rollback, it releases the same port.
 */
package com.brinera.hsf.config;

import com.brinera.cis.utils.PortManager;
import com.brinera.config.wizard.impl.ConfigurableState;
import com.brinera.hit.wizard.Transaction;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardForm;
import com.brinera.hit.wizard.WizardRule;

import java.util.ArrayList;
import java.util.List;

/** This class implements state for the HSF configuration wizard first screen - data and service port fields.
 *
 */

public class HSFDataDirectoryState
    extends ConfigurableState
{

    private HSFDataDirectoryForm form;

    public HSFDataDirectoryState(String id, Wizard wizard)
    {
        super(id, wizard);
    }

    public HSFDataDirectoryState(String id)
    {
        super(id);
    }

    @Override
    public void initializeBeforeShowOnNext()
    {
        super.initializeBeforeShowOnNext();
        // Dropping the form makes getForm build a new one, which reruns the data directory and
        // port lookups.
        form = null;
    }

    public WizardForm getForm()
    {
        if (form == null)
        {
            form = new HSFDataDirectoryForm();
        }
        return form;
    }

    public List<WizardRule> getRules()
    {
        List<WizardRule> result = new ArrayList<WizardRule>(1);
        // The only transition leads to configurationState and is allowed only when validate
        // returns true.
        result.add(new WizardRule(getWizard(), this, configurationState)
        {

            public Transaction getTransaction()
            {
                return new Transaction()
                {
                    public void commit()
                    {
                        // The port is reserved before saving, and rollback releases the same
                        // trimmed port read from the form.
                        PortManager.reservePort(Integer.parseInt(form.getHSFServerPort()));
                        form.saveInput();
                    }

                    public void rollback()
                    {
                        PortManager.unReservePort(Integer.parseInt(form.getHSFServerPort()));
                    }
                };
            }

            public ValidationResult validate()
            {
                return new ValidationResult(form.validateInput(HSFDataDirectoryState.this.getWizard().getFrame().getMessageDialog()));
            }
        });
        return result;
    }
}
