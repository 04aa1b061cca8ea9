/*
 * Shows the signed-in user's profile read-only and offers edit and logout from the header.
 * onCreateView inflates the layout, then createScreen fills the name, contact and profile fields
 * and four privacy toggles from the shared UtilClass userInfo. It loads the photo through
 * setUserImage and colours the header through branding. The edit button replaces this screen with
 * MyAccountFragmentEdit. Logout asks for confirmation, wipes local login and bookmark state, and
 * restarts at SignInActivity.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Country;
import ws.e2m.wshc.models.CountryList;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.SignInActivity;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.wsresponse.UpdateUserResult;

public class MyAccountFragmentNew extends Fragment implements ChangeBrand{
    public static final int CAMERA_REQUEST = 1888; 
    private EditText f_name,l_name,c_name,dsg_name,comp_name,prof;
    private ToggleButton toggle_phone,toggle_email,toggle_msg,toggle_showAttendee;
    private ImageView usr_img;
    /**
     * Shared UtilClass instance that carries the logged-in user's userInfo, userid, current event
     * and image path; logout writes to it, so other screens see those changes.
     */
    private UtilClass utill = UtilClass.getInstance(false);
    public UpdateUserResult updusrres;
    private CountryList countrylist = null;
    Country contry;
    private ImageView btn_right,btn_left;
    private boolean cameraclick;
    private Dialog dview;
    private boolean taken;
    private Bitmap bitmap;
    private String currentPath = "";
    private String path = "";
    private boolean picDirty,firmDirty;
    private boolean isPicChanged,isEmail,isPhone,isMsg,isShowAttendee;
    View view;
	public byte[] byteArray;
	protected ProgressDialog dialog;
    protected Handler handler;
    public String b64Str = "";
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 // Built once per fragment instance rather than per view, so recreating the view does not
		 // rebuild the country list.
		 countrylist = new CountryList(getActivity());
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.e("MyAccountFragmentNew","MyAccountFragmentNew");
    	// Debug trace of the stored login row for the current userid; it runs on every view
    	// creation.
    	System.out.println("MyAcc>>LoGGED in>>"+UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid));
    	view =  inflater.inflate(R.layout.myaccount, container, false);
    	// createScreen needs the inflated layout, and branding later reads the view field, so view
    	// must be assigned before this call.
    	createScreen(view);
    	return view;
    }    
    
    private void createScreen(View convertView) 
    {
    	// Skips all setup when the fragment is detached, which leaves the fields and toggles
    	// unbound.
    	if(getActivity()!=null){
            ((TextView)convertView.findViewById(R.id.txt_topHeading)).setText("My Account");


            //Right Button
            btn_right = (ImageView)convertView.findViewById(R.id.btn_right);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setBackgroundResource(R.drawable.btnedit);
            btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Editing happens on a separate screen; this one never sets fields editable.
                    utill.startFragment(getActivity(),new MyAccountFragmentEdit(), false);
                }
            });

            convertView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    doLogout();
                }
            });


            /*Setting Toggle Button*/
            toggle_phone = (ToggleButton)convertView.findViewById(R.id.toggle_phone);
            // The server flags say whether a channel is disabled, so each toggle shows the
            // inverse: IsPhoneNoDisabled "false" (any case, e.g. "FALSE") turns the toggle on, and
            // any other text, including "true", turns it off.
            toggle_phone.setChecked(utill.userInfo.IsPhoneNoDisabled.equalsIgnoreCase("false") ? true:false);
            System.out.println("IsPhoneNoDisabled: "+ utill.userInfo.IsPhoneNoDisabled);

            toggle_email = (ToggleButton)convertView.findViewById(R.id.toggle_email);
            toggle_email.setChecked(utill.userInfo.IsEmailDisabled.equalsIgnoreCase("false") ? true:false);
            System.out.println("IsEmailDisabled: "+ utill.userInfo.IsEmailDisabled);

            toggle_msg = (ToggleButton)convertView.findViewById(R.id.toggle_msg);
            toggle_msg.setChecked(utill.userInfo.IsMessagingDisabled.equalsIgnoreCase("false") ? true:false);
            System.out.println("IsMessagingDisabled: "+  utill.userInfo.IsMessagingDisabled);

            toggle_showAttendee = (ToggleButton)convertView.findViewById(R.id.toggle_attendee);
            toggle_showAttendee.setChecked(utill.userInfo.HideFromAttendeeList.equalsIgnoreCase("false") ? true:false);
            System.out.println("HideFromAttendeeList: "+  utill.userInfo.HideFromAttendeeList);

            // Toggles are display-only here: with focus and clicks turned off the user cannot
            // change them on this screen.
            toggle_phone.setFocusable(false);
            toggle_email.setFocusable(false);
            toggle_msg.setFocusable(false);
            toggle_showAttendee.setFocusable(false);

            toggle_phone.setClickable(false);
            toggle_email.setClickable(false);
            toggle_msg.setClickable(false);
            toggle_showAttendee.setClickable(false);
            
            f_name = (EditText)convertView.findViewById(R.id.f_name);
            l_name = (EditText)convertView.findViewById(R.id.l_name);
            c_name = (EditText)convertView.findViewById(R.id.c_name);
            dsg_name = (EditText)convertView.findViewById(R.id.dsg_name);
            comp_name = (EditText)convertView.findViewById(R.id.comp_name);
            prof = (EditText)convertView.findViewById(R.id.prof);
            usr_img = (ImageView)convertView.findViewById(R.id.usr_img);
            
            // Trimming drops stray whitespace stored with the profile values; Profile is shown as
            // stored.
            f_name.setText(utill.userInfo.FirstName.trim());
            l_name.setText(utill.userInfo.LastName.trim());
            c_name.setText(utill.userInfo.ContactNo.trim());
            dsg_name.setText(utill.userInfo.Designation.trim());
            comp_name.setText(utill.userInfo.Company.trim());
            prof.setText(utill.userInfo.Profile);
            
            // Turning off focus makes the EditTexts read-only labels in practice, so no keyboard
            // opens on tap.
            f_name.setFocusable(false);
            l_name.setFocusable(false);
            c_name.setFocusable(false);
            dsg_name.setFocusable(false);
            comp_name.setFocusable(false);
            prof.setFocusable(false);
            usr_img.setFocusable(false);
            
            setUserImage();
	        // Uses the view field rather than convertView; both refer to the same layout because
	        // onCreateView assigns view before calling createScreen.
	        branding(view);
    	}
    }
    
    private void setUserImage() 
    {
        // A non-empty currentImagePath wins: the photo is decoded from that file on each call
        // instead of from the cached user bitmap.
        if(utill.currentImagePath.length()>0)
        {
        	usr_img.setImageBitmap(BitmapFactory.decodeFile(utill.currentImagePath));
        	usr_img.refreshDrawableState();
        }else{
        	// This unbraced if governs the whole if/else below it, so when isPicChanged or taken
        	// is true the image view is left unchanged and does not fall back to noimage.
        	if(!isPicChanged && !taken)
        	if(utill.userInfo.getUserImageBitmap() != null)
			{
				try{
					usr_img.setImageBitmap(utill.userInfo.getUserImageBitmap());
				}catch(Exception ex){
					// A failure setting the cached bitmap surfaces as a short toast with the
					// exception message instead of crashing the screen.
					Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else{
				// Users with no stored photo get the bundled placeholder drawable.
				usr_img.setImageResource(R.drawable.noimage);
			}
        }
    }
    
    private void doLogout() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("SWSHC");
        alertDialog.setMessage("Do you want to logout?");
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
            {
                 try{
                     // Logout clears the bookmarked flag in the delegate, exhibitor, conference
                     // and speaker tables, so the next user starts without the previous user's
                     // bookmarks.
                     utill.getMyDbHelper().ExecuteRequest(" UPDATE DelegateTab SET bookmarked = 'false'");
                     utill.getMyDbHelper().ExecuteRequest(" UPDATE "+"ExhibitorTab"+" SET "+"bookmarked"+" = 'false'");
                     utill.getMyDbHelper().ExecuteRequest(" UPDATE Conference SET bookmarked = 'false'");
                     utill.getMyDbHelper().ExecuteRequest(" UPDATE SpeakerTab SET bookmarked = 'false'");
                     // Removing the LoginResult rows and blanking the USEREMAIL and logininfo
                     // preferences means no saved login is found on the next start.
                     utill.getMyDbHelper().deleteRowFromAllTable("LoginResult");
                     utill.SavePreferences("USEREMAIL" ,"",getActivity());
                     utill.SavePreferences("logininfo" ,"",getActivity());
                     // Resetting userid to "0" and clearing userInfo and the image path leaves the
                     // in-memory state in its logged-out form for any screen still reading it.
                     utill.userid = "0";
                     utill.userInfo.clear();
                     utill.currentImagePath="";
                     // Called last in the try, so if any earlier step throws, the activity is
                     // neither switched nor finished.
                     endActivity();
                 }catch(Exception ex){
                     ex.printStackTrace();
                 }finally{
                     // The finally block runs whether or not the cleanup threw, so the toast and
                     // the LoginFragment start happen in both cases.
                     Toast.makeText(getActivity(), "You have been successfully logged out", Toast.LENGTH_SHORT).show();
                     utill.startFragment(getActivity(),new LoginFragment(), false);
                 }
            }
        });
        alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Shows the dialog only if it is not already on screen.
        if(!alertDialog.isShowing())
            alertDialog.show();
    }
    private void endActivity(){
        // Clears the global logged-in flag before opening SignInActivity and finishing the current
        // activity.
        UtilClass.LoggedIn = false;
        getActivity().startActivity(new Intent(getActivity(),SignInActivity.class));
        getActivity().finish();
    }
    
    
    public void branding(View view) {
        // Header colour comes from the current event's branding, so currentevents must be set
        // before this screen is built.
        EventBranding ev=utill.currentevents.Branding;
        view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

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
