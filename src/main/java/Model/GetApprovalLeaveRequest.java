/*
 * Holds one leave request as seven text values. The constructor sets all of them at once, and each
 * has its own getter and setter. No value is checked or converted on the way in or out.
 */
package Model;

public class GetApprovalLeaveRequest {
    /**
     * Fields have no access modifier, so other classes in the Model package can read or overwrite
     * them without going through the setters. Dates and the id stay plain strings, so nothing here
     * parses, orders or compares them.
     */
    String id, leave_code, leave_date_from, leave_date_to, status_name, dt_added, requested_by;

    /**
     * Arguments are matched by position in the field order; swapping two strings still compiles
     * but stores each in the wrong field. Null is stored as given for any argument.
     */
    public GetApprovalLeaveRequest(String id, String leave_code, String leave_date_from, String leave_date_to, String status_name, String dt_added, String requested_by) {
        this.id = id;
        this.leave_code = leave_code;
        this.leave_date_from = leave_date_from;
        this.leave_date_to = leave_date_to;
        this.status_name = status_name;
        this.dt_added = dt_added;
        this.requested_by = requested_by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_code() {
        return leave_code;
    }

    public void setLeave_code(String leave_code) {
        this.leave_code = leave_code;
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

    public String getRequested_by() {
        return requested_by;
    }

    public void setRequested_by(String requested_by) {
        this.requested_by = requested_by;
    }
}
