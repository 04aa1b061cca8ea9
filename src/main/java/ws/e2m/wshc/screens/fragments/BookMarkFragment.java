/*
 * Shows the current event's bookmarked items as a row of tab buttons over one list. There are up
 * to four tabs: agenda, exhibitor, attendee and speaker. MakeTabBar reads the four favourite id
 * collections from the UtilClass singleton and adds a button for each non-empty one, giving it a
 * left, middle or right background and marking the selected tab. It then filters the full list for
 * the current tab on a ProgressThreadClass and sets the ListView adapter. A tab click stores the
 * static currentTab, runs MakeTabBar again and, on tablets, resets the activity's bookmark stack;
 * onCreateView must bind the views before MakeTabBar runs.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.ConferenceTrackAdapter;
import ws.e2m.wshc.adapters.DeleGateSectionComposerAdapter;
import ws.e2m.wshc.adapters.SolutionSectionComposerAdapter;
import ws.e2m.wshc.adapters.SpeakerSectionComposerAdapter;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnBookmarkTapListener;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class BookMarkFragment extends Fragment implements 
ChangeBrand,OnBookmarkTapListener
{
	/**
	 * Container that MakeTabBar empties and refills with one button per non-empty bookmark
	 * category; branding paints it with the header bar colour.
	 */
	private LinearLayout id_tablay;
	/**
	 * Shows the entries of the current tab; its adapter is replaced only when a background filter
	 * finds at least one match.
	 */
	private ListView id_listview;	
	private TextView topHeading;
	/**
	 * Singleton that supplies the current event (favourite ids, full lists, branding) and the
	 * tablet flag used by clearStack.
	 */
	UtilClass util = UtilClass.getInstance();	
	OnBookmarkTapListener mCallback;
	
	/**
	 * Recreated on each MakeTabBar call only for categories that have bookmarks, so a button for
	 * an empty category may be stale or null; every performClick here is guarded by the matching
	 * isfav flag.
	 */
	Button btn1=null,btn2=null,btn3=null,btn4=null;
	final static int TAB_AGENDA=0;
	final static int TAB_Exhibitor=1;
	final static int TAB_DELEGATE=2;
	final static int TAB_SPEAKER=3;
	/**
	 * Static, so it is shared by all instances and a recreated fragment reopens on the last chosen
	 * tab; -1 means no tab chosen yet.
	 */
	private static int currentTab=-1;
	@Override
	public void onArticleSelected(Fragment frag) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	     if (getActivity()==null) {
		}
	}
	
	/**
	 * Recomputed at the start of each MakeTabBar call; the tab-choice chains read them right after
	 * that call.
	 */
	boolean isfavAgendaexist;
	boolean isfavExhibitorexist;
	boolean isfavDelegateexist;
	boolean isfavSpeakerexist;
	
	LinearLayout ll_bookmark;
	TextView tv_bookmark;
	
	/**
	 * When currentTab is -1, this clicks the first non-empty category in the order agenda,
	 * exhibitor, attendee, speaker. Otherwise it keeps the current tab if that category still has
	 * bookmarks, else falls back to the first non-empty one. Example: currentTab is TAB_SPEAKER,
	 * the speaker bookmarks are gone and exhibitors remain, so btn2 is clicked and the exhibitor
	 * list loads.
	 */
	public void doAction() {
		MakeTabBar();
		
		if (currentTab==-1) {
			if (isfavAgendaexist) {											
				btn1.performClick();
				}
			else if (isfavExhibitorexist){										
				btn2.performClick();
				}
			else if (isfavDelegateexist){
				btn3.performClick();
			}									
			else if (isfavSpeakerexist) {
				btn4.performClick();
			}
			
		}
		// A click in the block above sets currentTab, so this block then runs too and clicks the
		// same tab again.
		if (currentTab!=-1) {
			if (isfavAgendaexist && currentTab==TAB_AGENDA) {											
				btn1.performClick();
			}
			else if (isfavExhibitorexist && currentTab==TAB_Exhibitor){										
				btn2.performClick();
			}
			else if (isfavDelegateexist && currentTab==TAB_DELEGATE){
				btn3.performClick();
			}									
			else if (isfavSpeakerexist && currentTab==TAB_SPEAKER) {
				btn4.performClick();
			}
			else if (isfavAgendaexist) {											
				btn1.performClick();
				}
			else if (isfavExhibitorexist){
				btn2.performClick();
				}
			else if (isfavDelegateexist){
				btn3.performClick();
			}									
			else if (isfavSpeakerexist) {
				btn4.performClick();
			}
			else if (!isfavAgendaexist && !isfavExhibitorexist && !isfavDelegateexist && !isfavSpeakerexist) {
				((MainSliding_Activity)getActivity()).bookmarkStack.clear();			
				((MainSliding_Activity)getActivity()).bookmarkStack.push(new BlankAppFragment(""));					
			}
		}
		
	}
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		 View view =null;
		 view=inflater.inflate(R.layout.bookmark, container, false);
			
		 id_tablay=(LinearLayout)view.findViewById(R.id.id_tablay);	
		 	
		 topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		 topHeading.setText("Bookmarks");
		 id_listview=(ListView)view.findViewById(R.id.id_listview);
		 ll_bookmark=(LinearLayout)view.findViewById(R.id.ll_bookmark);
		 tv_bookmark=(TextView)view.findViewById(R.id.tv_bookmark);
		 
		// Runs the same selection as doAction from onPostExecute; doinBackground is empty.
		new ProgressThreadClass(getActivity())
		 {
				// Called from onCreateView after the view lookups above, so MakeTabBar finds its
				// views bound; unlike doAction, this copy has no reset of the bookmark stack for
				// the empty case.
				public void onPostExecute()
				{
					MakeTabBar();
					if (currentTab==-1) {
						if (isfavAgendaexist) {											
							btn1.performClick();
							}
						else if (isfavExhibitorexist){										
							btn2.performClick();
							}
						else if (isfavDelegateexist){
							btn3.performClick();
						}									
						else if (isfavSpeakerexist) {
							btn4.performClick();
						}
						
					}
					if (currentTab!=-1) {
						if (isfavAgendaexist && currentTab==TAB_AGENDA) {											
							btn1.performClick();
						}
						else if (isfavExhibitorexist && currentTab==TAB_Exhibitor){										
							btn2.performClick();
						}
						else if (isfavDelegateexist && currentTab==TAB_DELEGATE){
							btn3.performClick();
						}									
						else if (isfavSpeakerexist && currentTab==TAB_SPEAKER) {
							btn4.performClick();
						}
						else if (isfavAgendaexist) {											
							btn1.performClick();
							}
						else if (isfavExhibitorexist){										
							btn2.performClick();
							}
						else if (isfavDelegateexist){
							btn3.performClick();
						}									
						else if (isfavSpeakerexist) {
							btn4.performClick();
						}
						
					}
				}
				public void doinBackground()
				{}
			};
		 
		 ((MainSliding_Activity)getActivity()).setBookFragment(this);
		 // Must follow the lookup of id_tablay, which branding colours.
		 branding(view);
		return view;
		} 
	 
	 @Override
	public void onResume() {	
		super.onResume();
	}
	 
	@Override
	public void branding(View view) {
		// Assumes util.currentevents and its Branding are already set; the header and tab strip
		// take their colours from it.
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		id_tablay.setBackgroundColor(ev.getHeaderBar());	
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The menu button toggles the activity's sliding menu.
		btn_sliding.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}	 
	
	/**
	 * Does nothing while the fragment is detached. It refreshes the four flags, switches between
	 * the bookmark layout and the empty message, rebuilds the buttons, clicks a default tab if
	 * none is chosen, and then starts the list load for currentTab.
	 */
	public void MakeTabBar() {		
		
		if (getActivity()!=null) {	
			
			// A null collection and an empty one both count as having no bookmarks.
			isfavAgendaexist = (util.currentevents.favAgenda!=null && util.currentevents.favAgenda.size()>0)?true:false;
			isfavExhibitorexist = (util.currentevents.favExhibitor!=null && util.currentevents.favExhibitor.size()>0)?true:false;
			isfavDelegateexist = (util.currentevents.favDelegate!=null && util.currentevents.favDelegate.size()>0)?true:false;
			isfavSpeakerexist = (util.currentevents.favSpeaker!=null && util.currentevents.favSpeaker.size()>0)?true:false;
			
			if (isfavAgendaexist || isfavExhibitorexist || isfavDelegateexist || isfavSpeakerexist) {
				ll_bookmark.setVisibility(View.VISIBLE);
				tv_bookmark.setVisibility(View.GONE);
				// Old buttons are removed here so that each call ends with exactly one button per
				// non-empty category.
				id_tablay.removeAllViewsInLayout();
			}
			if (isfavAgendaexist==false && isfavExhibitorexist==false && isfavDelegateexist==false && isfavSpeakerexist==false) {
				id_tablay.removeAllViewsInLayout();
				ll_bookmark.setVisibility(View.GONE);
				tv_bookmark.setVisibility(View.VISIBLE);
			}
			
		if (isfavAgendaexist) {
			
			 btn1=new Button(getActivity());	        	       
			btn1.setGravity(Gravity.CENTER);
			btn1.setTextColor(Color.WHITE);
			btn1.setSingleLine(true);        				
			btn1.setText("Agenda");
			btn1.setTextSize(10);
           // Weight 1 on every button makes the tabs share the strip's width equally.
           LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
           btn1.setLayoutParams(lp);
           // When agenda is the only category, it becomes the current tab with the single-tab
           // selected shape. Otherwise it is always the leftmost tab.
           if ((isfavExhibitorexist ||  isfavSpeakerexist || isfavDelegateexist)==false) {
        	   currentTab=TAB_AGENDA;
   			btn1.setBackgroundResource(R.drawable.tab_mid_select1);
   			} else if (currentTab==TAB_AGENDA) {
   			btn1.setBackgroundResource(R.drawable.tab_left_select1);
   			}else{btn1.setBackgroundResource(R.drawable.tab_left1);}
           // Sets the tab first, so the rebuild draws this button selected and loads its list,
           // then resets the tablet detail stack.
           btn1.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					currentTab=TAB_AGENDA;
					MakeTabBar();
					clearStack();
				}
			});
           id_tablay.addView(btn1);}
		
		if (isfavExhibitorexist) 
		{
			 btn2=new Button(getActivity());        	       
			btn2.setGravity(Gravity.CENTER);
			btn2.setTextColor(Color.WHITE);
			btn2.setSingleLine(true);        	
			btn2.setText("Exhibitor");
			btn2.setTextSize(10);
           LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
           btn2.setLayoutParams(lp);
           //Comparing Middle Layout Button Condition
           if ((isfavAgendaexist && (isfavDelegateexist || isfavSpeakerexist)) || (isfavAgendaexist==false && (isfavDelegateexist==false && isfavSpeakerexist==false))) {
    		   if (currentTab==TAB_Exhibitor) {
    	   			btn2.setBackgroundResource(R.drawable.tab_mid_select1);
    	   			} else{
    			btn2.setBackgroundResource(R.drawable.tab_mid1);
    		   }
    	}
          //Comparing Right Layout Button Condition
           else if ((isfavAgendaexist &&  ((isfavDelegateexist==false && isfavSpeakerexist==false)))){
        	   if (currentTab==TAB_Exhibitor) {
    	   			btn2.setBackgroundResource(R.drawable.tab_right_select1);
    	   			} else{
    			btn2.setBackgroundResource(R.drawable.tab_right1);
    		   }
    	}
       //Comparing Left Layout Button Condition
           else if (isfavAgendaexist==false && (isfavDelegateexist || isfavSpeakerexist)){    
        	   if (currentTab==TAB_Exhibitor) {
    	   			btn2.setBackgroundResource(R.drawable.tab_left_select1);
    	   			} else{
    			btn2.setBackgroundResource(R.drawable.tab_left1);
    		   }
    	}
       
		   btn2.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					currentTab=TAB_Exhibitor;
					MakeTabBar();
					clearStack();
				}
			});
		   id_tablay.addView(btn2);
        	
		}
		
		if (isfavDelegateexist) {
			 btn3=new Button(getActivity());        	       
			btn3.setGravity(Gravity.CENTER);
			btn3.setTextColor(Color.WHITE);
			btn3.setText("Attendee");
			btn3.setTextSize(10);
			btn3.setSingleLine(true);
           LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
           btn3.setLayoutParams(lp);
           //Comparing Middle Layout Button Condition
           if ((isfavSpeakerexist && (isfavAgendaexist || isfavExhibitorexist)) || (isfavAgendaexist==false && (isfavExhibitorexist==false && isfavSpeakerexist==false))) {
        	   if (currentTab==TAB_DELEGATE) {
    	   			btn3.setBackgroundResource(R.drawable.tab_mid_select1);
    	   			} else{
    			btn3.setBackgroundResource(R.drawable.tab_mid1);
    		   }
    	}
		//Comparing Left Layout Button Condition
           else if ((isfavSpeakerexist &&  (isfavAgendaexist==false && isfavExhibitorexist==false))){
        	   if (currentTab==TAB_DELEGATE) {
    	   			btn3.setBackgroundResource(R.drawable.tab_left_select1);
    	   			} else{
    			btn3.setBackgroundResource(R.drawable.tab_left1);
    		   }
    	}
		//Comparing Right Layout Button Condition
           else if (isfavSpeakerexist==false && (isfavAgendaexist || isfavExhibitorexist)){
        	   if (currentTab==TAB_DELEGATE) {
    	   			btn3.setBackgroundResource(R.drawable.tab_right_select1);
    	   			} else{
    			btn3.setBackgroundResource(R.drawable.tab_right1);
    		   }
    	}
		  btn3.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					currentTab=TAB_DELEGATE;
					MakeTabBar();
					clearStack();
					
				}
			});
		  id_tablay.addView(btn3);
        }
		
		if(isfavSpeakerexist) {
			 btn4=new Button(getActivity());        	       
			btn4.setGravity(Gravity.CENTER);
			btn4.setTextColor(Color.WHITE);
			btn4.setTextSize(10);
			btn4.setSingleLine(true);
			btn4.setText("Speakers");
           LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
           btn4.setLayoutParams(lp);
           // Speaker is last in the row, so it takes the right shape unless it is alone. When
           // alone, it also becomes the current tab.
           if ((isfavExhibitorexist || isfavAgendaexist || isfavDelegateexist)==false) {          	   
			       	currentTab=TAB_SPEAKER;			   
           			btn4.setBackgroundResource(R.drawable.tab_mid_select1);}
           else{
        	   if (currentTab==TAB_SPEAKER) {
    	   			btn4.setBackgroundResource(R.drawable.tab_right_select1);
    	   			} else{
    			btn4.setBackgroundResource(R.drawable.tab_right1);
    		   }
    	}
           
           btn4.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {					
					currentTab=TAB_SPEAKER;
					MakeTabBar();
					clearStack();
				}
			});
           id_tablay.addView(btn4);
        }
       
		
		 // Default calling a first available Fav tab First time
		   if (currentTab==-1 ) {  
		   // The click sets currentTab before its listener re-enters MakeTabBar, so the nested
		   // call skips this block and loads the list. This outer call then continues below and
		   // loads the same tab's list again.
		   if (isfavAgendaexist) {											
			btn1.performClick();
			}
		else if (isfavExhibitorexist){										
			btn2.performClick();
			}
		else if (isfavDelegateexist){
			btn3.performClick();
		}									
		else if (isfavSpeakerexist) {
			btn4.performClick();
		}
		}
		   
		   // Exceptions thrown while clearing the list or starting a load are caught and ignored.
		   try {			   
			   id_listview.removeAllViewsInLayout();	       	   
			   id_listview.refreshDrawableState();
			   id_listview.invalidate();
			if (currentTab==TAB_AGENDA) {
	        	new ProgressThreadClass(getActivity())
	        	{
	        		// Filled in doinBackground and read in onPostExecute. Only conferences whose
	        		// InstanceId is in favAgenda are kept, in listconf order, and an empty result
	        		// leaves the previous adapter in place.
	        		private ArrayList<Conference> coflst;
	        		public void onPostExecute()
	        		{
	        			if (coflst!=null && coflst.size()>0) {
	        			ConferenceTrackAdapter confadapter=new ConferenceTrackAdapter(BookMarkFragment.this, 0, coflst, true);
	        			id_listview.setAdapter(confadapter);
	        			}
	        		}        		
					public void doinBackground()
	        		{
	        			coflst=new ArrayList<Conference>();
	        			for (Conference c : util.currentevents.listconf) {
        					if (util.currentevents.favAgenda.contains(c.InstanceId)) {
        					coflst.add(c);	
        					}
	        			}
	        		}
	        	};
	        }
			if (currentTab==TAB_SPEAKER) {
	        	new ProgressThreadClass(getActivity())
	        	{
	        		private ArrayList<Speaker> spkrflst;
	        		public void onPostExecute()
	        		{
	        			if (spkrflst!=null && spkrflst.size()>0) {
	        				
	        			SpeakerSectionComposerAdapter confadapter=new SpeakerSectionComposerAdapter(BookMarkFragment.this,spkrflst);
	        			
	        			id_listview.setAdapter(confadapter);
	        			
	        			}
	        		}        		
					public void doinBackground()
	        		{
	        			spkrflst=new ArrayList<Speaker>();
	        			for (Speaker c : util.currentevents.listspeaker) {
        					if (util.currentevents.favSpeaker.contains(c.InstanceId)) {
        					spkrflst.add(c);	
        					}
	        			}
	        		}
	        	};
	        }
			if (currentTab==TAB_Exhibitor) {
	        	new ProgressThreadClass(getActivity())
	        	{
	        		private ArrayList<SolutionProvider> splst;
	        		public void onPostExecute()
	        		{
	        			if (splst!=null && splst.size()>0) {
	        				
	        			SolutionSectionComposerAdapter confadapter=new SolutionSectionComposerAdapter(BookMarkFragment.this,splst, true);
	        			id_listview.setAdapter(confadapter);
	        			
	        			}
	        		}        		
					public void doinBackground()
	        		{
	        			splst=new ArrayList<SolutionProvider>();
	        			for (SolutionProvider c : util.currentevents.listSolutionProvider) {
        					// Exhibitors are matched by ExhibitorID, whereas the other three
        					// categories match on InstanceId.
        					if (util.currentevents.favExhibitor.contains(c.ExhibitorID)) {
        					splst.add(c);	
        					}
	        			}
	        		}
	        	};
	        }
			if (currentTab==TAB_DELEGATE) {
	        	new ProgressThreadClass(getActivity())
	        	{
	        		private ArrayList<Delegate> splst;
	        		public void onPostExecute()
	        		{
	        			if (splst!=null && splst.size()>0) {
	        				
	        			DeleGateSectionComposerAdapter confadapter=new DeleGateSectionComposerAdapter(BookMarkFragment.this,splst);
	        			
	        			id_listview.setAdapter(confadapter);
	        			
	        			}
	        		}        		
					public void doinBackground()
	        		{
	        			splst=new ArrayList<Delegate>();
	        			for (Delegate c : util.currentevents.listdelegate) {
        					if (util.currentevents.favDelegate.contains(c.InstanceId)) {
        						splst.add(c);	
        					}
	        			}
	        		}
	        	};
	        }
        }catch(Exception ex){}
		  
		
	}
}

	/**
	 * Only on tablets does this clear the activity's bookmark stack, push one blank fragment and
	 * start a blank fragment; on phones it does nothing.
	 */
	private void clearStack() {
		if (util.isTablet) {
			((MainSliding_Activity)getActivity()).bookmarkStack.clear();			
			((MainSliding_Activity)getActivity()).bookmarkStack.push(new BlankAppFragment(""));
			UtilClass.getInstance().startFragment(this,new BlankAppFragment(""),false);	
		}
	}
	
	/**
	 * A button that lowers its font size until its text fits its measured width. The search never
	 * goes above the size it had when created.
	 */
	public class FontFitTextView extends Button {

	    private Paint mTestPaint;
	    /**
	     * Upper bound for the fitted size; initialize replaces the 10 with the button's text size
	     * in pixels.
	     */
	    private float defaultTextSize = 10;

	    public FontFitTextView(Context context) {
	        super(context);
	        initialize();
	    }

	    public FontFitTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initialize();
	    }

	    private void initialize() {
	        mTestPaint = new Paint();
	        mTestPaint.set(this.getPaint());
	        //max size defaults to the intially specified text size
	        defaultTextSize = this.getTextSize();
	        // Setting the size in pixel units keeps it in the same unit that getTextSize returned
	        // and that refitText later sets.
	        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
	        
	    }

	    /* Re size the font so the specified text fits in the text box
	     * assuming the text box is the specified width.
	     */
	    private void refitText(String text, int textWidth) { 
	        // A width of zero or less, as before the first layout, leaves the size unchanged.
	        if (textWidth <= 0)
	            return;
	        if (text.isEmpty()) {
	           
	            return;
	        }
	        // Only the width inside the padding is available to the text; at 2 pixels or less the
	        // size is left as it is.
	        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
	        if (targetWidth > 2) {
	            // this is a hack, if your width is less than this, you've got problems
	            mTestPaint.set(this.getPaint());
	            mTestPaint.setTextSize(defaultTextSize);
	            if (mTestPaint.measureText(text) <= targetWidth) { //its already fitting
	                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
	                return;
	            }

	            // Initial crude bounds between 2 and the defaultTextSize
	            float hi = defaultTextSize;
	            float lo = 2;
	            final float threshold = 0.5f; // How close we have to be
	            while ((hi - lo) > threshold) {
	                float size = (hi+lo)/2;
	                mTestPaint.setTextSize(size);
	                if (mTestPaint.measureText(text) >= targetWidth)
	                    hi = size; // too big
	                else
	                    lo = size; // too small
	            }
	            // Use lo so that we undershoot rather than overshoot
	            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,lo);
	        }

	    }


	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        // The spec's size is used whatever its mode. The text is refitted to it, and then that
	        // width is kept with the height super measured.
	        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
	        int height = getMeasuredHeight();
	        refitText(this.getText().toString(), parentWidth);
	        this.setMeasuredDimension(parentWidth, height);
	    }

	    @Override
	    protected void onTextChanged(final CharSequence text, final int start,
	                                 final int before, final int after) {
	        // getWidth is 0 before the first layout, so refitText returns early here and
	        // onSizeChanged fits the text once a size exists.
	        refitText(text.toString(), this.getWidth());

	    }

	    @Override
	    protected void onSizeChanged (int w, int h, int oldw, int oldh) { 
	          // Refits only on a real change of size, so repeated layouts with the same size do
	          // not measure again.
	          if( w!= oldw || h!=oldh) { 
	              refitText(this.getText().toString(), w);
	          }
	    }

	}
}
