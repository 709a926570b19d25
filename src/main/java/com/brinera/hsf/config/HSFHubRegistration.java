package com.brinera.hsf.config;

import com.brinera.cis.config.ApplicationRegistrationInfo;
import com.brinera.cis.config.ApplicationUnregistrationInfo;
import com.brinera.cis.config.CmsRegistrationUtil;
import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.IApplicationRegistrationInfo;
import com.brinera.cis.config.IApplicationUnregistrationInfo;
import com.brinera.cis.config.IHubRegistration;
import com.brinera.cis.config.IProductRegistrationInfo;
import com.brinera.cis.config.IProductUnregistrationInfo;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.config.ProductRegistrationInfo;
import com.brinera.cis.config.ProductUnregistrationInfo;
import com.brinera.cis.utils.CISUtilityHelper;
import com.brinera.config.document.Storage;
import com.brinera.css.CSSAPIIF;
import com.brinera.css.common.CSSUserIF;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.interop.lib.CMSClient;
import com.oracle.hit.logging.EPMLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of the {@link IHubRegistration} interface for HSF product.
 */

public class HSFHubRegistration implements IHubRegistration {
    private static final EPMLogger LOGGER = new EPMLogger("oracle.EPMCFG", "com.oracle.hit.logging.i18n.ConfigToolLoggerResources", HSFHubRegistration.class);

    private static final String DEFAULT_HSF_PROJECT               = "Strategic Finance";
    private static final String DEFAULT_HSF_APPLICATION_NAME      = "Strategic Finance Server";
    private static final String DEFAULT_HSF_LOCALID_PREFIX        = "HSFServer_";

    private static final String SHORT_PRODUCT_NAME = "HSF";
    private static final String HSF_ADMINISTRATOR_ROLE = SHORT_PRODUCT_NAME + ":0001";
    private static final String HSF_PRODUCT_NAME = "HSF-11.1.2.0";

    private String localId;

    private ProductDescriptor productDescriptor = null;

    /**
     * Creates a new instance of this class.
     */
    public HSFHubRegistration() {
    }

    /**
     * Creates a new instance of this class with the specified parent.
     * @param parent the parent configurator.
     */
    public HSFHubRegistration(Configurator parent, ProductDescriptor productDescriptor) {
       this.productDescriptor = productDescriptor;
    }

    /**
     * Gets the product types.
     *
     * @return the product types.  Will not be empty.
     */
    public Collection<ComponentType> getProductsTypes() {
        // A new single-element collection is built on each call.
        Collection<ComponentType> result = new ArrayList<ComponentType>();
        result.add(ComponentType.STRATEGIC_FINANCE_PRODUCT);
        return result;
    }

    /**
     * Gets the list of products to register.
     *
     * @return An array of products to register.
     */
    public IProductRegistrationInfo[] getProductsList() {
        LOGGER.debug("EPMCFG-05440");

        StringBuffer sRegFileContents = new StringBuffer(1024);
        sRegFileContents.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sRegFileContents.append("<registration csversion=\"1.0\" "
              + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
              + "xsi:noNamespaceSchemaLocation=\"Registration-1_0.xsd\">");
        sRegFileContents.append("<product type=\"" + SHORT_PRODUCT_NAME + "\" name=\"" + DEFAULT_HSF_PROJECT + "\" description=\"" + DEFAULT_HSF_PROJECT + "\" version=\"11.1.2.0\">");
        sRegFileContents.append("<attribute type=\"boolean\" name=\"CSS\" value=\"true\" version=\"3.0\"/>");
        // declaring roles to Shared Services:
        sRegFileContents.append("<security>");
        sRegFileContents.append("<declgroup>");
        sRegFileContents.append("<object classname=\"Role\">");
        // The role ids run from "HSF:0001" to "HSF:0004". The default user role set in getAppsList
        // is HSF_ADMINISTRATOR_ROLE, which must match the first declared role here.
        sRegFileContents.append("<property name=\"objectId\" type=\"string\">").append(HSF_ADMINISTRATOR_ROLE).append("</property>");
        sRegFileContents.append("<property name=\"description\" type=\"string\">Administrator</property>");
        sRegFileContents.append("<property name=\"name\" type=\"string\">Administrator</property>");
        sRegFileContents.append("</object>");
        sRegFileContents.append("<object classname=\"Role\">");
        sRegFileContents.append("<property name=\"objectId\" type=\"string\">" + SHORT_PRODUCT_NAME + ":0002</property>");
        sRegFileContents.append("<property name=\"description\" type=\"string\">Interactive User</property>");
        sRegFileContents.append("<property name=\"name\" type=\"string\">Interactive User</property>");
        sRegFileContents.append("</object>");
        sRegFileContents.append("<object classname=\"Role\">");
        sRegFileContents.append("<property name=\"objectId\" type=\"string\">" + SHORT_PRODUCT_NAME + ":0003</property>");
        sRegFileContents.append("<property name=\"description\" type=\"string\">Basic User</property>");
        sRegFileContents.append("<property name=\"name\" type=\"string\">Basic User</property>");
        sRegFileContents.append("</object>");
        sRegFileContents.append("<object classname=\"Role\">");
        sRegFileContents.append("<property name=\"objectId\" type=\"string\">" + SHORT_PRODUCT_NAME + ":0004</property>");
        sRegFileContents.append("<property name=\"description\" type=\"string\">View User</property>");
        sRegFileContents.append("<property name=\"name\" type=\"string\">View User</property>");
        sRegFileContents.append("</object>");
        sRegFileContents.append("</declgroup>");
        sRegFileContents.append("</security>");
        sRegFileContents.append("</product>");
        sRegFileContents.append("</registration>");
        LOGGER.debug("EPMCFG-01001", sRegFileContents);

        // Always exactly one product registration entry.
        ProductRegistrationInfo[] pri = new ProductRegistrationInfo[1];
        pri[0] = new ProductRegistrationInfo();
        pri[0].setProductName(HSF_PRODUCT_NAME);
        pri[0].setRegistrationFileName(SHORT_PRODUCT_NAME + ".Product");
        pri[0].setRegistrationFileContents(sRegFileContents.toString());
        return pri;
    }

