// Stand-in for AMap's cloud search (a server): asks the server stand-in, POST {APP_SERVER_URL}/cloud/search, for the bars around a point and answers the listener on the main thread with one page in the query's order.
package com.amap.api.cloud.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.zalrerix.hiparty.common.config.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CloudSearch {
    /** Code given to the listener when the server can't be reached. */
    public static final int ERROR_NETWORK = 27;

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int code);

        void onCloudItemDetailSearched(CloudItemDetail detail, int code);
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public static class Sortingrules {
        /** Nearest first. */
        public static final int DISTANCE = 1;
        final String field;
        final boolean ascend;

        /** Sorts by each item's distance from the centre. */
        public Sortingrules(int rule) {
            // The rule argument is ignored in this stub, so every value sorts nearest first,
            // unlike AMap, where the weight rule sorts by weight.
            this(null, true);
        }

        public Sortingrules(String field, boolean ascend) {
            this.field = field;
            this.ascend = ascend;
        }
    }

    public static class Query {
        final String tableId;
        final SearchBound bound;
        int pageSize = 20;
        Sortingrules sortingrules;

        /**
         * The query text is ignored here, so no keyword narrows the results, unlike AMap's cloud
         * search, which filters rows by it.
         */
        public Query(String tableId, String query, SearchBound bound) throws AMapCloudException {
            if (tableId == null || tableId.length() == 0 || bound == null) {
                throw new AMapCloudException("invalid table id or bound");
            }
            this.tableId = tableId;
            this.bound = bound;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setSortingrules(Sortingrules sortingrules) {
            this.sortingrules = sortingrules;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CloudResult result = null;
                int code;
                try {
                    JSONObject answer = post(query);
                    code = answer.optInt("code", ERROR_NETWORK);
                    if (code == 0) {
                        result = new CloudResult(page(answer.optJSONArray("items"), query));
                    }
                } catch (Exception e) {
                    code = ERROR_NETWORK;
                }
                final CloudResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCloudSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject post(Query query) throws Exception {
        JSONObject body = new JSONObject();
        body.put("lat", query.bound.center.getLatitude());
        body.put("lng", query.bound.center.getLongitude());
        body.put("radius", query.bound.radius);
        body.put("tableId", query.tableId);
        HttpURLConnection conn = (HttpURLConnection) new URL(Config.APP_SERVER_URL + "/cloud/search").openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    /** The items (nearest first from the server), ordered by the query's sorting rule, cut to one page. */
    private static ArrayList<CloudItem> page(JSONArray items, Query query) throws Exception {
        ArrayList<CloudItem> list = new ArrayList<CloudItem>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("barId", item.getString("barId"));
            list.add(new CloudItem((int) Math.round(item.getDouble("distance")), fields));
        }
        final Sortingrules rules = query.sortingrules;
        if (rules != null) {
            Collections.sort(list, new Comparator<CloudItem>() {
                @Override
                public int compare(CloudItem a, CloudItem b) {
                    int c = rules.field == null ? Integer.compare(a.getDistance(), b.getDistance())
                            : compareField(a.getCustomfield().get(rules.field), b.getCustomfield().get(rules.field));
                    return rules.ascend ? c : -c;
                }
            });
        }
        return new ArrayList<CloudItem>(list.subList(0, Math.min(query.pageSize, list.size())));
    }

    private static int compareField(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
