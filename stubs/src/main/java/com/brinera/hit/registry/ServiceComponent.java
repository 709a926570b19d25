/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a service (host and port) component.
 */
package com.brinera.hit.registry;

public class ServiceComponent extends Component {

	ServiceComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
