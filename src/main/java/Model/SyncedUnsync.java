/*
 * Holds the same four attendance strings as AttendanceActivity plus a fifth, syncStatus, all fixed
 * at construction and read back through getters; the status is free text, so how it is shown is up
 * to the list.
 */
package Model;

/**
 * One row of the synced/unsynced list: an attendance row with its sync status.
 */
public class SyncedUnsync {
    String date, timeIn, timeOut, duration, syncStatus;

    public SyncedUnsync(String date, String timeIn, String timeOut, String duration, String syncStatus) {
        this.date = date;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
        this.duration = duration;
        this.syncStatus = syncStatus;
    }

    public String getDate() {
        return date;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getDuration() {
        return duration;
    }

    public String getSyncStatus() {
        return syncStatus;
    }
}
