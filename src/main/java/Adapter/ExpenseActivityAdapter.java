/*
 * Lists the user's own expense requests in a RecyclerView. Each row shows the filing date, date,
 * expense code, remarks, a locale-formatted amount with a "Php " prefix, and a status whose colour
 * depends on its text. RecyclerView inflates each row once and caches its views in a holder, then
 * onBindViewHolder refills them from the list entry for a position.
 */
package Adapter;

import Model.ExpenseActivity;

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

import java.text.NumberFormat;
import java.util.List;

import static android.content.ContentValues.TAG;

public class ExpenseActivityAdapter extends RecyclerView.Adapter<ExpenseActivityAdapter.GetViewHolder> {

    /**
     * Held by reference from the constructor. It must be non-null, and its size bounds the
     * positions RecyclerView will bind.
     */
    List<ExpenseActivity> list;
    Context context;

    public ExpenseActivityAdapter(Context context, List<ExpenseActivity> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ExpenseActivityAdapter.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_expense_request, parent, false);
        return new ExpenseActivityAdapter.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseActivityAdapter.GetViewHolder holder, int position) {
        ExpenseActivity data = list.get(position);

        // "Disapproved" does not contain the capital-A "Approved", so the first check does not
        // catch it. Statuses matching neither take the colour of the other texts again.
        if(data.getStatus_name().contains("Approved")){
            // The status colour is set on every branch because holders are recycled; if it were
            // set only for approved or disapproved rows, a reused holder would keep the previous
            // row's colour.
            holder.exp_status.setTextColor(Color.parseColor("#00FF00"));
        }
        else if(data.getStatus_name().contains("Disapproved")){
            holder.exp_status.setTextColor(Color.parseColor("#ff0000"));
        }
        else{
            holder.exp_status.setTextColor(holder.exp_category.getTextColors());
        }

        // The amount must be a numeric string. Double.parseDouble throws NumberFormatException on
        // other text and NullPointerException on null, and either one aborts the bind.
        double number = Double.parseDouble(data.getAmount());
        // getInstance uses the device's default locale and keeps at most three fraction digits.
        // With English settings, "1234.5" becomes "1,234.5" and "1500" becomes "1,500", so the row
        // reads "Php 1,500".
        NumberFormat formatter = NumberFormat.getInstance();
        String formattedNumber = formatter.format(number);

        // The filing date comes from getDt_sync, and the separate date from getDate.
        holder.exp_dateFiled.setText(data.getDt_sync());
        holder.exp_date.setText(data.getDate());
        holder.exp_category.setText(data.getExpense_code());
        holder.exp_remarks.setText(data.getRemarks());
        holder.exp_amount.setText("Php "+formattedNumber);
        holder.exp_status.setText(data.getStatus_name());

        Log.d(TAG, "onBindViewHolder: "+data.getDt_sync());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No click handling is attached, so these rows are display-only.
     */
    public class GetViewHolder extends RecyclerView.ViewHolder {

        TextView  exp_dateFiled,
                exp_category,
                exp_remarks,
                exp_amount,
                exp_status,
                exp_date;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            exp_dateFiled = (TextView) itemView.findViewById(R.id.tv_rvExp_DateRequested);
            exp_category = (TextView) itemView.findViewById(R.id.tv_rvExp_type);
            exp_remarks = (TextView) itemView.findViewById(R.id.tv_rvExp_Remarks);
            exp_amount = (TextView) itemView.findViewById(R.id.tv_rvExp_Amount);
            exp_status = (TextView) itemView.findViewById(R.id.tv_rvExp_Status);
            exp_date = (TextView) itemView.findViewById(R.id.tv_rvExp_date);
        }
    }

}
