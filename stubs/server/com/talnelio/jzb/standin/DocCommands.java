package com.talnelio.jzb.standin;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The document library: the folders of data/docs, which the FTP server of the stand-in serves too.
 * A document is a folder "<name>_html_cache" holding its HTML copy; any other folder is a folder.
 */
class DocCommands {
	static final File DOCS = new File(StandInServer.DATA, "docs");
	private static final String HTML_CACHE = "_html_cache";

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("listDoc", this::listDoc);
	}

	/**
	 * page, rows, parentPath ("/" the top): a page of rows {name, isDir, path, parentPath}, folders
	 * first; a document's name is its folder's name without "_html_cache".
	 */
	@SuppressWarnings("unchecked")
	private JSONObject listDoc(StandInServer.Request request) {
		String parentPath = request.get("parentPath") == null ? "" : request.get("parentPath");
		while (parentPath.endsWith("/"))
			parentPath = parentPath.substring(0, parentPath.length() - 1);
		File[] entries = new File(DOCS, parentPath).listFiles(File::isDirectory);
		if (entries == null)
			return StandInServer.fail("目录不存在");
		Arrays.sort(entries, Comparator.comparing((File f) -> f.getName().endsWith(HTML_CACHE)).thenComparing(File::getName));
		JSONArray all = new JSONArray();
		for (File entry : entries) {
			boolean isDir = !entry.getName().endsWith(HTML_CACHE);
			String name = isDir ? entry.getName() : entry.getName().substring(0, entry.getName().length() - HTML_CACHE.length());
			JSONObject row = new JSONObject();
			row.put("name", name);
			row.put("isDir", isDir);
			row.put("path", parentPath + "/" + name);
			row.put("parentPath", parentPath);
			all.add(row);
		}
		return StandInServer.ok(Pages.result(all, request.getInt("page", 1), request.getInt("rows", 10)));
	}
}
