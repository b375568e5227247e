/*
 * Lists the user's own overtime requests in a RecyclerView. Each row shows the filing date,
 * reason, start and end dates and times, minutes, a store name looked up from the store code, and
 * a status coloured by its text. RecyclerView inflates each row and caches its nine text views
 * once per holder. onBindViewHolder then rewrites all of them, and the status colour, from the
 * list entry at that position.
 */
package Adapter;

import Model.OvertimeActivity;

import SQLite.StoreGPSTagging;

import android.content.Context;
import android.graphics.Color;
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

public class OvertimeActivityAdapter extends RecyclerView.Adapter<OvertimeActivityAdapter.GetViewHolder> {

    /**
     * Kept by reference. It must be non-null, since both getItemCount and binding read it.
     */
    List<OvertimeActivity> list;
    /**
     * Passed to a new StoreGPSTagging on every bind, so it has to stay usable for as long as rows
     * are being bound.
     */
    Context context;

    public OvertimeActivityAdapter(Context context, List<OvertimeActivity> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public OvertimeActivityAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_overtime_request, parent, false);
        return new OvertimeActivityAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull OvertimeActivityAdapter.GetViewHolder holder, int position) {
        // Built on each bind, before the status colour is chosen; it is used only for the
        // store-name lookup at the end.
        StoreGPSTagging offlinedb = new StoreGPSTagging(context);

        OvertimeActivity data = list.get(position);

        // "Disapproved" lacks the capital-A "Approved", so it falls through to the second check.
        // Any other status takes the colour of the other texts again.
        if(data.getStatus_name().contains("Approved")){
            // The colour is chosen on every bind, including the fallback, because recycled holders
            // would otherwise carry over the previous row's status colour.
            holder.ot_status.setTextColor(Color.parseColor("#00FF00"));
        }
        else if(data.getStatus_name().contains("Disapproved")){
            holder.ot_status.setTextColor(Color.parseColor("#ff0000"));
        }
        else{
            holder.ot_status.setTextColor(holder.ot_reason.getTextColors());
        }

        holder.ot_filed.setText(data.getDt_added());
        holder.ot_reason.setText(data.getReason());
        holder.ot_dt_start.setText(data.getDt_from());
        holder.ot_start_time.setText(data.getStart_time());
        holder.ot_end_time.setText(data.getEnd_time());
        holder.ot_dt_end.setText(data.getDt_to());
        holder.ot_status.setText(data.getStatus_name());
        // The minutes are set exactly as getMinutes returns them, with no formatting.
        holder.ot_no_of_min.setText(data.getMinutes());
        // The view named for the store code actually shows the store name returned by getStoreName
        // for the record's code.
        holder.ot_store_code.setText(offlinedb.getStoreName(data.getStore_code()));

        Log.d(TAG, "onBindViewHolder: "+data.getDt_added());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder sets no click listener, so taps on these rows do nothing.
     */
    public class GetViewHolder extends RecyclerView.ViewHolder {


        TextView  ot_reason,
                ot_dt_start,
                ot_dt_end,
                ot_no_of_min,
                ot_status,
                ot_start_time,
                ot_end_time,
                ot_filed,
                ot_store_code;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            ot_reason = (TextView) itemView.findViewById(R.id.tv_rvOt_Reason);
            ot_dt_start = (TextView) itemView.findViewById(R.id.tv_rvOT_start_date);
            ot_dt_end = (TextView) itemView.findViewById(R.id.tv_rvOT_end_date);
            ot_no_of_min = (TextView) itemView.findViewById(R.id.tv_rvOt_Minutes);
            ot_status = (TextView) itemView.findViewById(R.id.tv_rvOT_status);
            ot_start_time = (TextView) itemView.findViewById(R.id.tv_rvOT_start_time);
            ot_end_time = (TextView) itemView.findViewById(R.id.tv_rvOT_end_time);
            ot_filed = (TextView) itemView.findViewById(R.id.tv_rvOT_DateRequested);
            ot_store_code = (TextView) itemView.findViewById(R.id.tv_rvOt_storeCode);
        }
    }
}
