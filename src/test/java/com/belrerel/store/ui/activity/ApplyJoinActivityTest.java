/*
 * Tests the join-application screen through its UI under Robolectric: it fills the text fields,
 * adds photos to the three grids by camera or album, submits, and checks what the test server
 * stored. open() writes the shared static pictures before each test, and the Gallery provider
 * lists them as the device's media. Every photo helper starts with addCell, which opens the
 * add-photo popup and taps one of its items. pickFromAlbum runs the picker as its own activity,
 * then cycles the screen back to resumed before any test reads idPhotos or doorPhotos.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;
import com.belrerel.store205.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import server.ShopServer;

public class ApplyJoinActivityTest extends ShopTestCase {
    /**
     * Four PNG files shared by open(), which writes them, and Gallery.query, which lists them. The
     * field is static because Robolectric creates the provider class itself, so the provider
     * cannot reach test instance fields.
     */
    static File[] pictures = new File[4];

    /** The host's gallery: the pictures the run put on the device. */
    public static class Gallery extends HostProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has one "_data" column of absolute paths, one row per picture, in array
            // order (pic0 to pic3).
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return cursor;
        }

        /** Scanning a file, as the framework does for the camera's output file, gives it an entry. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method and arg get the same single fixed URI under EXTRA_STREAM, whatever file
            // is named.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    private ActivityController<ApplyJoinActivity> controller;
    private ApplyJoinActivity activity;

    @Before
    public void open() throws Exception {
        byte[] png;
        // The try-with-resources closes the resource stream once its bytes are read.
        try (InputStream in = ShopServer.class.getResourceAsStream("files/goods1.png")) {
            png = in.readAllBytes();
        }
        for (int i = 0; i < pictures.length; i++) {
            // Files pic0.png to pic3.png go in the app cache dir and are rewritten with the same
            // image bytes before every test.
            pictures[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            Files.write(pictures[i].toPath(), png);
        }
        // The provider is registered under the "media" authority before the activity is built, so
        // the album picker can query it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The user is logged in before setup so the screen starts as a logged-in user.
        login();
        controller = Robolectric.buildActivity(ApplyJoinActivity.class).setup();
        activity = controller.get();
        // ossClient is set after setup, and the upload during submit needs it.
        waitFor(() -> activity.ossClient != null);
    }

    /**
     * Only company and phone vary between calls. The other fields always get non-empty text, so
     * each validation failure in the tests comes from one of those two.
     */
    private void fill(String company, String phone) {
        ((EditText) activity.findViewById(R.id.enterprise_name)).setText(company);
        ((EditText) activity.findViewById(R.id.the_contacts)).setText("王五");
        ((EditText) activity.findViewById(R.id.telephone)).setText(phone);
        ((EditText) activity.findViewById(R.id.address)).setText("人民路1号");
        ((EditText) activity.findViewById(R.id.legal_person)).setText("赵六");
    }

    /** Taps the add cell of grid and the popup's item (camera or album). */
    private void addCell(int grid, int popupItem) {
        GridView cells = (GridView) activity.findViewById(grid);
        // The add cell is the last adapter position. With two photos and an add cell the count is
        // 3, so the tap lands on position 2.
        cells.performItemClick(null, cells.getAdapter().getCount() - 1, 0);
        // The popup has to open on the add tap and close once an item is tapped.
        assertTrue(activity.popupWindow.isShowing());
        activity.popupWindow.getContentView().findViewById(popupItem).performClick();
        assertFalse(activity.popupWindow.isShowing());
    }

    private void pickFromAlbum(int grid, int... positions) {
        addCell(grid, R.id.item_popupwindows_photo);
        // Robolectric does not launch the picker, so the captured intent is used to build a
        // PhotoSelectorActivity by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        // The album grid is the second child of the picker's plain_screen layout.
        GridView album = (GridView) ((android.view.ViewGroup) picker.findViewById(R.id.plain_screen)).getChildAt(1);
        for (int position : positions) {
            album.performItemClick(null, position, 0);
        }
        // Tapping the confirm button has to finish the picker.
        picker.findViewById(R.id.right_text_btn).performClick();
        assertTrue(picker.isFinishing());
        // The screen's pause, stop, restart and resume all run before the caller reads its photo
        // lists.
        controller.pause().stop().restart().resume();
    }

    private void takePhoto(int grid) throws Exception {
        addCell(grid, R.id.item_popupwindows_camera);
        // The camera is started for a result. Copying pic0 to the activity's capturePath stands in
        // for the camera's output file, and REPLACE_EXISTING lets a second call overwrite it.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Files.copy(pictures[0].toPath(), new File(activity.capturePath).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // An empty result Intent is enough here, because the photo is already at capturePath.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void applicationWithPhotosIsUploadedAndSubmitted() throws Exception {
        // One camera photo goes to the ID grid, one album photo to the business grid and two album
        // photos to the door grid.
        fill("好运来超市", "13800138000");
        takePhoto(R.id.photo_gridview);
        pickFromAlbum(R.id.business_gridview, 1);
        pickFromAlbum(R.id.door_gridview, 2, 3);
        assertEquals(1, activity.idPhotos.size());
        assertEquals(2, activity.doorPhotos.size());

        activity.findViewById(R.id.the_submit).performClick();
        // The progress dialog is showing while uploads and submission run, and the last assert
        // checks that it is dismissed afterwards.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(activity::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Four uploaded objects: 1 ID + 1 licence + 2 door photos.
        assertEquals(4, server.joins.objects.size());
        // The stored fields hold object keys: idcard and license one each, and shoppic a
        // comma-separated list.
        Map<String, String> application = server.joins.applications.get(0);
        assertEquals("好运来超市", application.get("company"));
        assertTrue(server.joins.objects.containsKey(application.get("idcard")));
        assertTrue(server.joins.objects.containsKey(application.get("license")));
        for (String door : application.get("shoppic").split(",")) {
            assertTrue(server.joins.objects.containsKey(door));
        }
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void mistakesSendNothingAndTheDoorGridHoldsFour() throws Exception {
        // An empty company is rejected first, then a 7-digit phone, then a missing door photo,
        // each with its own toast.
        fill("", "13800138000");
        activity.findViewById(R.id.the_submit).performClick();
        assertEquals(activity.getString(R.string.canot_empty2), ShadowToast.getTextOfLatestToast());
        fill("好运来超市", "1380013");
        activity.findViewById(R.id.the_submit).performClick();
        assertEquals(activity.getString(R.string.toast_reminder_colourful12), ShadowToast.getTextOfLatestToast());
        fill("好运来超市", "13800138000");
        takePhoto(R.id.photo_gridview);
        pickFromAlbum(R.id.business_gridview, 0);
        activity.findViewById(R.id.the_submit).performClick();
        assertEquals(activity.getString(R.string.canot_empty6), ShadowToast.getTextOfLatestToast());
        // The short sleep gives any stray upload time to reach the server before the check that
        // nothing was stored.
        Thread.sleep(200);
        assertTrue(server.joins.objects.isEmpty());

        GridView doors = (GridView) activity.findViewById(R.id.door_gridview);
        // Three door photos plus the add cell give a count of 4.
        pickFromAlbum(R.id.door_gridview, 0, 1, 2);
        assertEquals(4, doors.getAdapter().getCount());
        // With a fourth photo the count stays 4, because the grid holds at most four cells and the
        // add cell is no longer shown.
        pickFromAlbum(R.id.door_gridview, 3);
        assertEquals(4, activity.doorPhotos.size());
        assertEquals(4, doors.getAdapter().getCount());
        // Position 0 is a photo, not the add cell, so tapping it removes that photo: 4 becomes 3.
        doors.performItemClick(null, 0, 0);
        assertEquals(3, activity.doorPhotos.size());
    }

    @Test
    public void aRemovedPhotoStaysRemovedAfterARestart() {
        // Two photos in, the first removed, then the same lifecycle cycle pickFromAlbum uses. One
        // photo has to remain.
        pickFromAlbum(R.id.door_gridview, 0, 1);
        ((GridView) activity.findViewById(R.id.door_gridview)).performItemClick(null, 0, 0);
        controller.pause().stop().restart().resume();
        assertEquals(1, activity.doorPhotos.size());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // The back key and the left return button both show the leave dialog. Negative keeps the
        // screen, positive finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.left_return_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }
}
