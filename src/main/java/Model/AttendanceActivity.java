package Model;

/**
 * One row of the attendance list: the day, time in, time out and the time worked.
 */
public class AttendanceActivity {
    String date, timeIn, timeOut, duration;

    public AttendanceActivity(String date, String timeIn, String timeOut, String duration) {
        this.date = date;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
        this.duration = duration;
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
}
