/*
 * Shows the introduction page of one audio channel. onCreate reads the "id" extra, binds the views
 * and starts GetAudioListIntroduceTask with that id behind a loading dialog. The callback closes
 * the dialog and, for a non-null result, fills the slogan, description, speaker, audience, channel
 * name, update rate and banner image through setdata2.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.model.AudioDetailIntroduceModel;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetAudioListIntroduceTask;
import com.nostra13.universalimageloader.core.ImageLoader;

//听电台 列表详细 简介
public class AudioListIntroduceActivity extends BaseActivity {
    private TextView kouhao, jianjie, zhujiangren, shuiting, audio_title, gengxinshijian;
    private ImageView title_bg;


    private ModelAduioListSpecial model;

    private RelativeLayout left_btn_finish;
    private LoadingDialog m_Dialog;

    /**
     * Channel id sent to the task; it becomes null if the starter gave no "id" extra.
     */
    private String id = "";
    /**
     * The fill methods call ImageLoader.getInstance() themselves rather than going through this
     * field.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_audiolistintroduce);
        // model is null if the starter gave no "specialModel" extra.
        model = (ModelAduioListSpecial) getIntent().getSerializableExtra("specialModel");

        id = getIntent().getStringExtra("id");

        left_btn_finish = (RelativeLayout) findViewById(R.id.left_btn_finish);
        kouhao = (TextView) findViewById(R.id.kouhao);
        jianjie = (TextView) findViewById(R.id.jianjie);
        zhujiangren = (TextView) findViewById(R.id.zhujiangren);
        shuiting = (TextView) findViewById(R.id.shuiting);
        audio_title = (TextView) findViewById(R.id.audio_title);
        gengxinshijian = (TextView) findViewById(R.id.gengxinshijian);
        title_bg = (ImageView) findViewById(R.id.title_bg);

        left_btn_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Runs after every view is bound, since the callback writes into those views.
        getDataFromNetWork();
    }


    private void getDataFromNetWork() {

        m_Dialog = new LoadingDialog(this, true, false);
        m_Dialog.show();
        GetAudioListIntroduceTask task = new GetAudioListIntroduceTask(this, new AsyncTaskBackListener<AudioDetailIntroduceModel>() {

            @Override
            public void onAsyncTaskCallBack(AudioDetailIntroduceModel result) {
                // Dismissed before the null check, so a failed request still closes the dialog and
                // leaves the views with their layout defaults.
                m_Dialog.dismiss();
                if (result != null) {
                    setdata2(result);
                }

            }
        }, id);
        task.execute();
    }


    /**
     * Fills the same views field for field as setdata2, but from the serialized
     * ModelAduioListSpecial instead of the fetched AudioDetailIntroduceModel.
     */
    private void setdata(ModelAduioListSpecial model) {
        kouhao.setText(model.getSlogan());
        jianjie.setText(model.getDesc());
        zhujiangren.setText(model.getSpeaker());
        shuiting.setText(model.getFitPerson());
        audio_title.setText(model.getChannel());
        gengxinshijian.setText(model.getUpdateRate());
        ImageLoader.getInstance().displayImage(model.getBanner(), title_bg, CNApplication.options);
    }


    private void setdata2(AudioDetailIntroduceModel model) {
        kouhao.setText(model.getSlogan());
        jianjie.setText(model.getDesc());
        zhujiangren.setText(model.getSpeaker());
        shuiting.setText(model.getFitPerson());
        audio_title.setText(model.getChannel());
        gengxinshijian.setText(model.getUpdateRate());
        // The banner loads asynchronously through Universal Image Loader with the app-wide display
        // options in CNApplication.options.
        ImageLoader.getInstance().displayImage(model.getBanner(), title_bg, CNApplication.options);
    }
}
