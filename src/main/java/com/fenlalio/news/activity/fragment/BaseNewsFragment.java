/*
 * Base type of every page FragmentChannelAdapter creates and keeps in its fragmentlist. onCreate
 * initialises the shared ImageLoader singleton with a default configuration from the host
 * activity. Each visibility hint sets isVisable and calls onVisiable, which runs loadData, or
 * onInVisiable, an empty hook. The abstract refresh and return-to-top methods are what the
 * adapter's static helpers call on each page.
 */
package com.fenlalio.news.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseNewsFragment extends Fragment {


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
            // isVisable mirrors the latest hint, so it stays false until the first visible hint
            // arrives.
            isVisable = true;
            onVisiable();
        } else {
            isVisable = false;
            onInVisiable();
        }
    }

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
