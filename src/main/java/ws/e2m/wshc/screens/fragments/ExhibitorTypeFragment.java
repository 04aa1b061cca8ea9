/*
 * Lists the current event's solution providers whose ExhibitorType holds the tab ID, with a name
 * search, bookmark toggles and a tap-through to ExhibitorDetailFragment. onCreateView reads
 * TABTEXT and TABID from the arguments. It then starts a ProgressThreadClass whose doinBackground
 * fills listsolution and whose onPostExecute copies that into sp_list and calls Initialize.
 * Initialize wires the search box, the cancel button and the list. Each text change runs another
 * ProgressThreadClass pass over listsolution and swaps its matches into sp_list, and
 * prepareListView binds a new CategoryAdapter over sp_list. Bookmark taps write straight into
 * util.currentevents.favExhibitor.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class ExhibitorTypeFragment extends Fragment implements ChangeBrand {
    private TextView topHeading;
    UtilClass util = UtilClass.getInstance();
    /**
     * Every provider of this tab, rebuilt on each onCreateView; searches always start from this
     * list, so clearing the search restores it in full.
     */
    ArrayList<SolutionProvider> listsolution = new ArrayList<SolutionProvider>();
    ImageLoader imageLoader;

    private View view;

    private TextView txt_search;
    private Button btn_cancel;
    /**
     * The list the adapter shows: a copy of listsolution at first, then each search's match list.
     */
    private ArrayList<SolutionProvider> sp_list;
    private CategoryAdapter adapter;
    private ListView listviewIndustry;
    /**
     * Text last typed into the search box; a search pass lowercases it in place before matching.
     */
    String filter = "";
    /**
     * Stays empty when the arguments lack TABID, in which case the match test looks for ",," in
     * ExhibitorType.
     */
    String tabID  = "";
    String tabText = "";
    SolutionProvider thisSP = null;
    /**
     * Heading and tab ID are read before the list is built, because doinBackground matches on
     * tabID.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exhibitors_type, container, false);
        topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
        imageLoader = new ImageLoader(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TABTEXT") && bundle.getString("TABTEXT") != null)
        {
            tabText = bundle.getString("TABTEXT");
            topHeading.setText(tabText);
        }
        if (bundle != null && bundle.containsKey("TABID") && bundle.getString("TABID") != null)
        {
            tabID = bundle.getString("TABID");
        }
        // sp_list is the list object the adapter shows. Here it is cleared and refilled on the UI
        // thread from listsolution; a search hands over a new one. doinBackground rebuilds
        // listsolution from the current event's providers.
        new ProgressThreadClass(getActivity()) {
            @Override
            public void onPostExecute() {
                // sp_list is null on the first build; on later builds the existing list object is
                // emptied and refilled.
                if (sp_list == null) {
                    sp_list = new ArrayList<SolutionProvider>();
                } else {
                    sp_list.clear();
                }
                sp_list.addAll(listsolution);
                // Initialize runs only after sp_list holds data, so the first adapter it binds
                // already has rows.
                Initialize();
            }

            @Override
            public void doinBackground() {
                listsolution.clear();
                for (SolutionProvider sp : util.currentevents.listSolutionProvider) {
                    // Both sides are wrapped in commas so only whole IDs match: with tabID "3",
                    // ",1,3,7," matches but ",13," does not, and a type string without its outer
                    // commas never matches.
                    if (sp.ExhibitorType.contains(","+ tabID + ",")) {
                        listsolution.add(sp);
                    }
                }
            }
        };
        branding(view);
        return view;
    }
    /**
     * Skipped when the fragment is no longer attached by the time the list is ready; otherwise it
     * looks up the views and binds the first adapter before attaching listeners.
     */
    private void Initialize() {

        if (getActivity() != null) {
            txt_search = (TextView) view.findViewById(R.id.edtxt_search);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            listviewIndustry = (ListView) view.findViewById(R.id.listviewIndustry);
            prepareListView();
            txt_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filter = s.toString();
                    // Each pass fills its own lists; onPostExecute hands the matches to sp_list
                    // on the UI thread, so the shown adapter's list never changes off it.
                    final ArrayList<SolutionProvider> all = new ArrayList<SolutionProvider>();
                    final ArrayList<SolutionProvider> matches = new ArrayList<SolutionProvider>();
                    new ProgressThreadClass(getActivity()) {

                        @Override
                        public void onPostExecute() {
                            sp_list = matches;
                            prepareListView();
                        }

                        @Override
                        public void doinBackground() {
                            // Copies the full list into all, then keeps only the matches.
                            all.addAll(listsolution);
                            // With no providers for this tab, matches stays empty and the list
                            // shows nothing.
                            if (all.size() > 0) {

                                // Empty or whitespace-only text shows every provider of the tab.
                                if (filter.trim().length() == 0) {
                                    matches.addAll(all);
                                } else {
                                    // Matching ignores case and the name's outer spaces: "PUMP"
                                    // becomes "pump" and matches the name " Heat Pumps " once it
                                    // is trimmed to "heat pumps".
                                    filter = filter.toLowerCase();
                                    for (int i = 0; i < all.size(); i++) {
                                        SolutionProvider sp = all.get(i);
                                        if (sp.ExhibitorName.trim().toLowerCase().contains(filter)) {
                                            matches.add(sp);
                                        }
                                    }
                                }
                            }
                        }
                    };
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Emptying the field fires onTextChanged with empty text, which brings back
                    // the full list before the keyboard is hidden.
                    txt_search.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);

                }

            });
        }
    }

    /**
     * Each call binds a fresh CategoryAdapter over whatever list sp_list points to now, so a
     * search only has to replace sp_list and call this; a null sp_list leaves the list view as it
     * was, and any exception is swallowed.
     */
    private void prepareListView() {

        try {
            if (sp_list != null) {
                listviewIndustry.setAdapter(adapter = new CategoryAdapter(getActivity(), 0, sp_list));
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Row adapter over one provider list; objects is the same list passed to ArrayAdapter, so
     * getItem(position) and objects.get(position) return the same provider.
     */
    private class CategoryAdapter extends ArrayAdapter<SolutionProvider>
    {
        private Context context; private ArrayList<SolutionProvider> objects=new ArrayList<SolutionProvider>();
        boolean showStar;
        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<SolutionProvider> objects)
        {
            super(context, textViewResourceId,objects);
            this.context=context;
            this.objects=objects;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {


            // Each call inflates a new row, so no listener or tag carries over from a previously
            // shown row.
            View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_exhibitor, null);
            final SolutionProvider composer=getItem(position);
            // The provider is kept on the row so the row click handler can read it back from the
            // clicked view.
            view.setTag(composer);

            TextView id_text1 = (TextView)view.findViewById(R.id.label1);

            id_text1.setVisibility(View.VISIBLE);


            id_text1.setText((objects.get(position)).ExhibitorName);
            id_text1.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont("ff"));
            TextView id_txtview2 = (TextView)view.findViewById(R.id.label2);

            id_txtview2.setVisibility(View.VISIBLE);
            id_txtview2.setText("Booth No: "+composer.BoothNo);


            // Providers whose getBookMarked() is true get no star; the rest show one whose state
            // comes from favExhibitor.
            showStar = composer.getBookMarked();
            final ToggleButton fav_star=(ToggleButton)view.findViewById(R.id.fav_star);

            if (showStar)
            {
                fav_star.setVisibility(View.GONE);
            }
            else
            {
                fav_star.setVisibility(View.VISIBLE);
                fav_star.setTag(composer);
                // The star starts checked when the exhibitor's ID is a key in favExhibitor, and
                // its background icon follows that state.
                if (util.currentevents.favExhibitor.containsKey(composer.ExhibitorID))
                {
                    fav_star.setChecked(true);
                    fav_star.setBackgroundResource(R.drawable.icobookmarkactive);
                }
                else
                {
                    fav_star.setChecked(false);
                    fav_star.setBackgroundResource(R.drawable.icobookmarkinactive);
                }
                fav_star.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The toggle has already flipped when onClick runs, so isChecked() is the
                        // new state: checked adds the ID as both key and value, unchecked removes
                        // it.
                        ToggleButton temp = (ToggleButton)v;
                        SolutionProvider ex = (SolutionProvider)temp.getTag();
                        if (temp.isChecked())
                        {
                            util.currentevents.favExhibitor.put(""+ex.ExhibitorID, ""+ex.ExhibitorID);
                            temp.setBackgroundResource(R.drawable.icobookmarkactive);
                        }
                        else
                        {
                            util.currentevents.favExhibitor.remove(""+ex.ExhibitorID);
                            temp.setBackgroundResource(R.drawable.icobookmarkinactive);
                        }

                    }

                });

            }
            ImageView id_image1 = (ImageView)view.findViewById(R.id.id_logo);
            // A Logo that is blank after trimming shows the noimage drawable instead of asking the
            // image loader.
            if (composer.Logo.trim().length()>0) {
                imageLoader.DisplayImage(composer.Logo, id_image1);
            }
            else {
                id_image1.setImageResource(R.drawable.noimage);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SolutionProvider sp=(SolutionProvider) v.getTag();
                    Bundle bnd = new Bundle();
                    // The detail screen gets the exhibitor ID and this tab's heading text.
                    bnd.putString("ExhibitorID", sp.getExhibitorID());
                    bnd.putString("TABTEXT",tabText);

                    util.startFragment(context, new ExhibitorDetailFragment(), bnd);

                }
            });

            return view;

        }


    }
    /**
     * Colours the header with the event's top bar colour; only on non-tablets is the sliding menu
     * button shown and set to toggle the host MainSliding_Activity's menu.
     */
    @Override
    public void branding(View view) {
        EventBranding ev=util.currentevents.Branding;
        view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
        if (!util.isTablet)
        {
            ImageView btn_sliding=(ImageView) view.findViewById(R.id.btn_sliding);
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        }
    }

}
