/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a web server.
 */
package com.brinera.hit.registry;

public class WebServerComponent extends Component {

	WebServerComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
