/*
 * Wraps entity-group administration (listing, loading, saving, creating and deleting groups,
 * listing unassigned entities, and reading or writing access) as XML requests sent through one
 * native gateway call. Each public method reads session, server and database values from a
 * caller-supplied Map and escapes them into single-quoted attributes of an inputs element. That
 * element sits under an administrator_request whose id names the operation; the string goes to
 * HSFGatewayJNI.ProcessRequest and the raw response is printed. Read operations pass the response
 * to EntityGroupGatewayManager to build beans, while write operations parse it with XmlFunctions
 * and check its status. No state is kept between calls.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.beans.EntityGroup;
import com.brinera.hsf.beans.EntityGroupAccess;
import com.brinera.hsf.beans.EntityGroupId;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.managers.EntityGroupGatewayManager;

import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

public class EntityGroupGateway {

    /**
     * Converts any value to text with String.valueOf, so a null, such as a key missing from the
     * context map, is sent as the literal text null rather than failing. For example, a server
     * value of a&b'c is emitted as a&amp;b&apos;c.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each input character is examined once and replacements are appended without being
            // rescanned, so an existing &amp; in the input becomes &amp;amp; and is never left
            // half-escaped.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Get all entity groups within the given database
     *
     * @param context
     * 			a <code>java.util.Map</code> object containing data to generate the request xml
     * @return all entity groups within the given database
     */
    public static Vector<EntityGroupId> enumerateEntityGroups(Map context) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='database_enumerate_entity_groups'>");
        // Attribute values are wrapped in single quotes, so escaping the apostrophe is what stops
        // a value from ending the attribute early and adding markup.
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        // Listing groups is scoped to a whole database, so only the three common keys are read and
        // the inputs element closes here.
        requestXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        requestXML.append("</administrator_request>");

        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of enumerateEntityGroups = " + responseXML);

        // Turning the response into EntityGroupId values, and dealing with any error status in it,
        // is left entirely to the manager; this method performs no check of its own.
        return EntityGroupGatewayManager.entityGroupsFromXML(responseXML);
    }

    /**
     * Load the given entity group
     *
     * @param context
     * 			a <code>java.util.Map</code> object containing data to generate the request xml
     * @return a <code>EntityGroup</code> object corresponding to given group
     */
    public static EntityGroup openEntityGroup(Map context) throws HSFException {
        StringBuilder requestXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        requestXML.append("<administrator_request id='entity_group_load'>");
        requestXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        requestXML.append(" server='" + escapeXml(context.get("server")) + "'");
        requestXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // The group to load is named by the context key name, and the same key is used by
        // deleteEntityGroup.
        requestXML.append(" name='" + escapeXml(context.get("name")) + "' />");
        requestXML.append("</administrator_request>");

        String responseXML = HSFGatewayJNI.ProcessRequest(requestXML.toString());
        System.out.println("\nOutput of openEntityGroup = " + responseXML);

        return EntityGroupGatewayManager.entityGroupFromXML(responseXML);
    }

    /**
     * Save the given EntityGroup
     *
     * @param context
     * 			a <code>java.util.Map</code> object containing data to generate the request xml
     * @param bean
     * 			EntityGroup to be saved
     * @throws HSFException
     */
    public static void closeEntityGroup(Map context, EntityGroup bean) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_save'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // The group name comes from the bean's id, not from the map, so a context name entry is
        // ignored here and bean and its id must be non-null before any request is built.
        inputXML.append(" name='" + escapeXml(bean.getId().getEntityGroup()) + "' />");
        inputXML.append("</administrator_request>");

        // The manager receives the finished skeleton and returns the full request carrying the
        // bean's contents, so the skeleton must be complete first; sending inputXML directly would
        // save nothing from the bean.
        String requestXML = EntityGroupGatewayManager.entityGroupToXML(inputXML.toString(), bean);

        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of closeEntityGroup = " + outputXML);

        Document xmlOutput = XmlFunctions.loadXML(outputXML);
        // The boolean returned by verifyStatus is discarded, so callers learn of a failed save
        // only through whatever loadXML or verifyStatus throw.
        XmlFunctions.verifyStatus(xmlOutput);
    }

    public static void createEntityGroup(Map context) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_create'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // Three keys beyond the common ones are read; each absent key is sent as the text null,
        // not left out of the request.
        inputXML.append(" name='" + escapeXml(context.get("name")) + "'");
        inputXML.append(" src_name='" + escapeXml(context.get("src_name")) + "'");
        inputXML.append(" src_database='" + escapeXml(context.get("src_database")) + "' />");
        inputXML.append("</administrator_request>");

        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of createEntityGroup = " + outputXML);

        Document xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
    }

    public static void deleteEntityGroup(Map context) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_delete'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        inputXML.append(" name='" + escapeXml(context.get("name")) + "' />");
        inputXML.append("</administrator_request>");

        // The request carries only the group name, so deletion depends on the context key name
        // matching an existing group.
        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of deleteEntityGroup = " + outputXML);

        Document xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
    }

    /**
     * Get the entities within the given database that do not belong to any group
     *
     * @param context
     * 			a <code>java.util.Map</code> object containing data to generate the request xml
     * @return List of entities <code>java.util.Vector</code>
     */
    public static Vector<EntityId> unassignedEntities(Map context) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_unassigned_entities'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "' />");
        inputXML.append("</administrator_request>");

        // Like enumerateEntityGroups, this is scoped to the database alone and needs no entity or
        // group key.
        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of unassignedEntities = " + outputXML);

        return EntityGroupGatewayManager.unassignedEntitiesFromXML(outputXML);
    }

    public static EntityGroupAccess getAccess(Map context) throws HSFException {
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_get_access'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // Access requests name the group with the context key entity_group, unlike the key name
        // used when loading, creating or deleting.
        inputXML.append(" entity_group='" + escapeXml(context.get("entity_group")) + "' />");
        inputXML.append("</administrator_request>");

        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of getAccess (Entity) = " + outputXML);

        return EntityGroupGatewayManager.loadAccess(outputXML);
    }

    public static void putAccess(Map context) throws HSFException
    {
        // A context value of any other type makes this cast throw ClassCastException, while a
        // missing value is caught by the null check and raised as HSFException before any request
        // is built.
        EntityGroupAccess access = (EntityGroupAccess) context.get("entity_group_access");
        if(access == null) {
            throw new HSFException("invalid entity access object provided to EntityGateway::putAccess");
        }

        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_group_put_access'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // As in closeEntityGroup, the group name comes from the access bean's id, so no
        // entity_group key in the map is needed here.
        inputXML.append(" entity_group='" + escapeXml(access.getId().getEntityGroup()) + "' />");
        inputXML.append("</administrator_request>");

        // The manager merges the access bean into the skeleton request, just as entityGroupToXML
        // does for a saved group, and only its result is sent.
        String requestXML = EntityGroupGatewayManager.storeAccess(inputXML.toString(), access);

        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putAccess (Entity) = " + outputXML);

        Document xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
    }

}
