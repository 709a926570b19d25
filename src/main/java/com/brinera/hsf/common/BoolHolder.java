package com.brinera.hsf.common;

/**
 * This type is not thread safe
 */
public class BoolHolder {
	public boolean value;
	
	/**
	 * The no-argument form leaves value false, the boolean default.
	 */
	public BoolHolder() {
		
	}
	
	public BoolHolder(boolean value) {
		this.value = value;
	}
}
