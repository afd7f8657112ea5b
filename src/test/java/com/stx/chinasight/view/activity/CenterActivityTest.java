/*
 * Tests the personal-center screen against the app server. The header switches from a login button
 * to the user's editable name; the test also covers renaming, the entry rows that start other
 * screens, and changing the avatar through pick, crop and upload. Activity results are delivered
 * by hand with receiveResult. Server state is read back by logging in through api() with the test
 * account, so each change is checked both in the Data singleton and on the server.
 */
package com.stx.chinasight.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CenterActivityTest extends AppTestBase {

    /**
     * Reads the account's current name from the login endpoint's answer, not from the app's state.
     */
    private static String serverName() throws Exception {
        return api("member/login.do?loginName=13800000001&pwd=123456").getString("userName");
    }

    /**
     * Taps the edit icon, types the name and sends IME done to submit it; settle() lets the
     * request and its answer run.
     */
    private static void rename(CenterActivity center, String name) {
        click(center, R.id.ivCenter_name);
        EditText field = center.findViewById(R.id.etCenter_name);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    @Test
    public void headerFollowsLoginRenamesAndOpensEntries() throws Exception {
        CenterActivity center = open(CenterActivity.class);
        assertEquals(View.VISIBLE, center.findViewById(R.id.tvCenter_login).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.layoutCenter_name).getVisibility());
        click(center, R.id.tvCenter_login);
        ShadowActivity.IntentForResult login = nextForResult(center);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        loginAs("u1", "小明", U1);
        // Login's result code 1 makes the screen show the logged-in name in place of the login
        // button.
        shadowOf(center).receiveResult(login.intent, 1, null);
        assertEquals(View.GONE, center.findViewById(R.id.tvCenter_login).getVisibility());
        assertEquals("小明", text(center.findViewById(R.id.layoutCenter_name), R.id.etCenter_name));

        rename(center, "Ming");
        assertEquals("Ming", Data.getInstance().userName);
        // The new name reaches the server, and the edit icon shows again.
        assertEquals("Ming", serverName());
        assertEquals(View.VISIBLE, center.findViewById(R.id.ivCenter_name).getVisibility());

        Object[][] entries = {{R.id.tvCenter_collect, MyCollectionActivity.class}, {R.id.tvCenter_history, PlayHistoryActivity.class},
                {R.id.tvCenter_cache, MyCacheActivity.class}, {R.id.tvCenter_subscribe, MediaSubscribeActivity.class},
                {R.id.tvCenter_set, Setting.class}, {R.id.ivCenter_right, MessageActivity.class}};
        // Earlier starts are cleared so that next() returns the screen started by each click in
        // the loop.
        shadowOf(center).clearNextStartedActivities();
        for (Object[] entry : entries) {
            clickNow(center, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), next(center).getComponent().getClassName());
        }
    }

    @Test
    public void emptyNameOnlyToasts() throws Exception {
        loginAs("u1", "小明", U1);
        CenterActivity center = open(CenterActivity.class);
        // An empty name is refused locally: a toast appears, and both the local and the server
        // names stay as they were.
        rename(center, "");
        assertEquals("The nickname cannot be empty", toast());
        assertEquals("小明", Data.getInstance().userName);
        assertEquals("小明", serverName());
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        loginAs("u1", "小明", U1);
        CenterActivity center = open(CenterActivity.class);
        click(center, R.id.ivCenter_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's positive button starts an ACTION_PICK for result, to choose an image from
        // the album.
        dialog.findViewById(R.id.dialog_positive).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(center);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = nextForResult(center);
        assertEquals(photo, crop.intent.getData());
        // The picked URI goes into the crop intent, which asks for an output 350 pixels wide.
        assertEquals(350, crop.intent.getIntExtra("outputX", 0));

        Bitmap cropped = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle();
        assertEquals("Avatar changed", toast());
        String icon = api("member/login.do?loginName=13800000001&pwd=123456").getString("icon");
        // The server stores the upload under a path starting with /img/avatar/ and the login id,
        // and Data.icon takes that same path.
        assertTrue(icon, icon.startsWith("/img/avatar/u1_"));
        assertEquals(icon, Data.getInstance().icon);
        try (InputStream in = new URL(System.getProperty("app.server") + icon).openStream()) {
            BufferedImage uploaded = ImageIO.read(in);
            // The stored copy is 300 by 300, although the bitmap sent was 350 square.
            assertEquals(300, uploaded.getWidth());
            assertEquals(300, uploaded.getHeight());
        }
    }

    @Test
    public void cropWithoutBitmapUploadsNothingAndRefusedUploadHidesLoading() {
        // The server does not know this token, so the final upload is refused.
        loginAs("u1", "小明", "no-such-token");
        CenterActivity center = open(CenterActivity.class);
        click(center, R.id.ivCenter_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(center);
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        ShadowActivity.IntentForResult crop = nextForResult(center);
        // A crop result with no intent, then one with no data extra, both end with no upload and
        // no toast.
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertNull(toast());

        Bitmap cropped = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle();
        assertEquals("Change failed", toast());
        // After the refused upload, the most recent dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
