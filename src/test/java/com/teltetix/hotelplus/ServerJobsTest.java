/*
 * Runs the login, upload, uploaded-list and full-screen photo jobs against a CompanyServer that
 * each test starts on a free port, keeping its data in a temporary folder and reading its users
 * from stubs/users.json. The system property hotelplus.server, which APIClient.StringClient reads
 * for its base URL, points the app at that server. Replies come back on the main looper, so the
 * tests wait with Jobs.waitFor, which idles that looper until a condition holds. The failure tests
 * repoint the property at a closed port or at a small HttpServer that gives every request the same
 * answer.
 */
package com.teltetix.hotelplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.hotelplus.Activity.CustomerFullScreenImageActivity;
import com.teltetix.hotelplus.Activity.DashboardActivity;
import com.teltetix.hotelplus.Activity.LoginActivity;
import com.teltetix.hotelplus.Activity.ServerCustomerListActivity;
import com.teltetix.hotelplus.Activity.UploadActivity;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.Utils.SessionManager;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The jobs that go through the company server, here its stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * TemporaryFolder makes a new folder for each test and deletes it afterwards, so uploaded
     * records and images do not carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CompanyServer server;
    /**
     * Set only by answerEveryRequestWith and null otherwise, which stopServer checks.
     */
    private HttpServer canned;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = folder.newFolder("server");
        // Port 0 lets the server take any free port, and getPort reports the one it got, so the
        // property can be set only after start.
        server = new CompanyServer(0, data, new File("stubs/users.json"));
        server.start();
        System.setProperty("hotelplus.server", "http://localhost:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        if (canned != null) {
            canned.stop(0);
        }
        // Clearing the property sends later clients back to APIClient.BASE_URL instead of this
        // test's stopped server.
        System.clearProperty("hotelplus.server");
    }

    /**
     * Returns right after the click, before any reply arrives; callers then wait for the
     * dashboard, a toast or the dialog to close.
     */
    private LoginActivity logInWith(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logInOpensTheDashboardWithTheUsersSession() throws Exception {
        final LoginActivity login = logInWith("asha", "asha@123");
        // peek leaves the intent queued, so the next line can take it and check its target.
        Jobs.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        HashMap<String, String> user = new SessionManager(login).getUserDetails();
        assertEquals("Asha Rao", user.get("name"));
        assertEquals("asha@hotel.example", user.get("email"));
        assertEquals("7", user.get("user_id"));
    }

    @Test
    public void logInWithAWrongPasswordKeepsNoSession() throws Exception {
        final LoginActivity login = logInWith("asha", "wrong");
        // A rejected login shows the server's message as a toast, starts nothing and leaves no
        // session stored.
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username Password Not Match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    /** A 600x400 PNG, as the camera leaves it. */
    private File picture() throws Exception {
        // newFile fails if the file already exists, so a test can call this helper only once.
        File picture = folder.newFile("picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Uploads the oldest pending row of the user, which carries a picture in slots 1 and 2. */
    private DatabaseHelper upload() throws Exception {
        Jobs.logIn();
        File picture = picture();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // GR-101 is the older pending row and carries the picture in slots 1 and 2, while GR-102
        // is newer and has no photos. The upload sends only the oldest row, so one row stays
        // pending when it succeeds.
        db.addVisitorData("GR-101", Jobs.USER_ID, "2026-12-10 09:30:00", "0", picture.getPath(), picture.getPath(), null, null);
        db.addVisitorData("GR-102", Jobs.USER_ID, "2026-12-11 09:30:00", "0", null, null, null, null);

        final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        // Moves the main looper's clock on by 100 ms, so tasks the screen posted with a short
        // delay run before the wait starts.
        shadowOf(upload.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The upload screen ends by starting the dashboard after a success and, as the failure
        // tests show, after a failure too.
        Jobs.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        return db;
    }

    @Test
    public void uploadSendsTheOldestPendingRowWithItsImages() throws Exception {
        DatabaseHelper db = upload();
        assertEquals(1, db.getPendingCount(Jobs.USER_ID));

        // The server names files by record id and slot, so 1_1 is the first photo of record 1;
        // slot 3 was null, so there is no 1_3.png. From the 600x400 source, the stored image is
        // 1500x1000 and its thumbnail 300x200, each keeping the 3:2 shape.
        Bitmap image = BitmapFactory.decodeFile(new File(data, "images/1_1.png").getPath());
        Bitmap thumb = BitmapFactory.decodeFile(new File(data, "images/1_1_thumb.png").getPath());
        assertEquals(1500, image.getWidth());
        assertEquals(1000, image.getHeight());
        assertEquals(300, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        assertFalse(new File(data, "images/1_3.png").exists());
    }

    @Test
    public void uploadLeavesTheScreenFreeWhileItReadsThePhotos() throws Exception {
        Jobs.logIn();
        final File picture = picture();
        // A photo that can be read only once the test lets it, or after five seconds.
        final File slow = new File(folder.getRoot(), "slow.png");
        // mkfifo makes a named pipe where a photo would be, so this test needs a system with that
        // command. Opening the pipe for writing blocks until the app opens it for reading, and the
        // app's read then blocks until the writer thread copies the picture in.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addVisitorData("GR-103", Jobs.USER_ID, "2026-12-12 09:30:00", "0", slow.getPath(), null, null, null);
        final CountDownLatch screenAnswered = new CountDownLatch(1);
        final AtomicBoolean answeredFirst = new AtomicBoolean();
        // The writer waits for the latch, which the test releases only after the ProgressDialog is
        // up. If the app read the photo on the main thread, the looper could not show the dialog,
        // so the await would time out after five seconds and answeredFirst would stay false.
        Thread camera = new Thread(() -> {
            try (OutputStream out = new FileOutputStream(slow)) {
                answeredFirst.set(screenAnswered.await(5, TimeUnit.SECONDS));
                Files.copy(picture.toPath(), out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        camera.start();

        final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        shadowOf(upload.getMainLooper()).idleFor(Duration.ofMillis(100));
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        screenAnswered.countDown();
        Jobs.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        // join makes sure the writer has finished before answeredFirst is read.
        camera.join();
        assertTrue(answeredFirst.get());
        assertEquals(0, db.getPendingCount(Jobs.USER_ID));
    }

    /** Picks a day of December 2026 in the date picker that the text view opens. */
    private static void pick(ServerCustomerListActivity list, int textId, int day) {
        list.findViewById(textId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is the twelfth month; the label then reads the
        // day, "-12-" and the year, with no leading zero on the day.
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the label is set before the check.
        shadowOf(list.getMainLooper()).idle();
        assertEquals(day + "-12-2026", ((TextView) list.findViewById(textId)).getText().toString());
    }

    private ServerCustomerListActivity listUploaded(int from, int to) throws Exception {
        final ServerCustomerListActivity list = Robolectric.buildActivity(ServerCustomerListActivity.class).setup().get();
        pick(list, R.id.txt_datepick, from);
        pick(list, R.id.txt_datepick1, to);
        list.findViewById(R.id.btn_go).performClick();
        final RecyclerView rows = list.findViewById(R.id.rcv_serverlist);
        // The adapter is set only once the reply is handled, even when the range holds no records,
        // which the second list in the range test relies on.
        Jobs.waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    @Test
    public void uploadedListShowsTheRecordsInTheDateRange() throws Exception {
        upload();
        // GR-101 was saved on day 10 of that month, so a range of 10 to 10 holds it and a range of
        // 1 to 9 does not; an empty result shows txt_record.
        ServerCustomerListActivity list = listUploaded(10, 10);
        RecyclerView rows = list.findViewById(R.id.rcv_serverlist);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A RecyclerView creates its view holders only during layout, so without measure and
        // layout the holder lookup would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GR-101", ((TextView) row.findViewById(R.id.txt_grno)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.txt_record).getVisibility());

        list = listUploaded(1, 9);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rcv_serverlist)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_record).getVisibility());
    }

    private CustomerFullScreenImageActivity fullScreen(String id, String imgcode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerFullScreenImageActivity.class)
                .putExtra("id", id).putExtra("imgcode", imgcode);
        return Robolectric.buildActivity(CustomerFullScreenImageActivity.class, intent).setup().get();
    }

    @Test
    public void fullScreenPhotoLoadsTheRecordsImage() throws Exception {
        upload();
        // Record 1, photo 2 resolves to images/1_2.png under the image host the server reports,
        // and the activity logs that URL under the tag visitorfullimage, where the test reads it.
        // An id with no record brings the server's message back as a toast.
        fullScreen("1", "2");
        Jobs.waitFor(() -> !ShadowLog.getLogsForTag("visitorfullimage").isEmpty());
        assertEquals("http://images.example/images/1_2.png", ShadowLog.getLogsForTag("visitorfullimage").get(0).msg);

        fullScreen("99", "2");
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No record found for id 99", ShadowToast.getTextOfLatestToast());
    }

    /** Points the app at a server that answers every request with this status and body. */
    private void answerEveryRequestWith(int code, String body) throws Exception {
        // Stops the previous canned server so that only one runs at a time.
        if (canned != null) {
            canned.stop(0);
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            // The length argument is the body's byte count, sent as Content-Length, and closing
            // the stream ends the exchange.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        canned.start();
        System.setProperty("hotelplus.server", "http://127.0.0.1:" + canned.getAddress().getPort() + "/");
    }

    private static void waitForTheDialogToClose() throws InterruptedException {
        // Each request shows a progress dialog, the latest one created, and the wait ends once a
        // reply or failure has dismissed it.
        Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestsCloseTheDialogAndSaySo() throws Exception {
        int closedPort;
        // Takes a free port and closes the socket at once, so nothing listens there and every
        // request fails through onFailure with a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("hotelplus.server", "http://localhost:" + closedPort + "/");

        LoginActivity login = logInWith("asha", "asha@123");
        waitForTheDialogToClose();
        assertEquals("Network Error, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        Jobs.logIn();
        // The uploaded list and the full-screen photo must also close their dialogs when their
        // requests fail.
        Robolectric.buildActivity(ServerCustomerListActivity.class).setup().get().findViewById(R.id.btn_go).performClick();
        waitForTheDialogToClose();
        fullScreen("1", "1");
        waitForTheDialogToClose();

        // The upload goes back to the dashboard, and both rows stay pending.
        assertEquals(2, upload().getPendingCount(Jobs.USER_ID));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unexpectedRepliesCloseTheDialog() throws Exception {
        Jobs.logIn();
        // A success reply with an empty photos array makes the full-screen screen toast "No Photo
        // Found".
        answerEveryRequestWith(200, "{\"status\":\"success\",\"message\":\"\",\"data\":{\"photos\":[]}}");
        fullScreen("1", "1");
        waitForTheDialogToClose();
        assertEquals("No Photo Found", ShadowToast.getTextOfLatestToast());

        // A failed status brings the reply's message back as a toast.
        answerEveryRequestWith(200, "{\"status\":\"failed\",\"message\":\"No Record Found\"}");
        Robolectric.buildActivity(ServerCustomerListActivity.class).setup().get().findViewById(R.id.btn_go).performClick();
        waitForTheDialogToClose();
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        // A 200 reply that is not JSON still sends the upload back to the dashboard, with both
        // rows pending and no dialog left showing.
        answerEveryRequestWith(200, "Service Unavailable");
        assertEquals(2, upload().getPendingCount(Jobs.USER_ID));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An HTTP error carries no body to read.
        answerEveryRequestWith(500, "Internal Server Error");
        // A 500 reply reaches Error just as a refused connection does, so the login shows the same
        // network error toast.
        logInWith("asha", "asha@123");
        waitForTheDialogToClose();
        assertEquals("Network Error, Please Try Again", ShadowToast.getTextOfLatestToast());
    }
}
