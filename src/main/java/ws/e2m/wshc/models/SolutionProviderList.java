/*
 * Wraps a list of SolutionProvider objects together with a Layout that starts as a new instance.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class SolutionProviderList extends Modify {
	private ArrayList<SolutionProvider> exhlist=new ArrayList<SolutionProvider>();
	private Layout layout=null;
	public SolutionProviderList(){
		layout=new Layout();
	}
	/**
	 * Despite the setter name, this appends one item. The other overload replaces the whole list
	 * with the caller's own instance, not a copy.
	 */
	public void setExhlist(SolutionProvider exhibitor){
		this.exhlist.add(exhibitor);
	}

	public void setExhlist(ArrayList<SolutionProvider> conflist){
		this.exhlist=conflist;
	}
	
	public ArrayList<SolutionProvider> getExhlist(){
		return exhlist;
	}
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	public Layout getLayout() {
		return layout;
	}
}
