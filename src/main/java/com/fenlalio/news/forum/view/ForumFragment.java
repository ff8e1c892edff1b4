/*
 * Shows a forum screen with four tabs, each backed by its own ForumContentFragment in the child
 * fragment manager. Every tab's fragment sits in the fl_forum_content container and is switched in
 * with hide and show, not replaced. Each content fragment is created the first time its tab is
 * chosen, with a "view" argument equal to its tag, and onCreate looks them up again by tag so that
 * restored instances are reused. Clicks come in through onClick from the view binding. A RESULT_OK
 * from the posting activity reselects the first tab and refreshes it.
 */
package com.fenlalio.news.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenlalio.news.R;

public class ForumFragment extends Fragment {
    /**
     * Set by the binding in onCreateView and nulled by unbind; setTabSelect dereferences all four,
     * so it must not run while they are unbound.
     */
    TextView tvTabForumAll;
    TextView tvTabForumNew;
    TextView tvTabForumHot;
    TextView tvTabForumEssence;
    FrameLayout forumContent;
    Unbinder unbinder;

    /**
     * Child fragment manager that owns the four content fragments; each fragment field stays null
     * until its tab is first chosen or the manager restores it.
     */
    private FragmentManager fragmentManager;
    private ForumContentFragment contentFragmentALl,contentFragmentNew,contentFragmentHot,contentFragmentEssence;
    /**
     * Text sizes in whole pixels for the chosen tab label and the other labels.
     */
    private int dimenSelect,dimenNomal;
    private int colorSelect,colorNormal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // After recreation the manager has already restored the content fragments; reuse them.
        contentFragmentALl = (ForumContentFragment) fragmentManager.findFragmentByTag("new");
        contentFragmentNew = (ForumContentFragment) fragmentManager.findFragmentByTag("newthread");
        contentFragmentHot = (ForumContentFragment) fragmentManager.findFragmentByTag("hot");
        contentFragmentEssence = (ForumContentFragment) fragmentManager.findFragmentByTag("digest");
        // Converted to whole pixels once here, which is why setTabSelect passes them with
        // COMPLEX_UNIT_PX rather than letting setTextSize convert them again.
        dimenSelect = getResources().getDimensionPixelSize(R.dimen.forum_tab_text_size_select);
        dimenNomal = getResources().getDimensionPixelSize(R.dimen.forum_tab_text_size_normal);
        colorSelect = Color.parseColor("#333333") ;
        colorNormal = Color.parseColor("#9B9B9B") ;
    }

    public ForumFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        // Binding must come before setTabSelect, which writes to the tab TextViews filled in here.
        unbinder = ButterKnife.bind(this,view);
        // Each new view starts on tab 0; if that fragment was restored, setTabSelect shows it
        // instead of adding a second copy.
        setTabSelect(0);
        return view;
    }

    /**
     * Called by ForumFragment_ViewBinding for the four tabs and the posting button; any other id
     * falls through and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_forum_all: //all
                setTabSelect(0);
                break;
            case R.id.tv_forum_new: //最新
                setTabSelect(1);
                break;
            case R.id.tv_forum_hot: //hot
                setTabSelect(2);
                break;
            case R.id.tv_forum_essence: //essence
                setTabSelect(3);
                break;
            case R.id.ll_posting://发贴
                Intent intent =new Intent(getActivity(),PostingForumActivity.class);
                // Request code 1000 is the value onActivityResult checks to spot a return from
                // this screen.
                startActivityForResult(intent,1000);
                break;
        }
    }
    /**
     * Builds one transaction that hides every existing content fragment, marks the chosen label
     * with the selected colour and size, then adds or shows that tab's fragment. Example: the
     * first call with 2 hides the "new" fragment and adds a ForumContentFragment tagged "hot" with
     * argument view="hot"; a later call with 2 only shows it. An index outside 0 to 3 leaves every
     * fragment hidden and the labels unchanged.
     */
    private void setTabSelect(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first leaves only the chosen fragment visible once the transaction is applied.
        hideAllFragment(transaction);
        switch (index){
            case 0:
                tvTabForumAll.setTextColor(colorSelect);
                tvTabForumNew.setTextColor(colorNormal);
                tvTabForumHot.setTextColor(colorNormal);
                tvTabForumEssence.setTextColor(colorNormal);

                tvTabForumAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);
                tvTabForumNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumEssence.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);

                // On the first pick of this tab the fragment is created and added, not shown, and
                // it is created only once per instance.
                if (contentFragmentALl == null) {
                    contentFragmentALl = new ForumContentFragment();
                    Bundle bundle = new Bundle();
                    // The argument value matches the tag passed to add, the same tag onCreate uses
                    // with findFragmentByTag after recreation.
                    bundle.putString("view","new");
                    contentFragmentALl.setArguments(bundle);
                    transaction.add(R.id.fl_forum_content, contentFragmentALl, "new");
                } else {
                    transaction.show(contentFragmentALl);
                }
                break;
            case 1://news
                tvTabForumAll.setTextColor(colorNormal);
                tvTabForumNew.setTextColor(colorSelect);
                tvTabForumHot.setTextColor(colorNormal);
                tvTabForumEssence.setTextColor(colorNormal);

                tvTabForumAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);
                tvTabForumHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumEssence.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);

                if (contentFragmentNew == null) {
                    contentFragmentNew = new ForumContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("view","newthread");
                    contentFragmentNew.setArguments(bundle);
                    transaction.add(R.id.fl_forum_content, contentFragmentNew, "newthread");
                } else {
                    transaction.show(contentFragmentNew);
                }
                break;
            case 2: //hot
                tvTabForumAll.setTextColor(colorNormal);
                tvTabForumNew.setTextColor(colorNormal);
                tvTabForumHot.setTextColor(colorSelect);
                tvTabForumEssence.setTextColor(colorNormal);

                tvTabForumAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);
                tvTabForumEssence.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);

                if (contentFragmentHot == null) {
                    contentFragmentHot = new ForumContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("view","hot");
                    contentFragmentHot.setArguments(bundle);
                    transaction.add(R.id.fl_forum_content, contentFragmentHot, "hot");
                } else {
                    transaction.show(contentFragmentHot);
                }
                break;
            case 3://essence
                tvTabForumAll.setTextColor(colorNormal);
                tvTabForumNew.setTextColor(colorNormal);
                tvTabForumHot.setTextColor(colorNormal);
                tvTabForumEssence.setTextColor(colorSelect);

                tvTabForumAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
                tvTabForumEssence.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);

                if (contentFragmentEssence == null) {
                    contentFragmentEssence = new ForumContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("view","digest");
                    contentFragmentEssence.setArguments(bundle);
                    transaction.add(R.id.fl_forum_content, contentFragmentEssence, "digest");
                } else {
                    transaction.show(contentFragmentEssence);
                }
                break;
        }
        // This variant may run after the state is saved, for example from onActivityResult, but a
        // change made then may be lost on restore; the commit is applied later, not at once.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tabs never chosen still have null fragments and are skipped, since hide needs an existing
     * fragment.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (contentFragmentALl != null) {
            transaction.hide(contentFragmentALl);
        }
        if (contentFragmentNew != null) {
            transaction.hide(contentFragmentNew);
        }
        if (contentFragmentHot != null) {
            transaction.hide(contentFragmentHot);
        }
        if (contentFragmentEssence != null) {
            transaction.hide(contentFragmentEssence);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled posting or a result for another request code leaves
        // the tabs as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000){
            // a new post was made: switch to the "all" tab and reload it
            setTabSelect(0);
            // setTabSelect(0) has just set contentFragmentALl if it was null, so it is non-null
            // here; refreshData runs before the queued transaction is applied.
            contentFragmentALl.refreshData();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran; calling unbind on an already cleared binding
        // would throw.
        if(unbinder != null) unbinder.unbind();
    }
}
