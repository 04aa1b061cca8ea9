/*
 * Shows the conference sessions under one parent item, one event day at a time, with a header date
 * label and previous/next arrows that step through the days. onCreateView reads the fragment
 * arguments and builds the day table from the event's start and end dates, then wires the list and
 * arrows. Each day change, and the first display, goes through createListView, which reloads the
 * shared arr_conflist_track list from the database helper. The adapter is bound to that same list,
 * so the list is refilled in place and never replaced.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.ConferenceTrackAdapter;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class ConferenceTrackFragment extends Fragment implements ChangeBrand {

    UtilClass util = UtilClass.getInstance();

    private TextView txt_topHeading,id_datetext;
    private ImageView id_next,id_previous;

    /**
     * Backing list handed to the adapter; createListView clears and refills this same instance so
     * the adapter sees the new rows.
     */
    ArrayList<Conference> arr_conflist_track = new ArrayList<>();

    private ConferenceTrackAdapter confAdapter;

    private ListView listTracks;

    /**
     * Position of the shown day in both rows of datesArray; it starts from the CURRENTINDEX
     * argument and the arrows move it.
     */
    int currentIndex = 0;
    /**
     * Two rows indexed by day: row 0 is the date passed to the database query, row 1 is the text
     * shown in id_datetext.
     */
    String[][] datesArray;

    private String parentID = "";

    /**
     * Colours the header with the event's top-bar colour and, on phones only, shows the sliding
     * button that toggles the host activity's sliding menu.
     */
    public void branding(View v) {

        EventBranding ev = util.currentevents.Branding;
        v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
        if(!util.isTablet) {
            ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
            btn_sliding.setVisibility(View.VISIBLE);

            btn_sliding.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();

                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trackconference, container,

                false);

        // Recomputed on every view creation, so a changed event start or end date is picked up
        // when the view is rebuilt.
        datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate,util.currentevents.EndDate);


        // The fragment must be created with an arguments bundle, because bnd is used without a
        // null check.
        Bundle bnd = getArguments();

        // Without PARENTID, parentID keeps its empty default and that empty value goes to the
        // query.
        if (bnd.containsKey("PARENTID")) {
            parentID = bnd.getString("PARENTID");
        }
        currentIndex = bnd.getInt("CURRENTINDEX", 0);

        txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);

        txt_topHeading.setText("Conference");


        listTracks = (ListView) view.findViewById(R.id.id_listviewTracks);


        // The adapter is created once per fragment instance and kept, so a rebuilt view reuses it
        // with the same backing list.
        if (confAdapter == null) {
            confAdapter = new ConferenceTrackAdapter(this,

                    android.R.layout.simple_list_item_1,

                    arr_conflist_track, false);

        }
        listTracks.setAdapter(confAdapter);

        id_datetext=(TextView)view.findViewById(R.id.id_datetext);
        id_previous=(ImageView)view.findViewById(R.id.id_previous);
        id_next=(ImageView)view.findViewById(R.id.id_next);

        // Guards the day-label lookup; if the index is past the last day, the label keeps its
        // layout text.
        if(datesArray!=null && currentIndex<datesArray[1].length) {
            id_datetext.setText(datesArray[1][currentIndex]);
        }
        if(datesArray!=null && currentIndex>0){
            id_previous.setVisibility(View.GONE);
        }else {
            id_previous.setVisibility(View.GONE);
        }
        if (datesArray != null && currentIndex < datesArray[1].length-1) {
            id_next.setVisibility(View.GONE);
        } else {
            id_next.setVisibility(View.GONE);
        }
        id_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back only happens from index 1 or higher, so the index never goes below
                // 0.
                if(currentIndex>0)
                {
                    currentIndex--;
                    id_datetext.setText(datesArray[1][currentIndex]);
                    if(currentIndex==0){
                        id_previous.setVisibility(View.GONE);
                    }else {
                        id_previous.setVisibility(View.GONE);
                    }

                    if (currentIndex < datesArray[1].length-1) {
                        id_next.setVisibility(View.VISIBLE);
                    } else {
                        id_next.setVisibility(View.GONE);
                    }

                    createListView();
                }

            }
        });

        id_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops at the last day: with 3 days the index goes 0, 1, 2 and a
                // tap at 2 does nothing.
                if(currentIndex<datesArray[1].length-1)
                {
                    currentIndex++;
                    id_datetext.setText(datesArray[1][currentIndex]);
                    if(currentIndex>0){
                        id_previous.setVisibility(View.GONE);
                    }else {
                        id_previous.setVisibility(View.GONE);
                    }
                    if (currentIndex == datesArray[1].length-1) {
                        id_next.setVisibility(View.GONE);
                    } else {
                        id_next.setVisibility(View.GONE);
                    }
                    createListView();
                }
            }
        });


        // Loads the starting day's sessions before the view is returned.
        createListView();

        branding(view);

        return view;


    }

    /**
     * Replaces the list contents with the sessions of the current day under parentID, then tells
     * the adapter to redraw.
     */
    void createListView() {
        arr_conflist_track.clear();
        listTracks.setVisibility(View.VISIBLE);

        String startDate="";
        // If there is no date table or the index is out of range, startDate stays empty and the
        // query runs with an empty date.
        if(datesArray!=null && currentIndex<datesArray[0].length) {
            startDate = datesArray[0][currentIndex];
        }

        // Queries by event ID, the current day's row-0 date and parentID; the three empty
        // arguments are passed unchanged.
        ArrayList<Conference> arr = util.getMyDbHelper().getChildConferenceList("" + util.currentevents.EventID,
                "", "", "", startDate, parentID);

        arr_conflist_track.addAll(arr);

        // Both notifications are sent after the refill so the ListView redraws from the new
        // contents.
        confAdapter.notifyDataSetChanged();
        confAdapter.notifyDataSetInvalidated();
    }
}
