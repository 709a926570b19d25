/*
 * Drives the data directory and web service configuration pages, their tasks, the task dependency
 * and hub registration against a throwaway install. The install has a temporary home with a
 * skeleton database and product list, an instance with a server.xml, and registry and CMS property
 * files, all reached through system properties. The tests share one product descriptor and its
 * custom configuration. Several swap singletons, system properties or files and put them back in
 * finally blocks so that later tests see the shared setup again.
 */
package com.brinera.hsf.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.config.ant.iis.IISConfigurator;
import com.brinera.cis.config.persistent.CustomConfiguration;
import com.brinera.cis.utils.os.windows.RegistryUtils;
import com.brinera.config.document.Storage;
import com.brinera.config.wizard.ConfigTree;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.wizard.DefaultWizardForm;
import com.brinera.hit.wizard.MessageDialog;
import com.brinera.hit.wizard.UIControl;
import com.brinera.hit.wizard.Wizard;
import com.brinera.hit.wizard.WizardRule;
import com.brinera.hit.wizard.swing.WizardFormLayout;
import com.brinera.interop.common.CMSContext;
import com.brinera.interop.lib.CMSClient;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configuration pages, tasks, dependency and hub registration, joined as the configuration tool's example joins them.
 */
public class ConfigurationTasksTest {

	/**
	 * The system properties this class overwrites; their earlier values are kept in saved and put
	 * back after the last test.
	 */
	private static final String[] PROPERTIES = { "HYPERION_HOME", "EPM_ORACLE_INSTANCE", "hit.registry.file", "interop.cms.file", "java.io.tmpdir" };
	private static final String[] saved = new String[PROPERTIES.length];
	private static File home;
	private static File instance;
	private static ProductDescriptor pd;

	@BeforeClass
	public static void environment() throws Exception {
		for (int i = 0; i < PROPERTIES.length; i++) {
			saved[i] = System.getProperty(PROPERTIES[i]);
		}
		// One temporary directory holds the home, the instance and the property files;
		// java.io.tmpdir points at it too, and the web service test reads its entry back from
		// there.
		File t = Files.createTempDirectory("hsfconfig").toFile();
		home = new File(t, "home");
		instance = new File(t, "inst");
		System.setProperty("HYPERION_HOME", home.getPath());
		System.setProperty("EPM_ORACLE_INSTANCE", instance.getPath());
		System.setProperty("java.io.tmpdir", t.getPath());
		write(new File(home, "products/hsf/db.skeleton/hsf.db"), "skeleton");
		// The product list names the parent product with a service and a web application below it;
		// the no-server dependency test rewrites it without the service.
		write(new File(home, ".oracle.products"), "<products><home id='1'><product uid='hsf'><product uid='hsfService'/>"
				+ "<product uid='hsfWebApp'/></product></home></products>");
		// The filestore path starts as old, so the data task's rewrite of it can be seen.
		write(new File(instance, "config/hsf/server.xml"), "<hsf><configuration><paths><filestore path='old'/></paths></configuration></hsf>");
		// The component registry starts with the product component only, and the CMS file is
		// empty.
		write(new File(t, "registry.properties"), "components=hsf\nhsf.type=STRATEGIC_FINANCE_PRODUCT\n");
		write(new File(t, "cms.properties"), "");
		System.setProperty("hit.registry.file", new File(t, "registry.properties").getPath());
		System.setProperty("interop.cms.file", new File(t, "cms.properties").getPath());
		pd = new ProductDescriptor("HSF", new File(home, "products/hsf").getPath());
		// Done once here, because every test reaches the product and both tasks through these
		// shared singletons.
		Configurator.getInstance().selectProduct(pd);
		ConfigTree.getInstance().addTask("HSF", "HSFDataConfiguration");
		ConfigTree.getInstance().addTask("HSF", "HSFWebServiceConfiguration");
	}

	@AfterClass
	public static void restore() {
		// Properties that were unset before are cleared rather than set, since System.setProperty
		// rejects a null value.
		for (int i = 0; i < PROPERTIES.length; i++) {
			if (saved[i] == null) {
				System.clearProperty(PROPERTIES[i]);
			}
			else {
				System.setProperty(PROPERTIES[i], saved[i]);
			}
		}
	}

