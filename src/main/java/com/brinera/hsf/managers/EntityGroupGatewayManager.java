/*
 * Converts entity groups between XML and beans. It reads lists of group ids and unassigned entity
 * ids from responses, and reads or writes one full group. It also handles the group's access
 * settings, identified by database and entity_group attributes, with the other fields handed to
 * AccessManager under the ENTITY_GROUP key. Readers call verifyStatus before reading from outputs,
 * and writers add elements under the inputs element of a skeletal request. Only loadAccess and
 * storeAccess catch failures and rethrow them as HSFException; the rest let helper exceptions
 * propagate as thrown.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.EntityGroup;
import com.brinera.hsf.beans.EntityGroupAccess;
import com.brinera.hsf.beans.EntityGroupId;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.io.StringWriter;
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

public final class EntityGroupGatewayManager {

	/**
	 * getElementsByTagName returns entity_group elements at any depth under outputs, and each
	 * becomes an EntityGroupId in document order. No match gives an empty Vector.
	 */
	public static Vector<EntityGroupId> entityGroupsFromXML(String xml) throws HSFException {
		Vector<EntityGroupId> beans = new Vector<EntityGroupId>();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		
		NodeList nodeList = outputs.getElementsByTagName("entity_group");
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			Element group = (Element) nodeList.item(idx);
			EntityGroupId bean = new EntityGroupId();
			bean.fromXml(group);
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * entityGroupsFromXML yields only ids, but this reads a full EntityGroup from the entity_group
	 * element under outputs.
	 */
	public static EntityGroup entityGroupFromXML(String xml) throws HSFException {
		EntityGroup bean = new EntityGroup();
		Document document = XmlFunctions.loadXML(xml);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		Element group = XmlFunctions.getNode(outputs, "entity_group");
		bean.fromXml(group);
		return bean;
	}
	
	/**
	 * Reverses entityGroupFromXML: the group writes itself into a new inputs/entity_group element,
	 * and the document is returned through getXmlAsString.
	 */
	public static String entityGroupToXML(String skeletalXML, EntityGroup bean) throws HSFException {
		String xmlOut = "";
		Document document = XmlFunctions.loadXML(skeletalXML);
		Element inputs = XmlFunctions.getNode(document, "inputs");
		Element group = XmlFunctions.insertNode(inputs, "entity_group");
		bean.toXml(group);
		xmlOut = XmlFunctions.getXmlAsString(document);
		return xmlOut;
	}
	
	/**
	 * The string is treated as a response: it is passed to verifyStatus, and entity elements are
	 * picked by evaluateXPath relative to outputs. Items that come back null are skipped rather
	 * than added as empty ids.
	 */
	public static Vector<EntityId> unassignedEntitiesFromXML(String skeletalXML) throws HSFException {
		Vector<EntityId> beans = new Vector<EntityId>();
		Document document = XmlFunctions.loadXML(skeletalXML);
		XmlFunctions.verifyStatus(document);
		Element outputs = XmlFunctions.getNode(document, "outputs");
		NodeList nodeList = XmlFunctions.evaluateXPath("entity", outputs);
		for(int idx=0; idx<nodeList.getLength(); idx++) {
			Element node = (Element) nodeList.item(idx);
			if(node!=null) {
				EntityId bean = new EntityId();
				bean.fromXml(node);
				beans.add(bean);
			}
		}
		return beans;
	}


	/**
	 * The EntityGroupId is built from the database and entity_group attributes of outputs/access,
	 * then AccessManager.load fills the rest under ENTITY_GROUP. If getNode yields null,
	 * getAttributes throws NullPointerException, which the catch rewraps.
	 */
	public static EntityGroupAccess loadAccess(String xml) throws HSFException {
		EntityGroupAccess bean = new EntityGroupAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			EntityGroupId id = new EntityGroupId();
			Node attr = node.getAttributes().getNamedItem("database");
			if(attr!=null) id.setDatabase(attr.getNodeValue());
			attr = node.getAttributes().getNamedItem("entity_group");
			if(attr!=null) id.setEntityGroup(attr.getNodeValue());
			bean.setId(id);

			AccessManager.load("ENTITY_GROUP", node, bean);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Writes the database and entity_group attributes, each only when insertAttribute returns one.
	 * It hands the other fields to AccessManager under ENTITY_GROUP and serialises the whole
	 * document with an indenting Transformer.
	 */
	public static String storeAccess(String skeletalXML, EntityGroupAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			Attr attr = XmlFunctions.insertAttribute(node, "database");
			if(attr!=null) attr.setNodeValue(bean.getId().getDatabase());
			attr = XmlFunctions.insertAttribute(node, "entity_group");
			if(attr!=null) attr.setNodeValue(bean.getId().getEntityGroup());
			
			AccessManager.store("ENTITY_GROUP", node, bean);
			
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
