// Stand-in for J2V8 (com.eclipsesource.v8; the served AAR carries Android native libraries only).
// The scripts run on Rhino instead of V8. A V8Object is a Java handle on one script object of a
// runtime; like J2V8's, each handle counts against its runtime until it is released.
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;

public class V8Object {

	protected V8 v8;
	protected Scriptable object;
	private boolean released;

	/** For V8 itself, which is its own runtime. */
	V8Object() {
	}

	V8Object(V8 v8, Scriptable object) {
		v8.checkReleased();
		this.v8 = v8;
		this.object = object;
		v8.addObjRef();
	}

	public boolean isReleased() {
		return released;
	}

	/** Frees the handle. The script object lives on while the script still holds it. */
	public void release() {
		if (!released) {
			released = true;
			if (!v8.isReleased()) {
				v8.releaseObjRef();
			}
		}
	}

	void checkReleased() {
		if (released) {
			throw new IllegalStateException("Object released");
		}
		v8.checkReleased();
	}
}
