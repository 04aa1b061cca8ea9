/*
 * Groups notes into one section per entity, each titled with that entity's conference name.
 * Sections appear in the order each entity's first note occurs in the input, not sorted. Each
 * section's notes are ordered by their numeric time value, smallest first. The input list itself
 * is not reordered. Getters expose pairs, a flat list or five-row pages.
 */
package ws.e2m.wshc.listprep;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.wshc.models.Note;

public class DataNote {
	
	String[] titles=null;
	private ArrayList<ArrayList<Note>> arr_event_list = new ArrayList<ArrayList<Note>>();
	private ArrayList<Note> arr_Session;
	
	public DataNote(ArrayList<Note> arrlist) {		
	
		this.arr_Session=arrlist;	
		
		
		Vector<String> sectionLetters=new Vector<String>();
		Vector<String> sectionIDs=new Vector<String>();
		
	      Set<String> tempsectionLetters=new HashSet<String>();
	        int size = arrlist.size();
	        
		 for (int x = 0; x < size; x++) {
	        	Note s = ((Note) arrlist.get(x));
	            // one section per entity, titled with its conference name
	            if(tempsectionLetters.add(s.EntityID))
	            {
	            // The title comes from the first note seen for each ID; later notes for the same
	            // ID do not change it.
	            sectionLetters.add(s.conferenceName);
	            sectionIDs.add(s.EntityID);
	            }
	 			
	        }
	 
	     	tempsectionLetters.clear();
	        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
	        titles = new String[sectionList.size()];
	        sectionList.toArray(titles);
	        
	        String id="";
	        for (int i=0; i<sectionIDs.size(); i++) 
	{
	 	id=(String)sectionIDs.get(i);
	 	
	    ArrayList<Note> spl = new ArrayList<Note>();
	    	for (Note s : arrlist)
	{
				// IDs match ignoring case and outer spaces.
				if (s.EntityID.toLowerCase().trim().equals(id.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
	    	
	    	 Collections.sort(spl, new Comparator() {
		 public int compare(Object o1, Object o2) { 
			 	Note p1 = (Note) o1;     
			 	Note p2 = (Note) o2;     
			 	// DateTime must hold a whole number, and a non-numeric value throws from
			 	// parseLong. With times 200 and 100, the 100 note goes first.
			 	long time1=Long.parseLong(p1.DateTime)  ;
			 	long time2=Long.parseLong(p2.DateTime) ;	   		        
			 	// Comparing instead of subtracting keeps large time values from overflowing an int
			 	// result.
			 	return time1 > time2 ? 1 : (time1 < time2 ? -1 : 0);   
			
		 }
		 });
	    	
	    	
	    	arr_event_list.add(spl);
		}
	        // The IDs are only needed while building; the titles keep the conference names.
	        sectionIDs.removeAllElements();
		}
		
		public List<Pair<String, List<Note>>> getAllData() {
			List<Pair<String, List<Note>>> res = new ArrayList<Pair<String, List<Note>>>();
			for (int i = 0; i < getCount(); i++) {
				res.add(getOneSection(i));
			}
			return res;
		}
		
		public List<Note> getFlattenedData() {
			List<Note> res = new ArrayList<Note>();
			for (int i = 0; i < getCount(); i++) {
				res.addAll((Collection<? extends Note>) getOneSection(i).second);
			}
			return res;
		}
		
		public Pair<Boolean, List<Note>>getRows(int page) {
			List<Note> flattenedData=getFlattenedData();
		
			Pair<Boolean, List<Note>> pair;
			int defaultPage=5;  
					
			if (page == 1) {
				pair = new Pair<Boolean, List<Note>>(true, flattenedData.subList(0, defaultPage));
			}else {
			
				// Later pages pause two seconds. Page n spans (n-1)*5 to min(n*5, size), and the
				// flag is true only while rows remain past n*5.
				SystemClock.sleep(2000);
				pair = new Pair<Boolean, List<Note>>(page * defaultPage < flattenedData.size(),
						flattenedData.subList((page - 1) * defaultPage, Math.min(page * defaultPage, flattenedData.size())));

			}
			return pair;
		}
		public Pair<String, List<Note>> getOneSection(int index) 
		{
			
			return new Pair<String, List<Note>>(titles[index], 
					arr_event_list.get(index));
		}
		public int getCount() {
			return  arr_event_list.size();
		}
		
		

}
