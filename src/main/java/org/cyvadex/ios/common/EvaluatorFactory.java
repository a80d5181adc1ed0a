package org.cyvadex.ios.common;

import java.lang.reflect.Constructor;

/**
 * Creates feature evaluators through the constructor that takes the given arguments.
 */
public final class EvaluatorFactory {
	private EvaluatorFactory() {
	}

	/**
	 * Creates an instance of the given type.
	 *
	 * @param type the class to instantiate
	 * @param args the constructor arguments
	 * @return the new instance
	 * @throws IllegalArgumentException if no constructor takes the arguments or it fails
	 */
	public static <T> T create(Class<? extends T> type, Object... args) {
		for (Constructor<?> constructor : type.getConstructors()) {
			if (accepts(constructor.getParameterTypes(), args)) {
				try {
					return type.cast(constructor.newInstance(args));
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(type.getName(), e);
				}
			}
		}
		throw new IllegalArgumentException(type.getName());
	}

	private static boolean accepts(Class<?>[] params, Object[] args) {
		if (params.length != args.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			Class<?> param = params[i].isPrimitive() ? boxed(params[i]) : params[i];
			if (args[i] == null ? params[i].isPrimitive() : !param.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> boxed(Class<?> primitive) {
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == double.class) return Double.class;
		if (primitive == float.class) return Float.class;
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == short.class) return Short.class;
		if (primitive == byte.class) return Byte.class;
		return Character.class;
	}
}
