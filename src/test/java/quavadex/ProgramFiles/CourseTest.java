/*
 * Covers opening a section: the fetch on open, what lands in each table, the category drop-down,
 * the allocated login, and the failures (a far-off clock, a stopped server and a silent one). Each
 * test opens screens through AppTestBase, which waits until the progress dialog closes before it
 * reads the list, the tables or the server's recorded requests.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quavadex.SoapServer;

/** Opening a section fetches what is new, stores it in the section's table and lists it. */
public class CourseTest extends AppTestBase {

    @Test
    public void everySectionListsItsRowsOnce() throws Exception {
        // The expected names come from the data file's lines for the section, with the name in
        // column 3. Opening twice checks that the second fetch, which asks only for exids above
        // the stored maximum, adds no duplicates.
        for (String section : A1_Launcher.SECTIONS) {
            List<String> names = new ArrayList<>();
            for (String line : Files.readAllLines(Path.of("stubs/server/data.tsv"))) {
                if (line.startsWith(section + "\t")) {
                    names.add(line.split("\t")[3]);
                }
            }
            assertEquals(section, names, rows(open(section)));
            assertEquals(section, names, rows(open(section)));
        }
    }

    @Test
    public void choosingACategoryListsItsRows() throws Exception {
        // For VIDEO the drop-down holds "ALL" plus two categories, with Physics at position 2.
        Spinner spinner = open("VIDEO").findViewById(R.id.category);
        assertEquals(3, spinner.getCount());
        assertEquals("Physics", spinner.getItemAtPosition(2));
        // The listener is called directly. BTNCLICK works on the screen in context, so the rows
        // are read from there: Physics gives one row, and position 0 ("ALL") gives all three
        // again.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        assertEquals(Arrays.asList("Motion video"), rows((B1_SectionScreen) context));
        assertEquals("Physics", v_ActiveVideoBtn);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertEquals(3, rows((B1_SectionScreen) context).size());
    }

    @Test
    public void eachSectionStoresWhatItsTableHolds() throws Exception {
        open("TEST");
        // Row 101 is checked for its sectionid, the full response kept in response_data, and
        // maxsupid.
        assertEquals("0", stored("SELECT sectionid FROM testlist WHERE exid = '101'"));
        assertEquals(v_responseAllData, stored("SELECT response_data FROM testlist WHERE exid = '101'"));
        assertEquals("12", stored("SELECT maxsupid FROM testlist WHERE exid = '101'"));

        open("ASSIGNMENTS");
        assertEquals("https://example.com/upload/701", stored("SELECT urlassignment FROM assignmentlist WHERE exid = '701'"));

        // DOUBT's maxExid is always "0", so each open fetches the whole table. After 202 leaves
        // the server's data, reopening lists only the remaining doubt, which shows the table was
        // replaced rather than added to.
        open("DOUBT");
        edit("DOUBT\t\t202", "#");
        assertEquals(Arrays.asList("Limits doubt"), rows(open("DOUBT")));
    }

    @Test
    public void aChosenSectionIsSentAndOnlyItsRowsCome() throws Exception {
        // v_SelSubVideoID is sent as SECTION=7 and only matching rows return; stopServer resets it
        // afterwards.
        v_SelSubVideoID = "7";
        assertEquals(Arrays.asList("Motion video"), rows(open("VIDEO")));
        assertTrue(SoapServer.requests.get(0).contains("SECTION=7"));
    }

    @Test
    public void anAllocatedLoginFetchesTheAllocatedRows() throws Exception {
        login("1234", "GCONTENT", "ALLOCATE", "GTEST", "NONE");
        assertEquals(Arrays.asList("Allocated video"), rows(open("VIDEO")));
        assertTrue(SoapServer.requests.get(0).startsWith("GetServerAllocatedCourse_2066"));
        assertTrue(SoapServer.requests.get(0).contains("GACTION=ALLOCATE"));

        // GTEST governs the TEST section separately from GCONTENT, so TEST fetches its allocated
        // rows only once GTEST is ALLOCATE.
        login("1234", "GCONTENT", "ALLOCATE", "GTEST", "ALLOCATE");
        assertEquals(Arrays.asList("Allocated test"), rows(open("TEST")));
    }

    @Test
    public void aServerClockFarOffShowsTheMessageAndStoresNothing() throws Exception {
        // A 60-minute offset is beyond VALIDATETIME's 5-minute window, so the message dialog
        // shows, no rows are stored and callallapi stays unset.
        serve(60);
        B1_SectionScreen screen = open("COURSE");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Device Time is far from Server Time."));
        assertEquals(0, rows(screen).size());
        assertNull(sharedPreferences.getString("callallapi", null));
    }

    @Test
    public void aStoppedServerGivesNoFreshToast() throws Exception {
        // With no server listening, the fetch fails and the no-fresh toast "Could not refresh"
        // shows.
        server.stop(0);
        server = null;
        open("COURSE");
        assertEquals("Could not refresh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerThatNeverAnswersGivesNoNetworkAfter20s() throws Exception {
        server.stop(0);
        server = null;
        // The socket accepts the request but never replies. start is used instead of open because
        // the progress dialog stays up until the wait runs out.
        try (ServerSocket silent = new ServerSocket(8085)) { // takes the request, never answers
            start("COURSE");
            // Idling the main looper for 20 seconds lets the timeout's handling run, which gives
            // the no-network toast and closes the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals("No network", ShadowToast.getTextOfLatestToast());
            assertFalse(progressDialog.isShowing());
        }
    }
}
