/*
 * Keeps a list of Resource objects together with a Layout that starts as a new instance.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class ResourceList extends Modify {
	private ArrayList<Resource> resourceList = new ArrayList<Resource>();
	private Layout layout=null;
	public ResourceList(){
		layout=new Layout();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes on either side are shared.
	 */
	public void setResourceList(ArrayList<Resource> resource) {
		this.resourceList = resource;
	}

	public void setResourceList(Resource resource,String evid) {
		resourceList.add(resource);
	}

	public ArrayList<Resource> getResourceList() {
		return resourceList;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}
}
