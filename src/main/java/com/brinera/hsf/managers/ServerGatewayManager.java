/*
 * Turns gateway XML replies into bean objects and writes beans back into request skeletons. Every
 * parser loads the string, passes the document to XmlFunctions.verifyStatus, and finds the outputs
 * element. It then either hands that element to a single bean's fromXml or walks each matching tag
 * below it, building one bean per element. The two writers load a skeletal document, fill its
 * inputs element and serialize the whole document back to a string. Only static methods and
 * constant names are used, so there is no shared state and no required call order.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.EventLog;
import com.brinera.hsf.beans.IntegrationMap;
import com.brinera.hsf.beans.ServerLock;
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.ServerSession;
import com.brinera.hsf.beans.Transactions;
import com.brinera.hsf.beans.UserGroupId;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ServerGatewayManager {

	/**
	 * These are tag and attribute names. C_SCENARIO_TYPE names the element in both
	 * scenarioTypesFromXML and scenarioTypesToXML, so changing it changes both the read and the
	 * written format.
	 */
	private static final String C_SESSION = "session";
	private static final String C_LOCK = "lock";
	private static final String C_SCENARIO_TYPE = "type";
	private static final String C_LOG_TEXT = "log_text";
	private static final String C_VALUE = "value";
	
	/**
	 * Parses locks from XML tree 
	 */
	public static Vector<ServerLock> locksFromXML( String xml ) throws HSFException {
		Vector<ServerLock> beans = new Vector<ServerLock>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode( document, "outputs" );
		// getElementsByTagName matches lock elements at any depth below outputs, in document
		// order. With none present the loop is skipped and an empty vector is returned.
		NodeList nodeList = outputs.getElementsByTagName(C_LOCK);
		for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
			// The cast holds because getElementsByTagName yields only Element nodes.
			Element lock = (Element) nodeList.item(idx);
			ServerLock bean = new ServerLock();
			bean.fromXml( lock );
			beans.add( bean );
		}
		return beans;
	}
	
	/**
	 * Parses sessions from XML tree
	 */
	public static Vector<ServerSession> sessionsFromXML( String xml ) throws HSFException {
		Vector<ServerSession> beans = new Vector<ServerSession>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		// This follows the same pattern as locksFromXML: one ServerSession per session element,
		// and an empty vector if there are none.
		NodeList nodeList = outputs.getElementsByTagName(C_SESSION);
		for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
			Element session = (Element)nodeList.item(idx);
			ServerSession bean = new ServerSession();
			bean.fromXml( session );
			beans.add( bean );
		}
		return beans;
	}

	/*
	 * Parses Event log from XML tree 
	 */
	public static EventLog eventsFromXML( String xml ) throws HSFException {
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		EventLog log = new EventLog();
		// Here the whole outputs element is passed to a single EventLog rather than building one
		// bean per tag.
		log.fromXml( outputs );
		return log;
	}
	
	/**
	 * Parses Transactions from XML tree 
	 */
	public static Transactions transactionsFromXML( String xml ) throws HSFException {
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		Transactions entries = new Transactions();
		entries.fromXml( outputs );
		return entries;
	}
	
	/**
	 * Reads log text as text (no parsing)
	 */
	public static String logFromXML( String xml ) throws HSFException {
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		// Starting from the empty string means that a missing log_text element and a missing value
		// attribute both give "" rather than null.
		String detail = "";
		Element element = XmlFunctions.getNodeNoThrow(outputs, C_LOG_TEXT);
		if( element == null ) {
			return detail;
		}
		// The text comes from the value attribute, not from the element's child text.
		Node attr = element.getAttributes().getNamedItem(C_VALUE);
		if( attr != null ) {
			detail = attr.getNodeValue();
		}
		return detail;
	}
	
	/**
	 * Reads server properties 
	 */
	public static ServerProperties propertiesFromXML( String xml ) throws HSFException {
		ServerProperties sp = new ServerProperties();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		sp.fromXml( outputs );
		return sp;
	}
	
	/**
	 * Writes the given server properties into the skeletal XML and returns it
	 */
	public static String propertiesToXML( String skeletalXML, ServerProperties sp ) throws HSFException {
		// The null check comes before the skeleton is parsed, so a null bean never reaches toXml.
		if( sp == null ) {
			throw new HSFException("Server properties (input) is null.");
		}
		String xmlOut = "";
		Document document = XmlFunctions.loadXML(skeletalXML);
		// Unlike the parsers, no status check is made here. Only the skeleton's inputs element is
		// needed, and toXml writes into it in place before the document is serialized.
		Element inputs = XmlFunctions.getNode(document, "inputs");
		sp.toXml( inputs );
		xmlOut = XmlFunctions.getXmlAsString(document);
		return xmlOut;
	}

	/**
	 * Parses scenario types from XML 
	 */
	public static Vector<String> scenarioTypesFromXML( String xml ) throws HSFException {
		Vector<String> types = new Vector<String>();
		// Any Throwable is caught, runtime errors included. The trace is printed first because the
		// new HSFException keeps only the message, not the cause.
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			NodeList nodeList = outputs.getElementsByTagName(C_SCENARIO_TYPE);
			for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
				Node type = nodeList.item(idx);
				Node attr = type.getAttributes().getNamedItem("name");
				// Type elements with no name attribute are skipped, so three type elements where
				// one lacks a name give a two-entry vector.
				if( attr != null ) {
					types.add(attr.getNodeValue());
				}
			}
			return types;
		}
		catch( Throwable e ) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
	}

	/**
	 * Appends a <type name=...> element per scenario type to the skeletal XML inputs and returns it
	 */
	public static String scenarioTypesToXML( String skeletalXML, Vector<String> types ) throws HSFException {
		String xmlOut = "";
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			// A null types vector throws NullPointerException here, which the catch below turns
			// into HSFException. An empty vector leaves the skeleton's inputs as loaded.
			Enumeration<String> e = types.elements();
			while( e.hasMoreElements() ) {
				// Each type becomes a new last child of inputs, in vector order: ["A", "B"] yields
				// <type name="A"/> then <type name="B"/>.
				Element typeNode = (Element) inputs.appendChild( inputs.getOwnerDocument().createElement(C_SCENARIO_TYPE) );
				Attr attr = inputs.getOwnerDocument().createAttribute("name");
				typeNode.setAttributeNode( attr );
				// Setting the value after attaching the attribute works because attr is the live
				// node now held by typeNode.
				attr.setNodeValue(e.nextElement());
			}
			xmlOut = XmlFunctions.getXmlAsString(document);
		}
		catch( Throwable e ) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return xmlOut;
	}

	/**
	 * Parses integration maps
	 */
	public static Vector<IntegrationMap> mapsFromXML( String xml ) throws HSFException {
		Vector<IntegrationMap> beans = new Vector<IntegrationMap>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode( document, "outputs" );
		// The map, user and group tags below are literals rather than constants, but they follow
		// the same one-bean-per-element pattern as locksFromXML.
		NodeList nodeList = outputs.getElementsByTagName("map");
		for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
			Element map = (Element) nodeList.item(idx);
			IntegrationMap bean = new IntegrationMap();
			bean.fromXml( map );
			beans.add( bean );
		}
		return beans;
	}

	/**
	 * Parses users
	 */
	public static Vector<UserId> usersFromXML( String xml ) throws HSFException {
		Vector<UserId> beans = new Vector<UserId>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode( document, "outputs" );
		NodeList nodeList = outputs.getElementsByTagName("user");
		for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
			Element user = (Element) nodeList.item(idx);
			UserId bean = new UserId();
			bean.fromXml( user );
			beans.add( bean );
		}
		return beans;
	}

	/**
	 * Parses groups
	 */
	public static Vector<UserGroupId> groupsFromXML( String xml ) throws HSFException {
		Vector<UserGroupId> beans = new Vector<UserGroupId>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode( document, "outputs" );
		NodeList nodeList = outputs.getElementsByTagName("group");
		for( int idx = 0; idx < nodeList.getLength(); idx++ ) {
			Element group = (Element) nodeList.item(idx);
			UserGroupId bean = new UserGroupId();
			bean.fromXml( group );
			beans.add( bean );
		}
		return beans;
	}

}
