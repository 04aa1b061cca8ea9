/*
 * Same pattern for message summaries: each list call appends, then inserts the whole accumulated
 * list in one transaction.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

import ws.e2m.wshc.utils.UtilClass;

public class MsgList extends Modify {

	private ArrayList<MessageList> msgList = new ArrayList<MessageList>();

	public void setMsgList(ArrayList<MessageList> msgList,String evid) {

		this.msgList.addAll(msgList);
		
		try
		{
		UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
		// Nothing is committed for an empty list; exceptions are printed, not rethrown, so an
		// Exception from the insert does not reach the caller.
		if (getMsgList().size() > 0) {
			UtilClass
			.getInstance()
			.getMyDbHelper()
			.insertMessageList(evid,
					UtilClass.getInstance().userid, getMsgList());
			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
		
	}
	
	public void setMsgList(MessageList messageList,String evid) {
		this.msgList.add(messageList);
	}

	public ArrayList<MessageList> getMsgList() {
		return msgList;
	}
}
