/*
 * Binds a list of DrawRecord rows into history cards for a RecyclerView. A null entry is an ad
 * slot. One banner AdView is created with the first holder, moved into whichever holder binds an
 * ad slot, and detached again when that holder is recycled. An empty record becomes a plain month
 * title. Any other record gets a weekday label, an icon and a day ordinal, plus either holiday
 * text or up to three rows of numbers. setItems can be called off the main thread because it posts
 * the list swap and the refresh to the main looper.
 */
package app.history;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder>{
    /**
     * The one banner shared by every ad slot; it can sit in only one holder at a time, so binds
     * and recycles move it between holders.
     */
    public AdView adView;
    public ArrayList<DrawRecord> items;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM-yyyy");
    /**
     * Reused by every bind instead of allocating a Calendar per row; binding runs on the main
     * thread, so no other thread touches it.
     */
    public Calendar cal = Calendar.getInstance();
    public Handler mainHandler;
    public HistoryAdapter(){
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
        items = new ArrayList<>();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built lazily on the first holder creation, where a Context from the RecyclerView is
        // available; later holders reuse the same banner.
        if(adView == null){
            adView = new AdView(parent.getContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(InterstitialAdManager.getInstance().getBannerAdUnitId(true));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A network error, or a banner not attached to any row, hides the banner; any
                    // other failure retries at once with a fresh request.
                    if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || adView.getParent() == null)
                        adView.setVisibility(View.GONE);
                    else{
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A new view starts VISIBLE, so a banner show is counted only when a banner
                    // hidden by an earlier failure loads.
                    if(adView.getVisibility() != View.VISIBLE){
                        Lotcaster.getInstance().getSettings().incrementBannerShowCount();
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Each time the banner is opened, the open count in settings goes up by one.
                    Lotcaster.getInstance().getSettings().incrementOpenCount();
                }
            });
            // The first load is requested as soon as the banner is built, before any ad slot binds
            // it.
            adView.loadAd(new AdRequest.Builder().build());
        }
           View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
           return new HistoryViewHolder(v);

    }

    //don't forget to clear your references here, because views can be recycled
    //in a way childrens set for a previous item at a given position will stick when recycled out of order
    @Override
    public void onViewRecycled(HistoryViewHolder holder) {
        super.onViewRecycled(holder);
        holder.getTitle().setCompoundDrawables(null,null,null,null);
        holder.getTitle().setText("");
        holder.getHolidayText().setText("");
        holder.getHolidayText().setVisibility(View.GONE);
        ((View)holder.getMachineTextContainer().getParent()).setVisibility(View.GONE);
        ((View)holder.getWinningTextContainer().getParent()).setVisibility(View.GONE);
        ((View)holder.getPredictionTextContainer().getParent()).setVisibility(View.GONE);
        // Only the holder currently hosting the banner releases it, so recycling any other row
        // leaves an attached banner where it is.
        if(holder.getEntityWrapper() == adView.getParent())
            holder.getEntityWrapper().removeView(adView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

            // A null item marks an ad slot, such as the separators HistoryFilter inserts after
            // every fifteen records.
            DrawRecord item = items.get(position);
            if(item == null){
                {
                    // Every bind of an ad slot requests a new ad for the shared banner.
                    adView.loadAd(new AdRequest.Builder().build());
                }
                holder.applyHeaderStyle();

                holder.getTitle().setText("ADVERTISEMENTS");

                LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Raw pixels, not density-independent units.
                adLayoutParams.topMargin = 3;//px
                // A view may have only one parent, and addView throws if the child already has
                // one, so the banner is detached from its previous holder first.
                if(adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
                holder.getEntityWrapper().addView(adView, adLayoutParams);

            } else{
                cal.setTimeInMillis(item.dateInMilleseconds);
                // An empty record is drawn as a plain month title: the month name and four-digit
                // year joined by a dash, upper-cased.
                if(item.isEmpty()) {
                    holder.applyPlainStyle();

                    holder.getTitle().setText(dateFormat.format(cal.getTime()).toUpperCase());
                }else {
                    holder.applyHeaderStyle();
                    boolean isHolidaySkip = item.hasHolidaySkip();
                    Object [] dayLabelAndIcon = HistoryViewHolder.getDayLabelAndIcon(cal.get(Calendar.DAY_OF_WEEK));
                    String ordinal;
                    // Picks the English suffix from the day of month: 1, 21 and 31 give st, 2 and
                    // 22 give nd, 3 and 23 give rd, and every other day gives th, so 11, 12 and 13
                    // get th.
                    switch(cal.get(Calendar.DAY_OF_MONTH)){
                        case 1: case 21: case 31: ordinal = "st"; break;
                        case 2: case 22: ordinal = "nd"; break;
                        case 3: case 23: ordinal = "rd"; break;
                        default: ordinal = "th";
                    }
                    // For a Wednesday the 22nd this yields MID WEEK - 22nd.
                    holder.getTitle().setText(
                            dayLabelAndIcon[0] + " - " + cal.get(Calendar.DAY_OF_MONTH) + ordinal );

                    // Index 1 is the weekday icon, drawn left of the title; it is null on Sunday,
                    // so no icon is shown.
                    holder.getTitle().setCompoundDrawablesWithIntrinsicBounds((Drawable) dayLabelAndIcon[1],null,null,null);

                    // A holiday skip shows only its text and leaves all three number rows hidden.
                    if(isHolidaySkip){
                        holder.getHolidayText().setVisibility(View.VISIBLE);
                        holder.getHolidayText().setText(item.getHolidaySkipText());
                    }else{
                        if(item.hasWinningNumbers()){
                            // Tokens split on whitespace go to the row's child TextViews by
                            // position, so the container needs at least as many TextView children
                            // as there are tokens. A trailing space produces no extra token.
                            String [] numbers = item.getWinningNumbers().split("\\s+");
                            for (int n=0; n < numbers.length; n++)
                            {((TextView)(holder.getWinningTextContainer().getChildAt(n))).setText(numbers[n]);}
                            ((View)holder.getWinningTextContainer().getParent()).setVisibility(View.VISIBLE);
                        }
                        // Follows the same layout rule as the winning row. Each row's parent is
                        // made visible only when its data exists, and onViewRecycled hides it
                        // again.
                        if(item.hasMachineNumbers()){
                            String [] numbers = item.getMachineNumbers().split("\\s+");
                            for (int n=0; n < numbers.length; n++)
                            {((TextView)(holder.getMachineTextContainer().getChildAt(n))).setText(numbers[n]);}

                            ((View)holder.getMachineTextContainer().getParent()).setVisibility(View.VISIBLE);
                        }
                        if(item.hasPrediction()){
                            String [] numbers = item.getPrediction().split("\\s+");
                            for (int n=0; n < numbers.length; n++)
                            {((TextView)(holder.getPredictionTextContainer().getChildAt(n))).setText(numbers[n]);}
                            ((View)holder.getPredictionTextContainer().getParent()).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * records is copied here and the items are replaced on the main looper, so this can be called
     * from the worker thread that delivers history.
     */
    public void setItems(List<DrawRecord> records){
            // A null list simply empties the adapter. The copy keeps later changes to the caller's
            // list out of the posted swap.
            final List<DrawRecord> copy = records == null ? null : new ArrayList<>(records);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing and refilling happen only on the main thread, so RecyclerView never
                    // reads items while they are changing.
                    items.clear();
                    if(copy!= null)
                        items.addAll(copy);
                    notifyDataSetChanged();// <- this refreshes the View
                }
            });
            System.gc();
            System.gc();
    }

}
