/*
 * Configures the HSF web service tier and records it in the registry. execute() first creates the
 * IIS application pool and virtual directory when the web tier is installed, then writes registry
 * entries: it stores the local server component for the service tier, and for the web tier it sets
 * web service path properties, links the product to the chosen server and rebuilds the logical web
 * application. hsfConfigUtil is assigned in execute() and read by the tier checks, so those steps
 * depend on execute() running first. Any exception marks the task failed, and rollback() removes
 * the IIS directory and pool on Windows.
 */
package com.brinera.hsf.config;

import com.brinera.cis.CustomTaskProcessor;
import com.brinera.cis.config.ConfigRegistryUtils;
import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.LWAInfoBean;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.config.ant.iis.IISConfigurator;
import com.brinera.cis.config.ant.iis.IISPropertiesGetter;
import com.brinera.cis.config.persistent.CustomConfiguration;
import com.brinera.cis.utils.CISUtilityHelper;
import com.brinera.cis.utils.FileUtils;
import com.brinera.cis.validation.configuration.ProductScriptsRegistry;
import com.brinera.config.document.Storage;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.LogicalWebAppComponent;
import com.brinera.hit.registry.ProductComponent;
import com.brinera.hit.registry.WebAppComponent;
import com.brinera.install.sw.Version;
import com.brinera.install.util.HypHomeUtils;
import com.oracle.hit.logging.EPMLogger;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

/**
 * Custom task that configures the HSF web services in IIS and in the registry.
 */
public class HSFWebServiceConfigTaskProcessor extends CustomTaskProcessor
{
    private static final EPMLogger LOGGER = new EPMLogger("oracle.EPMCFG", "com.oracle.hit.logging.i18n.ConfigToolLoggerResources", HSFWebServiceConfigTaskProcessor.class);
    public static final String TASK_NAME = "HSFWebServiceConfiguration";
    
    /**
     * Paired by index with webServicePathsValues. configureWebApps walks both arrays with one
     * index, so they must keep the same length and order.
     */
    private static final String[] webServicePathsKeys = {
        "WebService_Path", "EntityData_WebService_Path", "CubeData_WebService_Path",
    };

    private final static String[] webServicePathsValues = {
        "HSFWebService.asmx",
        "HSFEntityWebService.asmx",
        "HSFCubeWebService.asmx",
    };

    private static final String WEB_SERVICES_VIRT_FOLDER = "HSFWebServices";
    /**
     * Appended to the product install location, then canonized, to give the physical folder the
     * virtual directory points to.
     */
    private static final String WEB_SERVICES_VIRT_FOLDER_PATH = "/webservices";

    /**
     * Not assigned in the constructor; the helpers dereference it without a null check, so they
     * rely on execute() having set it.
     */
    private HsfConfigUtil hsfConfigUtil;
    /**
     * Assigned only in configureWebApps.
     */
    private Storage registry;
    /**
     * Creates a new instance of the task processor class.
     *
     * @param parent  - the configurator to associate with this task processor.
     * @param productDescriptor - the product descriptor of the product being configured.
     * @param taskName - the name of the custom task associated with this task processor.
     */
    public HSFWebServiceConfigTaskProcessor(Configurator parent, ProductDescriptor productDescriptor, String taskName) 
    {
        super(parent, productDescriptor, taskName);
    }

    /**
     * Executes the task: creates the IIS virtual directories and the registry entries, and sets the task result.
     */
    public void execute() {

        // Assigned before the try block because both helper calls below read it.
        hsfConfigUtil = HsfConfigUtil.getInstance();

        try
        {
            // IIS work runs first, so if it throws, no registry entries are written and the task
            // reports false.
            createHsfVirtualDirectories();
            createRegistryEntries();
            setTaskResult(true);
        }
        catch (Exception e)
        {
            // Every failure from either step, checked or unchecked, ends here. The task result is
            // set to false rather than the exception propagating.
            LOGGER.error("EPMCFG-05449", null, e);
            setTaskResult(false);
        }
    }

