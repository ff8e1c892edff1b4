// Stand-in for J2V8 (com.eclipsesource.v8; the served AAR carries Android native libraries only).
// A V8 is one script runtime, here run by Rhino in interpreted mode (no class generation, so it
// also runs where bytecode can't be defined). As with J2V8: the script functions are called on the
// global object, their results come back as Java values, Java methods can be bound to global
// script functions, and releasing the runtime while handles are still open is reported.
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class V8 extends V8Object {

	final ScriptableObject scope;
	private boolean runtimeReleased;
	private int objectReferences;

	private V8() {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
		} finally {
			Context.exit();
		}
		v8 = this;
		object = scope;
	}

	public static V8 createV8Runtime() {
		return new V8();
	}

	Context enter() {
		Context cx = ContextFactory.getGlobal().enterContext();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	@Override
	public boolean isReleased() {
		return runtimeReleased;
	}

	/**
	 * Disposes of the runtime. Like J2V8, it then throws if handles made from it (V8Array,
	 * V8Object) were never released.
	 */
	@Override
	public void release() {
		if (runtimeReleased) {
			return;
		}
		runtimeReleased = true;
		if (objectReferences > 0) {
			int leaked = objectReferences;
			objectReferences = 0;
			throw new IllegalStateException(leaked + " Object(s) still exist in runtime");
		}
	}

	@Override
	void checkReleased() {
		if (runtimeReleased) {
			throw new IllegalStateException("Runtime disposed error");
		}
	}

	void addObjRef() {
		objectReferences++;
	}

	void releaseObjRef() {
		objectReferences--;
	}

	/** Runs script in the global scope and returns its completion value as a Java value. */
	public Object executeScript(String script) {
		checkReleased();
		Context cx = enter();
		try {
			Object result = cx.evaluateString(scope, script, "script", 1, null);
			// Rhino gives a closing function declaration as the script's value; V8 gives undefined.
			if (result instanceof Function) {
				return null;
			}
			return toJava(result);
		} finally {
			Context.exit();
		}
	}

	public void executeVoidFunction(String name, V8Array parameters) {
		callFunction(name, parameters);
	}

	public int executeIntegerFunction(String name, V8Array parameters) {
		Object result = callFunction(name, parameters);
		if (result instanceof Number) {
			double value = ((Number) result).doubleValue();
			if (value == (int) value) {
				return (int) value;
			}
		}
		throw new IllegalStateException(name + " did not return an integer");
	}

	public String executeStringFunction(String name, V8Array parameters) {
		Object result = callFunction(name, parameters);
		if (result instanceof CharSequence) {
			return result.toString();
		}
		throw new IllegalStateException(name + " did not return a string");
	}

	public boolean executeBooleanFunction(String name, V8Array parameters) {
		Object result = callFunction(name, parameters);
		if (result instanceof Boolean) {
			return (Boolean) result;
		}
		throw new IllegalStateException(name + " did not return a boolean");
	}

	/** The returned handle must be released by the caller. */
	public V8Array executeArrayFunction(String name, V8Array parameters) {
		Object result = callFunction(name, parameters);
		if (result instanceof NativeArray) {
			return new V8Array(this, (Scriptable) result);
		}
		throw new IllegalStateException(name + " did not return an array");
	}

	private Object callFunction(String name, V8Array parameters) {
		checkReleased();
		Object[] args = parameters == null ? new Object[0] : parameters.toArgs();
		Context cx = enter();
		try {
			Object function = ScriptableObject.getProperty(scope, name);
			if (!(function instanceof Function)) {
				throw ScriptRuntime.notFunctionError(function, name);
			}
			return ((Function) function).call(cx, scope, scope, args);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Binds the public method methodName(parameterTypes) of object to the global script function
	 * jsFunctionName. The script's arguments reach the method as Java values (numbers converted to
	 * the declared number type); its result goes back to the script.
	 */
	public V8Object registerJavaMethod(final Object object, final String methodName,
			final String jsFunctionName, final Class<?>[] parameterTypes) {
		checkReleased();
		final Method method;
		try {
			method = object.getClass().getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		method.setAccessible(true);
		Context cx = enter();
		try {
			BaseFunction function = new BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
				@Override
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					return invoke(object, method, args);
				}

				@Override
				public String getFunctionName() {
					return jsFunctionName;
				}
			};
			ScriptableObject.putProperty(scope, jsFunctionName, function);
		} finally {
			Context.exit();
		}
		return this;
	}

	private Object invoke(Object receiver, Method method, Object[] scriptArgs) {
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object value = i < scriptArgs.length ? toJava(scriptArgs[i]) : null;
			args[i] = toType(value, types[i]);
		}
		try {
			Object result = method.invoke(receiver, args);
			if (method.getReturnType() == void.class) {
				return Undefined.instance;
			}
			if (result instanceof V8Object) {
				return ((V8Object) result).object;
			}
			return Context.javaToJS(result, scope);
		} catch (InvocationTargetException e) {
			throw Context.throwAsScriptRuntimeEx(e.getCause());
		} catch (IllegalAccessException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		} finally {
			for (Object arg : args) {
				if (arg instanceof V8Object) {
					((V8Object) arg).release();
				}
			}
		}
	}

	private static Object toType(Object value, Class<?> type) {
		if (!(value instanceof Number)) {
			return value;
		}
		Number number = (Number) value;
		if (type == int.class || type == Integer.class) {
			return number.intValue();
		} else if (type == double.class || type == Double.class) {
			return number.doubleValue();
		} else if (type == long.class || type == Long.class) {
			return number.longValue();
		} else if (type == float.class || type == Float.class) {
			return number.floatValue();
		}
		return value;
	}

	/**
	 * A script value as J2V8 hands it to Java: Integer for whole numbers in int range, otherwise
	 * Double; String; Boolean; V8Array for arrays and V8Object for other objects (handles to
	 * release); null for null and undefined.
	 */
	Object toJava(Object value) {
		if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
			return null;
		}
		if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		}
		if (value instanceof CharSequence) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return value;
		}
		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			if (number == (int) number && !(number == 0 && 1 / number < 0)) {
				return (int) number;
			}
			return number;
		}
		if (value instanceof NativeArray) {
			return new V8Array(this, (Scriptable) value);
		}
		if (value instanceof Scriptable) {
			return new V8Object(this, (Scriptable) value);
		}
		return value;
	}
}
