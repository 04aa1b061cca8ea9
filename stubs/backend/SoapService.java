/*
 * Part of the stand-in backend (NOT the real e2m server; see BackendServer): the SOAP 1.1 methods
 * of webservices/e2mservicev5.asmx that the app calls. Holds accounts (seeded from data/users.xml,
 * then registrations), device tokens, check-ins, ratings, questions, forgot-password mails and
 * messages, and answers from them and from the event data. Replies are .NET-shaped:
 * <OpResponse xmlns=ns><OpResult>fields</OpResult></OpResponse>.
 */
package backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each call takes the first child of the SOAP Body as the operation: its leaf children become the
 * parameter map, and the leaves of any child that has children are merged into one nested map, so
 * a name repeated across groups keeps only the last value. The operation's local name then picks
 * the handler, and the handler's element string is wrapped in the response envelope. New user ids
 * continue from the larger of the highest attendee InstanceId and the highest UserID in users.xml,
 * so the two never collide. Device tokens, check-ins, ratings, questions, mails and messages go to
 * the server's named stores, and wall posts go to EventData.
 */
class SoapService {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String[] USER_INFO = { "UserID", "FirstName", "LastName", "ImagePath", "Company",
			"Designation", "ContactNo", "Profile", "IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled",
			"HideFromAttendeeList", "QRImagePath" };

	private final EventData data;
	private final BackendServer server;
	private final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	private int nextUserId;

	SoapService(EventData data, BackendServer server) throws IOException {
		this.data = data;
		this.server = server;
		Element users = data.load("users.xml");
		int max = data.nextId(5, "InstanceId") - 1;
		if (users != null)
			for (Element u : EventData.children(users)) {
				Map<String, String> a = newAccount(EventData.text(u, "UserID"));
				a.putAll(EventData.fields(u));
				accounts.add(a);
				max = Math.max(max, Integer.parseInt(a.get("UserID")));
			}
		nextUserId = max + 1;
	}

	/** A SOAP request document in, the reply envelope out; IllegalArgumentException = client fault. */
	String call(Document doc) throws IOException {
		Element env = doc.getDocumentElement();
		Element body = null;
		if ("Envelope".equals(env.getLocalName()) && ENV.equals(env.getNamespaceURI()))
			for (Element c : EventData.children(env))
				if ("Body".equals(c.getLocalName()))
					body = c;
		if (body == null || EventData.children(body).isEmpty())
			throw new IllegalArgumentException("Not a SOAP 1.1 request");
		Element op = EventData.children(body).get(0);
		Map<String, String> p = new HashMap<String, String>();
		Map<String, String> nested = new HashMap<String, String>();
		for (Element c : EventData.children(op)) {
			if (EventData.children(c).isEmpty())
				p.put(c.getLocalName(), value(c));
			else
				for (Element g : EventData.children(c))
					nested.put(g.getLocalName(), value(g));
		}
		String name = op.getLocalName();
		String result = dispatch(name, p, nested);
		String ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + name + "Response xmlns=\""
				+ EventData.esc(ns) + "\"><" + name + "Result>" + result + "</" + name + "Result></" + name
				+ "Response></soap:Body></soap:Envelope>";
	}

