/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): the kinds of registry component.
 */
package com.brinera.hit.registry;

public enum ComponentType {
	STRATEGIC_FINANCE_PRODUCT,
	STRATEGIC_FINANCE_SERVICE,
	LOGICAL_WEB_APP
}
