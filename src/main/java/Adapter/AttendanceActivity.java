/*
 * Shows attendance records in a RecyclerView, one row per record with date, time in, time out and
 * duration. Rows are not clickable.
 */
package Adapter;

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

public class AttendanceActivity extends RecyclerView.Adapter<AttendanceActivity.GetViewHolder> {

    /**
     * Fully qualified because this adapter has the same simple name as the model class
     * Model.AttendanceActivity, which would otherwise be hidden.
     */
    List<Model.AttendanceActivity> list;
    Context context;

    public AttendanceActivity(Context context, List<Model.AttendanceActivity> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AttendanceActivity.GetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params only, and RecyclerView attaches the row, so
        // attachToRoot is false.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_layout_attendance_2, parent, false);
        return new AttendanceActivity.GetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceActivity.GetViewHolder holder, int position) {
        Model.AttendanceActivity data = list.get(position);

        holder.date.setText(data.getDate());
        holder.timein.setText(data.getTimeIn());
        holder.timeout.setText(data.getTimeOut());
        // Duration is shown as the model returns it. Nothing is computed from the time-in and
        // time-out values.
        holder.duration.setText(data.getDuration());

        Log.d(TAG, "onBindViewHolder: "+data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No click listener is set here, unlike the approval adapters, so tapping a row has no effect.
     */
    public class GetViewHolder extends RecyclerView.ViewHolder {

        TextView date,timein,timeout,duration;

        public GetViewHolder(@NonNull View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_rvAtt_Date);
            timein = (TextView) itemView.findViewById(R.id.tv_rvAtt_TimeIn);
            timeout = (TextView) itemView.findViewById(R.id.tv_rvAtt_TimeOut);
            duration = (TextView) itemView.findViewById(R.id.tv_rvAtt_Duration);
        }
    }
}
