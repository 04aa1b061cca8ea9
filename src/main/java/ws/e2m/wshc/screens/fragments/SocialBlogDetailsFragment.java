/*
 * Shows one social post, chosen by the PostID argument, with its comments below and an editor for
 * adding a new comment. onCreateView finds the post in the current event's cached post list. init
 * then fills comment_list from the server or, when offline or the server returns none, from the
 * local database, and Initialize binds the post and the list. sendNewComment posts the editor text
 * through the Blog web-service call and, on success, hides the editor and runs init again to
 * reload the comments. A login detour goes through LoginFragment and uses util.LoginFrom so that
 * init reopens the editor on return.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnNewPostAddedListener;
import ws.e2m.wshc.models.Post;
import ws.e2m.wshc.models.PostList;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.XMLHandlerPost;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestBlog;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestoBlog;
import ws.e2m.wshc.utils.soapcalls.wsresponse.BlogResult;

public class SocialBlogDetailsFragment extends Fragment implements
		ChangeBrand, View.OnKeyListener {

	UtilClass util = UtilClass.getInstance();
	private TextView tv_name;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_header;
	private ImageView imgview_logo;
	private ListView lv_post;
	private TextView include_reviews;
	private ImageView btn_right;
	RelativeLayout rl_prev_next;
	LinearLayout ll_edit;
	EditText edText;
	Button btn_chatSend;
	ImageLoader imageLoader;
	InputMethodManager imm;
	/**
	 * Backing list for commentsAdapter; init refills it in place rather than replacing it, so the
	 * adapter keeps seeing the same list object.
	 */
	ArrayList<Post> comment_list = new ArrayList<Post>();
	private CommentsAdapter commentsAdapter = null;
	OnNewPostAddedListener mPostTabIntfrc;
	private BlogResult blogResult;
	boolean isCommenting;
	String postID = "";

	/**
	 * Fails fast with a clearer ClassCastException when the host activity does not implement
	 * OnNewPostAddedListener, which sendNewComment calls on tablets after a successful post.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mPostTabIntfrc = (OnNewPostAddedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}

	}

	ProgressThreadClass prog_thread;
	Post thisPost = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social_post, container, false);
		TextView heading = (TextView) view.findViewById(R.id.txt_topHeading);
		heading.setText("Post");
		imageLoader = new ImageLoader(getActivity());
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_date = (TextView) view.findViewById(R.id.tv_company);
		tv_header = (TextView) view.findViewById(R.id.include_search);
		imgview_logo = (ImageView) view.findViewById(R.id.imgview_logo);
		lv_post = (ListView) view.findViewById(R.id.id_listview1);

		include_reviews = (TextView) view.findViewById(R.id.include_reviews);

		ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
		edText = (EditText) view.findViewById(R.id.edText);
		btn_chatSend = (Button) view.findViewById(R.id.btn_chatSend);
		btn_chatSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendNewComment();
			}
		});

		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.note);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A userid of "0" is treated as logged out: the login screen opens and LoginFrom
				// is tagged so that init shows the editor once the user comes back logged in.
				if (util.userid.equalsIgnoreCase("0")) {
					util.LoginFrom = "Social_PostD_NewComment";
					util.startFragment(getActivity(), new LoginFragment(), true);
				} else {
					((MainSliding_Activity) getActivity()).avoidkeypress = true;
					ll_edit.setVisibility(View.VISIBLE);
				}
				MyApplication.getGaTracker().set("&cd",
						"Start for commenting on topic");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());
			}
		});

		// postID stays empty when the argument is missing or null, and then no post matches below,
		// so thisPost stays null.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("PostID")
				&& bundle.getString("PostID") != null) {
			postID = bundle.getString("PostID");
		}

		// Linear search by InstanceId; the first match wins, and thisPost remains null if there is
		// none, which makes Initialize skip all binding.
		for (Post p : util.currentevents.listPost) {
			if (p.InstanceId.equals(postID)) {
				thisPost = p;
				break;
			}

		}

		init();
		branding(view);
		return view;
	}

	/**
	 * Online, comments are fetched in doinBackground into a separate list and copied into
	 * comment_list only in onPostExecute, so the adapter's list is not changed from the background
	 * work. Offline, the local database is read directly.
	 */
	private void init() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			final ArrayList<Post> loaded = new ArrayList<Post>();
			prog_thread = new ProgressThreadClass(getActivity()) {

				public void onPostExecute() {
					comment_list.clear();
					comment_list.addAll(loaded);
					Initialize();
				}

				@Override
				public void doinBackground() {
					PostList postlist = setComment();
					// An empty server result falls back to the comments stored in the local
					// database for this event, user and post. This includes the empty list
					// setComment returns after any exception.
					if (postlist.getPostList().size() > 0) {
						loaded.clear();
						loaded.addAll(postlist.getPostList());
					} else {
						loaded.clear();
						loaded.addAll(util.getMyDbHelper().getPostList(
								util.currentevents.getEventID(), util.userid,
								"", postID));
					}

				}
			};
		} else {
			comment_list.clear();
			comment_list.addAll(util.getMyDbHelper().getPostList(
					util.currentevents.getEventID(), util.userid, "",
					postID));

			Initialize();
		}

		// Completes the login detour started from btn_right: LoginFrom is cleared only after a
		// real login, so the editor opens once.
		if (util.LoginFrom.equalsIgnoreCase("Social_PostD_NewComment")) {
			if (!util.userid.equalsIgnoreCase("0")) {
				util.LoginFrom = "";
				((MainSliding_Activity) getActivity()).avoidkeypress = true;
				ll_edit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds the header fields only when thisPost was found; with no post, the comment list is not
	 * attached either.
	 */
	private void Initialize() {
		if (thisPost != null) {

			tv_name.setText(thisPost.Owner);
			tv_name.setTextColor(util.currentevents.Branding.getFont("ff"));
			tv_title.setText(thisPost.OwnerType);

			// DateTime is split at "T" into a date part of three space-separated fields and a time
			// part, so a value shaped like "dd MMM yyyyTtime" becomes "time, MMM dd, yyyy". A
			// value without "T" or with fewer than three date fields throws here.
			String st[] = thisPost.DateTime.split("T");
			String st1[] = st[0].split(" ");

			tv_date.setText(st[1] + ", " + st1[1] + " " + st1[0] + ", "
					+ st1[2]);

			tv_header.setText(thisPost.Topic);

			if (thisPost.Description.trim().length() > 0) {
				include_reviews.setText(thisPost.Description);
			}
			if (thisPost.OwnerImagePath.trim().length() > 0) {
				imageLoader.DisplayImage(thisPost.OwnerImagePath, imgview_logo);

			} else {
				imgview_logo.setImageResource(R.drawable.noimage);
			}

			// The adapter is built once over comment_list; on later init runs setAdapter is called
			// again with the same adapter, so the list redraws from the refilled data.
			if (commentsAdapter == null) {
				commentsAdapter = new CommentsAdapter(this,
						android.R.layout.simple_list_item_1, comment_list);
			}
			lv_post.setAdapter(commentsAdapter);
		}
	}

	/**
	 * Builds the request URL as BaseURL + SubURL followed by entid=8&pid=<postID>&evid=<EventID>;
	 * for example, pid 42 and event 7 give ...entid=8&pid=42&evid=7. It then parses the XML reply.
	 * Every exception, including one from a null thisPost, is swallowed and an empty PostList
	 * returned, so callers only need to test the size.
	 */
	public PostList setComment() {
		PostList pslist = new PostList();
		try {
			String urlString = UtilClass.BaseURL + UtilClass.SubURL;

			urlString += "entid=8" + "&pid=" + postID + "&evid="
					+ util.currentevents.EventID;

			pslist = XMLHandlerPost.requestConnection(urlString,
					util.currentevents.EventID, util.userid, thisPost.InstanceId)
					.getParsedData();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pslist;
	}

	/**
	 * ArrayAdapter over the same list as comment_list; the context field is used by getView to get
	 * the inflater for rows.
	 */
	public class CommentsAdapter extends ArrayAdapter<Post> {

		private ArrayList<Post> objects;
		private Fragment fragment;
		private Activity context;

		public CommentsAdapter(Fragment cont, int textViewResourceId,
				ArrayList<Post> objects) {
			super(cont.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			fragment = cont;
			context = cont.getActivity();
		}

		/**
		 * Sorts the backing list in ascending date order after the base notification runs. Dates
		 * are parsed with the pattern dd MMM yyyy hh:mm a in English, and if either value fails to
		 * parse, the pair compares as equal.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Collections.sort(objects, new Comparator<Post>() {
				@Override
				@SuppressLint("SimpleDateFormat")
				public int compare(Post item, Post item2) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd MMM yyyy hh:mm a", new Locale("en"));
					int c = 0;
					try {

						Date d1 = sdf.parse(item.DateTime);

						Date d2 = sdf.parse(item2.DateTime);

						c = d1.compareTo(d2);

					} catch (Exception e) {
					}

					return c;
				}
			});

		}

		/**
		 * View-holder reuse: a new row inflates row_post and looks up its views once, while a
		 * recycled row takes the holder from its tag. The tag is set again on every call, so its
		 * Tag field always holds the Post at this position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_post, null);

				viewholder.txtTopic = (TextView) convertView
						.findViewById(R.id.tv1);
				viewholder.txtOwner = (TextView) convertView
						.findViewById(R.id.tv2);
				viewholder.txtTime = (TextView) convertView
						.findViewById(R.id.tv3);
				viewholder.txtComments = (TextView) convertView
						.findViewById(R.id.tv4);
				viewholder.txtComments.setVisibility(View.GONE);
				viewholder.iv = (ImageView) convertView
						.findViewById(R.id.id_image1);

				viewholder.id_imgview1 = (ImageView) convertView
						.findViewById(R.id.id_imgview1);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			Post pst = objects.get(position);

			viewholder.Tag = pst;
			convertView.setTag(viewholder);

			// Uses the same date formatting as the post header: the first text view shows the date
			// and time, the second the owner, and the third the comment text.
			String st[] = pst.DateTime.split("T");
			String st1[] = st[0].split(" ");

			viewholder.txtTopic.setText(st[1] + ", " + st1[1] + " " + st1[0]
					+ ", " + st1[2]);
			viewholder.txtTopic.setTextColor(
					getResources().getColor(R.color.lightgray));
			viewholder.txtTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			viewholder.txtTopic.setTypeface(null, Typeface.NORMAL);

			viewholder.txtOwner.setText(pst.Owner);
			viewholder.txtOwner.setTextColor(
					getResources().getColor(R.color.lightgray));
			viewholder.txtOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			viewholder.txtTime.setText(pst.Comment);
			viewholder.txtTime.setTextColor(util.currentevents.Branding
					.getFont("ff"));

			if (position == 0) {
				viewholder.id_imgview1.setVisibility(View.GONE);

			} else {
				viewholder.id_imgview1.setVisibility(View.GONE);

			}

			// A blank image path shows the noimage drawable; otherwise ImageLoader is asked to
			// show the owner's image in the row.
			if (pst.OwnerImagePath.trim().length() > 0) {

				imageLoader.DisplayImage(pst.OwnerImagePath, viewholder.iv);

			} else {
				viewholder.iv.setImageResource(R.drawable.noimage);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView txtTopic;
			TextView txtOwner;
			TextView txtComments;
			TextView txtTime;
			ImageView iv;
			Post Tag = null;
			ImageView id_imgview1;
		}

	}

	/**
	 * The analytics event is sent on every tap. After that the checks run in order: empty text, a
	 * logged-out user ("0") and a missing network each stop with a toast before anything is sent.
	 */
	private void sendNewComment() {
		 newComment = edText.getText().toString().trim();
		isCommenting = true;

		MyApplication.getGaTracker().set("&ea", "Comment Post");
		MyApplication.getGaTracker().send(
				MapBuilder.createAppView().build());

		if (edText.getText().toString().length() <= 0) {
			Toast.makeText(getActivity(), "Please enter comment",
					Toast.LENGTH_SHORT).show();
			edText.setFocusableInTouchMode(true);
			edText.requestFocus();
		} else if (util.userid.equalsIgnoreCase("0")) {
			Toast.makeText(getActivity(), "You seem to be not logged in.",
					Toast.LENGTH_LONG).show();
		} else {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				// The soft keyboard is hidden only when some view has focus, since getCurrentFocus
				// can return null.
				if (getActivity().getCurrentFocus() != null) {

					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);

				}
				new ProgressThreadClass(getActivity()) {
					@Override
					public void onPostExecute() {
						// A null blogResult, meaning the call returned nothing, leaves the editor
						// open and shows no message.
						if (blogResult != null) {
							// On success ("1") the text is cleared and tablets notify the host
							// through onTopicSelected. Any non-blank server message is shown, then
							// the editor is closed and init reloads the comments so the new one
							// appears.
							if (blogResult.Success.equals("1")) {
								MyApplication.getGaTracker().set(
										"&cd",
										"Comment added successfully");
								MyApplication.getGaTracker().send(
										MapBuilder.createAppView()
												.build());

								edText.setText("");
								newComment = "";

								if (util.isTablet) {
									mPostTabIntfrc
											.onTopicSelected(SocialBlogDetailsFragment.this);
								}

								if (blogResult.Message.toString().trim().length() > 0) {
									Toast.makeText(getActivity(),
											blogResult.Message.toString()
													.trim(),
											Toast.LENGTH_LONG).show();

								}

								ll_edit.setVisibility(View.GONE);
								((MainSliding_Activity) getActivity()).avoidkeypress = false;

								init();
							} else {
								if (blogResult.Message.toString().trim().length() > 0) {
									Toast.makeText(getActivity(),
											blogResult.Message.toString()
													.trim(),
											Toast.LENGTH_LONG).show();
								}
							}

						}

					}

					@Override
					public void doinBackground() {

						// Both timestamp fields use one Date, formatted as yyyy-MM-dd, a literal
						// T, then HH:mm:ss in 24-hour time, so the two values are identical.
						Date dt = new Date(System.currentTimeMillis());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");

						SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

						RequestoBlog rbg = new RequestoBlog("0",
								thisPost.InstanceId, "", "",
								edText.getText().toString().trim(),
								util.userid, sdf.format(dt) + "T"
										+ sdf2.format(dt), thisPost.CommentCount, "u_name",
								sdf.format(dt) + "T" + sdf2.format(dt), "false");

						WebserviceCall service = new WebserviceCall();
						Object obj = service.genCall(WebServiceMethod.Blog,
								BlogResult.class, new RequestBlog("false",
										util.currentevents.EventID, "false",
										rbg));
						// Resetting to null on an empty reply keeps a result from an earlier post
						// from being acted on again in onPostExecute.
						if (obj != null) {
							blogResult = (BlogResult) obj;
						} else {
							blogResult = null;
						}

					}
				};

			} else {
				Toast.makeText(getActivity(), "No network", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Colours the header and topic bar from the event branding; the sliding-menu button is made
	 * visible and wired only on phones and is left untouched on tablets.
	 */
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		tv_header.setBackgroundColor(ev.getHeaderBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}

	}

	String newComment = "";

	/**
	 * Back closes the editor and clears avoidkeypress; returning false lets the back event
	 * continue to other handlers.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ll_edit.setVisibility(View.GONE);
			((MainSliding_Activity) getActivity()).avoidkeypress = false;
		}
		return false;
	}
}