    private void createHsfVirtualDirectories() throws Exception
    {
        // Without the web tier there is nothing to create in IIS, so the method returns without
        // error.
        if(!hsfConfigUtil.isWebTierInstalled())
            return;

        //============ virtual directory to the "webservices" folder =======================
        String hsfInstallLocation = productDescriptor.getLocation();
        String hsfWebServicesFullPath = FileUtils.canonizePath(hsfInstallLocation + WEB_SERVICES_VIRT_FOLDER_PATH);
        // The system temp directory is the location IISConfigurator is given for extracted
        // properties. rollback() passes the same location.
        String propertiesExtractLocation = System.getProperty("java.io.tmpdir");
        IISConfigurator iisConfigurator = new IISConfigurator(propertiesExtractLocation);
        iisConfigurator.installAspDotNet();
        // rollback() removes the pool by this same literal, so the two must stay identical.
        final String appPoolName = "HSFWebServicesAppPool";
        iisConfigurator.createApplicationPool(appPoolName);
        iisConfigurator.createVirtualDirectory(hsfWebServicesFullPath, WEB_SERVICES_VIRT_FOLDER, appPoolName, 2, 2);

    }


    private void createRegistryEntries() throws Exception
    {
        // The two tiers are checked independently: a machine with both gets both steps, and one
        // with neither gets no registry changes.
        if(hsfConfigUtil.isServiceTierInstalled()){
            configureServices();
        }

        if(hsfConfigUtil.isWebTierInstalled())
            configureWebApps();
    }

    /*
    * Gets the display name for the custom task shown in configuration wizard and in menu/modify mode
    *
    * @return the display name of the task.
    */
    public String getDisplayName()
    {
        return getLocalizedString("com.brinera.hsf.config.i18n.WizardResources", "HSFWebServiceConfigTaskProcessor.displayName");
    }

    private void configureServices() throws HSFConfigurationException {
        // A failure here throws HSFConfigurationException, which reaches execute() and fails the
        // task.
        hsfConfigUtil.storeLocalServerComponent();
    }

    private void configureWebApps() throws Exception
    {
        registry = Storage.getInstance();
        CustomConfiguration customConf = this.productDescriptor.getRootConfiguration().getCustomConfiguration();
        // The server picked in the panel. If it is null or empty, server linking is skipped but
        // web app storage below still runs.
        final String hsfWebServiceServer = customConf.getProperty(HSFPanelsConstants.HSF_WEB_SERVICE_SERVER);
        if (StringUtils.isNotEmpty(hsfWebServiceServer)) {
            ProductComponent hsfProduct = ConfigRegistryUtils.getProductComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
            if (hsfProduct != null) {
                // For example, at i = 1 EntityData_WebService_Path is set to
                // HSFEntityWebService.asmx. These properties are set even when the server lookup
                // below returns null.
                for (int i = 0; i < webServicePathsKeys.length; ++i)
                    hsfProduct.setPropertyValue(webServicePathsKeys[i], webServicePathsValues[i]);
                Component hsfServer = hsfConfigUtil.getServerComponent(hsfWebServiceServer);
                if (hsfServer == null)
                    LOGGER.error("EPMCFG-01001", "Null STRATEGIC_FINANCE_SERVICE being passed to setLink so call skipped...");
                else {
                    registry.setLink(hsfProduct, hsfServer);
                }
            }
        }
        else
            LOGGER.warn("EPMCFG-01001", "HSF Server name is not defined. IIS web application will not be configured with HSF Server!");

        // Boolean.valueOf yields false for null and for any text other than "true" ignoring case,
        // so a missing property skips web app registration.
        boolean enableWebService = Boolean.valueOf(customConf.getProperty(HSFPanelsConstants.HSF_ENABLE_WEB_SERVICE));
        if (enableWebService)
            storeWebAppComponent(ComponentType.STRATEGIC_FINANCE_WEBSERVICE, WEB_SERVICES_VIRT_FOLDER);
    }

