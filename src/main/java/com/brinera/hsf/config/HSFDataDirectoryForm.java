/*
 * Builds the HSF wizard screen that asks for a data directory and a service port. It prefills both
 * fields, checks them and saves them into the HSF product descriptor's custom configuration. The
 * constructor finds the HSF descriptor among the selected products and then builds the controls,
 * whose starting values come from getDataDirValue and getServicePortValue. getDataDirValue also
 * sets initiallySet, which validateInput later reads to decide whether to skip the writability
 * check. In the wizard state, validateInput gates the step and saveInput runs on commit. The
 * nested Layout stacks captions and fields vertically using fixed pixel sizes.
 */
package com.brinera.hsf.config;

import com.brinera.cis.HyperionFileUtils;
import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.utils.CISUIConstants;
import com.brinera.cis.utils.CISUtilityHelper;
import com.brinera.cis.utils.FileUtils;
import com.brinera.cis.utils.OracleInstanceUtil;
import com.brinera.cis.utils.PortManager;
import com.brinera.cis.utils.os.windows.RegistryUtils;
import com.brinera.cis.utils.resolver.Resolver;
import com.brinera.config.context.LocalConfigContext;
import com.brinera.config.document.Storage;
import com.brinera.hit.registry.Component;
import com.brinera.hit.wizard.DefaultWizardForm;
import com.brinera.hit.wizard.DirectoryField;
import com.brinera.hit.wizard.LabelControl;
import com.brinera.hit.wizard.MessageDialog;
import com.brinera.hit.wizard.TextInputField;
import com.brinera.hit.wizard.UIControl;
import com.brinera.hit.wizard.swing.WizardFormLayout;
import com.oracle.hit.logging.EPMLogger;

import java.awt.Container;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

/** This class implements Data Directory Field on the HSF configurator wizard first screen.
 *
 */