	private static void write(File file, String text) throws Exception {
		// Parent directories are made first because Files.write fails when the file's directory
		// does not exist.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed on return, so the port
	 * is not held when the page checks it.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static CustomConfiguration custom() {
		return pd.getRootConfiguration().getCustomConfiguration();
	}

	@Test
	public void dataDirectoryPageCommitsGoodValues() throws Exception {
		Wizard wizard = new Wizard();
		HSFDataDirectoryState page = new HSFDataDirectoryState("hsfData", wizard);
		// The rule is expected to pass on the page as built, whose data directory defaults to
		// data/hsf/db under the instance.
		assertTrue(new HSFDataDirectoryRule(wizard, null, page).validate().isValid());
		DefaultWizardForm form = (DefaultWizardForm) page.getForm();
		assertEquals(new File(instance, "data/hsf/db"), form.getControl("HSF_DD_DIR_DATA").getValue());
		String port = String.valueOf(freePort());
		form.getControl("HSF_DD_DIR_DATA").setValue(new File(instance, "data/page"));
		form.getControl("HSF_DD_TEXTINPUT_PORT").setValue(port);
		// Committing the first rule's transaction stores the page's values in the custom
		// configuration and writes the user input file.
		WizardRule rule = page.getRules().get(0);
		assertTrue(rule.validate().isValid());
		rule.getTransaction().commit();
		assertEquals(new File(instance, "data/page").getPath(), custom().getProperty("HSFDataDirectory"));
		assertEquals(port, custom().getProperty("HSFServicePort"));
		assertTrue(pd.getUserInputFile().isFile());
		String spaced = String.valueOf(freePort());
		// A port with surrounding spaces must still validate and be stored trimmed.
		form.getControl("HSF_DD_TEXTINPUT_PORT").setValue(" " + spaced + " ");
		assertTrue(rule.validate().isValid());
		rule.getTransaction().commit();
		assertEquals(spaced, custom().getProperty("HSFServicePort"));
	}

	@Test
	public void dataDirectoryPageRefusesBadValues() throws Exception {
		Wizard wizard = new Wizard();
		HSFDataDirectoryState page = new HSFDataDirectoryState("hsfData", wizard);
		DefaultWizardForm form = (DefaultWizardForm) page.getForm();
		WizardRule rule = page.getRules().get(0);
		MessageDialog dialog = wizard.getFrame().getMessageDialog();
		File shared = new File(instance, "data/shared");
		// A server config file holding another host's address marks this directory as used by
		// another host's server.
		write(new File(shared, "hsf_server_config.txt"), "192.0.2.1");
		// The open socket keeps its port busy for the last case.
		try (ServerSocket busy = new ServerSocket(0)) {
			// Each of the five cases fails on one value: empty directory, empty port, a two-digit
			// port, the shared directory, the busy port. Each failure adds one message to the
			// dialog in that order.
			Object[][] cases = { { new File(""), "7750" }, { new File(instance, "data/x"), "" }, { new File(instance, "data/x"), "12" },
					{ shared, "7750" }, { new File(instance, "data/x"), String.valueOf(busy.getLocalPort()) } };
			for (Object[] values : cases) {
				form.getControl("HSF_DD_DIR_DATA").setValue(values[0]);
				form.getControl("HSF_DD_TEXTINPUT_PORT").setValue(values[1]);
				assertFalse(rule.validate().isValid());
			}
		}
		List<String> messages = dialog.getMessages();
		assertEquals("ERROR: Specify a data directory.", messages.get(0));
		assertEquals("ERROR: Specify a service port.", messages.get(1));
		assertEquals("ERROR: The service port must be a number of 4 or 5 digits.", messages.get(2));
		assertEquals("ERROR: The data directory is used by the Strategic Finance Server of another host.", messages.get(3));
		assertEquals("ERROR: The service port is in use.", messages.get(4));
	}

	@Test
	public void dataDirectoryTaskAndItsRollback() throws Exception {
		File data = new File(instance, "data/task");
		// The task reads its directory and port from the custom configuration, where the page
		// would have stored them.
		custom().setProperty("HSFDataDirectory", data.getPath());
		custom().setProperty("HSFServicePort", "7760");
		HSFDataConfigureTaskProcessor task = new HSFDataConfigureTaskProcessor(Configurator.getInstance(), pd, "HSFDataConfiguration");
		task.execute();
		assertTrue(task.getTaskResult());
		// Execute is expected to copy the skeleton database, write the server config file, point
		// server.xml at the directory, record path and port on the service component and in the
		// registry, and create a service file named after the instance.
		assertTrue(new File(data, "hsf.db").isFile() && new File(data, "hsf_server_config.txt").isFile());
		String serverXml = new String(Files.readAllBytes(new File(instance, "config/hsf/server.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(serverXml, serverXml.contains("path=\"" + data.getPath() + "\""));
		Component server = Storage.getInstance().getComponent(ComponentType.STRATEGIC_FINANCE_SERVICE);
		assertEquals(data.getPath(), server.getPropertyValue("DataPath"));
		assertEquals("7760", server.getPropertyValue("port"));
		assertEquals("7760", RegistryUtils.getInstance().getStringRegValue(-2147483646, "Software\\Hyperion Solutions\\HSFService", "RPCPort"));
		File service = new File(instance, "services/hsfserver_" + instance.getName() + ".service");
		assertTrue(service.isFile());

		// Rollback still reports success and removes the server config file and the service file;
		// the copied database is not checked.
		task.rollback();
		assertTrue(task.getTaskResult());
		assertFalse(new File(data, "hsf_server_config.txt").exists());
		assertFalse(service.exists());
	}

	@Test
	public void webServicesPageAndTask() throws Exception {
		Wizard wizard = new Wizard();
		HSFWebServicesConfigState page = new HSFWebServicesConfigState("hsfWS", wizard);
		assertTrue(new HSFWebServicesConfigRule(wizard, null, page).validate().isValid());
		DefaultWizardForm form = (DefaultWizardForm) page.getForm();
		// Enabling the check box is the only change; committing then stores true and the first
		// installed server's display name.
		form.getControl("HSF_WS_CHECK_ENABLE").setValue(Boolean.TRUE);
		WizardRule rule = page.getRules().get(0);
		assertTrue(rule.validate().isValid());
		rule.getTransaction().commit();
		assertEquals("true", custom().getProperty("enableWebService"));
		assertEquals(HsfConfigUtil.getInstance().getInstalledServers().get(0).getDisplayName(), custom().getProperty("selectedWebServiceServer"));

		HSFWebServiceConfigTaskProcessor task = new HSFWebServiceConfigTaskProcessor(Configurator.getInstance(), pd, "HSFWebServiceConfiguration");
		task.execute();
		assertTrue(task.getTaskResult());
		// The virtual directory entry is read back from the temporary directory and must end with
		// its app pool and the two fields shown.
		assertTrue(new IISConfigurator(System.getProperty("java.io.tmpdir")).getEntry("vdir.HSFWebServices").endsWith("|HSFWebServicesAppPool|2|2"));
		Component product = Storage.getInstance().getComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
		assertEquals("HSFWebService.asmx", product.getPropertyValue("WebService_Path"));
		assertEquals(1, product.getChildren(ComponentType.LOGICAL_WEB_APP).size());
	}

	@Test
	public void webServicesPageWithoutTheHSFProductSavesNothingAndLaterPagesLayOut() throws Exception {
		// Empties the configurator's private list of selected products by reflection, so the page
		// is built with no product selected.
		java.lang.reflect.Field selectedField = Configurator.class.getDeclaredField("selected");
		selectedField.setAccessible(true);
		List<?> selected = (List<?>) selectedField.get(Configurator.getInstance());
		selected.clear();
		try {
			Wizard wizard = new Wizard();
			HSFWebServicesConfigState page = new HSFWebServicesConfigState("hsfWS", wizard);
			// Without the product the form carries an error label, and committing its rule's
			// transaction must not throw.
			assertNotNull(((DefaultWizardForm) page.getForm()).getControl("HSF_WS_LABEL_ERROR"));
			page.getRules().get(0).getTransaction().commit();
		}
		finally {
			// Reselecting the product in finally restores it for the other tests even when an
			// assertion fails.
			Configurator.getInstance().selectProduct(pd);
		}
		// A new page with the product selected again must still lay out: four controls mapped to
		// labels are placed in a 400 by 300 panel, and the top label is expected at y 15.
		DefaultWizardForm form = (DefaultWizardForm) new HSFWebServicesConfigState("hsfWS", new Wizard()).getForm();
		JPanel panel = new JPanel();
		panel.setSize(400, 300);
		Map<UIControl, JComponent> fields = new HashMap<UIControl, JComponent>();
		for (String id : new String[] { "HSF_WS_LABEL_TOP", "HSF_WS_CHECK_ENABLE", "HSF_WS_LABEL_SELECT_SERVER", "HSF_WS_COMBO_SELECT_SERVER" }) {
			fields.put(form.getControl(id), new JLabel(id));
		}
		WizardFormLayout layout = form.getLayout(panel);
		layout.initLayout(fields);
		layout.layoutContainer(panel);
		assertEquals(15, fields.get(form.getControl("HSF_WS_LABEL_TOP")).getY());
	}

	@Test
	public void dependencyKeepsTheWebServiceTaskWhileThereIsAServer() {
		// In the shared setup, entering the dependency leaves the web service task selected.
		new HSFConfigTaskDependency().proccessEntering(ConfigTree.getInstance());
		assertTrue(ConfigTree.getInstance().getTaskObject("HSF", "HSFWebServiceConfiguration").isSelected());
	}

	@Test
	public void hubRegistrationRegistersAndLinksTheApplication() throws Exception {
		HSFHubRegistration hub = new HSFHubRegistration(Configurator.getInstance(), pd);
		assertEquals(ComponentType.STRATEGIC_FINANCE_PRODUCT, hub.getProductsTypes().iterator().next());
		String product = ((com.brinera.cis.config.ProductRegistrationInfo) hub.getProductsList()[0]).getRegistrationFileContents();
		assertTrue(product.contains("HSF:0004"));
		com.brinera.cis.config.ApplicationRegistrationInfo app = (com.brinera.cis.config.ApplicationRegistrationInfo) hub.getAppsList()[0];
		assertEquals("HSFServer_1", app.getLocalId());

		Storage storage = Storage.getInstance();
		// A stored local server component, an application component and a matching CMS
		// registration give postRegistration an application to link.
		Component server = HsfConfigUtil.getInstance().storeLocalServerComponent();
		Component application = storage.newComponent(ComponentType.APPLICATION);
		application.setPropertyValue("id", "HSFServer_1.HSF");
		CMSContext context = new CMSContext();
		context.setSSOToken("token");
		CMSClient cms = CMSClient.getInstance(context);
		cms.registerApplication(app.getProductName(), app.getLocalId(), "HSFServer_1.HSF", app.getProjectName(), "HSF:HSFServer_1");
		// postRegistration is expected to attach the application, by its id, as the server
		// component's first application child.
		hub.postRegistration(null, null, cms);
		assertEquals("HSFServer_1.HSF", ((Component) server.getChildren(ComponentType.APPLICATION).get(0)).getId());
	}

	@Test
	public void dependencySwitchesTheTaskOffWhenThereIsNoServer() throws Exception {
		// Both singletons, the registry property and the product list are saved first, so finally
		// can put them all back.
		java.lang.reflect.Field instanceField = HsfConfigUtil.class.getDeclaredField("instance");
		instanceField.setAccessible(true);
		Object before = instanceField.get(null);
		String registry = System.getProperty("hit.registry.file");
		File empty = File.createTempFile("registry", ".properties");
		File products = new File(home, ".oracle.products");
		String installed = new String(Files.readAllBytes(products.toPath()), StandardCharsets.UTF_8);
		java.lang.reflect.Field storageField = Storage.class.getDeclaredField("instance");
		storageField.setAccessible(true);
		Object storage = storageField.get(null);
		try {
			// Rewrites the product list without the service and points the registry at a fresh
			// file; both singleton fields are nulled so earlier instances are not reused.
			write(products, "<products><home id='1'><product uid='hsf'><product uid='hsfWebApp'/></product></home></products>");
			write(empty, "components=hsf\nhsf.type=STRATEGIC_FINANCE_PRODUCT\n");
			System.setProperty("hit.registry.file", empty.getPath());
			storageField.set(null, null);
			instanceField.set(null, null);
			// A new ConfigTree is used, so switching the task off leaves the shared tree as it
			// was.
			ConfigTree tree = new ConfigTree();
			tree.addTask("HSF", "HSFWebServiceConfiguration");
			new HSFConfigTaskDependency().proccessEntering(tree);
			// With no server, the task must be both deselected and disabled.
			assertFalse(tree.getTaskObject("HSF", "HSFWebServiceConfiguration").isSelected());
			assertFalse(tree.getTaskObject("HSF", "HSFWebServiceConfiguration").isEnabled());
		}
		finally {
			// Restores the saved Storage, product list, registry property and HsfConfigUtil
			// instance for the remaining tests.
			storageField.set(null, storage);
			write(products, installed);
			System.setProperty("hit.registry.file", registry);
			instanceField.set(null, before);
		}
	}
}
