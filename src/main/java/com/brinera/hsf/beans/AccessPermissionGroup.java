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
 * The AccessPermissionGroup class provides the data storage and serialization of
 * Access Permission Group definitions.
 */
public class AccessPermissionGroup extends AbstractBase {

  static final long   serialVersionUID  = 7526472295622776147L;
  //-------------------------
  // XML properties...
  private final static String   C_NAME = "name";

  /** Contains the permission flags */
  public enum AccessEnum { EDIT_SUBACCOUNTS(0),
                           CHANGE_FORECAST_METHOD(1),
                           EDIT_USER_DEFINED_ACCOUNTS(2),
                           INPUT_ACTUALS(3),
                           INPUT_FORECAST(4),
                           INPUT_HISTORY(5),
                           MODIFY_NOTES(6),
                           RENAME_ACCOUNTS(7),
                           RENUMBER_ACCOUNTS(8),
                           /**
                            * Sentinel. toXml loops over codes below its ordinal and looks each one
                            * up by code, so codes must run 0 to 8 with no gaps and match ordinals.
                            * It is never written.
                            */
                           END_OF_LIST(9)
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
     * Filled once when the enum class loads. get returns null for a code with no constant.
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
       return lookup.get(code);
    }


  }

  private String         name = "";
  /**
   * Flags never set have no entry, so get returns null for them and toString prints "null".
   */
  private final EnumMap<AccessEnum,Boolean> values
    = new EnumMap<AccessEnum, Boolean>(AccessEnum.class);

  /**
   * Set the permission group name.
   * @param arg_in
   */
  public void setName(final String arg_in) { name = arg_in; }

  /**
   * Get the permission group name.
   * @return
   */
  public String getName() { return name; }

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
    output.append("name = " + name + "\n");
    output.append(": bitflags\n");
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      // Iterates every constant, END_OF_LIST included.
      output.append("" + s.toString() + " = " + get(s) + "\n");
    }
    return output.toString();
  }

  /**
   * Copies the data of this instance into the specified instance.
   * @param arg_in
   * @return
   */
  public boolean copy(AccessPermissionGroup arg_in) {
    // Data flows from this instance into the argument. A flag missing here becomes an entry with a
    // null value in the target. The method always returns true.
    arg_in.setName(name);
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
    AccessPermissionGroup clone = (AccessPermissionGroup)super.clone();
    clone.setName(name);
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

    Map properties = new HashMap();
    //---------------
    // Add the attributes...
    properties.put(C_NAME,getName());
    //---------------
    // Add the properties...
    for(int idx=0;idx < AccessEnum.END_OF_LIST.ordinal();idx++) {
      // Each flag is keyed by its lowercase constant name. A flag never set is put with a null
      // value.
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

    // Flags absent from the XML keep their current values.
    Map<String,String> properties = XmlFunctions.propertiesFromXML("property", parent);
    for(Iterator<Map.Entry<String,String>> it = properties.entrySet().iterator();it.hasNext(); ) {
      Map.Entry<String,String> entry = it.next();
      String key = entry.getKey();
      // "name" is matched ignoring case. Every other key must be a constant name in any case, or
      // valueOf throws IllegalArgumentException. Only "true", in any case, sets a flag; other text
      // reads as false.
      if(key.equalsIgnoreCase(C_NAME)) {
        setName(entry.getValue());
        continue;
      }
      set(AccessEnum.valueOf(key.toUpperCase()),Boolean.valueOf(entry.getValue()).booleanValue());
    }
    
  }

  
  //-----------------
  // Accessor functions...

  /**
   * Sets the permission rights flag for editing sub-accounts.
   * @param flag
   */
  public void setCanEditSubaccounts(final Boolean flag) {
    set(AccessEnum.EDIT_SUBACCOUNTS, flag);
  }

  /**
   * Retrieves the permission rights flag for editing sub-accounts.
   * @return
   */
  public Boolean getCanEditSubaccounts() {
    // Each getter returns null when its flag has never been set.
    return get(AccessEnum.EDIT_SUBACCOUNTS);
  }

  /**
   * Sets the permission rights flag for changing the forecast method.
   * @param flag
   */
  public void setCanChangeForecastMethod(final Boolean flag) {
    set(AccessEnum.CHANGE_FORECAST_METHOD, flag);
  }

  /**
   * Retrieves the permission rights flag for changing the forecast method.
   * @return
   */
  public Boolean getCanChangeForecastMethod() {
    return get(AccessEnum.CHANGE_FORECAST_METHOD);
  }

  /**
   * Sets the permission rights flag for editing user defined accounts.
   * @param flag
   */
  public void setCanEditUserDefinedAccounts(final Boolean flag) {
    set(AccessEnum.EDIT_USER_DEFINED_ACCOUNTS, flag);
  }

  /**
   * Retrieves the permission rights flag for editing user defined accounts.
   * @return
   */
  public Boolean getCanEditUserDefinedAccounts() {
    return get(AccessEnum.EDIT_USER_DEFINED_ACCOUNTS);
  }

  /**
   * Sets the permission rights flag for inputting actuals.
   * @param flag
   */
  public void setCanInputActuals(final Boolean flag) {
    set(AccessEnum.INPUT_ACTUALS, flag);
  }

  /**
   * Retrieves the permission rights flag for inputting actuals.
   * @return
   */
  public Boolean getCanInputActuals() {
    return get(AccessEnum.INPUT_ACTUALS);
  }

  /**
   * Sets the permission rights flag for editing forecast values.
   * @param flag
   */
  public void setCanInputForecast(final Boolean flag) {
    set(AccessEnum.INPUT_FORECAST, flag);
  }

  /**
   * Retrieves the permission rights flag for editing forecast values.
   * @return
   */
  public Boolean getCanInputForecast() {
    return get(AccessEnum.INPUT_FORECAST);
  }

  /**
   * Sets the permission rights flag for inputting history values.
   * @param flag
   */
  public void setCanInputHistory(final Boolean flag) {
    set(AccessEnum.INPUT_HISTORY, flag);
  }

  /**
   * Retrieves the permission rights flag for inputting history values.
   * @return
   */
  public Boolean getCanInputHistory() {
    return get(AccessEnum.INPUT_HISTORY);
  }

  /**
   * Sets the permission rights flag for modifying notes.
   * @param flag
   */
  public void setCanModifyNotes(final Boolean flag) {
    set(AccessEnum.MODIFY_NOTES, flag);
  }

  /**
   * Retrieves the permission rights flag for modifying notes.
   * @return
   */
  public Boolean getCanModifyNotes() {
    return get(AccessEnum.MODIFY_NOTES);
  }

  /**
   * Sets the permission rights flag for renaming accounts.
   * @param flag
   */
  public void setCanRenameAccounts(final Boolean flag) {
    set(AccessEnum.RENAME_ACCOUNTS, flag);
  }

  /**
   * Retrieves the permission rights flag for renaming accounts.
   * @return
   */
  public Boolean getCanRenameAccounts() {
    return get(AccessEnum.RENAME_ACCOUNTS);
  }

  /**
   * Sets the permission rights flag for renumbering accounts.
   * @param flag
   */
  public void setCanRenumberAccounts(final Boolean flag) {
    set(AccessEnum.RENUMBER_ACCOUNTS, flag);
  }

  /**
   * Retrieves the permission rights flag for renumbering accounts.
   * @return
   */
  public Boolean getCanRenumberAccounts() {
    return get(AccessEnum.RENUMBER_ACCOUNTS);
  }



}
