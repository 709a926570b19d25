/*
 * Converts database-level beans to and from the XML documents exchanged with a service. The
 * loaders parse a response string and pass it to XmlFunctions.verifyStatus, then read beans from
 * under its outputs element. The storers parse a skeletal request supplied by the caller, add
 * elements under its inputs element, and return the whole document as a string. Identifiers such
 * as the database name travel as attributes of an access element. The other settings go through
 * each bean's own fromXml/toXml or through AccessManager under a fixed key. The class has no
 * fields, so calls share no state and can run in any order.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.ACM;
import com.brinera.hsf.beans.ACMAccess;
import com.brinera.hsf.beans.ArchiveRule;
import com.brinera.hsf.beans.BatchAccess;
import com.brinera.hsf.beans.DatabaseDefaultAccess;
import com.brinera.hsf.beans.DatabaseId;
import com.brinera.hsf.beans.DatabaseOptions;
import com.brinera.hsf.beans.DatabaseProperties;
import com.brinera.hsf.beans.ECM;
import com.brinera.hsf.beans.ECMAccess;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.beans.IntegrationBatch;
import com.brinera.hsf.beans.MapAccess;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DatabaseGatewayManager {

	/**
	 * No try/catch wraps these steps, so anything thrown by loadXML, verifyStatus, getNode or
	 * fromXml reaches the caller as thrown. The bean reads itself straight from the outputs
	 * element, not from an access child.
	 */
	public static DatabaseProperties loadProperties(String xml) throws HSFException {
		DatabaseProperties dp = new DatabaseProperties();
		Document document = XmlFunctions.loadXML(xml);
		// verifyStatus runs before any field is read, so if it throws, no bean data has been taken
		// from the response.
		XmlFunctions.verifyStatus(document);

		Element outputs = XmlFunctions.getNode(document, "outputs");
		dp.fromXml(outputs);
		return dp;
	}

	/**
	 * This is the only storer that rejects a null bean up front with its own message. The skeletal
	 * request is never passed to verifyStatus.
	 */
	public static String storeProperties(String skeletalXML, DatabaseProperties dp) throws HSFException {
		if(dp==null) throw new HSFException("Database properties (input) is null.");
		String xmlOut = "";
		Document document = XmlFunctions.loadXML(skeletalXML);
		Element inputs = XmlFunctions.getNode(document, "inputs");
		// The bean writes its fields directly into inputs, with no access wrapper, matching
		// loadProperties, which reads directly from outputs.
		dp.toXml(inputs);
		xmlOut = XmlFunctions.getXmlAsString(document);
		return xmlOut;
	}
	
	/**
	 * The DatabaseId is taken from the database attribute of outputs/access and set on the bean
	 * before AccessManager.load fills the rest under the DATABASE_OPTIONS key.
	 */
	public static DatabaseOptions loadOptions(String xml) throws HSFException {
		DatabaseOptions bean = new DatabaseOptions();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			DatabaseId id = new DatabaseId();
			// If getNode yields null because there is no access element, this call throws
			// NullPointerException, which the catch turns into HSFException. A missing database
			// attribute leaves the id's database unset instead of failing.
			Node attr = node.getAttributes().getNamedItem("database");
			if(attr!=null) id.setDatabase(attr.getNodeValue());
			bean.setId(id);

			AccessManager.load("DATABASE_OPTIONS", node, bean);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Reverses loadOptions: it writes the database attribute on a new inputs/access element and
	 * lets AccessManager fill the rest under the same DATABASE_OPTIONS key. It then serialises
	 * with a Transformer instead of getXmlAsString.
	 */
	public static String storeOptions(String skeletalXML, DatabaseOptions bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			Attr attr = XmlFunctions.insertAttribute(node, "database");
			// The id is written only when insertAttribute returns an attribute. In that case a
			// null bean or null id throws NullPointerException here, which the catch reports as
			// HSFException.
			if(attr!=null) attr.setNodeValue(bean.getId().getDatabase());
			
			AccessManager.store("DATABASE_OPTIONS", node, bean);
			
			// A new factory and transformer are built on every call. The identity transform with
			// INDENT set to yes writes the whole document, skeleton included, into the
			// StringWriter.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			// getWriter returns the StringWriter passed in above, so toString yields the
			// serialised XML.
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}
	
	/**
	 * The id is extracted the same way as in loadOptions, but the other fields come from the
	 * bean's own fromXml. storeDefaultAccess instead writes them through AccessManager under
	 * DATABASE_DEFAULT.
	 */
	public static DatabaseDefaultAccess loadDefaultAccess(String xml) throws HSFException {
		DatabaseDefaultAccess bean = new DatabaseDefaultAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			DatabaseId id = new DatabaseId();
			Node attr = node.getAttributes().getNamedItem("database");
			if(attr!=null) id.setDatabase(attr.getNodeValue());
			bean.setId(id);

			// The same access element that supplied the database attribute is handed to fromXml,
			// so the bean sees the attribute as well as the children.
			bean.fromXml(node);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Writes the database attribute, then passes the fields to AccessManager under the
	 * DATABASE_DEFAULT key. Serialisation is the same as in storeOptions.
	 */
	public static String storeDefaultAccess(String skeletalXML, DatabaseDefaultAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			Attr attr = XmlFunctions.insertAttribute(node, "database");
			if(attr!=null) attr.setNodeValue(bean.getId().getDatabase());
			
			AccessManager.store("DATABASE_DEFAULT", node, bean);
			
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}

	/**
	 * getElementsByTagName matches ecm elements at any depth below outputs, in document order, so
	 * an ecm nested inside another element is returned too. For example, two ecm children give a
	 * Vector of two beans in XML order. No match gives an empty Vector, never null.
	 */
	public static Vector<ECM> ecmsFromXML(String xml) throws HSFException {
		Vector<ECM> beans = new Vector<ECM>();

		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		NodeList nodeList = outputs.getElementsByTagName("ecm");
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			Element ecm = (Element) nodeList.item(idx);
			ECM bean = new ECM();
			bean.fromXml(ecm);
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Same traversal as ecmsFromXML but for acm elements, also without a try/catch, so helper
	 * exceptions reach the caller as thrown.
	 */
	public static Vector<ACM> acmsFromXML(String xml) throws HSFException {
		Vector<ACM> beans = new Vector<ACM>();

		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		NodeList nodeList = outputs.getElementsByTagName("acm");
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			Element acm = (Element) nodeList.item(idx);
			ACM bean = new ACM();
			bean.fromXml(acm);
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * Every batch element below outputs gets its own new bean, so entries share no state. The list
	 * order follows the document.
	 */
	public static Vector<IntegrationBatch> batchesFromXML(String xml) throws HSFException {
		Vector<IntegrationBatch> beans = new Vector<IntegrationBatch>();

		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");

		NodeList nodeList = outputs.getElementsByTagName("batch");
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			Element batch = (Element) nodeList.item(idx);
			IntegrationBatch bean = new IntegrationBatch();
			bean.fromXml(batch);
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Matches are chosen by evaluateXPath with the relative path rule and outputs as the context,
	 * not by a tag-name search. Each match is cast to Element, so a result that is not an element
	 * throws ClassCastException.
	 */
	public static Vector<ArchiveRule> archiveRulesFromXML(String xml) throws HSFException {
		Vector<ArchiveRule> beans = new Vector<ArchiveRule>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		NodeList nodeList = XmlFunctions.evaluateXPath("rule", outputs);
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			ArchiveRule rule = new ArchiveRule();
			Element entry = (Element) nodeList.item(idx);
			rule.fromXml(entry);
			beans.add(rule);
		}
		return beans;
	}
	
	/**
	 * Adds one rule element per list entry under inputs, in the Vector's order. An empty Vector
	 * leaves inputs as it was. A null Vector or a null entry throws NullPointerException, which is
	 * not wrapped because there is no try/catch.
	 */
	public static String archiveRulesToXML(String skeletalXML, Vector<ArchiveRule> rules) throws HSFException {
		String xmlOut = "";
		Document document = XmlFunctions.loadXML(skeletalXML);
		Element inputs = XmlFunctions.getNode(document, "inputs");
		for(ArchiveRule rule : rules) {
			Element node = XmlFunctions.insertNode(inputs, "rule");
			rule.toXml(node);
		}
		xmlOut = XmlFunctions.getXmlAsString(document);
		return xmlOut;
	}
	
	/**
	 * Same pattern as archiveRulesToXML with one entity element per EntityId. For example, three
	 * ids produce three entity siblings under inputs, in list order.
	 */
	public static String entitiesToRepairToXML(String skeletalXML, Vector<EntityId> entities) throws HSFException {
		String xmlOut = "";
		Document document = XmlFunctions.loadXML(skeletalXML);
		Element inputs = XmlFunctions.getNode(document, "inputs");
		for(EntityId entityId : entities) {
			Element element = XmlFunctions.insertNode(inputs, "entity");
			entityId.toXml(element);
		}
		xmlOut = XmlFunctions.getXmlAsString(document);
		return xmlOut;
	}

	// access beans

	public static ECMAccess loadECMAccess(String xml) throws HSFException {
		// No id is read from attributes here. The whole outputs/access element goes to the bean's
		// fromXml, and any failure is rewrapped as HSFException by the catch.
		ECMAccess bean = new ECMAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			bean.fromXml(node);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * The bean writes its own content into a new inputs/access element. A null bean throws
	 * NullPointerException at toXml, which is reported as HSFException.
	 */
	public static String storeECMAccess(String skeletalXML, ECMAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			bean.toXml(node);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}

	/**
	 * Same shape as the ECM access loader: verifyStatus, then outputs/access into fromXml, with
	 * every failure rewrapped.
	 */
	public static ACMAccess loadACMAccess(String xml) throws HSFException {
		ACMAccess bean = new ACMAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			bean.fromXml(node);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Same shape as the ECM access storer. The bean fills inputs/access, and the document is
	 * serialised with indentation.
	 */
	public static String storeACMAccess(String skeletalXML, ACMAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			bean.toXml(node);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}
	
	/**
	 * Reads map access settings from outputs/access through the bean's fromXml, with no separate
	 * id step.
	 */
	public static MapAccess loadMapAccess(String xml) throws HSFException {
		MapAccess bean = new MapAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			bean.fromXml(node);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * The bean writes itself into a new inputs/access element, and the full request is returned as
	 * indented XML.
	 */
	public static String storeMapAccess(String skeletalXML, MapAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			bean.toXml(node);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}
	
	/**
	 * Reads batch access settings from outputs/access. Failures, including a missing element that
	 * reaches fromXml as null, surface as HSFException.
	 */
	public static BatchAccess loadBatchAccess(String xml) throws HSFException {
		BatchAccess bean = new BatchAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			bean.fromXml(node);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Same as the other access storers: toXml into inputs/access, then indented serialisation of
	 * the whole document.
	 */
	public static String storeBatchAccess(String skeletalXML, BatchAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			bean.toXml(node);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlOut = result.getWriter().toString();
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		
		return xmlOut;
	}

}
