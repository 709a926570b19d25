/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a logical web application component.
 */
package com.brinera.hit.registry;

public class LogicalWebAppComponent extends Component {

	LogicalWebAppComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
