package com.brinera.hsf.config;

import com.brinera.cis.config.ConfigRegistryUtils;
import com.brinera.config.document.Storage;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.ProductComponent;
import com.brinera.install.sw.SoftwareEntry;
import com.brinera.install.sw.SoftwareRegistry;
import com.brinera.install.sw.XmlSoftwareRegistry;
import com.oracle.hit.logging.EPMLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Records which HSF tiers are installed and the list of known HSF servers, both computed once when
 * the singleton is built.
 */
public class HsfConfigUtil {
	private static final EPMLogger LOGGER = new EPMLogger(
			"oracle.EPMCFG",
			"com.oracle.hit.logging.i18n.ConfigToolLoggerResources",
			HsfConfigUtil.class);
	
    private static HsfConfigUtil instance = null;
	
    public static final int DEFAULT_SERVER_PORT = 7750;
    
    private static final String HSF_PRODUCT_UID = "hsf";
    private static final String HSF_WEB_TIER_UID = "hsfWebApp";
    private static final String HSF_SERVICES_TIER_UID = "hsfService";
    private static final String HSF_SERVICES_HFM_UID = "hsfServiceHFM";
    private static final String HSF_SERVICES_ENTERPRISE_UID = "hsfServiceEnterprise";
    
    private boolean isWebTierInstalled;
    private boolean isServiceTierInstalled;
    private boolean isHfmIntegrationInstalled;
    private boolean isEnterpriseIntegrationInstalled;
    
    private List<InstalledServer> installedServers = new ArrayList<InstalledServer>();
    
    private InstalledServer localInstalledServer = null;
    
    /**
     * Created on first call. Later changes to the software or EPM registry are not picked up by
     * this instance.
     */
    public static HsfConfigUtil getInstance() {
        if (instance == null) {
            instance = new HsfConfigUtil();
        }

        return instance;
    }
    
    private HsfConfigUtil() {
    	// Order matters: initServersList reads isServiceTierInstalled.
    	initInstalledTiers();
    	initServersList();
    }
    
    private void initInstalledTiers() {
		LOGGER.debug("EPMCFG-06100");

		SoftwareRegistry softwareRegistry = new XmlSoftwareRegistry();
        softwareRegistry.load();
        // Only the home with id 1 is inspected, and only the children of the entry whose uid is
        // hsf, ignoring case.
        Collection<SoftwareEntry> installedSoftware = softwareRegistry.getHyperionHomeById(1).getInstalledSoftware(); 
        isWebTierInstalled = false;
        isServiceTierInstalled = false;
        for (SoftwareEntry entry : installedSoftware) {
            String puid = entry.getUid();
            if (!puid.equalsIgnoreCase(HSF_PRODUCT_UID)) 
            	continue;
            for (Object tier : entry.getChildren()) {
            	String tuid = ((SoftwareEntry)tier).getUid();
            	if(tuid.equalsIgnoreCase(HSF_WEB_TIER_UID)) {
            		isWebTierInstalled = true;
            		LOGGER.debug("EPMCFG-06101");
            		continue;
            	} 
            	if(tuid.equalsIgnoreCase(HSF_SERVICES_TIER_UID)) {
            		isServiceTierInstalled = true;
            		LOGGER.debug("EPMCFG-06102");
            		continue;
            	}
            	if(tuid.equalsIgnoreCase(HSF_SERVICES_HFM_UID)) {
            		isHfmIntegrationInstalled = true;
            		LOGGER.debug("EPMCFG-06103");
            		continue;
            	}
            	if(tuid.equalsIgnoreCase(HSF_SERVICES_ENTERPRISE_UID)) {
            		isEnterpriseIntegrationInstalled = true;
            		LOGGER.debug("EPMCFG-06104");
            		continue;
            	}
            }
        }
    }
    
    private void initServersList() {
    	InstalledServer localHostServer = null;
    	
		LOGGER.debug("EPMCFG-06105");
    	// A local Service tier is listed with the default port 7750, even before it is registered.
    	if (isServiceTierInstalled) {
    		try {
				localHostServer = new InstalledServer(InetAddress.getLocalHost(), DEFAULT_SERVER_PORT);
			} catch (UnknownHostException e) {
				/* Continue */
			}
    		if (localHostServer != null) {
    			installedServers.add(localHostServer);
    			LOGGER.debug("EPMCFG-06106");
    		}
    	}
    	
    	Storage registry = Storage.getInstance();
        Collection<Component> hsfServers = registry.getComponents(ComponentType.STRATEGIC_FINANCE_SERVICE);
        // With no registered servers, the list holds at most the local entry.
        if (hsfServers.isEmpty()) {
        	LOGGER.debug("EPMCFG-01001", "HSFConfigUtil: list of HSF servers is empty");
            return;
        }
        
        LOGGER.debug("EPMCFG-01001", "HSFConfigUtil: list of HSF servers is not empty");
        
        for (Component server : hsfServers) {
        	InstalledServer is = new InstalledServer(registry.getHost(server), server.getPort()); 
        	// the local Service tier is listed with the default port;
        	// a registered server on the same host replaces it if its port differs
        	if (localHostServer != null && is.getHost().equals(localHostServer.getHost())) {
        		if (is.getPort() != localHostServer.getPort()) {
    				LOGGER.debug("EPMCFG-01001", "HSFConfigUtil remove "+localHostServer+",add with port diff " + is.getPort());
        			installedServers.remove(localHostServer);
        			installedServers.add(is);
        		}
        		// Example: a local entry host:7750 and a registered host:7760 leave only
        		// host:7760. A registered entry with the same host and port as the local one is
        		// skipped, so it is not listed twice.
        		continue;
        	}
        	installedServers.add(is);
			LOGGER.debug("EPMCFG-06107");
        }
    }

