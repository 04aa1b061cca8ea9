package ws.e2m.wshc.utils;

import java.util.Hashtable;

/**
 * Bookmark set of one kind (agenda, speaker, delegate, exhibitor) for the current event. Every
 * entry holds the bookmarked id as both key and value.
 */
public class FavHashMap extends Hashtable<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * True once a bookmark was added or removed since the set was built, so the set differs
	 * from what is stored.
	 */
	public boolean changed = false;

	public FavHashMap() {
		super();
	}

	/**
	 * A bookmark the user adds.
	 */
	@Override
	public synchronized String put(String key, String value) {
		return put(key, value, true);
	}

	/**
	 * markChanged is false when the entry comes from the stored bookmarks (DataBaseHelper.getBookmark).
	 */
	public synchronized String put(String key, String value, boolean markChanged) {
		if (markChanged) {
			changed = true;
		}
		return super.put(key, value);
	}

	@Override
	public synchronized String remove(Object key) {
		changed = true;
		return super.remove(key);
	}
}
