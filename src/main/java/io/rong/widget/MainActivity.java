/*
 * An empty Activity subclass with no layout, fields or overridden lifecycle methods.
 */
package io.rong.widget;

import android.app.Activity;

public class MainActivity extends Activity  {

}
