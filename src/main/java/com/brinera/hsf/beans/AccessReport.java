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
 * The AccessReport class provides the data storage and serialization of
 * Access Permission Report definitions.
 */
public class AccessReport extends AbstractBase {

  static final long   serialVersionUID  = 7526472295622776147L;
  //-------------------------
  // XML properties...
  private final static String   C_NAME = "name";
  private final static String   C_SHORT_NAME = "short_name";

  /** Contains the permission flags */
  public enum AccessEnum { EDIT(0),
                           HIDE(1),
                           RENAME(2),
                           PROTECT(3),
                           /**
                            * END_OF_LIST is a bound marker, not a flag. toXml stops at its ordinal
                            * (4), not its code (9), so each real flag must keep a code equal to
                            * its ordinal and sit above this entry.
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
       // Returns null for any code no constant carries, such as 4 or 10.
       return lookup.get(code);
    }


  }

  private String         name = "";
  private String         shortName = "";
  /**
   * A flag that was never set has no entry, so get returns null and toString prints "null".
   * values() hands out this same map, so changes made through it change this instance.
   */
  private EnumMap<AccessEnum,Boolean> values = new EnumMap<AccessEnum, Boolean>(AccessEnum.class);

  public void setName(final String arg_in) { name = arg_in; }
  public String getName() { return name; }

  public void setShortName(final String arg_in) { shortName = arg_in; }
  public String getShortName() { return shortName; }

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
    output.append("shortName = " + shortName + "\n");
    output.append(":: bitflags\n");
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      output.append("" + s.toString() + " = " + get(s) + "\n");
    }
    return output.toString();
  }

  /**
   * Copies the data of this instance into the specified instance.
   * @param arg_in
   * @return
   */
  public boolean copy(AccessReport arg_in) {
    arg_in.setName(name);
    arg_in.setShortName(shortName);
    for(AccessEnum s : EnumSet.allOf(AccessEnum.class))
    {
      // A flag unset here arrives in the target as a null entry, replacing whatever value it had.
      arg_in.set(s, get(s));
    }
    return true;
  }

  /**
   * Overridden clone function
   */
  @Override
  public Object clone() {
    AccessReport clone = (AccessReport)super.clone();
    // super.clone copies the map reference, so the clone needs its own map. Without it, a set on
    // either object would change both.
    clone.values = new EnumMap<AccessEnum, Boolean>(AccessEnum.class);
    clone.setName(name);
    clone.setShortName(shortName);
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
    properties.put(C_SHORT_NAME,getShortName());
    //---------------
    // Add the properties...
    for(int idx=0;idx < AccessEnum.END_OF_LIST.ordinal();idx++) {
      // The code from idx is looked up, so with EDIT..PROTECT coded 0..3 this writes keys "edit",
      // "hide", "rename" and "protect". fromXml upper-cases these keys to find the constant again.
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

    // Each key other than name and short_name must upper-case to a constant name, or
    // AccessEnum.valueOf throws IllegalArgumentException. Boolean.valueOf gives true only for
    // "true" in any case, and false for any other text.
    Map<String,String> properties = XmlFunctions.propertiesFromXML("property", parent);
    for(Iterator<Map.Entry<String,String>> it = properties.entrySet().iterator();it.hasNext(); ) {
      Map.Entry<String,String> entry = it.next();
      // Name keys are checked first and without regard to case, so "NAME" also sets the name.
      String key = entry.getKey();
      if(key.equalsIgnoreCase(C_NAME)) {
        setName(entry.getValue());
        continue;
      }
      if(key.equalsIgnoreCase(C_SHORT_NAME)) {
        setShortName(entry.getValue());
        continue;
      }
      set(AccessEnum.valueOf(key.toUpperCase()),Boolean.valueOf(entry.getValue()).booleanValue());
    }
    
  }

  
  //-----------------
  // Accessor functions...

  /**
   * Sets the permission rights flag for editing.
   * @param flag
   */
  public void setCanEdit(final Boolean flag) {
    set(AccessEnum.EDIT, flag);
  }

  /**
   * Retrieves the permission rights flag for editing.
   * @return
   */
  public Boolean getCanEdit() {
    return get(AccessEnum.EDIT);
  }

  /**
   * Sets the permission rights flag for hiding.
   * @param flag
   */
  public void setCanHide(final Boolean flag) {
    set(AccessEnum.HIDE, flag);
  }

  /**
   * Retrieves the permission rights flag for hiding.
   * @return
   */
  public Boolean getCanHide() {
    return get(AccessEnum.HIDE);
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
   * Sets the permission rights flag for protecting.
   * @param flag
   */
  public void setCanProtect(final Boolean flag) {
    set(AccessEnum.PROTECT, flag);
  }

  /**
   * Retrieves the permission rights flag for protecting.
   * @return
   */
  public Boolean getCanProtect() {
    return get(AccessEnum.PROTECT);
  }


}
