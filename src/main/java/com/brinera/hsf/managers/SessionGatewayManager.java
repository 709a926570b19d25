/*
 * Builds a UserSessionData bean from a reply by loading the XML, finding its GatewayOutput element
 * and letting the bean read its fields from that element.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.UserSessionData;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final public class SessionGatewayManager {
	
	private static final String C_OUTPUTS = "GatewayOutput";

	/**
	 * Parses session data.
	 */
	public static UserSessionData sessionDataFromXML( String xml ) throws HSFException {
		// Unlike the ServerGatewayManager parsers, this one makes no status check and does not use
		// an outputs root.
		Document document = XmlFunctions.loadXML(xml);
		Element outputs = XmlFunctions.getNode(document, C_OUTPUTS);
		UserSessionData bean = new UserSessionData();
		bean.fromXml( outputs );
		return bean;
	}
}
