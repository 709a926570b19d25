/*
 * Public class that declares no fields or methods.
 */
package com.brinera.hsf.managers;

public class AccountManager {
	

}
