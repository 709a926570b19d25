package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * The server's properties: which events it logs and how long it keeps its logs,
 * held in an events element below outputs (read) or inputs (write).
 */
public class ServerProperties extends AbstractBase {
	static final long serialVersionUID = 7526472295622776147L;

	private static final String C_EVENTS = "events";

	private ServerPropertiesEvents events = new ServerPropertiesEvents();

	public ServerPropertiesEvents getEvents() {
		return events;
	}

	public String toString() {
		return events.toString();
	}

	public Object clone() {
		ServerProperties clone = (ServerProperties) super.clone();
		// Gives the clone the result of events.clone() instead of the events reference
		// super.clone() may carry over.
		clone.events = (ServerPropertiesEvents) events.clone();
		return clone;
	}

	public Boolean toXml(Element parent) throws HSFException {
		// The events are written below a child named "events" under parent.
		return events.toXml(XmlFunctions.insertNode(parent, C_EVENTS));
	}

	public void fromXml(Element parent) throws HSFException {
		// Reads from the "events" child of parent.
		events.fromXml(XmlFunctions.getNode(parent, C_EVENTS));
	}
}
