package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The specification of an account.
 * The following attributes are read:
 * </p>
 * <ul>
 * <li>
 * <b>Name</b> The display name of the account node.
 * </li>
 * <li>
 * <b>Number</b> The code for this account.
 * </li>
 * <li>
 * <b>IsInput</b> determines whether this account can take numeric inputs.
 * </li>
 * </ul>
 * 
 */
public class Account extends AbstractBase {

  static final long       serialVersionUID = 7526472295622776147L;
  //-------------------------
  // XML attribute names...
  private static final String C_NAME = "Name";
  private static final String C_NUMBER = "Number";
  private static final String C_ISINPUT = "IsInput";
  //-------------------------
  // Definitions...
  private String     name  = "";
  private String     number  = "";
  private boolean    isInput = false;

  /**
   * Sets the display name for the account.
   * 
   * @param String
   *            arg_in
   */
  public void setName(final String arg_in) { name = arg_in; }

  /**
   * Returns the display name for the account.
   * 
   * @return String
   */
  public String getName() { return name; }

  /**
   * Sets the account number code.
   * 
   * @param String
   *            arg_in
   */
  public void setNumber(final String arg_in) { number = arg_in; }

  /**
   * Returns the account number code.
   * 
   * @return String
   */
  public String getNumber() { return number; }

  /**
   * Sets the isInput flag for the account, stipulating that numbers can or cannot be entered.
   * 
   * @param boolean
   *            arg_in
   */
  public void setIsInput(final boolean arg_in) {
    isInput = arg_in;
  }

  /**
   * Returns the isInput flag for the account, stipulating that numbers can or cannot be entered.
   * 
   * @return boolean
   */
  public boolean isIsInput() {
    return isInput;
  }

  /**
   * Formats the data for output
   */
  @Override
  public String toString() {
    StringBuilder output = new StringBuilder();
    //---------------------------------
    output.append("name = " + name + "\n");
    output.append("number = " + number + "\n");
    output.append("isInput = " + isInput + "\n");
    //---------------------------------
    output.append("\n");
    return output.toString();
  }


  /**
   * Clones the current instance and returns a new instance of the bean with the same data.
   */
  @Override
  public Object clone() {
    // Strings are immutable, so the copied fields can share their values with the original without
    // either instance affecting the other.
    Account clone = (Account)super.clone();
    clone.setName(name);
    clone.setNumber(number);
    clone.setIsInput(isInput);
    return clone;
  }

  public Boolean toXml(Element parent) throws HSFException {
    throw new HSFException("Unsupported function, no implementation.");
  }

  public void fromXml(Element parent) throws HSFException {
    
    // Each attribute is optional; when one is absent the field keeps its current value, which is
    // the empty default or false on a new bean, or the previous value on a reused one.
    Node attr = parent.getAttributes().getNamedItem(C_NAME);
    if(attr != null) {
      setName(attr.getNodeValue());
    }
    attr = parent.getAttributes().getNamedItem(C_NUMBER);
    if(attr != null) {
      setNumber(attr.getNodeValue());
    }
    attr = parent.getAttributes().getNamedItem(C_ISINPUT);
    if(attr != null) {
      // Boolean.valueOf yields true only for "true" in any letter case; any other text, such as
      // "1" or "yes", sets the flag to false.
      setIsInput(Boolean.valueOf(attr.getNodeValue()));
    }
  }

  
}
