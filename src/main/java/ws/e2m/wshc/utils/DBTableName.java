/*
 * Table-name strings gathered in an interface, so any class can use them as DBTableName.X or get
 * them by implementing it; the fields are implicitly public static final. Several constant names
 * differ from their values, such as Table_Name_LastUpdate for "ModifyTab" and Table_Name_FloorMap
 * for "FloorTab", so code should use the constant rather than the literal.
 */
package ws.e2m.wshc.utils;

public interface DBTableName {
    String Table_Name_EventTab = "EventTab";
    String Table_Name_SponsorTab = "SponsorTab";
    String Table_Name_FloorMap = "FloorTab";
    String Table_Name_Conference = "Conference";
    String Table_Name_ExhibitorTab = "ExhibitorTab";
    String Table_Name_Speaker = "SpeakerTab";
    String Table_Name_TopicTab = "TopicTab";
    String Table_Name_Login = "LoginTab";
    String Table_Name_FutureEvent = "FutureEventTab";
    String Table_Name_LastUpdate = "ModifyTab";
    String Table_Name_Delegate = "DelegateTab";
    String Table_Name_Inbox = "Inbox";
    String Table_Name_MessageList = "MessageList";
    String Table_Name_MessageDetail = "MessageDetail";
    String Table_Name_Representative = "Representetives";
    String Table_Name_Post = "Post";
    String Table_Name_Poster = "Poster";
    String Table_Name_Organizer = "Organizer";
    String Table_Name_LoginResult = "LoginResult";
    String Table_Name_BannerTab = "Banner";
    String Table_Name_UserInfo = "UserInfo";
    String Table_Name_LayoutTab = "LayoutTab";
    String Table_Name_Resource = "Resource";
    String Table_Name_Itinerary = "Itinerary";
    String Table_Name_Bookmark="Bookmark";
    String Table_Name_Note="Note";
    String Table_Name_CheckIN="CheckIN";
    String Table_Name_Highlight="Highlight";

}
