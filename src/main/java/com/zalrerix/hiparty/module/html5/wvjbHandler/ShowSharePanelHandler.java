/*
 * Declares an empty class with no members that does not implement the bridge handler interface.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

public class ShowSharePanelHandler {
}
