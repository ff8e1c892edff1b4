// Stand-in for the Sophix hot-fix SDK (not served): a hot-fix service stand-in. There is never a
// patch: initialize() and queryAndLoadNewPatch() tell the listener "no new patch" (code 6).
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

	public static final int CODE_REQ_NOUPDATE = 6;

	private static SophixManager instance;

	private Application context;
	private String appVersion;
	private PatchLoadStatusListener listener;

	public static synchronized SophixManager getInstance() {
		if (instance == null) {
			instance = new SophixManager();
		}
		return instance;
	}

	public SophixManager setContext(Application context) {
		this.context = context;
		return this;
	}

	public SophixManager setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	/**
	 * The three secrets are dropped in this stub, while Sophix keeps them to authenticate its
	 * patch requests.
	 */
	public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
		return this;
	}

	public SophixManager setEnableDebug(boolean enableDebug) {
		return this;
	}

	public SophixManager setEnableFullLog() {
		return this;
	}

	public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
		this.listener = listener;
		return this;
	}

	public void initialize() {
		reportNoPatch();
	}

	/**
	 * In this stub no service is asked, and "no new patch" comes back at once; Sophix queries its
	 * server for a patch here.
	 */
	public void queryAndLoadNewPatch() {
		reportNoPatch();
	}

	private void reportNoPatch() {
		if (listener != null) {
			listener.onLoad(0, CODE_REQ_NOUPDATE, "no new patch", 0);
		}
	}
}
