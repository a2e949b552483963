/*
 * Landing screen that asks for storage read and write permission on creation, loads ads and offers
 * a start button that opens LZ_MainActivity. A popup menu on the more button leads to the
 * developer's store page, a share chooser or the app's rating page. Back does not leave directly:
 * it opens a bottom-docked exit dialog. In that dialog, yes sends the user to the home screen and
 * finishes this activity, and no opens the store page and closes the dialog.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.milavan.zipfileopener.R;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.IntentHelper;
import unnamed.Permissions;
import unnamed.PermissionListener;

public class LZ_StartActivity extends BaseActivity {

    public ImageView moreButton;
    public LinearLayout startButton;
    /**
     * Replaced on each showExitDialog call, and the button handlers read this field when clicked,
     * so they act on the most recent dialog.
     */
    public Dialog exitDialog;

    public LZ_StartActivity() {
    }

    /**
     * Builds a fresh dialog each time it is called, so a back press while one is open stacks
     * another.
     */
    public final void showExitDialog() {
        exitDialog = new Dialog(LZ_StartActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dailog_back);
        exitDialog.setCancelable(true);
        // Window setup: slide animation style, full screen width, content height, docked at the
        // bottom, over a transparent background so only the layout's own drawing shows.
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();

        // Loads a native ad into a container inside the dialog, found only after the dialog has
        // been shown.
        IntentHelper.loadNativeAdInDialog(LZ_StartActivity.this, exitDialog, R.id.native_ad_container);
        TextView tvYes = exitDialog.findViewById(R.id.tvYes);
        TextView tvNo = exitDialog.findViewById(R.id.tvNo);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                exitDialog.cancel();

                // Brings up the home screen in a new task and then finishes this activity, so the
                // app moves to the background instead of falling back to an earlier screen.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

                finish();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No opens the developer's store page through whichever app handles the view
                // intent and closes the dialog, leaving this screen open.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);
                exitDialog.dismiss();
                exitDialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this screen by itself. Leaving goes through
        // the dialog's yes button.
        IntentHelper.logBackPressed();
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Asks for both storage permissions at start. The listener's callbacks are empty, so
        // granting or refusing changes nothing on this screen.
        Permissions.Builder permissionsBuilder = Permissions.with(this);
        permissionsBuilder.listener(new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> grantedPermissions) {

            }
        });
        permissionsBuilder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsBuilder.request();

        IntentHelper.handleIntent(getIntent());
        IntentHelper.loadNativeAd(LZ_StartActivity.this, R.id.native_ad_container);
        IntentHelper.loadBannerAd(LZ_StartActivity.this, R.id.fbbanner_start);

        moreButton = findViewById(R.id.more);

        startButton = findViewById(R.id.start_btn);
        // The prepared intent for LZ_MainActivity is handed to ActivityLauncher, which performs
        // the launch.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LZ_StartActivity.this, LZ_MainActivity.class);
                ActivityLauncher.launch(LZ_StartActivity.this, in);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup anchored to the more button is built and inflated on every tap.
                PopupMenu popup = new PopupMenu(LZ_StartActivity.this, moreButton);

                popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by id from menu_main. Any other id does nothing but is
                        // still reported handled by returning true.
                        switch (item.getItemId())
                        {
                            case R.id.more:
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                                startActivity(intent);
                                break;
                            }

                            case R.id.share:
                            {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String shareSubText = "Subject/Title";
                                // The share text is built from the app's own package name, so it
                                // follows whichever package this is built under.
                                String shareBodyText = " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                                startActivity(Intent.createChooser(sharingIntent, "Choose sharing method"));
                                break;
                            }

                            case R.id.rate:
                            {
                                // Opens the store listing for this app's package in whatever
                                // handles the view intent.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                                break;
                            }
                        }
                        return true;
                    }
                });
                popup.show();

            }
        });
    }
}
