/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a rule that is checked before the wizard moves from one page to the next.
 */
package com.brinera.hit.wizard;

public abstract class WizardRule {

	/** Whether a rule let the wizard go on. */
	public static class ValidationResult {
		private final boolean valid;

		public ValidationResult(boolean valid) {
			this.valid = valid;
		}

		public boolean isValid() {
			return valid;
		}
	}

	private final Wizard wizard;
	private final WizardState source;
	private final WizardState destination;

	public WizardRule(Wizard wizard, WizardState source, WizardState destination) {
		this.wizard = wizard;
		this.source = source;
		this.destination = destination;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public abstract Transaction getTransaction();

	public abstract ValidationResult validate();
}

