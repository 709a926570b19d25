/*
 * Answers connection calls with text read from response files in the directory named by the
 * responsePath system property, which the constructor resolves once into filePath. List calls go
 * through getValues, which splits the first line of a file on '|'. String calls go through
 * getContents, which returns the whole file. SFRequest routes a raw XML request by the name of its
 * root's first recognized child, and ReceiveDoc turns an entity's .alc document into an XML
 * response. Other calls return fixed values or do nothing, and sessions are checked through CSS
 * authentication only when a user name is given.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.coa.CoA;
import com.brinera.hsf.common.DataCellInfo;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.css.HSFCSSAuthenticate;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.LoginException;
import com.brinera.hsf.managers.SessionGatewayManager;
import com.brinera.hsf.mfc.AlcarDoc;
import com.brinera.hsf.odl.HSFODLLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HSFJavaConnection extends HSFConnection {

	/*
	 * Connection that answers with canned responses read from text files in
	 * the directory given by the "responsePath" system property. Change
	 * RunConsolidation.txt and ConsolidationStatus.txt to change the function
	 * result.
	 */
	boolean pathSet = false;
	/**
	 * Prefix put before every response file name; it is empty when responsePath is unset, so names
	 * then resolve against the working directory.
	 */
	String filePath = "";
	private static final HSFODLLogger logger = HSFODLLogger.getLogger();
	public HSFJavaConnection() {

		// Only an existing directory gets File.separator appended: /data/resp becomes /data/resp/,
		// so GetSSOToken reads /data/resp/GetSSOToken.txt. Any other non-empty value is kept as
		// given, and file names are appended to it directly.
		filePath = System.getProperty("responsePath", "");
		if (filePath != null && !filePath.isEmpty()) {
			File file = new File(filePath);
			if (file.exists() && file.isDirectory()) {
				filePath = filePath + File.separator;
				pathSet = true;
			}
		}

	}

	@Override
	public void CreateSession(HSFSession session) throws Exception {

		if (logger.isLogFineEnabled()) {
			logger.fine("Session ID = " + session.getSessionId() + "\nUserName = " + session.getUser());
		}

		// Any failure, including the LoginException raised below, is logged and rethrown
		// unchanged.
		try {
			// Authenticate the user if user name and password are present
			if (session.getUser() != null && !session.getUser().isEmpty()) {
				// A null or empty user name skips this check, so such a session is created without
				// authentication; a rejected password ends in LoginException.
				HSFCSSAuthenticate cssAuth = HSFCSSAuthenticate.getCSSAuthenticate();
				if (cssAuth.authenticateUser(session.getUser(), session.getPassword())) {
					if (logger.isLogFineEnabled()) {
						logger.fine("User " + session.getUser() + " Authenticated Successfully.");
					}
				} else {
					throw new LoginException("Login Required");
				}
			}
		} catch (Exception e) {
			logger.throwing(e);
			throw e;
		}
	}

	@Override
	public void CloseSession(String sessionID) {

	}

	@Override
	public void ReConnect(HSFSession session, String server) throws Exception {
		// The server argument is ignored; reconnecting only repeats the user check in
		// CreateSession.
		CreateSession(session);
	}

	@Override
	public UserSessionData getSessionData(String sessionId) throws Exception {

		// An empty string is always passed on, so the result is whatever sessionDataFromXML builds
		// from empty input.
		String outputXML = "";
		return SessionGatewayManager.sessionDataFromXML(outputXML);

	}

	@Override
	public String GetSSOToken(String sessionID) throws Exception {

		return getContents("GetSSOToken.txt");
	}

	@Override
	public Vector<String> ListServers(String sessionID) throws Exception {

		return getValues("EnumServers.txt");
	}

	@Override
	public boolean OpenServer(String sessionID, String server) throws Exception {
		// Opening and closing servers and databases has no effect here and reports success.
		return true;
	}

	@Override
	public boolean CloseServer(String sessionID, String server) throws Exception {
		return true;
	}

	@Override
	public Vector<String> ListApplications(String sessionID, String server, String user, String password) throws Exception {

		return getValues("EnumDatabases.txt");
	}

	@Override
	public void OpenApplication(String sessionID, String server, String application) throws Exception {
		try {
			// A false result is only logged, not raised; a LoginException from OpenServer is
			// printed and rethrown.
			if (!OpenServer(sessionID, server))
				logger.fine("Open Server Failed!!!");
		} catch (LoginException e) {
			e.printStackTrace();
			throw e;
		}

	}

	@Override
	public boolean CloseDatabase(String sessionID, String server, String database) throws Exception {
		return true;
	}

	@Override
	public Vector<String> ListEntities(String sessionID, String sServer, String sDatabase, String sParent, String sAction) throws Exception {

		return getValues("EnumEntities.txt");
	}

	@Override
	public boolean OpenEntity(String sessionID, String server, String database, String entityName, String checkOut) throws Exception {
		// Entity open, close and data-cell writes do nothing and report false.
		return false;
	}

	@Override
	public String ListAccounts(String sessionID, String server, String database, String entity) throws HSFException, Exception {
		return getContents("EnumAccounts.txt");
	}

	@Override
	public Vector<String> ListTimePeriods(String sessionID, String server, String database, String entity) throws HSFException,
			Exception {

		return getValues("EnumTimePeriods.txt");
	}

	@Override
	public Vector<String> ListCustomDimensions(String sessionID, String sServer, String sDatabase, String sEntity) throws HSFException,
			Exception {

		return getValues("EnumCustomDimensions.txt");
	}

	@Override
	public Vector<String> ListCustomMembers(String sessionID, String sServer, String sDatabase, String sEntity, String dimension)
			throws HSFException, Exception {

		return getValues("EnumCustomMembers.txt");
	}

	@Override
	public String GetEntityLockInfo(String sessionID, String server, String database, String entity) throws com.brinera.hsf.excp.HSFException,
			Exception {

		// No lock information is kept, so the result is an empty string.
		return "";
	}

	@Override
	public String GetEntityDataCells(String sessionID, String server, String database, String entity, String account, String time,
			String scenario, String measure) throws HSFException, Exception {

		return getContents("GetEntityDataCells.txt");
	}

	@Override
	public boolean SetEntityDataCells(String sessionID, String server, String database, String entity,
			ArrayList<DataCellInfo> dataCellArr) throws HSFException, Exception {
		return false;
	}

	@Override
	public boolean CloseEntity(String sessionID, String server, String database, String entityName, String checkIn, String releaseLock)
			throws Exception {
		return false;
	}

	@Override
	public Vector<String> ListConsolidations(String sessionID, String sServer, String sDatabase) throws Exception {

		return getValues("EnumConsolidations.txt");
	}

	@Override
	public Vector<String> ListReports(String sessionID, String sServer, String sDatabase, String sEntity) throws Exception {

		return getValues("EnumReports.txt");
	}

	@Override
	public Vector<String> ListScenarios(String sessionID, String sServer, String sDatabase, String sEntity) throws Exception {

		return getValues("EnumScenarios.txt");
	}

	@Override
	public Vector<String> ListDimensions(String sessionID, String sServer, String sDatabase, String sEntity) throws Exception {

		return getValues("EnumDimensions.txt");
	}

	@Override
	public String GetFormSlice(String sessionID, String entity, String scenario, String measure, String group) {
		// Form slices are not served by this connection and come back null.
		return null;
	}

	@Override
	public String GetFormSliceReport(String sessionID, String entity, String scenario, String report) {
		return null;
	}

	@Override
	public String RunConsolidation(String sessionID, String server, String database, String consName, String parent, String scenario)
			throws Exception {

		// Consolidation name, parent and scenario do not affect the result; the same file text is
		// returned for any arguments.
		return getContents("RunConsolidation.txt");
	}

	@Override
	public String GetTransactionStatus(String sessionID, String server, String database, String transactionID) throws Exception {

		// The transaction ID is ignored, so every status poll returns the same file text.
		return getContents("GetTransactionStatus.txt");
	}

	@Override
	public String ListECMs(String sessionID, String server, String database) throws Exception {

		return getContents("ListECMs.txt");
	}

	@Override
	public String ListACMs(String sessionID, String server, String database) throws Exception {

		return getContents("ListACMs.txt");
	}

	@Override
	public String RunECM(String sessionID, String server, String database, String ecmName) throws Exception {

		return getContents("RunECM.txt");
	}

	@Override
	public String RunACM(String sessionID, String server, String database, String acmName) throws Exception {

		return getContents("RunACM.txt");
	}

	@Override
	public Vector<String> ListBatches(String sessionID, String sServer, String sDatabase) throws Exception {

		return getValues("EnumBatches.txt");
	}

	@Override
	public String RunBatch(String sessionID, String server, String database, String batchType, String batchName, String transactionMode) throws Exception {

		return getContents("RunBatch.txt");
	}

	@Override
	public void LoadEPMRegistryValues() throws Exception {

	}

	@Override
	public String SFRequest(String inputXML) throws Exception {
		// Stays null when no child of the root matches or when parsing or reading fails, and null
		// is then what the caller receives.
		String response = null;
		String name = null;

		try {
			Document document = XmlFunctions.loadXML(inputXML);
			Element rootNode = document.getDocumentElement();

			// Children are checked in document order, and the first recognized name ends the loop;
			// whitespace text nodes report "#text" and match nothing. For example,
			// <req><RunConsolidation/><ConsolidationStatus/></req> returns the
			// RunConsolidation.txt text.
			for (Node node = rootNode.getFirstChild(); node != null; node = node.getNextSibling()) {
				name = node.getNodeName();

				if (name.equals("enum_entitiesEx")) {
					response = getContents("EnumEntities.txt");
					break;
				}
				if (name.equals("receive_entity_doc")) {
					// ReceiveDoc gets the whole request rather than this node, and parses inputXML
					// again to find the entity.
					response = ReceiveDoc(inputXML);
					break;
				}

				if (name.equals("receive_consolidation_doc")) {
					response = getContents("ReceiveConsolidationDoc.txt");
					break;
				}
				if (name.equals("RunConsolidation")) {
					response = getContents("RunConsolidation.txt");
					break;
				}
				if (name.equals("ConsolidationStatus")) {
					response = getContents("ConsolidationStatus.txt");
					break;
				}
			}

		} catch (Exception e) {
			// Errors, including a missing response file, are logged at fine level and swallowed,
			// so the response stays null.
			logger.fine("Exception in SFRequest() : " + e.getMessage());
		}

		return response;
	}

	private Vector<String> getValues(String fileName) {

		// Stays null when the file is missing or empty, because readLine then returns null and the
		// split throws; callers get null, not an empty vector.
		Vector<String> values = null;
		String path = filePath + fileName;

		try {

			BufferedReader br = new BufferedReader(new FileReader(path));

			// Only the first line is read, and '|' is escaped because split takes a regex. For
			// example, "East|West|Total" gives [East, West, Total], and an empty line gives one
			// empty string.
			String[] str = br.readLine().split("\\|");

			values = new Vector<String>(Arrays.asList(str));
		} catch (Exception e) {
			logger.fine("Exception in getValues() : " + e.getMessage());
		}

		return values;
	}

	private String getContents(String fileName) throws Exception {
		String path = filePath + fileName;
		// The reader is opened before the try, so a missing file throws FileNotFoundException to
		// the caller without reaching finally.
		BufferedReader br = new BufferedReader(new FileReader(path));

		try {
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			// Each line gets a trailing newline, so lines "a" and "b" come back as "a\nb\n", and
			// an empty file comes back as "".
			while (line != null) {
				sb.append(line);
				sb.append("\n");
				line = br.readLine();
			}
			return sb.toString();
		} finally {
			br.close();
		}

	}

	private String ReceiveDoc(String request) throws Exception {

		Document document = XmlFunctions.loadXML(request);
		// Stays empty when the request has no receive_entity_doc or entity element, which leaves a
		// path of just filePath followed by ".alc".
		String entity = "";
		Element parentNode = document.getDocumentElement();

		NodeList nodeList = parentNode.getElementsByTagName("receive_entity_doc");
		if (nodeList.getLength() > 0) {
			Element element = (Element) nodeList.item(0);

			NodeList entityNodes = element.getElementsByTagName("entity");
			if (entityNodes.getLength() > 0) {
				// Only the first entity element's text is used; <entity>East</entity> leads to
				// filePath + "East.alc".
				entity = entityNodes.item(0).getTextContent();
			}

		}

		StringBuilder sb = new StringBuilder();
		sb.append(filePath);
		sb.append(entity);
		sb.append(".alc");

		CoA.InitCoA();

		AlcarDoc parentDoc = AlcarDoc.OpenDocument(sb.toString(), false);
		// A document that cannot be opened is logged under HSF-00002 and answered with an empty
		// string instead of an exception.
		if (parentDoc == null) {

			logger.error("HSF-00002");
			return "";
		}

		XMLOutputFactory xof = XMLOutputFactory.newInstance();
		StringWriter sw = new StringWriter();
		XMLStreamWriter xsw = xof.createXMLStreamWriter(sw);

		// No XML declaration is written, so the result is just
		// <SF_Response><receive_entity_doc>…</receive_entity_doc></SF_Response> with the
		// document's encoded content inside.
		xsw.writeStartElement("SF_Response");
		xsw.writeStartElement("receive_entity_doc");
		parentDoc.writeCompressedEncodedXML(xsw);
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Flushing before close puts all buffered output into the StringWriter before its text is
		// read.
		xsw.flush();
		xsw.close();

		return (sw.toString());
	}

}
