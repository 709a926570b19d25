/*
 * Runs one import against a remote server: main creates an instance and calls testRemote.
 * testRemote builds a connector from fixed connection arguments, imports a fixed local file, and
 * prints either success or the stack trace of any exception.
 */
package com.brinera.hsf.client.importExport;

public class TestHSFImportExport {
	public static void main(String args[])
	{
		TestHSFImportExport testObj = new TestHSFImportExport();
		testObj.testRemote();
	}
	
	public void testRemote()
	{
		String impExpFileName = "C:\\HSFImportExport\\ImportExportFileRemote.asc";
		try 
		{
			HSFImportExportConnector hsfConnector = new HSFImportExportConnector("hsf-server.example", "HSFServer", "8900", "slcHSFDB", "Entity1", "admin", "password", "");
			
			System.out.println("Starting Import......");
			if (hsfConnector.Import(impExpFileName))
			{
				System.out.println("Import Succeeded!!!");
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
}
