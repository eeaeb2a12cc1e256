// Station stand-in, travel guide area: the trip of the station's tour group (/cs/getTripInfo) —
// title, promoter (the guide), buses, itinerary pictures and hotels — from guide.json; the pictures
// are the files under files/guide/.
package station;

import com.google.gson.JsonObject;

class GuideEndpoints {
	static void register(final StationServer s) {
		final JsonObject data = s.data("guide.json");
		s.handle("/cs/getTripInfo", r -> {
			s.device(r);
			return data.get("trip");
		});
	}
}
