/*
 * Checks that HSFUtils.toString turns lists, maps, sets and nested primitive arrays into bracketed
 * text.
 */
package com.brinera.hsf.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HSFUtilsTest {

	@Test
	public void collectionsMapsAndArraysBecomeText() {
		// The nested int and double arrays must come out as their elements in brackets.
		assertEquals("[a, [1, 2], [0.5]]", HSFUtils.toString((Object) Arrays.asList("a", new int[] { 1, 2 }, new double[] { 0.5 })));
		assertEquals("[k=v]", HSFUtils.toString((Object) Collections.singletonMap("k", "v")));
		assertEquals("[b]", HSFUtils.toString((Object) Collections.singleton("b")));
	}
}
