/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): what a product gives the hub (Shared Services) to register or unregister.
 */
package com.brinera.cis.config;

public interface IProductRegistrationInfo {
}

