/*
 * Holds the views of one history card and switches it between two looks: a raised header card with
 * its children shown, and a flat bold title with the children hidden. It also maps a Calendar
 * weekday to a display label and an icon. Each weekday icon is loaded once and kept in static
 * fields shared by all holders. The adapter reads the views through the getters and calls one of
 * the style methods on each bind.
 */
package app.history;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getDayLabelAndIcon, once per weekday for the whole process, and never
     * cleared; Sunday has no icon.
     */
    public static Drawable mondayIcon, tuesdayIcon, wednesdayIcon, thursdayIcon, fridayIcon, saturdayIcon;

    public TextView title;
    public CardView cardView;
    public RelativeLayout childrenContainer;

    public LinearLayout machineTextContainer;
    public LinearLayout predictionTextContainer;
    public LinearLayout winningTextContainer;

    public TextView holidayText;
    public LinearLayout entityWrapper;
    /**
     * Each view is looked up once here, so binds avoid repeated findViewById calls.
     */
    public HistoryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.history_item_title);
        cardView = itemView.findViewById(R.id.history_item_card_view_container);
        childrenContainer = itemView.findViewById(R.id.history_item_children_container);

        machineTextContainer = itemView.findViewById(R.id.history_item_machine_text_container);
        predictionTextContainer = itemView.findViewById(R.id.history_item_prediction_text_container);
        winningTextContainer = itemView.findViewById(R.id.history_item_winning_text_container);

        holidayText = itemView.findViewById(R.id.history_item_holiday_text);
        entityWrapper = itemView.findViewById(R.id.history_item_entity_wrapper);

    }

    /**
     * Returns a two-element array: the label String at index 0 and the icon Drawable, or null, at
     * index 1, which callers cast. Sunday gets a label but no icon, and a value outside SUNDAY to
     * SATURDAY gets an empty label and no icon.
     */
    public static Object[] getDayLabelAndIcon(int day){
        String label;
        Drawable icon = null;
        switch (day){
            case Calendar.SUNDAY:
                label = "SUNDAY";
                break;
            case Calendar.MONDAY:
                label = "MONDAY SPECIAL";
                // Only the first request for a weekday loads its icon, calling getDrawableForDay
                // with 70; later calls reuse the stored Drawable.
                if(mondayIcon == null){
                    mondayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.MONDAY,70);
                }
                icon = mondayIcon;
                break;
            case Calendar.TUESDAY:
                label = "LUCKY TUESDAY";
                if(tuesdayIcon == null){
                    tuesdayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.TUESDAY,70);
                }
                icon = tuesdayIcon;
                break;
            case Calendar.WEDNESDAY:
                label = "MID WEEK";
                if(wednesdayIcon == null){
                    wednesdayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.WEDNESDAY,70);
                }
                icon = wednesdayIcon;
                break;
            case Calendar.THURSDAY:
                label = "FORTUNE THURSDAY";
                if(thursdayIcon == null){
                    thursdayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.THURSDAY,70);
                }
                icon = thursdayIcon;
                break;
            case Calendar.FRIDAY:
                label = "FRIDAY BONANZA";
                if(fridayIcon == null){
                    fridayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.FRIDAY,70);
                }
                icon = fridayIcon;
                break;
            case Calendar.SATURDAY:
                label = "NATIONAL WEEKLY";
                if(saturdayIcon == null){
                    saturdayIcon = Lotcaster.getInstance().getDrawableForDay(Calendar.SATURDAY,70);
                }
                icon = saturdayIcon;
                break;
            default: label = "";
        }

        return new Object[]{label, icon};
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public LinearLayout getEntityWrapper() {
        return entityWrapper;
    }

    public TextView getHolidayText(){
        return holidayText;
    }
    public LinearLayout getMachineTextContainer() {
        return machineTextContainer;
    }

    public LinearLayout getPredictionTextContainer() {
        return predictionTextContainer;
    }

    public TextView getTitle() {
        return title;
    }

    public LinearLayout getWinningTextContainer() {
        return winningTextContainer;
    }

    /**
     * Header look: elevation 10, lytWhiteSec text on a blackGreen background, regular typeface,
     * and every non-title child shown.
     */
    public void applyHeaderStyle(){
        cardView.setCardElevation(10);
        title.setTextColor(ResourcesCompat.getColor(title.getResources(), R.color.lytWhiteSec, title.getContext().getTheme()));
        title.setBackgroundColor(ResourcesCompat.getColor(title.getResources(), R.color.blackGreen,title.getContext().getTheme()));
        title.setTypeface(Typeface.DEFAULT);
        setChildrenVisibility(View.VISIBLE);
    }

    /**
     * Plain look reverses the header: no elevation, blackGreen text on a transparent background,
     * bold typeface, and the non-title children hidden.
     */
    public void applyPlainStyle(){
        cardView.setCardElevation(0);
        title.setTextColor(ResourcesCompat.getColor(title.getResources(), R.color.blackGreen,title.getContext().getTheme()));
        title.setBackgroundColor(ResourcesCompat.getColor(title.getResources(), R.color.transparent,title.getContext().getTheme()));
        title.setTypeface((Typeface.DEFAULT_BOLD));
        setChildrenVisibility(View.GONE);
    }

    /**
     * Skips the title by reference, so it stays visible while its siblings in childrenContainer
     * change; the child count is re-read on each pass.
     */
    public final void setChildrenVisibility(final int visibility){
        for(int i=0; i < childrenContainer.getChildCount(); i++){
            if(childrenContainer.getChildAt(i) != title)
                childrenContainer.getChildAt(i).setVisibility(visibility);
        }

    }
}
