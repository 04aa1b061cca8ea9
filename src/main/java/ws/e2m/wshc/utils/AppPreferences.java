/*
 * Wraps one private SharedPreferences file in pairs of save and get methods for a few keys. Every
 * save goes through one shared Editor and commits synchronously. Getters return a default when the
 * key is absent: 1 for the integer keys, an empty string for the string keys and false for
 * "check".
 */
package ws.e2m.wshc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final String appPreferences = "ws.e2m.wshc";
    private SharedPreferences appShared;
    private SharedPreferences.Editor appEditor;

    public AppPreferences(Context context) {
        appShared = context.getSharedPreferences(appPreferences, Context.MODE_PRIVATE);
        appEditor = appShared.edit();
    }


    public void savefragmentCheck(Boolean val) {
        appEditor.putBoolean("check", true);
        appEditor.commit();
    }

    public Boolean getfragmentCheck() {
        Boolean mall = appShared.getBoolean("check", false);
        return mall;
    }

    public void savePosition(Integer val) {
        // Null removes the key, so getPosition falls back to 1.
        if (val != null) {
            appEditor.putInt("position", val);
        } else {
            appEditor.remove("position");
        }
        appEditor.commit();
    }

    public Integer getPosition() {
        // Returns 1 when the key was never saved or has been removed.
        Integer pos = appShared.getInt("position", 1);
        return pos;
    }
 public void saveGetAllDeals(String val) {
        appEditor.putString("getAllDeals", val);
        appEditor.commit();
    }

    public String getGetAllDeals() {
        String pos = appShared.getString("getAllDeals", "");
        return pos;
    }


    /**
     * Uses the key "alldeals", which is separate from "getAllDeals", so this pair and
     * saveGetAllDeals/getGetAllDeals never see each other's data.
     */
    public void AllDeals(String val) {
        appEditor.putString("alldeals", val);
        appEditor.commit();
    }

    public String getAllDeals() {
        String pos = appShared.getString("alldeals", "");
        return pos;
    }

    public void savelisbrowsedata(String val) {
        appEditor.putString("listbrowse", val);
        appEditor.commit();
    }

    public String getlisbrowsedata() {
        String pos = appShared.getString("listbrowse", "");
        return pos;
    }


    public void saveMenuPosition(Integer val) {
        // Unlike savePosition, a null argument here throws NullPointerException when it is
        // unboxed.
        appEditor.putInt("menu", val);
        appEditor.commit();
    }

    public Integer getMenuPosition() {
        Integer pos = appShared.getInt("menu", 1);
        return pos;
    }

    public void savebrowse(String val) {
        // Stores under "search", which is not the "listbrowse" key that savelisbrowsedata uses.
        appEditor.putString("search", val);
        appEditor.commit();
    }

    public String getbrowse() {
        String pos = appShared.getString("search", "");
        return pos;
    }

    public void savefeatured(String val) {
        appEditor.putString("featured", val);
        appEditor.commit();
    }

    public String getfeatured() {
        String pos = appShared.getString("featured", "");
        return pos;
    }


}
