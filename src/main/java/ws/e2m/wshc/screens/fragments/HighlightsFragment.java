/*
 * Shows the current event's highlights in a list and opens a detail screen for a tapped row.
 * onCreateView builds HAdapter once over the event's own highlight list, held by the shared
 * UtilClass instance, and attaches it. branding then colors the header and wires the slide-menu
 * button. HAdapter recycles rows through a ViewHolder kept in each row's tag, and sorts the shared
 * list by date and time whenever it is told the data changed.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Highlight;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class HighlightsFragment extends Fragment implements ChangeBrand {
    ListView lv_highlight;
    UtilClass util=UtilClass.getInstance();
    ArrayList<Highlight> hglt_list=new ArrayList<Highlight>();
    private HAdapter hadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.highlight, container, false);
        ((TextView) view.findViewById(R.id.txt_topHeading)).setText("Highlights");

        lv_highlight=(ListView)view.findViewById(R.id.list_social);

        // The adapter lives as long as the fragment instance, so a second onCreateView reattaches
        // the same adapter instead of building another.
        if (hadapter == null) {
            // The adapter wraps util.currentevents.listHighlight itself, so sorting in
            // notifyDataSetChanged reorders the event's list too.
            hadapter = new HAdapter(this, android.R.layout.simple_list_item_1, util.currentevents.listHighlight);
        }
        lv_highlight.setAdapter(hadapter);
        branding(view);
        return view;
    }

    @Override
    public void branding(View view) {
        EventBranding ev= util.currentevents.Branding;
        view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
        view.findViewById(R.id.tv).setBackgroundColor(ev.getHeaderBar());

        final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
        btn_sliding.setVisibility(View.VISIBLE);
        // The cast requires the host activity to be a MainSliding_Activity, and each tap toggles
        // its sm slide menu.
        btn_sliding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainSliding_Activity)getActivity()).sm.toggle();
            }
        });
    }

    public class HAdapter extends ArrayAdapter<Highlight> {
        private ArrayList<Highlight> objects;
        private Fragment fragment;
        private Activity context;

        public HAdapter(Fragment context, int textViewResourceId, ArrayList<Highlight> objects) {
            // context.getActivity() must be non-null, so the adapter can only be built while the
            // fragment is attached.
            super(context.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.fragment = context;
            this.context = context.getActivity();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Keep highlights ordered by their date and time
            Collections.sort(objects, new Comparator<Highlight>() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public int compare(Highlight lhs, Highlight rhs) {
                    String ld = lhs.Date;
                    String rd = rhs.Date;

                    // Date and time are joined to match the pattern below, e.g. "05 Mar 2014" and
                    // "09:30AM" give "05 Mar 2014 09:30AM", and the sort runs earliest first.
                    String ldt = ld + " " + lhs.Time;
                    String rdt = rd + " " + rhs.Time;

                    // An English locale keeps month names such as "Mar" parseable whatever the
                    // device language is.
                    Locale locale = new Locale("en");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", locale);

                    // If either string fails to parse, the exception is dropped and i stays 0, so
                    // the pair counts as equal.
                    int i = 0;
                    try {
                        Date date = sdf.parse(ldt);

                        Date date1 = sdf.parse(rdt);

                        i = date.compareTo(date1);
                    } catch (Exception e) {
                    }
                    return i;
                }
            });
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_events_list, null);
                viewholder.txtTopic = (TextView) convertView.findViewById(R.id.label1);
                viewholder.txtDate = (TextView) convertView.findViewById(R.id.label2);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            final Highlight pst = objects.get(position);
            viewholder.Tag = pst;

            // The tag is set on every call, for new and reused rows alike, so the next recycle
            // finds the holder.
            convertView.setTag(viewholder);
            viewholder.txtTopic.setText(pst.Title);
            viewholder.txtTopic.setTextColor(util.currentevents.Branding.getFont("ff"));
            // The date needs at least three space-separated parts in day month year order; "05 Mar
            // 2014" with time "09:30AM" shows as "09:30AM, Mar 05, 2014".
            String[] st1=pst.Date.split(" ");
            viewholder.txtDate.setText(pst.Time+", "+st1[1]+" "+st1[0]+", "+st1[2]);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bnd = new Bundle();
                    // The detail screen receives the tapped highlight's Instanceid under the key
                    // "Instanceid".
                    bnd.putString("Instanceid", pst.Instanceid);
                    util.startFragment(HighlightsFragment.this, new HighlightDetailsFragment(), bnd);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txtTopic, txtDate;
            Highlight Tag = null;
        }
    }
}