	public boolean isWebTierInstalled() {
		return isWebTierInstalled;
	}

	public boolean isServiceTierInstalled() {
		return isServiceTierInstalled;
	}
	
	public boolean isHfmIntegrationInstalled() {
		return isHfmIntegrationInstalled;
	}
	
	public boolean isEnterpriseIntegrationInstalled() {
		return isEnterpriseIntegrationInstalled;
	}
	
	/**
	 * Returns the live list, so callers that change an entry, as saveInput in the data directory
	 * form does, change it for every user of the singleton.
	 */
	public List<InstalledServer> getInstalledServers() {
		return installedServers;
	}

	/**
	 * Throws IllegalStateException rather than returning null. Display names change when setPort
	 * or setHost is called.
	 */
	public InstalledServer getInstalledServer(String serverDisplayName) {
		for (InstalledServer is : installedServers) {
			if (is.getDisplayName().equals(serverDisplayName)) {
				return is;
			}
		}
		throw new IllegalStateException("Server with " + serverDisplayName + " serverDisplayName not found...");
	}
	
	public InstalledServer getInstalledServerFromHost(String hostName) {
		for (InstalledServer is : installedServers) {
			if (is.getHost().getCanonicalHostName().equals(hostName)) {
				return is;
			}
		}
		throw new IllegalStateException("Server with " + hostName + " hostName not found...");
	}
	
	public Component getServerComponent(String serverDisplayName) {
		return getServerComponent(getInstalledServer(serverDisplayName));
	}
	
	/**
	 * Matches by host only and ignores the port. Returns the first match, or null when there is
	 * none.
	 */
	public Component getServerComponent(InstalledServer is) {
        Collection<Component> comps =
            Storage.getInstance().getComponents(
                    ComponentType.STRATEGIC_FINANCE_SERVICE, "host", is.getHost());
        return comps.isEmpty() ? null : comps.iterator().next();
	}
	
	/**
	 * Caches the local entry once found; until then every call rescans. If several entries share
	 * the local host name, the last one wins. When the local name cannot be resolved it is empty
	 * and nothing matches.
	 */
	public Component getLocalServerComponent() {
		InstalledServer is = null;
		
		if (localInstalledServer == null) { 
			for (int i = 0; i < installedServers.size(); i++) {
				if (installedServers.get(i).getHost().getCanonicalHostName().equals(getLocalHostName())) {
					is = installedServers.get(i);
					localInstalledServer = is;
				}
			}
		}
		
        return localInstalledServer == null ? null : getServerComponent(localInstalledServer);
	}
	
	/**
	 * Registers a component for the local entry only when that entry is known but not yet in the
	 * registry, and links it to the HSF product. Throws when there is no local entry at all.
	 */
	public Component storeLocalServerComponent() throws HSFConfigurationException {
		Component server = getLocalServerComponent();
		
		if (server == null && localInstalledServer != null) {
			Storage registry = Storage.getInstance();
			server = registry.newComponent(ComponentType.STRATEGIC_FINANCE_SERVICE);
			server.setPropertyValue("port", String.valueOf(localInstalledServer.getPort()));
			registry.setHost(server, localInstalledServer.getHost());
		
			ProductComponent hsfProduct = ConfigRegistryUtils.getProductComponent(ComponentType.STRATEGIC_FINANCE_PRODUCT);
			registry.setLink(hsfProduct, server);
			LOGGER.debug("EPMCFG-06108");
		}
		
		if (server == null) {
			throw new HSFConfigurationException("Could not store local installed server component in EPMSystem Registry!");
		}
		return server;
	}
	
	public String getLocalHostName() {
		String localHostName = "";
		try {
			localHostName = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			LOGGER.warn("EPMCFG-01164", e);
		}
		return localHostName;
	}
	
	/**
	 * The display name is the canonical host name, a colon and the port; both setters recompute
	 * it. Equality compares host and port.
	 */
	public static class InstalledServer {
		private InetAddress host;
		private int port;
		private String displayName;
		
		public InstalledServer(InetAddress host, int port) {
			this.host = host;
			this.port = port;
			setDisplayName();
		}
		
		public InetAddress getHost() {
			return host;
		}
		
		public void setHost(InetAddress host) {
			this.host = host;
			setDisplayName();
		}
		
		public int getPort() {
			return port;
		}
		
		public void setPort(int port) {
			this.port = port;
			setDisplayName();
		}
		
		private void setDisplayName() {
			this.displayName = host.getCanonicalHostName() + ":" + port;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public boolean equals(Object obj) {
			if (!(obj instanceof InstalledServer))
				return false;
			InstalledServer is = (InstalledServer) obj;
			return is.getHost().equals(host) && is.getPort() == port;
		}
	}
}
