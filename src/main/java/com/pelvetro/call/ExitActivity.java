/*
 * Shows an exit confirmation screen: yes and no buttons above a four-column grid of other apps.
 * While the activity is resumed, a connectivity receiver calls setNetworkdetail. When offline, it
 * rebuilds the grid from JSON cached under the preference "data2". When online, it first shows
 * Common.AppList2 if that list is already filled, then asks AppListJSONParser for the remote list.
 * The parser answers through OnAppListReceived, which stores the list in Common.AppList2 or
 * AppList1 by its isRemote flag. Only remote answers refresh the grid.
 */
package com.pelvetro.call;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,AppListJSONParser.AppListListener{

    private ImageView ivYes,ivNo;
    private RecyclerView rvExitAppList;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private GridLayoutManager gridLayoutManager;
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_last);

        init();

    }

    /**
     * The parser must exist before onResume registers the receiver, because setNetworkdetail uses
     * it. The grid layout manager is created here but attached only when the first non-empty list
     * arrives.
     */
    private void init(){
        objAppListJSONParser = new AppListJSONParser();
        rvExitAppList=findViewById(R.id.rvExitAppList);
        gridLayoutManager=new GridLayoutManager(this,4);
        ivYes=findViewById(R.id.ivYes);
        ivYes.setOnClickListener(this);
        ivNo=findViewById(R.id.ivNo);
        ivNo.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and removed in onPause, so setNetworkdetail
        // runs only while this screen is in front. CONNECTIVITY_ACTION is a sticky broadcast, so
        // registering also delivers the current state.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Runs on each connectivity broadcast, so it can run several times while the screen stays
     * open.
     */
    public void setNetworkdetail(){

        if(!Common.CheckNet(this)){
            showMoreApps();
        }
        else{
            // Shows the list already held in memory at once, so the grid is not empty while the
            // remote request is pending.
            if(Common.AppList2.size()>0)
                setRecyclerView(Common.AppList2);
            // The true flag comes back as isRemote in OnAppListReceived and routes the answer to
            // Common.AppList2.
            requestAppList(true);

        }
    }

    private void requestAppList(boolean isRemote){
        objAppListJSONParser.SelectAllApps(this,isRemote);
    }

    /**
     * Back does nothing, so the screen can only be left through the yes or no button.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivNo:
                finish();
                break;

            case R.id.ivYes:
                // Only yes sets RESULT_OK. No finishes without a result, so the caller gets
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * A null or empty list leaves the grid as it was. The first non-empty list creates the adapter
     * and attaches the layout manager. Later lists only replace the adapter's data.
     */
    private void setRecyclerView(ArrayList<AppList> list) {
        if(list!=null && list.size()>0) {
            rvExitAppList.setVisibility(View.VISIBLE);
            if (objAppListAdapter == null) {
                objAppListAdapter = new AppListAdapter(this, list, true);
                rvExitAppList.setLayoutManager(gridLayoutManager);
                rvExitAppList.setAdapter(objAppListAdapter);
            } else {
                objAppListAdapter.resetAppList(list);
            }
        }
    }

    private void showMoreApps(){

        // Reads the JSON saved in preferences, so the grid can still be filled without a network.
        String strResponse= Common.getPrefString(this,"data2");
        if(!TextUtils.isEmpty(strResponse)){

            try {
                JSONObject jSon = new JSONObject(strResponse);

                // A missing "app_list" key or malformed JSON throws JSONException, which is only
                // printed, and the grid is left unchanged.
                JSONArray jArApps=jSon.getJSONArray("app_list");

                if(jArApps.length()!=0){

                    ArrayList<AppList> arrApps=objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArApps);
                    setRecyclerView(arrApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appList, boolean isRemote) {
        // A null list is stored as an empty list, which setRecyclerView then ignores, so the grid
        // keeps showing what it had.
        if(isRemote){
            if(appList!=null)
                Common.AppList2=appList;
            else Common.AppList2 = new ArrayList<>();
            setRecyclerView(Common.AppList2);
        }else{
            // Local answers are only stored in Common.AppList1 and never shown on this screen.
            if(appList!=null)
                Common.AppList1=appList;
            else Common.AppList1 = new ArrayList<>();
        }
    }
}
