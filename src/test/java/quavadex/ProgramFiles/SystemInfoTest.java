/*
 * Checks two behaviours of Y_SystemInfo on top of the shared setup in AppTestBase. The first is
 * VALIDATETIME's five-minute tolerance between a server timestamp and the current clock. The
 * second is the logout that follows a reply carrying an error code.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quavadex.ProgramFiles.Y_SystemInfo.sharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SystemInfoTest extends AppTestBase {

    @Test
    public void validateTimeAcceptsOnlyAServerTimeWithin5Minutes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // Four minutes off is within tolerance and gives the string "false". Six minutes off gives
        // a date-time string in the same pattern instead, which is checked only by its shape
        // because its exact value depends on the clock.
        assertEquals("false", new Y_SystemInfo().VALIDATETIME(format.format(new Date(now - 4 * 60 * 1000))));
        String deviceTime = new Y_SystemInfo().VALIDATETIME(format.format(new Date(now - 6 * 60 * 1000)));
        assertTrue(deviceTime, deviceTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aReplyWithAnErrorCodeLogsOut() throws Exception {
        login("9999");
        B1_SectionScreen screen = open("COURSE");
        assertFalse(sharedPreferences.contains("CID"));
        assertFalse(sharedPreferences.contains("PIN"));
        assertEquals("Logged out (INVALIDLOGIN). Please log in again.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
