/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): a product to unregister from the hub.
 */
package com.brinera.cis.config;

public class ProductUnregistrationInfo implements IProductUnregistrationInfo {
}

