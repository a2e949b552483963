/*
 * Hosts a storage-folder browser whose levels are FolderFragments stacked in one container. On a
 * fresh start it gathers storage roots with getExternalFolders. With more than one accessible root
 * it first shows a FolderListFragment of them; otherwise it opens a folder on the primary external
 * storage directory. fragmentStack mirrors the folders added to the container, and pushFragment,
 * popFragment and onBackPressed keep the two in step one level at a time. onSaveInstanceState and
 * onCreate store and restore the list and the stack under string keys, and a refused write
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

import unnamed.BaseActivity;
import unnamed.ContextHelper;
import unnamed.FolderFragment;
import unnamed.FolderListFragment;
import unnamed.IntentHelper;
import unnamed.Navigator;
import unnamed.PermissionRequester;

public class LZ_FolderActivity extends BaseActivity
{
    public ImageView backButton;
    public final Navigator navigator = new Navigator();
    /**
     * The top entry is the folder in view. Each entry was also added to fragmentContainer, so
     * changes must go through pushFragment and popFragment or the stack and the container drift
     * apart.
     */
    public final Stack<FolderFragment> fragmentStack = new Stack<>();
    /**
     * Non-null only when the root list was created or restored. onBackPressed then lets the last
     * folder be popped back to this list, and a granted permission reloads the list instead of the
     * top folder.
     */
    public FolderListFragment folderListFragment = null;

    public LZ_FolderActivity()
    {

    }

    /**
     * Pushes a new folderFragment onto the fragment stack.
     * @param folderFragment       The folderFragment to push.
     * @param showTransition Show pop/push transition?
     */
    public void pushFragment(FolderFragment folderFragment, boolean showTransition) {
        // The stack changes before the transaction commits, so fragmentStack.peek() returns the
        // new folder at once even though the fragment manager applies the commit later.
        fragmentStack.push(folderFragment);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        if (showTransition) {
            transaction
                    .setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_right,
                            R.anim.enter_from_right, R.anim.exit_to_right);
        }

        // add, not replace: the folders beneath stay in the container under the new one, which is
        // what lets popFragment simply remove the top.
        transaction.add(R.id.fragmentContainer, folderFragment);

        // Only animated pushes get a fragment back-stack entry. The first folder pushed from
        // onCreate passes false and gets none.
        if (showTransition)
            transaction.addToBackStack(null);

        transaction.commit();
    }

    public Navigator getNavigator()
    {
        return navigator;
    }

    /**
     * Pops the stack's top and removes the given fragment, so callers pass the current top, as
     * onBackPressed does. On an empty stack, Stack.pop throws EmptyStackException before any
     * transaction starts.
     */
    public final void popFragment(FolderFragment folderFragment)
    {
        fragmentStack.pop();

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_right);

        transaction.remove(folderFragment);
        transaction.commit();

        // The folder that is uncovered reads its listing again, since it sat hidden while the
        // popped level was in use.
        if (!fragmentStack.isEmpty())
            fragmentStack.peek().reload();
    }

    /**
     * Derives each storage root from the app's per-volume external files directory by cutting off
     * the app-specific part. For example, with package p the suffix is /Android/data/p/files, so
     * /storage/emulated/0/Android/data/p/files becomes /storage/emulated/0. Null entries, paths
     * without the suffix and roots failing isAccessible are skipped. An exception keeps whatever
     * was gathered so far, which may be an empty array.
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
                    // The per-entry try lets one failing volume be skipped while the loop goes on
                    // to the next.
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
     * Probes a path by asking StatFs for its block count. Any exception, such as a path that is
     * not a mounted filesystem, counts as not accessible.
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
        // A folder whose isBackAllowed is false swallows the press and nothing changes. An empty
        // stack falls through to finish().
        if (fragmentStack.size() > 0)
        {
            FolderFragment currentFragment = fragmentStack.peek();

            if (!currentFragment.isBackAllowed())
                return;

            // The top is popped only if something stays on screen. For example, the list plus one
            // folder pops back to the list, two folders pop to the first, and one folder with no
            // list closes the activity.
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
        setContentView(R.layout.screen_main);

        IntentHelper.handleIntent(getIntent());
        IntentHelper.loadBannerAd(LZ_FolderActivity.this, R.id.fbbanner_start);


        backButton = findViewById(R.id.back_folder);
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
            folderListFragment = (FolderListFragment) getFragmentManager().getFragment(savedInstanceState, "volumes");
            // Reads folder0, folder1 and so on until the first missing key, in the order
            // onSaveInstanceState wrote them, so the bottom folder is pushed first and ends up
            // lowest again.
            for (int i = 0; savedInstanceState.containsKey("folder" + i); i++)
                fragmentStack.push((FolderFragment) getFragmentManager().getFragment(savedInstanceState, "folder" + i));
        }
        else if (folders.length > 1)
        {
            // With two or more roots the user picks one from this list first. Its transaction is
            // on the back stack, but it is not pushed onto fragmentStack.
            folderListFragment = FolderListFragment.newInstance(folders);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragmentContainer, folderListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        else
        {
            // Zero or one accessible root opens the primary external storage directory directly,
            // with no animation and no back-stack entry.
            pushFragment(FolderFragment.newInstance(Environment.getExternalStorageDirectory().getAbsolutePath()), false);
        }

        // Before API level 23 permissions are granted at install, so the check counts as passed.
        // Request code 1000 is matched again in onRequestPermissionsResult.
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
        // Written bottom to top, since Stack.get(0) is the bottom. A stack of three gives folder0,
        // folder1 and folder2.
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
                // Granted: the entry view, meaning the root list if present or else the top
                // folder, reloads because it may have been listed before access was given. A
                // refusal or an empty result, as from a cancelled request, closes the screen.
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
