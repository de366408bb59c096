/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrerix.hiparty.util;

public class ImageHelper {
}
