/*
 * Shows the current event's social screen as two tabs, a post list and an inbox that requires
 * login, using the shared UtilClass singleton for user, event and list state. onCreateView wires
 * the tab buttons and header, resumes any action the user asked for before logging in, and chooses
 * a tab. createListView and createInboxView then switch the visible list, send an analytics hit,
 * and load data from the network or, with no network, from the local database. Loaded items go
 * into util.currentevents.listPost or listMessage, which the two inner ArrayAdapters show sorted
 * by date; tapping a row opens a detail fragment carrying that row's fields. On tablets each tab
 * switch also resets the activity's socialStack to a blank fragment.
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
import android.widget.Button;
import android.widget.ImageView;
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
import ws.e2m.wshc.models.MessageList;
import ws.e2m.wshc.models.MsgList;
import ws.e2m.wshc.models.OnNewPostAddedListener;
import ws.e2m.wshc.models.Post;
import ws.e2m.wshc.models.PostList;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.XMLHandlerPost;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ListMessage;
import ws.e2m.wshc.utils.soapcalls.wsresponse.ListMessageResponse;

/**
 * Displayed data lives on util.currentevents rather than in this fragment, so the lists the
 * adapters show are the ones held on the shared singleton.
 */
public class SocialFragment extends Fragment implements ChangeBrand, OnNewPostAddedListener{
	private ListView lv_post, lv_inbox;	
	private ImageView btn_left, btn_right;	
	private PostAdapter postadapter;
	private InboxAdapter inboxadapter;
	private Button btn_post,btn_inbox;
	/**
	 * A userid of "0" means no user is logged in; every login gate in this class tests for that
	 * value.
	 */
	UtilClass util = UtilClass.getInstance();
	
	/**
	 * Filled from listPost after each network load; the post adapter is bound to listPost itself,
	 * not to this copy.
	 */
	ArrayList<Post> post_list = new ArrayList<Post>();
	ArrayList<MessageList> inbox_list = new ArrayList<MessageList>();
		
	/**
	 * True while the post tab is selected; the two create methods set it, and onCreateView reads
	 * it when the view is rebuilt so the same tab can be reopened.
	 */
	boolean inPost = true;
	OnNewPostAddedListener mPostCallback;
	RelativeLayout rl_prev_next;
	TextView nolist;

	ImageLoader imageLoader;
	
	@Override
	public void onTopicSelected(Fragment frag) {
		
		
	}

	/**
	 * Reloads the post tab, including its network or database fetch and the tablet reset.
	 */
	public void doUpdatePostList() {
		createListView();
	}

