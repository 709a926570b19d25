package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.managers.AccessManager;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Entity group bean.
 */
@SuppressWarnings( "serial")
public class EntityGroup extends AbstractBase
{
    static final long serialVersionUID = 7526472295622776147L;

    private static final String C_MEMBERS = "members";
    private static final String C_MEMBER = "member";

    private EntityGroupId id = new EntityGroupId();
    private Access access = null;
    private Vector<EntityId> members = new Vector<EntityId>();

    /**
     * Set the identification block of the entity group.
     * 
     * @param id
     *            identification block
     */
    public void setId(EntityGroupId id)
    {
        this.id = id;
    }

    /**
     * Get the identification block of the entity group.
     * 
     * @return identification block
     */
    public EntityGroupId getId()
    {
        return id;
    }

    /**
     * Set the name of the entity group.
     * 
     * @param name
     *            entity group name
     */
    public void setName(String name)
    {
        // The name lives in the id block, so replacing the id through setId also changes the name.
        this.id.setEntityGroup(name);
    }

    /**
     * Get the name of the entity group.
     * 
     * @return entity group name
     */
    public String getName()
    {
        return this.id.getEntityGroup();
    }

    /**
     * Set the permissions for the entity group object.
     * 
     * @param access
     *            access permissions block
     */
    public void setAccess(Access access)
    {
        this.access = access;
    }

    /**
     * Get the permissions for the entity group object.
     * 
     * @return access permissions block
     */
    public Access getAccess()
    {
        return this.access;
    }

    /**
     * Set the members of the entity group.
     * 
     * @param members
     *            list of member ids
     */
    public void setMembers(Vector<EntityId> members)
    {
        this.members = members;
    }

    /**
     * Get the members of the entity group.
     * 
     * @return list of member ids
     */
    public Vector<EntityId> getMembers()
    {
        return this.members;
    }

    /**
     * Find a member id.
     * 
     * @return id of a particular member
     */
    public EntityId findMember()
    {
        return new EntityId();
    }

    /**
     * Remove a member from the list.
     * 
     * @param id
     *            id of the entry to be removed
     * @return true if removed successfully
     */
    public Boolean removeMember(EntityId id)
    {
        return false;
    }

    /**
     * Internal use. Show the object as a string.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("id = {" + this.id.toString() + "}" + "\n");

        if (access != null)
        {
            output.append(":: access settings\n");
            output.append(this.access.toString());
        }
        // Checked because setMembers accepts any vector reference, including null.
        if (members != null)
        {
            output.append(":: member settings\n");
            for (EntityId bean : members)
            {
                output.append(bean.toString());
            }
        }
        return output.toString();
    }

    /**
     * Write object as XML, via a supplied <element>.
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        // Add id block as XML.
        id.toXml(parent);

        // Add access block as XML.
        AccessManager.store("", parent, getAccess());

        // Add the members.
        Element membersNode = XmlFunctions.insertNode(parent, C_MEMBERS);
        Enumeration e = getMembers().elements();
        while (e.hasMoreElements())
        {
            EntityId entityId = (EntityId) e.nextElement();
            // Each member gets its own member element under one members element, in vector order.
            // fromXml reads them back in the same order.
            Element memberNode = XmlFunctions.insertNode(membersNode, C_MEMBER);
            entityId.toXml(memberNode);
        }

        return true;
    }

    /**
     * Read object information via a supplied <element>.
     */
    public void fromXml(Element parent) throws HSFException
    {
        // Read id.
        id.fromXml(parent);

        // Read access block.
        access = new Access();
        // A fresh Access is loaded, so any Access passed earlier to setAccess is left unmodified.
        AccessManager.load("", parent, access);

        // Read members.
        members = new Vector<EntityId>();
        Element membersNode = XmlFunctions.getNode(parent, C_MEMBERS);
        NodeList nodeList = XmlFunctions.evaluateXPath(C_MEMBER, membersNode);
        for (int idx = 0; idx < nodeList.getLength(); idx++)
        {
            EntityId entityId = new EntityId();
            // Each selected node is cast to Element, so the member expression must select element
            // nodes only.
            Element memberNode = (Element) nodeList.item(idx);
            entityId.fromXml(memberNode);
            members.add(entityId);
        }
    }

    /**
     * Clone method, used in special cases.
     * 
     * @return clone's hard copy
     */
    @Override
    public Object clone()
    {
        EntityGroup clone = (EntityGroup) super.clone();
        clone.setId((EntityGroupId) this.getId().clone());
        // The clone and this group hold the same Access object, while the id and every member are
        // cloned.
        clone.setAccess(this.getAccess());

        // A new vector of cloned ids, so changes to the clone's member list or its ids leave this
        // group untouched.
        Vector<EntityId> entities = new Vector<EntityId>();
        for (EntityId bean : this.members)
        {
            entities.add((EntityId) bean.clone());
        }
        clone.setMembers(entities);

        return clone;
    }
}
