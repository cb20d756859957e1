/*
 * Produces day-by-day draw records for a date range, either as random mock data or from per-month
 * JSON files. Each month is read from a file under HistoricAcc/<year> in app storage. When that
 * fails, it is fetched from a URL, saved to that file and parsed with Gson. loadInBackground runs
 * generateEntries on a daemon thread and hands the list to each registered listener on that same
 * thread. Each month in the output opens with a record for its first day, followed by its day
 * records.
 */
package app.history;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import gallalor.lotcaster.Lotcaster;

public class HistoryRepository {
    public Gson gson;
    public DateRange dateRange;
    /**
     * Listeners are called on the worker thread, not the main thread.
     */
    public ArrayList<HistoryListener> listeners;
    public HistoryRepository(){
        gson = new Gson();
        listeners = new ArrayList<>();
    }

    public File getYearDir(Context context, final int year){
            return new File(getHistoricDir(context), String.valueOf(year));
        }
    public File getHistoricDir(Context context){
            return new File(context.getFilesDir(), "HistoricAcc");
    }

    /**
     * mkdirs returns false when the directory already exists, so false does not by itself mean
     * failure.
     */
    public boolean ensureYearDir(Context ctx, int year){
            return new File(getHistoricDir(ctx), String.valueOf(year)).mkdirs();
        }

