// Stand-in for the offer-wall SDK's ad / points-wall server (api.adserver.example and the SDK's other hosts): wall lists, app details with task rules, the points balance, banner and pop ads, APK downloads, event notifications and screenshot uploads; state in memory, seeded from adwall.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AdWall {
	static final JsonObject SEED = Server.seed("adwall.json");
	static final String HOST = "http://api.adserver.example";
	static final Map<String, Integer> balance = new HashMap<>();
	static final List<JsonObject> events = new ArrayList<>();
	static final Map<String, byte[]> screenshots = new HashMap<>(), apks = new HashMap<>();
	static int requests, adRequests;

	public static void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath();
		if (p.endsWith(".png") || p.endsWith(".jpg")) { Server.png(ex); return; }
		if (p.startsWith("/apk/")) { apk(ex, p.substring(5).replace(".apk", "")); return; }
		Map<String, String> q = p.endsWith("/upload/action/index") ? multipart(ex) : Server.params(ex);
		JsonObject rp = q.containsKey("requestParams") ? JsonParser.parseString(q.get("requestParams")).getAsJsonObject() : new JsonObject();
		String device = device(rp);
		JsonObject r;
		if (p.equals("/points/list") || p.equals("/points/extra")) r = wall(rp, device, p.equals("/points/extra"));
		else if (p.equals("/points/detail")) r = detail(find(q.get("id")), device);
		else if (p.equals("/points/query")) r = points(device, 0);
		else if (p.equals("/points/award")) r = points(device, num(rp, "addPoints"));
		else if (p.equals("/points/spend")) r = points(device, -num(rp, "spendPoints"));
		else if (p.equals("/points/reset")) r = points(device, -points(device));
		else if (p.equals("/17un/")) r = advert(rp);
		else if (p.startsWith("/notify/")) r = notify(p.substring(8), q, rp, device);
		else if (p.endsWith("/upload/action/index")) r = upload(q, rp, device);
		else r = result(404, "未知接口", null);
		Server.reply(ex, Server.GSON.toJson(r));
	}

	static JsonObject result(int code, String message, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("message", message);
		if (data != null) r.add("data", data);
		return r;
	}

	static String str(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int num(JsonObject o, String k) {
		return str(o, k).isEmpty() ? 0 : o.get(k).getAsInt();
	}

	// the device id of AdClient / DetailParams / NotifyParam / UploadScreenshotParam, or PointParams.deviceId
	static String device(JsonObject rp) {
		return rp.has("device") && rp.get("device").isJsonObject() ? str(rp.getAsJsonObject("device"), "deviceId") : str(rp, "deviceId");
	}

	static List<JsonObject> apps(boolean extra) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : SEED.getAsJsonArray("apps"))
			if (e.getAsJsonObject().get("extra").getAsBoolean() == extra) l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject find(String id) {
		for (String k : new String[] { "apps", "adverts" })
			for (JsonElement e : SEED.getAsJsonArray(k))
				if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		return null;
	}

	static boolean happened(String device, String target, String kind) {
		for (JsonObject e : events)
			if (str(e, "device").equals(device) && str(e, "target").equals(target) && str(e, "kind").equals(kind)) return true;
		return false;
	}

	static boolean done(String device, JsonObject app, JsonObject rule) {
		return !str(rule, "on").equals("upload") && happened(device, str(app, "id"), str(rule, "on"));
	}

	static int points(String device) {
		return balance.getOrDefault(device, SEED.get("startPoints").getAsInt());
	}

	static JsonObject points(String device, int delta) {
		int b = points(device) + delta;
		JsonObject d = new JsonObject();
		d.addProperty("currentPoints", b < 0 ? points(device) : b);
		if (b < 0) return result(400, "积分不足", d);
		balance.put(device, b);
		return result(200, "成功", d);
	}

	static JsonObject wall(JsonObject rp, String device, boolean extra) {
		int size = SEED.get("pageSize").getAsInt(), page = Math.max(1, num(rp, "currentPage"));
		List<JsonObject> all = apps(extra);
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) rows.add(pointApp(all.get(i), device));
		JsonObject w = new JsonObject(), pg = new JsonObject();
		String id = extra ? "extra" : "list";
		w.addProperty("id", id);
		w.addProperty("exposeURL", HOST + "/notify/expose?wall=" + id);
		w.add("style", SEED.get("style"));
		w.add("apps", rows);
		w.addProperty("requestId", "R" + (++requests));
		pg.addProperty("pageSize", size);
		w.add("page", pg);
		return result(200, "成功", w);
	}

	static int total(JsonObject app) {
		int t = 0;
		for (JsonElement r : app.getAsJsonArray("rules")) t += num(r.getAsJsonObject(), "points");
		return t;
	}

	static JsonObject pointApp(JsonObject app, String device) {
		String id = str(app, "id");
		boolean open = false;
		StringBuilder rule = new StringBuilder();
		for (JsonElement r : app.getAsJsonArray("rules")) {
			open |= !done(device, app, r.getAsJsonObject());
			rule.append(rule.length() == 0 ? "" : "，").append(str(r.getAsJsonObject(), "name"));
		}
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "size", "title" }) o.addProperty(k, str(app, k));
		o.addProperty("iconURL", HOST + "/icon/" + id + ".png");
		o.addProperty("points", "+" + total(app) + "金币");
		o.addProperty("detailAppURL", HOST + "/points/detail?id=" + id);
		o.addProperty("fileURL", HOST + "/apk/" + id + ".apk");
		o.addProperty("clickUrl", HOST + "/notify/click?app=" + id + "&token8=" + id);
		o.addProperty("tradeId", "T" + id);
		o.addProperty("percent", "");
		o.addProperty("isShowPoint", true);
		o.addProperty("isCharging", open);
		o.addProperty("isDoTask", open);
		o.addProperty("state", happened(device, id, "install") ? 2 : happened(device, id, "download") ? 1 : 0);
		o.addProperty("rule", rule.toString());
		o.addProperty("installedAppURL", HOST + "/notify/install?app=" + id);
		o.addProperty("activatedAppURL", HOST + "/notify/activate?app=" + id);
		o.addProperty("downloadedURL", HOST + "/notify/download?app=" + id);
		o.addProperty("uninstalledAppURL", HOST + "/notify/uninstall?app=" + id);
		return o;
	}

	static JsonObject detail(JsonObject app, String device) {
		if (app == null || !app.has("rules")) return result(404, "应用不存在", null);
		String id = str(app, "id");
		JsonObject d = new JsonObject();
		for (String k : new String[] { "name", "title", "size", "version", "downloadCount", "intro" }) d.addProperty(k, str(app, k));
		d.addProperty("points", String.valueOf(total(app)));
		d.addProperty("iconURL", HOST + "/icon/" + id + ".png");
		d.addProperty("fileURL", HOST + "/apk/" + id + ".apk");
		JsonArray shots = new JsonArray(), rules = new JsonArray();
		for (int i = 1; i <= num(app, "shots"); i++) shots.add(HOST + "/shot/" + id + "-" + i + ".png");
		StringBuilder text = new StringBuilder();
		for (JsonElement e : app.getAsJsonArray("rules")) {
			JsonObject r = e.getAsJsonObject(), o = new JsonObject();
			boolean upload = str(r, "on").equals("upload");
			o.addProperty("step", str(r, "step"));
			o.addProperty("name", str(r, "name"));
			o.addProperty("points", "+" + num(r, "points"));
			o.addProperty("switch_upload", upload ? "yes" : "no");
			o.addProperty("pic_url", upload ? HOST + "/example/" + id + "-" + str(r, "step") + ".png" : "");
			o.addProperty("isFinish", done(device, app, r));
			o.addProperty("task_state", upload && screenshots.containsKey(device + "|" + id + "|" + str(r, "step")));
			rules.add(o);
			text.append(str(r, "step")).append(". ").append(str(r, "name")).append("\n");
		}
		d.add("screenshot", shots);
		d.add("ruleList", rules);
		d.addProperty("rule", text.toString().trim());
		return result(200, "成功", d);
	}

	// the next advert in turn for the request's ad space (any advert when none is booked on it), with its image, APK and monitor URLs on this server
	static JsonObject advert(JsonObject rp) {
		JsonArray ads = new JsonArray();
		for (JsonElement e : SEED.getAsJsonArray("adverts"))
			if (str(e.getAsJsonObject(), "space").equals(str(rp, "spaceId"))) ads.add(e);
		if (ads.isEmpty()) ads = SEED.getAsJsonArray("adverts");
		JsonObject ad = ads.get(adRequests++ % ads.size()).getAsJsonObject().deepCopy(), s = new JsonObject();
		String id = str(ad, "id");
		ad.addProperty("imgURL", HOST + "/ad/" + id + ".png");
		ad.addProperty("iconURL", HOST + "/icon/" + id + ".png");
		ad.addProperty("fileURL", HOST + "/apk/" + id + ".apk");
		String[] monitors = { "Expose", "Click", "Downloaded", "InstalledApp", "UninstalledApp", "ActivatedApp" }, kinds = { "expose", "click", "download", "install", "uninstall", "activate" };
		for (int i = 0; i < kinds.length; i++) ad.addProperty("monitor" + monitors[i] + "URL", HOST + "/notify/" + kinds[i] + "?ad=" + id);
		s.addProperty("id", "A" + adRequests);
		s.addProperty("requestId", str(rp, "id"));
		s.add("advert", ad);
		s.add("style", SEED.get("adStyle"));
		return result(200, "成功", s);
	}

	// an event reported to a monitor URL; the first of its kind for a device completes the app's rules waiting on it
	static JsonObject notify(String kind, Map<String, String> q, JsonObject rp, String device) {
		String target = q.getOrDefault("app", q.getOrDefault("ad", q.getOrDefault("wall", "")));
		boolean first = !happened(device, target, kind);
		JsonObject e = new JsonObject();
		e.addProperty("kind", kind);
		e.addProperty("device", device);
		e.addProperty("target", target);
		e.add("params", rp);
		events.add(e);
		JsonObject app = find(target);
		if (first && app != null && app.has("rules"))
			for (JsonElement r : app.getAsJsonArray("rules"))
				if (str(r.getAsJsonObject(), "on").equals(kind)) balance.put(device, points(device) + num(r.getAsJsonObject(), "points"));
		return result(200, "成功", null);
	}

	static JsonObject upload(Map<String, String> q, JsonObject rp, String device) {
		String file = q.getOrDefault("file", "");
		if (file.isEmpty()) return result(400, "请选择截图", null);
		if (find(str(rp, "token")) == null) return result(404, "任务不存在", null);
		screenshots.put(device + "|" + str(rp, "token") + "|" + str(rp, "taskid"), file.getBytes(ISO_8859_1));
		return result(200, "上传成功", null);
	}

	// multipart/form-data fields; a file part's bytes are kept as ISO-8859-1 text
	static Map<String, String> multipart(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!type.contains("boundary=")) return Server.params(ex);
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		Map<String, String> m = new HashMap<>();
		for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher(part);
			if (h < 0 || !n.find() || n.start() > h) continue;
			String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			m.put(n.group(1), n.group(2) == null ? new String(v.getBytes(ISO_8859_1), UTF_8) : v);
		}
		return m;
	}

	// a real (code-less) APK of the app's package, built once with aapt
	static void apk(HttpExchange ex, String id) throws IOException {
		JsonObject app = find(id);
		String pkg = str(app, "pakageName");
		if (pkg.isEmpty()) { Server.reply(ex, 404, "text/plain", new byte[0]); return; }
		if (!apks.containsKey(pkg)) {
			Path dir = Files.createTempDirectory("adwall");
			Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
					+ "\" android:versionCode=\"1\" android:versionName=\"" + str(app, "version") + "\"><application android:hasCode=\"false\"/></manifest>");
			try {
				new ProcessBuilder("aapt", "package", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(), "-I",
						"/usr/share/android-framework-res/framework-res.apk", "-F", dir.resolve("app.apk").toString()).inheritIO().start().waitFor();
			} catch (InterruptedException e) { throw new IOException(e); }
			apks.put(pkg, Files.readAllBytes(dir.resolve("app.apk")));
			for (String f : new String[] { "AndroidManifest.xml", "app.apk", "" }) Files.delete(dir.resolve(f));
		}
		Server.reply(ex, 200, "application/vnd.android.package-archive", apks.get(pkg));
	}
}
