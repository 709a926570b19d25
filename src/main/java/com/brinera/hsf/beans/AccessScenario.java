package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The AccessScenario class provides the data storage and serialization of
 * Access Permission Scenario definitions.
 */
public class AccessScenario extends AbstractBase {

  static final long   serialVersionUID  = 7526472295622776147L;
  //-------------------------
  // XML properties
  private final static String   C_NAME = "name";
  private final static String   C_ACCESS_METHODS = "access_methods";

  /** Specifies how the scenario may be changed */
  public enum AccessMethod {
    CANNOT_CHANGE(0),
    CHANGE_DATA(1),
    CHANGE_BOTH(2);

    private int _value;

    private AccessMethod(int value_in) {
      _value = value_in;
    }

    public int value() { return _value; }

  }
  
  /** Contains the permission flags */
  public enum AccessEnum { EDIT_ACCOUNTS(0),
                           DELETE(1),
                           RENAME(2),
                           CHANGE_TYPE(3),
                           CHANGE_ACTUALS_USE(4),
                           /**
                            * END_OF_LIST marks the count of real flags. toXml loops over codes
                            * below its ordinal (0 to 4), so a new flag must go before it and take
                            * the next code.
                            */
                           END_OF_LIST(5),
                           ;

    /** Version number for this class */
    private static final long serialVersionUID = 0L;
    private int code_;

    private AccessEnum(int arg_in) {
      code_ = arg_in;
    }

    /**
     * Get the index in the bitflags array for this enumerator.
     * @return
     */
    public int getCode() { return code_; }

    /**
     * Maps each code to its constant. Codes must be unique, since a duplicate code would keep only
     * the last constant put.
     */
    private static final Map<Integer,AccessEnum> lookup
      = new HashMap<Integer,AccessEnum>();

    static {
      for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
      {
        lookup.put(s.getCode(), s);
      }
    }

    /**
     * Get the enumerator that corresponds to the specified index.
     * @param code
     * @return
     */
    public static AccessEnum get(int code) {
       // Returns null for a code that no constant has.
       return lookup.get(code);
    }


  }
  private AccessMethod method = AccessMethod.CANNOT_CHANGE;
  private String         scenarioName = "";
  /**
   * A flag that was never set has no entry, so get() returns null for it rather than false.
   */
  private EnumMap<AccessEnum,Boolean> values = new EnumMap<AccessEnum, Boolean>(AccessEnum.class);

  /**
   * Setup the scenario name that corresponds to this access method.
   * @param name_in
   */
  public void setScenarioName(final String name_in) { scenarioName = name_in; }
  /**
   * Get the scenario name that corresponds to this access method.
   * @return
   */
  public String getScenarioName() { return scenarioName; }
  /**
   * Setup the access specification method for the scenario access method.
   * @param method_in <code>AccessMethod</code> the access method
   */
  public void setAccessMethod(AccessMethod method_in) { method = method_in; }
  /**
   * Get the access specification method for the scenario access method.
   * @return
   */
  public AccessMethod getAccessMethod() { return method; }

  /**
   * Get the permission flag for the specified enumerator.
   * @param key <code>AccessEnum</code> the enumerator
   * @return
   */
  public Boolean get(final AccessEnum key) { return values.get(key); }

  /**
   * Set the permission flag for the specified enumerator.
   * @param key <code>AccessEnum</code> the enumerator
   * @param value <code>Boolean</code> the new value
   */
  public void set(final AccessEnum key,final Boolean value) { values.put(key, value); }

  /**
   * Get the enumeration of permission flags
   * @return <code>EnumMap&lt;AccessEnum,Boolean&gt;</code>
   */
  public EnumMap<AccessEnum,Boolean> values() { return values; }


