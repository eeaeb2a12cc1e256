// Station stand-in, video area: a video's detail with its segments (/cs/video) and the watch time
// the players report (/cs/videoWatchTime). Data: video.json; the segment files are under
// files/videos/ (served with Range by StationServer so that a cached download can resume).
package station;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import station.StationServer.Failure;

class VideoEndpoints {
	static void register(final StationServer s) {
		final JsonObject data = s.data("video.json");
		final State state = s.state;
		// Minutes watched, one report a minute: "device/resId" -> minutes.
		final Map<String, Integer> watched = new HashMap<String, Integer>();
		// The detail; avgSize is the segment files' average, downloads count the logged plays and caches (action 16 / 1), and the praise
		// counts the logged ratings (action 3: three stars or more, 4: fewer).
		s.handle("/cs/video", r -> {
			s.device(r);
			JsonObject video = null;
			for (JsonElement e : data.getAsJsonArray("videos")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(r.string("id"))) {
					video = e.getAsJsonObject().deepCopy();
				}
			}
			if (video == null) {
				throw new Failure(10004, "resource missing");
			}
			int downloads = video.get("downloads").getAsInt();
			int high = video.get("highPraise").getAsInt();
			int bad = video.get("badPraise").getAsInt();
			synchronized (state) {
				for (String action : state.actions) {
					JsonObject a = JsonParser.parseString(action).getAsJsonObject();
					if (!a.has("id") || !a.get("id").getAsString().equals(r.string("id")) || !a.has("action")) {
						continue;
					}
					String act = a.get("action").getAsString();
					downloads += "1".equals(act) || "16".equals(act) ? 1 : 0;
					high += "3".equals(act) ? 1 : 0;
					bad += "4".equals(act) ? 1 : 0;
				}
			}
			long size = 0;
			for (JsonElement e : video.getAsJsonArray("segments")) {
				size += new File(new File(s.dir, "files"), e.getAsJsonObject().get("resUrl").getAsString()).length();
			}
			video.addProperty("avgSize", size / video.getAsJsonArray("segments").size());
			video.addProperty("downloads", downloads);
			video.addProperty("highPraise", high);
			video.addProperty("badPraise", bad);
			return video;
		});
		s.handle("/cs/videoWatchTime", r -> {
			String key = s.device(r) + "/" + r.string("resId");
			JsonObject result = new JsonObject();
			synchronized (watched) {
				Integer minutes = watched.get(key);
				watched.put(key, minutes == null ? 1 : minutes + 1);
				result.addProperty("minutes", watched.get(key));
			}
			return result;
		});
	}
}
