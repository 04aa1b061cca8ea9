/*
 * Lets the logged-in user edit their profile: names, contact number, designation, company, profile
 * text, four privacy toggles and the profile picture. The screen is filled from the shared user
 * info held by the UtilClass singleton, and a new picture can come from the camera or the gallery;
 * those results reach onActivityResult. Save starts MyThread, which copies the fields and flags
 * into that shared object, encodes any new bitmap as base64 PNG, and sends an UpdateUserProfile
 * SOAP call. It then posts MyRunnable to a Handler made on the main thread, which stores the
 * result, dismisses the progress dialog and switches to MyAccountFragmentNew. Logout clears
 * bookmarks, the login row and saved preferences, then opens the sign-in screen.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Country;
import ws.e2m.wshc.models.CountryList;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.UserInfo;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.SignInActivity;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UpdateUserProfile;
import ws.e2m.wshc.utils.soapcalls.wsresponse.UpdateUserResult;

public class MyAccountFragmentEdit extends Fragment implements ChangeBrand {
	/**
	 * Holds the same object as utill.userInfo, not a copy, so MyThread's edits change the shared
	 * info even when the server update fails.
	 */
	private UserInfo thisUserInfo;
	private ImageView btn_left,btn_right;
	/**
	 * Singleton that holds userid, userInfo, currentImagePath and currentevents, which other
	 * screens read as well.
	 */
	private UtilClass utill = UtilClass.getInstance(false);
	private CountryList countrylist = null;
	private ToggleButton toggle_phone,toggle_email,toggle_msg,toggle_showAttendee;
	private EditText f_name,l_name,c_name,dsg_name,comp_name,prof;
	Country contry;	
	protected ProgressDialog dialog;
	private Dialog dview;
	/**
	 * Request code for the camera intent; the gallery uses 1, and onActivityResult checks neither.
	 */
	public static final int CAMERA_REQUEST = 1888;
	/**
	 * taken is set once a camera photo is decoded; cameraclick marks the pending result as coming
	 * from the camera, so onActivityResult knows which decoding path to use.
	 */
	private boolean taken, cameraclick;
	/**
	 * path is the fixed file the camera writes to; currentPath is the picture picked on this
	 * screen, empty until one is picked, and is copied to utill.currentImagePath after a
	 * successful save.
	 */
	private String currentPath = "",path = "";
	/**
	 * Downscaled picture from the camera or gallery; while it is null, MyThread encodes nothing
	 * and b64Str keeps its last value.
	 */
	private Bitmap bitmap;
	private ImageView usr_img;
	protected Handler handler;
	protected MyThread downloadThread;
	/**
	 * Base64 text of the PNG bytes in byteArray; an empty string means no new image is sent.
	 */
	public String b64Str="";
	public byte[] byteArray;
	private boolean isPicChanged;
	
	
	/**
	 * True means shown or enabled, which is the inverse of the server's Disabled and Hide strings;
	 * they are read with equalsIgnoreCase("false") and written back as (!flag)+"".
	 */
	private boolean isPhone,isEmail,isMsg,isShowAttendee;

	View view;
	private boolean picDirty;
	private boolean firmDirty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		countrylist = new CountryList(getActivity());
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		System.out.println("MyAcc>>LoGGED in>>"+UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid));
		 view = inflater.inflate(R.layout.myaccount, container, false);
		 // createScreen does nothing while the fragment is detached, but the inflated view is
		 // still returned.
		 createScreen(view);
		return view;
	}
	private void createScreen(View convertView) {
		
		if(getActivity()!=null){
		
		TextView title = (TextView) convertView.findViewById(R.id.txt_topHeading);
		title.setText("Edit Account");
		btn_right = (ImageView) convertView.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.btnsave);
		
		btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The handler must be created here on the main thread and before the
                        // thread starts, because MyThread's finally block posts MyRunnable to it.
                        handler = new Handler();
                        // ProgressDialog.show already displays the dialog; MyRunnable dismisses it
                        // on every outcome.
                        dialog = ProgressDialog.show( getActivity(), "Update Profile","Please wait...");
                        downloadThread = new MyThread();
                        downloadThread.start();
                        dialog.show();
                }
		});
        convertView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                doLogout();
            }
        });
        thisUserInfo=utill.userInfo;
        
        toggle_phone=(ToggleButton)convertView.findViewById(R.id.toggle_phone);
        // Only "false", in any case, turns the toggle on; any other value, such as "true", leaves
        // it off. isPhone is set directly because the listener is attached afterwards and does not
        // fire for this initial setChecked.
        toggle_phone.setChecked(thisUserInfo.IsPhoneNoDisabled.equalsIgnoreCase("false")? true:false);
         isPhone=(thisUserInfo.IsPhoneNoDisabled.equalsIgnoreCase("false")? true:false);
        System.out.println("IsPhoneNoDisabled: "+thisUserInfo.IsPhoneNoDisabled);
        			// Only changes the user makes after the screen is built reach isPhone; the
        			// email, messaging and attendee toggles below follow the same pattern.
        			toggle_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		        	isPhone=isChecked;
        		        		System.out.println("isPhone: "+isPhone);
        		        }
        		    });
        toggle_email=(ToggleButton)convertView.findViewById(R.id.toggle_email);
        toggle_email.setChecked(thisUserInfo.IsEmailDisabled.equalsIgnoreCase("false")? true:false);
        isEmail=(thisUserInfo.IsEmailDisabled.equalsIgnoreCase("false")? true:false);
        System.out.println("IsEmailDisabled: "+thisUserInfo.IsEmailDisabled);
			toggle_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        	isEmail=isChecked;
		        	System.out.println("isEmail: "+isEmail);
		        }
		    });
        
        toggle_msg=(ToggleButton)convertView.findViewById(R.id.toggle_msg);
        toggle_msg.setChecked(thisUserInfo.IsMessagingDisabled.equalsIgnoreCase("false")? true:false);
        isMsg=(thisUserInfo.IsMessagingDisabled.equalsIgnoreCase("false")? true:false);
        System.out.println("IsMessagingDisabled: "+thisUserInfo.IsMessagingDisabled);
			toggle_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        	isMsg=isChecked;
		        	System.out.println("isMsg: "+isMsg);
		        }
		    });
			
			// HideFromAttendeeList "false" means the user is listed, so the toggle is on.
			toggle_showAttendee=(ToggleButton)convertView.findViewById(R.id.toggle_attendee);
	        toggle_showAttendee.setChecked(thisUserInfo.HideFromAttendeeList.equalsIgnoreCase("false")? true:false);
	        isShowAttendee=(thisUserInfo.HideFromAttendeeList.equalsIgnoreCase("false")? true:false);
	        System.out.println("HideFromAttendeeList: "+thisUserInfo.HideFromAttendeeList);
				toggle_showAttendee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			        	isShowAttendee=isChecked;
			        	System.out.println("isShowAttendee: "+isShowAttendee);
			        }
			    });
			

			
			f_name=(EditText)convertView.findViewById(R.id.f_name);
			l_name=(EditText)convertView.findViewById(R.id.l_name);
			c_name=(EditText)convertView.findViewById(R.id.c_name);
			dsg_name=(EditText)convertView.findViewById(R.id.dsg_name);
			comp_name=(EditText)convertView.findViewById(R.id.comp_name);
			prof=(EditText)convertView.findViewById(R.id.prof);
			usr_img = (ImageView) convertView.findViewById(R.id.usr_img);

			// Each of these strings must be non-null, because trim is called on it; Profile is
			// shown untrimmed but trimmed on save.
			f_name.setText(thisUserInfo.FirstName.trim());
			l_name.setText(thisUserInfo.LastName.trim());
			c_name.setText(thisUserInfo.ContactNo.trim());
			dsg_name.setText(thisUserInfo.Designation.trim());
			comp_name.setText(thisUserInfo.Company.trim());
			prof.setText(thisUserInfo.Profile);
			setUserImage();
			usr_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chooser dialog is kept in dview so onActivityResult can close it once a
					// result arrives.
					dview = new Dialog(getActivity());
					dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dview.setContentView(R.layout.alertlayout1);
					dview.show();
					Button close_btn = (Button) dview
							.findViewById(R.id.cancel);
					// if decline buttoned clicked, close the custom dialog
					close_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Close dialog
							dview.dismiss();
						}
					});

					Button take_new_phto = (Button) dview
							.findViewById(R.id.take_new_phto);
					take_new_phto.setOnClickListener(new View.OnClickListener() {
						private File file;

						@Override
						public void onClick(View v) {

							// The flag and the fragment registration are set before launch,
							// because the request is started on the activity rather than on the
							// fragment.
							cameraclick = true;
							((MainSliding_Activity) getActivity())
									.setCurrentFragment(MyAccountFragmentEdit.this);
							try {

								// Every capture overwrites the same myprofile.jpg in the external
								// storage root, and onPhotoTaken reads it back from this path.
								path = Environment.getExternalStorageDirectory()
										+ "/myprofile.jpg";
								file = new File(path);

									Uri outputFileUri = Uri.fromFile(file);
									
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											outputFileUri);
									intent.putExtra("return-data", true);
									getActivity().startActivityForResult(
											intent, CAMERA_REQUEST);
								
							} catch (Exception res) {
									// If building or launching the intent fails, both the flag and
									// the registration are undone, so a later gallery result is
									// not treated as a camera result.
									cameraclick = false;
									((MainSliding_Activity) getActivity())
									.setCurrentFragment(null);
							}
						}
					});
					Button choose_photo = (Button) dview
							.findViewById(R.id.choose_photo);
					choose_photo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((MainSliding_Activity) getActivity())
							.setCurrentFragment(MyAccountFragmentEdit.this);
							Uri target = Uri
									.parse("content://media/external/images/media");
							Intent intent = new Intent(Intent.ACTION_VIEW,
									target);

							// The media URI and VIEW action set above are replaced by a
							// GET_CONTENT request for any image type, wrapped in a chooser with
							// request code 1.
							intent.setAction(Intent.ACTION_GET_CONTENT);// Open
																		// Gallery
							intent.setType("image/*"); // Select Image
							getActivity().startActivityForResult(
									Intent.createChooser(intent, "Select Picture"), 1);
						}
					});
				}
			});
			branding(view);
		}
	}
	/**
	 * Chooses the image source. With no new picture and a saved path, it decodes that file. With
	 * no new picture and no path, it uses the user info bitmap or the noimage placeholder.
	 * Otherwise it decodes currentPath, for example right after a gallery pick.
	 */
	private void setUserImage() {
		if(!isPicChanged && !taken&&utill.currentImagePath.length()>0){
			usr_img.setImageBitmap(BitmapFactory.decodeFile(utill.currentImagePath));
			usr_img.refreshDrawableState();
		}
		else if(!isPicChanged && !taken){
			if (thisUserInfo.getUserImageBitmap() != null) {
				try {
					usr_img.setImageBitmap(thisUserInfo.getUserImageBitmap());
				} catch (Exception ex) {
					Toast.makeText(getActivity(), ex.getMessage(),Toast.LENGTH_SHORT).show();
				}
			} else
				usr_img.setImageResource(R.drawable.noimage);
		}
		else{
			// Decodes at full size, unlike the quarter-scale previews in onPhotoTaken and the
			// gallery branch.
			usr_img.setImageBitmap(BitmapFactory.decodeFile(currentPath));
			usr_img.refreshDrawableState();
		}
	}
	private void doLogout() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("SWSHC");
        alertDialog.setMessage("Do you want to logout?");
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Bookmarks in four tables are reset and the LoginResult rows deleted, so the
                    // next user starts without this user's data.
                    utill.getMyDbHelper().ExecuteRequest(" UPDATE DelegateTab SET bookmarked = 'false'");
                    utill.getMyDbHelper().ExecuteRequest(" UPDATE ExhibitorTab SET bookmarked = 'false'");
                    utill.getMyDbHelper().ExecuteRequest(" UPDATE Conference SET bookmarked = 'false'");
                    utill.getMyDbHelper().ExecuteRequest(" UPDATE SpeakerTab SET bookmarked = 'false'");
                    utill.getMyDbHelper().deleteRowFromAllTable("LoginResult");

                    utill.SavePreferences("USEREMAIL", "",getActivity());
                    utill.SavePreferences("logininfo", "",getActivity());
                    
                    // A userid of "0" and cleared user info mark that no one is logged in.
                    utill.userid="0";
                    utill
            		.userInfo.clear();
                    utill.currentImagePath="";
                    // The finally block runs whether or not the clearing succeeded, so the toast
                    // and the switch to LoginFragment happen even after an exception.
                    endActivity();
                    
                } catch (Exception ex) {
                	ex.printStackTrace();
                } finally {
                    Toast.makeText(getActivity(), "You have been successfully logged out", Toast.LENGTH_SHORT).show();


                    utill.startFragment(getActivity(), new LoginFragment(), false);

                }
            }
        });

        alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        if (!alertDialog.isShowing())
            alertDialog.show();
	}
    /**
     * Sets the static LoggedIn flag to false, opens SignInActivity and finishes the host activity.
     */
    private void endActivity() {
            UtilClass.LoggedIn = false;
                Intent startSignInActivityscreen = new Intent(getActivity(), SignInActivity.class);
                getActivity().startActivity(startSignInActivityscreen);

            getActivity().finish();
    }
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. A cancelled camera or gallery clears the
        // camera flag and leaves the other flags and the current picture as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (cameraclick) {
                    Toast.makeText(getActivity(), "Camera",Toast.LENGTH_SHORT).show();
                    // Both dirty flags are set on any successful camera or gallery result.
                    firmDirty = picDirty = true;
                    onPhotoTaken();
                    isPicChanged=true;
                    cameraclick=false;
                } else {
                    Toast.makeText(getActivity(), "Galaey",Toast.LENGTH_SHORT).show();
                    firmDirty = picDirty = true;
                    // The content URI is resolved to a file path through getPath. inSampleSize 4
                    // decodes at a quarter of the width and height, so a 4000x3000 photo becomes
                    // 1000x750, one sixteenth of the pixels.
                    Uri selectedImageUri = data.getData();
                    String selectedImagePath = getPath(selectedImageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(selectedImagePath,
                            options);
                    usr_img.setImageBitmap(bitmap);
                    Toast.makeText(getActivity(), "Changed",Toast.LENGTH_SHORT).show();
                    currentPath = selectedImagePath;
                    isPicChanged=true;
                }
                break;
            default:
                cameraclick=false;
                break;
        }
        // dview must already exist here; it is created when the picture is tapped.
        if (dview.isShowing()) {
            dview.dismiss();
        }
    }

	/**
	 * Decodes the camera file at quarter scale and records its path, so the save and setUserImage
	 * use the new photo.
	 */
	protected void onPhotoTaken() {
		this.taken = true;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = 4;

		bitmap = BitmapFactory.decodeFile(path, options);
		usr_img.setImageBitmap(bitmap);
		
		this.currentPath  = path;
	}
	/**
	 * Queries the MediaStore DATA column for the URI and returns the first row's file path;
	 * managedQuery leaves the cursor's lifecycle to the activity.
	 */
	private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
	}

	/**
	 * List adapter that shows each Country's Country field in a one-line row and tags the row with
	 * its Country object.
	 */
	class CountryAdapter extends ArrayAdapter<Country> {

		private ArrayList<Country> objects;
		private Context context;
		private int textViewResourceId = 0;

		public CountryAdapter(Context context, int textViewResourceId,
				ArrayList<Country> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused and a new one is inflated only when none is given; the
			// title and tag are reset on every call, since a recycled row still holds another
			// position's data.
			if (convertView == null) {
				convertView = dialogInflater.inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}

			TextView title = (TextView) convertView
					.findViewById(android.R.id.text1);
			title.setText(objects.get(position).Country);
			convertView.setTag(objects.get(position));

			return convertView;

		}
		/**
		 * These initializers run when the adapter is constructed, so the fragment must be attached
		 * then; rows use a Light-themed inflater.
		 */
		final Context dialogContext = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Light);
		final LayoutInflater dialogInflater = (LayoutInflater) dialogContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public class MyThread extends Thread {

		@Override
		public void run() {

			try {

				try {
					// Encodes only when a picture was picked. PNG is lossless, so the quality
					// value of 100 has no effect; on failure b64Str is cleared, so no image is
					// sent.
					if (bitmap != null) {
						byteArray = null;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byteArray = stream.toByteArray();
						b64Str = utill
								.getB64ByteArraytoString(byteArray);
					}

				} catch (Exception e) {
					b64Str = "";

				}

				WebserviceCall ws = new WebserviceCall();
				// The edited values are written into the shared user info before the call is made.
				thisUserInfo.FirstName=f_name.getText().toString().trim();
				thisUserInfo.LastName=l_name.getText().toString().trim();
				thisUserInfo.Company=comp_name.getText().toString().trim();
				thisUserInfo. Designation=dsg_name.getText().toString().trim();
				thisUserInfo.ContactNo=c_name.getText().toString().trim();
				thisUserInfo.Profile=prof.getText().toString().trim();
				// The stored image is replaced only when a new encoded one exists.
				if (b64Str.length() > 0)
					thisUserInfo.setUserImage(b64Str);
				// Each flag is inverted into the server string, for example isEmail true gives
				// IsEmailDisabled "false".
				thisUserInfo.IsEmailDisabled=(!isEmail)+"";
				thisUserInfo.IsMessagingDisabled=(!isMsg)+"";
				thisUserInfo.IsPhoneNoDisabled=(!isPhone)+"";
				thisUserInfo.HideFromAttendeeList=(!isShowAttendee)+"";
			
	
			// The email comes from saved preferences; the empty strings and "-1" are fixed values
			// for fields this screen does not edit.
			UpdateUserProfile req=		new UpdateUserProfile(utill.LoadPreferences(
						"USEREMAIL",getActivity()), "",
						thisUserInfo.FirstName, thisUserInfo.LastName, thisUserInfo.Company,
						thisUserInfo.Designation,"-1",
						"","", thisUserInfo.ContactNo, thisUserInfo.Profile,
						b64Str,thisUserInfo.IsMessagingDisabled,thisUserInfo.IsEmailDisabled,thisUserInfo.IsPhoneNoDisabled,thisUserInfo.HideFromAttendeeList);
				
					// The reply goes into updusrres for MyRunnable to read; if an exception is
					// thrown, the field is not set here.
					updusrres = (UpdateUserResult) ws.genCall(
							WebServiceMethod.UpdateUserProfile,UpdateUserResult.class,req);
				
			} catch (Exception ex) {
				ex.printStackTrace();

			} finally {
				// Posting in finally means the progress dialog is dismissed even when the encoding
				// or the call throws.
				handler.post(new MyRunnable());
			}
		}
	}

	/**
	 * Written by MyThread and read by MyRunnable on the main thread.
	 */
	public UpdateUserResult updusrres;

	public class MyRunnable implements Runnable {

		public void run() {

			// A null reply shows "Update failed"; a reply whose Success is not "1" shows no
			// message, but the dialog is still dismissed.
			if (updusrres != null) {
				if (updusrres.Success.equals("1")) {
					try {
						// On success, the edited info is stored in the singleton and the database
						// under the current userid, and the new picture path is kept so
						// setUserImage shows it.
						utill.userInfo=thisUserInfo;
						utill.getMyDbHelper().insertUserInfo(utill.userid,thisUserInfo.getContentValues());
						if (currentPath.length() > 0)
							utill.currentImagePath=currentPath;
						setUserImage();
					} catch (Exception ex) {
						ex.printStackTrace();
					}					

					Toast.makeText(getActivity(),
							updusrres.Message, Toast.LENGTH_SHORT).show();

					// Replaces this screen with the read-only MyAccountFragmentNew.
					utill.startFragment(MyAccountFragmentEdit.this,
							new MyAccountFragmentNew(), false);
				}
			} else
				Toast.makeText(getActivity(), "Update failed",
						Toast.LENGTH_SHORT).show();
			// Runs on every path, closing the dialog opened when Save was tapped.
			dialog.dismiss();
		}
	}
	@Override
	public void branding(View view)
	{
		// Colours the header from the current event's branding and shows the button that toggles
		// the host activity's sliding menu.
		EventBranding ev=utill.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);	
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
