/*
 * Contract for objects that track, as nullable Boolean flags, whether editing is allowed and
 * whether they have changed.
 */
package com.brinera.hsf.intf;

public interface Modifiable {
	public void setCanModify(Boolean b);
	public Boolean canModify();
	
	public void setModified(Boolean b);
	public Boolean isModified();
}
