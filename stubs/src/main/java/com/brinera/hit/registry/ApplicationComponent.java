/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): an application of a product.
 */
package com.brinera.hit.registry;

public class ApplicationComponent extends Component {

	ApplicationComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
