/*
 * Holds one expense as seven strings, passed in the constructor's order and never changed
 * afterwards; amounts and dates stay text, so any parsing or formatting is left to whatever shows
 * them.
 */
package Model;

/**
 * One of the user's own expenses, as the expense list shows it.
 */
public class ExpenseActivity {
    /**
     * The id is stored but has no getter, so only code in package Model can read it.
     */
    String id, expense_code, amount, remarks, date, dt_sync, status_name;

    public ExpenseActivity(String id, String expense_code, String amount, String remarks, String date, String dt_sync, String status_name) {
        this.id = id;
        this.expense_code = expense_code;
        this.amount = amount;
        this.remarks = remarks;
        this.date = date;
        this.dt_sync = dt_sync;
        this.status_name = status_name;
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
}
