/*
 * Calls the searchCommunity gateway through ApiClient and checks three things: paging, filtering
 * by institution type, and filtering by keyword. The fixed expectations depend on the data the
 * gateway serves. These include 8 rows on page one and a total reached by exactly two pages of
 * type 12.
 */
package com.talnelio.jzb.app.community.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;

import com.talnelio.jzb.app.community.StandInTest;

public class ApiClientTest extends StandInTest {
	/**
	 * Every argument is passed as a string in name and value pairs, so the page number is turned
	 * into text. The page size is fixed at 8.
	 */
	private static JSONObject search(String keywords, int pageNum, String instType) {
		return ApiClient.getRetObjs(ApiClient.callGateway("searchCommunity", "keywords", keywords, "pageNum", "" + pageNum,
				"pageSize", "8", "searchDefault", "false", "instType", instType));
	}

	@Test
	public void searchCommunityPagesTheCommunitiesOfTheAskedType() {
		JSONObject first = search("", 1, "12");
		JSONArray rows = new JSONArray();
		rows.addAll((JSONArray) first.get("list"));
		assertEquals(8, rows.size());
		rows.addAll((JSONArray) search("", 2, "12").get("list"));
		// The two pages together must hold every type 12 community, so their combined count must
		// equal total. json-simple reads whole numbers as Long, which is why the count is cast to
		// long before boxing.
		assertEquals((long) rows.size(), first.get("total"));
		for (Object row : rows)
			assertEquals(12L, ((JSONObject) row).get("spmsInstType"));

		JSONObject project = search("", 1, "3");
		assertEquals(3L, ((JSONObject) ((JSONArray) project.get("list")).get(0)).get("spmsInstType"));
	}

	@Test
	public void aKeywordNarrowsTheSearch() {
		JSONArray rows = (JSONArray) search("花园", 1, "12").get("list");
		assertTrue(rows.size() > 0);
		for (Object row : rows)
			assertTrue(((String) ((JSONObject) row).get("name")).contains("花园"));
	}
}
