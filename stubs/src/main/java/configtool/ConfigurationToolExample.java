/*
 * The configuration tool's part, played by one short example (the tool itself is the maker's and is
 * not rebuilt): in a temp folder holding HYPERION_HOME and EPM_ORACLE_INSTANCE it runs the HSF
 * dependency, fills, validates and commits both pages, runs both tasks and the hub registration, then
 * both rollbacks, and prints each result. The sign-in users come from -Dcss.users.file.
 */
package configtool;

import com.brinera.cis.config.ApplicationRegistrationInfo;
import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.IApplicationRegistrationInfo;
import com.brinera.cis.config.IProductRegistrationInfo;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.config.ProductRegistrationInfo;
import com.brinera.cis.config.ant.iis.IISConfigurator;
import com.brinera.cis.utils.os.windows.RegistryUtils;
import com.brinera.config.document.Storage;
import com.brinera.config.wizard.ConfigTree;
import com.brinera.css.CSSAPIIF;
import com.brinera.css.CSSSystem;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.wizard.DefaultWizardForm;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardRule;
import com.brinera.hsf.config.HSFConfigTaskDependency;
import com.brinera.hsf.config.HSFDataConfigureTaskProcessor;
import com.brinera.hsf.config.HSFDataDirectoryRule;
import com.brinera.hsf.config.HSFDataDirectoryState;
import com.brinera.hsf.config.HSFHubRegistration;
import com.brinera.hsf.config.HSFWebServiceConfigTaskProcessor;
import com.brinera.hsf.config.HSFWebServicesConfigRule;
import com.brinera.hsf.config.HSFWebServicesConfigState;
import com.brinera.interop.common.CMSContext;
import com.brinera.interop.lib.CMSClient;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigurationToolExample {

	public static void main(String[] args) throws Exception {
		Logger.getLogger("oracle.EPMCFG").setLevel(Level.WARNING);
		File t = Files.createTempDirectory("hsfconfig").toFile();
		File home = new File(t, "home");
		File instance = new File(t, "inst");
		System.setProperty("HYPERION_HOME", home.getPath());
		System.setProperty("EPM_ORACLE_INSTANCE", instance.getPath());
		write(new File(home, "products/hsf/db.skeleton/hsf.db"), "HSF skeleton database");
		write(new File(home, ".oracle.products"), "<products><home id='1'><product uid='hsf'>"
				+ "<product uid='hsfService'/><product uid='hsfWebApp'/></product></home></products>");
		write(new File(instance, "config/hsf/server.xml"), "<hsf><configuration><paths><filestore path='old'/></paths></configuration></hsf>");
		write(new File(t, "registry.properties"), "components=hsf\nhsf.type=STRATEGIC_FINANCE_PRODUCT\n");
		write(new File(t, "cms.properties"), "");
		System.setProperty("hit.registry.file", new File(t, "registry.properties").getPath());
		System.setProperty("interop.cms.file", new File(t, "cms.properties").getPath());
		System.out.println("HYPERION_HOME=" + home + ", EPM_ORACLE_INSTANCE=" + instance);

		ProductDescriptor pd = new ProductDescriptor("HSF", new File(home, "products/hsf").getPath());
		Configurator.getInstance().selectProduct(pd);
		ConfigTree tree = ConfigTree.getInstance();
		tree.addTask("HSF", "HSFDataConfiguration");
		tree.addTask("HSF", "HSFWebServiceConfiguration");
		new HSFConfigTaskDependency().proccessEntering(tree);
		System.out.println("Dependency: web-service task selected=" + tree.getTaskObject("HSF", "HSFWebServiceConfiguration").isSelected());

		Wizard wizard = new Wizard();
		HSFDataDirectoryState page1 = new HSFDataDirectoryState("hsfData", wizard);
		System.out.println("Data-directory page entered: " + new HSFDataDirectoryRule(wizard, null, page1).validate().isValid());
		DefaultWizardForm form1 = (DefaultWizardForm) page1.getForm();
		System.out.println("Defaults: " + form1.getControl("HSF_DD_DIR_DATA").getValue() + ", port " + form1.getControl("HSF_DD_TEXTINPUT_PORT").getValue());
		WizardRule rule1 = page1.getRules().get(0);
		try (ServerSocket busy = new ServerSocket(0)) {
			Object[][] tries = { { new File(""), "7750" }, { new File(instance, "data/hsf/db"), "12" },
					{ new File(instance, "data/hsf/db"), String.valueOf(busy.getLocalPort()) } };
			for (Object[] values : tries) {
				form1.getControl("HSF_DD_DIR_DATA").setValue(values[0]);
				form1.getControl("HSF_DD_TEXTINPUT_PORT").setValue(values[1]);
				System.out.println("Validate '" + values[0] + "', " + values[1] + ": " + rule1.validate().isValid() + " "
						+ wizard.getFrame().getMessageDialog().getMessages());
				wizard.getFrame().getMessageDialog().getMessages().clear();
			}
		}
		String port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = String.valueOf(free.getLocalPort());
		}
		form1.getControl("HSF_DD_DIR_DATA").setValue(new File(instance, "data/hsf/db"));
		form1.getControl("HSF_DD_TEXTINPUT_PORT").setValue(port);
		System.out.println("Validate good values: " + rule1.validate().isValid());
		rule1.getTransaction().commit();
		System.out.println("Committed: " + pd.getRootConfiguration().getCustomConfiguration().getProperties());

		HSFWebServicesConfigState page2 = new HSFWebServicesConfigState("hsfWS", wizard);
		System.out.println("Web-services page entered: " + new HSFWebServicesConfigRule(wizard, page1, page2).validate().isValid());
		DefaultWizardForm form2 = (DefaultWizardForm) page2.getForm();
		form2.getControl("HSF_WS_CHECK_ENABLE").setValue(Boolean.TRUE);
		WizardRule rule2 = page2.getRules().get(0);
		System.out.println("Validate: " + rule2.validate().isValid());
		rule2.getTransaction().commit();
		System.out.println("Committed: " + pd.getRootConfiguration().getCustomConfiguration().getProperties());

		HSFDataConfigureTaskProcessor data = new HSFDataConfigureTaskProcessor(Configurator.getInstance(), pd, "HSFDataConfiguration");
		data.execute();
		System.out.println(data.getDisplayName() + ": " + data.getTaskResult());
		System.out.println("  data folder: " + String.join(", ", new File(instance, "data/hsf/db").list()));
		System.out.println("  server.xml: " + read(new File(instance, "config/hsf/server.xml")));
		Component server = Storage.getInstance().getComponent(ComponentType.STRATEGIC_FINANCE_SERVICE);
		System.out.println("  registry server: " + server.getProperties());
		System.out.println("  Windows registry: " + RegistryUtils.getInstance().getValues());
		System.out.println("  services: " + String.join(", ", new File(instance, "services").list()));

		HSFWebServiceConfigTaskProcessor web = new HSFWebServiceConfigTaskProcessor(Configurator.getInstance(), pd, "HSFWebServiceConfiguration");
		web.execute();
		System.out.println(web.getDisplayName() + ": " + web.getTaskResult());
		System.out.println("  IIS virtual directory: " + new IISConfigurator(System.getProperty("java.io.tmpdir")).getEntry("vdir.HSFWebServices"));
		System.out.println("  registry product: " + Storage.getInstance().getComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT).getProperties());

		HSFHubRegistration hub = new HSFHubRegistration(Configurator.getInstance(), pd);
		System.out.println("Hub product types: " + hub.getProductsTypes());
		for (IProductRegistrationInfo info : hub.getProductsList()) {
			ProductRegistrationInfo product = (ProductRegistrationInfo) info;
			Matcher role = Pattern.compile("\"objectId\" type=\"string\">([^<]*)<.*?\"name\" type=\"string\">([^<]*)<")
					.matcher(product.getRegistrationFileContents());
			StringBuilder roles = new StringBuilder();
			while (role.find()) {
				roles.append(roles.length() > 0 ? ", " : "").append(role.group(1)).append(' ').append(role.group(2));
			}
			System.out.println("  product " + product.getProductName() + " (" + product.getRegistrationFileName() + "), roles: " + roles);
		}
		CSSAPIIF css = CSSSystem.getInstance(new HashMap<Object, Object>(), instance.getPath()).getCSSAPI();
		CMSContext context = new CMSContext();
		context.setSSOToken(css.authenticate(new HashMap<Object, Object>(), "admin", "password").getToken());
		CMSClient cms = CMSClient.getInstance(context);
		for (IApplicationRegistrationInfo info : hub.getAppsList()) {
			ApplicationRegistrationInfo app = (ApplicationRegistrationInfo) info;
			Component application = Storage.getInstance().newComponent(ComponentType.APPLICATION);
			application.setPropertyValue("id", app.getLocalId() + ".HSF");
			application.setPropertyValue("name", app.getApplicationDisplayName());
			Component product = Storage.getInstance().getComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
			Storage.getInstance().setLink(product, application);
			product.setPropertyValue("localId", app.getLocalId());
			cms.registerApplication(app.getProductName(), app.getLocalId(), app.getLocalId() + ".HSF", app.getProjectName(), "HSF:" + app.getLocalId());
			System.out.println("  application " + app.getApplicationDisplayName() + " (" + app.getLocalId() + ") in " + app.getProjectName()
					+ ", roles " + app.getDefaultUserRoles());
		}
		System.out.println("Post-registration: " + hub.postRegistration(css, null, cms) + ", server's applications: "
				+ server.getChildren(ComponentType.APPLICATION).size());
		System.out.println("Applications to unregister: " + hub.getAppsListForUnregistration().length);

		web.rollback();
		System.out.println("Web-services rollback (it removes the IIS entries on Windows only), IIS virtual directory: "
				+ new IISConfigurator(System.getProperty("java.io.tmpdir")).getEntry("vdir.HSFWebServices"));
		data.rollback();
		System.out.println("Data-directory rollback: " + data.getTaskResult() + ", check file left: "
				+ new File(instance, "data/hsf/db/hsf_server_config.txt").exists() + ", services: "
				+ String.join(", ", new File(instance, "services").list()));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
