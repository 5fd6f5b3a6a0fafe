/*
 * Holds a single package-visible text string with no methods.
 */
package com.melnoro.baseapp.common.bean;

public class LoadMore {
    String text;
}
