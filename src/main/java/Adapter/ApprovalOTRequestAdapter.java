/*
 * Lists overtime requests awaiting approval in a RecyclerView. Each row shows the request dates,
 * start and end times, minutes, reason, status and requester. The store code is turned into a
 * store name through StoreGPSTagging before it is displayed. Row taps are forwarded to a
 * caller-supplied listener with the tapped position. RecyclerView calls onCreateViewHolder to
 * inflate and cache a row's views, then onBindViewHolder to fill them from the list entry at a
 * position.
 */
package Adapter;

import Model.GetApprovalOvertimeRequest;

import SQLite.StoreGPSTagging;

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

public class ApprovalOTRequestAdapter extends RecyclerView.Adapter<ApprovalOTRequestAdapter.GetViewHolder> {

    /**
     * Held by reference, not copied. It must be non-null, since getItemCount and binding both read
     * it.
     */
    List<GetApprovalOvertimeRequest> list;
    /**
     * Besides being stored, this context is the one handed to StoreGPSTagging on every bind.
     */
    Context context;
    private RecyclerViewClickListener listener;

    public ApprovalOTRequestAdapter(Context context, List<GetApprovalOvertimeRequest> list, RecyclerViewClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApprovalOTRequestAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_approval_ot_request, parent, false);
        return new ApprovalOTRequestAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ApprovalOTRequestAdapter.GetViewHolder holder, int position) {
        // A fresh StoreGPSTagging is built from the constructor's context each time a row is
        // bound, before the record is read.
        StoreGPSTagging offlinedb = new StoreGPSTagging(context);
        GetApprovalOvertimeRequest data = list.get(position);

        holder.app_ot_dt_requested.setText(data.getDt_added());
        holder.app_ot_reason.setText(data.getReason());
        holder.app_ot_dt_start.setText(data.getDt_from());
        holder.app_ot_dt_end.setText(data.getDt_to());
        holder.app_ot_time_start.setText(data.getStart_time());
        holder.app_ot_time_end.setText(data.getEnd_time());
        // The minutes value goes into the text view as returned by getMinutes, with no formatting.
        holder.app_ot_minutes.setText(data.getMinutes());
        holder.app_ot_status.setText(data.getStatus_name());
        holder.app_ot_requested_by.setText(data.getRequested_by());
        // The row shows a store name rather than the raw code: the record's store code is passed
        // to getStoreName, and the result becomes the text.
        holder.app_Ot_StoreName.setText(offlinedb.getStoreName(data.getStore_code()));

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


        TextView  app_ot_dt_requested,
                app_ot_reason,
                app_ot_dt_start,
                app_ot_dt_end,
                app_ot_time_start,
                app_ot_time_end,
                app_ot_minutes,
                app_ot_status,
                app_ot_requested_by,
                app_Ot_StoreName;


        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            app_ot_dt_requested = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_DateRequested);
            app_ot_reason = (TextView) itemView.findViewById(R.id.tv_rv_app_Ot_Reason);
            app_ot_dt_start = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_start_date);
            app_ot_dt_end = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_end_date);
            app_ot_time_start = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_start_time);
            app_ot_time_end = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_end_time);
            app_ot_minutes = (TextView) itemView.findViewById(R.id.tv_rv_app_Ot_Minutes);
            app_ot_status = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_status);
            app_ot_requested_by = (TextView) itemView.findViewById(R.id.tv_rv_app_OT_RequestedBy);
            app_Ot_StoreName = (TextView) itemView.findViewById(R.id.tv_rv_app_Ot_StoreName);

            // The whole row is clickable, and taps route to onClick on this holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index is taken at tap time, so moved rows report where they are now. It may be
            // RecyclerView.NO_POSITION (-1) if the row is being removed, and the listener must be
            // non-null.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
