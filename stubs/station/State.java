// Shared state of the station stand-in (see StationServer): the areas keep their devices, tickets,
// users, points and orders here.
package station;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {
	/** A ticket is good for this long after it was handed out. */
	public static final long TICKET_LIFETIME = 2 * 3600 * 1000L;

	/** Registered devices: guid -> screen ("height*width") given at registration. */
	public final Map<String, String> devices = new HashMap<String, String>();
	/** Tickets handed out: ticket -> guid, and ticket -> time it was handed out. */
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, Long> issued = new HashMap<String, Long>();
	/** Actions the devices logged (/cs/logAction bodies, as JSON text). */
	public final List<String> actions = new ArrayList<String>();
	/** Phone numbers logged in on the devices: guid -> bindMobile (/cs/userRemove logs out). */
	public final Map<String, String> users = new HashMap<String, String>();
	/** Points the devices reported (/cs/syncPoint): guid -> {totalPoints, totalConsumePoints}. */
	public final Map<String, int[]> points = new HashMap<String, int[]>();
	/** Traffic leased with points (/im/renewLease): guid -> {surplusFlow, freeFlow, totalUsedFlow}, bytes. */
	public final Map<String, long[]> flow = new HashMap<String, long[]>();
	/** Surfing time leased (/im/renewLease with a period): guid -> milliseconds. */
	public final Map<String, Long> leaseTime = new HashMap<String, Long>();
	/** Security codes sent by SMS (/cs/getSecurityCode): bindMobile -> code. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Orders (/cs/createOrder), oldest first: the product's fields plus orderId, guid, status, create_date. */
	public final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** Minutes watched, one report a minute (/cs/videoWatchTime): "guid/resId" -> minutes. */
	public final Map<String, Integer> watched = new HashMap<String, Integer>();
	/** The app monitor's heartbeats: userId -> the last body. */
	public final Map<String, JsonObject> heartbeats = new HashMap<String, JsonObject>();

	public synchronized String newTicket(String guid) {
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(ticket, guid);
		issued.put(ticket, System.currentTimeMillis());
		return ticket;
	}

	/** The payment side (not stood in): marks an order paid, which opens it (status 3). Only tests call it. */
	public synchronized void pay(String orderId) {
		for (JsonObject order : orders) {
			if (order.get("orderId").getAsString().equals(orderId)) {
				order.addProperty("status", 3);
			}
		}
	}

	/** How many logged actions of this kind (action) name the resource id. */
	public synchronized int logged(String id, String action) {
		int n = 0;
		for (String text : actions) {
			JsonObject a = JsonParser.parseString(text).getAsJsonObject();
			if (a.has("id") && a.get("id").getAsString().equals(id)
					&& a.has("action") && action.equals(a.get("action").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/** The device a ticket was handed to; null when the ticket is unknown or expired. */
	public synchronized String deviceOf(String ticket) {
		Long time = issued.get(ticket);
		if (time == null || System.currentTimeMillis() - time > TICKET_LIFETIME) {
			return null;
		}
		return tickets.get(ticket);
	}
}
