/*
 * Static helpers that read an Access bean from a DOM element or write it to one, through the
 * bean's fromXml and toXml. A null bean raises an HSFException whose message says which direction
 * failed.
 */
package com.brinera.hsf.managers;

import com.brinera.hsf.beans.Access;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

final public class AccessManager 
{
	public static void load(String accessType, Element accessNode, Access access) 
		throws HSFException 
	{
		if (access != null)
		{
			access.fromXml (accessNode);
		}
		else
		{
			throw new HSFException("Missing database default access (input)");
		}
	}

 	public static void store(String accessType, Element accessNode, Access access) 
		throws HSFException 
	{
		if (access != null)
		{	
			access.toXml (accessNode);
		}
		else
		{
			throw new HSFException("Missing database default access (output)");
		}		
	}
}
