/*
 * Hands out the Picasso instance and load requests bound to the application context; callers
 * finish each request with their own options and target.
 */
package com.zalrerix.hiparty.util;

import android.net.Uri;

import com.zalrerix.hiparty.App;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoImageHelper {

    /*返回PicassoInstance 单例*/
    public static Picasso getPicasso(){
        return Picasso.with(App.getInstance());
    }

    /*返回一个 loadImage Requset*/
    public static RequestCreator loadImage(String path){
        return Picasso.with(App.getInstance()).load(path);
    }
    public static RequestCreator  loadImage(Uri uri){
        return Picasso.with(App.getInstance()).load(uri);
    }
}
