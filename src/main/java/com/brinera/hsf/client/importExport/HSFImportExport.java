/*
 * Command-line tool that imports an entity from a file into a remote HSF application, or exports
 * one to a file, through HSFImportExportConnector. main reads switches from a command properties
 * file named by /CP: and from the command line, merges them with command line values winning, and
 * validates the merged list in parseArgs. It then reads a password from a file or a prompt and
 * calls RunUtility. The instance fields carry all state between these steps, so
 * mergedCommandLineAndPropFileArgs must run before printMergedCommandLineInfo and parseArgs, which
 * read the maps and properties path it fills. The process exits with 1 when the import or export
 * failed or threw.
 */
package com.brinera.hsf.client.importExport;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

public class HSFImportExport {
	//ODL logger
	private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.IMPORT_EXPORT);
    

	//holds command parameters found

	private String hostName = null;
	private String serverName = null;
	private String dbName = null;
	private String userName = null;
	private String password = null;
	/**
	 * Entity to import into or export; parseArgs requires it (/D:).
	 */
	private String entityName = null;
	/**
	 * Handed to the connector's Export; parseArgs copies it from commandPropFilePath, so the
	 * command properties file doubles as the export properties file.
	 */
	private String propertiesFileName = null;
	/**
	 * Set only by the constructor and setter; RunUtility picks import or export from
	 * inputFileNameSpecified instead.
	 */
	private boolean bImport = false;
	private String fileName = null;
	private String logFileName = null;
	private Properties commandProps =  null;
	/**
	 * Maps a normalized switch name such as "/A" to the argument string built from the properties
	 * file, such as "/A:db".
	 */
	private HashMap pSwitchValue = null;

	private String inputFileName = null;
	private boolean inputFileNameSpecified = false;
	private boolean logFileNameSpecified = false;
	
	private String exportFileName = null;
	private boolean exportFileNameSpecified = false;
	
	/**
	 * Maps a switch name taken from the command line, the text before the first colon, to the
	 * whole argument as typed.
	 */
	private HashMap cSwitchValue = null;
    private Set ps = null;
	/**
	 * Index-aligned with mergedCommandLine: entry j is true when merged argument j came from the
	 * command line and replaced a properties-file switch of the same name.
	 */
	private List<String> mergedCommandLine = null;
	private List<Boolean> commandLineArgumentSupercededPropertyArgument = null; 
	/**
	 * Taken from the last /CP: argument on the command line; a /CP in the properties file never
	 * sets it.
	 */
	private String commandPropFilePath = null;
	private boolean cpSwitchInPropsFile = false;
	
	/**
	 * Null while no /L: file is open, in which case messages reach stdout (and ODL) only.
	 */
	private PrintWriter logFile = null; 
	HSFImportExportStatus ieStatus = new HSFImportExportStatus();
	/**
	 * When true, parseArgs also requires a database (/A:) and user name (/U:).
	 */
	private boolean loginRequired = true;
	private boolean setUTF8AndWriteBOM = true; // if true content is formatted with UTF-8 encoding and a BOM is written at the beginning of the file.
	
	// Port number at which HSF Application is listening
	private String portNumber = null;

	/**
	 * Decides the exit status in main: 1 when set, else 0.
	 */
	private boolean errorsOnImportExport = false;
	private boolean logStreamSpecified = false;
	private PrintWriter logWriter = null;
	
	//Password related
	private String passwordFile = "";
	/**
	 * True when the first argument was -f:, so the password is read from passwordFile instead of
	 * prompted.
	 */
	private boolean isFileMode = false;
	
	//ODL logger related
	private boolean ODLenabled =false;
	
    public HSFImportExport (){
        
    }

    /**
     * Prepares a run without command-line parsing: defaults are applied first so unset fields keep
     * them (user "admin", port "8900"), then bImport decides whether fileName becomes the import
     * or the export file. exportFileNameSpecified stays false, which is harmless because
     * RunUtility only consults inputFileNameSpecified, so bImport false yields an export.
     */
    public HSFImportExport (String hostName,  String serverName,  String dbName, String entityName,
    		String propertiesFileName, boolean bImport, String fileName, String logFileName){
    	setDefaults();
    	this.hostName = hostName;
        this.serverName = serverName;
        this.dbName = dbName;
        this.entityName = entityName;
        this.propertiesFileName = propertiesFileName;
        this.bImport = bImport;
        this.fileName = fileName;
        this.logFileName = logFileName;
        this.inputFileNameSpecified = bImport;
        this.inputFileName = bImport ? fileName : null;
        this.exportFileName = bImport ? null : fileName;
        this.logFileNameSpecified = logFileName != null && logFileName.length() > 0;
          
    }
    
    /**
     * Opens the log file, then performs one import or one export with the current settings. Any
     * Exception, including failure to open the log file, is caught, reported and turns
     * errorsOnImportExport on; the log file, if open, is flushed and closed at the end.
     */
    public void RunUtility(){
        try {
        	setLogFile();


        
        	// The settings must already be filled in by parseArgs and main, or by the constructor;
        	// the connector receives them as they stand.
        	HSFImportExportConnector hsfConnector = new HSFImportExportConnector(hostName, serverName,portNumber, dbName, entityName, userName, password, "");
            
            // Import wins whenever /I: was given; otherwise exportFileName is used, which
            // parseArgs guarantees is non-blank when it returns true.
            if(inputFileNameSpecified)
            {
            	ieuPrintlnLog("Starting Import......");
            	if( hsfConnector.Import(inputFileName) == true ){
                    ieuPrintlnLog("Import Succeeded!!!");
                }
                else{
                	ieuPrintlnLog("Import Failed!!!");
                	errorsOnImportExport = true;
                }
            }
            else{ //Export Scenario
            	
            	boolean proceed = true;
            	
            	//Check if file already exists
            	File file = new File(exportFileName);
                // Asks on stdout and loops over stdin lines until y or n in either case; any other
                // answer repeats the question. If stdin ends, nextLine throws and the outer catch
                // marks the run as failed.
                if( file.exists()){
                	System.out.println("Export file exists !!!. Do you want to Overwrite ? (Y/N) ");
                	
                	Scanner in = new Scanner( System.in );
                    while ( true )
                    {
                        String userInput = in.nextLine().trim().toLowerCase();
                        if ( userInput.equalsIgnoreCase( "y" )) {                        	
                            break;
                        }
                        if ( userInput.equalsIgnoreCase( "n" )) {
                        	proceed = false;
                            break;
                        }
                        System.out.println( "Sorry, I didn't get that. Please answer Y/N." );
                    }
                    in.close();                   
                }
            	
                // Answering n skips the export without setting errorsOnImportExport, so the exit
                // status stays 0.
                if(proceed == true){
                	ieuPrintlnLog("Starting Export......");
                	if( hsfConnector.Export(propertiesFileName,exportFileName) == true ){
                        ieuPrintlnLog("Export Succeeded. Export File Location : " + exportFileName);
                    }
                    else{
                        ieuPrintlnLog("Export Failed.");
                        errorsOnImportExport = true;
                    }                
            	}
                
            }
            
            
        } catch (Exception e) {
            logger.fine("Exception in RunUtility : "+ e);
            ieuPrintlnLog("Exception in RunUtility : "+ e);
            errorsOnImportExport = true;
        }

        if(logFile != null){
        	logFile.flush(); // if logFile was not set (stdout used) this variable remains null.
        	logFile.close(); // if logFile was not set (stdout used) this variable remains null.
        }
        
    }


    /**
     * Joins the http scheme, hostName, portNumber and a fixed application path into one endpoint
     * string.
     */
    private String getURL() {
		String url = "http://";
		url = url + hostName + ":" + portNumber;
		url = url + "/StrategicPlanning/ImportExport";
		
		return url;
	}
    
    
    /**
     * Exit status 0 or 1 is set only after a run; when parseArgs rejects the arguments or shows
     * usage, main returns without calling System.exit.
     */
    public static void main(String args[]) throws Exception {
    	
    	StringBuffer sb = new StringBuffer();
		if (args != null) {
			for (String s : args) {
				sb.append(s).append(" ");
			}

		}
    	    	
    	HSFImportExport hsfImportExport = new HSFImportExport();  
    	//Setting some defaults
    	hsfImportExport.setDefaults();
    	
    	//ODL property setting
    	String odl = System.getProperty("odl");
    	try {
			// Only the exact text true, in any case, enables ODL logging; a missing property
			// leaves it off.
			if(odl!=null && odl.equalsIgnoreCase("true") )
				hsfImportExport.ODLenabled = true;
		} catch (Exception e) {}
    	
    	// The password-file switch is recognized only as the first argument and
    	// case-insensitively, e.g. "-F:pw.txt" sets passwordFile to "pw.txt".
    	if(args != null && args.length > 0 && args[0].regionMatches(true, 0, "-f:", 0, 3) ) {
    		hsfImportExport.passwordFile = args[0].substring(3);
    		hsfImportExport.isFileMode = true;
    		
    		//Remove this password argument from the args array because it was used to pass in a password file and not a password on the command line.
    		args = HSFPasswordUtil.arrayCopy(args);
    	}
    	
    	 // must also call mergedCommandLineAndPropFileArgs() method to load
		// commandPropFilePath variable.
    	String[] mergedCommandLineArgs = hsfImportExport.mergedCommandLineAndPropFileArgs(args);
    	// Needs the maps and lists filled by the preceding call; without them it would throw
    	// NullPointerException.
    	hsfImportExport.printMergedCommandLineInfo(null);

    	// The password is asked for only after the arguments validate, so a bad command line never
    	// prompts.
    	if(hsfImportExport.parseArgs(mergedCommandLineArgs)) {
	    	//Getting Password   	   	
	    	if(hsfImportExport.isFileMode)
	    		hsfImportExport.password = HSFPasswordUtil.getPasswordFromFile(hsfImportExport.passwordFile);
	    	else
	    		hsfImportExport.password = HSFPasswordUtil.getPassword(System.in, "Enter password: ");
	    	
	    	//Now that we have the password we can go ahead and start the export/import. 	   
	    	hsfImportExport.RunUtility();
    	} else {
    		return;
    	}
    	System.exit(hsfImportExport.errorsOnImportExport ? 1 : 0);
      
    }
    

    
    /**
     * Resets parse state and connection defaults. dbName stays null, so /A: is still required
     * while loginRequired holds; host, server, user and port get usable values. entityName,
     * propertiesFileName, passwordFile, isFileMode and ODLenabled are left untouched.
     */
    private void setDefaults() {
		//Reset Command line arguments	
		hostName = "localhost";
    	serverName = "HSFServer";
    	dbName = null;
        userName = "admin";
       
        
        inputFileName = null;
        inputFileNameSpecified = false;
        logFileName = null;
        logFileNameSpecified = false;
        exportFileName = null;
        exportFileNameSpecified = false;
        cSwitchValue = null;
        ps = null;
        pSwitchValue = null;
        mergedCommandLine = null;
        commandLineArgumentSupercededPropertyArgument=null;
        commandPropFilePath = null;
        commandProps =  null;
        cpSwitchInPropsFile = false;
        logFile = null;
        
        portNumber = "8900";
      //Result status 
    	if(ieStatus == null) {
    		ieStatus = new HSFImportExportStatus();
    	}
		
	}


	// Based on the "/L:" command switch (if specified) or defaulted to stdout,
	// set the log file reference to the file name, or leave it null for std output.
	// On any exception throw RuntimeException.
	private void setLogFile() throws UnsupportedEncodingException, FileNotFoundException
	{
		// Written through a UTF-8 writer, this character becomes the three-byte UTF-8 byte order
		// mark at the start of the log.
		final String UTF8_BOM = "\uFEFF";

		// An existing log file is overwritten rather than rejected, and each println is flushed
		// straight to disk.
		boolean errorOutIfFileExists = false;
		boolean flushOnPrintln = true;
		
		logFile = null;
		
		// Without /L:, logFile stays null and output goes to stdout only.
		if (logFileNameSpecified)
		{
			try
			{
				logFile = getPrintWriter(logFileName, errorOutIfFileExists, flushOnPrintln, setUTF8AndWriteBOM);
				if (setUTF8AndWriteBOM) {
					logFile.write(UTF8_BOM);
				}
			}
			catch( Exception e )
			{
				// Carries the cause's message; RunUtility's catch reports it and marks the run as
				// failed.
				RuntimeException r = new RuntimeException("Unable to create print writer for log file. " + e.getMessage());
				logger.throwing(r);
				throw r;
			}
		}
	}

	/**
	 * Opens fileName for writing, creating or truncating it, in UTF-8 when isUTF8 is set and the
	 * platform default charset otherwise. Null or empty names are rejected with
	 * IllegalArgumentException before anything is opened.
	 */
	public PrintWriter getPrintWriter( String fileName, boolean errorOutIfFileExists, boolean flushOnPrintln, boolean isUTF8) throws IOException {
		if (fileName == null) {
			final IllegalArgumentException x = new IllegalArgumentException("fileName argument is null.");
			logger.throwing(x);
			throw x;
		}
		if (fileName.length() == 0) {
			final IllegalArgumentException x = new IllegalArgumentException("fileName argument is zero length.");
			logger.throwing(x);
			throw x;
		}
		
		File outFile = new File(fileName);
		// Sampled before the stream is opened because opening creates the file, after which it
		// would always exist.
		boolean fileExists = outFile.exists();

		OutputStreamWriter outStreamWriter = isUTF8 ? new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8") : new OutputStreamWriter(new FileOutputStream(fileName));
		PrintWriter out = null;
		// Both branches build the same writer; an existing file only adds the already-exists and
		// directory checks.
		if (fileExists) {
			if (errorOutIfFileExists) {
				final RuntimeException x = new RuntimeException("\"" + fileName + "\" file already exists.");
				logger.throwing(x);
				throw x;
			}
			if (outFile.isDirectory()) {
				final IllegalArgumentException x = new IllegalArgumentException("\"" + fileName + "\" is a directory.");
				logger.throwing(x);
				throw x;
			}	
			out = new PrintWriter(outStreamWriter, flushOnPrintln);
		}
		else
		{
			out = new PrintWriter(outStreamWriter, flushOnPrintln);
		}

		return out;
	}

	/**
	 * Fills fields from recognized switches, matched case-insensitively, then checks that required
	 * settings are present. Returns true only when arguments were given, none was invalid and /?
	 * was not asked for; otherwise prints the usage line and switch list, preceded by a
	 * description when usage was requested. No log file is open yet, so messages reach stdout and
	 * ODL only.
	 */
	private boolean parseArgs(String[] args) {
		boolean parsedOk = false;

		boolean invalidArgs = false;

		
		// The list is the merged one, so it is empty only when neither the command line nor the
		// properties file supplied a switch other than /CP.
		boolean showUsage = (args.length == 0); // if no args are given on
														// the command line, then
														// show the usage
														// message.

		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			
			//Allow the following additional switches to get thru 
			if(arg == null || ( arg.startsWith("/delimiter") || arg.startsWith("/format") 
					|| arg.startsWith("/all_accounts") || arg.startsWith("/all_time_periods")))
				continue;
			
			// "/H:" alone leaves an empty host and marks the arguments invalid; the same
			// blank-value rule applies to every switch below.
			if (arg.regionMatches(true, 0, "/H:", 0, 3)) {
				this.hostName = arg.substring(3);
				if ((this.hostName == null || this.hostName.trim().length() == 0)) {
					ieuPrintlnLog("A host name must be specified with the /H: switch.");
					invalidArgs = true;
				}
			} else if (arg.regionMatches(true, 0, "/S:", 0, 3)) {
				this.serverName = arg.substring(3);
				if ((this.serverName == null || this.serverName.trim().length() == 0)) {
					ieuPrintlnLog("A server name must be specified with the /S: switch.");
					invalidArgs = true;
				}
			} else if (arg.regionMatches(true, 0, "/A:", 0, 3)) {
				this.dbName = arg.substring(3);
				if ((this.dbName == null || this.dbName.trim().length() == 0)) {
					ieuPrintlnLog("A database name must be specified with the /A: switch.");
					invalidArgs = true;
				} 
			} else if (arg.regionMatches(true, 0, "/U:", 0, 3)) {
				this.userName = arg.substring(3);
				if ((this.userName == null || this.userName.trim().length() == 0)) {
					ieuPrintlnLog("A user name must be specified with the /U: switch.");
					invalidArgs = true;
				} 
			} else if (arg.regionMatches(true, 0, "/P:", 0, 3)) {
				this.portNumber = arg.substring(3);
				if ((this.portNumber == null || this.portNumber.trim().length() == 0)) {
					ieuPrintlnLog("Port number must be specified with the /P: switch.");
					invalidArgs = true;
				} 
			} else if (arg.regionMatches(true, 0, "/D:", 0, 3)) {
				this.entityName = arg.substring(3);
				if ((this.entityName == null || this.entityName.trim().length() == 0)) {
					ieuPrintlnLog("An entity name must be specified with the /D: switch.");
					invalidArgs = true;
				}
			} else if (arg.regionMatches(true, 0, "/CP:", 0, 4)) {
				String commandPropFile = arg.substring(4);
				if ((commandPropFile == null || commandPropFile.trim().length() == 0)) {
					ieuPrintlnLog("A file name must be specified with the /CP: switch.");
					invalidArgs = true;
				}
			} else if (arg.regionMatches(true, 0, "/I:", 0, 3)) {
				this.inputFileName = arg.substring(3);
				if ((this.inputFileName == null || this.inputFileName.trim().length() == 0)) {
					ieuPrintlnLog("A file name must be specified with the /I: switch.");
					invalidArgs = true;
				} 
				// Flagged even when the name is blank, so the later /I with /E conflict check
				// still sees it.
				this.inputFileNameSpecified = true;
			} else if (arg.regionMatches(true, 0, "/E:", 0, 3)) {
				this.exportFileName = arg.substring(3);
				if ((this.exportFileName == null || this.exportFileName.trim().length() == 0)) {
					ieuPrintlnLog("An export file name must be specified with the /E: switch.");
					invalidArgs = true;
				} 
				this.exportFileNameSpecified = true;
			} else if (arg.regionMatches(true, 0, "/L:", 0, 3)) {
				this.logFileName = arg.substring(3);
				if ((this.logFileName == null || this.logFileName.trim().length() == 0)) {
					ieuPrintlnLog("A file name must be specified with the /L: switch.");
					invalidArgs = true;
				}
				this.logFileNameSpecified = true;
			} else if (arg.equalsIgnoreCase("/?")) {
				showUsage = true;
			} else {
				ieuPrintlnLog("Unrecognized switch: " + arg);
				invalidArgs = true;
				// Stops at the first unrecognized switch; the required-setting checks below still
				// run and report.
				break;
			}
		}
		
		
		// Required-setting checks are skipped when usage was requested.
		if ((this.serverName == null || this.serverName.trim().length() == 0) && !showUsage) {
			ieuPrintlnLog("An server name must be specified (/S).");
			invalidArgs = true;
		}
		
		if ((this.dbName == null || this.dbName.trim().length() == 0) && !showUsage && loginRequired) {
			ieuPrintlnLog("A database name must be specified (/A).");
			invalidArgs = true;
		}

		if ((this.userName == null || this.userName.trim().length() == 0) && !showUsage && loginRequired) {
			ieuPrintlnLog("A user name must be specified (/U).");
			invalidArgs = true;
		}
		
		
		if ((this.entityName == null || this.entityName.trim().length() == 0) && !showUsage) {
			ieuPrintlnLog("An entity name must be specified (/D).");
			invalidArgs = true;
		}

		/*No password is specified so it will be prompted */
		
		
		if (exportFileNameSpecified && inputFileNameSpecified) {
			ieuPrintlnLog("An input file name (/I option) and an export file name (/E option) both cannot be specified.");
			invalidArgs = true;
		}
		
		// E.g. /E:out.csv alone gives fileName "out.csv"; with neither /I: nor /E: it is null and
		// the message below is printed.
		fileName = inputFileNameSpecified ? inputFileName : exportFileName; 
		if ((fileName == null || fileName.trim().length() == 0) && !showUsage) {
			ieuPrintlnLog("An Input file name must be specified (/I).");
			invalidArgs = true;
		} 
		
		
		// Only a /CP: from the command line satisfies this; in usage mode propertiesFileName may
		// be set to null.
		if (((this.commandPropFilePath) != null && ((this.commandPropFilePath).length() > 0)) || showUsage) {
			this.propertiesFileName = this.commandPropFilePath;
		} else {
			
			ieuPrintlnLog("A property file name must be specified with the /CP: switch.");
			invalidArgs = true;
		}
		
		// The usage text follows any failure, but the description header appears only for /? or an
		// empty list.
		if (((args.length == 0) || invalidArgs) || showUsage) {
			if (showUsage) {
				ieuPrintlnLog("This utility loads an HSF Entity given an input file (with a header record and in csv format) or exports an HSF Entity to an output file. ");
				ieuPrintlnLog();
				ieuPrintlnLog("Usage : ");
			}
			
			ieuPrintlnLog("HSFImportExport [-f:<passwordFile>] [/H:hostName] [/S:server] [/P:portNumber] /A:database /U:userName /D:entityName /CP:commandPropertieFileName [/I:importFileName|/E:<exportFileName>] [L:logFileName] [/?]");
			
			ieuPrintlnLog();
			ieuPrintlnLog("Where....");
			ieuPrintlnLog("  -f:<passwordFile>         Specifies path to password file.");
			ieuPrintlnLog("  /H:hostName               Specifies the name or IP address of the host machine running HSF Web App. If not specified \"localhost\" is used.");
            ieuPrintlnLog("  /S:server                 Specifies the name of the HSF server. If not specified \"HSFServer\" is used.");
            ieuPrintlnLog("  /P:portNumber             Specifies the port number on which HSF Web App is listening.If not specified \"8900\" is used.");
            ieuPrintlnLog("  /A:database               Specifies the database which contains the entity.");

			ieuPrintlnLog("  /U:userName               A user name to log into the database with.");
			ieuPrintlnLog("  /D:entity                 Specifies the entity to be exported or the entity to be used during import.");
			ieuPrintlnLog("  /CP:commandPropertiesFileName     Specifies a properties file that contains commands specified in this usage message that are merged with command line arguments for execution. Command line arguments take precedence for aruments that appear both in the command properties file and command line.");
			ieuPrintlnLog("  /I:importFileName         Specifies location of the file to be used during import");
			ieuPrintlnLog("  /E:exportFileName         Specifies location of the export file.");
			ieuPrintlnLog("  /L:logFileName            Specifies the file to write status and informational messages to. If not specified stdout is used.");
			ieuPrintlnLog("  /?                        Display this usage text.");
		}

		// The success message is printed only on the accept path.
		if (args.length == 0 || invalidArgs || showUsage) {
			parsedOk = false;
		} else {
			parsedOk = true;
			ieuPrintlnLog("Validation of arguments Succeeded!!!");
			ieuPrintlnLog();
		}

		
		return parsedOk;
	}

	/**
	 * Bracketed Date.toString text in the default time zone, prefixed to status lines.
	 */
	public static String dateTag() {
		Date date = new Date();
		return "[" + date.toString() + "]";
	}

	/**
	 * Both ieuError overloads and ieuNotify forward to ieuStatusLog with the record type and
	 * toExceptionFile set to true.
	 */
	private void ieuError(String message) {
		ieuStatusLog(HSFImportExportStatusRecord.TYPE_ERROR, message, true); 
	}

	private void ieuError(int messageCategory, String message ) {
		ieuStatusLog(HSFImportExportStatusRecord.TYPE_ERROR,  message, true);
	}

	private void ieuNotify(String message) {
		ieuStatusLog(HSFImportExportStatusRecord.TYPE_INFO, message, true); 
	}

	private void ieuStatusLog(int messageType, String message, boolean toExceptionFile) {
		
			 if (messageType == HSFImportExportStatusRecord.TYPE_INFO && messageType == HSFImportExportStatusRecord.TYPE_WARNING) { // only important messages
				 if (logFile != null) {
					 logFile.println(dateTag() + message);
				 } else if (logFile == null) {
					 System.out.println(dateTag() + message);
				 }
			 }
		 
	}

	/**
	 * Always writes to stdout, also to ODL when enabled and to the log file when open.
	 */
	private void ieuPrintlnLog(String message) {
        System.out.println(message);
        if(ODLenabled)
        	logger.info(message);
        if (logFile != null)
            logFile.println(message);
    }

	/**
	 * Blank line to log file and stdout; ODL is not written.
	 */
	private void ieuPrintlnLog() {
        if (logFile != null)
        	logFile.println();
        System.out.println();
    }

	/**
	 * No newline is added and ODL is not written.
	 */
	private void ieuPrintLog(String message) {
        if (logFile != null)
        	logFile.print(message);
        System.out.print(message);
    }
	
	/*
	 * Loads command properties file and parses command file arguments. Merges the command line arguments with the command property file arguments such that command line arguments
	 * take precedence.
	 * Stores properties file arguments in a class level Properties object member variable.
	 */
	private String[] mergedCommandLineAndPropFileArgs(String[] commandLineArgs) {
		// Get command properties file name from the command line.
		if (commandLineArgs != null && commandLineArgs.length > 0 ) {

			// We must give precedence to the last occurrence of the /cp:
			// parameter in the command line.
			// So use a loop to find it.
			for (int i = commandLineArgs.length - 1; i >= 0; i--) {
				// Lower-casing lets /CP: match in any case; with "/cp:a.props /CP:b.props" the
				// backward scan picks b.props.
				if (commandLineArgs[i].toLowerCase().startsWith("/cp:")) {
					commandPropFilePath = commandLineArgs[i].substring("/cp:".length());
					break;
				}
			}
		}
		// Created even without a properties file so merging and printing can rely on a non-null
		// map.
		pSwitchValue = new HashMap();
		
		// Without /CP: no properties are read and only command line switches are merged.
		if (commandPropFilePath != null) {
			try {
				FileInputStream sf = new FileInputStream(commandPropFilePath);
				if ( sf == null) {
					final RuntimeException x = new RuntimeException("Unable to open command properties file \"" + commandPropFilePath + "\".");
					ieuPrintlnLog(x.getMessage());
					logger.throwing(x);
					throw x;
				}
				DataInputStream fin = null;
				
				boolean utf8BOMDetected = false;
				boolean isUTF8 = false;
				// A UTF-8 BOM is three bytes; skipping them keeps the mark out of the first key.
				// Without a BOM the file is read in the platform default charset.
				if (HSFUtils.fileContainsUTF8BOM(commandPropFilePath)) {
					sf.skip(3); // The file was written out with UTF8 encoding, so skip past the first 3 bytes.
					isUTF8 = true;
					utf8BOMDetected = true;
				} 
				fin = new DataInputStream(sf);

				BufferedReader in = new BufferedReader(isUTF8 ? new InputStreamReader(fin, "UTF-8") : new InputStreamReader(fin));
				
				logger.fine("Successfully located and opened properties file \"" + commandPropFilePath + "\".");
				if (isUTF8) {
					logger.fine("Property file being read with UTF-8 encoding.");
				}
				if (utf8BOMDetected) {
					logger.fine( "Detected a UTF-8 BOM marker in property file \"" + commandPropFilePath + "\".");
				}
							
				commandProps = new Properties();
				// Properties.load splits a key from its value at the first unescaped '=', ':' or
				// whitespace, so "/A=db" and "/A:db" both give key /A with value db.
				commandProps.load(in);
				if (sf != null)
					sf.close();
				if (fin != null)
					fin.close();
				if (in != null)
					in.close();

				// .... store the switch properties in a class level
				// map so that other methods can call on them.
				final Set allKeys = commandProps.keySet();
				final Iterator keyIter = allKeys.iterator(); // loop over key names
				while (keyIter.hasNext()) {
					String key = (String) keyIter.next();
					// Only keys starting with "/" and at least one more character become switches;
					// other keys are ignored.
					if (key.startsWith("/") && key.length() > 1) {
						String normalizedKey = key;
						// "/-X" is normalized to "/X" only as the map key used for matching; the
						// stored argument keeps the key as written.
						if (key.startsWith("/-") && key.length() > 2) {
							normalizedKey = "/" + key.substring(2);
						}
						// E.g. "/A=db" stores "/A:db"; a key with an empty value such as "/?"
						// stores just "/?".
						pSwitchValue.put(normalizedKey, (((String) commandProps.get(key) != null) && !((String) commandProps.get(key)).isEmpty()) ? key + ":" + commandProps.get(key) : key);
					}
				}
			} catch (IOException e) {
				// When opening or loading fails the error is reported, pSwitchValue stays empty
				// and merging continues with command line switches only.
				logger.info("Unable to open property file \"" + commandPropFilePath + "\"." + e.getMessage());
				ieuPrintlnLog("Unable to open property file \"" + commandPropFilePath + "\"." + e.getMessage());
			}
		}

		
		
		cSwitchValue = new HashMap();
		
        if (commandLineArgs != null) {
            for (String arg : commandLineArgs) {
                // Arguments not starting with "/" are left out of the merge, so parseArgs never
                // sees them.
                if (arg.startsWith("/") && arg.length() > 1) {
                    int colonIndex = arg.indexOf(":");
                    // The switch name is the text before the first colon, e.g. "/E:out.csv" gives
                    // "/E" and "/?" stays "/?".
                    String cswitch = arg.substring(0, (colonIndex > 0) ? colonIndex : arg.length());
                    if (cswitch.startsWith("/-") && cswitch.length() > 2) {
                        cswitch = "/" + cswitch.substring(2);
                    }
                    // A repeated switch replaces the earlier one, so the last occurrence on the
                    // command line wins.
                    cSwitchValue.put (cswitch, arg);
                }
            }
        }
		
		// Merge properties file arguments with the command line arguments. 
		// Command line arguments take precedence over property file arguments.
        mergedCommandLine = new ArrayList<String>();
        commandLineArgumentSupercededPropertyArgument = new ArrayList<Boolean>();
	
    
		
		// Merged order follows HashMap iteration, not the order in the file or on the command
		// line.
		ps = pSwitchValue.keySet();
		Iterator iter = ps.iterator();
		
		while(iter.hasNext()) {
			String key = (String) iter.next();
			// A /CP inside the properties file is noted for printMergedCommandLineInfo and
			// dropped.
			if(key.equalsIgnoreCase("/CP")) {
				cpSwitchInPropsFile = true;
				continue;	// skip ahead to next command property
			}
			
			// Matching is case-sensitive, so "/a:x" on the command line does not supersede "/A"
			// from the file; both reach parseArgs and whichever comes later in merged order wins.
			if(cSwitchValue.containsKey(key)) {
				// Command line argument takes precedent
				mergedCommandLine.add((String)cSwitchValue.get(key));
				commandLineArgumentSupercededPropertyArgument.add(true);
			} else {
				mergedCommandLine.add((String)pSwitchValue.get(key));
				commandLineArgumentSupercededPropertyArgument.add(false);
			}
		}

		//Add command line arguments that are not in property file
		Set cs =  cSwitchValue.keySet();
		// The second pass adds switches only on the command line; /CP is excluded here too, so the
		// merged list never contains it.
		iter = cs.iterator();
		while(iter.hasNext()) {
			String key = (String) iter.next();
			if(key.equalsIgnoreCase("/CP")) {			
				continue;	// skip ahead to next command property
			}
			
			if(!pSwitchValue.containsKey(key)) {
				mergedCommandLine.add((String)cSwitchValue.get(key));
				commandLineArgumentSupercededPropertyArgument.add(false);						
			} 
		}
		
        // E.g. file lines /H=srv1 and /A=db with command line "/H:srv2 /CP:x.props /D:ent" give
        // /H:srv2 (flag true), /A:db and /D:ent, in HashMap order.
        return mergedCommandLine.toArray(new String[mergedCommandLine.size()]);
	}
	
	/**
	 * Echoes the properties-file, command-line and merged switches with hidden values masked; it
	 * reads the maps and lists built by mergedCommandLineAndPropFileArgs.
	 */
	private void printMergedCommandLineInfo (PrintWriter pWriter) {	
		
		ps = pSwitchValue.keySet();
		Iterator iter = ps.iterator();
		if(iter.hasNext()) {
			ieuPrintlnLog("Property file arguments :");	
			while(iter.hasNext()) {
				String key = (String) iter.next();					
				ieuPrintlnLog(" "  + ((hideArgumentValue(key))?key+":***":pSwitchValue.get(key)));
			}
			ieuPrintlnLog();
		}
		
		Set cs = cSwitchValue.keySet();
		iter = cs.iterator();
		if(iter.hasNext()) {
			ieuPrintlnLog("Command line arguments:");
			while(iter.hasNext()) {
				String key = (String) iter.next();
				ieuPrintlnLog(" " + ((hideArgumentValue(key))?key+":***":cSwitchValue.get(key)));
			}
			ieuPrintlnLog();
		}
		
		if(mergedCommandLine.size() > 0)
			ieuPrintlnLog("Merged Arguments :");	
		boolean propFileArgWasSuperceded = false;
		for( int j =0; j < mergedCommandLine.size(); j++) {
			// The first four characters serve as the switch name for masking, e.g. "/riq:abc"
			// gives "/riq" and prints "/riq:***"; shorter arguments use the whole string.
			String mergedKey = mergedCommandLine.get(j).substring(0, Math.min(4, mergedCommandLine.get(j).length()));
			ieuPrintlnLog(" " + (commandLineArgumentSupercededPropertyArgument.get(j) ? "*" : "") + ((hideArgumentValue(mergedKey))?mergedKey + ":***":mergedCommandLine.get(j)));
			propFileArgWasSuperceded |= commandLineArgumentSupercededPropertyArgument.get(j);
		}
		ieuPrintlnLog();

		// The footnote is printed only when at least one merged entry carries the superseded flag.
		if(propFileArgWasSuperceded) {
			ieuPrintlnLog("* A leading asterisk denotes the command switch was found in both the command property file and command line and that the command line version has superceded the command property file version.)");
		}
		if(cpSwitchInPropsFile) {
			ieuPrintlnLog("/CP switch in command properties file ignored.");
		}
	}
	
	//In case the value of the argument needs to be hidden, specify it as true in the following method
	private boolean hideArgumentValue (String inKey) {
		String[] ds = { "/riq", "/ric", "/rid", "/rir", "/riu", "/rip", "/req", "/rec", "/red", "/rer", "/reu", "/rep" };

		String key = null;
		if( inKey != null) {
			key = inKey.trim();
			for (String k : ds) {
				if(key.equalsIgnoreCase(k)) {
					return true;
				}
			}
		}		
		return false;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setPropertiesFileName(String propertiesFileName) {
		this.propertiesFileName = propertiesFileName;
	}

	public String getPropertiesFileName() {
		return propertiesFileName;
	}

	public void setBImport(boolean bImport) {
		this.bImport = bImport;
	}

	/**
	 * RunUtility does not read bImport; the import or export branch depends on
	 * inputFileNameSpecified.
	 */
	public boolean isImport() {
		return bImport;
	}

	/**
	 * Does not update inputFileName or exportFileName, which are the names RunUtility actually
	 * opens.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * logFileNameSpecified is not changed, so setLogFile opens the new name only if a log file
	 * name was already flagged.
	 */
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public String getLogFileName() {
		return logFileName;
	}

    


}
