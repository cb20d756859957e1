/*
 * Shows past draw records in a RecyclerView, filtered by six weekday check boxes. The constructor
 * connects the list to the adapter, registers the page for each box's changes, copies the box
 * states into the filter and subscribes to the fetcher. Showing the page asks the fetcher to load
 * records from the first day of last month to now. onHistoryLoaded hands them to the filter, and
 * each box change re-reads the boxes and re-applies the filter. In both cases the adapter receives
 * the filter's filtered list, not the raw records.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

/**
 * Past draws from the first day of last month to today, filtered by the checked weekdays.
 */
public class HistoryPage extends Page implements HistoryRepository.HistoryListener, CompoundButton.OnCheckedChangeListener {
    public final HistoryAdapter adapter = new HistoryAdapter();
    public final HistoryFilter filter = new HistoryFilter();
    /**
     * Monday to Saturday in this order: readDays reads them by index, so this array's order and
     * readDays' order must stay in step.
     */
    public final CheckBox[] days;

    public HistoryPage(Context context, View view) {
        super(context, view);
        RecyclerView list = view.findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        days = new CheckBox[]{view.findViewById(R.id.history_monday), view.findViewById(R.id.history_tuesday),
                view.findViewById(R.id.history_wednesday), view.findViewById(R.id.history_thursday),
                view.findViewById(R.id.history_friday), view.findViewById(R.id.history_saturday)};
        for (CheckBox day : days) {
            day.setOnCheckedChangeListener(this);
        }
        // Sets the filter's days before any history arrives, because onHistoryLoaded passes
        // records to the filter without reading the boxes.
        readDays();
        Lotcaster.getInstance().getFetcher().addListener(this);
    }

    public final void readDays() {
        filter.setMonday(days[0].isChecked());
        filter.setTuesday(days[1].isChecked());
        filter.setWednesday(days[2].isChecked());
        filter.setThursday(days[3].isChecked());
        filter.setFriday(days[4].isChecked());
        filter.setSaturday(days[5].isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        readDays();
        // readDays must run first, or applyFilter would work from the previous box states.
        filter.applyFilter();
        adapter.setItems(filter.getFiltered());
    }

    @Override
    public void onHistoryLoaded(List<DrawRecord> records) {
        filter.replaceEntries(records);
        adapter.setItems(filter.getFiltered());
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void show() {
        super.show();
        Calendar start = Calendar.getInstance();
        // Example: on 31 March, add gives the last day of February and set then moves to 1
        // February; the end of the range is the current time.
        start.add(Calendar.MONTH, -1);
        start.set(Calendar.DAY_OF_MONTH, 1);
        Lotcaster.getInstance().getFetcher().loadInBackground(new DateRange(start, Calendar.getInstance()));
    }
}
