/*
 * Keeps a list of Event objects loaded from XML and returns filtered views of it. fromXml appends
 * one Event per event element, and getList and availableTypes then scan that list without changing
 * it.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// event log container
public final class EventLog
{
  // static
  static final long serialVersionUID = 7526472295622776147L;
  private static final String C_EVENT = "event";

  // local
  private Vector<Event> entries = new Vector<Event>();

  public EventLog() {}

  /**
   * Returns a new vector holding the same Event objects in stored order; ALL matches every entry.
   */
  public Vector<Event> getList(Event.Type type) {
    Vector<Event> items = new Vector<Event>();
    for (Event item : entries) {
      if (type == Event.Type.ALL || type == item.getType())
        items.add(item);
    }
    return items;
  }

  public String getTypeDescription(Event.Type type) {
    // Indexes typeText directly, so the code must lie between 0 and the table length minus one;
    // ALL or END_OF_LIST throws ArrayIndexOutOfBoundsException.
    return Event.typeText[type.getCode()];
  }

  /**
   * Collects distinct types in first-seen order; indexOf compares with equals, which for enum
   * constants means identity.
   */
  public Vector<Event.Type> availableTypes() {
    Vector<Event.Type> types = new Vector<Event.Type>();
    for (Event item : entries) {
      Event.Type type = item.getType();
      if (types.indexOf(type) == -1) {
        types.add(type);
      }
    }
    return types;
  }

  @Override
  public String toString()
  {
    StringBuilder output = new StringBuilder();
    int idx = 0;
    for (Event item : entries) {
      output.append("==> [" + idx + "]"  + "\n" + item.toString() + "\n");
      idx++;
    }
    output.append("\n");
    return output.toString();
  }

  @Override
  public Object clone()
  {
    // TBD: for now skip.
    return null;
  }

  public Boolean toXml(Element parent) throws HSFException
  {
    // TBD: for now skip. not supported at this time!
    throw new HSFException("not supported");
  }

  public void fromXml(Element parent) throws HSFException {
    // get the list of events.
    NodeList nodeList = parent.getElementsByTagName(C_EVENT);
    for (int idx = 0; idx < nodeList.getLength(); idx++) {
      Element node = (Element)nodeList.item(idx);
      Event obj = new Event();
      obj.fromXml(node);
      entries.add(obj);
    }
  }
}
