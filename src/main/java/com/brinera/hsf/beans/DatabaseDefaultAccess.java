package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * Hold security information for databases.
 */
@SuppressWarnings( "serial")
public final class DatabaseDefaultAccess extends Access
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Starts as an empty identifier block, so getId() is non-null after the default constructor.
     * Only setId(null) can make it null, and toString allows for that.
     */
    private DatabaseId id = new DatabaseId();

    /**
     * Default constructor - mostly used by deserializer.
     */
    public DatabaseDefaultAccess()
    {
        super();
        // Both constructors set the same type, so every instance reports DATABASE_DEFAULT however
        // it was built.
        setObjectType(ObjectType.DATABASE_DEFAULT);
    }

    /**
     * Constructor.
     * 
     * @param id
     *            identification block
     */
    public DatabaseDefaultAccess(DatabaseId id)
    {
        super();
        setId(id);
        setObjectType(ObjectType.DATABASE_DEFAULT);
    }

    /**
     * Set the database of the entry.
     * 
     * @param id
     *            database's name
     */
    public void setId(String id)
    {
        // Replaces the whole block. Any server name held by the previous identifier is dropped,
        // and the server is reset to empty.
        this.id = new DatabaseId(id);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param id
     *            database identifier block
     */
    public void setId(DatabaseId id)
    {
        this.id = id;
    }

    /**
     * Retrieve the database identifier block.
     * 
     * @return identifier block
     */
    public DatabaseId getId()
    {
        return id;
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("id = {" + (id != null ? id.toString() : "null") + "}" + "\n");
        output.append("access details:\n" + super.toString() + "\n");
        return output.toString();
    }

    /**
     * Clone method, used in special cases.
     * 
     * @return clone's hard copy
     */
    @Override
    public Object clone()
    {
        DatabaseDefaultAccess clone = (DatabaseDefaultAccess) super.clone();
        clone.setId(id);
        return clone;
    }

    /**
     * Write access information via a supplied <element>.
     */
    @Override
    public Boolean toXml(Element parent) throws HSFException
    {
        return super.toXml(parent);
    }

    /**
     * Read access information via a supplied <element>.
     */
    @Override
    public void fromXml(Element parent) throws HSFException
    {
        super.fromXml(parent);
    }
}
