/*
 * Binds a list of leave-request records to rows of a RecyclerView. onCreateViewHolder inflates one
 * row layout and wraps it in a GetViewHolder, which looks up its five text views once.
 * onBindViewHolder then fills those views from the record at the given position and colours the
 * status by its text. getItemCount reads the size of the list reference kept by the constructor,
 * so the adapter sees that same list object.
 */
package com.example.dtrappeagle;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.GetViewHolder>{
    Context context;
    List<Model.RequestLeaveActivity> list;

    public LeaveRequestAdapter(Context context, List<Model.RequestLeaveActivity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches and detaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_leave,parent,false);
        GetViewHolder evh = new GetViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull GetViewHolder holder, int position) {
        Model.RequestLeaveActivity data = list.get(position);
        // contains is case-sensitive, so "Disapproved" does not match the "Approved" test and
        // falls to the red branch.
        if(data.getStatus_name().contains("Approved")){
            holder.leave_status.setTextColor(Color.parseColor("#00FF00"));
        }else if(data.getStatus_name().contains("Disapproved")){
            holder.leave_status.setTextColor(Color.parseColor("#ff0000"));
        }else{
            // Any other status takes the type view's colour list, which resets a green or red left
            // on a recycled row by an earlier binding.
            holder.leave_status.setTextColor(holder.leave_type.getTextColors());
        }
        holder.lv_dt_requested.setText(data.getDt_added());
        holder.leave_type.setText(data.getLeave_code());
        holder.lv_dt_start.setText(data.getLeave_date_from());
        holder.lv_dt_end.setText(data.getLeave_date_to());
        holder.leave_status.setText(data.getStatus_name());
        Log.d(TAG, "onBindViewHolder: "+data.getDt_added());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class GetViewHolder extends RecyclerView.ViewHolder{
        TextView lv_dt_requested,leave_type,lv_dt_start,lv_dt_end,leave_status;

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
