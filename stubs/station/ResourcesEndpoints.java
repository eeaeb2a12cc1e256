// Station stand-in, resources area: the game, app and video channels, the searchable and paged
// lists, the categories, the picture channel and the micro portal. Data: resources.json (games,
// videos, channels, pictures, micro portal) and download.json (the apps); images under files/images/.
package station;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import station.StationServer.Request;

class ResourcesEndpoints {
	static void register(final StationServer s) {
		final JsonObject data = s.data("resources.json");
		final List<JsonObject> games = new ArrayList<JsonObject>(), apps = new ArrayList<JsonObject>(),
				videos = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("games")) {
			games.add(row(s, e.getAsJsonObject(), 2));
		}
		for (JsonElement e : s.data("download.json").getAsJsonArray("apps")) {
			JsonObject app = row(s, e.getAsJsonObject(), 4);
			JsonObject info = data.getAsJsonObject("appInfo").getAsJsonObject(app.get("resId").getAsString());
			for (String key : info.keySet()) {
				app.add(key, info.get(key));
			}
			apps.add(app);
		}
		for (JsonElement e : data.getAsJsonArray("videos")) {
			videos.add(e.getAsJsonObject());
		}
		s.handle("/cs/gameChannel", r -> channel(s, r, data.getAsJsonObject("gameChannel"), games));
		s.handle("/cs/appChannel", r -> channel(s, r, data.getAsJsonObject("appChannel"), apps));
		s.handle("/cs/videoChannel", r -> channel(s, r, data.getAsJsonObject("videoChannel"), videos));
		s.handle("/cs/findGames", r -> {
			s.device(r);
			return page(r, find(r, games));
		});
		s.handle("/cs/findApps", r -> {
			s.device(r);
			return page(r, find(r, apps));
		});
		// Long (displayType 1) videos come as narrowVideos, short ones as wideVideos; a displayType
		// in the request asks for that kind only.
		s.handle("/cs/findVideos", r -> {
			s.device(r);
			List<JsonObject> narrow = new ArrayList<JsonObject>(), wide = new ArrayList<JsonObject>();
			for (JsonObject v : find(r, videos)) {
				(v.get("displayType").getAsInt() == 1 ? narrow : wide).add(v);
			}
			String kind = r.string("displayType");
			JsonObject result = new JsonObject();
			result.add("narrowVideos", page(r, "2".equals(kind) ? new ArrayList<JsonObject>() : narrow));
			result.add("wideVideos", page(r, "1".equals(kind) ? new ArrayList<JsonObject>() : wide));
			return result;
		});
		// objectType 2 games, 3 videos, 4 apps.
		s.handle("/cs/getCategories", r -> {
			s.device(r);
			JsonElement list = data.getAsJsonObject("categories").get(r.string("objectType"));
			return list == null ? new JsonArray() : list;
		});
		s.handle("/cs/pictureAlbumCategory", r -> {
			s.device(r);
			JsonObject result = new JsonObject();
			result.add("categoryList", data.get("pictureCategories"));
			return result;
		});
		s.handle("/cs/findPictureAlbums", r -> {
			s.device(r);
			List<JsonObject> albums = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("pictureAlbums")) {
				albums.add(e.getAsJsonObject());
			}
			return page(r, find(r, albums));
		});
		s.handle("/cs/getMicroPortal", r -> {
			s.device(r);
			return data.get("microPortal");
		});
	}

	/** A list row of a game or app entry (the /cs/app shape): resId, resType, resUrl and the APK's size. */
	private static JsonObject row(StationServer s, JsonObject entry, int resType) {
		JsonObject row = entry.deepCopy();
		row.add("resId", row.remove("id"));
		String file = row.remove("file").getAsString();
		row.addProperty("resUrl", file);
		row.addProperty("resType", resType);
		row.addProperty("size", new File(new File(s.dir, "files"), file).length());
		return row;
	}

	/** A channel: its banner ads and its sections, each section's resIds given as their rows. */
	private static JsonObject channel(StationServer s, Request r, JsonObject channel, List<JsonObject> items)
			throws StationServer.Failure {
		s.device(r);
		JsonObject result = channel.deepCopy();
		for (JsonElement e : result.getAsJsonArray("recommends")) {
			JsonArray reses = new JsonArray();
			for (JsonElement id : e.getAsJsonObject().getAsJsonArray("reses")) {
				for (JsonObject item : items) {
					if (item.get("resId").getAsString().equals(id.getAsString())) {
						reses.add(item);
					}
				}
			}
			e.getAsJsonObject().add("reses", reses);
		}
		return result;
	}

	/**
	 * The items whose name holds the request's name and whose category is one of its categoryIds
	 * (both optional), ordered by orderBy: 1 most downloaded first, 2 newest first, 3 best rated.
	 */
	private static List<JsonObject> find(Request r, List<JsonObject> items) {
		String name = r.string("name");
		List<String> categories = r.string("categoryIds").isEmpty() ? null
				: Arrays.asList(r.string("categoryIds").split(","));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (item.has("name") && !item.get("name").getAsString().contains(name)) {
				continue;
			}
			if (categories != null && !categories.contains(item.get("categoryId").getAsString())) {
				continue;
			}
			found.add(item);
		}
		String orderBy = r.string("orderBy");
		if ("1".equals(orderBy) && found.size() > 0 && found.get(0).has("downloads")) {
			found.sort(Comparator.comparingInt((JsonObject o) -> o.get("downloads").getAsInt()).reversed());
		} else if ("2".equals(orderBy)) {
			found.sort(Comparator.comparing((JsonObject o) -> o.get("releaseDate").getAsString()).reversed());
		} else if ("3".equals(orderBy) && found.size() > 0 && found.get(0).has("rate")) {
			found.sort(Comparator.comparingDouble((JsonObject o) -> o.get("rate").getAsDouble()).reversed());
		}
		return found;
	}

	/** The fetchSize items from index on (all of them when no fetchSize is given). */
	private static JsonArray page(Request r, List<JsonObject> items) {
		int index = r.string("index").isEmpty() ? 0 : Integer.parseInt(r.string("index"));
		int size = r.string("fetchSize").isEmpty() ? items.size() : Integer.parseInt(r.string("fetchSize"));
		JsonArray page = new JsonArray();
		for (int i = Math.max(index, 0); i < items.size() && i - index < size; i++) {
			page.add(items.get(i));
		}
		return page;
	}
}
