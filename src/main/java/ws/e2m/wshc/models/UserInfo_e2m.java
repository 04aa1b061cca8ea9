/*
 * Holds a public list of UserDetail entries, initially empty, and a UtilClass instance obtained
 * with getInstance(false).
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

import ws.e2m.wshc.utils.UtilClass;

public class UserInfo_e2m {
	public ArrayList<UserDetail> UserDetail = new ArrayList<UserDetail>();
	private UtilClass utilclass = UtilClass.getInstance(false);

	public UserInfo_e2m(){
		super();
	}

	public void setArr_userDetails(String userid) throws Exception {
		
		for(UserDetail ducDetails : UserDetail){
			
			
		}
	}

}
