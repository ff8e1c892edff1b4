/*
 * Base class for fragments that report their own tag and title and answer
 * CanScrollVerticallyDelegate's scroll query. Whatever requestCode a permission result carries, it
 * creates the app's SD card directory once PermissionUtil reports both storage permissions as
 * granted.
 */
package com.fenlalio.news.activity.autuor;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.util.PermissionUtil;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract  class BaseFragment extends Fragment implements CanScrollVerticallyDelegate {

    public abstract String getSelfTag();

    public abstract CharSequence getTitle(Resources res);
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(PermissionUtil.hasPermission(getActivity(), PERMISSIONS_STORAGE)){
            CNApplication.createSDCardDir();
        }
    }
}
