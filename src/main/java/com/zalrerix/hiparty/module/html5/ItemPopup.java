/*
 * Popup row: id sent to the page on tap, label shown.
 */
package com.zalrerix.hiparty.module.html5;

public class ItemPopup {

    public int id;
    public String label;

}
