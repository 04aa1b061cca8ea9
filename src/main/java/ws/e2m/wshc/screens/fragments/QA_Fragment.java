/*
 * Lists the current event's Q&A-enabled sessions for one day at a time and lets the user post a
 * question to one. UtilClass.getInBetweenDates gives a two-row array: row 0 holds "dd MMM yyyy"
 * keys that are matched against today and each session's start date, and row 1 holds the labels
 * shown in id_datetext. currentIndex picks the day. The arrows move it and call createListView,
 * which refills arr_conflist in place; ConferenceTimeAdapter shares that list and sorts it by
 * start time on each change notice. Tapping a row stores the session in confrnc and opens
 * QADialog, whose submit runs PostQuestion on a ProgressThreadClass and shows the server's reply.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.ConferenceAdapter;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.QuestionPostingRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.QuestionPostingResult;

public class QA_Fragment extends Fragment implements ChangeBrand {
    private ListView id_listview1, listTime;
    private ConferenceAdapter conadpt;
    private TextView id_datetext;
    private ImageView id_next, id_previous, buttonItinerary;
    /**
     * Row 0 and row 1 are indexed by the same currentIndex, so they are expected to have equal
     * length; it may be null, which the checks below guard.
     */
    private String datesArray[][];
    UtilClass util = UtilClass.getInstance();
    Layout layout = null;
    private View l2;
    private Conference confrnc;
    /**
     * Backing list shared by reference with confAdapter; it is cleared and refilled, never
     * replaced.
     */
    ArrayList<Conference> arr_conflist = new ArrayList<Conference>();
    private int dec = 0;
    /**
     * Selected day's position in both rows of datesArray; as a field it survives view recreation
     * while the fragment lives.
     */
    private int currentIndex = 0;
    private boolean isSpeakerClickable = true;


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qa_session_both, container, false);
        datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate, util.currentevents.EndDate);

        listTime = (ListView) view.findViewById(R.id.id_listviewTime);
        // The adapter is built once per fragment and reused when the view is recreated; it must
        // exist before createListView, which notifies it.
        if (confAdapter == null) {
            confAdapter = new ConferenceTimeAdapter(this, android.R.layout.simple_list_item_1,
                    arr_conflist);
        }
        listTime.setAdapter(confAdapter);
        // This first fill uses the old currentIndex, before today is looked up; the list is
        // rebuilt for the chosen day at the end of onCreateView.
        createListView();

        id_datetext = (TextView) view.findViewById(R.id.id_datetext);
        id_previous = (ImageView) view.findViewById(R.id.id_previous);
        id_next = (ImageView) view.findViewById(R.id.id_next);


        // Early arrow state; it is set again once today's date has been matched.
        if (datesArray != null && currentIndex > 0)
            id_previous.setVisibility(View.VISIBLE);
        else
            id_previous.setVisibility(View.INVISIBLE);

        if (datesArray != null && currentIndex < datesArray[1].length - 1)
            id_next.setVisibility(View.VISIBLE);
        else
            id_next.setVisibility(View.INVISIBLE);

        id_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first day; arrow visibility is recomputed from the new index before
                // the list is rebuilt.
                if (currentIndex > 0) {
                    currentIndex--;
                    id_datetext.setText(datesArray[1][currentIndex]);
                    if (currentIndex == 0)
                        id_previous.setVisibility(View.INVISIBLE);
                    else
                        id_previous.setVisibility(View.VISIBLE);

                    if (currentIndex < datesArray[1].length - 1)
                        id_next.setVisibility(View.VISIBLE);
                    else
                        id_next.setVisibility(View.INVISIBLE);

                    createListView();
                }

            }
        });

        id_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the last day, whose index is the row 1 length minus one.
                if (currentIndex < datesArray[1].length - 1) {
                    currentIndex++;
                    id_datetext.setText(datesArray[1][currentIndex]);
                    if (currentIndex > 0)
                        id_previous.setVisibility(View.VISIBLE);
                    else
                        id_previous.setVisibility(View.INVISIBLE);

                    if (currentIndex == datesArray[1].length - 1)
                        id_next.setVisibility(View.INVISIBLE);
                    else
                        id_next.setVisibility(View.VISIBLE);

                    createListView();
                }
            }
        });


        // Today is formatted with the same pattern as row 0, so plain string equality finds its
        // index.
        SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String curnet = sp.format(new Date(System.currentTimeMillis()));
        // If no day matches today, currentIndex keeps its value: 0 on first creation, or the day
        // last viewed.
        for (int i = 0; datesArray != null && i < datesArray[0].length; i++) {
            if (curnet.equals(datesArray[0][i])) {
                currentIndex = i;
                break;
            }
        }

        // Shows the chosen day's label and hides the arrow on whichever end has been reached.
        if (datesArray != null && currentIndex < datesArray[1].length) {
            id_datetext.setText(datesArray[1][currentIndex]);
            if (currentIndex == 0)
                id_previous.setVisibility(View.INVISIBLE);
            else
                id_previous.setVisibility(View.VISIBLE);

            if (currentIndex < datesArray[1].length - 1)
                id_next.setVisibility(View.VISIBLE);
            else
                id_next.setVisibility(View.INVISIBLE);
        }
        createListView();
        branding(view);
        return view;
    }

    void createListView() {
        listTime.setVisibility(View.VISIBLE);
        arr_conflist.clear();
        // With no dates, startDate stays empty, no session matches, and the list comes out empty.
        String startDate = "";
        if (datesArray != null && currentIndex < datesArray[0].length) {
            startDate = datesArray[0][currentIndex];
        }
        for (Conference conf : util.currentevents.listconf) {
            // Keeps sessions whose start date string equals the day key, whose trimmed ParentID is
            // neither "0" nor empty, and that have Q&A enabled.
            if (conf.getStartDate().equals(startDate) && !conf.ParentID.trim().equals("0") && !conf.ParentID.trim().equals("") && conf.isQAEnabled()) {
                arr_conflist.add(conf);
            }
        }

        // The adapter's overridden notifyDataSetChanged also sorts arr_conflist by start time;
        // notifyDataSetInvalidated then signals the observers again after that sort.
        confAdapter.notifyDataSetChanged();
        confAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public class ConferenceTimeAdapter extends ArrayAdapter<Conference> {

        private ArrayList<Conference> objects;
        private Activity context;
        private Fragment fragment;

        public ConferenceTimeAdapter(Fragment context, int textViewResourceId,
                                     ArrayList<Conference> list) {
            // The adapter and objects hold the same list reference, so sorting objects reorders
            // the rows the adapter shows.
            super(context.getActivity(), textViewResourceId, list);
            objects = list;
            fragment = context;
            this.context = context.getActivity();
            // Parses "StartDate StartTime" with "dd MMM yyyy hh:mma", so on the same day "09:30AM"
            // comes before "02:00PM" (read as 14:00). If either side fails to parse, the
            // comparator returns 0, and the stable sort leaves that pair in its current order.
            Collections.sort(objects, new Comparator<Conference>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public int compare(Conference lhs, Conference rhs) {
                    Locale locale = new Locale("en");
                    int i = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", locale);
                    try {
                        Date date1 = sdf.parse(lhs.StartDate.trim() + " " + lhs.StartTime.trim());
                        Date date2 = sdf.parse(rhs.StartDate.trim() + " " + rhs.StartTime.trim());
                        i = date1.compareTo(date2);
                        return i;
                    } catch (Exception ignored) {
                    }
                    return i;
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The same ordering runs again on every change notice, so rows refilled by
            // createListView come out in time order.
            Collections.sort(objects, new Comparator<Conference>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public int compare(Conference lhs, Conference rhs) {
                    Locale locale = new Locale("en");
                    int i = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", locale);
                    try {
                        Date date1 = sdf.parse(lhs.StartDate.trim() + " " + lhs.StartTime.trim());
                        Date date2 = sdf.parse(rhs.StartDate.trim() + " " + rhs.StartTime.trim());
                        i = date1.compareTo(date2);
                        return i;
                    } catch (Exception ignored) {
                    }
                    return i;
                }
            });
        }

        /**
         * Caches one row's views; Tag records the session bound to that row.
         */
        private class ViewHolder {
            TextView txtTime;
            TextView txtName;
            ImageView sponsor;
            TextView txtLocation;
            Conference Tag = null;
            TextView txtsponsor;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_conference_time, null);
                viewholder.txtTime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewholder.txtName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewholder.sponsor = (ImageView) convertView
                        .findViewById(R.id.imgspnsr);
                // The branding font colour is set only when a row is first inflated; recycled rows
                // keep it.
                viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
                viewholder.txtLocation = (TextView) convertView
                        .findViewById(R.id.tv_location);
                viewholder.txtsponsor = (TextView) convertView
                        .findViewById(R.id.txt_imgspnsr);

            } else {
                // A recycled row clears and hides the sponsor image left from its previous
                // binding.
                viewholder = (ViewHolder) convertView.getTag();
                viewholder.sponsor.setImageResource(0);
                viewholder.sponsor.setVisibility(View.GONE);
            }

            final Conference conf = objects.get(position);
            viewholder.Tag = conf;
            // The holder is stored on the row so that the recycle branch above can fetch it next
            // time.
            convertView.setTag(viewholder);
            if (conf.getTitle() != null
                    && conf.getTitle().trim().length() > 0) {
                viewholder.txtName.setText("" + conf.getTitle());
            } else {
                viewholder.txtName.setText("");
            }
            if (conf.getLocation() != null
                    && conf.getLocation().trim().length() > 0) {
                viewholder.txtLocation.setText("" + conf.getLocation());
            } else {
                viewholder.txtLocation.setText("");
            }
            // Builds "start - end", or either one alone when the other is empty; "10:00AM" and
            // "11:00AM" give "10:00AM - 11:00AM".
            String strTime = "";

            if (conf.StartTime != null && conf.StartTime.length() > 0) {
                strTime = conf.StartTime;
            }
            if (conf.EndTime != null && conf.EndTime.length() > 0) {
                if (strTime.length() > 0)
                    strTime += " - ";
                strTime += conf.EndTime;
            }

            viewholder.txtTime.setText(strTime);

            // A new listener is set on every bind so the tap acts on this position's session, not
            // on the row's earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (conf.isQAEnabled()) {
                        // confrnc must be set before the dialog opens, because PostQuestion later
                        // reads its InstanceId.
                        confrnc = conf;
                        QADialog();
                    } else
                        UtilClass.showAlert(getActivity(), R.string.no_qa,
                                R.string.OK, null);
                }
            });


            return convertView;
        }
    }

    private ConferenceTimeAdapter confAdapter;

    private void QADialog() {
        final Dialog dlg_msg = new Dialog(getActivity());
        dlg_msg.setContentView(R.layout.attendee_message);
        final EditText edittext = (EditText) dlg_msg.findViewById(R.id.id_edittxtmessage);
        final Button canbtn = (Button) dlg_msg.findViewById(R.id.id_btncancel);
        final Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);
        canbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg_msg.cancel();
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and is rejected before the network check.
                if (edittext.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(),
                            "Please write some message", Toast.LENGTH_LONG).show();
                } else if (!UtilClass.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.nonet,
                            Toast.LENGTH_LONG).show();
                } else {
                    // The result is handled in onPostExecute from obj, which doinBackground sets. A
                    // null obj shows the generic error.
                    new ProgressThreadClass(getActivity()) {
                        Object obj;

                        @Override
                        public void onPostExecute() {
                            if (obj != null) {
                                QuestionPostingResult msg = (QuestionPostingResult) obj;
                                // Only a Success of "1" closes the dialog; the server's Message is
                                // shown either way, so a failed post leaves the text in place to
                                // try again.
                                if (msg.Success
                                        .equals("1")) {
                                    dlg_msg.cancel();

                                }
                                Toast.makeText(getActivity(),
                                        msg.Message, Toast.LENGTH_LONG)
                                        .show();
                            } else
                                Toast.makeText(getActivity(),
                                        R.string.error,
                                        Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void doinBackground() {
                            // Runs in ProgressThreadClass's background step; onPostExecute then
                            // reads the result from obj.
                            obj = PostQuestion(edittext
                                    .getText().toString());

                        }
                    };
                }
            }
        });
        dlg_msg.show();
    }

    /**
     * Builds the request from the selected session's InstanceId, the message, the user's name as
     * "First Last" and the user ID, then sends it through WebserviceCall as the QuestionPosting
     * method. The result is returned untyped; onPostExecute casts it to QuestionPostingResult, or
     * shows the generic error when it is null.
     */
    private Object PostQuestion(String message) {
        WebserviceCall wsc = new WebserviceCall();
        QuestionPostingRequest objrq = new QuestionPostingRequest(
                confrnc.InstanceId, message, util.userInfo.FirstName + " " + util.userInfo.LastName, util.userInfo.UserID);
        Object obj = (Object) wsc.genCall(WebServiceMethod.QuestionPosting,
                QuestionPostingResult.class, objrq);

        return obj;
    }


    @Override
    public void branding(View view) {
        EventBranding branding = util.currentevents.Branding;
    }
}
