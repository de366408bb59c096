/*
 * Sends one GET request through the app's shared Volley request queue, turns the JSON reply into a
 * SpaceSearchResult with JsonUtil, and reports the outcome to a caller-supplied
 * SpaceSearchListener. The request runs asynchronously: requset returns as soon as the request is
 * queued, and the listener is called later from Volley's response or error callback. A null
 * listener is allowed, and then the outcome is simply dropped.
 */
package com.zalrerix.hiparty.module.bar.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalrerix.hiparty.util.JsonUtil;
import com.zalrerix.hiparty.util.SingletonRequest;

import java.util.List;

import org.json.JSONObject;

public class GDSpaceSearch {

    /**
     * Callback pair for requset: success receives the parsed result, and error carries no details
     * about what went wrong.
     */
    public interface SpaceSearchListener {
        public void success(SpaceSearchResult barList);

        public void error();

    }

    /**
     * Its fields are filled from the JSON reply by JsonUtil.fromJson; every value, including
     * count, is held as a String.
     */
    public class SpaceSearchResult {
        public String status;
        public String info;
        public String count;
        public List<SpaceSearchData> datas;
    }

    /**
     * One entry of SpaceSearchResult.datas, with every value held as a String.
     */
    public class SpaceSearchData {
        public String distance;
        public String location;
        public String userid;
        public String updatetime;
    }

    public void requset(Context context, final SpaceSearchListener listener) {
        String url = "http://yuntuapi.amap.com/nearby/around?";
        // The queue is taken from SingletonRequest rather than created here, so this request goes
        // on the queue that singleton hands out for the context.
        RequestQueue requestQueue = SingletonRequest.getInstance(context).getRequestQueue();
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The parsed reply is turned back into a string so that JsonUtil can map
                        // it onto SpaceSearchResult.
                        SpaceSearchResult result = JsonUtil
                                .fromJson(response.toString(), SpaceSearchResult.class);
                        // Only a status of "1" reaches success(). Any other status, and any
                        // network error, calls error().
                        if (result.status.equals("1")) {
                            if (listener != null) {
                                listener.success(result);
                            }
                        } else if (listener != null) {
                            listener.error();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
        // Adding the request to the queue starts it, and nothing after this line waits for the
        // reply.
        requestQueue.add(stringRequest);
    }

}
