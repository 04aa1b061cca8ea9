/*
 * Holds floor maps. The single-item setter appends to the current list, while the list setter
 * replaces it by reference.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class FloorMapList extends Modify {

	private ArrayList<FloorMap> dataList = new ArrayList<FloorMap>();

	public void setDataList(ArrayList<FloorMap> dataList) {
		this.dataList = dataList;
	}
	public void setDataList(FloorMap objFloorMap) {
		dataList.add(objFloorMap);
	}
	public ArrayList<FloorMap> getDataList() {
		return dataList;
	}

}
