/*
 * The constructor does all the work once: it pulls featured speakers out only while
 * MainSliding_Activity.isSynmpVisible is true, sorts the rest, gathers distinct section letters
 * and fills one list per title, so titles[i] and arr_event_list.get(i) describe the same section.
 * The getters only read that result, joining or pairing sections in title order or paging the
 * joined list five rows at a time.
 */
package ws.e2m.wshc.listprep;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.MainSliding_Activity;

/**
 * Groups speakers into sections by the first letter of their last name,
 * with featured speakers in a leading section of their own.
 */
@SuppressLint("NewApi")
public class DataSpeaker {

	/**
	 * Holds its own copy of the input, so removing featured speakers leaves the caller's list as
	 * it was.
	 */
	private ArrayList<Speaker> arr_Session = new ArrayList<Speaker>();
	String[] titles = null;
	private ArrayList<ArrayList<Speaker>> arr_event_list = new ArrayList<ArrayList<Speaker>>();
	// Featured Speaker
	private ArrayList<Speaker> ftrlist = new ArrayList<Speaker>();
	/**
	 * Title of the featured section, placed first by index rather than by sorting.
	 */
	private String keyChair = "Moderator";

	public DataSpeaker(ArrayList<Speaker> arr_Sessiont) {

		arr_Session.clear();
		arr_Session.addAll(arr_Sessiont);
		// Featured Speaker
		ftrlist.clear();
		for (int i = 0; i < arr_Session.size(); i++) {
			if (MainSliding_Activity.isSynmpVisible) {
				if (arr_Session.get(i).isFeaturedSpeaker()) {
					ftrlist.add(arr_Session.get(i));
					arr_Session.remove(i);
					// Stepping back after remove keeps the speaker that shifted into slot i from
					// being skipped.
					i--;
				}
			}
		}
		
		// Descending by last name ignoring case; each section is re-sorted ascending below.
		Collections.sort(arr_Session, Collections.reverseOrder(new Comparator<Speaker>() {

			public int compare(Speaker lhs, Speaker rhs) {
				// The last name is the text after the last space, so "Ann Lee" gives "Lee". A
				// name without a space is used whole.
				String lhsLastname = lhs.SpeakerName.substring(
						lhs.SpeakerName.lastIndexOf(' ') + 1, lhs.SpeakerName.length());
				String lrhsLastname = rhs.SpeakerName.substring(
						rhs.SpeakerName.lastIndexOf(' ') + 1, rhs.SpeakerName.length());
				return lhsLastname.compareToIgnoreCase(lrhsLastname);
			}
		}));

		// create index
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		int size = arr_Session.size();
		String[] names = new String[size];
		// Every trimmed last name needs at least one character: "Ann " gives an empty last name
		// and substring(0, 1) throws.
		for (int x = 0; x < size; x++) {
			Speaker s = arr_Session.get(x);
			String sLastname = s.SpeakerName.substring(
					s.SpeakerName.lastIndexOf(' ') + 1, s.SpeakerName.length());
			// The section key is the trimmed first letter with its case kept, so "Lee" gives "L".
			names[x] = sLastname.trim().substring(0, 1);
			// A repeated letter just overwrites its value, so the key set holds each letter once.
			alphaIndexer.put(sLastname.trim().substring(0, 1), x);
		}

		Set<String> sectionLetters = alphaIndexer.keySet();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order puts capitals first, so "Z" precedes "a".
		Collections.sort(sectionList);
		// Featured Speaker
		if (ftrlist.size() > 0) {
			sectionList.add(0, keyChair);
		}

		titles = new String[sectionList.size()];
		
		sectionList.toArray(titles);
		 
		for (String type : sectionList) {
			ArrayList<Speaker> spl = new ArrayList<Speaker>();
			// Featured Speaker
			if (type.equals(keyChair) && ftrlist.size() > 0) {
				spl.addAll(ftrlist);
			} else {
				for (final Speaker s : arr_Session) {
					String sLastname = s.SpeakerName.substring(
							s.SpeakerName.lastIndexOf(' ') + 1, s.SpeakerName.length());
					if (sLastname.trim().substring(0, 1).toLowerCase().trim()
							.equals(type.toLowerCase().trim())) {
						spl.add(s);
					}
				}
			}
			Collections.sort(spl, new Comparator<Speaker>() {

				public int compare(Speaker lhs, Speaker rhs) {
					String lhsLastname = lhs.SpeakerName.substring(
							lhs.SpeakerName.lastIndexOf(' ') + 1, lhs.SpeakerName.length());
					String lrhsLastname = rhs.SpeakerName.substring(
							rhs.SpeakerName.lastIndexOf(' ') + 1, rhs.SpeakerName.length());
					return lhsLastname.compareToIgnoreCase(lrhsLastname);
				}
			});
			arr_event_list.add(spl);
		}

	}// ends constructor

	public List<Pair<String, List<Speaker>>> getAllData() {
		List<Pair<String, List<Speaker>>> res = new ArrayList<Pair<String, List<Speaker>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Speaker> getFlattenedData() {
		List<Speaker> res = new ArrayList<Speaker>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Page 1 always reports more rows and needs at least five speakers, or subList throws. Later
	 * pages sleep two seconds, then return rows (page-1)*5 up to page*5: with 12 speakers page 2
	 * gives rows 5 to 10 and true, page 3 gives rows 10 to 12 and false, and page 4 throws.
	 */
	public Pair<Boolean, List<Speaker>> getRows(int page) {
		List<Speaker> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Speaker>>(true, flattenedData.subList(0, 5));
		} else {
			SystemClock.sleep(2000);
			return new Pair<Boolean, List<Speaker>>((page * 5) < flattenedData.size(),
					flattenedData.subList((page - 1) * 5,
							Math.min(page * 5, flattenedData.size())));
		}
	}

	/**
	 * index must be below getCount(); the pair holds the live section list.
	 */
	public Pair<String, List<Speaker>> getOneSection(int index) {
		return new Pair(titles[index], arr_event_list.get(index));
	}

	public int getCount() {
		return arr_event_list.size();
	}

}
