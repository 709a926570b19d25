/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a cluster of servers.
 */
package com.brinera.hit.registry;

public class Cluster extends Component {

	Cluster(Registry registry, String id, ComponentType type) {
		super(registry, id, type);
	}
}
