/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): the form of a wizard page.
 */
package com.brinera.hit.wizard;

public interface WizardForm {
}

