package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * ECM access bean.
 */
@SuppressWarnings( "serial")
public final class ECMAccess extends SimpleAccess
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Default constructor.
     */
    public ECMAccess()
    {
        super();
        // This is the only constructor, and it fixes the object type to ECM.
        setObjectType(ObjectType.ECM);
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }

    /**
     * Write SimpleAccess information via a supplied <element>.
     */
    @Override
    public Boolean toXml(Element parent) throws HSFException
    {
        super.toXml(parent);

        return true;
    }

    /**
     * Read Access information via a supplied <element>.
     */
    @Override
    public void fromXml(Element parent) throws HSFException
    {
        // Reading is left entirely to SimpleAccess, since this class adds no fields of its own.
        super.fromXml(parent);
    }
}