	public void doUpdateInboxList() {
		createInboxView();
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() == null) return;
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social,container,false);

        // Used by both adapters to load row avatars.
        imageLoader=new ImageLoader(getActivity());

		btn_left = (ImageView)view.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				
			}
		});
		btn_right = (ImageView)view.findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.btnadd);
		btn_right.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {				

				// With no login, LoginFrom records the request before the login fragment opens;
				// when this view is rebuilt with a real userid, onCreateView sees "NewTopic" and
				// opens the new-post screen.
				if(util.userid.equalsIgnoreCase("0")){
					
					util.LoginFrom = "NewTopic";					
					util.startFragment(getActivity(), new LoginFragment(),true);					
					
				}else{
					
					UtilClass.getInstance().startFragment(SocialFragment.this, new Social_BlognewFragment());
				}
				
				
			}
		});
		
		btn_post = (Button)view.findViewById(R.id.btn_post);
		btn_post.setText("Post");
		btn_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				createListView();
				
			}
		});		
		
		btn_inbox = (Button)view.findViewById(R.id.btn_inbox);
		btn_inbox.setText("Inbox");
		btn_inbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same gate as the add button, but "SocialInbox" makes onCreateView open the inbox
				// tab once login succeeds.
				if(util.userid.equalsIgnoreCase("0")){
					
					util.LoginFrom = "SocialInbox";				
								
					util.startFragment(getActivity(), new LoginFragment(),true);					
					
				}else{
					
					createInboxView();
				}
				
			}
		});
		
		lv_post = (ListView)view.findViewById(R.id.lv_post);
		lv_inbox = (ListView)view.findViewById(R.id.lv_inbox);
		
		nolist = (TextView)view.findViewById(R.id.nolist);
		// Chooses the starting tab in onPostExecute, since doinBackground does nothing. A pending
		// request is honoured only if the user is now logged in, and LoginFrom is cleared first so
		// it fires once. Otherwise inPost picks the tab; if the inbox was last shown but the user
		// is logged out, a toast is shown and the post tab opens instead.
		ProgressThreadClass progtask = new ProgressThreadClass(getActivity()) {
			
			public void onPostExecute() {
				
				if(util.LoginFrom.equalsIgnoreCase("NewTopic") && !util.userid.equalsIgnoreCase("0")){
					util.LoginFrom = "";
					UtilClass.getInstance().startFragment(SocialFragment.this, new Social_BlognewFragment());
				}
				else if(util.LoginFrom.equalsIgnoreCase("SocialInbox") && !util.userid.equalsIgnoreCase("0")){
					util.LoginFrom = "";
					createInboxView();
				}else{					
					if (inPost){
						createListView();
					}
					else{	
						if(util.userid.equalsIgnoreCase("0")){
							Toast.makeText(getActivity(), "You seem to be not logged in.", Toast.LENGTH_LONG).show();
							createListView();
						}else{
							createInboxView();
						}
						
					}
				}
				
			}
			
			@Override
			public void doinBackground() {
				
			}
		};
		
		// Repeats the pending-login check directly; the inbox branch here also needs inPost to be
		// false. Once LoginFrom is cleared, any later check of it, such as the one in
		// onPostExecute, no longer matches.
		if(util.LoginFrom.equalsIgnoreCase("NewTopic") && !util.userid.equalsIgnoreCase("0")){
			util.LoginFrom = "";
			UtilClass.getInstance().startFragment(SocialFragment.this, new Social_BlognewFragment());
		}
		else if(!inPost  && util.LoginFrom.equalsIgnoreCase("SocialInbox") && !util.userid.equalsIgnoreCase("0")){
			util.LoginFrom = "";
			createInboxView();
		}
				
		
		// Runs after every view lookup above so the header colour and menu button are applied to
		// the inflated layout.
		branding(view);
		return view;
	}
	

	

	
	/**
	 * Selects the post tab and loads posts. With a network, doinBackground fills a local list and
	 * onPostExecute copies it into listPost and post_list and rebinds the adapter; without one,
	 * listPost is reloaded from the database at once. The tab views are used before the
	 * getActivity check, so onCreateView must have run.
	 */
	private void createListView(){		
		btn_post.setBackgroundResource(R.drawable.tab_left_select);
		btn_inbox.setBackgroundResource(R.drawable.tab_right);
		btn_right.setVisibility(View.VISIBLE);
		
		inPost = true;
		lv_inbox.setVisibility(View.GONE);
		lv_post.setVisibility(View.VISIBLE);
		
		// The event label is set on the tracker before the app-view hit is built and sent.
		MyApplication.getGaTracker().set("&ea", "Post Selected in Social");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		
		if(getActivity() == null)return;
		if (UtilClass.isNetworkAvailable(getActivity())){
			// Kept apart from listPost so the shared list changes only in onPostExecute, alongside
			// the view updates.
			final ArrayList<Post> fetched = new ArrayList<Post>();
			new ProgressThreadClass(getActivity()) {

				PostList postlist = new PostList();
				public void onPostExecute() {				

					if (UtilClass.getInstance().currentevents.listPost != null || UtilClass.getInstance().currentevents.listPost.size()>0){
						util.currentevents.listPost.clear();
					}
					util.currentevents.listPost.addAll(fetched);
					post_list.clear();
					for (Post ps : util.currentevents.listPost) {
						post_list.add(ps);
					}
					
					// An empty result hides the list and shows the "no messages" text in its
					// place.
					if(util.currentevents.listPost.size()>0){
						
						lv_post.setVisibility(View.VISIBLE);
						nolist.setVisibility(View.GONE);
						// A fresh adapter is bound to listPost on each load; its
						// notifyDataSetChanged sorts that list by date.
						postadapter = new PostAdapter(SocialFragment.this,android.R.layout.simple_list_item_1, util.currentevents.listPost);
						lv_post.setAdapter(postadapter);
						postadapter.notifyDataSetChanged();
						postadapter.notifyDataSetInvalidated();
						
						
					}
					else{
						
						lv_post.setVisibility(View.GONE);
						
						nolist.setText("There are no messages in post");
						nolist.setVisibility(View.VISIBLE);
					}
				}

				public void doinBackground() {
							postlist = setPost();

							// The server result is used only when it is non-null and non-empty, so
							// a server reply with zero posts also falls back to the database rows.
							if (postlist != null && postlist.getPostList().size() > 0) {
								fetched.addAll(postlist.getPostList());
								
							} else {
								// No posts from the server: fall back to the local database
								fetched.addAll(util.getMyDbHelper().getPostList(util.currentevents.getEventID(), util.userid, "", "0"));
							}
								
				}
			};
		}
		else {
			// Offline path: the same database query as the fallback, applied immediately with the
			// same empty-versus-filled handling.
			util.currentevents.listPost.clear();
			util.currentevents.listPost.addAll(util.getMyDbHelper().getPostList(util.currentevents.getEventID(), util.userid, "", "0"));
			if(util.currentevents.listPost.size()>0){
				lv_post.setVisibility(View.VISIBLE);
				nolist.setVisibility(View.GONE);
				postadapter = new PostAdapter(SocialFragment.this,android.R.layout.simple_list_item_1, util.currentevents.listPost);
				lv_post.setAdapter(postadapter);
				postadapter.notifyDataSetChanged();
				postadapter.notifyDataSetInvalidated();				 
				
			}
			else{
				lv_post.setVisibility(View.GONE);				 
				nolist.setText("There are no messages in post");
				nolist.setVisibility(View.VISIBLE);
			}
		}
		
		// On tablets the activity's socialStack is reset to a single blank fragment, which is then
		// shown without being added to the back stack as the false argument requests.
		if(util.isTablet){
			
			((MainSliding_Activity) getActivity()).socialStack.clear();
			((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));		
			UtilClass.getInstance().startFragment(this, new BlankAppFragment(""),false);
			
		}
	}

	/**
	 * Builds the post-list URL from BaseURL, SubURL and the current event ID and returns the
	 * parsed PostList. Any exception is printed and the empty PostList created first is returned,
	 * so callers receive an empty list instead of an exception; a null from getParsedData is
	 * returned as null, which createListView checks for.
	 */
	public PostList setPost() {

		PostList pslist = new PostList();
		try {
			
			String urlString = UtilClass.BaseURL + UtilClass.SubURL + "entid="
					+ "8" + "&pid=" + "0" + "&evid="
					+ util.currentevents.EventID;
			pslist = XMLHandlerPost.requestConnection(urlString,util.currentevents.EventID, util.userid, "0").getParsedData();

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
	 * Selects the inbox tab, hides the add button, and loads messages from the ListMessage web
	 * service or, offline, from the database, then applies the same tablet reset as the post tab.
	 */
	protected void createInboxView() {
		
		btn_post.setBackgroundResource(R.drawable.tab_left);
		btn_inbox.setBackgroundResource(R.drawable.tab_right_select);
		btn_right.setVisibility(View.INVISIBLE);
		
		inPost = false;
		
		lv_post.setVisibility(View.GONE);
		lv_inbox.setVisibility(View.VISIBLE);
		

		MyApplication.getGaTracker().set("&ea", "Inbox Selected in Social");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		final MsgList msglist = new MsgList();
		
		// Emptying listMessage and notifying any existing adapter clears the visible inbox before
		// the reload, so messages from an earlier load are not left on screen.
		util.currentevents.listMessage.clear();
		if (inboxadapter != null) inboxadapter.notifyDataSetChanged();
		
			if (UtilClass.isNetworkAvailable(getActivity())) {

				if (getActivity() == null)
					return;

				// The response is kept in a field so onPostExecute can read what doinBackground
				// received; if genCall returned null it stays null and onPostExecute shows
				// nothing, not even a toast.
				ProgressThreadClass progress = new ProgressThreadClass(getActivity()) {
													
					ListMessageResponse listMessageResponse = null;

					public void onPostExecute() {
						if (listMessageResponse != null) {
							// Only a Success of "1" adds messages; any other value shows the
							// server's Message in a toast and leaves the list empty.
							if (listMessageResponse.Success.equals("1")) {
								util.currentevents.listMessage.addAll(listMessageResponse.MsgList);
								
								
								if(util.currentevents.listMessage.size()>0){
									nolist.setVisibility(View.GONE);
									
									lv_inbox.setVisibility(View.VISIBLE);
									
									inboxadapter = new InboxAdapter(SocialFragment.this, android.R.layout.simple_list_item_1, util.currentevents.listMessage);
									lv_inbox.setAdapter(inboxadapter);
									inboxadapter.notifyDataSetChanged();
									inboxadapter.notifyDataSetInvalidated();
									
									
								}
								else{
									
									lv_inbox.setVisibility(View.GONE);
									
									nolist.setText("There are no messages in inbox");
									nolist.setVisibility(View.VISIBLE);
								}
								
					
								
							} else
								Toast.makeText(getActivity(),listMessageResponse.Message, Toast.LENGTH_LONG).show();

						}
					}

					public void doinBackground() {

							WebserviceCall service = new WebserviceCall();
							Object obj = service.genCall(WebServiceMethod.ListMessage, ListMessageResponse.class,
									new ListMessage(util.currentevents.EventID, util.userid));
							if (obj != null) {
								listMessageResponse = (ListMessageResponse) obj;
								msglist.setMsgList(listMessageResponse.MsgList,util.currentevents.EventID);
							}
					}
				};
			}
			else {
				// Offline path: messages for the current event and user come from the database,
				// with the same empty-versus-filled handling as the network path.
				util.currentevents.listMessage.clear();
				util.currentevents.listMessage.addAll(util.getMyDbHelper().getMessageList(util.currentevents.getEventID(),util.userid, ""));
				if(util.currentevents.listMessage.size()>0){
					nolist.setVisibility(View.GONE);
					
					lv_inbox.setVisibility(View.VISIBLE);
					
					inboxadapter = new InboxAdapter(SocialFragment.this, android.R.layout.simple_list_item_1, util.currentevents.listMessage);
					lv_inbox.setAdapter(inboxadapter);
					inboxadapter.notifyDataSetChanged();
					inboxadapter.notifyDataSetInvalidated();
					
				}else{
					
					lv_inbox.setVisibility(View.GONE);
					
					nolist.setText("There are no messages in inbox");
					nolist.setVisibility(View.VISIBLE);
				}
			}
		if(util.isTablet){
			
			((MainSliding_Activity) getActivity()).socialStack.clear();
			((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));		
			UtilClass.getInstance().startFragment(this, new BlankAppFragment(""),false);
			
		}	
	}

	/**
	 * Binds Post rows to row_post views and keeps its own reference to the backing list so
	 * notifyDataSetChanged can sort it in place.
	 */
	public class PostAdapter extends ArrayAdapter<Post> {

		private ArrayList<Post> objects;
		private Fragment fragment;
		private Activity context;

		public PostAdapter(Fragment context, int textViewResourceId,ArrayList<Post> objects) {
			// The context comes from the outer fragment's getActivity, not from the fragment
			// passed in.
			super(getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = getActivity();
		}

		/**
		 * Sorts the backing list oldest first by parsing DateTime as "dd MMM yyyy hh:mm a" with an
		 * English locale, so month names parse whatever the device language. A pair that fails to
		 * parse compares as 0, and Collections.sort is stable, so such items keep their order. The
		 * sort runs after the base notification; callers follow with notifyDataSetInvalidated.
		 */
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Collections.sort(objects, new Comparator<Post>() {

				@SuppressLint("SimpleDateFormat")
				public int compare(Post object1, Post object2) {
					int result = 0;
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
					try {
						Date d1 = sdf.parse(object1.DateTime);
						Date d2 = sdf.parse(object2.DateTime);
						result = d1.compareTo(d2);
					} catch (Exception e) {

					}
					return result;
				}
			});
		}

		/**
		 * Cached on each row view through setTag so a recycled row skips the findViewById lookups.
		 */
		class ViewHolder{
			TextView txtTopic,txtOwner,txtTime,txtComments;
			ImageView iv;
			Post Tag = null;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			
			// A row is inflated only when the list has no view to recycle; otherwise the holder is
			// read back from the recycled view's tag.
			if(convertView ==null){
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_post, null);
				viewholder.txtTopic = (TextView)convertView.findViewById(R.id.tv1);
				viewholder.txtOwner = (TextView)convertView.findViewById(R.id.tv2);
				viewholder.txtTime = (TextView)convertView.findViewById(R.id.tv3);
				viewholder.txtComments = (TextView)convertView.findViewById(R.id.tv4);
				viewholder.iv = (ImageView)convertView.findViewById(R.id.id_image1);
				
				
				
			}
			else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			final Post pst = objects.get(position);
			
			// Tag is overwritten on every bind, so a recycled row's holder always refers to the
			// post it currently shows.
			viewholder.Tag = pst;
			
			convertView.setTag(viewholder);
			
			viewholder.txtTopic.setText(pst.Topic);
			viewholder.txtTopic.setTextColor(util.currentevents.Branding.getFont("ff"));
			viewholder.txtOwner.setText(pst.Owner);
			
			// The date part before "T" is split on spaces and reordered after the time part: "05
			// Mar 2014T10:30 AM" gives st1 = [05, Mar, 2014] and the text "10:30 AM, Mar 05,
			// 2014".
			String [] st1 = pst.DateTime.split("T")[0].split(" ");
			viewholder.txtTime.setText(pst.DateTime.split("T")[1]+", " + st1[1]+" "+st1[0]+", "+st1[2]);
			viewholder.txtComments.setText(pst.CommentCount+" comment(s)");
			// Whitespace-only paths count as empty after trim and show the placeholder image.
			if(pst.OwnerImagePath.trim().length() > 0){
				imageLoader.DisplayImage(pst.OwnerImagePath, viewholder.iv);
			}else{
				
				viewholder.iv.setImageResource(R.drawable.noimage);
			}
			
			// The listener is replaced on every bind so it captures the post now in this row; the
			// detail screen receives the post's InstanceId under "PostID".
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Bundle bnd = new Bundle();
					bnd.putString("PostID", pst.InstanceId);
					util.startFragment(SocialFragment.this, new SocialBlogDetailsFragment(), bnd);
				}
			});
			
			return convertView;
			
		}
	}
	
	/**
	 * Mirrors PostAdapter for inbox entries, reusing the row_post layout with the sender name as
	 * the title and a message preview in the comments field.
	 */
	public class InboxAdapter extends ArrayAdapter<MessageList> {

		private ArrayList<MessageList> objects;
		private Fragment fragment;
		private Activity context;

		public InboxAdapter(Fragment context, int textViewResourceId,ArrayList<MessageList> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Collections.sort(objects, new Comparator<MessageList>() {

				@SuppressLint("SimpleDateFormat")
				public int compare(MessageList object1, MessageList object2) {
					int result = 0;
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
					try {
						Date d1 = sdf.parse(object1.DateTime);
						Date d2 = sdf.parse(object2.DateTime);
						result = d1.compareTo(d2);
					} catch (Exception e) {

					}
					return result;
				}
			});
		}

		class ViewHolder{
			TextView txtTopic,txtOwner,txtTime,txtComments;			
			ImageView iv;
			MessageList Tag = null;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			
			if(convertView ==null){
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_post, null);
				viewholder.txtTopic = (TextView)convertView.findViewById(R.id.tv1);
				viewholder.txtOwner = (TextView)convertView.findViewById(R.id.tv2);
				viewholder.txtTime = (TextView)convertView.findViewById(R.id.tv3);
				viewholder.txtComments = (TextView)convertView.findViewById(R.id.tv4);
				viewholder.iv = (ImageView)convertView.findViewById(R.id.id_image1);
				
				
			}
			else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			final MessageList pst = objects.get(position);
			
			viewholder.Tag = pst;
			
			convertView.setTag(viewholder);
			
			viewholder.txtTopic.setText(pst.SenderName);
			viewholder.txtTopic.setTextColor(util.currentevents.Branding.getFont("ff"));
			// INVISIBLE keeps the owner line's space in the row layout, so rows from both tabs
			// line up the same way.
			viewholder.txtOwner.setVisibility(View.INVISIBLE);
			
			// Uses the same date reordering as the post rows, so "05 Mar 2014T10:30 AM" becomes
			// "10:30 AM, Mar 05, 2014".
			String [] st1 = pst.DateTime.split("T")[0].split(" ");
			viewholder.txtTime.setText(pst.DateTime.split("T")[1]+", " + st1[1]+" "+st1[0]+", "+st1[2]);
			// Shows at most the first 25 characters: a 40-character message is cut to 25, a
			// 10-character one is shown whole.
			viewholder.txtComments.setText(pst.LastMessage.substring(0, Math.min(pst.LastMessage.length(), 25)));
			if(pst.SenderImage.trim().length() > 0){
				// Unlike post avatars, SenderImage is treated as relative and prefixed with
				// BaseURL.
				imageLoader.DisplayImage(UtilClass.BaseURL+pst.SenderImage, viewholder.iv);
			}else{
				viewholder.iv.setImageResource(R.drawable.noimage);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The detail screen is given the whole row (sender ID, name, image, time, last
					// message and sender type) under these keys.
					Bundle bnd = new Bundle();
					bnd.putString("SenderID", pst.SenderID);
					bnd.putString("SenderName", pst.SenderName);
					bnd.putString("SenderImage", pst.SenderImage);
					bnd.putString("DateTime", pst.DateTime);
					bnd.putString("LastMessage", pst.LastMessage);
					bnd.putString("SenderType", pst.SenderType);
					util.startFragment(SocialFragment.this, new SocialInboxDetailFragment(), bnd);
					
				}
			});
			return convertView;
			
		}
	}

	/**
	 * Colours the tab bar with the event branding's top-bar colour and makes the menu button
	 * toggle the activity's sm.
	 */
	public void branding(View v) {
		EventBranding ev = util.currentevents.Branding;
		
		 v.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
		
		ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
		
	}

}
