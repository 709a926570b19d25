/*
 * Builds a wizard page that lets the user switch web service integration on or off and pick one of
 * the installed servers. Both choices are read from and written to the custom configuration of the
 * selected product descriptor named "HSF". The constructor looks up that descriptor, then
 * initControls either adds a single error label or adds the caption, checkbox, server label and
 * combo box. The error label is used when no servers are installed or no descriptor is found.
 * saveInput writes both values back under the same property keys and does nothing in those two
 * error cases. The inner Layout stacks whichever controls were added, and all controls are static
 * fields shared by every instance of the form.
 */
package com.brinera.hsf.config;

import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.config.persistent.CustomConfiguration;
import com.brinera.hit.wizard.CheckBoxField;
import com.brinera.hit.wizard.ComboField;
import com.brinera.hit.wizard.DefaultWizardForm;
import com.brinera.hit.wizard.LabelControl;
import com.brinera.hit.wizard.MessageDialog;
import com.brinera.hit.wizard.UIControl;
import com.brinera.hit.wizard.swing.WizardFormLayout;
import com.oracle.hit.logging.EPMLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A form for configuration of web service integration.
 */
public final class HSFWebServicesConfigForm extends DefaultWizardForm {
	private static final EPMLogger LOGGER = new EPMLogger(
			"oracle.EPMCFG",
			"com.oracle.hit.logging.i18n.ConfigToolLoggerResources",
			HSFWebServicesConfigForm.class);

    private static final String RB = "com.brinera.hsf.config.i18n.WizardResources";
    
    private static final LabelControl LABEL_TOP = new LabelControl("HSF_WS_LABEL_TOP");
    private static final CheckBoxField CHECK_ENABLE = new CheckBoxField("HSF_WS_CHECK_ENABLE");
    private static final LabelControl LABEL_SERVER = new LabelControl("HSF_WS_LABEL_SELECT_SERVER");
    /**
     * When set, this marks the form as being in error mode, and Layout then places only this
     * label; because it is static, initControls must reset it on every build.
     */
    private static LabelControl LABEL_ERROR;
    /**
     * Static and created only on the normal path, so after an error-path build it may be null or
     * hold an earlier form's combo; saveInput's early return keeps it from being read in that
     * case.
     */
    private static ComboField COMBO_SERVER;
    
    private Configurator configurator = Configurator.getInstance();
    
    private ProductDescriptor productDescriptor;
    
    /**
     * Source of the installed server list; the same list drives initControls, the error check in
     * saveInput and the combo items.
     */
    private HsfConfigUtil hsfConfigUtil;

    /**
     * Constructs the form and its controls.
     */
    public HSFWebServicesConfigForm() {
        // Takes the first selected descriptor whose name matches "HSF" ignoring case; if none
        // matches, productDescriptor stays null.
        ProductDescriptor[] pdArray = configurator.getSelectedProductDescriptors();
        for (int i = 0; i < pdArray.length; i++) {
            if (pdArray[i].getName().equalsIgnoreCase("HSF")){
                productDescriptor = pdArray[i];
                break;
            }
        }
        
        // A missing descriptor is only logged here; initControls then shows an error label instead
        // of the input controls.
        if (productDescriptor == null)
			LOGGER.error("EPMCFG-05454");

        hsfConfigUtil = HsfConfigUtil.getInstance();
        
        initControls();
    }

    private void initControls() {
    	// Reset because the field is static: a label left over from an earlier failed build would
    	// otherwise force the error layout on a valid form.
    	LABEL_ERROR = null;
    	
    	// Checked before the descriptor, so when both problems occur the user sees the no-servers
    	// message.
    	if (hsfConfigUtil.getInstalledServers().size() == 0) {
        	LABEL_ERROR = new LabelControl("HSF_WS_LABEL_ERROR");
        	LABEL_ERROR.setText(getText("HSFWebServicesConfigPanel.noServersError"));
        	addControl(LABEL_ERROR);
        	return;
    	}
    	
        if (productDescriptor == null) {
        	LABEL_ERROR = new LabelControl("HSF_WS_LABEL_ERROR");
        	LABEL_ERROR.setText(getText("HSFWebServicesConfigPanel.productDescriptorError"));
        	addControl(LABEL_ERROR);
        	return;
        }
        
        CustomConfiguration cc = this.productDescriptor.getRootConfiguration().getCustomConfiguration();
        
        // add top label
        LABEL_TOP.setText(getText("HSFWebServicesConfigPanel.caption"));
        addControl(LABEL_TOP);
        
        // add checkbox for WebService enabling
        CHECK_ENABLE.setText(getText("HSFWebServicesConfigPanel.enableWebService"));
        // A missing or empty property defaults the box to checked; otherwise Boolean.valueOf
        // yields true only for "true" in any case, so a stored "yes" unchecks it.
        String prop = cc.getProperty(HSFPanelsConstants.HSF_ENABLE_WEB_SERVICE);
        if (prop != null && prop.length() > 0){
			CHECK_ENABLE.setValue(Boolean.valueOf(prop));
        } else {
        	CHECK_ENABLE.setValue(Boolean.TRUE);
        }
		addControl(CHECK_ENABLE);

		// add label for installed servers
        LABEL_SERVER.setText(getText("HSFWebServicesConfigPanel.selectServer"));
		addControl(LABEL_SERVER);

		// add combo box for installed servers
        COMBO_SERVER = new ComboField("HSF_WS_COMBO_SELECT_SERVER");
        List<HsfConfigUtil.InstalledServer> installedServers = hsfConfigUtil.getInstalledServers();
        // Index defaults to 0, so a stored server that is null or no longer installed selects the
        // first entry; with servers A, B, C and stored "B" the index becomes 1, and with duplicate
        // names the last match wins.
        int selectedIndex = 0;
        String selectedServer = cc.getProperty(HSFPanelsConstants.HSF_WEB_SERVICE_SERVER);
        for (int i = 0; i < installedServers.size(); i++) {
            String server = installedServers.get(i).getDisplayName();
            COMBO_SERVER.addItem(server);
            if (server.equals(selectedServer))
            	selectedIndex = i;
        }
        COMBO_SERVER.setValue(selectedIndex);
        addControl(COMBO_SERVER);
    }
    
