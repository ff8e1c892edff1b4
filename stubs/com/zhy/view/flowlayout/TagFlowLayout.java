// Stand-in for hongyangAndroid FlowLayout (not served): a FlowLayout filled from a TagAdapter; a tap
// on a tag toggles its selection, and getSelectedList() gives the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            if (tagParams != null) {
                tagViewContainer.setLayoutParams(generateLayoutParams(tagParams));
            }
            tagViewContainer.addView(tagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tagViewContainer);
            final int position = i;
            // Each tap toggles with no cap on how many tags are selected and no listener told. The
            // library's max-select count, click and select listeners, and the adapter's preset
            // selection don't exist in this stub.
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagViewContainer.toggle();
                    if (tagViewContainer.isChecked()) {
                        mSelectedView.add(position);
                    } else {
                        mSelectedView.remove(position);
                    }
                }
            });
        }
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(mSelectedView);
    }
}
