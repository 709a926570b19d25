/*
 * Declares a final class with no members, so it holds no state and no behaviour.
 */
package com.brinera.hsf.managers;

final public class SimpleAccessManager {
}
