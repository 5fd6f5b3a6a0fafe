package com.cyrabex.sdk;

import android.content.Context;

public class R {
	public static int id(Context context, String type, String key) {
		String packageName = context.getPackageName();
		int result = 0;
		try {
			Class<?> desiredClass = Class.forName(packageName + ".R");
			Class<?>[] classes = desiredClass.getClasses();
			Class<?> mClass = null;
			for (int i = 0; i < classes.length; i++) {
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					mClass = classes[i];
					break;
				}
			}

			if (mClass != null)
				result = mClass.getField(key).getInt(mClass);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int[] ids(Context context, String type, String key) {
		String packageName = context.getPackageName();
		int[] result = null;
		try {
			Class<?> desiredClass = Class.forName(packageName + ".R");
			Class<?>[] classes = desiredClass.getClasses();
			Class<?> mClass = null;
			for (int i = 0; i < classes.length; i++) {
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					mClass = classes[i];
				}
			}
			if (mClass != null) {
				if (mClass.getField(key).get(mClass) != null) {
					if (mClass.getField(key).get(mClass).getClass().isArray()) {
						result = (int[]) mClass.getField(key).get(mClass);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
