/*
 * Shows a local document in a Tencent TBS TbsReaderView that fills the tbsView container, using
 * the file path from the "path" intent extra. onCreate builds the reader and the back button, then
 * initDoc opens the file only if it exists. displayFile makes sure the scratch directory exists,
 * asks preOpen whether the reader supports the file's extension, and opens the file only then. The
 * reader is stopped in onDestroy.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlalio.news.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class ReportPdfViewActivity extends BaseActivity {
    LinearLayout top_left_btn;
    TbsReaderView mTbsReaderView;
    RelativeLayout mRelativeLayout;
    private String path = "";
    /**
     * Scratch directory passed to the reader as "tempPath". It is created on first display, and a
     * failed mkdir is only logged.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pdfview);
        path = getIntent().getStringExtra("path");
        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

            }
        });
        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportPdfViewActivity.this.finish();
            }
        });
        initDoc();
    }

    private void initDoc() {
        File file = new File(path);
        // If the file is missing, nothing is opened and the container stays empty.
        if (file.exists()) {
            Log.d("print", "本地存在");
            displayFile(file.toString(), file.getName());
        }
    }


    private void displayFile(String path, String name) {
        String tbsReaderTemp = this.tbsReaderTemp;
        File bsReaderTemp = new File(tbsReaderTemp);
        if (!bsReaderTemp.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = bsReaderTemp.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        Log.d("print", "filePath" + path);
        Log.d("print", "tempPath" + tbsReaderTemp);
        bundle.putString("filePath", path);
        bundle.putString("tempPath", tbsReaderTemp);
        // A false result, for an unsupported or empty extension, skips openFile.
        boolean result = mTbsReaderView.preOpen(getFileType(name), false);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }


    /**
     * Returns the text after the last dot, so "report.v2.pdf" gives "pdf". An empty name, or a
     * name with no dot, gives "".
     */
    private String getFileType(String fileName) {
        String str = "";
        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = fileName.substring(i + 1);
        return str;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }


}
