package com.brinera.hsf.config;

import com.brinera.config.document.TaskCondition;
import com.brinera.config.wizard.impl.EmptyTransaction;
import com.brinera.hit.wizard.Transaction;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardRule;
import com.brinera.hit.wizard.WizardState;

/** This class implements data directory check.
 *
 */
public class HSFDataDirectoryRule
    extends WizardRule
{

    /** Constructor.
     *
     * @param wizard
     * @param source
     * @param destination
     */
    public HSFDataDirectoryRule(Wizard wizard, WizardState source, WizardState destination)
    {
        super(wizard, source, destination);
    }

    /** Creates empty transaction.
     *
     * @return new {@link EmptyTransaction}
     */
    public Transaction getTransaction()
    {
        // Leaving this state through this rule has nothing to commit or roll back.
        return new EmptyTransaction();
    }

    /** Validates whether the state should be shown or not.
     *
     * @return {@link ValidationResult} based on the HSFDataConfiguration task condition
     */
    public ValidationResult validate()
    {
        // A new condition is built on every call, so each validation evaluates
        // HSFDataConfiguration afresh.
        TaskCondition tc = new TaskCondition("HSFDataConfiguration", "HSF");
        return new ValidationResult(tc.evaluateTrueCondition());
    }

}
