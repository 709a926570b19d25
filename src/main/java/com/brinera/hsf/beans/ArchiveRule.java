package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The rule to apply to an archive operation
 * The following properties are defined:
 * </p>
 * <ul>
 * <li>
 * <b>is_default</b> Specifies whether the current rule is the default rule.
 * </li>
 * <li>
 * <b>entity</b> The name of the entity to which this rule applies.
 * </li>
 * <li>
 * <b>type</b> Specifies the type of delete operation to be performed, either a use of the
 * default delete rule, deletion by last number of days, deletion by last number of items,
 * or whether it should not be deleted.
 * </li>
 * <li>
 * <b>max_days</b> The last number of days to keep when <code>type</code> is set to
 * use <code>DELETE_BY_DAYS</code>.
 * </li>
 * <li>
 * <b>max_count</b> The last number of items to keep when <code>type</code> is set to
 * use <code>DELETE_BY_COUNT</code>.
 * </li>
 * </ul>
 * 
 */
public class ArchiveRule extends AbstractBase {

  static final long       serialVersionUID = 7526472295622776147L;
  //-------------------------
  // XML reference definitions
  private static final String C_TYPE        = "type";
  private static final String C_IS_DEFAULT  = "is_default";
  private static final String C_ENTITY      = "entity";
  private static final String C_MAX_DAYS    = "max_days";
  private static final String C_MAX_COUNT   = "max_count";

  /** Specifies an integer version of the way that the archive operation will be performed */
  public enum Type {
    USE_DEFAULT_DELETE_RULE(0),
    DELETE_BY_DAYS(1),
    DELETE_BY_COUNT(2),
    DO_NOT_DELETE(3),
    NOT_SET(4),
    /**
     * 99 stands apart from the 0 to 4 sequence. It is the type of a new rule, which is distinct
     * from NOT_SET.
     */
    END_OF_LIST(99);

    private int _value;

    private Type(int value_in) {
      _value = value_in;
    }

    public int value() { return _value; }

  }
  //-------------------------
  // Definitions...
  private Boolean    isDefault = false;
  private String     entityName = "";
  private Type       type = Type.END_OF_LIST;
  private int        maxDays = 0;
  private int        maxCount = 0;
  /** The Do This Immediately flag */
  private Boolean    doImmediately = false;

  /**
   * Sets whether this is the default rule.
   * 
   * @param Boolean
   *            arg_in
   */
  public void setIsDefault(final Boolean arg_in) { isDefault = arg_in; }

  /**
   * Returns whether this is the default rule.
   * 
   * @return Boolean
   */
  public Boolean getIsDefault() { return isDefault; }

  /**
   * Sets the name of the entity to which this rule applies.
   * 
   * @param String
   *            arg_in
   */
  public void setEntityName(final String arg_in) { entityName = arg_in; }

  /**
   * Returns the name of the entity to which this rule applies.
   * 
   * @return String
   */
  public String getEntityName() { return entityName; }

  /**
   * Sets the type of delete operation.
   * 
   * @param Type
   *            arg_in
   */
  public void setType(final Type arg_in) { type = arg_in; }

  /**
   * Returns the type of delete operation.
   * 
   * @return Type
   */
  public Type getType() { return type; }

  /**
   * Sets the last number of days to keep.
   * 
   * @param int
   *            arg_in
   */
  public void setMaxDays(final int arg_in) { maxDays = arg_in; }

  /**
   * Returns the last number of days to keep.
   * 
   * @return int
   */
  public int getMaxDays() { return maxDays; }

  /**
   * Sets the last number of items to keep.
   * 
   * @param int
   *            arg_in
   */
  public void setMaxCount(final int arg_in) { maxCount = arg_in; }

  /**
   * Returns the last number of items to keep.
   * 
   * @return int
   */
  public int getMaxCount() { return maxCount; }

	/**
	 * Sets the Do This Immediately property
	 * @param doImmediately_in
	 */
  public void setDoImmediately(Boolean doImmediately_in) {
  	doImmediately = doImmediately_in;
  }

  /**
   * Returns the value of the Do This Immediately property
   * @return
   */
  public Boolean getDoImmediately() {
  	return doImmediately;
  }

  /**
   * Formats the data for output
   */
  @Override
  public String toString() {
    StringBuilder output = new StringBuilder(":: properties\n");
    //---------------------------------
    output.append("isDefault = " + isDefault + "\n");
    output.append("entityName = " + entityName + "\n");
    output.append("type = " + type.toString() + "\n");
    output.append("maxDays = " + maxDays + "\n");
    output.append("maxCount = " + maxCount + "\n");
    output.append("doImmediately = " + doImmediately + "\n");
    return output.toString();
  }


  /**
   * Clones the current instance and returns a new instance of the bean with the same data.
   */
  @Override
  public Object clone() {
    // Every field is a primitive or an immutable Boolean, String or enum, so setting the same
    // references is a full copy.
    ArchiveRule clone = (ArchiveRule)super.clone();
    clone.setIsDefault(isDefault);
    clone.setEntityName(entityName);
    clone.setType(type);
    clone.setMaxDays(maxDays);
    clone.setMaxCount(maxCount);
    clone.setDoImmediately(doImmediately);
    return clone;
  }

  /**
   * Transforms the data into an XML representation.
   */
  public Boolean toXml(Element parent) throws HSFException {

    // doImmediately is neither written here nor read by fromXml, so it does not survive a round
    // trip through XML.
    Map properties = new HashMap();
    //---------------
    // Add the attributes...
    properties.put(C_IS_DEFAULT,getIsDefault().toString());
    properties.put(C_ENTITY,getEntityName());
    // The type is written as its int value, not its name, and fromXml matches it back against
    // value().
    properties.put(C_TYPE,getType().value());
    properties.put(C_MAX_DAYS,getMaxDays());
    properties.put(C_MAX_COUNT,getMaxCount());
    return XmlFunctions.propertiesToXML(properties, parent, "property");

  }

  /**
   * Transforms the data from XML into the bean instance.
   */
  public void fromXml(Element parent) throws HSFException {

    Map<String,String> properties = new HashMap<String,String>();
    XmlFunctions.propertiesFromXML(properties, parent, "property");
    // Boolean.valueOf gives false for a missing entry or any text other than true.
    setIsDefault(Boolean.valueOf(properties.get(C_IS_DEFAULT)));
    setEntityName(properties.get(C_ENTITY));
    // A missing or non-numeric type throws NumberFormatException. A number that matches no
    // constant leaves the current type unchanged.
    int typeValue = Integer.parseInt(properties.get(C_TYPE));
    for (Type type : Type.values()) if (type.value() == typeValue) setType(type);
    // Both limits are required. A missing or non-numeric entry throws NumberFormatException after
    // the earlier fields are already set.
    setMaxDays(Integer.valueOf(properties.get(C_MAX_DAYS)));
    setMaxCount(Integer.valueOf(properties.get(C_MAX_COUNT)));

  }

  
}
