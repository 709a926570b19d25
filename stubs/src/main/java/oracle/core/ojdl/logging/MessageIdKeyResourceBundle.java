/*
 * Stand-in for the maker's ODL logging library (oracle.core.ojdl.logging): the marker
 * interface of a resource bundle whose keys are message ids.
 */
package oracle.core.ojdl.logging;

public interface MessageIdKeyResourceBundle {
}
