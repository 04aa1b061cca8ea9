/*
 * Part of the stand-in backend (NOT the real e2m server; see BackendServer): reads the event
 * content from the data folder's XML files and answers the app's XML feeds from it.
 * Format: data/feeds/<name>.xml, one file per entid (see FEEDS). Its root element is the feed's
 * root; its child elements are the records (Instance, Organizer, Layout). An attribute on a record
 * restricts it to requests whose query parameter of that name has that value (evid="1" = only for
 * evid=1; pid="0" = only for pid=0); records without attributes are sent to every request.
 * Attributes are not sent; blank text around values is dropped.
 */
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class EventData {
	static final Map<Integer, String> FEEDS = new LinkedHashMap<Integer, String>();
	static {
		FEEDS.put(1, "events.xml");
		FEEDS.put(2, "agenda.xml");
		FEEDS.put(3, "speakers.xml");
		FEEDS.put(4, "highlights.xml");
		FEEDS.put(5, "attendees.xml");
		FEEDS.put(6, "floormaps.xml");
		FEEDS.put(7, "exhibitors.xml");
		FEEDS.put(8, "posts.xml");
		FEEDS.put(10, "sponsors.xml");
		FEEDS.put(12, "resources.xml");
		FEEDS.put(13, "banners.xml");
		FEEDS.put(14, "organizers.xml");
		FEEDS.put(15, "itinerary.xml");
	}

	final File dir;
	/** Posts and comments the app sent (SOAP Blog), served with the entid=8 records. */
	private final List<Element> addedPosts = new ArrayList<Element>();
	private final Document scratch;

	EventData(File dir) throws IOException {
		this.dir = dir;
		if (!new File(dir, "feeds/events.xml").isFile())
			throw new IOException("Not a data folder (no feeds/events.xml): " + dir);
		try {
			scratch = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static Document parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setIgnoringComments(true);
			f.setCoalescing(true);
			return f.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** The root element of a data file (relative to the data folder), or null if absent. */
	Element load(String name) throws IOException {
		File f = new File(dir, name);
		if (!f.isFile())
			return null;
		InputStream in = new FileInputStream(f);
		try {
			return parse(in).getDocumentElement();
		} finally {
			in.close();
		}
	}

	/** Every record of a feed, in file order, then the posts added at run time. */
	List<Element> records(int entid) throws IOException {
		Element root = FEEDS.containsKey(entid) ? load("feeds/" + FEEDS.get(entid)) : null;
		List<Element> list = root == null ? new ArrayList<Element>() : children(root);
		if (entid == 8)
			list.addAll(addedPosts);
		return list;
	}

	/** First record of the feed with the given evid attribute (null: any) and id child value. */
	Element find(int entid, String evid, String idField, String id) throws IOException {
		for (Element r : records(entid))
			if ((evid == null || !r.hasAttribute("evid") || evid.equals(r.getAttribute("evid")))
					&& text(r, idField).equals(id == null ? "" : id.trim()))
				return r;
		return null;
	}

	/** The feed's XML for a query, or null when entid names no feed. */
	String feed(Map<String, String> q) throws IOException {
		Integer entid;
		try {
			entid = Integer.valueOf(q.get("entid"));
		} catch (NumberFormatException e) {
			return null;
		}
		if (!FEEDS.containsKey(entid))
			return null;
		Element root = load("feeds/" + FEEDS.get(entid));
		String rootName = root == null ? "Response" : root.getTagName();
		List<Element> all = records(entid);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(rootName).append('>');
		for (Element r : all) {
			if (!matches(r, q))
				continue;
			Map<String, String> overrides = Collections.emptyMap();
			if (entid == 8) {
				int count = 0;
				for (Element c : all)
					if (text(r, "InstanceId").equals(c.getAttribute("pid")) && r.getAttribute("evid").equals(c.getAttribute("evid")))
						count++;
				overrides = Collections.singletonMap("CommentCount", String.valueOf(count));
			}
			write(sb, r, overrides);
		}
		sb.append("<LastUpdatedDate>").append(new SimpleDateFormat("MMM-dd-yyyy-hh:mm:ssa", Locale.US).format(new Date()))
				.append("</LastUpdatedDate></").append(rootName).append('>');
		return sb.toString();
	}

	static boolean matches(Element r, Map<String, String> q) {
		NamedNodeMap attrs = r.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			String v = q.get(a.getName());
			if (v != null && !v.trim().equals(a.getValue()))
				return false;
		}
		return true;
	}

	/** Adds a post (pid "0") or a comment (pid = post id) to the entid=8 feed. */
	void addPost(String evid, String pid, Map<String, String> fields) {
		Element e = scratch.createElement("Instance");
		e.setAttribute("evid", evid);
		e.setAttribute("pid", pid);
		for (Map.Entry<String, String> f : fields.entrySet()) {
			Element c = scratch.createElement(f.getKey());
			c.setTextContent(f.getValue());
			e.appendChild(c);
		}
		addedPosts.add(e);
	}

	/** One more than the largest numeric value of idField among a feed's records. */
	int nextId(int entid, String idField) throws IOException {
		int max = 0;
		for (Element r : records(entid)) {
			try {
				max = Math.max(max, Integer.parseInt(text(r, idField)));
			} catch (NumberFormatException e) {
				// not numeric: ignored
			}
		}
		return max + 1;
	}

	static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/** Trimmed text of the first child element of that name, "" if there is none. */
	static String text(Element e, String child) {
		for (Element c : children(e))
			if (c.getTagName().equals(child))
				return c.getTextContent().trim();
		return "";
	}

	/** Text of each leaf child element, by name. */
	static Map<String, String> fields(Element e) {
		Map<String, String> m = new HashMap<String, String>();
		for (Element c : children(e))
			if (children(c).isEmpty())
				m.put(c.getTagName(), c.getTextContent().trim());
		return m;
	}

	/** Writes an element without attributes; leaf values trimmed, blank text between elements dropped. */
	static void write(StringBuilder sb, Element e, Map<String, String> overrides) {
		String name = e.getTagName();
		sb.append('<').append(name).append('>');
		List<Element> kids = children(e);
		if (kids.isEmpty())
			sb.append(esc(overrides.containsKey(name) ? overrides.get(name) : e.getTextContent().trim()));
		for (Element k : kids)
			write(sb, k, overrides);
		sb.append("</").append(name).append('>');
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
