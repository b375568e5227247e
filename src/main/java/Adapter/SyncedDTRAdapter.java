/*
 * Lists time records in a RecyclerView together with their sync status. Each row shows the date,
 * time in, time out, duration and the status string, and rows are not clickable.
 */
package Adapter;

import Model.SyncedUnsync;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.FASCLADEDTR.R;

import java.util.List;

import static android.content.ContentValues.TAG;

public class SyncedDTRAdapter extends RecyclerView.Adapter<SyncedDTRAdapter.GetViewHolder> {

    /**
     * Held by reference from the constructor. It must be non-null, since getItemCount and binding
     * both read it.
     */
    List<SyncedUnsync> list;
    Context context;

    public SyncedDTRAdapter(Context context, List<SyncedUnsync> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SyncedDTRAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent gives layout params only; RecyclerView attaches the row, so attachToRoot is
        // false.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_syncdtr_status, parent, false);
        return new SyncedDTRAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SyncedDTRAdapter.GetViewHolder holder, int position) {
        SyncedUnsync data = list.get(position);

        holder.date.setText(data.getDate());
        holder.timein.setText(data.getTimeIn());
        holder.timeout.setText(data.getTimeOut());
        holder.duration.setText(data.getDuration());
        // The sync status is shown as getSyncStatus returns it, with no colour or mapping applied.
        holder.status.setText(data.getSyncStatus());

        Log.d(TAG, "onBindViewHolder: "+data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No click listener is attached; the holder only caches the five views that onBindViewHolder
     * rewrites on each bind.
     */
    public class GetViewHolder extends RecyclerView.ViewHolder {

        TextView date,timein,timeout,duration,status;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_rvSyncDTR_Date);
            timein = (TextView) itemView.findViewById(R.id.tv_rvSyncDTR_TimeIn);
            timeout = (TextView) itemView.findViewById(R.id.tv_rvSyncDTR_TimeOut);
            duration = (TextView) itemView.findViewById(R.id.tv_rvSyncDTR_Duration);
            status = (TextView) itemView.findViewById(R.id.tv_rvSyncDTRStatus);
        }
    }

}
