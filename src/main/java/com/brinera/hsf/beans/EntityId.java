/*
 * Holds the identity of an entity as four strings (server, database, entity name, parent path) and
 * converts it to display text and XML. The constructors go through the setters. toXml writes only
 * the name and database attributes. fromXml reads those plus parent_path and leaves a field
 * unchanged when its attribute is absent.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// hold information about the entity.
public final class EntityId extends AbstractBase {
  // static
  static final long serialVersionUID = 7526472295622776147L;
  private static final String C_PARENT_PATH = "parent_path";

  // local
  private String server = "";
  /**
   * All fields start as empty strings, so the getters return "" rather than null unless a setter
   * was passed null.
   */
  private String database = "";
  protected String entity = "";
  private String parentPath = "";

  public EntityId() {
  }

  public EntityId(String database, String entity) {
    setDatabase(database);
    setEntity(entity);
  }

  public EntityId(String server, String database, String entity, String parentPath) {
    setServer(server);
    setDatabase(database);
    setEntity(entity);
    setParentPath(parentPath);
  }

  public void setServer(String name) {
    server = name;
  }

  public String getServer() {
    return server;
  }

  public void setDatabase(String name) {
    database = name;
  }

  public String getDatabase() {
    return database;
  }

  public void setEntity(String name) {
    entity = name;
  }

  public String getEntity() {
    return entity;
  }

  public void setParentPath(String path) {
    parentPath = path;
  }

  public String getParentPath() {
    return parentPath;
  }

  /**
   * With decoration the database and a colon come before the entity: database "Sales" and entity
   * "East" give "Sales:East", and without decoration the result is just "East".
   */
  public String getDisplayText(boolean includeDecoration) {
    String name = "";
    if (includeDecoration)
      name = getDatabase() + ':';
    name += getEntity();
    return name;
  }

  /**
   * This is a plain substring test on the parent path, so a partial name matches: "Ea" is found in
   * any path containing "East", and an empty name always returns true.
   */
  public boolean isParent(String name) {
    return getParentPath().contains(name);
  }

  @Override
  public String toString() {
    StringBuilder output = new StringBuilder();
    output.append("{Server: " + getServer() + ", Database: " + getDatabase() + ", Entity: " + getEntity() + "Parent Path: " + getParentPath() + "}");
    return output.toString();
  }

  @Override
  public Object clone() {
    // The string fields are set again on the superclass copy, so the copy and the original can be
    // changed independently afterwards.
    EntityId clone = (EntityId)super.clone();
    clone.setServer(getServer());
    clone.setDatabase(getDatabase());
    clone.setEntity(getEntity());
    clone.setParentPath(getParentPath());

    return clone;
  }

  public Boolean toXml(Element parent) throws HSFException {
    Attr attr = XmlFunctions.insertAttribute(parent, "name");
    if (attr != null)
      attr.setNodeValue(getEntity());
    attr = XmlFunctions.insertAttribute(parent, "database");
    if (attr != null)
      attr.setNodeValue(getDatabase());
    return true;
  }

  /**
   * Each attribute is applied only if present, so values already held survive when the XML omits
   * them.
   */
  public void fromXml(Element parent) throws HSFException {
    Node attr = parent.getAttributes().getNamedItem("name");
    if (attr != null)
      setEntity(attr.getNodeValue());
    attr = parent.getAttributes().getNamedItem("database");
    if (attr != null)
      setDatabase(attr.getNodeValue());
    attr = (Attr)parent.getAttributes().getNamedItem(C_PARENT_PATH);
    if (attr != null)
      setParentPath(attr.getNodeValue());
  }
}
