package com.talnelio.jzb.standin;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the community backend, which cannot be had: the gateway (callGateway, images,
 * upload, web pages) and the API server (callServer, images, apk) on two ports of 127.0.0.1, and
 * the FTP server of the document library (data/docs, user pub, read only) on a third.
 * It answers POST /gw?cmd=... from an in-memory store seeded from the files of data/seed/ (one an area), issues a
 * session id at login, and serves /img/id/w/h/square from the stored images scaled to the size
 * asked. Each area's commands live in a class of their own, registered in the constructor.
 */
public class StandInServer {
	public static final File DATA = new File("stubs/server/data");

	private static StandInServer running;

	final JSONObject store = new JSONObject();
	final Map<String, Command> commands = new HashMap<String, Command>();
	/** session id to login name */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** image id to the bytes of an uploaded image */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private HttpServer gateway;
	private HttpServer api;
	private FtpServer ftp;
	private Listener ftpListener;

	interface Command {
		JSONObject run(Request request) throws Exception;
	}

	/** One call: its parameters, the server it came to and the user of its session. */
	static class Request {
		final Map<String, String> params;
		final boolean gateway;
		final JSONObject user;

		Request(Map<String, String> params, boolean gateway, JSONObject user) {
			this.params = params;
			this.gateway = gateway;
			this.user = user;
		}

		String get(String key) {
			return params.get(key);
		}

		int getInt(String key, int defValue) {
			String value = params.get(key);
			return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
		}
	}

	public StandInServer() throws Exception {
		reset();
		new CommunityCommands(this).register(commands);
		new UserCommands(this).register(commands);
		new MerchantCommands(this).register(commands);
		new PmServiceCommands(this).register(commands);
		new DocCommands().register(commands);
		new ArticleCommands(this).register(commands);
		new PostCommands(this).register(commands);
		new BlogCommands(this).register(commands);
		new FeedbackCommands(this).register(commands);
		new ProfileCommands(this).register(commands);
		new AppCommands(this).register(commands);
		new MainCommands(this).register(commands);
	}

	/** Back to the seed data, with no sessions. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() throws Exception {
		store.clear();
		sessions.clear();
		uploads.clear();
		for (File seed : new File(DATA, "seed").listFiles()) {
			try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
				store.putAll((JSONObject) new JSONParser().parse(reader));
			}
		}
	}

	/**
	 * Starts the stand-in once for the tests of this class loader and points the app at it through
	 * jzb.gateway, jzb.api and jzb.ftp; call it before any app class is loaded.
	 */
	public static synchronized StandInServer startForTests() throws Exception {
		if (running == null) {
			running = new StandInServer();
			running.start(0, 0, 0);
			System.setProperty("jzb.gateway", running.gatewayUrl());
			System.setProperty("jzb.api", running.apiUrl());
			System.setProperty("jzb.ftp", running.ftpAddress());
		}
		return running;
	}

	public void start(int gatewayPort, int apiPort, int ftpPort) throws IOException, FtpException {
		System.setProperty("java.awt.headless", "true");
		gateway = create(gatewayPort, true);
		api = create(apiPort, false);
		startFtp(ftpPort);
	}

	public String gatewayUrl() {
		return "http://127.0.0.1:" + gateway.getAddress().getPort();
	}

	public String apiUrl() {
		return "http://127.0.0.1:" + api.getAddress().getPort();
	}

	/** host:port of the FTP server */
	public String ftpAddress() {
		return "127.0.0.1:" + ftpListener.getPort();
	}

	/** The number of files the FTP server has sent. */
	public int ftpDownloads() {
		return ((DefaultFtpServer) ftp).getServerContext().getFtpStatistics().getTotalDownloadNumber();
	}

