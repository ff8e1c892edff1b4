/*
 * Binds a list of education entries to rows that show the school and major joined by a bar, plus
 * the start and end years. Each row is inflated once, and its text views are cached in a
 * ViewHolder stored in the view's tag, then refilled on every getView call. When the type passed
 * in is "1", both the edit label and the whole row open Resume_ResetjyjlActivity for that entry
 * through the hosting activity's startActivityForResult. Any other type hides the edit label and
 * sets no click action.
 */
package com.fenlalio.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.Resume_ResetjyjlActivity;
import com.fenlalio.news.activity.UserCenter_ResumeManageActivityTwo;
import com.fenlalio.news.model.EducationExperience;

import java.io.Serializable;
import java.util.List;

public class EducationExperienceAdapter extends BaseAdapter {

    private List<EducationExperience> educationExperiences;
    private Context context;
    private String   type;//1 可编辑，其他只查看
    /**
     * Request code 1003 tags the editor's result so the hosting activity can tell it apart when
     * that screen returns.
     */
    private int requestCode_resetjy = 1003;
    /**
     * Leaves the list and context null, so getCount and getView depend on the three-argument
     * constructor having been used instead.
     */
    public EducationExperienceAdapter() {
    }

    public EducationExperienceAdapter(List<EducationExperience> educationExperiences,
                                      Context context,String type) {
        this.educationExperiences = educationExperiences;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return educationExperiences.size();
    }

    @Override
    public Object getItem(int i) {
        return educationExperiences.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        EducationExperienceAdapter.ViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed in, and the holder saved in
        // its tag spares later findViewById lookups.
        if (view == null) {
            holder = new EducationExperienceAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.educationexperiences_item, null);
            holder.school_name = (TextView) view.findViewById(R.id.school_name);
            holder.school_day = (TextView) view.findViewById(R.id.school_day);
            holder.jyjl_bianji = (TextView) view.findViewById(R.id.jyjl_bianji);
            view.setTag(holder);
        } else {
            holder = (EducationExperienceAdapter.ViewHolder) view.getTag();
        }

        // String concatenation turns a null getter result into the word null; for example, school
        // A and major B show as A|B.
        holder.school_name.setText(educationExperiences.get(i).getSchoolname()+"|"+educationExperiences.get(i).getProf());
        holder.school_day.setText(educationExperiences.get(i).getStartyear()+"-"+educationExperiences.get(i).getEndyear());
        // Listeners are set again on every bind, so a recycled row opens the entry at its current
        // position i rather than the one it first showed.
        if("1".equals(type)) {
            holder.jyjl_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑教育经历信息
                    Intent intent = new Intent(context, Resume_ResetjyjlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    // The cast requires EducationExperience to be Serializable, or it throws
                    // ClassCastException when the row is clicked.
                    bundle.putSerializable("educationexperience", (Serializable)educationExperiences.get(i));
                    // The launch that follows casts the context, so in edit mode the adapter must
                    // be built with a UserCenter_ResumeManageActivityTwo, or the click throws
                    // ClassCastException.
                    intent.putExtras(bundle);
                    ((UserCenter_ResumeManageActivityTwo) context).startActivityForResult(intent, requestCode_resetjy);
                }
            });

            // A tap anywhere on the row does the same as a tap on the edit label.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑教育经历信息
                    Intent intent = new Intent(context, Resume_ResetjyjlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    bundle.putSerializable("educationexperience", (Serializable)educationExperiences.get(i));
                    intent.putExtras(bundle);
                    ((UserCenter_ResumeManageActivityTwo) context).startActivityForResult(intent, requestCode_resetjy);
                }
            });
        }else{
            // GONE removes the label from the layout rather than only hiding it, so in view-only
            // mode it takes no space.
            holder.jyjl_bianji.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the three text views of one row, so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView school_name;
        TextView school_day;
        TextView jyjl_bianji;
    }
}
