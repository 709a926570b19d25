/*
 * An Access specialisation fixed to the ACM object type at construction. Its toString, toXml and
 * fromXml defer to SimpleAccess, and toXml reports true once the inherited write returns.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

public final class ACMAccess extends SimpleAccess
{
    static final long serialVersionUID = 7526472295622776147L;

	public ACMAccess() 
	{
		setObjectType( ObjectType.ACM );
	}

    public String toString() 
    {
    	return super.toString();
    }

    public Boolean toXml(Element parent) throws HSFException
    {
    	super.toXml( parent );
    	return true;
    }
    
    public void fromXml(Element parent) throws HSFException
    {
    	super.fromXml( parent );
    }
}
