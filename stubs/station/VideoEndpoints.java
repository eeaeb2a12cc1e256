// Station stand-in, video area: a video's detail with its segments (/cs/video) and the watch time
// the players report (/cs/videoWatchTime). Data: video.json; the segment files are under
// files/videos/ (served with Range by StationServer so that a cached download can resume).
package station;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

class VideoEndpoints {
	static void register(final StationServer s) {
		final JsonObject data = s.data("video.json");
		final State state = s.state;
		// The detail; avgSize is the segment files' average, downloads count the logged plays and caches (action 16 / 1), and the praise
		// counts the logged ratings (action 3: three stars or more, 4: fewer).
		s.handle("/cs/video", r -> {
			s.device(r);
			JsonObject video = StationServer.byId(data.getAsJsonArray("videos"), r);
			String id = r.string("id");
			int downloads = video.get("downloads").getAsInt() + state.logged(id, "1") + state.logged(id, "16");
			int high = video.get("highPraise").getAsInt() + state.logged(id, "3");
			int bad = video.get("badPraise").getAsInt() + state.logged(id, "4");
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
			synchronized (state) {
				Integer minutes = state.watched.get(key);
				state.watched.put(key, minutes == null ? 1 : minutes + 1);
				result.addProperty("minutes", state.watched.get(key));
			}
			return result;
		});
	}
}