public class HSFDataDirectoryForm
    extends DefaultWizardForm
{

    private static final EPMLogger LOGGER = new EPMLogger("oracle.EPMCFG", "com.oracle.hit.logging.i18n.ConfigToolLoggerResources",
                                                         HSFDataDirectoryForm.class);
    /**
     * Registry key path and value name that getDataDirValue reads as its second source for the
     * data directory.
     */
    public static final String DATA_DIR_WINREGISTRY_PATH = "Software\\Hyperion Solutions\\HSFService";
    public static final String DATA_DIR_WINREGISTRY_KEY = "RootDirectory";
    public static final String DEFAULT_DATA_DIRECTORY = "db";
    /**
     * Marker file inside the data directory whose first line holds the host name that owns the
     * directory; isSharedLocationUsed reads it.
     */
    public static final String CHECK_FILE = "hsf_server_config.txt";
    private static final String RB = "com.brinera.hsf.config.i18n.WizardResources";
    private static final String DEFAULT_SERVICE_PORT = "7750";
    /**
     * The controls are static, so every form instance shares the same control objects.
     * initControls resets their text and values each time a form is built, and Layout looks them
     * up by identity in the field map.
     */
    private static final LabelControl LABEL_TOP = new LabelControl("HSF_DD_LABEL_TOP");
    private static final LabelControl LABEL_DATA = new LabelControl("HSF_DD_LABEL_DATA");
    private static final DirectoryField DIR_DATA = new DirectoryField("HSF_DD_DIR_DATA");
    private static final LabelControl LABEL_PORT = new LabelControl("HSF_DD_LABEL_PORT");
    private static final TextInputField TEXTINPUT_PORT = new TextInputField("HSF_DD_TEXTINPUT_PORT");
    /**
     * Descriptor of the selected HSF product. It stays null when HSF is not among the selected
     * products, and the constructor then logs an error.
     */
    private ProductDescriptor productDescriptor;
    private Configurator configurator = Configurator.getInstance();
    /**
     * True when the data directory came from an existing source (either registry or the custom
     * configuration) rather than the default path; validateInput then skips the writability check.
     */
    private boolean initiallySet;

    public HSFDataDirectoryForm()
    {
        // The name match ignores case and stops at the first match.
        ProductDescriptor[] descriptors = configurator.getSelectedProductDescriptors();
        for (int i = 0; i < descriptors.length; i++)
        {
            if (descriptors[i].getName().equalsIgnoreCase("HSF"))
            {
                productDescriptor = descriptors[i];
                break;
            }
        }
        if (productDescriptor == null)
        {
            LOGGER.error("EPMCFG-05439");
        }
        // Controls are built after the descriptor lookup because the initial values are read from
        // the custom configuration through productDescriptor.
        this.initControls();
    }

    /**Validates input for the data directory and service port fields.
     *
     * @param dlg - dialog used to show error messages
     */
    public boolean validateInput(MessageDialog dlg)
    {
        // Checks run in a fixed order, and the first failure shows its message and returns false.
        // The directory checks come before the port checks, and the port format is checked before
        // the availability probe.
        String dataLocation =((File) DIR_DATA.getValue()).getPath();
        String servicePortValue = (String) TEXTINPUT_PORT.getValue();
        LOGGER.debug("EPMCFG-05448", dataLocation);
        LOGGER.debug("EPMCFG-06099", servicePortValue);
        if (dataLocation == null || dataLocation.trim().length() == 0)
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.EmptyDirectoryField");
            return false;
        }

        // isValidDirectoryName may create folders on disk to test the path and then remove them.
        if(!isValidDirectoryName(((File) DIR_DATA.getValue()).getAbsolutePath()))
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.InValidDirectory");
            return false;
        }

        // if location is preselected, no check for location writable is required.
        if ((!initiallySet) && (!isWriteableDirectoryLocation(((File) DIR_DATA.getValue()).getAbsolutePath())))
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.readOnlyViolation");
            return false;
        }
        if(servicePortValue == null || servicePortValue.trim().length() == 0)
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.emptyServicePortField");
            return false;
        }
        if (!isValidServicePort(servicePortValue))
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.invalidServicePort");
            return false;
        }
        // The shared-location check runs for every directory, whether or not it was preset.
        if (isSharedLocationUsed(((File) DIR_DATA.getValue()).getAbsolutePath()))
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.dataFolderSharedInUse");
            return false;
        }
        try
        {
            // Probes the port on the local canonical host name. If that name can't be resolved,
            // the warning is logged and the method falls through to return false.
            if (CISUtilityHelper.isPortAvailable(InetAddress.getLocalHost().getCanonicalHostName(), Integer.parseInt(servicePortValue.trim())))
            {
                return true;
            }
            this.displayErrorMessage(dlg, "DataDirectoryPanel.portInUse");
            return false;
        } catch (UnknownHostException e)
        {
            LOGGER.warn("EPMCFG-01164", e);
        } catch (NumberFormatException nfe)
        {
            this.displayErrorMessage(dlg, "DataDirectoryPanel.invalidServicePort");
            return false;
        }
        return false;
    }

    private boolean isSharedLocationUsed(String path)
    {
        // The marker file is looked up directly inside the chosen directory. Without it, the
        // directory is not treated as shared.
        File checkFile =
            new File(path, CHECK_FILE);
        if (checkFile.exists())
        {
            try
            {
                FileReader fr = new FileReader(checkFile);
                BufferedReader br = new BufferedReader(fr);
                // Only the first line is read, and it is taken as a host name.
                String hostname = br.readLine();
                br.close();
                InetAddress inetAddr = InetAddress.getByName(hostname);
                // The directory counts as shared only when the recorded host resolves to an
                // address other than the local host's. A marker naming this machine gives false,
                // and one naming another server gives true.
                if (inetAddr.equals(InetAddress.getLocalHost()))
                {
                    return false;
                }
                return true;
            } catch (IOException ioe)
            {
                LOGGER.error("EPMCFG-01001", "Could not verify if data location is shared!");
                return false;
            }
        }
        return false;
    }

    private boolean isWriteableDirectoryLocation(String path)
    {
        return FileUtils.isDirectoryWritable(new File(path));
    }

    /**
     * Displays error popup.
     * @param dlg - parent dialog
     * @param messageId - resource key of the message text
     */
    private void displayErrorMessage(MessageDialog dlg, String messageId)
    {
        String msg = this.getText(messageId);
        dlg.showMessage(CISUIConstants.ERROR, msg, 0);
    }

    /** Checks if directory path is valid.
     *
     * @param path
     * @return true if valid false if not valid
     */
    private boolean isValidDirectoryName(String path)
    {
        File f;
        try
        {
            // Canonicalizing resolves relative parts such as ".." in the path; if it throws, the
            // path is rejected.
            f = new File(path).getCanonicalFile().getAbsoluteFile();
        } catch (IOException ioe)
        {
            return false;
        }
        // An existing path is valid only if it is a directory, so an existing file with that name
        // is rejected.
        if (f.exists())
        {
            return f.isDirectory();
        }
        // Walks up the path to find the nearest existing ancestor, remembering the topmost missing
        // folder. For /data/hsf/db where only /data exists, lastExist ends as /data and
        // lastNonExist as /data/hsf.
        File lastNonExist= f;
        File lastExist=f.getParentFile();
        while(lastExist != null && !lastExist.exists())
        {
            lastNonExist=lastExist;
            lastExist= lastExist.getParentFile();
        }
        // With no existing ancestor anywhere up the chain, the path cannot be created and is
        // rejected.
        if (lastExist==null)
        {
            return false;
        }
        // The path is proven valid by creating the missing chain. Then the topmost folder that was
        // missing (/data/hsf in the example above) is passed to removeDirectory.
        boolean result = f.mkdirs();
        FileUtils.removeDirectory(lastNonExist);
        return result;
    }

    /** Checks if given port represents correct port number value.
     *
     * @param servicePort
     * @return true if valid, false if is not
     */
    private boolean isValidServicePort(String servicePort)
    {
        // Accepts any text that parses as an int and has 4 or 5 characters after trimming. "7750"
        // and "65000" pass, "80" and "123456" fail, and "77a0" fails to parse.
        servicePort = servicePort.trim();
        try
        {
            Integer.parseInt(servicePort);
            if(servicePort.length() < 4 || servicePort.length() > 5)
            {
                return false;
            }
        } catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    /** Saves HSF configuration input.
     *
     */
    public void saveInput()
    {
        // Stores the directory as an absolute path and the port as the trimmed text.
        productDescriptor.getRootConfiguration().getCustomConfiguration()
                         .setProperty(HSFPanelsConstants.HSF_DATADIRECTORY, ((File) DIR_DATA.getValue())
                                      .getAbsolutePath());
        productDescriptor.getRootConfiguration().getCustomConfiguration()
                         .setProperty(HSFPanelsConstants.HSF_SERVICEPORT, getHSFServerPort());
        // writeUserInput is called after both properties are set, so both values are written by
        // the same call.
        productDescriptor.writeUserInput();
        try
        {
            // Updates the port of the registered server entry for this host. If host name
            // resolution fails, only a warning is logged, and the properties already written stay
            // saved.
            String localHostName = InetAddress.getLocalHost().getCanonicalHostName();
            HsfConfigUtil.getInstance().getInstalledServerFromHost(localHostName)
                         .setPort(Integer.parseInt(getHSFServerPort()));
        } catch (UnknownHostException e)
        {
            LOGGER.warn("EPMCFG-01164", e);
        }
    }

    public String getHSFServerPort()
    {
        // Trimmed so the saved, reserved and parsed port values all use the same text.
        return ((String) TEXTINPUT_PORT.getValue()).trim();
    }

    /** Initializes HSF configuration controls.
     *
     */
    private void initControls()
    {
        LABEL_TOP.setText(getText("DataDirectoryPanel.topLevelLabel"));
        this.addControl(LABEL_TOP);
        
        // The blank label adds an empty line to the control list.
        LabelControl emptyLineLabel = new LabelControl("emptyLineLabel");
        emptyLineLabel.setText("");
        this.addControl(emptyLineLabel);
        
        LABEL_DATA.setText(getText("DataDirectoryPanel.dataDirectoryCaption"));
        this.addControl(LABEL_DATA);
        // Restricts the field to choosing directories.
        DIR_DATA.setDirsOnly(true);
        String path = getDataDirValue();
        if (path != null)
        {
            DIR_DATA.setValue(new File(path));
        }
        this.addControl(DIR_DATA);

        LABEL_PORT.setText(getText("DataDirectoryPanel.servicePortCaption"));
        this.addControl(LABEL_PORT);
        String servicePort = getServicePortValue();
        TEXTINPUT_PORT.setValue(servicePort);
        this.addControl(TEXTINPUT_PORT);
    }

    /** Localization method for link the key with the value.
     *
     * @param key
     * @return
     */
    private String getText(String key)
    {
        return configurator.getLocalizedString(RB, key);
    }

    private String getDataDirValue()
    {
        // Reset first so a form rebuilt on a later visit does not keep a stale flag; only the
        // three non-default sources set it to true.
        initiallySet = false;

        String dataDir = "";
        
        // HSF Server data directory path can be already installed.
        Component hsfServer = null;
        // First source: the DataPath property of the local HSF server component, if one is
        // registered. Any exception from the lookup is swallowed, and the next source is tried.
        try
        {
            hsfServer = HsfConfigUtil.getInstance().getLocalServerComponent();

            if (hsfServer != null)
            {
                dataDir = hsfServer.getPropertyValue("DataPath");
            }
        }
        catch (Exception e)
        {
            // It shouldn't happen if we do not install new HSF Server.
        }
        
        if (StringUtils.isNotEmpty(dataDir))
        {
            LOGGER.info("EPMCFG-01001", "HSF Server Data Directory path was taken from EPM System Registry.");
            initiallySet = true;
            // Each found path has Windows environment variables resolved and is then canonized
            // before it is shown.
            return HyperionFileUtils.canonizePath(Resolver.resolveWinEnvVariables(dataDir));
        }
        
        // in case of reconfigurations  Data Directory can be retrieved from Windows Registry (HKEY_LOCAL_MACHINE).
        dataDir = RegistryUtils.getInstance().getStringRegValue(-2147483646, DATA_DIR_WINREGISTRY_PATH,
                                                                DATA_DIR_WINREGISTRY_KEY);
        if (StringUtils.isNotEmpty(dataDir))
        {
            LOGGER.info("EPMCFG-01001", "HSF Server Data Directory path was taken from Windows Registry.");
            initiallySet = true;
            return HyperionFileUtils.canonizePath(Resolver.resolveWinEnvVariables(dataDir));
        }
        
        // Third source: the value written into the custom configuration by an earlier saveInput.
        dataDir = productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty(HSFPanelsConstants.HSF_DATADIRECTORY);
        if (StringUtils.isNotEmpty(dataDir))
        {
            LOGGER.info("EPMCFG-01001", "HSF Server Data Directory path was taken from custom configuration file.");
            initiallySet = true;
            return HyperionFileUtils.canonizePath(Resolver.resolveWinEnvVariables(dataDir));
        }
        
        LOGGER.info("EPMCFG-01001", "HSF Server Data Directory path was taken from default value: EPM_ORACLE_INSTANCE\\data\\hsf\\db.");
        // Default path: data/hsf/db under the current Oracle instance. initiallySet stays false,
        // so validateInput checks that this location is writable.
        return (new File(OracleInstanceUtil.getInstance().getCurrentOracleInstance(), "data/hsf/db")).getAbsolutePath();
    }

    /**
     * <p>Determines the HSF Server port. Default HSF Server port: 7750.</p>
     * <p>Order of port retrieving process (later sources override earlier ones):</p>
     * <ol>
     *   <li>Default value.</li>
     *   <li>Taken from custom configuration file (custom property servicePort).</li>
     *   <li>Taken from the EPM system registry model, if HSF Server is already registered.</li>
     * </ol>
     * <p>Unless running silently with auto port tick disabled, the Port Manager is then asked for
     * the next free port starting from the retrieved value.</p>
     *
     * @return HSF Server port
     */
    private String getServicePortValue()
    {
        // portInt keeps this default when the chosen string does not parse. With config "abc" and
        // no registered server, the Port Manager searches from 7750, but in silent mode without
        // auto port tick "abc" is returned as is.
        String portStr = DEFAULT_SERVICE_PORT;
        int portInt = Integer.parseInt(DEFAULT_SERVICE_PORT);

        String servicePort = productDescriptor.getRootConfiguration().getCustomConfiguration()
                .getProperty(HSFPanelsConstants.HSF_SERVICEPORT);
        if (StringUtils.isNotEmpty(servicePort))
        {
            portStr = servicePort;
            LOGGER.info("EPMCFG-01001", "HSF Server port from config file: " + portStr);
        }
        
        // HSF Server can be already installed.
        Component hsfServer = HsfConfigUtil.getInstance().getLocalServerComponent();
        if (hsfServer != null)
        {
            // A registered port wins over the config value: with config 8000 and registry 9000,
            // portStr becomes "9000".
            portStr = String.valueOf(hsfServer.getPort());
            LOGGER.info("EPMCFG-01001", "HSF Server port from EPM System Registry: " + portStr);
        }
        
        try
        {
            portInt = Integer.parseInt(portStr.trim());
        } catch (NumberFormatException numexc)
        {
            LOGGER.warn("EPMCFG-01001", "Could not parse HSF Server port. Will pass default HSF Server port into Port Manager.");
        }
        
        if (LocalConfigContext.getInstance().isSilent() && !LocalConfigContext.getInstance().isAutoPortTick())
        {
            LOGGER.info("EPMCFG-01001", "Auto Port Tick functionality is disabled. Port for HSF Server: " + portStr);
        } else
        {
            PortManager pm = new PortManager(Storage.getInstance().getRegistry());
            // The result replaces portStr, so the field shows the port the Port Manager returns
            // rather than the stored one.
            portStr = String.valueOf(pm.getNextFreePortWithSystemCheck(portInt));
            LOGGER.info("EPMCFG-01001", "Port Manager has found the following unused port for HSF Server: " + portStr);
        }

        return portStr;
    }

    public WizardFormLayout getLayout(Container container)
    {
        // Each call creates a new layout bound to the given container.
        return new Layout(container);
    }


    /**
     * Layout for wizard container
     *
     */
    private class Layout
        implements WizardFormLayout
    {
        /**
         * fieldMap is filled by initLayout, which must run before layoutContainer looks up
         * controls in it.
         */
        private final Container container;
        private Map<UIControl, JComponent> fieldMap;

        /**
         * Constructor of layout object
         *
         * @param container contains fields to layout it
         */
        public Layout(Container container)
        {
            this.container = container;
        }

        public void addLayoutComponent(String string, java.awt.Component component)
        {
        }

        public void initLayout(Map<UIControl, JComponent> map)
        {
            // Every mapped component is added to the container, including the blank spacer label.
            for (JComponent component : map.values())
            {
                container.add(component);
            }
            fieldMap = map;
        }

        public void layoutContainer(Container panel)
        {
            // Nothing is positioned while the panel is hidden.
            if (panel.isVisible())
            {
                //Simple vertical layout: each caption above its control.
                int leftGap = 20;
                // Traced top edges are 15, 50, 80, 115 and 145. For a 600-pixel-wide panel,
                // widthMax is 555, and the port field gets 555 / 4 = 138 pixels.
                int widthMax = panel.getWidth() - leftGap - 25;
                int controlHeight = 25;
                int hGapMin = 5;
                int hGapMax = 10;

                int h = 15;
                fieldMap.get(LABEL_TOP).setBounds(leftGap, h, widthMax, controlHeight);
                h += controlHeight + hGapMax;
                
                fieldMap.get(LABEL_DATA).setBounds(leftGap, h, widthMax, controlHeight);
                h += controlHeight + hGapMin;

                fieldMap.get(DIR_DATA).setBounds(leftGap, h, widthMax, controlHeight);
                h += controlHeight + hGapMax;
                
                fieldMap.get(LABEL_PORT).setBounds(leftGap, h, widthMax, controlHeight);
                h += controlHeight + hGapMin;
                
                fieldMap.get(TEXTINPUT_PORT).setBounds(leftGap, h, widthMax / 4, controlHeight);
            }
        }

        public Dimension minimumLayoutSize(Container container)
        {
            // Both size queries return the container's current size, so the layout never requests
            // a different size.
            return container.getSize();
        }

        public Dimension preferredLayoutSize(Container container)
        {
            return container.getSize();
        }

        public void removeLayoutComponent(java.awt.Component component)
        {
        }
    }

}
