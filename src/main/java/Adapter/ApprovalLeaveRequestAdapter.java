/*
 * Lists leave requests awaiting approval in a RecyclerView. Each row shows the request date, leave
 * code, start and end dates, status and requester, and a tap on a row reaches the caller's
 * listener along with the row's position. Rows are inflated and their views cached once per
 * holder, then refilled from the list each time RecyclerView binds a position.
 */
package Adapter;

import Model.GetApprovalLeaveRequest;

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

public class ApprovalLeaveRequestAdapter extends RecyclerView.Adapter<ApprovalLeaveRequestAdapter.GetViewHolder> {

    /**
     * Shared with the caller by reference. It must be non-null, and it decides getItemCount and
     * which record each position binds.
     */
    List<GetApprovalLeaveRequest> list;
    Context context;
    private RecyclerViewClickListener listener;

    public ApprovalLeaveRequestAdapter(Context context, List<GetApprovalLeaveRequest> list, RecyclerViewClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApprovalLeaveRequestAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView adds the row to itself, hence
        // false.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_approval_leave_request, parent, false);
        return new ApprovalLeaveRequestAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ApprovalLeaveRequestAdapter.GetViewHolder holder, int position) {

        GetApprovalLeaveRequest data = list.get(position);

        // The date added stands for the request date. Because every field is reset on each bind, a
        // recycled holder never shows the previous row's text.
        holder.app_lv_dt_requested.setText(data.getDt_added());
        holder.app_leave_type.setText(data.getLeave_code());
        holder.app_lv_dt_start.setText(data.getLeave_date_from());
        holder.app_lv_dt_end.setText(data.getLeave_date_to());
        holder.app_leave_status.setText(data.getStatus_name());
        holder.app_requested_by.setText(data.getRequested_by());

        Log.d(TAG, "onBindViewHolder: "+data.getDt_added());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface  RecyclerViewClickListener{
        void onClick(View v, int position);
    }

    public class GetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView app_lv_dt_requested,
                app_leave_type,
                app_lv_dt_start,
                app_lv_dt_end,
                app_leave_status,
                app_requested_by;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            app_lv_dt_requested = (TextView) itemView.findViewById(R.id.tv_rvApp_DateRequested);
            app_leave_type = (TextView) itemView.findViewById(R.id.tv_rvApp_type);
            app_lv_dt_start = (TextView) itemView.findViewById(R.id.tv_rvApp_start_date);
            app_lv_dt_end = (TextView) itemView.findViewById(R.id.tv_rvApp_end_date);
            app_leave_status = (TextView) itemView.findViewById(R.id.tv_rvApp_status);
            app_requested_by = (TextView) itemView.findViewById(R.id.tv_rvApp_RequestedBy);
            // The holder is its own click listener, so each row tap goes through onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the row's index at tap time and may be
            // RecyclerView.NO_POSITION (-1) during a pending removal. The listener must be
            // non-null.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
