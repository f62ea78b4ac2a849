/*
 * Reflection helpers that find a class by name, call its public methods, or read and write its
 * declared fields, private and static ones included. A further helper finds the first type
 * argument of a generic interface. Every helper catches any exception, prints it and returns null
 * or false. A null result can therefore mean a failure or a real null value.
 */
package com.briviria.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>Purpose:反射工具类</p>
 */
public class RefInvoke {

	private RefInvoke() {
	}

	/**
	 * 反射获取对象方法并执行
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static <T> T invokeMethod(String className, Object receiver, String methodName, Class[] parameterTypes, Object[] values) {
		try {
			// getMethod finds only public methods, inherited ones included; an exception thrown by
			// the target is wrapped and swallowed here. The cast is unchecked, so a wrong T fails
			// at the caller's assignment.
			return (T) Class.forName(className).getMethod(methodName, parameterTypes).invoke(receiver, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//调用静态的方法
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static <T> T invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] values) {
		try {
			return (T) Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//设置私有变量
	public static boolean setField(String className, Object object, String filedName, Object value) {
		try {
			// getDeclaredField searches only the named class, not its superclasses, so className
			// must be the class that declares the field, which may be a superclass of object's
			// class.
			Field filed = Class.forName(className).getDeclaredField(filedName);// 定位 哪一个类的 变量
			filed.setAccessible(true);    //  私有变量 一定要执行这一句
			filed.set(object, value);            // 第一个参数   要改变哪一个对象的变量值   第二个  对象的变量值
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//获取私有变量
	@SuppressWarnings("unchecked")
	public static <T> T getField(String className, Object object, String filedName) {
		try {
			Field filed = Class.forName(className).getDeclaredField(filedName);// 定位 哪一个类的 变量
			filed.setAccessible(true);    //  私有变量 一定要执行这一句
			return (T) filed.get(object);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//设置静态私有变量
	public static boolean setStaticFiled(String className, String filedName, Object value) {
		try {
			Field filed = Class.forName(className).getDeclaredField(filedName);// 定位 哪一个类的 变量
			filed.setAccessible(true);    //  私有变量 一定要执行这一句
			filed.set(null, value);            // 静态变量不需要对象, 第二个参数为变量值
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//获取静态私有变量
	@SuppressWarnings("unchecked")
	public static <T> T getStaticField(String className, String filedName) {
		try {
			Field filed = Class.forName(className).getDeclaredField(filedName);// 定位 哪一个类的 变量
			filed.setAccessible(true);    //  私有变量 一定要执行这一句
			return (T) filed.get(null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Only interfaces that the object's own class implements directly are checked. One matches
	 * when its generic string contains clazz's name, so a longer name with the same prefix also
	 * matches. The first type argument must be a plain class, or the cast throws.
	 */
	public static Class<?> getGenericInterfaceFirstType(Object object, Class<?> clazz) {
		Type[] types = object.getClass().getGenericInterfaces();
		if (types == null && types.length == 0) {
			return null;
		}
		for (Type type : types) {
			if (type instanceof ParameterizedType) {
				if (type.toString().contains(clazz.getName())) {
					return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
				}
			}
		}
		return null;
	}

}
