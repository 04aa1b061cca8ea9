package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class SessionRatingResult {
    public String Success;
    public String Message;
    public String RateID;
    public String UserID;
    public String EventID;
    public String SessionID;
    public String RateValue;
    public String UserName;
    public String EventName;
    public String SessionName;
    public String Comment;
    public String CreatedDate;


    /**
     * All fields start empty rather than null.
     */
    public SessionRatingResult() {
        Success = "";
        Message = "";
        RateID = "";
        UserID = "";
        EventID = "";
        SessionID = "";
        RateValue = "";
        UserName = "";
        EventName = "";
        SessionName = "";
        Comment = "";
        CreatedDate = "";
    }

}
