package com.melnoro.baseapp.common.util;

/**
 * Declares the public ScaleImageUtils class, which has no fields or methods.
 */
public class ScaleImageUtils {


}
