/*
 * Holds Sponsor objects together with a Layout that starts as a new instance.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class SponsorList extends Modify {
	private ArrayList<Sponsor> spnlist=new ArrayList<Sponsor>();
	private Layout layout=null;
	public SponsorList(){
		layout=new Layout();
	}
	
	/**
	 * Appends one sponsor. The list overload instead replaces the held list with the caller's own
	 * instance.
	 */
	public void setSponsorlist(Sponsor conflist,String evid){
		this.spnlist.add(conflist);
	}

	public void setSponsorlist(ArrayList<Sponsor> conflist){
		this.spnlist=conflist;
	}
	
	public ArrayList<Sponsor> getSponsorlist(){
		return spnlist;
	}
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	public Layout getLayout() {
		return layout;
	}
}
