/*
 * Holds one pending expense as eight strings fixed at construction: the same fields as the user's
 * own expense plus added_by, who filed it. Unlike the user's own expense it exposes the id, which
 * a decision needs because ApprovalModule posts decisions by id.
 */
package Model;

/**
 * An expense request that waits for the coordinator's decision.
 */
public class GetApprovalExpenseRequest {
    String id, expense_code, amount, remarks, date, dt_sync, status_name, added_by;

    /**
     * Arguments are stored as given, with no null or format check.
     */
    public GetApprovalExpenseRequest(String id, String expense_code, String amount, String remarks, String date, String dt_sync, String status_name, String added_by) {
        this.id = id;
        this.expense_code = expense_code;
        this.amount = amount;
        this.remarks = remarks;
        this.date = date;
        this.dt_sync = dt_sync;
        this.status_name = status_name;
        this.added_by = added_by;
    }

    public String getId() {
        return id;
    }

    public String getExpense_code() {
        return expense_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDate() {
        return date;
    }

    public String getDt_sync() {
        return dt_sync;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getAdded_by() {
        return added_by;
    }
}
