/*
 * Feeds a list view with one row per speaker, showing name, designation, company and photo. The
 * adapter keeps a reference to the caller's list and sorts that list in place by name, ignoring
 * case. It sorts once when built and again on every notifyDataSetChanged call, so callers see
 * their own list reordered. Rows are recycled through a holder stored in the row's tag, so every
 * field is rewritten on each bind.
 */
package ws.e2m.wshc.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.utils.UtilClass;

public class SpeakerAdapter extends ArrayAdapter<Speaker> {
	/**
	 * Same list object handed to the superclass, so sorting it here also reorders what the base
	 * adapter serves.
	 */
	private ArrayList<Speaker> objects;
	private Activity context;
	ImageLoader imageLoader;
	public SpeakerAdapter(Activity context, int textViewResourceId, ArrayList<Speaker> objects) {
		super(context, textViewResourceId, objects);
		this.objects=objects;
		this.context=context;
		// One loader per adapter, shared by every row it binds.
		imageLoader = new ImageLoader(context);
		
		Collections.sort(this.objects, new Comparator<Speaker>() {
	        @SuppressLint("SimpleDateFormat")
	        public int compare(Speaker o1, Speaker o2) {
	           return o1.SpeakerName.compareToIgnoreCase(o2.SpeakerName);	          
	        }
	       });
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the base notification and re-sorts, so items added to the shared list since
		// construction follow the same case-insensitive name order.
		Collections.sort(objects, new Comparator<Speaker>() {
	        public int compare(Speaker o1, Speaker o2) {
	        	return o1.SpeakerName.compareToIgnoreCase(o2.SpeakerName);	

	        }
	    });
	}
	/**
	 * Caches a row's child views in its tag so recycled rows skip the lookups.
	 */
	private class ViewHolder
    {
    	 TextView txtName;
    	 TextView txtDesignation;
    	 TextView txtCompany;
    	 ImageView imgView;
    	
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
	    ViewHolder viewholder;
	    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	    if(convertView==null)
        {
    		 viewholder = new ViewHolder();
    		 convertView = li.inflate(R.layout.row_speaker, null);
        	 viewholder.txtName = (TextView) convertView.findViewById(R.id.id_txtview1);
        	 viewholder.txtDesignation=(TextView)convertView.findViewById(R.id.id_txtview2);
        	 viewholder.txtCompany=(TextView)convertView.findViewById(R.id.id_txtview3);
        	 viewholder.imgView=(ImageView)convertView.findViewById(R.id.id_image1);
        	 
        	 // The name colour is set only when a row is first inflated; recycled rows keep it
        	 // from then on.
        	 viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont("FF"));
         	   
        	 
        	 
        	 convertView.setTag(viewholder);
         } 
         else
         {
             viewholder = (ViewHolder)convertView.getTag();
         }
	    
	  // The position indexes the sorted shared list, which is the same order the base adapter
	  // reports.
	  final Speaker speaker = objects.get(position);   
	    	
	    	
	    	if (speaker != null) {
	    		
	    		String temp = "";
		    	if(speaker.getSpeakerName() != null && speaker.getSpeakerName().trim().length() > 0) {
		    		temp = speaker.getSpeakerName();
		    	}
		        viewholder.txtName.setText(temp);
		        
		        // Empty or whitespace-only values are written as "", so a recycled row never keeps
		        // the previous speaker's text.
		        if(speaker.getDesignation() != null && speaker.getDesignation().trim().length() > 0) 	        {
		        	viewholder.txtDesignation.setText(speaker.getDesignation());
		        }else {
			
		        viewholder.txtDesignation.setText("");
			    
			    
			    }
		        
		        if(speaker.getCompany() != null && speaker.getCompany().trim().length() > 0) {
		        	viewholder.txtCompany.setText(speaker.getCompany());
				} else {
					viewholder.txtCompany.setText("");
				}
		          		        
			    // A blank image path falls back to the placeholder, which also replaces any photo
			    // left on a recycled row.
			    if(speaker.SpeakerImage.trim().length() > 0)			    
			    {						
				   imageLoader.DisplayImage(speaker.SpeakerImage, viewholder.imgView);
				 	
				}				
			    else
			    {
				viewholder.imgView.setImageResource(R.drawable.noimage);
				}		
	    	}
    }catch(Exception e){}
	return convertView;
	}

}
