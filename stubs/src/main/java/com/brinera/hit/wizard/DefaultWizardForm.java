/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): a form that holds its controls and lays them out.
 */
package com.brinera.hit.wizard;

import com.brinera.hit.wizard.swing.WizardFormLayout;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public abstract class DefaultWizardForm implements WizardForm {

	private final List<UIControl> controls = new ArrayList<UIControl>();

	public void addControl(UIControl control) {
		controls.add(control);
	}

	public UIControl getControl(String id) {
		for (UIControl control : controls) {
			if (control.getId().equals(id)) {
				return control;
			}
		}
		return null;
	}

	public abstract WizardFormLayout getLayout(Container container);
}

