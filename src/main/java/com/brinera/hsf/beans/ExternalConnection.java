/*
 * Declares an empty class with no fields or methods.
 */
package com.brinera.hsf.beans;

public class ExternalConnection {
}
