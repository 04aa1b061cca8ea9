/*
 * Shows a one-to-one message thread with a single sender and lets the user reply. onCreateView
 * reads the sender's details from the fragment arguments and fills the header. init then fetches
 * the thread from the web service inside a ProgressThreadClass, and Initialize binds the list and
 * wires the send button. msgPost posts the typed text; on success it clears the box and calls init
 * again to reload the thread. The shared comment_list is filled by the background fetch and shown
 * by the inner CommentsAdapter, which draws each message as a left or right chat bubble.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.MessageDetail;
import ws.e2m.wshc.models.OnNewPostAddedListener;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestDetailMessages;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestMessagePosting;
import ws.e2m.wshc.utils.soapcalls.wsresponse.DetailMessagesResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.MessagePostingResult;

/**
 * Implements ChangeBrand so that branding can recolour the header once onCreateView has bound the
 * views it touches.
 */
public class SocialInboxDetailFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();
	private EditText text;
	private ListView lv_post;
	private Button btn_send;
	ImageLoader imageLoader;
	private ImageView imgview_logo;
	private TextView tv_name, tv_title, tv_header, include_reviews ;
	private CommentsAdapter commentsAdapter;
	InputMethodManager imm;
	private TextView tv_date;
	ProgressThreadClass prog_thread;
	RelativeLayout id_relList;
	/**
	 * Each value starts as an empty string and is replaced only when the matching argument is
	 * present and non-null, so later trim and concatenation calls never see null.
	 */
	private String senderID = "", senderName = "", senderImage = "", dateTime = "", lastMessage = "",senderType="";
	OnNewPostAddedListener mInboxTabIntfrc;
    /**
     * Header text of the row getView rendered last; the next row compares against it to decide
     * whether to repeat its date header.
     */
    String sameDate = "";
	/**
	 * The same instance is handed to CommentsAdapter. Refreshes use clear and addAll instead of
	 * reassignment so the adapter keeps showing this list.
	 */
	ArrayList<MessageDetail> comment_list = new ArrayList<>();

    // The container Activity must implement this interface so the frag can deliver messages
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The host activity is kept so a successful post on a tablet can be reported back
			// through onTopicSelected.
			mInboxTabIntfrc = (OnNewPostAddedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social_post_new, container,
				false);
		Bundle bundle = getArguments();
		((TextView)view.findViewById(R.id.txt_topHeading)).setText("Inbox");
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_date = (TextView) view.findViewById(R.id.tv_company);
		imgview_logo = (ImageView) view.findViewById(R.id.imgview_logo);
		include_reviews = (TextView)view.findViewById(R.id.include_reviews);
		lv_post = (ListView) view.findViewById(R.id.lv_relList);
		tv_header =  (TextView) view.findViewById(R.id.include_search);
		tv_header.setVisibility(View.GONE);
		id_relList = (RelativeLayout) view.findViewById(R.id.rl_relList);
		text = (EditText) view.findViewById(R.id.text);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		FragmentActivity context_Fragact = getActivity();
		imageLoader = new ImageLoader(context_Fragact);
		System.out.println("my ID"+util.userid);
		
		// Every argument is read only when its key exists and its value is non-null, and is
		// trimmed before use.
		if (bundle != null) {
			if (bundle.containsKey("SenderID")) {
				if (bundle.getString("SenderID") != null) {
					senderID = (String) bundle.getString("SenderID")
							.toString().trim();
				System.out.println("senderID"+senderID);
				}
			}
			if (bundle.containsKey("SenderName")) {
				if (bundle.getString("SenderName") != null) {
					senderName = (String) bundle.getString("SenderName")
							.toString().trim();
				}
			}
			if (bundle.containsKey("SenderImage")) {
				if (bundle.getString("SenderImage") != null) {
					senderImage = bundle.getString("SenderImage").toString()
							.trim();
				}
			}
			if (bundle.containsKey("DateTime")) {
				if (bundle.getString("DateTime") != null) {
					dateTime = bundle.getString("DateTime").toString().trim();
				}
			}
			// A last message that is blank after trimming is ignored, leaving lastMessage empty.
			if (bundle.containsKey("LastMessage")) {
				if (bundle.getString("LastMessage") != null) {
					if(bundle.getString("LastMessage").toString().trim().length()>0)
					{
						lastMessage = bundle.getString("LastMessage").toString()
								.trim();	
					}
					
				}
			}
			if (bundle.containsKey("SenderType")) {
				if (bundle.getString("SenderType") != null) {
					senderType = (String) bundle.getString("SenderType")
							.toString().trim();
				}
			}
		}
		tv_name.setText(senderName);
		tv_title.setText(senderType);
		// dateTime is expected as "<date>T<time>" and is shown with the time first, as "<time>,
		// <date>".
		tv_date.setText((dateTime.split("T")[1])+", "+(dateTime.split("T")[0]));
		include_reviews.setVisibility(View.GONE);
		// An empty image path skips loading; otherwise the path is appended to UtilClass.BaseURL.
		if (senderImage.trim().length() > 0) {
			imageLoader.DisplayImage(UtilClass.BaseURL + senderImage,imgview_logo);
		}
		// Both calls need the views bound above: init reaches btn_send and lv_post through
		// Initialize, and branding uses tv_header and tv_name.
		init();
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		// The colours come from the branding of the currently selected event held in UtilClass.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		tv_header.setBackgroundColor(ev.getHeaderBar());
		tv_name.setTextColor(ev.getFont("FF"));
		ImageView btn_sliding = (ImageView) view
				.findViewById(R.id.btn_sliding);
		// On phones the slide button is shown and toggles the host's sliding menu. On tablets its
		// layout visibility is left unchanged.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MainSliding_Activity) SocialInboxDetailFragment.this
							.getActivity()).sm.toggle();
				}
			});
		}
	}
	
	private void init() 
	{
		// Nothing happens once the fragment is detached, because both the system service and the
		// network check need an Activity.
		if (getActivity() != null) {
			imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// When online, doinBackground fetches the thread and onPostExecute binds it. When
			// offline, Initialize binds whatever comment_list already holds.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				prog_thread = new ProgressThreadClass(getActivity()) {
					@Override
					public void onPostExecute() {
						Initialize();
					}

					@Override
					public void doinBackground() {
						DetailMessagesResult postlist = setComment();
						if (postlist != null) {
							// The list is replaced only when the response has at least one
							// message. A null or empty result keeps the previously shown messages.
							if (postlist.MsgDetail.size() > 0) {
								comment_list.clear();
								comment_list.addAll(postlist.MsgDetail);
							} 
						}
					}
				};
			} else {
				Initialize();
			}
		}
	}

	public void Initialize() {
		btn_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// A user id of "0" means no logged-in user, so posting is refused with a toast.
				if (util.userid.equalsIgnoreCase("0") ) {
					Toast.makeText(getActivity(),
							"You seem to be not logged in.",
							Toast.LENGTH_LONG).show();
				} else {
					
					msgPost();
				}
			}
		});

		// The adapter is created once and reused on later reloads because it wraps the same
		// comment_list. If the fragment is detached, the method returns before setAdapter.
		if (commentsAdapter == null) {
			if (getActivity() == null) {
				return;
			}
			commentsAdapter = new CommentsAdapter(SocialInboxDetailFragment.this,
					android.R.layout.simple_list_item_1, comment_list);
		}
		// Setting the adapter again after every fetch makes the list redraw with the refreshed
		// contents.
		lv_post.setAdapter(commentsAdapter);
	}

	/**
	 * Blocking network call, run from doinBackground. It returns null on a null response or on any
	 * exception, and the caller treats null as "keep the current messages".
	 */
	public DetailMessagesResult setComment() {
		try {
			WebserviceCall wsc = new WebserviceCall();
			Object obj = wsc.genCall(WebServiceMethod.DetailMessages,
					DetailMessagesResult.class,
					new RequestDetailMessages(util.currentevents.EventID,senderID, util.userid));
			if (obj != null)
				return (DetailMessagesResult) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Backs the message list with comment_list and renders each MessageDetail as a chat bubble.
	 */
	public class CommentsAdapter extends ArrayAdapter<MessageDetail> {
		private ArrayList<MessageDetail> objects;
		private Fragment fragment;
		private Activity context;

		public CommentsAdapter(Fragment context, int textViewResourceId,
				ArrayList<MessageDetail> list) {
			super(context.getActivity(), textViewResourceId, list);
			// objects is the adapter's own backing list, so sorting it reorders the rows on
			// screen.
			objects = list;
			fragment = context;
			this.context = context.getActivity();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The comparator parses DateTime with an English locale so the month abbreviation
			// matches. If either value fails to parse, the pair compares as equal.
			Collections.sort(objects, new Comparator<MessageDetail>() {
				@Override
				@SuppressLint("SimpleDateFormat")
				public int compare(MessageDetail lhs, MessageDetail rhs) {
					int cmp = 0;
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd MMM yyyy'T'hh:mm a",locale);
					try {
						Date date1 = sdf.parse(lhs.DateTime);
						Date date2 = sdf.parse(rhs.DateTime);
						cmp = date1.compareTo(date2);
					} catch (Exception e) {
					}
					return cmp;
				}
			});
			// The ascending sort is reversed, so the newest message comes first and equal
			// timestamps appear in reverse of their sorted order.
			Collections.reverse(objects);
		} 
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// The row layout is inflated and its children looked up only for a new view. Recycled
			// views get their holder back from the tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.sms_row, parent, false);
				
				viewholder.rl_outer = (RelativeLayout) convertView.findViewById(R.id.id_rellay1_2);
				viewholder.rl_inner = (RelativeLayout) convertView.findViewById(R.id.id_rellay1_2_inner);
				viewholder.txtTopic = (TextView) convertView.findViewById(R.id.tv1);
				viewholder.txtOwner = (TextView) convertView.findViewById(R.id.tv2);
				viewholder.txtTime  = (TextView) convertView.findViewById(R.id.tv3);
				viewholder.ivleft = (ImageView) convertView.findViewById(R.id.id_image1);
				viewholder.ivright = (ImageView) convertView.findViewById(R.id.id_image2);
				
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			MessageDetail pst = objects.get(position);
			viewholder.Tag = pst;
			convertView.setTag(viewholder);
			
			// The date part "dd MMM yyyy" splits on spaces into day, month and year, and the
			// header is rebuilt as "<time>, MMM dd, yyyy".
			String st2[] = pst.DateTime.split("T")[0].split(" ");
			
			// Show the date header only when it differs from the previous row's
			if(sameDate.equalsIgnoreCase((pst.DateTime.split("T")[1])+", "+st2[1]+" "+st2[0]+", "+st2[2]))
			{
				viewholder.txtTopic.setVisibility(View.GONE);
				
			}else
			{
				viewholder.txtTopic.setVisibility(View.VISIBLE);
				viewholder.txtTopic.setText((pst.DateTime.split("T")[1])+", "+st2[1]+" "+st2[0]+", "+st2[2]);
			}
			
			// The stored text includes the time, so a header is hidden only when both date and
			// time match the row rendered just before.
			sameDate = (pst.DateTime.split("T")[1])+", "+st2[1]+" "+st2[0]+", "+st2[2];
			viewholder.txtTopic.setTextColor(getResources().getColor(R.color.white));
			viewholder.txtTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			viewholder.txtTopic.setTypeface(null, Typeface.BOLD);
		
			viewholder.txtOwner.setText(pst.MessageContent);
			viewholder.txtOwner.setTextColor(getResources().getColor(R.color.lightgray));
			viewholder.txtOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			viewholder.txtOwner.setTextColor(getResources().getColor(R.color.black));
			// Messages sent by the logged-in user are right-aligned in a green bubble with the
			// right avatar. Everyone else's are left-aligned in an orange bubble with the left
			// avatar.
			if(pst.SenderID.equalsIgnoreCase(util.userid))
			{
				viewholder.ivleft.setVisibility(View.GONE);
				viewholder.ivright.setVisibility(View.VISIBLE);
				if (pst.SenderImage.trim().length() > 0)
				{
					imageLoader.DisplayImage(UtilClass.BaseURL + pst.SenderImage,viewholder.ivright);
				}

				viewholder.rl_outer.setGravity(Gravity.RIGHT);
				viewholder.rl_inner.setBackgroundResource(R.drawable.bubble_green);
			}else
			{
				viewholder.ivright.setVisibility(View.GONE);
				viewholder.ivleft.setVisibility(View.VISIBLE);
				if (pst.SenderImage.trim().length() > 0)
				{
					imageLoader.DisplayImage(UtilClass.BaseURL + pst.SenderImage,viewholder.ivleft);
				}

				viewholder.rl_outer.setGravity(Gravity.LEFT);
				viewholder.rl_inner.setBackgroundResource(R.drawable.bubble_orange);
			}
			
			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			RelativeLayout rl_outer;
	    	RelativeLayout rl_inner;
			TextView  txtTopic;
			TextView txtOwner;
			TextView txtTime;
			ImageView ivleft,ivright;
			MessageDetail Tag = null;
		}
	}

	
	
	private void msgPost() {
		// Blank or whitespace-only input sends nothing and only shows a prompt.
		if (text.getText().toString().trim().length() > 0) {

			// The soft keyboard is hidden only when some view holds focus, because the window
			// token comes from that view.
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			new ProgressThreadClass(getActivity()) {
				Object obj;

				public void onPostExecute() {
					if (obj != null) {
						MessagePostingResult msg = (MessagePostingResult) obj;
						// "1" in Success marks a stored post. On tablets the host is notified,
						// then the input is cleared and init reloads the thread. The server's
						// Message is shown as a toast whether or not the post succeeded.
						if (msg.Success.equals("1")) {
							if(util.isTablet){
								mInboxTabIntfrc.onTopicSelected(SocialInboxDetailFragment.this);
							}
							text.setText("");
							init();
						}
						Toast.makeText(getActivity(), msg.Message,Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), R.string.error,
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void doinBackground() {
					WebserviceCall wsc = new WebserviceCall();
					// The request carries the other party's id, the current user's id, the event,
					// the trimmed text and the sender type read from the arguments.
					obj = wsc.genCall(
							WebServiceMethod.MessagePosting,
							MessagePostingResult.class,
							new RequestMessagePosting(senderID, util.userid,
									util.currentevents.EventID, text.getText()
											.toString().trim(), senderType));
				}
			};
		} else {
			Toast.makeText(getActivity(), "Please enter message",
					Toast.LENGTH_SHORT).show();
		}

	}
}
