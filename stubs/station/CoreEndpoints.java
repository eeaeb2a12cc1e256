// Station stand-in, core area: device registration and login (tickets), the station's setup
// (/cs/getCsType), poster ads and the action log. Data: core.json.
package station;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import station.StationServer.Failure;
import station.StationServer.Request;

class CoreEndpoints {
	/** The openProductList category a product's resource type opens (OpenResourseTypeUtil); 7 is the traffic lease. */
	private static final String[] CATEGORY = { null, null, "game", "video", "app", null, "picture", null, "pagegame" };

	static void register(final StationServer s) {
		final JsonObject data = s.data("core.json");
		final State state = s.state;
		// Registers the device (header guid) and hands it a ticket.
		s.handle("/cs/register", r -> {
			String guid = guid(r);
			synchronized (state) {
				state.devices.put(guid, r.string("screen"));
			}
			return ticket(state.newTicket(guid));
		});
		// A registered device logs in for a new ticket; an unknown one must register (10005).
		s.handle("/cs/login", r -> {
			String guid = guid(r);
			synchronized (state) {
				if (!state.devices.containsKey(guid)) {
					throw new Failure(10005, "device not registered");
				}
			}
			return ticket(state.newTicket(guid));
		});
		// The setup; openProductList holds the categories the device's paid orders (status 3) open.
		s.handle("/cs/getCsType", r -> {
			String device = s.device(r);
			JsonObject csType = data.getAsJsonObject("csType").deepCopy();
			JsonObject open = new JsonObject();
			synchronized (state) {
				for (JsonObject order : state.orders) {
					if (order.get("guid").getAsString().equals(device) && order.get("status").getAsInt() == 3) {
						for (JsonElement e : order.getAsJsonArray("containResource")) {
							int type = e.getAsJsonObject().get("type").getAsInt();
							if (type < CATEGORY.length && CATEGORY[type] != null) {
								open.addProperty(CATEGORY[type], 1);
							}
						}
					}
				}
			}
			csType.add("openProductList", open);
			return csType;
		});
		s.handle("/cs/posterAds", r -> {
			s.device(r);
			return data.get("posterAds");
		});
		s.handle("/cs/logAction", r -> {
			s.device(r);
			synchronized (state) {
				state.actions.add(r.body.toString());
			}
			return new JsonObject();
		});
	}

	private static String guid(Request r) throws Failure {
		if (r.header("guid").isEmpty()) {
			throw new Failure(10004, "no device id");
		}
		return r.header("guid");
	}

	private static JsonObject ticket(String ticket) {
		JsonObject result = new JsonObject();
		result.addProperty("ticket", ticket);
		return result;
	}
}
