/*
 * Shows expense records awaiting approval in a RecyclerView, one row per record, and passes row
 * taps to a listener the caller supplies. RecyclerView drives the calls: onCreateViewHolder
 * inflates a row and caches its seven text views, onBindViewHolder copies one record into a cached
 * holder, and getItemCount limits the positions that can be bound.
 */
package Adapter;

import Model.GetApprovalExpenseRequest;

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

public class ApprovalExpenseRequestAdapter extends RecyclerView.Adapter<ApprovalExpenseRequestAdapter.GetViewHolder> {

    /**
     * Kept by reference from the constructor and never copied here. It must be non-null, since
     * getItemCount calls size() on it, and changes the caller makes appear only after the adapter
     * is notified.
     */
    List<GetApprovalExpenseRequest> list;
    Context context;
    private RecyclerViewClickListener listener;

    public ApprovalExpenseRequestAdapter(Context context, List<GetApprovalExpenseRequest> list, RecyclerViewClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApprovalExpenseRequestAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row layout params suited to that parent.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_approval_expense_request, parent, false);
        return new ApprovalExpenseRequestAdapter.GetViewHolder(row);

    }

    @Override
    public void onBindViewHolder(@NonNull ApprovalExpenseRequestAdapter.GetViewHolder holder, int position) {
        GetApprovalExpenseRequest data = list.get(position);

        // The requested date comes from getDt_sync and the added date from getDate. Each view was
        // looked up once in the holder constructor, so binding only calls setText.
        holder.app_exp_dt_requested.setText(data.getDt_sync());
        holder.app_exp_dt_added.setText(data.getDate());
        holder.app_exp_category.setText(data.getExpense_code());
        holder.app_exp_remarks.setText(data.getRemarks());
        holder.app_exp_amount.setText(data.getAmount());
        holder.app_exp_status_name.setText(data.getStatus_name());
        holder.app_exp_req_by.setText(data.getAdded_by());

        Log.d(TAG, "onBindViewHolder: "+data.getAdded_by());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface  RecyclerViewClickListener{
        void onClick(View v, int position);
    }

    public class GetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView
                app_exp_dt_requested,
                app_exp_dt_added,
                app_exp_category,
                app_exp_remarks,
                app_exp_amount,
                app_exp_status_name,
                app_exp_req_by;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            app_exp_dt_requested = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_DateRequested);
            app_exp_dt_added = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_date);
            app_exp_category = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_type);
            app_exp_remarks = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_Remarks);
            app_exp_amount = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_Amount);
            app_exp_status_name = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_Status);
            app_exp_req_by = (TextView) itemView.findViewById(R.id.tv_rv_App_Exp_RequestedBy);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, not when the row was bound, so a row that
            // has moved reports its current index. It can be RecyclerView.NO_POSITION (-1) while a
            // removal is pending. The listener given to the constructor must be non-null, or a tap
            // throws here.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
