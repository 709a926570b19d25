/*
 * Holds an integration batch's properties parsed from XML: name, owner, lock holder, last run
 * time, access level, type and direction. fromXml fills a string map through XmlFunctions and
 * passes each value to its setter. Along the way it parses the last run text into a Date and
 * matches type and direction by enum name. toXml always throws, so this class only reads XML.
 * clone copies every field onto the superclass copy.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class IntegrationBatch extends AbstractBase {
  static final long serialVersionUID = 7526472295622776147L;

  // supported integration batch types.
  public enum Type {
    /**
     * fromXml matches constants by name and never reads these numeric values, so renaming a
     * constant changes which XML text it accepts.
     */
    PLANNING (0),
    HFM      (1),
    HE       (2),
    END_OF_LIST (99);

    private int _value;

    Type(int Value) {
      _value = Value;
    }

    public int value() {
      return _value;
    }
  };

  public enum Direction {
    IMPORT (0),
    EXPORT (1),
    END_OF_LIST (99);

    private int _value;

    Direction(int Value) {
      _value = Value;
    }

    public int value() {
      return _value;
    }
  };

  // local
  private static final String C_NAME = "name";
  private static final String C_OWNER = "owner";
  private static final String C_LOCKED_BY = "locked_by";
  private static final String C_LAST_RUN = "last_run";
  private static final String C_ACCESS = "access";
  private static final String C_PORT_TYPE = "port_type";
  private static final String C_PORT_DIR = "port_dir";
  private static final String C_PORT_TYPE_DISPLAY = "port_type_display";

  // local vars
  private Type type = Type.END_OF_LIST;
  /**
   * Both enums default to END_OF_LIST, so toString calls no method on a null unless a setter was
   * given null.
   */
  private Direction direction = Direction.END_OF_LIST;
  private String name = "";
  private String owner = "";
  private String lockedBy = "";
  /**
   * Null until a Date is set or a string is parsed successfully.
   */
  private Date lastRunDate;
  private int access = 0;
  private String typeDisplay = "";

  public IntegrationBatch() {}

  public void setType(Type type) {
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  public void setDirection(Direction direction) {
    this.direction = direction;
  }

  public Direction getDirection()
  {
    return direction;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setOwner(String name)
  {
    this.owner = name;
  }

  public String getOwner()
  {
    return owner;
  }

  public void setLockedBy(String name)
  {
    this.lockedBy = name;
  }

  public String getLockedBy()
  {
    return lockedBy;
  }

  /**
   * Expects day/month/four-digit year, then 12-hour time with seconds and an AM/PM marker, read in
   * the default locale. On ParseException the stack trace is printed and the previous date is
   * kept.
   */
  public void setLastRunDate(String date) {
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
    try {
      lastRunDate = df.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  public void setLastRunDate(Date checkoutDate) {
    this.lastRunDate = checkoutDate;
  }

  public Date getLastRunDate() {
    return lastRunDate;
  }

  public void setAccess(int access)
  {
    this.access = access;
  }

  public void setTypeDisplay(String name)
  {
    this.typeDisplay = name;
  }

  public String getTypeDisplay()
  {
    return typeDisplay;
  }

  @Override
  public String toString()
  {
    StringBuilder output = new StringBuilder();
    output.append("name = " + name + "\n");
    output.append("owner = " + owner + "\n");
    output.append("lockedBy = " + lockedBy + "\n");
    output.append("lastRunDate = " + lastRunDate + "\n");
    output.append("access = " + access + "\n");
    output.append("typeDisplay = " + typeDisplay + "\n");
    output.append("type = " + type.toString() + "\n");
    output.append("direction = " + direction.toString() + "\n");
    output.append("\n");
    return output.toString();
  }

  @Override
  public Object clone()
  {
    // lastRunDate is passed by reference, so the clone and the original share one mutable Date
    // object.
    IntegrationBatch clone = (IntegrationBatch)super.clone();
    clone.setName(name);
    clone.setOwner(owner);
    clone.setLockedBy(lockedBy);
    clone.setLastRunDate(lastRunDate);
    clone.setAccess(access);
    clone.setTypeDisplay(typeDisplay);
    clone.setType(type);
    clone.setDirection(direction);
    return clone;
  }

  public Boolean toXml(Element parent) throws HSFException
  {
    throw new HSFException("Unsupported function, no implementation.");
  }

  public void fromXml(Element parent) throws HSFException
  {
    Map<String, String> properties = new HashMap<String, String>();
    // propertiesFromXML fills the map in place and returns false when nothing is found, which
    // stops the method before any field changes.
    if (!XmlFunctions.propertiesFromXML(properties, parent, "property"))
      throw new HSFException("no map properties found.");
  
    setName(properties.get(C_NAME));
    setOwner(properties.get(C_OWNER));
    setLockedBy(properties.get(C_LOCKED_BY));
    // The setters run in this order, so an exception on a later line leaves the fields set before
    // it already replaced.
    setLastRunDate(properties.get(C_LAST_RUN));
    // A missing or non-numeric access value makes Integer.valueOf throw NumberFormatException.
    setAccess(Integer.valueOf(properties.get(C_ACCESS)));
    // The text is upper-cased before matching, so "hfm" selects HFM; an unknown name throws
    // IllegalArgumentException, and a missing property throws NullPointerException at toUpperCase.
    setType(Type.valueOf(properties.get(C_PORT_TYPE).toUpperCase()));
    setDirection(Direction.valueOf(properties.get(C_PORT_DIR).toUpperCase()));
    setTypeDisplay(properties.get(C_PORT_TYPE_DISPLAY));
  }
}
