/*
 * Installs an app-wide Picasso singleton backed by a memory LruCache, keeping the builder and
 * cache in static fields so repeated calls reuse them.
 */
package com.zalrerix.hiparty.util;

import com.zalrerix.hiparty.App;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class PicassoUtil {

    public static LruCache picassoLruCache = null;
    public static Picasso picasso = null;

    public static Picasso.Builder builder = null;

    public static void setPicasso() {

        if (builder == null) {
            builder = new Picasso.Builder(App.instance);
        }


        if (picassoLruCache== null) {

            picassoLruCache = new  LruCache(App.instance);
            builder.memoryCache(picassoLruCache);


        }

        // Picasso accepts a custom singleton only before its first with() call, so this has to run
        // before PicassoImageHelper is used.
        Picasso.setSingletonInstance(builder.build());
    }
}
