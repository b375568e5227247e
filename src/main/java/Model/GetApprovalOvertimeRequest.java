/*
 * Holds one pending overtime request as eleven strings fixed at construction: the date range, the
 * start and end times, the minutes claimed, the reason, when it was added, its status, the
 * requester and the store. Every value stays text, and the id is exposed so a decision can be
 * posted for it.
 */
package Model;

/**
 * An overtime request that waits for the coordinator's decision.
 */
public class GetApprovalOvertimeRequest {
    /**
     * The constructor takes these in exactly this order; two adjacent String arguments swapped
     * would compile and silently mix the fields.
     */
    String id, dt_from, dt_to, start_time, end_time, minutes, reason, dt_added, status_name, requested_by, store_code;

    public GetApprovalOvertimeRequest(String id, String dt_from, String dt_to, String start_time, String end_time, String minutes, String reason, String dt_added, String status_name, String requested_by, String store_code) {
        this.id = id;
        this.dt_from = dt_from;
        this.dt_to = dt_to;
        this.start_time = start_time;
        this.end_time = end_time;
        this.minutes = minutes;
        this.reason = reason;
        this.dt_added = dt_added;
        this.status_name = status_name;
        this.requested_by = requested_by;
        this.store_code = store_code;
    }

    public String getId() {
        return id;
    }

    public String getDt_from() {
        return dt_from;
    }

    public String getDt_to() {
        return dt_to;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getReason() {
        return reason;
    }

    public String getDt_added() {
        return dt_added;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getRequested_by() {
        return requested_by;
    }

    public String getStore_code() {
        return store_code;
    }
}
