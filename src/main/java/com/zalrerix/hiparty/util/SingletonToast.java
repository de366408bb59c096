package com.zalrerix.hiparty.util;

/**
 * Same toast as {@link com.zalrerix.hiparty.common.view.SingletonToast}, under the util package.
 */
public class SingletonToast extends com.zalrerix.hiparty.common.view.SingletonToast {
}
