/*
 * Holds one leave activity entry as six text values, the same set as GetApprovalLeaveRequest
 * without the requester. Each value is stored unchanged and exposed through a getter and setter
 * pair.
 */
package Model;

public class RequestLeaveActivity {
    /**
     * Package-private fields let other Model classes bypass the setters. All values, the two dates
     * included, are kept as unparsed strings.
     */
    String id, leave_code, leave_date_from, leave_date_to, status_name, dt_added;

    /**
     * Parameters follow the field order, so two swapped string arguments still compile but land in
     * the wrong fields. Nulls are stored as given.
     */
    public RequestLeaveActivity(String id, String leave_code,String leave_date_from, String leave_date_to, String status_name, String dt_added) {
        this.id = id;
        this.leave_code = leave_code;
        this.leave_date_from = leave_date_from;
        this.leave_date_to = leave_date_to;
        this.status_name = status_name;
        this.dt_added = dt_added;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_date_from() {
        return leave_date_from;
    }

    public void setLeave_date_from(String leave_date_from) {
        this.leave_date_from = leave_date_from;
    }

    public String getLeave_date_to() {
        return leave_date_to;
    }

    public void setLeave_date_to(String leave_date_to) {
        this.leave_date_to = leave_date_to;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getDt_added() {
        return dt_added;
    }

    public void setDt_added(String dt_added) {
        this.dt_added = dt_added;
    }

    public String getLeave_code() {
        return leave_code;
    }

    public void setLeave_code(String leave_code) {
        this.leave_code = leave_code;
    }
}
