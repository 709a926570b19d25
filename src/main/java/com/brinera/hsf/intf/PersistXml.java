/*
 * Contract for objects that write themselves under a DOM element and read themselves back from
 * one.
 */
package com.brinera.hsf.intf;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

public interface PersistXml {
	
	public Boolean toXml(Element parent) throws HSFException;
	
	public void fromXml(Element inFile) throws HSFException;
	
}
