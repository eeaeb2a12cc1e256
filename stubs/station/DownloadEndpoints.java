// Station stand-in, downloads area: app details (/cs/app), the device's points (/cs/syncPoint), the
// traffic lease bought with points (/im/getRate, /im/renewLease) and logout (/cs/userRemove).
// Data: download.json; the APKs and images are under files/apps/ and files/images/.
package station;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;

import station.StationServer.Failure;

class DownloadEndpoints {
	static void register(final StationServer s) {
		final JsonObject data = s.data("download.json");
		final State state = s.state;
		// An app's (or game's, from resources.json) detail; its size is the APK's and its downloads
		// count the logged downloads.
		final JsonArray catalogue = data.getAsJsonArray("apps").deepCopy();
		catalogue.addAll(s.data("resources.json").getAsJsonArray("games"));
		s.handle("/cs/app", r -> {
			s.device(r);
			JsonObject app = StationServer.byId(catalogue, r);
			String file = app.remove("file").getAsString();
			app.addProperty("resUrl", file);
			app.addProperty("size", new File(new File(s.dir, "files"), file).length());
			app.addProperty("downloads", app.get("downloads").getAsInt() + state.logged(r.string("id"), "1"));
			return app;
		});
		// Keeps the points the device reports: earned in all and spent.
		s.handle("/cs/syncPoint", r -> {
			String device = s.device(r);
			synchronized (state) {
				state.points.put(device, new int[] { r.body.get("totalPoints").getAsInt(),
						r.body.get("totalConsumePoints").getAsInt() });
			}
			return new JsonObject();
		});
		// Points one traffic packet costs.
		s.handle("/im/getRate", r -> new JsonPrimitive(data.get("rate").getAsInt()));
		// Adds flowPackets packets to the device's traffic (0 only reads the figures); a body with
		// "period" leases surfing time instead and answers the milliseconds left.
		s.handle("/im/renewLease", r -> {
			String device = s.device(r);
			synchronized (state) {
				if (r.body.has("period")) {
					long left = state.leaseTime.getOrDefault(device, 0L) + r.body.get("period").getAsLong();
					state.leaseTime.put(device, left);
					return new JsonPrimitive(left);
				}
				int packets = r.body.has("flowPackets") ? r.body.get("flowPackets").getAsInt() : 0;
				if (packets < 0) {
					throw new Failure(10008, "bad packet count");
				}
				long[] flow = state.flow.get(device);
				if (flow == null) {
					flow = new long[] { 0, data.get("freeFlow").getAsLong(), 0 };
					state.flow.put(device, flow);
				}
				flow[0] += packets * data.get("packetBytes").getAsLong();
				JsonObject result = new JsonObject();
				result.addProperty("surplusFlow", flow[0]);
				result.addProperty("freeFlow", flow[1]);
				result.addProperty("totalUsedFlow", flow[2]);
				return result;
			}
		});
		// Logs the phone number out of the device.
		s.handle("/cs/userRemove", r -> {
			String device = s.device(r);
			synchronized (state) {
				state.users.remove(device);
			}
			return new JsonObject();
		});
	}
}
