package com.brinera.hsf.config;

import com.brinera.cis.CustomTaskProcessor;
import com.brinera.cis.ant.AntEngine;
import com.brinera.cis.config.ConfigRegistryUtils;
import com.brinera.cis.config.Configurator;
import com.brinera.cis.config.ProductDescriptor;
import com.brinera.cis.utils.CISConstants;
import com.brinera.cis.utils.FileUtils;
import com.brinera.cis.utils.OracleInstanceUtil;
import com.brinera.cis.utils.XMLUtils;
import com.brinera.cis.utils.os.windows.RegistryUtils;
import com.brinera.cis.utils.os.windows.ServicesUtilsFacade;
import com.brinera.config.document.Storage;
import com.brinera.hit.registry.ApplicationComponent;
import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.ComponentType;
import com.brinera.hit.registry.ProductComponent;
import com.brinera.install.util.HypHomeUtils;
import com.oracle.hit.logging.EPMLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Processes action of configuring Strategic Finance Data.
 */
public class HSFDataConfigureTaskProcessor extends CustomTaskProcessor {
    /**
     * Logger of this class.
     */
    private static final EPMLogger LOGGER =
        new EPMLogger ( "oracle.EPMCFG",
                        "com.oracle.hit.logging.i18n.ConfigToolLoggerResources",
                        HSFDataConfigureTaskProcessor.class );
	
	/** Property of the HSF server component which stores the path to data. */
	public static final String DATA_PATH_PROPERTY = "DataPath";
    /** Property of the HSF server component which stores HSF's port. */
    public static final String PORT = "port";
    /**
     * Maximum size of the HSF Data folder, which will be copied.
     */
    public static final double MAX_SIZE_DATA_FOLDER = 1024 * 1024 * 1024; // 1GB
    /** Static configuration parameters for Strategic Finance*/
    public static final String[] staticProperties = {"MaxBackgroundWorkers=3",
            "MRUListSize=5",
            "TraceLevel=0",
            "Max_Intensive_Requests=10",
            "Min_Free_Disk_Space=100"};
    /** Hfm integration property */
    private static final String HFM_INTEGRATION_PROPERTY = "integrationActiveHFM";
    /** HE integration property */
    private static final String HE_INTEGRATION_PROPERTY = "integrationActiveHE";

    /** HSF's folder for logs. */
    private static final String HSF_LOG_DIR = "/diagnostics/logs/hsf";

	
	/**
	 * Default constructor.
	 * @param parent parent Configurator, can be null
	 * @param productDescriptor ProductDescriptor
	 * @param taskName task's name
	 */
    public HSFDataConfigureTaskProcessor ( Configurator parent, ProductDescriptor productDescriptor, String taskName ) {
        super ( parent, productDescriptor, taskName );
    }
	
	/**
	 * Executes HSF Data Configure task.
	 */
	public void execute() {
        try {
            // Configure Data location
        	configureDataDirectory();

            // update server.xml
            updateServerXMLFile();

            // store all necessary data in registry
            storeRegistryEntries();

            // store all necessary data in windows registry
            updateWindowsRegistry();
            // (re)create service
            configureService();
            setTaskResult ( true );
        } catch ( IOException exc ) {
			// Covers failures of copying or removing the folder and of writing the host file.
			LOGGER.warn ( "EPMCFG-01001",
                          "Exception occured during copying directories!", exc );
            setTaskResult ( false );
		} catch ( HSFConfigurationException hsfexc ) {
		    LOGGER.warn ( "EPMCFG-01001",
		                  "HSF configuration exception occured!", hsfexc );
		    setTaskResult ( false );
		} catch ( Exception e ) {
            LOGGER.warn ( "EPMCFG-01001", e );
            setTaskResult ( false );
        }
	}
    
    /**
     * Saves the port at which the service is to receive RPC remote requests
     * into the HSF web services and HSF service keys of the windows registry.
     */
    private void updateWindowsRegistry() {
        final String newServicePort = productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty(HSFPanelsConstants.HSF_SERVICEPORT);
        // update port
        RegistryUtils.getInstance().setStringRegValue( -2147483646,
                                                       "Software\\Hyperion Solutions\\HSFWebServices",
                                                       PORT,
                                                       newServicePort );
        // update port number
        RegistryUtils.getInstance().setStringRegValue( -2147483646,
        		"Software\\Hyperion Solutions\\HSFService",
        		"RPCPort",
                newServicePort );
    }
    