  /**
   * Formatted output of the data members
   */
  @Override
  public String toString() {
    StringBuilder output = new StringBuilder();
    output.append("scenarioName = " + scenarioName + "\n");
    output.append(":: bitflags\n");
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      // Unset flags print as null.
      output.append("" + s.toString() + " = " + get(s) + "\n");
    }
    return output.toString();
  }

  /**
   * Copies the data of this instance into the specified instance.
   * @param arg_in
   * @return
   */
  public boolean copy(AccessScenario arg_in) {
    // Overwrites every field of the target. Flags unset here become explicit null entries there.
    // Always returns true.
    arg_in.setScenarioName(scenarioName);
    arg_in.setAccessMethod(method);
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      arg_in.set(s, get(s));
    }
    return true;
   }

  /**
   * Overridden clone function
   */
  @Override
  public Object clone() {
    AccessScenario clone = (AccessScenario)super.clone();
    // Gives the clone its own flag map, so later set() calls on the clone never reach this
    // instance's flags.
    clone.values = new EnumMap<AccessEnum, Boolean>(AccessEnum.class);
    clone.setScenarioName(scenarioName);
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      clone.set(s, get(s));
    }
    return clone;
  }

  /**
   * Inserts an XML representation of this object into the specified parent document.
   * Does not create the parent node.
   * 
   * @param Element parent - the parent of the document
   * @return Boolean - returns true
   * @throws HSFException
   */
  public Boolean toXml(Element parent) throws HSFException {

    // Raw map because the values mix String, Integer and Boolean.
    Map properties = new HashMap();
    //---------------
    // Add the attributes...
    properties.put(C_NAME,getScenarioName());
    // Stored as the number rather than the name, and fromXml reads it back as an index.
    properties.put(C_ACCESS_METHODS, getAccessMethod().value());
    //---------------
    // Add the properties...
    for(int idx=0;idx < AccessEnum.END_OF_LIST.ordinal();idx++) {
      // Relies on each code equalling its ordinal, so AccessEnum.get(idx) finds a constant for
      // every idx from 0 to 4. Keys are the lower-case names, e.g. EDIT_ACCOUNTS is stored as
      // edit_accounts.
      properties.put(AccessEnum.get(idx).toString().toLowerCase(),get(AccessEnum.get(idx)));
    }
    XmlFunctions.propertiesToXML(properties, parent, "property");

    return true;
  }

  /**
   * Retrieves the internal data of the document by loading it from the XML.
   * Does not include the parent (calling) tag.
   * 
   * @param Element parent - the parent element
   * @throws HSFException
   */
  public void fromXml(Element parent) throws HSFException {

    Map<String,String> properties = XmlFunctions.propertiesFromXML("property", parent);
    for(Iterator<Map.Entry<String,String>> it = properties.entrySet().iterator();it.hasNext(); ) {
      Map.Entry<String,String> entry = it.next();
      String key = entry.getKey();
      // Keys match ignoring case. Any other key must be a flag name, or valueOf throws
      // IllegalArgumentException. A flag value is true only for the text true, in any case;
      // anything else gives false.
      if(key.equalsIgnoreCase(C_NAME)) {
        setScenarioName(entry.getValue());
        continue;
      }
      if(key.equalsIgnoreCase(C_ACCESS_METHODS)) {
        // Works because each AccessMethod value equals its ordinal. A number outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        setAccessMethod(AccessMethod.values()[Integer.parseInt(entry.getValue())]);
        continue;
      }
      set(AccessEnum.valueOf(key.toUpperCase()),Boolean.valueOf(entry.getValue()).booleanValue());
    }
    
  }

  
  //-----------------
  // Accessor functions...

  /**
   * Sets the permission rights flag for editing accounts.
   * @param flag
   */
  public void setCanEditAccounts(final Boolean flag) {
    set(AccessEnum.EDIT_ACCOUNTS, flag);
  }

  /**
   * Retrieves the permission rights flag for editing accounts.
   * @return
   */
  public Boolean getCanEditAccounts() {
    return get(AccessEnum.EDIT_ACCOUNTS);
  }

  /**
   * Sets the permission rights flag for deleting.
   * @param flag
   */
  public void setCanDelete(final Boolean flag) {
    set(AccessEnum.DELETE, flag);
  }

  /**
   * Retrieves the permission rights flag for deleting.
   * @return
   */
  public Boolean getCanDelete() {
    return get(AccessEnum.DELETE);
  }

  /**
   * Sets the permission rights flag for renaming.
   * @param flag
   */
  public void setCanRename(final Boolean flag) {
    set(AccessEnum.RENAME, flag);
  }

  /**
   * Retrieves the permission rights flag for renaming.
   * @return
   */
  public Boolean getCanRename() {
    return get(AccessEnum.RENAME);
  }
  /**
   * Sets the permission rights flag for changing the type.
   * @param flag
   */
  public void setCanChangeType(final Boolean flag) {
    set(AccessEnum.CHANGE_TYPE, flag);
  }

  /**
   * Retrieves the permission rights flag for changing the type.
   * @return
   */
  public Boolean getCanChangeType() {
    return get(AccessEnum.CHANGE_TYPE);
  }
  /**
   * Sets the permission rights flag for changing the actuals use.
   * @param flag
   */
  public void setCanChangeActualsUse(final Boolean flag) {
    set(AccessEnum.CHANGE_ACTUALS_USE, flag);
  }

  /**
   * Retrieves the permission rights flag for changing the actuals use.
   * @return
   */
  public Boolean getCanChangeActualsUse() {
    return get(AccessEnum.CHANGE_ACTUALS_USE);
  }

}
