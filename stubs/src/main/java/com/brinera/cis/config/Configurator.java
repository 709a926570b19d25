/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): the tool itself: the products selected for configuration and their texts.
 */
package com.brinera.cis.config;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class Configurator {

	private static final Configurator instance = new Configurator();

	private final List<ProductDescriptor> selected = new ArrayList<ProductDescriptor>();

	public static Configurator getInstance() {
		return instance;
	}

	public void selectProduct(ProductDescriptor descriptor) {
		selected.add(descriptor);
	}

	public ProductDescriptor[] getSelectedProductDescriptors() {
		return selected.toArray(new ProductDescriptor[selected.size()]);
	}

	public String getLocalizedString(String bundle, String key) {
		return ResourceBundle.getBundle(bundle).getString(key);
	}
}

