/*
 * Bundles a start and end Calendar for a history query; the constructor moves the given start
 * Calendar to midnight in place and derives the first day, at midnight, of the end's month.
 */
package app.history;

import java.util.Calendar;

public class DateRange {
    public Calendar startDate;
    public Calendar endDate;

    public Calendar endMonthStart;
    public DateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.startDate.set(Calendar.HOUR_OF_DAY,0);
        this.startDate.set(Calendar.MINUTE,0);
        this.endDate = endDate;
        endMonthStart = Calendar.getInstance();
        endMonthStart.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),1,0,0);
    }


}
