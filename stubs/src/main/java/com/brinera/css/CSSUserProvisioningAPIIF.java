/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): the user provisioning API.
 */
package com.brinera.css;

public interface CSSUserProvisioningAPIIF {
}
