package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * Entity access bean.
 */
@SuppressWarnings( "serial")
public final class EntityAccess extends Access
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Unlike the other access beans, this starts null, so the default constructor leaves no
     * identifier. toString and clone check for that case.
     */
    private EntityId id = null;

    /**
     * Default constructor.
     */
    public EntityAccess()
    {
        super();
        setObjectType(ObjectType.ENTITY);
    }

    /**
     * Constructor. Initialise the ID of the object for which access information is stored.
     * 
     * @param id
     *            identifier of the object
     */
    public EntityAccess(EntityId id)
    {
        super();
        setId(id);
        setObjectType(ObjectType.ENTITY);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param name
     *            entity name
     * @param database
     *            database name
     */
    public void setId(String name, String database)
    {
        // Note the order: this method takes the name first, but the EntityId constructor is called
        // with the database first.
        this.id = new EntityId(database, name);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param id
     *            entity identifier block
     */
    public void setId(EntityId id)
    {
        this.id = id;
    }

    /**
     * Retrieve the entity identifier block.
     * 
     * @return identifier block
     */
    public EntityId getId()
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
        // e.g. with no identifier the first line reads "id = {null}".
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
        EntityAccess clone = (EntityAccess) super.clone();
        // Only a non-null identifier is copied into the clone; otherwise the clone keeps what
        // super.clone() gave it.
        if (this.id != null)
        {
            clone.setId(this.id);
        }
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
