/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard.swing): the layout of a wizard form, told which Swing component shows each control.
 */
package com.brinera.hit.wizard.swing;

import com.brinera.hit.wizard.UIControl;

import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.JComponent;

public interface WizardFormLayout extends LayoutManager {

	void initLayout(Map<UIControl, JComponent> map);
}

