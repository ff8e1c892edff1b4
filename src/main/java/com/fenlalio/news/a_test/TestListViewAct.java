/*
 * Provides a test screen that starts two fixed file downloads and shows their progress. Each
 * button builds a DownloadData with its own id, URL and file name under
 * CNApplication.SaveFilePath_CACHE and passes it to FileDownLoadOpt.startDownLoad. Download events
 * arrive through EventBus on the main thread and are matched to a text view by the model's URL. A
 * helper builds a PDF viewing intent, and another opens a dev database session named "test".
 */
package com.fenlalio.news.a_test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.eventbus.DownLoadFileEventBus;
import com.fenlalio.news.greendao.DaoMaster;
import com.fenlalio.news.model.DownloadData;
import com.fenlalio.news.util.download.FileDownLoadOpt;
import com.fenlalio.news.util.download.db.TbDownLoad;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestListViewAct extends BaseActivity implements View.OnClickListener {

    private TextView txt;
    private TextView txt2;
    private Button btn;
    private Button btn2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atest_listview);

        init();

        // Clears every stored download record each time the screen is created, so each run starts
        // with no earlier download entries.
        TbDownLoad.getInstance(this).deleteAllData();

    }

    private void init() {
        txt = (TextView) findViewById(R.id.txt);
        txt2 = (TextView) findViewById(R.id.txt2);
        btn = (Button) findViewById(R.id.btn);
        btn2 = (Button) findViewById(R.id.btn2);

        btn.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadFileEventBus event) {
        super.onEventMainThread(event);

        // Only "onProgress" events change the screen; "onStart" and "onFinish" are received but
        // ignored.
        if (event.getMsg().equals("onStart")) {

        } else if (event.getMsg().equals("onFinish")) {


        } else if (event.getMsg().equals("onProgress")) {

            // The event is routed by comparing its URL with the exact string that doWork or
            // doWork2 set, so the two downloads update separate text views.
            if(event.getModel().getUrl().equals("https://files.example/downloads/sample_v3.5.2.apk")){
                // Multiplying before dividing keeps whole-number precision; for example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                txt.setText("%="+String.valueOf(event.getCurrentBytes() * 100 / event.getTotalBytes()) + "%");

            }else if (event.getModel().getUrl().equals("https://files.example/downloads/sample_document.pdf")){
                txt2.setText("%="+String.valueOf(event.getCurrentBytes() *100 /event.getTotalBytes()) + "%");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:

                doWork();
                break;
            case R.id.btn2:
                doWork2();
                break;
        }
    }

    public void doWork() {

        // Status 0 and the current time are set for every new request; the fileid differs from the
        // one in doWork2 so the two downloads stay distinct.
        DownloadData model = new DownloadData();
        model.setFileid("3345234");
        model.setUrl("https://files.example/downloads/sample_v3.5.2.apk");
        model.setPath(CNApplication.SaveFilePath_CACHE + "minhangshi000.apk");
        model.setName("minhangshi000.apk");
        model.setStatus(0);
        model.setDate(System.currentTimeMillis());
        FileDownLoadOpt.startDownLoad(this, model);

    }

    public void doWork2() {

        DownloadData model = new DownloadData();
        model.setFileid("334522334");
        model.setUrl("https://files.example/downloads/sample_document.pdf");
        model.setPath(CNApplication.SaveFilePath_CACHE + "minhangshi000.pdf");
        model.setName("minhangshi000.pdf");
        model.setStatus(0);
        model.setDate(System.currentTimeMillis());
        FileDownLoadOpt.startDownLoad(this, model);
    }


    /**
     * 打开Pdf
     */
    public Intent getPdfFileIntent(String filePath) {
        // Wraps the path in a file Uri of type application/pdf; FLAG_ACTIVITY_NEW_TASK lets the
        // intent start even from a context that is not an activity.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    public void insertData() {
        // The session returned for the "test" database is not kept.
        DaoMaster.newDevSession(this, "test");

    }
}
