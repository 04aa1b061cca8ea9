/*
 * Hashtable, so every call is synchronized and a null key or value throws NullPointerException.
 * The three-argument put stores exactly as the two-argument one does and returns the previous
 * value.
 */
package ws.e2m.wshc.utils;

import java.util.Hashtable;

/**
 * Bookmark set of one kind (agenda, speaker, delegate, exhibitor) for the current event. Every
 * entry holds the bookmarked id as both key and value.
 */
public class FavHashMap extends Hashtable<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * The flag tells a bookmark from the stored set (false, DataBaseHelper.getBookmark) from one the
	 * user adds; both are kept alike.
	 */
	public synchronized String put(String key, String value, boolean markChanged) {
		return super.put(key, value);
	}
}