    /**
     * Reads the stored records of the given month from the year's directory.
     * @return the parsed records, or null when they could not be read
     */
    public LottoHistory loadRecords(Context appContext, final int year, final int month){
        try{
            // Names are matched ignoring case; month is the zero-based Calendar month passed in by
            // generateEntries.
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().equalsIgnoreCase(
                            year + "-" + month + "-LottoHistoryRecords");
                }
            };
            // A missing year directory makes listFiles return null, and no match gives an empty
            // array. Both throw here, are caught and yield null, so the caller falls back to
            // fetching.
            File[] files = getYearDir(appContext,year).listFiles(filter);
            FileReader reader = new FileReader(files[0]);
            StringBuilder sb = new StringBuilder(2000);
            // Reads one char at a time while the reader reports input ready. FileReader uses the
            // platform default charset, which is UTF-8 on Android, matching how saveRecords
            // writes.
            while(reader.ready())
                sb.append((char)reader.read());
            reader.close();
            System.gc();
            // Malformed JSON also throws inside the try and ends in null.
            return gson.fromJson(sb.toString(), LottoHistory.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public LottoHistory fetchRecords(Context appContext, final int year, final int month){
        // The response is parsed only after it has been written to disk. A null or empty response,
        // or a failed write, returns null, and nothing is cached.
        String result = Lotcaster.getInstance().fetchUrl(LottoHistory.buildRecordsUrl(appContext,year,month));
        if(saveRecords(appContext,result,year,month))
            return gson.fromJson(result, LottoHistory.class);
        else
            return null;
    }
    /**
     * Creates the year directory first, then writes the text as UTF-8 to
     * <year>-<month>-LottoHistoryRecords, replacing any older file. Returns true only when the
     * write completes.
     */
    public boolean saveRecords(Context ctx, String value, int year, int month){
        ensureYearDir(ctx, year);
        if(value != null && value.length() > 0){
            try{
                Lotcaster.log("persisting LottoHistoryRecords");
                File dest = new File(getYearDir(ctx,year),
                        year + "-" + month + "-LottoHistoryRecords");
                FileOutputStream out = new FileOutputStream(dest);
                out.write(value.getBytes("UTF-8"));
                out.flush();
                out.close();
                return true;
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * How many month files are stored under HistoricAcc, at most limit.
     */
    public int countRecords(int limit){
        int count = 0;
        // Every entry in every year directory counts, whatever its name, and the total is capped
        // at limit; with no HistoricAcc directory the count is 0.
        File[] years = getHistoricDir(Lotcaster.getInstance()).listFiles();
        if(years != null)
            for(File year : years){
                File[] months = year.listFiles();
                if(months != null)
                    count += months.length;
            }
        return Math.min(count, limit);
    }

    public void addListener(HistoryListener listener){
        // A listener that is already registered is not added twice.
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void loadInBackground(DateRange range){
        this.dateRange = range;
        // A null range is stored but starts no load.
        if(dateRange != null){
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Mock data is used whenever the app reports that remote loading is off.
                    boolean mock = !Lotcaster.getInstance().shouldLoadRemote();
                    ArrayList<DrawRecord> entries = generateEntries(mock,
                            range.startDate.get(Calendar.YEAR),range.startDate.get(Calendar.MONTH),range.startDate.get(Calendar.DAY_OF_MONTH),
                            range.endDate.get(Calendar.YEAR),range.endDate.get(Calendar.MONTH),range.endDate.get(Calendar.DAY_OF_MONTH));

                    // Listeners run on this worker thread, so a listener that touches views must
                    // post to the main thread, as HistoryAdapter.setItems does.
                    for (HistoryListener listener : listeners) {
                        listener.onHistoryLoaded(entries);
                    }
                }
            });
            // As a daemon thread, it does not keep the JVM running once only daemon threads are
            // left.
            t.setDaemon(true);
            t.start();
        }
    }

    public final ArrayList<DrawRecord> generateEntries(boolean mock,
            int startYear, int startMonth, int startDay,
            int endYear, int endMonth, int endDay){
        ArrayList<DrawRecord> entries = new ArrayList<>(400);
        Calendar cal = Calendar.getInstance();
        Random die = null;
        // Months are zero-based Calendar values. A range from November of one year to February of
        // the next visits November and December, then January and February, and clips days only in
        // the first and last month.
        for( int year = startYear; year <= endYear; year++){
            int monthEnd = year == endYear ? endMonth : Calendar.DECEMBER;
            int monthStart = year == startYear ? startMonth : Calendar.JANUARY;
            for( int month = monthStart; month <= monthEnd; month++){
                // Only year, month and date are set, so the header record is the first of the
                // month at the current time of day.
                cal.set(year, month, 1);
                entries.add(new DrawRecord(cal.getTimeInMillis()));
                // In the range's last month, the end day is used; otherwise the month's real
                // length, such as 29 for February in a leap year.
                int dayEnd = year == endYear && month == endMonth ? endDay : cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                int dayStart = year == startYear && month == startMonth ? startDay : 1;
                if(mock){//load mock numbers
                    if( die == null){
                        die = new Random();
                    }
                    int d;
                    for( d = dayStart; d <= dayEnd; d++){
                        cal.set(Calendar.DAY_OF_MONTH, d);
                        // Sundays are checked first. About one remaining day in twenty
                        // (nextInt(20) == 2) becomes a holiday skip, passing -d in place of d; the
                        // rest get numbers.
                        DrawRecord r;
                        // Every Sunday gets a no-game record.
                        if( cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                            r = new DrawRecord(cal.getTimeInMillis(),d,null,null,null,"No game on this day");
                        else if( die.nextInt(20) == 2)
                            r = new DrawRecord(cal.getTimeInMillis(),-d,null,null,null,"HOLIDAY SKIP MESSAGE");
                        else{
                            StringBuilder winning = null;
                            // Winning and machine numbers are each present on about half the days.
                            // Every set is five values from 0 to 89, each followed by a space,
                            // such as 7 41 0 88 12 with a trailing space.
                            if(die.nextBoolean()){
                                winning = new StringBuilder(20)
                                        .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                        .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                        .append(die.nextInt(90)).append(' ');
                            }

                            StringBuilder machine = null;
                            if(die.nextBoolean()){
                                machine = new StringBuilder(20)
                                        .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                        .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                        .append(die.nextInt(90)).append(' ');
                            }

                            // A prediction is always generated, so every mock number day has at
                            // least that row.
                            StringBuilder prediction = new StringBuilder(20)
                                    .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                    .append(die.nextInt(90)).append(' ').append(die.nextInt(90)).append(' ')
                                    .append(die.nextInt(90)).append(' ');
                            r = new DrawRecord(cal.getTimeInMillis(),d,
                                    (winning != null ? winning.toString() : null),
                                    (machine != null ? machine.toString() : null),
                                    prediction.toString(),null);
                        }
                        entries.add(r);
                    }
                }else{
                    // The stored file is tried first, then the network; if both give null, the
                    // month keeps only its header record.
                    LottoHistory cache = loadRecords(Lotcaster.getInstance(),year,month);
                    if(cache == null)
                        cache = fetchRecords(Lotcaster.getInstance(),year,month);
                    if(cache != null){
                        for( int d = dayStart; d <= dayEnd; d++){
                            // Adds one record per day from dayStart to dayEnd, taken from the
                            // month's parsed data by day of month.
                            entries.add(cache.getRecord(d));
                        }
                    }
                }
            }
        }
        System.gc(); System.gc(); System.gc();
        return entries;
    }
    public interface HistoryListener{
        void onHistoryLoaded(List<DrawRecord> records);
    }
}
