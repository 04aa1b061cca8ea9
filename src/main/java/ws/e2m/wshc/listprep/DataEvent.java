/*
 * Splits events into sections by the first character of the event name. The constructor sorts the
 * given list in place in descending name order and takes the distinct first characters as sorted
 * titles. It then fills one list per title with the matching events; titles and lists share an
 * index. Getters expose the sections as pairs, as a flattened list or as pages of five.
 */
package ws.e2m.wshc.listprep;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ws.e2m.wshc.models.Events;

@SuppressLint("NewApi")
public class DataEvent{
	
	String[] titles=null;
	private ArrayList<ArrayList<Events>> arr_event_list = new ArrayList<ArrayList<Events>>();
	private ArrayList<Events> arr_Session;
	
	public DataEvent(ArrayList<Events> arrlist) {		
	
		this.arr_Session=arrlist;	

		 // In-place sort of the caller's list. Sections keep this descending order because they
		 // are not re-sorted.
		 Collections.sort(arrlist,Collections.reverseOrder(new Comparator<Events>() 
			{
		        public int compare(Events o1, Events o2) {
					return o1.EventName.compareToIgnoreCase(o2.EventName);	
		        }
		    }));


		 	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	        int size = arrlist.size();
	        String[] names = new String[size];

	        for (int x = 0; x < size; x++) {
	            Events s = ((Events) arrlist.get(x));
	            // first letter of the event name
	            names[x] = s.EventName.trim().substring(0, 1);
	            // The key is the first character as written, with no case folding.
	            alphaIndexer.put(s.EventName.trim().substring(0, 1), x);
	        }
	 
	     	Set<String> sectionLetters = alphaIndexer.keySet();
	        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
	        Collections.sort(sectionList);
	        titles = new String[sectionList.size()];
	        sectionList.toArray(titles);
	        
	        
	        String type;
	        for (Iterator<String> iterator = sectionList.iterator(); iterator.hasNext();) 
	{
	 	type = (String) iterator.next();
	    ArrayList<Events> spl = new ArrayList<Events>();
	    	for (Events s : arrlist)
			{	    						
	    		// The match ignores case and outer spaces. Events are added in the descending
	    		// order of the sorted list.
	    		if (s.EventName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
	    	arr_event_list.add(spl);
		}
		}
	
	/**
	 * Sections come in title order, and each pair holds the internal list itself.
	 */
	public List<Pair<String, List<Events>>> getAllData() {
		List<Pair<String, List<Events>>> res = new ArrayList<Pair<String, List<Events>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Events> getFlattenedData() {
		List<Events> res = new ArrayList<Events>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll((Collection<? extends Events>) getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<Events>>getRows(int page) {
		List<Events> flattenedData=getFlattenedData();
	
		Pair<Boolean, List<Events>> pair;
		int defaultPage=5;  
				
		if (page == 1) {
			pair = new Pair<Boolean, List<Events>>(true, flattenedData.subList(0, defaultPage));
		}else {
		
			// Later pages pause two seconds. Rows for page n span (n-1)*5 to min(n*5, size), and
			// the flag says whether rows remain past this page.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Events>>(page * defaultPage < flattenedData.size(),
					flattenedData.subList((page - 1) * defaultPage, Math.min(page * defaultPage, flattenedData.size())));

		}
		return pair;
	}
	
public Pair<String, List<Events>> getOneSection(int index) {
		return new Pair<String, List<Events>>(titles[index], 
				arr_event_list.get(index));
	}
	public int getCount() {
		return  arr_event_list.size();
	}

	
	
}
