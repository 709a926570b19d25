/*
 * Holds one data cell as five public mutable strings; the constructor overwrites every "" default,
 * so a null argument leaves that field null.
 */
package com.brinera.hsf.common;

/**
 * This class holds a single data cell info.
 */
public class DataCellInfo {
	public String account = "";
	public String time = "";
	public String scenario = "";
	public String measure = "";
	public String value = "";
	
	public DataCellInfo(String acc, String time, String scenario, String measure, String value) {
		account = acc;
		this.time = time;
		this.scenario = scenario;
		this.measure = measure;
		this.value = value;
	}
}
