/*
 * Lets the user write or edit a note for an event entity, then save it to the local database, send
 * it to Evernote, or open a share intent. Arguments supply EntityID, NoteID, TITLE and MESSAGE,
 * and a NoteID above zero marks an edit. Saving writes through the shared database helper and then
 * navigates differently on tablets and phones. On tablets it also notifies the host through
 * OnNewNoteAddedListener. The Evernote button either creates the note through a logged-in session
 * or stores the text in UtilClass.noteContent and starts authentication.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnNewNoteAddedListener;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.wsresponse.BlogResult;

@SuppressLint("NewApi")
public class AddNoteFragment extends Fragment implements ChangeBrand {

	EditText et_detail;
	private Button btn_right;
	Button btn_evernote, btn_submit;
	InputMethodManager imm;
	UtilClass util=UtilClass.getInstance();
	Handler handler=new Handler(); 
	/**
	 * Set in onAttach and later used by the tablet save path to tell the host a note was added.
	 */
	OnNewNoteAddedListener mNoteTabIntfrc;
	BlogResult blogResult;
	/**
	 * These defaults stand when arguments are missing: an empty entity and title, and NoteID 0,
	 * which marks a new note.
	 */
	String EntityID="";
	String noteTitle="";
	int NoteID=0;
	
	@Override
	public void onAttach(Activity activity) {
		/** This will set the communication link between fragment and activity **/
		super.onAttach(activity);
		try {
			mNoteTabIntfrc = (OnNewNoteAddedListener) activity;
		} catch (ClassCastException e) {
			// Rethrowing with the activity's name makes a host without the listener fail at attach
			// time, not at the first save.
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_note, container, false);
		et_detail = (EditText) view.findViewById(R.id.et_detail);
		if(getArguments()!=null){
			if(getArguments().containsKey("EntityID")){
			EntityID=getArguments().getString("EntityID");
			}
			if(getArguments().containsKey("NoteID")){
				NoteID=getArguments().getInt("NoteID");
				}
			if(getArguments().containsKey("TITLE")){
				noteTitle=getArguments().getString("TITLE");
				// The title is also copied to a static field, so it is visible beyond this
				// fragment instance.
				UtilClass.noteTitle=noteTitle;
				}
			
		}
		// Only an existing note, with NoteID above zero, is pre-filled with the MESSAGE argument.
		if(NoteID>0){
			if(getArguments()!=null){
				if(getArguments().containsKey("MESSAGE")){
					et_detail.setText(getArguments().getString("MESSAGE"));
				}
			}
			
		}
		
		imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_evernote = (Button) view.findViewById(R.id.btn_evernote);
		btn_evernote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The Evernote session is read from the shared UtilClass singleton and must exist
				// before this click.
				if(UtilClass.getInstance().mEvernoteSession.isLoggedIn()){

					if(et_detail.getText().toString().length()>0){

						// The anonymous ProgressThreadClass subclass puts the Evernote upload in
						// doinBackground and leaves onPostExecute empty.
						new ProgressThreadClass(getActivity()){
							@Override
							public void onPostExecute(){

							}


							@Override
							public void doinBackground(){

								final String content = et_detail.getText().toString(); 
								if (TextUtils.isEmpty(content)) {
									Toast.makeText(AddNoteFragment.this.getActivity(), "Note  content cannot be empty", Toast.LENGTH_LONG).show();
								} else {

									Note note = new Note();
									// The Evernote title is the TITLE argument, or empty when none
									// was given.
									note.setTitle(noteTitle);
									// The text is HTML-encoded so it stays valid XML inside
									// en-note, e.g. "a<b & c" becomes "a&lt;b &amp; c".
									note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
											+ "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">"
											+ "<en-note>" + TextUtils.htmlEncode(content) + "</en-note>");

									try {
										UtilClass.getInstance().  mEvernoteSession.getClientFactory()
										.createNoteStoreClient()
										.createNote(note, new OnClientCallback<Note>() {
											@Override
											public void onSuccess(Note data) {
												// On success it moves to NoteSessionListFragment and
												// then shows a confirmation toast.
												util.startFragment(AddNoteFragment.this,new NoteSessionListFragment());
												Toast.makeText(AddNoteFragment.this.getActivity(), "Note saved to Evernote", Toast.LENGTH_LONG).show();
											}
											@Override
											public void onException(Exception exception) {
												Toast.makeText(AddNoteFragment.this.getActivity(), "Error saving note", Toast.LENGTH_LONG).show();
												exception.printStackTrace();
											}
										});
									} catch (TTransportException exception) {
										Toast.makeText(AddNoteFragment.this.getActivity(), "Error creating notestore", Toast.LENGTH_LONG).show();
										exception.printStackTrace();
									}
								}
							}
						};


					}else{
						Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_SHORT).show();
						et_detail.setFocusableInTouchMode(true);
						et_detail.requestFocus();
					}

				}else{
					
					if(et_detail.getText().toString().length()>0)
					{
						// The typed text is kept in a static field while authenticate runs, so it
						// outlives this click.
						UtilClass.noteContent=et_detail.getText().toString();
						UtilClass.getInstance().  mEvernoteSession.authenticate(getActivity());
					}
					else
					{
						Toast.makeText(getActivity(), "Note Title cant't be empty", Toast.LENGTH_SHORT).show();
						et_detail.setFocusableInTouchMode(true);
						et_detail.requestFocus();
					}
				}

			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = et_detail.getText().toString(); 
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_LONG).show();
				} else {
					
					String msg="";
					ws.e2m.wshc.models.Note aNote=new ws.e2m.wshc.models.Note();
					// Integer.parseInt throws NumberFormatException if the current event's EventID
					// is not numeric.
					aNote.EventID=Integer.parseInt(util.currentevents.EventID);
					aNote.EntityID=EntityID;
					aNote.Message= content ;
					aNote.UserID=util.userid;
					// The timestamp is epoch milliseconds stored as a decimal string.
					aNote.DateTime=System.currentTimeMillis()+"";
					if(NoteID>0){
						aNote.NoteID=NoteID;
					}
					// The same insertNote call serves both cases: NoteID 0 for a new note and the
					// positive id for an edit.
					util.getMyDbHelper().insertNote(aNote.EventID+"", aNote.UserID, EntityID, NoteID, aNote.getContentValue());
					if(util.isTablet)
					{						
						// On tablets the host is notified, and the notes stack is reset to a
						// single blank pane that replaces this editor on screen.
						mNoteTabIntfrc.onNoteAdded(AddNoteFragment.this);
						((MainSliding_Activity)getActivity()).notesStack.clear();
						((MainSliding_Activity)getActivity()).notesStack.push(new BlankAppFragment(""));
						
						UtilClass.getInstance().  startFragment(AddNoteFragment.this,new BlankAppFragment(""),false);
						if(NoteID>0)
							msg="Note updated successfully";
						else
							msg="Note added successfully";
					}else{
						// On phones an edit goes back once through onBackPressed, while a new note
						// uses the host's onDoubleBackPressed.
						if(NoteID>0){
							((MainSliding_Activity)getActivity()).onBackPressed();
							msg="Note updated successfully";
							}
						else{
							((MainSliding_Activity)getActivity()).onDoubleBackPressed();
							msg="Note added successfully";
							}
					}
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_submit = (Button) view.findViewById(R.id.btn_submit);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The intent carries only the MIME type, with no text, subject or recipient
				// extras.
				emailIntent.setType("plain/text");

				startActivity(emailIntent);

			}
		});
		branding(view);
		
		return view;
	}

	@Override
	public void branding(View view) {

		EventBranding ev=util.currentevents.Branding;
		// Only the tab bar is tinted, and an analytics screen view is sent every time branding
		// runs.
		view.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
	
		MyApplication.getGaTracker().set(Fields.SCREEN_NAME, "Start for adding topic in social");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		// The sliding-menu button is shown and wired only on phones.
		if(!util.isTablet){
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
	
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
		}

	}

}
