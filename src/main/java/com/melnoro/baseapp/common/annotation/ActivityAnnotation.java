/*
 * Declares screen options that stay readable by reflection at runtime on classes: title,
 * function-button text, and whether the back button, action bar and function button appear; by
 * default only the action bar shows.
 */
package com.melnoro.baseapp.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityAnnotation {
    String title() default "";
    String functionText() default "";
    boolean showBack() default false;
    boolean showActionBar() default true;
    boolean showFunction() default false;
}
