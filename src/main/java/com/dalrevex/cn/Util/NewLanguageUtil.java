/*
 * Declares a class with no fields or methods.
 */
package com.dalrevex.cn.Util;

public class NewLanguageUtil {
}
