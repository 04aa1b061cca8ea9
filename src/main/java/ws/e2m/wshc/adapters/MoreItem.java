/*
 * Plain holder for one menu row's label, icon resource and id.
 */
package ws.e2m.wshc.adapters;

public class MoreItem {
	public int arr_img;
	public String arr_name = "";
	public int id = -1;

	public MoreItem(String name, int img, int id) {
		arr_name = name;
		arr_img = img;
		this.id = id;
	}
}
