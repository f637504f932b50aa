/*
 * Checks that PageResult.parse reads the page under a given key, whether that value is an object
 * with its own total and rows or a bare array, and returns null when the key or the whole object
 * is missing.
 */
package com.talnelio.jzb.app.community.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

public class PageResultTest {
	private static JSONObject json(String text) throws Exception {
		return (JSONObject) new JSONParser().parse(text);
	}

	@Test
	public void aPageIsAnObjectWithItsTotalOrAPlainArray() throws Exception {
		PageResult page = PageResult.parse(json("{\"retObjs\":{\"total\":12,\"rows\":[{\"id\":1},{\"id\":2}]}}"), "retObjs");
		assertEquals(12, page.getTotal());
		assertEquals(2, page.getRows().size());

		// A bare array has no total field, so the total is the array's length: 3 here, the same as
		// the row count.
		PageResult array = PageResult.parse(json("{\"attachImgs\":[{\"id\":1},{\"id\":2},{\"id\":3}]}"), "attachImgs");
		assertEquals(3, array.getTotal());
		assertEquals(3, array.getRows().size());
	}

	@Test
	public void noPageUnderTheKeyIsNull() throws Exception {
		assertNull(PageResult.parse(json("{\"retCode\":-100}"), "retObjs"));
		assertNull(PageResult.parse(null, "retObjs"));
	}
}
