/*
 * Opens a native photo viewer when the web page asks for one. request parses the JSON payload into
 * Album, and showAlbum starts BarPhotoListActivity with the image URL list and the hosting page's
 * current title.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Intent;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.module.html5.h5Util.photo.BarPhotoListActivity;
import com.zalrerix.hiparty.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class AlbumHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity context;

    public AlbumHandler(HtmlActivity context) {
        this.context = context;
    }


    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Data is required here: calling toString on null data throws NullPointerException.
        Album album = JsonUtil.fromJson(data.toString(), Album.class);
        showAlbum(album.imgUrls, album.showIndex);
    }


    private void showAlbum(List<String> imgUrls, int index) {
        Intent intent = new Intent(context, BarPhotoListActivity.class);
        // The cast picks the Serializable overload of putExtra for the list.
        intent.putExtra(BarPhotoListActivity.BARLIST, (Serializable) imgUrls);
        intent.putExtra(BarPhotoListActivity.BARNAME, context.getCurrentTitle());
        context.startActivity(intent);
    }

    /**
     * Shape of the page's JSON payload that request parses into.
     */
    public static class Album {
		List<String> imgUrls;
		int showIndex;
	}

}
