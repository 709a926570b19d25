/*
 * Reports crypto failures by printing each exception's message to standard output.
 */
package com.brinera.hsf.security;


public class CryptoErrorHandler
{

	public void HandleError(Exception ex)
	{
		System.out.println("   Exception caught: " + ex.getMessage());
	}

	

}
