/*
 * Groups a list of sessions into titled sections by their type tab text and serves them whole,
 * flattened, or in pages of five. Section titles and section lists both come from iterating the
 * same unchanged HashMap key set, so titles[i] names arr_event_list.get(i). Section order follows
 * the hash map, not the input.
 */
package ws.e2m.wshc.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.wshc.models.Conference;

public class DataConf {

	String[] titles = null;
	private ArrayList<Conference> arr_Session;
	private ArrayList<ArrayList<Conference>> arr_event_list = new  ArrayList<ArrayList<Conference>>();
	
	public DataConf(ArrayList<Conference> arr_Session) {
		super();
		this.arr_Session = arr_Session;
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		int size = this.arr_Session.size();
		String[] names = new String[size];
		for (int x = 0; x < names.length; x++) {
			Conference s = this.arr_Session.get(x);
			names[x] = s.getTypeTabText();
			alphaIndexer.put((String) s.getTypeTabText(), x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		// Matching ignores case and surrounding spaces, so each section collects every session
		// whose type text equals its key in that sense; the sessions keep their input order.
		for(String type: alphaIndexer.keySet())
		{
			ArrayList<Conference> spl = new ArrayList<Conference>();
			for (int x = 0; x < names.length; x++) {
				Conference s = this.arr_Session.get(x);
				if(s.getTypeTabText().toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
			arr_event_list.add(spl);
		}	
	}
	public List<Pair<String, List<Conference>>> getAllData() {
		List<Pair<String, List<Conference>>> res = new ArrayList<Pair<String, List<Conference>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Conference> getFlattenedData() {
		List<Conference> res = new ArrayList<Conference>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll((Collection<Conference>) getOneSection(i).second);
		}
		return res;
	}
	/**
	 * Page 1 always reports more rows and returns up to the first five. Later pages sleep for two
	 * seconds, then return indices (page-1)*5 up to min(page*5, size). With 12 rows, page 2 gives
	 * rows 5..9 with hasMore true, and page 3 gives rows 10..11 with hasMore false. A page that
	 * starts past the end makes subList throw.
	 */
	public Pair<Boolean, List<Conference>> getRows(int page) {
		List<Conference> flattenedData = getFlattenedData();
		Pair<Boolean, List<Conference>> pair;
		if (page == 1) {
			pair = new Pair<Boolean, List<Conference>>(true, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			// Artificial delay before returning the later pages
			SystemClock.sleep(2000);
			boolean hasMore = page * 5 < flattenedData.size();
			pair = new Pair<Boolean, List<Conference>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
		return pair;
	}
	
	
	public Pair<String, List<Conference>> getOneSection(final int index) {		
		Pair<String, List<Conference>> section = new Pair<String, List<Conference>>(titles[index], arr_event_list.get(index));
		return section;
	}
	public int getCount() {
		return arr_event_list.size();
	}
}
