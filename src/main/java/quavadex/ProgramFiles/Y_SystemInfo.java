package quavadex.ProgramFiles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import quavadex.ApiFile.Api_File;

/**
 * The app's shared state, read and written by the calls in quavadex.ApiFile through a static
 * import, and the helpers they call. The launcher fills in the login, the device and the handles;
 * each screen sets context, progressDialog and mSwipeRefreshLayout to its own when it opens.
 */
public class Y_SystemInfo {

    /** Keys of the saved login in sharedPreferences. */
    public static final String[] LOGIN_KEYS = {"CID", "MID", "PIN", "PASS", "GTEST", "GCONTENT"};

    public static Context context;
    public static ProgressDialog progressDialog;
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    public static SQLiteDatabase sqLiteDatabase;
    public static SharedPreferences sharedPreferences;
    public static Api_File api_file;
    public static Y_SystemInfo constant_data_file;

    public static String v_cid = "", v_mid = "", v_pin = "", v_pass = "", v_devID = "", v_appVersion = "";
    public static String v_GTEST = "", v_GCONTENT = "", v_HOMESECTION = "", v_landHome = "";
    public static String v_selDate = "", v_MAXEXID = "", v_selContentID = "", v_selTyp = "";
    public static String v_ERRNUM = "NOERROR", v_ApiSERVERDATE = "";
    public static String v_responseAllData = "", v_responseSwipeQuery = "", v_responseValidContent = "";
    public static String v_SelSubTestID = "", v_SelSubDoubtID = "", v_SelSubVideoID = "", v_SelSubENoteID = "";
    public static String v_SelSubEDocID = "", v_SelSubLinkID = "", v_SelSubAssignmentID = "", v_SelSubCourseID = "";
    public static String v_ActiveTestBtn = "ALL", v_ActiveVideoBtn = "ALL", v_ActiveENoteBtn = "ALL", v_ActiveEDocBtn = "ALL";
    public static String v_ActiveLinkBtn = "ALL", v_ActiveAssignmentBtn = "ALL", v_ActiveCourseBtn = "ALL";

    /** The server refused the login: forgets the saved login, tells the user and closes the screen in view. */
    public void CallLogOut(String errnum) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            for (String key : LOGIN_KEYS) {
                edit.remove(key);
            }
            edit.commit();
            Toast.makeText(context, context.getString(R.string.logged_out, errnum), Toast.LENGTH_LONG).show();
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the server's time ("yyyy-MM-dd HH:mm:ss") with the device's: "false" when they are
     * within 5 minutes of each other, else the device's time in the same format.
     */
    public String VALIDATETIME(String serverDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date now = new Date();
            if (Math.abs(now.getTime() - format.parse(serverDate).getTime()) <= 5 * 60 * 1000) {
                return "false";
            }
            return format.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

    public void no_network(Context context) {
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    public void no_fresh_toast(Context context) {
        Toast.makeText(context, R.string.no_fresh, Toast.LENGTH_SHORT).show();
    }
}
