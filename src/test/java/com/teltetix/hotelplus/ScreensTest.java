/*
 * Exercises the screens that need no server under Robolectric. Each test logs a user in with
 * Jobs.logIn, seeds rows through DatabaseHelper.addVisitorData where needed, and builds an
 * activity with setup(). It then clicks the activity's views and checks the latest toast, the
 * intents the activity started or the rows left in the database. A row is pending for a user only
 * when its status argument is "0" and its user id is that user's, which several tests rely on. The
 * last two tests check the database upgrade and the cardview resource ids.
 */
package com.teltetix.hotelplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetix.hotelplus.Activity.CustomerActivity;
import com.teltetix.hotelplus.Activity.CustomerFullScreenPendingActivity;
import com.teltetix.hotelplus.Activity.CustomerPendingListActivity;
import com.teltetix.hotelplus.Activity.CustomerReportActivity;
import com.teltetix.hotelplus.Activity.DashboardActivity;
import com.teltetix.hotelplus.Activity.LoginActivity;
import com.teltetix.hotelplus.Activity.ServerCustomerListActivity;
import com.teltetix.hotelplus.Activity.UploadActivity;
import com.bumptech.glide.Glide;
import com.teltetix.hotelplus.Adapter.ServerCustomerAdapter;
import com.teltetix.hotelplus.Database.DatabaseHelper;
import com.teltetix.hotelplus.Model.Model;
import com.teltetix.hotelplus.Utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Robolectric sets up a new application for each test, so rows seeded by one test do not reach
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next intent from Robolectric's record of activities started by this one, or null
     * if there is none; each call consumes the intent it returns.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsTheUserAndLogsOut() {
        // The name and email shown come from this session, and the logout click must both clear it
        // and start LoginActivity.
        SessionManager session = Jobs.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("Asha Rao", ((TextView) dashboard.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("asha@hotel.example", ((TextView) dashboard.findViewById(R.id.txt_useremail)).getText().toString());

        dashboard.findViewById(R.id.img_logout).performClick();
        assertFalse(session.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void uploadButtonNeedsAPendingRowOfTheUser() {
        Jobs.logIn();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // A pending row for user 8 does not count for the logged-in user 7, so the first click
        // only toasts and starts nothing; once user 7 has a pending row, the same click opens
        // UploadActivity.
        db.addVisitorData("GR-9", "8", "2026-12-01 10:00:00", "0", null, null, null, null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        dashboard.findViewById(R.id.btn_upload).performClick();
        assertEquals("No Pending Data", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(dashboard));

        db.addVisitorData("GR-10", Jobs.USER_ID, "2026-12-01 10:00:00", "0", null, null, null, null);
        dashboard.findViewById(R.id.btn_upload).performClick();
        assertEquals(UploadActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void reportOpensThePendingAndUploadedLists() {
        Jobs.logIn();
        CustomerReportActivity report = Robolectric.buildActivity(CustomerReportActivity.class).setup().get();
        // Each button starts one list screen, and the first intent is consumed before the second
        // click.
        report.findViewById(R.id.btn_pending).performClick();
        assertEquals(CustomerPendingListActivity.class.getName(), nextStarted(report).getComponent().getClassName());
        report.findViewById(R.id.btn_uploaded).performClick();
        assertEquals(ServerCustomerListActivity.class.getName(), nextStarted(report).getComponent().getClassName());
    }

    @Test
    public void pendingListShowsOnlyTheUsersPendingRows() {
        Jobs.logIn();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Of these four rows only GR-1 and GR-2 are pending for user 7, because GR-3 belongs to
        // user 8 and GR-4 has status "1". So the list and the count label both show 2.
        db.addVisitorData("GR-1", Jobs.USER_ID, "2026-12-01 10:00:00", "0", "/photos/a.jpg", null, null, null);
        db.addVisitorData("GR-2", Jobs.USER_ID, "2026-12-02 10:00:00", "0", "/photos/b.jpg", null, null, null);
        db.addVisitorData("GR-3", "8", "2026-12-02 10:00:00", "0", "/photos/c.jpg", null, null, null);
        db.addVisitorData("GR-4", Jobs.USER_ID, "2026-12-02 10:00:00", "1", "/photos/d.jpg", null, null, null);

        CustomerPendingListActivity pending = Robolectric.buildActivity(CustomerPendingListActivity.class).setup().get();
        ListView list = pending.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Total Pending Count : 2", ((TextView) pending.findViewById(R.id.txt_couunt)).getText().toString());

        // Newest first: the first row is GR-2.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("GR-2", ((TextView) row.findViewById(R.id.txt_grno)).getText().toString());
        // Clicking a row's first photo passes that row's image1 path as the "url" extra, and
        // building CustomerFullScreenPendingActivity from that intent fails the test if the screen
        // cannot start with it.
        row.findViewById(R.id.img_cust1).performClick();
        Intent started = nextStarted(pending);
        assertEquals(CustomerFullScreenPendingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/photos/b.jpg", started.getStringExtra("url"));
        Robolectric.buildActivity(CustomerFullScreenPendingActivity.class, started).setup();
    }

    @Test
    public void captureSavesOnePendingRowWithTheCameraPhoto() throws Exception {
        Jobs.logIn();
        CustomerActivity capture = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ((EditText) capture.findViewById(R.id.edt_grno)).setText("GR-101");

        // The camera: write a picture where the intent says, and answer RESULT_OK.
        capture.findViewById(R.id.img_photo1).performClick();
        // The click started the camera for a result, with the photo slot as request code: 0 for
        // the first image view.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the FileProvider URI of the file CustomerActivity kept as capturePath,
        // so writing a 40x30 PNG through the content resolver fills that same file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = capture.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric matches the result to the earlier request by this intent, so
        // onActivityResult gets slot 0 and RESULT_OK and records the path.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        capture.findViewById(R.id.btn_save).performClick();

        // Only slot 0 was taken, so image1 names a file with bytes and the other three columns
        // stay null; the save also calls finish, which isFinishing confirms.
        DatabaseHelper db = new DatabaseHelper(capture);
        assertEquals(1, db.getPendingCount(Jobs.USER_ID));
        Cursor row = db.getCustomerPendingList(Jobs.USER_ID);
        assertTrue(row.moveToFirst());
        assertEquals("GR-101", row.getString(row.getColumnIndex("grno")));
        assertTrue(new File(row.getString(row.getColumnIndex("image1"))).length() > 0);
        assertNull(row.getString(row.getColumnIndex("image2")));
        assertNull(row.getString(row.getColumnIndex("image3")));
        assertNull(row.getString(row.getColumnIndex("image4")));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void captureWithoutGrNoSavesNothing() {
        Jobs.logIn();
        CustomerActivity capture = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        // With the GR no left empty, the save stops at the toast, so no row is written and the
        // activity stays open.
        capture.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter GR No", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper(capture).getPendingCount(Jobs.USER_ID));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void recycledRowsShowNoEarlierPhoto() throws Exception {
        Jobs.logIn();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addVisitorData("GR-1", Jobs.USER_ID, "2026-12-01 10:00:00", "0", "", null, null, null);
        db.addVisitorData("GR-2", Jobs.USER_ID, "2026-12-02 10:00:00", "0", picture.getPath(), null, null, null);
        CustomerPendingListActivity pending = Robolectric.buildActivity(CustomerPendingListActivity.class).setup().get();
        ListView list = pending.findViewById(R.id.list);
        // Row 0 is GR-2, the newer row, whose image1 is a real PNG, and the wait lets Glide put a
        // bitmap into the view. Binding row 1, GR-1 with an empty image1, into that same view must
        // replace the bitmap with the ic_photo placeholder rather than leave GR-2's picture
        // showing.
        View row = list.getAdapter().getView(0, null, list);
        final ImageView photo = row.findViewById(R.id.img_cust1);
        Jobs.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The view built for position 0 is passed back as the recycled convertView.
        list.getAdapter().getView(1, row, list);
        assertEquals(R.drawable.ic_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // An uploaded record with no first photo, bound into a row that shows another's picture.
        Model record = new Model();
        record.setImage1("");
        ArrayList<Model> records = new ArrayList<>();
        records.add(record);
        // The same rule for ServerCustomerAdapter: the holder first shows a picture loaded
        // straight through Glide, and binding a record whose image1 is empty must leave the
        // placeholder.
        ServerCustomerAdapter adapter = new ServerCustomerAdapter(pending, records, null);
        ServerCustomerAdapter.myViewHolder holder = adapter.onCreateViewHolder(list, 0);
        final ImageView shown = holder.itemView.findViewById(R.id.img_cust1);
        Glide.with(pending).load(picture).into(shown);
        Jobs.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(R.drawable.ic_photo, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void upgradeLeavesAWorkingTable() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Runs the upgrade step from version 1 to 2 on the open database; afterwards the table
        // must still take an insert and count it as pending.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        db.addVisitorData("GR-1", Jobs.USER_ID, "2026-12-01 10:00:00", "0", null, null, null, null);
        assertEquals(1, db.getPendingCount(Jobs.USER_ID));
    }

    /** CardView reads its resources through the committed androidx.cardview.R. */
    @Test
    public void cardviewIdsNameTheirResources() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        // Every nested class of the cardview R except styleable holds resource ids. Styleable is
        // skipped because it holds attribute arrays and indexes, not ids. For each id, the
        // resource type must match the class name, and the entry name with dots turned into
        // underscores must match the field name, since R field names cannot hold dots.
        for (Class<?> type : androidx.cardview.R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                checked++;
            }
        }
        // The count must reach the expected total, so a nested class or field the loop missed
        // fails the test.
        assertEquals(23, checked);
    }
}