	private static String value(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "null")) || "true".equals(e.getAttributeNS(XSI, "nil")))
			return null;
		return e.getTextContent();
	}

	private String dispatch(String name, Map<String, String> p, Map<String, String> n) throws IOException {
		if (name.equals("UserLogin"))
			return userLogin(s(p, "UserID").trim(), s(p, "Password"));
		if (name.equals("UserRegistration"))
			return userRegistration(p);
		if (name.equals("ForgotPass"))
			return forgotPass(s(p, "UserID").trim());
		if (name.equals("UpdateUserProfile"))
			return updateUserProfile(p);
		if (name.equals("AddEditDeviceInfo")) {
			Map<String, String> d = map("MobUserId", s(p, "MobUserId"), "DeviceSerialNumber", s(p, "DeviceSerialNumber"),
					"DeviceTypeId", s(p, "DeviceTypeId"), "DeviceToken", s(p, "DeviceToken"), "mode", s(p, "mode"));
			List<Map<String, String>> devices = server.store("devices");
			for (int i = devices.size() - 1; i >= 0; i--)
				if (s(devices.get(i), "DeviceSerialNumber").equals(s(p, "DeviceSerialNumber")))
					devices.remove(i);
			devices.add(d);
			return "1";
		}
		if (name.equals("SessionCheckInUser"))
			return sessionCheckIn(s(p, "EventID"), s(p, "SessionID"), s(p, "CheckedInUserID"));
		if (name.equals("SessionRating"))
			return sessionRating(p);
		if (name.equals("QuestionPosting") || name.equals("QuestionPostingForEvent"))
			return questionPosting(name, p);
		if (name.equals("Blog"))
			return blog(p, n);
		if (name.equals("MessagePosting"))
			return messagePosting(p);
		if (name.equals("ListMessage"))
			return listMessage(s(p, "EventID"), s(p, "ReceiverID"));
		if (name.equals("DetailMessages"))
			return detailMessages(s(p, "EventID"), s(p, "SenderID"), s(p, "ReceiverID"));
		throw new IllegalArgumentException("Unknown method " + name);
	}

	// ---- accounts -------------------------------------------------------------------------

	private Map<String, String> newAccount(String id) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (String f : USER_INFO)
			a.put(f, "");
		for (String f : new String[] { "LoginUserID", "Password", "Title", "CountryID", "State", "City" })
			a.put(f, "");
		for (String f : new String[] { "IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled", "HideFromAttendeeList" })
			a.put(f, "false");
		a.put("UserID", id);
		return a;
	}

	Map<String, String> account(String id) {
		for (Map<String, String> a : accounts)
			if (a.get("UserID").equals(id))
				return a;
		return null;
	}

	private Map<String, String> accountByLogin(String login) {
		for (Map<String, String> a : accounts)
			if (login.length() > 0 && a.get("LoginUserID").equalsIgnoreCase(login))
				return a;
		return null;
	}

	private String userLogin(String login, String password) {
		Map<String, String> a = accountByLogin(login);
		if (a == null || password.length() == 0 || !password.equals(a.get("Password")))
			return x("IsSuccess", "0", "Message", "Invalid user id or password") + "<UserInfo></UserInfo>";
		StringBuilder sb = new StringBuilder(x("IsSuccess", "1", "Message", "Login successful")).append("<UserInfo>");
		for (String f : USER_INFO)
			sb.append(x(f, f.equals("QRImagePath") ? qrPath(a) : a.get(f)));
		return sb.append("</UserInfo>").toString();
	}

	private static String qrPath(Map<String, String> a) {
		return "write/QR/" + a.get("UserID") + ".png";
	}

	/** The flat LoginResult1 reply. */
	private static String loginResult1(Map<String, String> a, String code, String message) {
		return x("IsSuccess", code, "Message", message, "UserID", a.get("UserID"), "UserImagePath", a.get("ImagePath"),
				"LoginUserID", a.get("LoginUserID"), "FirstName", a.get("FirstName"), "LastName", a.get("LastName"),
				"Company", a.get("Company"), "Designation", a.get("Designation"), "ContactNo", a.get("ContactNo"),
				"Profile", a.get("Profile"), "IsMessagingDisabled", a.get("IsMessagingDisabled"), "IsEmailDisabled",
				a.get("IsEmailDisabled"), "IsPhoneNoDisabled", a.get("IsPhoneNoDisabled"), "QRImagePath", qrPath(a),
				"HideFromAttendeeList", a.get("HideFromAttendeeList"));
	}

	/**
	 * Direct sign-up creates an account (5 = registered and signed in). A social call signs in the
	 * account linked to that social id (2), links it to the account named by UserID (1), creates
	 * one when an e-mail and password come with it (5), or asks for the missing details (4).
	 */
	private String userRegistration(Map<String, String> p) throws IOException {
		String login = s(p, "UserID").trim();
		String password = s(p, "Password");
		String channel = s(p, "ChannelCODE").trim();
		boolean social = channel.length() > 0 && !channel.equalsIgnoreCase("Direct");
		String socialId = s(p, "SocialID").trim();
		if (social && socialId.length() > 0) {
			for (Map<String, String> a : accounts)
				if (socialId.equals(a.get("Social" + channel)))
					return loginResult1(a, "2", "Login successful");
		}
		Map<String, String> existing = accountByLogin(login);
		if (login.length() == 0 || (password.length() == 0 && (!social || existing == null)))
			return x("IsSuccess", social ? "4" : "0", "Message",
					social ? "Please complete your registration" : "E-mail and password are required");
		if (existing != null && password.length() == 0) {
			existing.put("Social" + channel, socialId);
			saveImage(existing, s(p, "UserImage"));
			return loginResult1(existing, "1", "Your " + channel + " account is now linked");
		}
		if (existing != null)
			return x("IsSuccess", "0", "Message", "This e-mail address is already registered");
		Map<String, String> a = newAccount(String.valueOf(nextUserId++));
		a.put("LoginUserID", login);
		a.put("Password", password);
		for (String f : new String[] { "Title", "FirstName", "LastName", "CountryID" })
			a.put(f, s(p, f).trim());
		if (social)
			a.put("Social" + channel, socialId);
		saveImage(a, s(p, "UserImage"));
		accounts.add(a);
		return loginResult1(a, "5", "Registration successful");
	}

	/** Stores a Base64 picture as write/Users/<id>.png under the state folder. */
	private void saveImage(Map<String, String> a, String b64) throws IOException {
		if (b64.trim().length() == 0)
			return;
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(b64.trim());
		} catch (IllegalArgumentException e) {
			return;
		}
		String path = "write/Users/" + a.get("UserID") + ".png";
		File f = new File(server.getStateDir(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		a.put("ImagePath", path);
	}

	private String forgotPass(String login) {
		Map<String, String> a = accountByLogin(login);
		if (a == null)
			return x("IsSuccess", "0", "Message", "This e-mail address is not registered");
		Map<String, String> mail = new LinkedHashMap<String, String>();
		mail.put("To", a.get("LoginUserID"));
		mail.put("Subject", "Your password");
		mail.put("Body", "Dear " + a.get("FirstName") + ", your password is: " + a.get("Password"));
		server.store("mails").add(mail);
		return x("IsSuccess", "1", "Message", "Your password has been sent to " + a.get("LoginUserID"));
	}

	private String updateUserProfile(Map<String, String> p) throws IOException {
		Map<String, String> a = accountByLogin(s(p, "LoginUserID").trim());
		if (a == null)
			return x("Success", "0", "IsSuccess", "0", "Message", "User not found");
		String[][] map = { { "Title", "Title" }, { "FirstName", "FirstName" }, { "LastName", "LastName" },
				{ "CompanyName", "Company" }, { "Designation", "Designation" }, { "CountryID", "CountryID" },
				{ "State", "State" }, { "City", "City" }, { "ContactNo", "ContactNo" }, { "Profile", "Profile" },
				{ "IsMessageDisabled", "IsMessagingDisabled" }, { "IsEmailDisabled", "IsEmailDisabled" },
				{ "IsPhoneNoDisabled", "IsPhoneNoDisabled" }, { "HideFromAttendeeList", "HideFromAttendeeList" } };
		for (String[] m : map)
			if (p.get(m[0]) != null)
				a.put(m[1], p.get(m[0]).trim());
		saveImage(a, s(p, "UserImage"));
		return x("Success", "1", "IsSuccess", "1", "Message", "Profile updated successfully", "UserID", a.get("UserID"),
				"UserImagePath", a.get("ImagePath"));
	}

	// ---- sessions, questions ----------------------------------------------------------------

	private String sessionCheckIn(String evid, String sid, String uid) throws IOException {
		Element session = data.find(2, evid, "InstanceId", sid);
		if (account(uid) == null)
			return x("IsSuccess", "0", "Message", "Please login to check in");
		if (session == null)
			return x("IsSuccess", "0", "Message", "Session not found");
		if (!EventData.text(session, "CheckInEnabled").equalsIgnoreCase("true"))
			return x("IsSuccess", "0", "Message", "Check-in is not open for this session");
		for (Map<String, String> c : server.store("checkins"))
			if (c.get("EventID").equals(evid) && c.get("SessionID").equals(sid) && c.get("CheckedInUserID").equals(uid))
				return x("IsSuccess", "2", "Message", "You have already checked in to this session");
		server.store("checkins").add(map("EventID", evid, "SessionID", sid, "CheckedInUserID", uid));
		return x("IsSuccess", "1", "Message", "You have checked in to " + EventData.text(session, "Title"));
	}

	private String sessionRating(Map<String, String> p) throws IOException {
		String uid = s(p, "checkedUserId"), evid = s(p, "eventId"), sid = s(p, "sessionId").trim();
		Map<String, String> a = account(uid);
		Element event = data.find(1, null, "EventID", evid);
		Element session = sid.length() == 0 ? null : data.find(2, evid, "InstanceId", sid);
		int rate;
		try {
			rate = Integer.parseInt(s(p, "rateval").trim());
		} catch (NumberFormatException e) {
			rate = 0;
		}
		if (a == null)
			return x("Success", "0", "Message", "Please login to rate");
		if (event == null || (sid.length() > 0 && session == null))
			return x("Success", "0", "Message", event == null ? "Event not found" : "Session not found");
		if (session != null && !EventData.text(session, "RatingEnabled").equalsIgnoreCase("true"))
			return x("Success", "0", "Message", "Rating is not enabled for this session");
		if (rate < 1 || rate > 5)
			return x("Success", "0", "Message", "Please give a rating from 1 to 5");
		List<Map<String, String>> ratings = server.store("ratings");
		for (Map<String, String> r : ratings)
			if (r.get("UserID").equals(uid) && r.get("EventID").equals(evid) && r.get("SessionID").equals(sid))
				return x("Success", "-1", "Message", "You have already rated this session");
		Map<String, String> r = map("RateID", String.valueOf(ratings.size() + 1), "UserID", uid, "EventID", evid,
				"SessionID", sid, "RateValue", String.valueOf(rate), "UserName", name(a), "EventName",
				EventData.text(event, "EventName"), "SessionName", session == null ? "" : EventData.text(session, "Title"),
				"Comment", s(p, "comment"), "CreatedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		ratings.add(r);
		StringBuilder sb = new StringBuilder(x("Success", "1", "Message", "Thank you for rating"));
		for (Map.Entry<String, String> e : r.entrySet())
			sb.append(x(e.getKey(), e.getValue()));
		return sb.toString();
	}

	private String questionPosting(String method, Map<String, String> p) throws IOException {
		boolean forEvent = method.equals("QuestionPostingForEvent");
		String sid = s(p, "LiveQAID").trim();
		Element session = forEvent || sid.length() == 0 ? null : data.find(2, null, "InstanceId", sid);
		String evid = forEvent ? s(p, "EventID") : session == null ? "" : session.getAttribute("evid");
		if (account(s(p, "PostedUserID")) == null)
			return x("Success", "0", "Message", "Please login to post a question");
		if (forEvent ? data.find(1, null, "EventID", evid) == null : sid.length() > 0 && session == null)
			return x("Success", "0", "Message", forEvent ? "Event not found" : "Session not found");
		if (session != null && !EventData.text(session, "QAEnabled").equalsIgnoreCase("true"))
			return x("Success", "0", "Message", "Questions are closed for this session");
		if (s(p, "QuestionText").trim().length() == 0)
			return x("Success", "0", "Message", "Please enter your question");
		server.store("questions").add(map("EventID", evid, "SessionID", sid, "QuestionText", s(p, "QuestionText"),
				"PostedBy", s(p, "PostedBy"), "PostedUserID", s(p, "PostedUserID")));
		return x("Success", "1", "Message", "Your question has been submitted");
	}

	// ---- social wall and messages -----------------------------------------------------------

	private String blog(Map<String, String> p, Map<String, String> b) throws IOException {
		String evid = s(p, "EventID").trim();
		boolean topic = s(p, "IsTopic").equalsIgnoreCase("true");
		Map<String, String> owner = account(s(b, "OwnerId"));
		if (owner == null)
			return x("Success", "0", "Message", "You seem to be not logged in.");
		if (data.find(1, null, "EventID", evid) == null)
			return x("Success", "0", "Message", "Event not found");
		String pid = "0";
		if (topic && s(b, "Topic").trim().length() == 0)
			return x("Success", "0", "Message", "Please enter Topic");
		if (!topic) {
			Element post = data.find(8, evid, "InstanceId", s(b, "ParentId"));
			if (post == null || !post.getAttribute("pid").equals("0"))
				return x("Success", "0", "Message", "Post not found");
			if (s(b, "Comment").trim().length() == 0)
				return x("Success", "0", "Message", "Please enter comment");
			pid = EventData.text(post, "InstanceId");
		}
		Date when;
		try {
			when = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s(b, "DateTime"));
		} catch (ParseException e) {
			when = new Date();
		}
		data.addPost(evid, pid, map("InstanceId", String.valueOf(data.nextId(8, "InstanceId")), "CommentCount", "0",
				"OwnerId", owner.get("UserID"), "Topic", topic ? s(b, "Topic").trim() : "", "Comment",
				topic ? "" : s(b, "Comment").trim(), "Owner", name(owner), "Description", topic ? s(b, "Description") : "",
				"OwnerImagePath", owner.get("ImagePath"), "OwnerType", "Attendee", "DateTime", stamp(when)));
		return x("Success", "1", "Message", topic ? "Topic posted successfully" : "Comment posted successfully");
	}

	private String messagePosting(Map<String, String> p) throws IOException {
		String evid = s(p, "EventID").trim(), from = s(p, "SenderID").trim(), to = s(p, "ReceiverID").trim();
		if (account(from) == null)
			return x("Success", "0", "Message", "You seem to be not logged in.");
		if (data.find(1, null, "EventID", evid) == null)
			return x("Success", "0", "Message", "Event not found");
		if (to.length() == 0 || person(evid, to)[0].length() == 0)
			return x("Success", "0", "Message", "Recipient not found");
		if (s(p, "Message").trim().length() == 0)
			return x("Success", "0", "Message", "Please enter message");
		List<Map<String, String>> messages = server.store("messages");
		messages.add(map("MessageID", String.valueOf(messages.size() + 1), "EventID", evid, "SenderID", from,
				"ReceiverID", to, "SenderType", "Attendee", "ReceiverType", s(p, "ReceiverType"), "MessageContent",
				s(p, "Message"), "DateTime", stamp(new Date())));
		return x("Success", "1", "Message", "Message sent successfully");
	}

	/** One row per conversation partner of the user, newest conversation first. */
	private String listMessage(String evid, String me) throws IOException {
		if (account(me) == null)
			return x("Success", "0", "Message", "Please login to see your messages") + "<MsgList></MsgList>";
		Map<String, List<Map<String, String>>> threads = new LinkedHashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> messages = server.store("messages");
		for (int i = messages.size() - 1; i >= 0; i--) {
			Map<String, String> m = messages.get(i);
			if (!m.get("EventID").equals(evid) || !(m.get("SenderID").equals(me) || m.get("ReceiverID").equals(me)))
				continue;
			String partner = m.get("SenderID").equals(me) ? m.get("ReceiverID") : m.get("SenderID");
			if (!threads.containsKey(partner))
				threads.put(partner, new ArrayList<Map<String, String>>());
			threads.get(partner).add(m);
		}
		StringBuilder sb = new StringBuilder(x("Success", "1", "Message", "")).append("<MsgList>");
		for (Map.Entry<String, List<Map<String, String>>> t : threads.entrySet()) {
			Map<String, String> last = t.getValue().get(0);
			String[] who = person(evid, t.getKey());
			String type = last.get("SenderID").equals(t.getKey()) ? last.get("SenderType") : last.get("ReceiverType");
			sb.append("<MessageList>").append(x("SenderID", t.getKey(), "SenderName", who[0], "SenderImage", who[1],
					"MessageCount", String.valueOf(t.getValue().size()), "DateTime", last.get("DateTime"), "LastMessage",
					last.get("MessageContent"), "SenderType", type)).append("</MessageList>");
		}
		return sb.append("</MsgList>").toString();
	}

	/** The messages between the user (ReceiverID) and a partner (SenderID), both ways, oldest first. */
	private String detailMessages(String evid, String partner, String me) throws IOException {
		StringBuilder sb = new StringBuilder(x("Success", "1", "Message", "")).append("<MsgDetail>");
		for (Map<String, String> m : server.store("messages")) {
			boolean mine = m.get("SenderID").equals(me) && m.get("ReceiverID").equals(partner);
			boolean theirs = m.get("SenderID").equals(partner) && m.get("ReceiverID").equals(me);
			if (!m.get("EventID").equals(evid) || !(mine || theirs))
				continue;
			String[] who = person(evid, m.get("SenderID"));
			sb.append("<MessageDetail>").append(x("MessageID", m.get("MessageID"), "SenderID", m.get("SenderID"),
					"SenderName", who[0], "SenderImage", who[1], "MessageContent", m.get("MessageContent"), "DateTime",
					m.get("DateTime"), "ReceiverID", m.get("ReceiverID"), "SenderType", m.get("SenderType"),
					"ReceiverType", m.get("ReceiverType"))).append("</MessageDetail>");
		}
		return sb.append("</MsgDetail>").toString();
	}

	/** Name and image path of a user: an account, else an attendee of the event's data. */
	private String[] person(String evid, String id) throws IOException {
		Map<String, String> a = account(id);
		if (a != null)
			return new String[] { name(a), a.get("ImagePath") };
		Element d = data.find(5, evid, "InstanceId", id);
		if (d != null)
			return new String[] { EventData.text(d, "UserName"), EventData.text(d, "UserImage") };
		return new String[] { "", "" };
	}

	// ---- helpers ------------------------------------------------------------------------------

	private static String name(Map<String, String> a) {
		return (a.get("FirstName") + " " + a.get("LastName")).trim();
	}

	/** Post and message time stamps as the app parses them: "12 Mar 2014T10:30 AM". */
	static String stamp(Date d) {
		return new SimpleDateFormat("dd MMM yyyy'T'hh:mm a", Locale.US).format(d);
	}

	private static String s(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v;
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** Child elements <name>value</name> for name/value pairs. */
	private static String x(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			sb.append('<').append(kv[i]).append('>').append(EventData.esc(kv[i + 1])).append("</").append(kv[i]).append('>');
		return sb.toString();
	}
}
