// Station stand-in, login/Wi-Fi/orders area: SMS login codes (/cs/getSecurityCode, /cs/userLogin), the
// privilege products and their orders (/cs/findProduct, /cs/createOrder, /cs/findOrderList), opening
// and closing the device's Internet access (/im/open, /im/close), activity sign-up
// (/mc/participateActivities) and the app monitor's heartbeat (/appmonitor/appMonitorHeartbeat).
// Data: wifi.json. The SMS a code would go out in is State.codes; an order stays unpaid (status 1)
// until the payment side, which is not stood in, marks it paid: only a test calls State.pay.
package station;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.UUID;

import station.StationServer.Failure;

class WifiEndpoints {
	static void register(final StationServer s) {
		final JsonArray products = s.data("wifi.json").getAsJsonArray("products");
		final State state = s.state;
		final SecureRandom random = new SecureRandom();
		// A new six-digit code for the phone number, "sent" by SMS.
		s.handle("/cs/getSecurityCode", r -> {
			s.device(r);
			String phone = r.string("bindMobile");
			if (!phone.matches("\\d{11}")) {
				throw new Failure(10010, "手机号码无效");
			}
			synchronized (state) {
				state.codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			}
			return new JsonObject();
		});
		// Logs the phone number in on the device when the code is the one sent to it.
		s.handle("/cs/userLogin", r -> {
			String device = s.device(r);
			String phone = r.string("bindMobile");
			synchronized (state) {
				String code = state.codes.get(phone);
				if (code == null || !code.equals(r.string("securityCode"))) {
					throw new Failure(10011, "验证码错误");
				}
				state.codes.remove(phone);
				state.users.put(device, phone);
			}
			JsonObject result = new JsonObject();
			result.addProperty("bindMobile", phone);
			return result;
		});
		s.handle("/cs/findProduct", r -> {
			s.device(r);
			return products;
		});
		// An unpaid order of the product for the device.
		s.handle("/cs/createOrder", r -> {
			String device = s.device(r);
			for (JsonElement product : products) {
				if (product.getAsJsonObject().get("serviceId").getAsString().equals(r.string("serviceId"))) {
					JsonObject order = product.getAsJsonObject().deepCopy();
					order.addProperty("orderId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
					order.addProperty("guid", device);
					order.addProperty("status", 1);
					order.addProperty("create_date", String.valueOf(System.currentTimeMillis()));
					synchronized (state) {
						state.orders.add(order);
					}
					return order;
				}
			}
			throw new Failure(10014, "没有这个产品");
		});
		// The device's orders, newest first.
		s.handle("/cs/findOrderList", r -> {
			String device = s.device(r);
			JsonArray result = new JsonArray();
			synchronized (state) {
				for (JsonObject order : state.orders) {
					if (order.get("guid").getAsString().equals(device)) {
						result.add(order.deepCopy());
					}
				}
			}
			JsonArray newestFirst = new JsonArray();
			for (int i = result.size() - 1; i >= 0; i--) {
				newestFirst.add(result.get(i));
			}
			return newestFirst;
		});
		// Opens the device's Internet access; answers the leased surfing time left, in milliseconds.
		s.handle("/im/open", r -> {
			String device = s.device(r);
			synchronized (state) {
				return new JsonPrimitive(state.leaseTime.getOrDefault(device, 0L));
			}
		});
		// Closes the Internet access (the station's gateway is not stood in).
		s.handle("/im/close", r -> new JsonObject());
		s.handle("/mc/participateActivities", r -> {
			s.device(r);
			return new JsonObject();
		});
		s.handle("/appmonitor/appMonitorHeartbeat", r -> {
			if (r.string("userId").isEmpty()) {
				throw new Failure(10004, "no user id");
			}
			synchronized (state) {
				state.heartbeats.put(r.string("userId"), r.body);
			}
			return new JsonObject();
		});
	}
}
