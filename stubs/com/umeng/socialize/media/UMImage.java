// Stand-in for UMeng social's UMImage: the picture (by URL) that goes with a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
