package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * Entity group access bean.
 */
@SuppressWarnings( "serial")
public final class EntityGroupAccess extends Access
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Starts as an empty identifier block, unlike EntityAccess, so getId() is non-null after the
     * default constructor.
     */
    private EntityGroupId id = new EntityGroupId();

    /**
     * Default constructor.
     */
    public EntityGroupAccess()
    {
        super();
        setObjectType(ObjectType.ENTITY_GROUP);
    }

    /**
     * Constructor. Initialise the ID of the object for which access information is stored.
     * 
     * @param id
     *            identifier of the object
     */
    public EntityGroupAccess(EntityGroupId id)
    {
        super();
        setId(id);
        setObjectType(ObjectType.ENTITY_GROUP);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param entityGroup
     *            name of the entity group
     * @param database
     *            database name
     */
    public void setId(String entityGroup, String database)
    {
        // EntityGroupId takes the database before the group name, hence the swapped order. e.g.
        // setId("East", "Sales") yields database "Sales" and group "East", with the server left
        // empty.
        this.id = new EntityGroupId(database, entityGroup);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param id
     *            identifier block
     */
    public void setId(EntityGroupId id)
    {
        this.id = id;
    }

    /**
     * Retrieve the entity group id.
     * 
     * @return identifier block
     */
    public EntityGroupId getId()
    {
        return this.id;
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        // A null identifier prints as "id = {null}".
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
        EntityGroupAccess clone = (EntityGroupAccess) super.clone();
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
