/*
 * Groups solution providers into sections named by their type-tab text. Distinct texts are
 * gathered in first-seen order, then sorted alphabetically to become the titles. Each title's list
 * gets the providers whose text matches it, ignoring case and outer spaces, in input order. Unlike
 * the sibling builders, it neither sorts nor alters the input list. Getters return pairs, a flat
 * list or five-row pages.
 */
package ws.e2m.wshc.listprep;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.wshc.models.SolutionProvider;

@SuppressLint("NewApi")
public class DataExhibitor{
	String[] titles=null;
	
	private ArrayList<ArrayList<SolutionProvider>> arr_event_list = new ArrayList<ArrayList<SolutionProvider>>();
	private ArrayList<SolutionProvider> arr_Session;
	
	
	public DataExhibitor(ArrayList<SolutionProvider> arrlist) {
		
		
		this.arr_Session=arrlist;
	

		
		Vector<String> sectionLetters=new Vector<String>();
		
	      Set<String> tempsectionLetters=new HashSet<String>();
	        int size = arrlist.size();
	        
		 for (int x = 0; x < size; x++) {
	        	SolutionProvider s = ((SolutionProvider) arrlist.get(x));
	            
	            // The set filters repeats, so only a text seen for the first time is added to the
	            // ordered vector.
	            if(tempsectionLetters.add(s.getTypeTabText()))
	            sectionLetters.add(s.getTypeTabText());
	 			
	        }
	 
	     	tempsectionLetters.clear();
	        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
	        
	        
	        // Natural String order is case-sensitive, so "Zinc" comes before "apple".
	        Collections.sort(sectionList);
	        titles = new String[sectionList.size()];
	        sectionList.toArray(titles);
	        
	        
	        String type;
	        for (Iterator<String> iterator = sectionList.iterator(); iterator.hasNext();) 
	{
	 	type = (String) iterator.next();
	    ArrayList<SolutionProvider> spl = new ArrayList<SolutionProvider>();
	    	for (SolutionProvider s : arrlist)
			{
				// Providers keep their input order within a section.
				if (s.getTypeTabText().toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
				
			}
	    	arr_event_list.add(spl);
		}
		
	}
	
	public List<Pair<String, List<SolutionProvider>>> getAllData() {
		List<Pair<String, List<SolutionProvider>>> res = new ArrayList<Pair<String, List<SolutionProvider>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}
	
	public List<SolutionProvider> getFlattenedData() {
		List<SolutionProvider> res = new ArrayList<SolutionProvider>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll((Collection<? extends SolutionProvider>) getOneSection(i).second);
		}
		return res;
	}
	
	
	public Pair<Boolean, List<SolutionProvider>>getRows(int page) {
		List<SolutionProvider> flattenedData=getFlattenedData();
	
		Pair<Boolean, List<SolutionProvider>> pair;
		int defaultPage=5;  
				
		if (page == 1) {
			pair = new Pair<Boolean, List<SolutionProvider>>(true, flattenedData.subList(0, defaultPage));
		}else {
		
			// Later pages pause two seconds before slicing. Page 2 of 7 rows gives indexes 5..7
			// and false, since 10 is not below 7.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<SolutionProvider>>(page * defaultPage < flattenedData.size(),
					flattenedData.subList((page - 1) * defaultPage, Math.min(page * defaultPage, flattenedData.size())));

		}
		return pair;
	}
	/**
	 * The index must be below getCount; titles and lists were filled in the same loop order.
	 */
	public Pair<String, List<SolutionProvider>> getOneSection(int index) {
		return new Pair<String, List<SolutionProvider>>(titles[index], 
				arr_event_list.get(index));
	}
	public int getCount() {
		return  arr_event_list.size();
	}
	
	
	
}
