/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.briviria.utils;

public class ToastUtil {

}
