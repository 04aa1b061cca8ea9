/*
 * Holds message details and, when given a whole list, saves all accumulated messages to the
 * database inside one transaction.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

import ws.e2m.wshc.utils.UtilClass;

public class MsgDetail extends Modify {

	private ArrayList<MessageDetail> msgDetail = new ArrayList<MessageDetail>();

	public void setMsgDetail(ArrayList<MessageDetail> msgDetail,String evid) {
		
		this.msgDetail.addAll(msgDetail);
		
		try
		{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			// Success is marked only after a non-empty insert, so an empty list or a thrown
			// exception ends the transaction without committing; the finally block ends it in
			// every case.
			if (getMsgDetail().size() > 0) {
				UtilClass
				.getInstance()
				.getMyDbHelper()
				.insertMessageDetail(evid,UtilClass.getInstance().userid, getMsgDetail() );
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}
	
	public void setMsgDetail(MessageDetail messageDetail,String evid) {
		this.msgDetail.add(messageDetail);
	}

	public ArrayList<MessageDetail> getMsgDetail() {
		return msgDetail;
	}
}