	/**
	 * Configures Strategic Finance Server Data location.
	 * 
	 * @throws Exception during sizing
	 */
    private void configureDataDirectory() throws Exception {
        // Check for existence of 'DataPath' property
        Component hsfServer = HsfConfigUtil.getInstance().getLocalServerComponent();
        String oldDataPath = null;
        // Set whenever the EPM registry gave no value, even if the Windows value is empty too. It
        // only changes the log text.
        boolean oldPathFoundInWindowsRegistry = false;
        if(hsfServer != null) {
            LOGGER.info( "EPMCFG-01001",
                         "STARTEGIC_FINANCE_SERVICE component exists in EPM System Registry! Trying to find the value of 'DatPath' property...");
            oldDataPath = hsfServer.getPropertyValue(DATA_PATH_PROPERTY);
        }
        if(StringUtils.isEmpty(oldDataPath)) {
            oldDataPath = RegistryUtils.getInstance().getStringRegValue( -2147483646,
                                                                         "Software\\Hyperion Solutions\\HSFService",
                                                                         "RootDirectory" );
            oldPathFoundInWindowsRegistry = true;
        }
        File newDataDir = null;
        boolean moveAction;
        // Only an existing earlier folder is moved. Otherwise the skeleton under the Hyperion home
        // is copied and left in place.
        if(StringUtils.isNotEmpty(oldDataPath) && new File(oldDataPath).exists()) {
            moveAction = true;
            if(!oldPathFoundInWindowsRegistry) {
                LOGGER.info( "EPMCFG-01001",
                             "'DatPath' property exists and its value is: " + oldDataPath +
                              ". That means that Strategic Finance Server has been already configured to use that locaiton!");
            } else {
                LOGGER.info( "EPMCFG-01001",
                             "'RootDirectory' key exists in Windows Registry and its value is: " + oldDataPath +
                              ". That means that possibly Strategic Finance Server has been already configured to use that locaiton!");
            }
        } else {
            oldDataPath = HypHomeUtils.getHyperionHome() + "/products/hsf/db.skeleton";
            moveAction = false;
            LOGGER.info( "EPMCFG-01001",
                         "'DatPath' property does not exist. Default value will be used: " + oldDataPath );
        }

        final String newDataPath = productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty(HSFPanelsConstants.HSF_DATADIRECTORY );
        File oldDataDir;
		try {
	        newDataDir = new File(newDataPath).getCanonicalFile();
	        oldDataDir = new File ( oldDataPath ).getCanonicalFile();
		} catch (IOException ioexc) {
			// fall back to absolute paths if the canonical ones cannot be resolved
			newDataDir = new File (newDataPath).getAbsoluteFile();
			oldDataDir =  new File (oldDataPath).getAbsoluteFile();	
		}
        String actionToDo = moveAction ? "move" : "copy";
        // Copy data from user specified location to the new location
        // but, first check if destination location already exist - this may happend if configuration is rerun
        // in that case don't copy data.
        if (!newDataDir.exists()) {
        	String infoMessage = new StringBuilder("Trying to ")
						        			.append(actionToDo)
						        			.append(" directory '")
						        			.append(oldDataDir.getAbsolutePath())
						        			.append("' to '")
						        			.append(newDataDir.getAbsolutePath())
						        			.append("'...").toString();
	        LOGGER.info( "EPMCFG-01001", infoMessage);
            // Throws HSFConfigurationException when the source is missing or is not a folder,
            // which also stops the task.
            long sizeBytes = getSizeOfDirectoryInBytes(oldDataDir);
            // The limit is inclusive, so exactly 1073741824 bytes is still copied.
            if(sizeBytes <= MAX_SIZE_DATA_FOLDER) {
            	String copyMessage = "Size of the existing Data Folder for Strategic Finance Server is " + sizeBytes + " bytes";
            	LOGGER.info( "EPMCFG-01001", copyMessage);
                if(moveAction) {
                    FileUtils.copyDirectory(oldDataDir, newDataDir); // copy files
                    // The old folder is removed only after copyDirectory returns, so an exception
                    // during the copy leaves it in place.
                    FileUtils.removeDirectory(oldDataDir); // delete old folder
                } else {
                    FileUtils.copyDirectory(oldDataDir, newDataDir);
                }
            } else {
                String copyMessage = new StringBuilder("Size of the existing Data Folder for Strategic Finance Server '")
			                            .append(oldDataDir.getAbsolutePath())
			                            .append("' is more than max allowed size of ")
			                            .append(MAX_SIZE_DATA_FOLDER)
			                            .append(" bytes. " )
			                            .append("Folder will not be copied to '" )
			                            .append( newDataDir.getAbsolutePath())
			                            .append("' location!").toString();
            	throw new HSFConfigurationException(copyMessage);
            }    
        } else {
            LOGGER.info( "EPMCFG-01001",
                         "Destination Data folder already exists. Copy action is not necessary!");
        }
        //write info about the server to serverFile located in new Data folder
        File serverFile = new File(newDataDir, "hsf_server_config.txt");
        // An existing file is kept, so a folder shared by several hosts keeps the name of the
        // first host that wrote it.
        if(!serverFile.exists()) {
            FileWriter fw = new FileWriter(serverFile);
            try {
                // rollback resolves this name and deletes the file only when it matches the local
                // host.
                fw.write(InetAddress.getLocalHost().getCanonicalHostName());
            } finally {
                fw.close();
            }
        }
    }
    
