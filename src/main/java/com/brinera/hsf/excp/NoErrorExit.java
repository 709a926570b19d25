/*
 * Checked exception with no fields; being final, it cannot be subclassed.
 */
package com.brinera.hsf.excp;

public final class NoErrorExit extends java.lang.Exception
{
}