    /**
     * Validation.
     */
    public boolean validateInput(MessageDialog dlg) {
    	// everything validate always
    	return true;
    }

    /**
     * Saves the input.
     */
    public void saveInput() {
    	// Same two conditions that made initControls show the error label, so the input controls
    	// are never read when they were not set up for this form.
    	if (hsfConfigUtil.getInstalledServers().size() == 0 || productDescriptor == null)
    		return;
    	
        CustomConfiguration cc = productDescriptor.getRootConfiguration().getCustomConfiguration();
        // Each property is written only when its control has a value, leaving the stored value
        // untouched otherwise.
        if (CHECK_ENABLE.getValue() != null) {
        	cc.setProperty(HSFPanelsConstants.HSF_ENABLE_WEB_SERVICE, ((Boolean)CHECK_ENABLE.getValue()).toString());
        }
        if (COMBO_SERVER.getSelectedItem() != null) {
        	cc.setProperty(HSFPanelsConstants.HSF_WEB_SERVICE_SERVER, COMBO_SERVER.getSelectedItem());
        }
    }
    
    private String getText(String key) {
        return configurator.getLocalizedString(RB, key);
    }

    public WizardFormLayout getLayout(Container cont) {
        return new Layout(cont);
    }

    /**
     * Layout manager of the form.
     */
    private class Layout implements WizardFormLayout {
        private final Container container;
        private Map<UIControl, JComponent> fieldMap;

        public Layout(Container container) {
            this.container = container;
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        /**
         * Adds every created component to the container and keeps the map so layoutContainer can
         * find the Swing component for each control.
         */
        public void initLayout(Map<UIControl, JComponent> fieldMap) {
            for (JComponent component : fieldMap.values()) {
                container.add(component);
            }
            this.fieldMap = fieldMap;
        }

        /**
         * With a parent 600 pixels wide, widthMax is 555 and the four rows land at y = 15, 50, 85
         * and 115; the combo gets the smaller gap so it sits close to its label.
         */
        public void layoutContainer(Container parent) {
            if (parent.isVisible()) {
                // left gaps
                final int leftGap = 20;
                // page margins 
                final int widthMax = parent.getWidth() - leftGap - 25;
                // single line height 
                final int controlHeight = 25;
                // vertical spacing 
                final int hGapMin = 5;
                final int hGapMax = 10;
                // first row
                int h = 15;
                // The static error label decides the mode; in error mode the other controls were
                // never added, so they must not be looked up in the map.
                if(LABEL_ERROR == null) {
	                fieldMap.get(LABEL_TOP).setBounds(leftGap, h, widthMax, controlHeight);
	
	                h += controlHeight + hGapMax;
	                fieldMap.get(CHECK_ENABLE).setBounds(leftGap, h, widthMax, controlHeight);
	
	                h += controlHeight + hGapMax;
	                fieldMap.get(LABEL_SERVER).setBounds(leftGap, h, widthMax, controlHeight);
	
	                h += controlHeight + hGapMin;
	                fieldMap.get(COMBO_SERVER).setBounds(leftGap, h, widthMax, controlHeight);
                } else {
                	fieldMap.get(LABEL_ERROR).setBounds(leftGap, h, widthMax, controlHeight);
                }
            }
        }

        /**
         * Both size methods just echo the parent's current size, so the layout never asks for more
         * or less space.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return parent.getSize();
        }

        public Dimension preferredLayoutSize(Container parent) {
            return parent.getSize();
        }

        public void removeLayoutComponent(Component comp) {
        }
    }
}
