/*
 * Builds sections of sponsors keyed by their tab text and serves them through the same getters as
 * the speaker grouping: titles[i] and arr_event_list.get(i) describe one section, getFlattenedData
 * joins the sections in title order and getRows pages the result five at a time.
 */
package ws.e2m.wshc.listprep;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.wshc.models.Sponsor;

/**
 * Groups sponsors into sections by their type, keeping the order in which
 * the types first appear.
 */
public class DataSponsor {

	private ArrayList<Sponsor> arr_Session;

	String[] titles = null;
	private ArrayList<ArrayList<Sponsor>> arr_event_list = new ArrayList<ArrayList<Sponsor>>();

	public DataSponsor(ArrayList<Sponsor> arr_Sessiont) {
		// Keeps the caller's list object itself; the constructor only reads from it.
		arr_Session = arr_Sessiont;
		Vector<String> sectionLetters = new Vector<String>();
		Set<String> tempsectionLetters = new HashSet<String>();
		int size = arr_Session.size();
		for (int x = 0; x < size; x++) {
			Sponsor s = arr_Session.get(x);
			// HashSet.add returns true only for a new value, so each type enters the Vector once,
			// at its first appearance: types B, A, B give titles B, A.
			if(tempsectionLetters.add(s.getTypeTabText()))
				sectionLetters.add(s.getTypeTabText());
		}
		tempsectionLetters.clear();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		for (String type : sectionList) {
			ArrayList<Sponsor> spl = new ArrayList<Sponsor>();

			for (final Sponsor s : arr_Session) {
				// Type comparison here ignores case and surrounding spaces.
				if (s.getTypeTabText().toLowerCase().trim()
						.equals(type.toLowerCase().trim())) {
					spl.add(s);
				}
			}
			// Within a section sponsors sort by Sponsorname in case-sensitive String order, so
			// "Zeta" comes before "alpha".
			Collections.sort(spl, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Sponsor p1 = (Sponsor) o1;
					Sponsor p2 = (Sponsor) o2;
					return p1.Sponsorname.compareTo(p2.Sponsorname);
				}
			});
			arr_event_list.add(spl);
		}

	}// ends constructor

	public List<Pair<String, List<Sponsor>>> getAllData() {
		List<Pair<String, List<Sponsor>>> res = new ArrayList<Pair<String, List<Sponsor>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Sponsor> getFlattenedData() {
		List<Sponsor> res = new ArrayList<Sponsor>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Same paging as the speaker lists: page 1 needs at least five sponsors and always reports
	 * more, and later pages sleep two seconds before slicing.
	 */
	public Pair<Boolean, List<Sponsor>> getRows(int page) {
		List<Sponsor> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Sponsor>>(true, flattenedData.subList(
					0, 5));
		} else {
			SystemClock.sleep(2000);
			return new Pair<Boolean, List<Sponsor>>((page * 5) < flattenedData
					.size(), flattenedData.subList((page - 1) * 5,
					Math.min(page * 5, flattenedData.size())));
		}
	}

	public Pair<String, List<Sponsor>> getOneSection(int index) {
		return new Pair(titles[index], arr_event_list.get(index));
	}

	public int getCount() {
		return arr_event_list.size();
	}

}
