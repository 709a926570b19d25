/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): an Essbase server.
 */
package com.brinera.hit.registry;

public class ESSBaseServerComponent extends Component {

	ESSBaseServerComponent(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
