/*
 * Lists logger names, each constant carrying a dotted name under one common root that getName
 * returns unchanged.
 */
package com.brinera.hsf.odl;

public enum HSFLogComponent {

	HSF				( "oracle.EPMHSF" ),
	CSS				( "oracle.EPMHSF.CSS" ), 
	IMPORT_EXPORT	( "oracle.EPMHSF.ImportExport" ),
	COA 			( "oracle.EPMHSF.CoA" ),
	JAVAAPI			( "oracle.EPMHSF.JavaAPI" ),
	SMARTVIEW		( "oracle.EPMHSF.SmartView" );
	
	private String name;
	
	HSFLogComponent( String packageName ) {
		name = packageName;
	}
	
	public String getName() {
		return name;
	}
}
