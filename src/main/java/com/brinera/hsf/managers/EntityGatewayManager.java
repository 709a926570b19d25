/*
 * Converts entity-level data between XML strings and beans. It parses a list of accounts from an
 * Accounts document, and it reads and writes an entity's access settings. The access pair
 * identifies the bean by database and entity attributes on an access element and hands the other
 * fields to AccessManager under the ENTITY key. Each method prints the stack trace of any failure
 * and rethrows it as HSFException with only the message.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.Account;
import com.brinera.hsf.beans.EntityAccess;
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

public final class EntityGatewayManager {
	
	/**
	 * Reads Account elements at any depth below the Accounts element. Unlike the other loaders it
	 * does not call verifyStatus and does not look under outputs.
	 */
	public static Vector<Account> accountsFromXML(String xml) throws HSFException {
		Vector<Account> beans = new Vector<Account>();
		
		try {
			Document document = XmlFunctions.loadXML(xml);

			Element accountsNode = XmlFunctions.getNode(document, "Accounts");
			NodeList nodeList = accountsNode.getElementsByTagName("Account");
			for(int idx=0; idx<nodeList.getLength(); idx++) {
				Account bean = new Account();
				bean.fromXml((Element) nodeList.item(idx));
				
				// Name, Number and IsInput are applied after fromXml, so when present they
				// overwrite whatever fromXml set. Absent attributes leave those values as fromXml
				// left them.
				Node attr, node = nodeList.item(idx);
				attr = node.getAttributes().getNamedItem("Name");
				if(attr!=null) bean.setName(attr.getNodeValue());
				attr = node.getAttributes().getNamedItem("Number");
				if(attr!=null) bean.setNumber(attr.getNodeValue());
				attr = node.getAttributes().getNamedItem("IsInput");
				// Boolean.valueOf is true only for the text true in any letter case:
				// IsInput='TRUE' gives true, while 'yes' or '1' gives false.
				if(attr!=null) bean.setIsInput(Boolean.valueOf(attr.getNodeValue()));
				
				beans.add(bean);
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return beans;
	}

	/**
	 * The id is built from both the database and entity attributes before AccessManager.load fills
	 * the rest under the ENTITY key. A missing attribute leaves that part of the id unset.
	 */
	public static EntityAccess loadAccess(String xml) throws HSFException {
		EntityAccess bean = new EntityAccess();
		try {
			Document document = XmlFunctions.loadXML(xml);
			XmlFunctions.verifyStatus(document);
			
			Element outputs = XmlFunctions.getNode(document, "outputs");
			Element node = XmlFunctions.getNode(outputs, "access");
			EntityId id = new EntityId();
			Node attr = node.getAttributes().getNamedItem("database");
			if(attr!=null) id.setDatabase(attr.getNodeValue());
			attr = node.getAttributes().getNamedItem("entity");
			if(attr!=null) id.setEntity(attr.getNodeValue());
			bean.setId(id);

			AccessManager.load("ENTITY", node, bean);
		}
		catch(Throwable e) {
			e.printStackTrace();
			throw new HSFException(e.getMessage());
		}
		return bean;
	}
	
	/**
	 * Writes the database attribute and then the entity attribute, each only when insertAttribute
	 * returns one. AccessManager then stores the other fields under ENTITY, and the whole document
	 * is serialised with indentation.
	 */
	public static String storeAccess(String skeletalXML, EntityAccess bean) throws HSFException {
		String xmlOut = "";
		
		try {
			Document document = XmlFunctions.loadXML(skeletalXML);
			Element inputs = XmlFunctions.getNode(document, "inputs");
			Element node = XmlFunctions.insertNode(inputs, "access");
			Attr attr = XmlFunctions.insertAttribute(node, "database");
			if(attr!=null) attr.setNodeValue(bean.getId().getDatabase());
			attr = XmlFunctions.insertAttribute(node, "entity");
			if(attr!=null) attr.setNodeValue(bean.getId().getEntity());
			
			AccessManager.store("ENTITY", node, bean);
			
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