	/** Serves data/docs to user pub with the password the document viewer sends. */
	private void startFtp(int port) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		ftpListener = listener.createListener();
		factory.addListener("default", ftpListener);
		BaseUser user = new BaseUser();
		user.setName("pub");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(DocCommands.DOCS.getAbsolutePath());
		factory.getUserManager().save(user);
		// the viewer logs in for each document and never logs out: no cap on logins
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		connections.setMaxLogins(0);
		factory.setConnectionConfig(connections.createConnectionConfig());
		ftp = factory.createServer();
		ftp.start();
	}

	private HttpServer create(int port, final boolean isGateway) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, isGateway);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange, boolean isGateway) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		if (path.equals("/gw")) {
			Map<String, String> params = new HashMap<String, String>(query);
			params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JSONObject answer = call(query.get("cmd"), params, isGateway, query.get("sessionId"));
			send(exchange, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/gwImage/uploadImage")) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			JSONObject answer = upload(exchange.getRequestBody().readAllBytes(), "--" + type.substring(type.indexOf("boundary=") + 9));
			send(exchange, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/")) {
			String[] parts = path.split("/");
			byte[] image = scaledImage(parts[2], Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
			if (image == null)
				send(exchange, 404, "text/plain", new byte[0]);
			else
				send(exchange, 200, "image/png", image);
		} else {
			File file = path.equals(AppCommands.APK_PATH) ? AppCommands.APK : new File(DATA, "files" + URLDecoder.decode(path, "UTF-8"));
			if (file.isFile())
				send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
			else
				send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	synchronized JSONObject call(String cmd, Map<String, String> params, boolean isGateway, String sessionId) throws Exception {
		Command command = commands.get(cmd);
		if (command == null)
			return fail("未知的命令 " + cmd);
		String loginName = sessionId == null ? null : sessions.get(sessionId);
		return command.run(new Request(params, isGateway, loginName == null ? null : user(loginName)));
	}

	/** The session id of a user, issued at the first login and kept. */
	String sessionOf(String loginName) {
		for (Map.Entry<String, String> session : sessions.entrySet()) {
			if (session.getValue().equals(loginName))
				return session.getKey();
		}
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, loginName);
		return sessionId;
	}

	/** The stored user of this login name, or null. */
	JSONObject user(String loginName) {
		for (Object user : list("users")) {
			if (loginName.equals(((JSONObject) user).get("loginName")))
				return (JSONObject) user;
		}
		return null;
	}

	JSONArray list(String name) {
		JSONArray list = (JSONArray) store.get(name);
		if (list == null) {
			list = new JSONArray();
			store.put(name, list);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static JSONObject ok(Object retObjs) {
		JSONObject answer = new JSONObject();
		answer.put("retCode", 0L);
		answer.put("retMsg", "操作成功");
		if (retObjs != null)
			answer.put("retObjs", retObjs);
		return answer;
	}

	@SuppressWarnings("unchecked")
	static JSONObject fail(String message) {
		JSONObject answer = new JSONObject();
		answer.put("retCode", -1L);
		answer.put("retMsg", message);
		return answer;
	}

	/** Keeps the part "file" of a multipart body under the next image id: {"imgId": id}. */
	@SuppressWarnings("unchecked")
	synchronized JSONObject upload(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4;
		long imgId = new File(DATA, "images").list().length + uploads.size() + 1;
		uploads.put("" + imgId, Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start)));
		JSONObject retObjs = new JSONObject();
		retObjs.put("imgId", imgId);
		return ok(retObjs);
	}

	/** A stored image (data/images/id.png, or an upload) scaled to w by h; a size of 0 keeps the stored one. */
	byte[] scaledImage(String id, int w, int h) throws IOException {
		File file = new File(DATA, "images/" + id + ".png");
		byte[] uploaded = uploads.get(id);
		if (!file.isFile() && uploaded == null)
			return null;
		BufferedImage source = uploaded != null ? ImageIO.read(new ByteArrayInputStream(uploaded)) : ImageIO.read(file);
		int width = w > 0 ? w : source.getWidth();
		int height = h > 0 ? h : source.getHeight();
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", out);
		return out.toByteArray();
	}

	static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null || form.isEmpty())
			return map;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static String contentType(String name) {
		// a name with no extension is one of the gateway's pages, such as /uc/forget
		if (name.endsWith(".html") || name.endsWith(".htm") || name.indexOf('.') < 0)
			return "text/html;charset=UTF-8";
		if (name.endsWith(".png"))
			return "image/png";
		return "application/octet-stream";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Starts the stand-in alone: java ... StandInServer [gatewayPort apiPort ftpPort]. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0,
				args.length > 2 ? Integer.parseInt(args[2]) : 0);
		System.out.println("Stand-in backend running. Point the app at it with:");
		System.out.println("  -Djzb.gateway=" + server.gatewayUrl() + " -Djzb.api=" + server.apiUrl() + " -Djzb.ftp=" + server.ftpAddress());
	}
}
