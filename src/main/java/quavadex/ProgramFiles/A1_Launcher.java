/*
 * Sets up the shared state in Y_SystemInfo (context, preferences, database, API helper, device id,
 * app version and the saved login) and then shows the section list. A tap stores the chosen
 * section in v_HOMESECTION and v_landHome and starts that section's screen. SECTIONS and SCREENS
 * are read by list position.
 */
package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import quavadex.ApiFile.Api_File;

/** The app's start: sets up the shared state and lists the eight sections; tapping one opens its screen. */
public class A1_Launcher extends Activity implements AdapterView.OnItemClickListener {

    /** The sections' v_HOMESECTION values and screens, in the order of the string array "sections". */
    static final String[] SECTIONS = {"TEST", "DOUBT", "VIDEO", "ENOT", "EDOC", "LINK", "ASSIGNMENTS", "COURSE"};
    /**
     * SCREENS[i] opens SECTIONS[i], and both are indexed by the tapped row, so a new section must
     * go in at the same index in both arrays and in the string array "sections".
     */
    static final Class<?>[] SCREENS = {S1_Test.class, N1_Doubt.class, C1_Video.class, G1_ENote.class, H1_EDoc.class,
            R1_Link.class, M1_Assignment.class, U1_Course.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        // context is set before anything else because Api_File.getURL and the screens' helpers
        // read it from Y_SystemInfo.
        context = this;
        sharedPreferences = getSharedPreferences("quavadex", MODE_PRIVATE);
        sqLiteDatabase = openOrCreateDatabase("quavadex.db", MODE_PRIVATE, null);
        api_file = new Api_File();
        constant_data_file = new Y_SystemInfo();
        v_devID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // If the package lookup fails, v_appVersion keeps its earlier value, which starts as "".
        try {
            v_appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login is saved by the larger app's login screen.
        v_cid = sharedPreferences.getString("CID", "");
        // Each key that is missing gives "".
        v_mid = sharedPreferences.getString("MID", "");
        v_pin = sharedPreferences.getString("PIN", "");
        v_pass = sharedPreferences.getString("PASS", "");
        v_GTEST = sharedPreferences.getString("GTEST", "");
        v_GCONTENT = sharedPreferences.getString("GCONTENT", "");

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sections)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        v_HOMESECTION = SECTIONS[position];
        // Only TEST is renamed in v_landHome: position 0 gives "TEST" and "TESTS", while position
        // 2 gives "VIDEO" for both.
        v_landHome = v_HOMESECTION.equals("TEST") ? "TESTS" : v_HOMESECTION;
        startActivity(new Intent(this, SCREENS[position]));
    }
}
