/*
 * Covers the tap-to-open path: each test opens a section, taps a row, waits for the server's check
 * to be handled, and then inspects the view intent the screen started and the requests the server
 * recorded.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quavadex.SoapServer;

/** Tapping a row asks the server whether it is still valid, then opens it. */
public class ContentTest extends AppTestBase {

    /** Taps the row at this position and returns what the screen started then. */
    static Intent tap(B1_SectionScreen screen, int position) throws Exception {
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, position, position);
        // awaitReply waits for the progress dialog to close, so the started intent is read only
        // after the check's reply is handled; null means nothing opened.
        awaitReply();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void tappingARowOpensItsUrl() throws Exception {
        Intent view = tap(open("VIDEO"), 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/video/302", view.getDataString());
        // Request 0 is the fetch made on open, and request 1 is the check from the tap on row 1 of
        // VIDEO, exid 302.
        assertTrue(SoapServer.requests.get(1).contains("CONTENTID=302, TYP=V, HOMESECTION=VIDEO"));

        assertEquals("https://example.com/test/102", tap(open("TEST"), 1).getDataString());
    }

    @Test
    public void anAllocatedLoginChecksWithTheAllocatedEndpoint() throws Exception {
        // With GCONTENT set to ALLOCATE, the check goes to the allocated endpoint and sends
        // GACTION=ALLOCATE.
        login("1234", "GCONTENT", "ALLOCATE", "GTEST", "NONE");
        assertEquals("https://example.com/course/803", tap(open("COURSE"), 0).getDataString());
        assertTrue(SoapServer.requests.get(1).startsWith("CheckServerAllocatedContent2066"));
        assertTrue(SoapServer.requests.get(1).contains("GACTION=ALLOCATE"));
    }

    @Test
    public void aRowTheServerNoLongerHasOpensNothing() throws Exception {
        B1_SectionScreen screen = open("EDOC");
        // The row is edited out of the server's data after the screen has listed it, so the check
        // fails, nothing opens and the no-fresh toast shows.
        edit("EDOC\t\t501", "#");
        assertNull(tap(screen, 0));
        assertEquals("Could not refresh", ShadowToast.getTextOfLatestToast());
    }
}
