package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

/**
 * What the eight section screens share: a category drop-down over a pull-to-refresh list of the
 * section's table. The calls in quavadex.ApiFile call these methods on fresh instances, so each
 * works on the screen in view (context) and catches its own exceptions.
 */
public abstract class B1_SectionScreen extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /** The section's table, as Async_GetServerCourse names it. */
    final String table;

    /** The exid and pgtype of each row the list shows. */
    final List<String[]> listed = new ArrayList<>();

    B1_SectionScreen(String table) {
        this.table = table;
    }

    /** The section's v_Active…Btn: the category its list shows. */
    abstract String activeBtn();

    abstract void setActiveBtn(String btn);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_list);
        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        mSwipeRefreshLayout = findViewById(R.id.swipe);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(this);
        showTable();
        fetchNew();
    }

    void showTable() {
        fillCategoryDDL();
        BTNCLICK(activeBtn());
    }

    /** Asks the server for the rows above maxExid(). */
    void fetchNew() {
        v_MAXEXID = maxExid();
        new Async_GetServerCourse();
    }

    /** The highest exid the table holds, "0" when none. */
    String maxExid() {
        try (Cursor c = sqLiteDatabase.rawQuery("SELECT MAX(CAST(exid AS INTEGER)) FROM " + table, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "0";
        } catch (Exception e) {
            return "0"; // no table before the first fetch
        }
    }

    @Override
    public void onRefresh() {
        new Async_GetServerSwipe();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        v_selContentID = listed.get(position)[0];
        v_selTyp = listed.get(position)[1];
        new Async_CheckServerContent();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String btn = (String) parent.getItemAtPosition(position);
        setActiveBtn(btn);
        BTNCLICK(btn);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Fills the drop-down with "ALL" and the table's categories, the active one selected. */
    public void fillCategoryDDL() {
        try {
            B1_SectionScreen screen = (B1_SectionScreen) context;
            List<String> categories = new ArrayList<>();
            categories.add("ALL");
            try (Cursor c = sqLiteDatabase.rawQuery("SELECT DISTINCT category FROM " + screen.table, null)) {
                while (c.moveToNext()) {
                    categories.add(c.getString(0));
                }
            }
            Spinner spinner = screen.findViewById(R.id.category);
            spinner.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_spinner_item, categories));
            spinner.setSelection(Math.max(0, categories.indexOf(screen.activeBtn())));
            spinner.setOnItemSelectedListener(screen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lists the table's rows of category btn, every row for "ALL". */
    public void BTNCLICK(String btn) {
        try {
            B1_SectionScreen screen = (B1_SectionScreen) context;
            String sql = "SELECT exnm, exid, pgtype FROM " + screen.table;
            List<String> names = new ArrayList<>();
            screen.listed.clear();
            try (Cursor c = btn.equalsIgnoreCase("ALL") ? sqLiteDatabase.rawQuery(sql, null)
                    : sqLiteDatabase.rawQuery(sql + " WHERE category = ?", new String[]{btn})) {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                    screen.listed.add(new String[]{c.getString(1), c.getString(2)});
                }
            }
            ((ListView) screen.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, names));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The pull passed the server's checks: fetches what is new. */
    public void OnSwipeDataRecieved() {
        try {
            ((B1_SectionScreen) context).fetchNew();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The server confirmed the selected row: opens its url. */
    public void ServerContentRecieved() {
        try {
            B1_SectionScreen screen = (B1_SectionScreen) context;
            try (Cursor c = sqLiteDatabase.rawQuery("SELECT url FROM " + screen.table + " WHERE exid = ?", new String[]{v_selContentID})) {
                if (c.moveToFirst()) {
                    screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(0))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowInvalidTimeMsg(String msg) {
        try {
            new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