    /**
     * Gets the list of applications for which to publish registration file in the CIS.
     *
     * @return an array of application to register.
     */
    public IApplicationRegistrationInfo[] getAppsList() {
        HsfConfigUtil hsfCU = HsfConfigUtil.getInstance();
        try {
            // The local server component is stored first so that getLocalServerComponent below can
            // find it and its parent product. A failure is only logged, and registration then goes
            // on with the default project and local id.
            hsfCU.storeLocalServerComponent();
            LOGGER.info("EPMCFG-01001", "STRATEGIC_FINANCE_COMPONENT component was successfully stored in registry before HUB registration!");
        } catch (HSFConfigurationException e) {
            LOGGER.warn("EPMCFG-01001", "Could not store STRATEGIC_FINANCE_COMPONENT component in registry. HSF applications will not be linked to HSF server.");
        }

        LOGGER.debug("EPMCFG-05441");

        String machineName = CISUtilityHelper.getLocalHostNameShort();
        LOGGER.debug("EPMCFG-05442", machineName);

        // The count of installed servers numbers both the display name and the default local id.
        // With 3 servers these are "Strategic Finance Server3" and "HSFServer_3". With 0 or 1
        // server the display name has no suffix, and the id is "HSFServer_0" or "HSFServer_1".
        int index = hsfCU.getInstalledServers().size();
        String applicationName = DEFAULT_HSF_APPLICATION_NAME;
        if(index > 1)
            applicationName += index;

        Component hsfProductComponent = null;
        Component installedServer = hsfCU.getLocalServerComponent();
        if (installedServer != null) {
            List<Component> parents = installedServer.getParents(ComponentType.STRATEGIC_FINANCE_PRODUCT);
            if(!parents.isEmpty()) {
                hsfProductComponent = parents.get(0);
            }
        }

        String localId, applicationId, projectName;

        // A localId already on the parent product means the instance was registered before. It is
        // reused so the instance keeps the same id, and its current project is read from the CMS.
        // A missing product or an empty id falls back to the defaults.
        String localIdStr = hsfProductComponent == null ? "" : hsfProductComponent.getPropertyValue("localId");
        if (StringUtils.isEmpty(localIdStr)) {
            LOGGER.debug("EPMCFG-05443");
            projectName = DEFAULT_HSF_PROJECT;
            localId = DEFAULT_HSF_LOCALID_PREFIX + index;
            applicationId = new StringBuffer(SHORT_PRODUCT_NAME).append(":").append(localId).toString();
        }
        else {
           localId = localIdStr;
           applicationId = new StringBuffer(SHORT_PRODUCT_NAME).append(":").append(localId).toString();
           projectName = populateProjectForRegisteredApp(applicationId);
        }
        // Kept for postRegistration, which asks the CMS for the component id by this local id.
        // getAppsList must therefore run on the same instance before postRegistration; until then
        // the field is null.
        this.localId = localId;

        LOGGER.debug("EPMCFG-05444", projectName);
        LOGGER.debug("EPMCFG-05445", applicationName);
        LOGGER.debug("EPMCFG-05446", localId);
        LOGGER.debug("EPMCFG-05447", applicationId);

        StringBuffer sRegFileContents = new StringBuffer(256);
        sRegFileContents.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sRegFileContents.append("<registration xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                                "xsi:noNamespaceSchemaLocation=\"hubregistration.xsd\" csversion=\"1.0\">");
        sRegFileContents.append("<instance name=\"").append(applicationName).append("\" instanceId=\"").append(localId).append("\">");
        sRegFileContents.append("<attribute type=\"xsd:boolean\" name=\"CSSEnabled\" value=\"true\" version=\"3.0\"/>");
        sRegFileContents.append("</instance>");
        sRegFileContents.append("</registration>");

        ApplicationRegistrationInfo[] ari = new ApplicationRegistrationInfo[1];
        ari[0] = new ApplicationRegistrationInfo();
        ari[0].setProductName(HSF_PRODUCT_NAME);
        ari[0].setLocalId(localId);
        ari[0].setApplicationDisplayName(applicationName);
        ari[0].setProjectName(projectName);
        ari[0].setRegistrationFileName(SHORT_PRODUCT_NAME + ".Instance");
        ari[0].setRegistrationFileContents(sRegFileContents.toString());
        // New applications grant only the administrator role by default.
        ari[0].setDefaultUserRoles(Arrays.asList(new String[]{ HSF_ADMINISTRATOR_ROLE }));
        return ari;
    }

