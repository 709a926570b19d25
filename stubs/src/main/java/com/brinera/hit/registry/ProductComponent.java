/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a product.
 */
package com.brinera.hit.registry;

public class ProductComponent extends Component {

	ProductComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