    private void storeWebAppComponent(final ComponentType webAppType, String context) throws Exception
    {
        Storage storage = Storage.getInstance();

        final IISPropertiesGetter iisPropertiesGetter = IISPropertiesGetter.getInstance();
        final String host = CISUtilityHelper.getLocalHostFQDN();
        final int port = iisPropertiesGetter.getSafePortValue();
        final int sslPort = iisPropertiesGetter.getSafeSslPortValue();

        // Stale entries in any existing logical web app are cleared before the new one is
        // uploaded.
        Component hsfLWA = storage.getWebApplication(ComponentType.STRATEGIC_FINANCE_WEBAPP);
        List<Component> children = null;
        if(hsfLWA != null)
        {
            children = hsfLWA.getChildren();
            for (Component child : children) {
                if (ComponentType.STRATEGIC_FINANCE_SERVICE.equals(child.getComponentType()))
                {
                    // Service children are only unlinked, not deleted from storage.
                    storage.removeLink(hsfLWA, child);
                }

                // removing web apps that don't belong to the current version
                if ((child instanceof WebAppComponent)
                        && (!child.getProperties().containsKey("maintVersion") ||
                        !child.getPropertyValue("maintVersion").startsWith(Version.CURRENT_VERSION.getSimpleString())))
                {
                    // A child with no maintVersion counts as outdated. Otherwise the test is a
                    // prefix match against the current version's simple string. Outdated web apps
                    // are both unlinked and deleted.
                    storage.removeLink(hsfLWA, child);
                    storage.removeComponent(child);
                }
            }
            // If the removals leave the logical web app with no children, it is deleted too.
            if(hsfLWA.getChildren().isEmpty())
                storage.removeComponent(hsfLWA);
        }

        // Built from the local host FQDN and the IIS port and SSL port read above, with the
        // virtual folder name as context.
        LWAInfoBean hsfLWAbean = LWAInfoBean.getInstanceForIISLWA(webAppType, host, port, sslPort, context);
        hsfLWAbean.uploadInfoToStorage(ComponentType.STRATEGIC_FINANCE_PRODUCT);

        LogicalWebAppComponent hsfLwa = hsfLWAbean.getLWA();

        // For example, context HSFWebServices gives the server name HSFWebServicesServer.
        final String hsfServerName = context + "Server";
        WebAppComponent hsfPWA = ConfigRegistryUtils.findOrCreateWebAppComponentForIIS(webAppType, port, sslPort, context, hsfServerName);
        // Ties the freshly uploaded logical web app to the IIS physical web app that was found or
        // created for the same ports and context.
        storage.setLink(hsfLwa, hsfPWA);
    }

    private void addValidationCheckers() {
        ProductScriptsRegistry psr = ProductScriptsRegistry.getInstance();
        psr.registerProductScript(this.productDescriptor.getName(), "hsfWebService.displayName", "web.service", "hsfWebServiceChecker");
        psr.addCheckerToRepository("hsfWebServiceChecker", "com.brinera.hsf.validation.HSFWebServiceChecker");
        String hsfConfigJar = productDescriptor.getLocation() + File.separator + "lib" + File.separator + "HSFConfig.jar";
        psr.addToClassPath(hsfConfigJar);
        String discoveryJar = HypHomeUtils.getHyperionHome() + File.separator + "common" + File.separator + "JakartaCommons" + File.separator + "commons-discovery-0.4.jar";
        psr.addToClassPath(discoveryJar);
        String axisJar = HypHomeUtils.getHyperionHome() + File.separator + "common" + File.separator + "jlib" + File.separator + Version.CURRENT_FOLDER_VERSION.getSimpleString() + File.separator + "epm_axis.jar";
        psr.addToClassPath(axisJar);
        psr.save();
    }

    /**
     * Rollbacks the changes done by the task.
     */
    public void rollback()
    {
        // Runs only on Windows. The virtual directory is removed before the pool, using the names
        // created in createHsfVirtualDirectories.
        if(SystemUtils.IS_OS_WINDOWS)
        {
            try {
                String propertiesExtractLocation = System.getProperty("java.io.tmpdir");
                IISConfigurator iisConfigurator = new IISConfigurator(propertiesExtractLocation);
                iisConfigurator.removeVirtualDirectory(WEB_SERVICES_VIRT_FOLDER);
                iisConfigurator.removeApplicationPool("HSFWebServicesAppPool");
            } catch(Exception e) {
                // Errors are logged and swallowed, so rollback() never throws.
                LOGGER.error("EPMCFG-01001", "Failed to rollabck :", e);
            }
        }
    }

}