    private String populateProjectForRegisteredApp(String applicationId) {
        LOGGER.debug("EPMCFG-01001", "Make CmsRegistrationUtil.populateProjectForRegisteredApp using: " + applicationId);
        String projectName = CmsRegistrationUtil.populateProjectForRegisteredApp(applicationId);
        // A null project from the CMS falls back to the default project name.
        return projectName != null ? projectName : DEFAULT_HSF_PROJECT;
    }

    /**
     * Gets the list of products to un-register.
     *
     * @return An array of products to un-register.
     */
    public IProductUnregistrationInfo[] getProductsListForUnregistration() {
        // Nothing is unregistered at product level; only the application instance is.
        return new ProductUnregistrationInfo[0];
    }

    /**
     * Gets the list of applications to un-register.
     *
     * @return an array of application to un-register.
     */
    public IApplicationUnregistrationInfo[] getAppsListForUnregistration() {
        HsfConfigUtil hsfCU = HsfConfigUtil.getInstance();
        Component hsfProductComponent = null;
        Component installedServer = hsfCU.getLocalServerComponent();
        if (installedServer != null) {
           List<Component> parents = installedServer.getParents(ComponentType.STRATEGIC_FINANCE_PRODUCT);
           if(!parents.isEmpty()) {
               hsfProductComponent = parents.get(0);
           }
        }

        // This uses the same lookup as getAppsList. Without a stored localId nothing was
        // registered, so an empty array is returned.
        String localId = hsfProductComponent == null ? "" : hsfProductComponent.getPropertyValue("localId");

        if (StringUtils.isEmpty(localId))
            return new ApplicationUnregistrationInfo[0];

        ApplicationUnregistrationInfo[] ai = new ApplicationUnregistrationInfo[1];
        ai[0] = new ApplicationUnregistrationInfo();
        ai[0].setProductName(HSF_PRODUCT_NAME);
        ai[0].setLocalId(localId);
        ai[0].setRegistrationFileName(SHORT_PRODUCT_NAME + ".Instance");

        return ai;
    }

    /**
     * This method will be called right after registration was made, it's optional and can be used to perform
     * additional tasks required at that time.
     *
     * @param cssApi      The CSS API to perform CSS operations on in case it's needed.
     * @param cssUser     The CSS user so the client can perform admin operations on CSS in case it's needed.
     * @param cmsClient   The CMS Client to interract with the CMS in case it's needed.
     *
     * @return true if success
     */
    public boolean postRegistration(CSSAPIIF cssApi, CSSUserIF cssUser, CMSClient cmsClient) {
        try {
            String componentId = cmsClient.getComponentId(HSF_PRODUCT_NAME, this.localId);
            Storage storage = Storage.getInstance();
            storage.saveRegistryComponents();

            Component serverNode = storage.getComponent(ComponentType.STRATEGIC_FINANCE_SERVICE);
            // The application is linked under the server service only when both registry nodes
            // exist; otherwise a warning is logged and nothing is linked.
            if(serverNode != null)
            {
                Component appNode = storage.getComponentById(componentId);
                if(appNode != null)
                {

                    LOGGER.info("EPMCFG-01001", "app_node id: " + appNode.getId());
                    storage.setLink(serverNode, appNode);
                }
                else
                {
                    LOGGER.warn("EPMCFG-01001", "appNode linking to serverNode skipped since appNode null");
                }
            }
            else
            {
                LOGGER.warn("EPMCFG-01001", "appNode linking to serverNode skipped since serverNode null");
            }
        } catch (Exception e) {
            // Any failure while linking is only logged. The method returns true in every case, so
            // this step never fails registration.
            LOGGER.warn("EPMCFG-01001", e,e);
        }

        return true;
    }

    /**
     * This method will be called right after de-registration was made, it's optional and can be used to perform
     * additional tasks required at that time.
     *
     * @param cssApi     The CSS API to perform CSS operations on in case it's needed.
     * @param cssUser    The CSS user so the client can perform admin operations on CSS in case it's needed.
     * @param cmsClient  The CMS Client to interract with the CMS in case it's needed.
     *
     * @return true if success
     */
    public boolean postDeRegistration(CSSAPIIF cssApi, CSSUserIF cssUser, CMSClient cmsClient) {
        // No work is needed after deregistration.
        return true;
    }
}
