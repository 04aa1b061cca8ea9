/*
 * Dialog that offers three choices: take a photo, pick one from the gallery, or cancel. Both image
 * choices start an intent through the host MainSliding_Activity's startActivityForResult, so the
 * result goes to that activity's onActivityResult and not to this fragment. When no app can handle
 * the intent, a short toast is shown instead. Every button closes the dialog, whether or not an
 * intent was started.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Image.util.ImageTransform;

import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;

public class Fragment_DialogImage extends DialogFragment  {

	
	private MainSliding_Activity myactivity; 
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		 // The host must be a MainSliding_Activity; the cast throws ClassCastException under any
		 // other activity.
		 myactivity=(MainSliding_Activity)getActivity();
		   
	        View v = inflater.inflate(R.layout.upd_dig_img, container, false);
	        
		    v.findViewById(R.id.upld_take).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try
					{
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    // Request code 100 marks the camera result; the gallery choice uses
					    // ImageTransform.SELECT_PHOTO instead.
					    myactivity.startActivityForResult(captureIntent, 100);
					}
					catch(ActivityNotFoundException ex){
						String errorMessage = "Your device doesn't support capturing images!";
	            Toast toast = Toast.makeText(myactivity, errorMessage,Toast.LENGTH_SHORT);
	            toast.show();
						}
					// Reached after both the launch and the toast path, so the dialog closes
					// either way.
					getDialog().cancel(); 
				}
			});
	        
	        v.findViewById(R.id.upld_lib).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try
					{
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
   			            // The picker accepts any image MIME type.
   			            photoPickerIntent.setType("image/*");
   			            myactivity.startActivityForResult(photoPickerIntent, ImageTransform.SELECT_PHOTO);
					}
					catch(ActivityNotFoundException ex){
						String errorMessage = "Your device doesn't Gallery";
	            Toast toast = Toast.makeText(myactivity, errorMessage,Toast.LENGTH_SHORT);
	            toast.show();
						}
					getDialog().cancel(); 
				}
			});
	        
	        v.findViewById(R.id.upld_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					  getDialog().cancel(); 
				}
			});
		
	        return v;
	    }

	
	
	
}
