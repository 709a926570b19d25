/*
 * Pairs access settings inherited from SimpleAccess with the database an integration map belongs
 * to. The constructor tags the object as MAP. toXml and fromXml handle a database attribute here
 * and pass the same element to the superclass for the rest. The map field moves only through
 * setMap and getMap, never through XML.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// access settings for an integration map.
public final class MapAccess extends SimpleAccess
{
  // static
  static final long serialVersionUID = 7526472295622776147L;

  // local vars
  private DatabaseId id = new DatabaseId();
  private IntegrationMap map = new IntegrationMap();

  public MapAccess() {
    setObjectType(ObjectType.MAP);
  }

  public IntegrationMap getMap() {
    return map;
  }

  public void setMap(IntegrationMap bean) {
    map = bean;
  }

  /**
   * Replaces the id with a new DatabaseId built from the given database name.
   */
  public void setId(String database) {
    id = new DatabaseId(database);
  }

  public void setId(DatabaseId id) {
    this.id = id;
  }

  public DatabaseId getId()
  {
    return id;
  }

  public String toString()
  {
    return super.toString();
  }

  @Override
  public Boolean toXml(Element parent) throws HSFException
  {
    Attr attr = XmlFunctions.insertAttribute(parent, "database");
    if (attr != null)
      attr.setNodeValue(getId().getDatabase());
    super.toXml(parent);
    return true;
  }

  public void fromXml(Element parent) throws HSFException
  {
    // load the id for this object.
    DatabaseId id = new DatabaseId();
    Node attr = parent.getAttributes().getNamedItem("database");
    if (attr != null)
      id.setDatabase(attr.getNodeValue());
    setId(id);
    super.fromXml(parent);
  }
}
