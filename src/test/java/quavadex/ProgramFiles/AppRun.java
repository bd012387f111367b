package quavadex.ProgramFiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its launcher against the SOAP server already started on this machine: saves the
 * stub account's login, opens the section -Dsection names (COURSE by default) and prints what it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppTestBase.login("1234");
        String section = System.getProperty("section", "COURSE");
        B1_SectionScreen screen = AppTestBase.open(section);
        System.out.println(section + " lists " + AppTestBase.rows(screen));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("The app said: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != Y_SystemInfo.progressDialog) {
            System.out.println("The app said: " + shadowOf(dialog).getMessage());
        }
    }
}
