/*
 * Groups delegates into alphabetical sections keyed by the first letter of the user name. The
 * constructor does all the work: it sorts the given list in place, collects the distinct
 * upper-case first letters as sorted titles, then builds one name-sorted list per title. Titles
 * and lists share an index. The getters read these parallel structures as whole pairs, as one flat
 * list, or as pages of five rows.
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

import ws.e2m.wshc.models.Delegate;

@SuppressLint("NewApi")
public class DataDelegate{
	
	String[] titles=null;
	private ArrayList<ArrayList<Delegate>> arr_event_list = new ArrayList<ArrayList<Delegate>>();
	private ArrayList<Delegate> arr_Session;
	
	public DataDelegate(ArrayList<Delegate> arrlist) {		
	
		this.arr_Session=arrlist;	

		 // Sorts the caller's list in place in descending case-insensitive name order. Each
		 // section is re-sorted ascending below, so only the caller sees this order.
		 Collections.sort(arrlist,Collections.reverseOrder(new Comparator<Delegate>() 
			{
		        public int compare(Delegate o1, Delegate o2) {
							
					return o1.UserName.compareToIgnoreCase(o2.UserName);	
		        }
		    }));


		 	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	        int size = arrlist.size();
	        String[] names = new String[size];

	        for (int x = 0; x < size; x++) {
	        	Delegate d = ((Delegate) arrlist.get(x));
	        	// A blank name is replaced with "x" on the delegate itself, so it lands in the X
	        	// section and substring(0, 1) has a character to take.
	        	if(d.UserName.trim().length()==0)
	        		d.UserName="x";
	        		
	        	// first letter of the user name
	            names[x] = d.UserName.trim().substring(0, 1);
	            // Keys are upper-cased, so "anna" and "Anna" share one section.
	            alphaIndexer.put(d.UserName.trim().toUpperCase().substring(0, 1), x);
	        }
	 
	     	Set<String> sectionLetters = alphaIndexer.keySet();
	        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
	        // The natural String order of the upper-case letters sets the section order, for
	        // example "B", "M", "Z".
	        Collections.sort(sectionList);
	        titles = new String[sectionList.size()];
	        sectionList.toArray(titles);
	        
	        
	        String type;
	        for (Iterator<String> iterator = sectionList.iterator(); iterator.hasNext();) 
	{
	 	type = (String) iterator.next();
	    ArrayList<Delegate> spl = new ArrayList<Delegate>();
	    	for (Delegate s : arrlist)
			{
	    		if(s.UserName.trim().length()==0)
	        		s.UserName=" ";
	    		
	    		// Both sides are lower-cased, so a name of either case joins its upper-case
	    		// title's section.
	    		if (s.UserName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
	    	Collections.sort(spl,new Comparator<Delegate>() 
			{
		        public int compare(Delegate o1, Delegate o2) {
					  return o1.UserName.compareToIgnoreCase(o2.UserName);	     
		        }
		    });
	    	arr_event_list.add(spl);
		}
		}
	
	public List<Pair<String, List<Delegate>>> getAllData() {
		List<Pair<String, List<Delegate>>> res = new ArrayList<Pair<String, List<Delegate>>>();
		// Each pair references the internal section list itself, so changes made through it change
		// this object.
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Delegate> getFlattenedData() {
		List<Delegate> res = new ArrayList<Delegate>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll((Collection<? extends Delegate>) getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<Delegate>>getRows(int page) {
		List<Delegate> flattenedData=getFlattenedData();
	
		Pair<Boolean, List<Delegate>> pair;
		int defaultPage=5;  
				
		if (page == 1) {
			// Page 1 takes the first five rows and always reports that more follow.
			pair = new Pair<Boolean, List<Delegate>>(true, flattenedData.subList(0, defaultPage));
		}else {
		
			// Later pages block the calling thread for two seconds first. Page n spans flat
			// indexes (n-1)*5 up to min(n*5, size); with 12 rows, page 3 gives 10..12 and false,
			// because 15 is not below 12.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Delegate>>(page * defaultPage < flattenedData.size(),
					flattenedData.subList((page - 1) * defaultPage, Math.min(page * defaultPage, flattenedData.size())));

		}
		return pair;
	}
	
public Pair<String, List<Delegate>> getOneSection(int index) {
		return new Pair<String, List<Delegate>>(titles[index], 
				arr_event_list.get(index));
	}
	public int getCount() {
		return  arr_event_list.size();
	}

	
	
}
