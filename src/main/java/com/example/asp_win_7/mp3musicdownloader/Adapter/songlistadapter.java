/*
 * Feeds a RecyclerView of Result songs mixed with native-ad rows, and filters the songs by name.
 * getItemViewType and getItemCount fix where ad rows fall. onBindViewHolder maps each song row
 * back to its index in the static filterdata list, and getFilter swaps filterdata and redraws
 * everything. Taps on a song row go out through the two SingleCallback fields, which the host sets
 * through the setters. Ad rows get their content from the shared MainActivity.adsClass.
 */
package com.example.asp_win_7.mp3musicdownloader.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.mp3musicdownloader.Interface.SingleCallback;
import com.example.asp_win_7.mp3musicdownloader.MainActivity;
import com.example.asp_win_7.mp3musicdownloader.Model.AdsClass;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.R;

import java.util.ArrayList;

/**
 * Shows filterdata, not songdatalist, with an ad row at every 11th position; the rows after an ad
 * row show filterdata shifted by the ad rows before them, so every Result is shown.
 */
public class songlistadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    Context context;
    ArrayList<Result> songdatalist;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    int AD_TYPE = 1;
    int CONTENT_TYPE = 0;
    /**
     * Static, so all instances share it and each new adapter resets it to its own list; it starts
     * as the very same list object as songdatalist.
     */
    public static ArrayList<Result> filterdata;
    private LayoutInflater inflater;
    /**
     * Set through setMoreClickCallback and setDetailClickCallback.
     */
    private SingleCallback<View, Result, Integer> mMoreCallback;
    private SingleCallback<View, Result, Integer> mDetailCallback;


    public songlistadapter(Context context, ArrayList<Result> songdatalist) {
        this.context = context;
        this.songdatalist = songdatalist;
        filterdata = songdatalist;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // getItemViewType yields only these two codes.
        if (i == CONTENT_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.songlistitem, viewGroup, false);
            return new Holder(view);
        } else if (i == AD_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adlayout, viewGroup, false);
            return new AdHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


        if (viewHolder instanceof AdHolder) {

            final AdHolder holder = (AdHolder) viewHolder;

            // Offline, the ad row is emptied and set to GONE, so it takes no space.
            if (Constant.isOnline(context)) {

                holder.adlayoutrecycler.setVisibility(View.VISIBLE);
                // Clearing first stops a recycled holder from keeping the ad it showed before; the
                // new ad view is added later, when its load finishes.
                holder.adlayoutrecycler.removeAllViews();

                // The AdsClass is created on first use and kept in MainActivity for later ad rows.
                if (MainActivity.adsClass != null) {
                    holder.adlayoutrecycler.removeAllViews();
                    MainActivity.adsClass.loadFacebookNativeAdWithMedia(holder.adlayoutrecycler);
                } else {
                    MainActivity.adsClass = new AdsClass(context);
                    holder.adlayoutrecycler.removeAllViews();
                    MainActivity.adsClass.loadFacebookNativeAdWithMedia(holder.adlayoutrecycler);
                }
            } else {
                holder.adlayoutrecycler.removeAllViews();
                holder.adlayoutrecycler.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof Holder) {
            final Holder itemViewHolder = (Holder) viewHolder;
            // The song's own index in filterdata: the ad rows above this one take no song.
            final int position = i - i / 11;
            // Example: row 12 reads filterdata[11] and row 23 reads filterdata[21], while rows 0
            // to 10 map to themselves.
            Result result = filterdata.get(position);
            Glide.with(context).load(result.getAlbumImage()).placeholder(R.drawable.ic_default_art).into(itemViewHolder.thumbimage);
            // The Result's duration is read as whole seconds.
            String duration = secondsToString(result.getDuration().intValue());
            itemViewHolder.durationtv.setText(duration);
            itemViewHolder.songname.setText(result.getName());
            itemViewHolder.artistname.setText(result.getArtistName());
            itemViewHolder.albumname.setText(result.getAlbumName());

            itemViewHolder.icmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the bind-time position, which can be stale if the list changes before
                    // the click; both callbacks must be set before any click or this throws.
                    mMoreCallback.onSingleCallback(itemViewHolder.songname, filterdata.get(position), position);

                }
            });

            // Tapping the thumbnail and tapping the detail area both go to the detail callback.
            itemViewHolder.thumbimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDetailCallback.onSingleCallback(itemViewHolder.songname, filterdata.get(position), position);

                }
            });

            itemViewHolder.sonagdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDetailCallback.onSingleCallback(itemViewHolder.songname, filterdata.get(position), position);

                }
            });

        }


    }

    /**
     * Turns seconds into zero-padded "mm:ss": 185 gives "03:05", and minutes are not split into
     * hours, so 3725 gives "62:05".
     */
    private String secondsToString(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Row 0 is never an ad, so ads fall at rows 11, 22, 33 and so on.
     */
    @Override
    public int getItemViewType(int position) {

        // Every 11th row (after the first) is an ad slot
        if (position > 0 && position % 11 == 0) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }

    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * For 11 songs: 11 + 10/10 = 12 rows, the ad last at row 11; for 21 songs: 21 + 2 = 23. An
     * empty list gives 0 + (-1)/10 = 0 because integer division truncates toward zero, and one
     * song gives 1.
     */
    @Override
    public int getItemCount() {
        // One ad row after the first 11 songs and after every 10 songs from there on.
        return filterdata.size() + (filterdata.size() - 1) / 10;
    }

    /**
     * The callback receives the row's song-name view, the Result and its index in filterdata; it
     * is stored through a raw type, so its type arguments go unchecked.
     */
    public void setMoreClickCallback(final SingleCallback mMoreCallback) {
        this.mMoreCallback = mMoreCallback;
    }

    public void setDetailClickCallback(final SingleCallback mDetailCallback) {
        this.mDetailCallback = mDetailCallback;

    }

    /**
     * Each call builds a new Filter, and every query starts from the full songdatalist, not from
     * the last filtered result.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Runs on a background thread: the list shown, filterdata, is only replaced in
                // publishResults on the UI thread.
                ArrayList<Result> results;
                if (charString.isEmpty()) {

                    // An empty query brings back the full list object itself, not a copy.
                    results = songdatalist;
                } else {

                    ArrayList<Result> filteredList = new ArrayList<>();
                    for (Result result : songdatalist) {

                        // Matches a case-insensitive substring of the song name only; artist and
                        // album are not searched.
                        if (result.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(result);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is redrawn because the row count and the ad positions both depend
                // on the new size.
                filterdata = (ArrayList<Result>) results.values;
                notifyDataSetChanged();
            }
        };

    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumbimage;
        TextView durationtv;
        RelativeLayout icmore;
        TextView songname;
        TextView artistname;
        TextView albumname;
        LinearLayout adlayoutrecycler;
        LinearLayout sonagdetail;

        /**
         * Looks up a song row's views once per holder.
         */
        public Holder(View itemview) {
            super(itemview);

            thumbimage = itemview.findViewById(R.id.thumbimage);
            durationtv = itemview.findViewById(R.id.durationtv);
            icmore = itemview.findViewById(R.id.icmore);
            songname = itemview.findViewById(R.id.songname);
            artistname = itemview.findViewById(R.id.artistname);
            albumname = itemview.findViewById(R.id.albumname);
            adlayoutrecycler = itemview.findViewById(R.id.adlayoutrecycler);
            sonagdetail = itemview.findViewById(R.id.sonagdetail);

        }


    }

    public class AdHolder extends RecyclerView.ViewHolder {

        LinearLayout adlayoutrecycler;

        /**
         * Keeps only the container the native ad view is added into.
         */
        public AdHolder(View v) {
            super(v);
            adlayoutrecycler = v.findViewById(R.id.adlayoutrecycler);

        }
    }
}