	/**
	 * Recursively computes the size of a any directory.
	 * 
	 * <p>
	 * For the recursion, it checks if the current file is a directory. If so,
	 * the size will be added recursively, otherwise it fetches the file's
	 * length.
	 * </p>
	 * 
	 * @param directory  the directory for which the size is to be computed.
	 * @return the total size, in bytes, of the given directory's file contents.
	 * @throws HSFConfigurationException 
	 *                   if <code>directory</code> is not an existing directory.
	 */
	private long getSizeOfDirectoryInBytes(File directory) throws HSFConfigurationException {
		if (!directory.exists()) {
		    String message = "Could not determine the size of HSFServer Data directory, because '" +
                        directory + "' does not exist";
			throw new HSFConfigurationException(message);
		}
		if (!directory.isDirectory()) {
		    String message = "Could not determine the size of HSFServer Data directory, because '" +
                        directory + "' is not a directory";
			throw new HSFConfigurationException(message);
		}
		long size = 0;

		File[] files = directory.listFiles();
		// listFiles gives null when the folder cannot be listed, and such a folder counts as 0
		// bytes.
		if (files == null) {
			return 0;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				size += getSizeOfDirectoryInBytes(file);
			} else {
				size += file.length();
			}
		}
		return size;
	}
	
	/**
     * Updates HSF Server Data location in server.xml file
     */
    private void updateServerXMLFile() {
        final File newDataDir = new File ( productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty(  HSFPanelsConstants.HSF_DATADIRECTORY ));
        final String eoi = OracleInstanceUtil.getInstance().getCurrentOracleInstance();
        final File serverXML = new File(eoi, "config/hsf/server.xml" );
        // Without server.xml this step does nothing and logs nothing.
        if( serverXML.exists() ) {
            LOGGER.info( "EPMCFG-01001",
                         "Updating HSF Data location in '" + serverXML.getAbsolutePath() + "' file..." );
            final Document document = XMLUtils.getDocument( serverXML );
            Element configElem = XMLUtils.getChildElement( document.getDocumentElement(), "configuration" );
            // If configuration, paths or filestore is missing, the file is left unchanged and only
            // a warning is logged.
            Element pathsElem = ( configElem != null )? XMLUtils.getChildElement( configElem, "paths" ) : null;
            Element filestoreElem = ( pathsElem != null )? XMLUtils.getChildElement( pathsElem, "filestore" ) : null;
            if( filestoreElem != null ) {
                // The filestore element must carry a path attribute. Backslashes become forward
                // slashes, e.g. C:\data\hsf becomes C:/data/hsf.
                filestoreElem.getAttributeNode( "path" ).setNodeValue( newDataDir.getAbsolutePath().replace( '\\', '/' ) );
                XMLUtils.writeXmlDocument( serverXML.getAbsolutePath(), document );   
                LOGGER.info( "EPMCFG-01001",
                             "HSF Data location was updated successfully in server.xml file!" );
            } else {
                LOGGER.warn( "EPMCFG-01001",
                             "Failed to update HSF Data location in server.xml file!" );
            }
        }
    }
	
	/**
	 * Stores registry entries.
	 * 
	 * @throws HSFConfigurationException
	 */
    private void storeRegistryEntries() throws HSFConfigurationException {
        LOGGER.debug( "EPMCFG-07311");

        final HsfConfigUtil hsfConfigUtil = HsfConfigUtil.getInstance();
        final String newDataDirectory = productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty(  HSFPanelsConstants.HSF_DATADIRECTORY );
        final String newServicePort = productDescriptor.getRootConfiguration().getCustomConfiguration().getProperty( HSFPanelsConstants.HSF_SERVICEPORT );
        
        String selectedLocation = newDataDirectory;

        LOGGER.debug( "EPMCFG-05448", selectedLocation );
        LOGGER.debug( "EPMCFG-06099", newServicePort );

        Component hsfServer = hsfConfigUtil.storeLocalServerComponent();
        Properties properties = new Properties();
        properties.put( DATA_PATH_PROPERTY, selectedLocation);
        properties.put( PORT, newServicePort );
        String[] split = null;

        for (String staticProperty : staticProperties) {
            // Entries without '=' are skipped. Only the parts before and after the first '=' up to
            // the next one are used.
            if(staticProperty.indexOf("=") != -1) {
                split = staticProperty.split("=");
                LOGGER.debug( "EPMCFG-07312", new String[] {split[0], split[1]});
                properties.put(split[0],split[1]);
            }
        }
        // HFM integration is always switched on. HE integration follows whether Enterprise
        // integration is installed.
        properties.put(HFM_INTEGRATION_PROPERTY, "true");
        properties.put(HE_INTEGRATION_PROPERTY, Boolean.toString(hsfConfigUtil.isEnterpriseIntegrationInstalled()));
        hsfServer.setProperties(properties);
        Storage registry = Storage.getInstance();

        final ProductComponent hsfProduct = ConfigRegistryUtils.getProductComponent( ComponentType.STRATEGIC_FINANCE_PRODUCT);
        // take first hsf application from hsf product to link it to the hsf server
        final List<ApplicationComponent> productServerApps = hsfProduct.getChildren(ComponentType.APPLICATION);
        // Links are changed only when the product has an application. Then every application link
        // of the server is removed before the server is linked to the first one.
        if (!productServerApps.isEmpty())
        {
          // get all hsf server applications which are childer of server component
          final List<ApplicationComponent> children = hsfServer.getChildren(ComponentType.APPLICATION);
          for ( ApplicationComponent server_ : children )
          {
            // remove link between hsf server component and server application
            registry.removeLink( hsfServer, server_ );
          }
          final ApplicationComponent productLinkedServer = productServerApps.get(0);
          // link hsf server with this application
          registry.setLink(hsfServer, productLinkedServer);
        }

        LOGGER.debug( "EPMCFG-07313");
    }
    
	/**
	 * Creates new and deletes all old Strategic Finance Server windows service, 
	 * if they exist.
	 * 
	 * @throws HSFConfigurationException 
	 */
	private void configureService() throws HSFConfigurationException {
	    LOGGER.info( "EPMCFG-01001", "Removing old Strategic Finance Server if it exists...");
	    ServicesUtilsFacade suf = ServicesUtilsFacade.getInstance("");
        // The fixed-name service and every service whose name starts with the hsfserver service
        // name are removed before the Ant target creates the service again.
        suf.deleteService("HyHSFSrv");
	    suf.deleteServicesByPrefix(suf.getServiceName("hsfserver"));
	    LOGGER.info( "EPMCFG-01001", "Creating new instanciated Strategic Finance Server...");
	    final boolean serviceCreated = AntEngine.buildFile( "hsf_services.xml", "hsf.svc",
	    												    null, CISConstants.DEFAULT_ANT_PROPERTIES );
	    if (serviceCreated) {
    	    LOGGER.info( "EPMCFG-01001", "Strategic Finance Server Windows service was created in case option 'Install As Service' was selected!");
	    } else {
	        // A failed Ant build throws, so execute reports the task as failed.
	        throw new HSFConfigurationException("Error occured in hsf_services.xml file " +
	        								    "that shouyld create Windows service for Strategic Finance Server");
	    }
        
	}

    /* (non-Javadoc)
     * @see com.brinera.cis.config.Processor#getDisplayName()
     * @return String
     */
    public String getDisplayName() {
        return getLocalizedString ( "com.brinera.hsf.config.i18n.WizardResources",
                                    "HSFDataConfigureTaskProcessor.DisplayName" );
    }
    
    /**
     * Roll back previous actions if an exception occurs during this task's execution.
     */
    public void rollback() {
        Component hsfServer = HsfConfigUtil.getInstance().getLocalServerComponent();
        String oldDataPath = null;
        if(hsfServer != null) {
            LOGGER.info( "EPMCFG-01001",
                         "STARTEGIC_FINANCE_SERVICE component exists in EPM System Registry! Trying to find the value of 'DatPath' property...");
            oldDataPath = hsfServer.getPropertyValue(DATA_PATH_PROPERTY);
        }
        // The DataPath read here is whatever the EPM registry holds now, which may already be the
        // new location.
        if(StringUtils.isNotEmpty(oldDataPath)) {
            File serverFile = new File(oldDataPath, "hsf_server_config.txt");
            if(serverFile.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(serverFile));
                    String hostname;
                    try {
                        hostname = br.readLine();
                    } finally {
                        br.close();
                    }
                    InetAddress hostAddress = InetAddress.getByName(hostname);
                    // The marker file is removed only when it names this host, so a file written
                    // by another host sharing the folder is kept.
                    if(InetAddress.getLocalHost().equals(hostAddress)) {
                        serverFile.delete();
                    }
                } catch (IOException ioexc) {
                    LOGGER.warn( "EPMCFG-01001",
                                 "Exception occured while trying to delete server check file from Shared location!", ioexc );
                }
            }
        }
        // The service rollback target always runs, and its result alone becomes the task result.
        setTaskResult (AntEngine.buildFile( "hsf_services.xml", "hsf.svc.rollback",
                                            null, CISConstants.DEFAULT_ANT_PROPERTIES ));
    }

}
