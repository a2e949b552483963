/*
 * Checks the start screen and the Permissions helper that its permission request goes through. The
 * start screen is built with setup, shows its two buttons and asks for READ and WRITE storage at
 * once; its buttons and back dialog each start one intent, which is read back with nextStarted.
 * The permission tests build a bare BaseActivity, start a request through the Permissions builder
 * with a listener that writes what it hears into a list, then feed onRequestPermissionsResult by
 * hand and read that list.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.milavan.zipfileopener.LZ_Activity.LZ_MainActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.PermissionListener;
import unnamed.Permissions;

public class StartActivityTest extends AppFixture {

    private LZ_StartActivity start() {
        return Robolectric.buildActivity(LZ_StartActivity.class).setup().get();
    }

    @Test
    public void startScreenShowsAndAsksForStorage() {
        LZ_StartActivity activity = start();

        assertTrue(activity.startButton.isShown());
        assertTrue(activity.moreButton.isShown());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // the answer goes to the start screen's own (empty) listener
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting both leaves the start screen as it was: nothing finishes it or hides the
        // buttons.
        assertTrue(activity.startButton.isShown());
    }

    /** What the listener hears: "granted" only when all are, else the ones refused or not answered. */
    @Test
    public void permissionAnswersReachTheListener() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // With one of two refused, only the refused name is reported, not the granted one.
        assertEquals(Arrays.asList(WRITE), answer(granted, denied));
        assertEquals(Arrays.asList("granted"), answer(granted, granted));
        // No results at all, as for a cancelled request, counts every asked permission as denied,
        // in the order asked.
        assertEquals(Arrays.asList(READ, WRITE), answer());

        // already granted: nothing is asked and the answer comes at once
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // READ is granted before asking, so request reports granted without any system request,
        // which the null request below confirms.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        assertEquals(Arrays.asList("granted"), request(activity, READ));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Asks a new screen for READ and WRITE and answers with the given results (none: cancelled). */
    private static List<String> answer(int... results) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> heard = request(activity, READ, WRITE);
        String[] answered = results.length == 0 ? new String[0] : new String[]{READ, WRITE};
        // The answer must carry the request code the helper used, which is read back from the last
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, answered, results);
        // The list was returned before the answer, but it is the same object the listener fills,
        // so by now it holds what was heard.
        return heard;
    }

    /**
     * Starts a request and returns the list the listener writes to; an answer given at once
     * (already granted) is in it on return, and a later one arrives when
     * onRequestPermissionsResult is called.
     */
    private static List<String> request(BaseActivity activity, String... permissions) {
        List<String> heard = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                heard.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                heard.addAll(deniedPermissions);
            }
        };
        // The builder takes the activity first, then the listener and the permissions; request
        // sends it.
        Permissions.with(activity).listener(listener).permissions(permissions).request();
        return heard;
    }

    @Test
    public void startButtonOpensMainScreen() {
        LZ_StartActivity activity = start();

        activity.startButton.performClick();

        assertEquals(LZ_MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void menuSendsMoreAppsShareAndRate() {
        LZ_StartActivity activity = start();
        activity.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The popup holds exactly three items: more, share and rate.
        assertEquals(3, menu.size());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(menu.findItem(R.id.more));
        Intent more = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("developer"));

        listener.onMenuItemClick(menu.findItem(R.id.share));
        Intent chooser = nextStarted(activity);
        // Share wraps an ACTION_SEND in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the app's package id, the same id the rate link ends with.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.milavan.zipfileopener"));

        listener.onMenuItemClick(menu.findItem(R.id.rate));
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.milavan.zipfileopener"));
    }

    @Test
    public void backAsksToExitAndYesGoesHome() {
        LZ_StartActivity activity = start();

        // Back does not finish at once; it shows the exit dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.tvYes).performClick();

        // Yes sends the user to the home screen, finishes the activity and dismisses the dialog.
        assertTrue(nextStarted(activity).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noOpensDeveloperPageAndStays() {
        LZ_StartActivity activity = start();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No opens the developer page instead and keeps the activity running.
        dialog.findViewById(R.id.tvNo).performClick();

        Intent page = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("developer"));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
