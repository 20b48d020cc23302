/*
 * Binds a list of AppList entries to RecyclerView rows that show a name and an icon loaded with
 * Glide. Tapping a row opens that entry's URL with an ACTION_VIEW intent. The list is held by
 * reference, and resetAppList replaces its contents in place, so the rows, the click handler and
 * getItemCount all read the same object.
 */
package com.pelvetro.call;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    ArrayList<AppList> apps = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    boolean useAltLayout;
    View currentView;

    public AppListAdapter(Context context, ArrayList<AppList> apps, boolean useAltLayout) {
        this.context = context;
        // Held by reference: resetAppList later clears and refills this same object, which also
        // changes the caller's list.
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
        this.useAltLayout = useAltLayout;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (useAltLayout){
            currentView = inflater.inflate(R.layout.app_first, parent, false);
        }else {

            currentView = inflater.inflate(R.layout.app_first, parent, false);
        }

        return new ViewHolder(currentView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.appName.setText(apps.get(position).getAppName());

        // Glide shows the launcher icon as a placeholder until the image from getAppImage loads.
        Glide.with(context).load(apps.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.appIcon);


    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView appIcon;
        LinearLayout appItem;
        public ViewHolder(View itemView) {
            super(itemView);

            appName = itemView.findViewById(R.id.tv_app_name);
            appIcon = itemView.findViewById(R.id.iv_app_icon);

            appItem = itemView.findViewById(R.id.llAppItem);
// The listener reads getAdapterPosition at tap time, so a recycled holder opens the entry it
// currently shows.
appItem.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // If no installed app can handle the URL, the user sees a long toast and the app does not
        // crash.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(apps.get(getAdapterPosition()).getAppUrl())));
        }catch (ActivityNotFoundException ex){
            Toast.makeText(context,"You don't have Google Play installed",Toast.LENGTH_LONG).show();

        }
    }
});
        }
    }

    /**
     * Replaces the contents in place and redraws every row. The new contents are copied first, so
     * passing the adapter's own list keeps it.
     */
    public void resetAppList(ArrayList<AppList> updatedApps){
        // Example: when the adapter's own list of 3 entries is passed in, the copy holds 3 before
        // clear(), so 3 rows remain afterwards.
        ArrayList<AppList> copy = new ArrayList<>(updatedApps);
        this.apps.clear();
        this.apps.addAll(copy);
        // Every row is rebound, because the method does not track which entries changed.
        this.notifyDataSetChanged();
    }
}
