/*
 * Covers pull-to-refresh: a pull first sends the swipe query, and only after the server's checks
 * pass does the screen fetch rows above its highest exid. The tests cover a new row arriving, the
 * allocated query, logout on an error code, a far-off server clock and a stopped server, each read
 * after the progress dialog closes.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import quavadex.SoapServer;

/** Pulling a section's list asks the server, then brings in what is new. */
public class SwipeTest extends AppTestBase {

    /** Pulls the list as a person would: the widget shows its indicator and calls its listener. */
    static void pull(B1_SectionScreen screen) throws Exception {
        // setRefreshing mimics the indicator a real pull shows. The listener the screen registered
        // is then called, and awaitReply waits until the query and any follow-up fetch are
        // handled.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        awaitReply();
    }

    @Test
    public void aPullListsARowTheServerGained() throws Exception {
        B1_SectionScreen screen = open("VIDEO");
        // Exid 304 is added after 303. The follow-up fetch asks for rows above 303, so only "Waves
        // video" arrives, at the end of the list.
        edit("VIDEO\tY\t303\tAllocated video", "VIDEO\tY\t303\tAllocated video\nVIDEO\t\t304\tWaves video");
        pull(screen);
        assertEquals(Arrays.asList("Fractions video", "Motion video", "Allocated video", "Waves video"), rows(screen));
        // Handling the reply stops the refresh indicator.
        assertFalse(mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void anAllocatedPullGoesToTheAllocatedQuery() throws Exception {
        login("1234", "GCONTENT", "ALLOCATE", "GTEST", "NONE");
        pull(open("VIDEO"));
        // Request 0 is the fetch made on open, and request 1 is the pull's query.
        assertTrue(SoapServer.requests.get(1), SoapServer.requests.get(1).startsWith("GetSwipAllocatedQuery_2066"));
        assertTrue(SoapServer.requests.get(1).contains("GACTION=ALLOCATE"));
    }

    @Test
    public void aPullWithAnErrorCodeLogsOut() throws Exception {
        B1_SectionScreen screen = open("LINK");
        // Changing the account's PIN on the server makes the saved PIN 1234 fail. The reply's
        // error code leads to CallLogOut, which removes the login keys and finishes the screen.
        edit("1001\t2002\t1234", "1001\t2002\t4321");
        pull(screen);
        assertFalse(sharedPreferences.contains("CID"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPullFromAServerClockFarOffShowsTheMessageAndSetsNothing() throws Exception {
        B1_SectionScreen screen = open("TEST");
        // callallapi is cleared first so that its absence after the pull shows the pull set
        // nothing. Two requests means the open fetch plus the pull, with no follow-up fetch.
        sharedPreferences.edit().remove("callallapi").commit();
        serve(60);
        pull(screen);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Device Time is far"));
        assertNull(sharedPreferences.getString("callallapi", null));
        assertEquals(2, SoapServer.requests.size());
    }

    @Test
    public void aPullFromAStoppedServerGivesNoFreshToastAndStops() throws Exception {
        B1_SectionScreen screen = open("COURSE");
        // The server stops after the open succeeded, so only the pull fails: the toast shows and
        // the indicator is turned off.
        server.stop(0);
        server = null;
        pull(screen);
        assertEquals("Could not refresh", ShadowToast.getTextOfLatestToast());
        assertFalse(mSwipeRefreshLayout.isRefreshing());
    }
}
