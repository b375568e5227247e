/*
 * Lists the user's own leave requests in a RecyclerView. Each row shows the request date, leave
 * code, start and end dates and status, and rows are not clickable. The views are found once per
 * holder and refilled on each bind from the list entry at that position.
 */
package Adapter;

import Model.RequestLeaveActivity;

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

public class RequestLeaveAdapter extends RecyclerView.Adapter<RequestLeaveAdapter.GetViewHolder> {

    /**
     * The caller's list, held by reference. It must be non-null; getItemCount returns its size,
     * and that bounds which positions can be bound.
     */
    List<RequestLeaveActivity> list;
    Context context;

    public RequestLeaveAdapter(Context context, List<RequestLeaveActivity> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RequestLeaveAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_leave, parent, false);
        return new RequestLeaveAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestLeaveAdapter.GetViewHolder holder, int position) {
        RequestLeaveActivity data = list.get(position);

        // The date added is shown as the request date.
        holder.lv_dt_requested.setText(data.getDt_added());
        holder.leave_type.setText(data.getLeave_code());
        holder.lv_dt_start.setText(data.getLeave_date_from());
        holder.lv_dt_end.setText(data.getLeave_date_to());
        // Status is plain text here. Unlike the expense and overtime adapters, no colour is set
        // from it.
        holder.leave_status.setText(data.getStatus_name());

        Log.d(TAG, "onBindViewHolder: "+data.getDt_added());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five text views so binding does no lookups. Every id must exist in
     * rv_layout_leave, or the field is null and setText throws during binding.
     */
    public class GetViewHolder extends RecyclerView.ViewHolder {

        TextView lv_dt_requested,
                leave_type,
                lv_dt_start,
                lv_dt_end,
                leave_status;


        public GetViewHolder(@NonNull View itemView) {
            super(itemView);

            lv_dt_requested = (TextView) itemView.findViewById(R.id.tv_rvLeave_DateRequested);
            leave_type = (TextView) itemView.findViewById(R.id.tv_rvLeave_type);
            lv_dt_start = (TextView) itemView.findViewById(R.id.tv_rvLeave_start_date);
            lv_dt_end = (TextView) itemView.findViewById(R.id.tv_rvLeave_end_date);
            leave_status = (TextView) itemView.findViewById(R.id.tv_rvLeave_status);

        }
    }

}
