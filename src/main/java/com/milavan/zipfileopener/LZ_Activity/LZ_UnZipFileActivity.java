/*
 * Hosts a browser of extracted files whose levels are UnZipFragments stacked in one container. It
 * works like the folder browser, but its default start is a folder under external storage named by
 * AppPaths.unzipFolder. getExternalFolders finds storage roots, and two or more accessible roots
 * bring up an UnZipListFragment first. fragmentStack mirrors the fragments in the container, with
 * pushFragment and popFragment keeping both in step and onBackPressed stepping back one level. The
 * list and stack are saved and restored under string keys across recreation, and a refused write
 * permission closes the screen.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;

import com.milavan.zipfileopener.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.ContextHelper;
import unnamed.IntentHelper;
import unnamed.Navigator;
import unnamed.PermissionRequester;
import unnamed.UnZipFragment;
import unnamed.UnZipListFragment;

public class LZ_UnZipFileActivity extends BaseActivity
{
    public ImageView backButton;
    public final Navigator navigator = new Navigator();
    /**
     * Bottom-to-top record of the UnZipFragments added to fragmentContainer, with the top in view.
     * It must only change through pushFragment and popFragment so it matches the container.
     */
    public final Stack<UnZipFragment> fragmentStack = new Stack<>();
    /**
     * Holds the root list despite its name. It is non-null only when that list was created or
     * restored, which lets the last folder pop back to it and makes a granted permission reload
     * it.
     */
    public UnZipListFragment folderListFragment = null;

    public LZ_UnZipFileActivity()
    {

    }

    /**
     * Pushes a new unZipFragment onto the fragment stack.
     * @param unZipFragment       The unZipFragment to push.
     * @param showTransition Show pop/push transition?
     */
    public void pushFragment(UnZipFragment unZipFragment, boolean showTransition) {
        // The stack changes before commit, so peek() sees the new fragment straight away although
        // the transaction is applied later.
        fragmentStack.push(unZipFragment);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        if (showTransition) {
            transaction
                    .setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_right,
                            R.anim.enter_from_right, R.anim.exit_to_right);
        }

        // Added on top rather than replacing, so lower levels remain in the container and a pop
        // only has to remove the top one.
        transaction.add(R.id.fragmentContainer, unZipFragment);

        // Animated pushes alone get a back-stack entry. The initial fragment from onCreate is
        // pushed without one.
        if (showTransition)
            transaction.addToBackStack(null);

        transaction.commit();
    }

    public Navigator getNavigator()
    {
        return navigator;
    }

    /**
     * Expects the current top as its argument, as onBackPressed passes it. An empty stack makes
     * Stack.pop throw EmptyStackException.
     */
    public final void popFragment(UnZipFragment unZipFragment)
    {
        fragmentStack.pop();

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_right);

        transaction.remove(unZipFragment);
        transaction.commit();

        // The level now uncovered reloads, since it was hidden while the popped one was in use.
        if (!fragmentStack.isEmpty())
            fragmentStack.peek().reload();
    }

    /**
     * Turns each per-volume app files directory into its volume root by removing the app-specific
     * suffix. With package p, /storage/emulated/0/Android/data/p/files gives /storage/emulated/0.
     * Null entries, paths without the suffix and roots that fail isAccessible are left out, and an
     * exception returns only what was gathered until then.
     */
    public final String[] getExternalFolders()
    {
        ArrayList<String> result = new ArrayList<>();

        try
        {
            File[] files = ContextHelper.getExternalFilesDirs(this, null);
            String folderSuffix = String.format("/Android/data/%s/files", getPackageName());

            for (File f : files)
            {
                if (f != null) {
                    // Errors on one volume are caught here so the remaining volumes are still
                    // checked.
                    try {
                        String absolutePath = f.getAbsolutePath();
                        if (absolutePath.contains(folderSuffix))
                        {
                            String root = absolutePath.replace(folderSuffix, "");
                            if (isAccessible(root))
                            {
                                result.add(root);
                            }
                        }
                    } catch (Exception e) { }
                }
            }
        }
        catch (Exception e)
        {
        }

        String[] resultValue = new String[result.size()];
        result.toArray(resultValue);

        return resultValue;
    }

    /**
     * A root counts as accessible only if StatFs can open it and report a block count. Any
     * exception gives false.
     */
    public final boolean isAccessible(String root)
    {
        try
        {
            StatFs stat = new StatFs(root);
            stat.getBlockCount();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment reporting isBackAllowed false keeps everything as it is. An empty stack goes
        // straight to finish().
        if (fragmentStack.size() > 0)
        {
            UnZipFragment currentFragment = fragmentStack.peek();

            if (!currentFragment.isBackAllowed())
                return;

            // Pops while anything would remain beneath. For example, the list plus one folder
            // returns to the list, while a single folder with no list closes the activity.
            if (folderListFragment != null || fragmentStack.size() > 1) {
                popFragment(currentFragment);
                return;
            }
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unzipfile);

        IntentHelper.handleIntent(getIntent());
        IntentHelper.loadBannerAd(LZ_UnZipFileActivity.this, R.id.fbbanner_start);


        backButton = findViewById(R.id.back_unzip);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String[] folders = getExternalFolders();
        if (savedInstanceState != null)
        {
            // Recreated, e.g. on rotation: the fragment manager has put back the folders that were
            // shown, so those are tracked again instead of adding new ones on top.
            folderListFragment = (UnZipListFragment) getFragmentManager().getFragment(savedInstanceState, "volumes");
            // Restores folder0, folder1 and so on until a key is missing, so the stack is rebuilt
            // bottom first, in the saved order.
            for (int i = 0; savedInstanceState.containsKey("folder" + i); i++)
                fragmentStack.push((UnZipFragment) getFragmentManager().getFragment(savedInstanceState, "folder" + i));
        }
        else if (folders.length > 1)
        {
            // Two or more roots show the selectable list first. It is added with a back-stack
            // entry but kept out of fragmentStack.
            folderListFragment = UnZipListFragment.newInstance(folders);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragmentContainer, folderListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        else
        {

            // The storage directory's path and AppPaths.unzipFolder are joined as is, with no
            // separator added. For example, /storage/emulated/0 and a value of /x give
            // /storage/emulated/0/x.
            pushFragment(UnZipFragment.newInstance(Environment.getExternalStorageDirectory() + AppPaths.unzipFolder), false);
        }

        // Below API level 23 the permission counts as granted. Request code 1000 is handled in
        // onRequestPermissionsResult.
        int permissionStatus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED;
        if (permissionStatus != PackageManager.PERMISSION_GRANTED)
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        // Keys for the shown fragments, which onCreate looks up again after a recreation.
        if (folderListFragment != null)
            getFragmentManager().putFragment(state, "volumes", folderListFragment);
        // Index 0 is the bottom of the stack, so two fragments are saved as folder0 then folder1.
        for (int i = 0; i < fragmentStack.size(); i++)
            getFragmentManager().putFragment(state, "folder" + i, fragmentStack.get(i));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 1000:
            {
                // Granted: reload the root list if there is one, else the top fragment, as it may
                // have been listed before access. A refusal, or an empty result from a cancelled
                // request, finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (folderListFragment != null)
                    {
                        folderListFragment.reload();
                    }
                    else
                    {
                        fragmentStack.peek().reload();
                    }
                }
                else
                {
                    finish();
                }

                break;
            }
        }
    }
}
