/*
 * Base for pages that load lazily. onCreate initialises the shared ImageLoader singleton with a
 * default configuration built from the host activity. Each visibility hint is stored in isVisable
 * and sent either to onVisiable, which runs loadData, or to onInVisiable, which does nothing
 * unless overridden.
 */
package com.fenlalio.news.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseFragment extends Fragment {


    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    protected boolean isVisable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            isVisable = true;
            onVisiable();
        } else {
            isVisable = false;
            onInVisiable();
        }
    }

    /**
     * Runs on every visible hint, so loadData can be called many times and must cope with repeated
     * calls.
     */
    protected void onVisiable(){
        loadData();
    }

    public abstract void refreshData();
    public abstract void refreshData_fromNetWork();


    public abstract void Returntop();

    protected abstract void loadData();
    public abstract void addComment(String content, String newsID, String userId);

    protected void onInVisiable(){

    }



    public boolean isPrepared = false;
}
