// Stand-in for J2V8 (com.eclipsesource.v8; the served AAR carries Android native libraries only).
// A V8Array is a handle on a script array of a Rhino-backed runtime: one built here to pass as
// parameters, or one a script function returned.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class V8Array extends V8Object {

	/** A new, empty script array in the runtime. */
	public V8Array(V8 v8) {
		super(v8, newArray(v8));
	}

	V8Array(V8 v8, Scriptable array) {
		super(v8, array);
	}

	private static Scriptable newArray(V8 v8) {
		v8.checkReleased();
		Context cx = v8.enter();
		try {
			return cx.newArray(v8.scope, 0);
		} finally {
			Context.exit();
		}
	}

	public int length() {
		checkReleased();
		return (int) ((NativeArray) object).getLength();
	}

	public V8Array push(int value) {
		return pushValue(Integer.valueOf(value));
	}

	public V8Array push(boolean value) {
		return pushValue(Boolean.valueOf(value));
	}

	public V8Array push(String value) {
		return pushValue(value);
	}

	private V8Array pushValue(Object value) {
		checkReleased();
		Context cx = v8.enter();
		try {
			object.put(length(), object, value);
		} finally {
			Context.exit();
		}
		return this;
	}

	/**
	 * The element at index as Java sees it: Integer (whole numbers) or Double, String, Boolean,
	 * a V8Array or V8Object handle (to be released by the caller), or null.
	 */
	public Object get(int index) {
		checkReleased();
		return v8.toJava(object.get(index, object));
	}

	public String getString(int index) {
		checkReleased();
		Object value = object.get(index, object);
		if (!(value instanceof CharSequence)) {
			throw new IllegalStateException("Element " + index + " is not a string");
		}
		return value.toString();
	}

	Object[] toArgs() {
		checkReleased();
		int length = length();
		Object[] args = new Object[length];
		for (int i = 0; i < length; i++) {
			args[i] = object.get(i, object);
		}
		return args;
	}
}
