/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a deployed web application.
 */
package com.brinera.hit.registry;

public class WebAppComponent extends Component {

	WebAppComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
