/*
 * Binds a list of work entries to rows that show the job title and company joined by a bar, the
 * start and end years, a salary label and a description. Each row is inflated once, and its text
 * views are cached in a ViewHolder stored in the view's tag. IntentUtil.getsalaryname builds the
 * salary text from the raw salary value. When the type passed in is "1", both the edit label and
 * the whole row open Resume_ResetgzjlActivity for that entry through the hosting activity's
 * startActivityForResult; other types hide the edit label.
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
import com.fenlalio.news.activity.Resume_ResetgzjlActivity;
import com.fenlalio.news.activity.UserCenter_ResumeManageActivityTwo;
import com.fenlalio.news.model.WorkExperience;
import com.fenlalio.news.util.IntentUtil;

import java.io.Serializable;
import java.util.List;

public class WorkExperienceAdapter extends BaseAdapter {

    private List<WorkExperience> workexperience;
    private Context context;
    private String   type;//1 可编辑，其他只查看
    /**
     * Request code 1002 lets the hosting activity tell this editor's result apart from the
     * education editor's 1003.
     */
    private final int requestCode_resetgzjl = 1002;
    /**
     * Leaves the list and context null, so getCount and getView depend on the three-argument
     * constructor having been used instead.
     */
    public WorkExperienceAdapter() {
    }

    public WorkExperienceAdapter(List<WorkExperience> workexperience,
                                 Context context,String type) {
        this.workexperience = workexperience;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return workexperience.size();
    }

    @Override
    public Object getItem(int i) {
        return workexperience.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        WorkExperienceAdapter.ViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed in; later binds reuse the
        // holder taken from the tag.
        if (view == null) {
            holder = new WorkExperienceAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.workexperience_item, null);
            holder.company_name = (TextView) view.findViewById(R.id.company_name);
            holder.company_salary = (TextView) view.findViewById(R.id.company_salary);
            holder.company_day = (TextView) view.findViewById(R.id.company_day);
            holder.company_content = (TextView) view.findViewById(R.id.company_content);
            holder.gzjl_bianji = (TextView) view.findViewById(R.id.gzjl_bianji);
            view.setTag(holder);
        } else {
            holder = (WorkExperienceAdapter.ViewHolder) view.getTag();
        }

        // The job title comes first, then the company: the title Engineer at company X reads
        // Engineer|X, and a null part shows as the word null.
        holder.company_name.setText(workexperience.get(i).getPosition()+"|"+workexperience.get(i).getCorpname());
        // The years are joined with a hyphen; for example, 2015 and 2018 give 2015-2018.
        holder.company_day.setText(workexperience.get(i).getStartyear()+"-"+workexperience.get(i).getEndyear());
        // "".equals(...) does not throw on null, so a null salary reaches the null check safely.
        // Salary text is shown only for a non-empty value, and cleared otherwise.
        if(!"".equals(workexperience.get(i).getSalary())&&workexperience.get(i).getSalary()!= null) {
            holder.company_salary.setText(IntentUtil.getsalaryname(workexperience.get(i).getSalary(),context,1));
        } else {
            // Clearing is needed because a recycled row may still show the previous entry's
            // salary.
            holder.company_salary.setText("");
        }
        // The text is set on every bind, so a recycled row never keeps an old description.
        holder.company_content.setText(workexperience.get(i).getIntr());
        if("1".equals(type)) {
            // Listeners are set again on each bind, so a recycled row edits the entry at its
            // current position.
            holder.gzjl_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑工作经历信息
                    Intent intent = new Intent(context, Resume_ResetgzjlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    // The cast requires WorkExperience to be Serializable, or the click throws
                    // ClassCastException.
                    bundle.putSerializable("workexperience", (Serializable)workexperience.get(i));
                    // The launch that follows casts the context, so edit mode requires the adapter
                    // to be built with a UserCenter_ResumeManageActivityTwo.
                    intent.putExtras(bundle);
                    ((UserCenter_ResumeManageActivityTwo) context).startActivityForResult(intent, requestCode_resetgzjl);
                }
            });

            // The whole row repeats the edit label's action, so a tap on either one opens the
            // editor.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑工作经历信息
                    Intent intent = new Intent(context, Resume_ResetgzjlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    bundle.putSerializable("workexperience", (Serializable)workexperience.get(i));
                    intent.putExtras(bundle);
                    ((UserCenter_ResumeManageActivityTwo) context).startActivityForResult(intent, requestCode_resetgzjl);
                }
            });
        }else{
            // GONE removes the label from the layout, so the row closes up in view-only mode.
            holder.gzjl_bianji.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the five text views of one row, so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView company_name;
        TextView company_salary;
        TextView company_day;
        TextView company_content;
        TextView gzjl_bianji;
    }
}
