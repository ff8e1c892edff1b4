// Stand-in for the Tencent X5 document reader view (com.tencent.smtt.sdk.TbsReaderView) of the served
// tbssdk jar: the jar's view throws in its constructor wherever the X5 core isn't installed, which is
// every environment here. The build puts the stubs/ classes before the jar's, so this one runs instead.
// Only the members ReportPdfViewActivity calls: it takes PDF files and shows the name of the file opened
// (it renders no pages).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

	public interface ReaderCallback {
		void onCallBackAction(Integer actionType, Object args, Object result);
	}

	private final TextView mText;

	public TbsReaderView(Context context, ReaderCallback callback) {
		super(context);
		mText = new TextView(context);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Whether the reader takes files of this type. */
	public boolean preOpen(String fileType, boolean isDownload) {
		return "pdf".equalsIgnoreCase(fileType);
	}

	/** Opens the file named by "filePath". */
	public void openFile(Bundle bundle) {
		File file = new File(bundle.getString("filePath"));
		mText.setText(file.isFile() ? file.getName() : "");
	}

	public void onStop() {
		mText.setText("");
	}
}
