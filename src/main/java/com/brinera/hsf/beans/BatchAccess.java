package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class BatchAccess extends SimpleAccess {

  static final long           serialVersionUID  = 7526472295622776147L;
  //------------------------
  // Attributes of the element
  private DatabaseId            id = new DatabaseId();
  //------------------------
  // Encapsulated elements
  private IntegrationBatch   batch = new IntegrationBatch();

  /**
   * Default constructor, sets the type of object that this defines the permissions for.
   */
  public BatchAccess() {
    // Every instance is typed BATCH, so the inherited permission logic treats it as batch access.
    setObjectType(ObjectType.BATCH);
  }

  /**
   * BatchAccess document specific properties and metadata (type set to <code>BATCH</code>).
   * 
   */
  public IntegrationBatch getBatch() { return batch; }

  public void setBatch(IntegrationBatch arg_in) { batch = arg_in; }

  /**
   * The location (database name) at which the batch is added.
   * 
   * @param String arg_in
   */
  public void setId(String arg_in) { id = new DatabaseId(arg_in); }

  /**
   * The location (database name) at which the batch is added.
   * 
   * @param DatabaseId arg_in
   */
  public void setId(DatabaseId arg_in) { id = arg_in; }

  /**
   * The location (database name) at which the batch is added.
   * 
   * @return DatabaseId
   */
  public DatabaseId getId() { return id; }


  /**
   * Formats the data for output
   */
  @Override
  public String toString() {

    // This delegates to the parent, so neither the id nor the batch appears in the output.
    return super.toString();
  }

  /**
   * Transforms the data into an XML representation.
   */
  @Override
  public Boolean toXml(Element parent) throws HSFException {

    // Insert the 'database' attribute...
    Attr attr = XmlFunctions.insertAttribute(parent, "database");
    // The attribute is written only if the insert returns a node; on null the output has no
    // database attribute.
    if(attr != null) attr.setNodeValue(getId().getDatabase());
    //
    super.toXml(parent);
    return true;
  }

  /**
   * Transforms the data from XML into the bean instance.
   */
  @Override
  public void fromXml(Element parent) throws HSFException {

    // Unlike Account, a missing attribute does not keep the old id: a fresh default DatabaseId
    // always replaces it.
    DatabaseId databaseId = new DatabaseId();
    Node attr = parent.getAttributes().getNamedItem("database");
    if(attr != null) databaseId.setDatabase(attr.getNodeValue());
    setId(databaseId);
    //
    super.fromXml(parent);
  }
  

}
