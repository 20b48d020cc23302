/*
 * Fetches a JSON app catalogue with Volley and turns its app_list array into AppList objects,
 * which it delivers to the calling context. SelectAllApps builds the request URL from
 * SecureEnvironment values and the package name, choosing one of two path segments by
 * useAltServer, and adds a GET request to a shared static queue. On success it saves the raw
 * response in preferences. For the primary server it also copies app_data settings into Common's
 * static fields and preferences. Every failure path, and a false response flag, reports null to
 * the listener, so callers must treat null as no data.
 */
package com.pelvetro.call;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Reassigned from the context at each callback, not set in advance.
     */
    AppListListener listener;

    // One queue for all calls: each queue starts dispatcher threads that are never stopped.
    private static RequestQueue queue;

    /**
     * An interface implemented in activity(calling class) as a callback method when app data reveives
     * from server
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean useAltServer);
    }

    /**
     * Reads five string fields from each object, with the key names taken from SecureEnvironment.
     * An empty array gives an empty list. Any missing field or non-object element makes the whole
     * result null. Example: with three entries where the second lacks a field, the first is added,
     * then getString throws and the method returns null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray data) {
        ArrayList<AppList> myAppList = new ArrayList<AppList>();

        try {
            for (int i = 0; i < data.length(); i++) {
                AppList c = new AppList();
                c.setAppName(data.getJSONObject(i).getString(SecureEnvironment.getString("appname")));
                c.setAppUrl(data.getJSONObject(i).getString(SecureEnvironment.getString("applink")));
                c.setAppImage(data.getJSONObject(i).getString(SecureEnvironment.getString("icon")));
                c.setBanner(data.getJSONObject(i).getString(SecureEnvironment.getString("banner")));
                c.setPackagename(data.getJSONObject(i).getString(SecureEnvironment.getString("package")));

                myAppList.add(c);

            }
        } catch (Exception e) {
            myAppList = null;
        }

        return myAppList;
    }

    /**
     * The context must implement AppListListener, because every outcome is delivered by casting
     * it. All calls share one request queue.
     */
    public void SelectAllApps(final Context context, final boolean useAltServer) {
        try {

            // Created lazily from the application context, so the static queue does not keep the
            // calling activity alive.
            if (queue == null)
                queue = Volley.newRequestQueue(context.getApplicationContext());
            String API;
            // The two URLs differ only in their second path segment, and both end with this app's
            // package name.
            if (useAltServer) {
                API = SecureEnvironment.getString("dlink") + "/" + SecureEnvironment.getString("eid") + "/" + SecureEnvironment.getString("aid") + "/" + context.getPackageName();
            } else
                API = SecureEnvironment.getString("dlink") + "/" + SecureEnvironment.getString("sid") + "/" + SecureEnvironment.getString("aid") + "/" + context.getPackageName();

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, API, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing response flag throws, and the catch below then reports
                                // null, just as for a false flag.
                                if (response != null && response.getBoolean(SecureEnvironment.getString("response"))) {
                                    // The raw response is saved under data2 for the alternate
                                    // server and under data1 otherwise, so one response never
                                    // overwrites the other.
                                    if (useAltServer)
                                        Common.setPrefString(context,"data2",response.toString());
                                    else
                                        Common.setPrefString(context,"data1",response.toString());

                                    // Settings in app_data are read only from the primary server's
                                    // response; the alternate response supplies only its app list.
                                    if(!useAltServer){
                                        // A missing app_data throws a JSONException, which ends in
                                        // the null callback even though the raw response was
                                        // already saved.
                                        JSONObject appData = response.getJSONObject("app_data");
                                        if (appData != null) {
                                            Common.privacyPolicy = appData.getString(SecureEnvironment.getString("privacy"));
                                            Common.accountLink = appData.getString(SecureEnvironment.getString("account"));
                                            // isApproved becomes true only when the field equals
                                            // "1"; any other value sets it to false, and a missing
                                            // field throws.
                                            if(appData.getString(SecureEnvironment.getString("approve"))!=null && ! appData.getString(SecureEnvironment.getString("approve")).equals("")
                                                    && appData.getString(SecureEnvironment.getString("approve")).equals("1")){
                                                Common.isApproved=true;
                                            }else
                                                Common.isApproved = false;

                                            // Seven settings are each read from app_data and saved
                                            // under the same SecureEnvironment-derived name. If
                                            // one is missing, those before it stay saved and the
                                            // rest are not written.
                                            Common.setPrefString(context,SecureEnvironment.getString("fb_banner"), appData.getString(SecureEnvironment.getString("fb_banner")));
                                            Common.setPrefString(context,SecureEnvironment.getString("fb_inter"), appData.getString(SecureEnvironment.getString("fb_inter")));
                                            Common.setPrefString(context,SecureEnvironment.getString("fb_native"), appData.getString(SecureEnvironment.getString("fb_native")));
                                            Common.setPrefString(context,SecureEnvironment.getString("admob_inter"), appData.getString(SecureEnvironment.getString("admob_inter")));
                                            Common.setPrefString(context,SecureEnvironment.getString("admob_native"), appData.getString(SecureEnvironment.getString("admob_native")));
                                            Common.setPrefString(context,SecureEnvironment.getString("admob_banner"), appData.getString(SecureEnvironment.getString("admob_banner")));
                                            Common.setPrefString(context,SecureEnvironment.getString("admob_video"), appData.getString(SecureEnvironment.getString("admob_video")));

                                        }
                                    }

                                    // The list is delivered even when parsing its entries fails;
                                    // in that case the listener receives null.
                                    JSONArray appsArray = response.getJSONArray("app_list");
                                    if (appsArray != null) {
                                        // The context is cast only at delivery time, so it must
                                        // implement AppListListener.
                                        listener = (AppListListener) context;
                                        listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(appsArray), useAltServer);
                                    }
                                } else {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(null, useAltServer);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(null, useAltServer);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors from Volley report null, the same way a
                            // failed parse does.
                            listener = (AppListListener) context;
                            listener.OnAppListReceived(null, useAltServer);
                        }
                    });
            // The default Volley queue delivers responses on the main thread, after this method
            // has returned.
            queue.add(jsObjRequest);
        } catch (Exception e) {
            // Exceptions while building or queuing the request report null synchronously, before
            // this method returns.
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, useAltServer);
        }
    }
}
