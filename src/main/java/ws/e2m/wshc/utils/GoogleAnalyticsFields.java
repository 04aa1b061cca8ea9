/*
 * Public static final screen labels prefixed View_, one per app screen or upload step. The values
 * are exact strings, with spaces and capitals significant.
 */
package ws.e2m.wshc.utils;

public class GoogleAnalyticsFields {
    public static final String View_Adjust_Image="Adjust Image";
    public static final String View_Choose_Template="Choose Template";
    public static final String View_Choose_colour="Choose colour";
    public static final String View_Conference_List="Conference List";
    public static final String View_Event_List="Event List";
    public static final String View_ImageUploadingDone="Image uploading successfull";
    public static final String View_Upload_Photos_Begins="Upload Photos Begins";
}
