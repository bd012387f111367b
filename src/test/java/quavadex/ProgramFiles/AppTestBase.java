package quavadex.ProgramFiles;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quavadex.SoapServer;

/** Runs the app from its launcher against the SOAP server stand-in, on a copy of its data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    HttpServer server;
    Path data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempFile("data", ".tsv");
        Files.copy(Path.of("stubs/server/data.tsv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        serve(0);
        SoapServer.requests.clear();
        login("1234");
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        Files.delete(data);
        v_SelSubVideoID = "";
        v_ActiveVideoBtn = "ALL";
    }

    /** (Re)starts the server with its clock this many minutes off. */
    void serve(int clockOffsetMinutes) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        server = SoapServer.start(8085, data, clockOffsetMinutes);
    }

    /** Replaces text in the server's data file. */
    void edit(String from, String to) throws Exception {
        Files.writeString(data, Files.readString(data).replace(from, to));
    }

    /** Saves the stub account's login (with this PIN, and keys and values such as "GCONTENT", "ALLOCATE"), as the larger app's login screen would. */
    static void login(String pin, String... more) {
        android.content.SharedPreferences.Editor edit = RuntimeEnvironment.getApplication()
                .getSharedPreferences("quavadex", 0).edit()
                .putString("CID", "1001").putString("MID", "2002").putString("PIN", pin).putString("PASS", "secret");
        for (int i = 0; i < more.length; i += 2) {
            edit.putString(more[i], more[i + 1]);
        }
        edit.commit();
    }

    /** Opens the section from the launcher and returns its screen, once the server's reply is handled. */
    static B1_SectionScreen open(String section) throws Exception {
        B1_SectionScreen screen = start(section);
        awaitReply();
        return screen;
    }

    /** Starts the launcher, taps the section and returns the screen that opens. */
    static B1_SectionScreen start(String section) throws Exception {
        A1_Launcher launcher = Robolectric.buildActivity(A1_Launcher.class).setup().get();
        int position = Arrays.asList(A1_Launcher.SECTIONS).indexOf(section);
        ((ListView) launcher.findViewById(R.id.list)).performItemClick(null, position, position);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(B1_SectionScreen.class), intent).setup().get();
    }

    /** Waits until the calls under way have handled their replies. */
    static void awaitReply() throws InterruptedException {
        await(() -> !progressDialog.isShowing());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no reply");
    }

    /** The names the screen lists. */
    static List<String> rows(B1_SectionScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /** One value of the section's table. */
    static String stored(String sql, String... args) {
        try (Cursor c = sqLiteDatabase.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
