/*
 * Checks that decodeInt with the same key undoes encodeInt, for a seven-digit id and for a
 * one-digit one.
 */
package com.lx.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ToolsTest {
	@Test
	void anIdEncodedWithAShorterKeyDecodesWhole() {
		assertEquals(1234567, Tools.decodeInt(Tools.encodeInt(1234567, 42), 42));
		assertEquals(7, Tools.decodeInt(Tools.encodeInt(7, 98765), 98765));
	}
}
