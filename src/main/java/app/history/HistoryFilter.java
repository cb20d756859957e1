/*
 * Narrows a list of draw records to the weekdays switched on by the boolean flags, keeping every
 * record whose posInCat is -1 regardless of its day. It then inserts a null after each run of
 * fifteen kept records, and the adapter shows these nulls as ad slots. replaceEntries runs the
 * steps in order: it stores the list, strips nulls in place and rebuilds filtered.
 */
package app.history;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryFilter {
    public List<DrawRecord> entries;
    public boolean monday = false;
    public boolean tuesday = false;
    public boolean wednesday = false;
    public boolean thursday = false;
    public boolean friday = false;
    public boolean saturday = false;

    public List<DrawRecord> filtered;

    public HistoryFilter(){
        filtered = new ArrayList<>(1000);
    }

    public void applyFilter(){
        // Without entries, the previous filtered list is left unchanged.
        if(entries == null) return;
        filtered.clear();
        Calendar cal = Calendar.getInstance();
        for(int i=0; i < entries.size(); i++){
            DrawRecord item = entries.get(i);
            // A record passes when its posInCat is -1 or its weekday's flag is set; with all flags
            // false, only the -1 records survive.
            cal.setTimeInMillis(item.dateInMilleseconds);
            //header or empty record
            if(item.posInCat == -1 ||
                   (monday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) ||
                   (tuesday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) ||
                   (wednesday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) ||
                   (thursday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) ||
                   (friday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ||
                   (saturday && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                   )
                filtered.add(item);
        }
        insertSeparators(filtered);
    }

    public void setEntries(List<DrawRecord> entries) {
        this.entries = entries;
    }

    //removes the null entries from the list in place
    public void removeNullEntries() {
        if(entries == null)return;
        // The index advances only when nothing was removed, so consecutive nulls are all caught.
        for(int i=0; i < entries.size(); ){
            DrawRecord r = entries.get(i);
            if(r == null)
                entries.remove(i);
            else
                i++;
        }
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public List<DrawRecord> getFiltered() {
        return filtered;
    }

    /**
     * Nulls are stripped before filtering because applyFilter reads fields of every entry and
     * would throw on a null.
     */
    public void replaceEntries(List<DrawRecord> entries) {
        setEntries(entries);
        removeNullEntries();
        applyFilter();
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }
    public final void insertSeparators(List<DrawRecord> items){
        // The count is taken before any insertion. For 30 items it is 2: a null goes in at 15,
        // shifting the rest, then another at 30, so each null follows fifteen originals. 15 items
        // get one trailing null, and 14 get none.
        int count = items.size()/15;
        for(int i=1; i <= count; i++){
            items.add(i*15, null);
        }
    }
    public void setFriday(boolean friday) {
        this.friday = friday;
    }
}
