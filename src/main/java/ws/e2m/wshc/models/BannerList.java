/*
 * Collects banners along with the Layout that goes with them; both setBannerlist overloads append
 * to the list rather than replace it, and getBannerlist hands out the live list.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class BannerList extends Modify {

	private ArrayList<Banner> bannerList = new ArrayList<Banner>();
	private Layout layout = null;

	public BannerList() {
		layout = new Layout();
	}

	public void setBannerlist(Banner sponsor) {
		bannerList.add(sponsor);
	}

	public void setBannerlist(ArrayList<Banner> list) {
		bannerList.addAll(list);
	}

	public ArrayList<Banner> getBannerlist() {
		return bannerList;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}

}
