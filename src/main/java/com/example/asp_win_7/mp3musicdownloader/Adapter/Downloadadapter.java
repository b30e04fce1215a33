/*
 * Binds downloaded-song entries to rows. Each string in downlaoddatalist is split on "@" into id,
 * song, artist and album file. The same string is opened as a media source to read the track
 * length. The entry at the same index in downloadimage is loaded by Glide as the thumbnail. The
 * two lists are read by one index, but only downlaoddatalist sets the row count.
 */
package com.example.asp_win_7.mp3musicdownloader.Adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.mp3musicdownloader.R;

import java.io.IOException;
import java.util.ArrayList;

public class Downloadadapter extends RecyclerView.Adapter<Downloadadapter.Holder> {
    Context context;
    /**
     * Parallel lists read with the same index, so downloadimage needs at least as many entries as
     * downlaoddatalist, whose size alone is the row count.
     */
    ArrayList<String> downlaoddatalist;
    ArrayList<String> downloadimage;
    private LayoutInflater inflater;

    public Downloadadapter(Context context, ArrayList<String> downlaoddatalist, ArrayList<String> downloadimage) {
        this.context = context;
        this.downlaoddatalist = downlaoddatalist;
        this.downloadimage = downloadimage;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.downloadsonglist, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        // Entries have the form "id@songname@artistname@album.ext"
        String songdata = downlaoddatalist.get(i);
        // split drops trailing empty strings but always returns at least one element for non-empty
        // input, so the length check only guards the empty case; DownloadedActivity lists only
        // names with all four parts, so the indexing below finds them.
        String[] datumArray = songdata.split("@");
        if (datumArray.length != 0) {
            String id = datumArray[0];
            String songname = datumArray[1];
            String artistname = datumArray[2];
            String albumfile = datumArray[3];
            // Drops the last four characters, which fits a dot and a three-letter extension:
            // "album.mp3" becomes "album"; a string shorter than four characters throws here.
            String albumname = (albumfile.substring(0, albumfile.length() - 4));
            holder.songname.setText(songname);
            holder.artistname.setText(artistname);
            holder.albumname.setText(albumname);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The whole entry string is used as the media path, so it must name a readable file;
            // the retriever is released right after its one metadata read.
            retriever.setDataSource(songdata);
            String durationtime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // extractMetadata returns null when the source has no duration; that shows as "0:00".
            long longdurationtime = durationtime == null ? 0 : Long.parseLong(durationtime);
            // The duration is in milliseconds: 185000 gives Seconds 5 and Minutes 3.
            String Seconds = String.valueOf((longdurationtime % 60000) / 1000);
            Log.v("seconds", Seconds);
            String Minutes = String.valueOf(longdurationtime / 60000);

            // A single-digit seconds value gets a leading zero, so 185000 shows as "3:05"; minutes
            // are never padded or split into hours.
            if (Seconds.length() == 1) {
                holder.durationtv.setText(Minutes + ":0" + Seconds);
            } else {
                holder.durationtv.setText(Minutes + ":" + Seconds);
            }


            Log.v("minutes", Minutes);
            // The placeholder art shows until the image loads, or stays if it fails.
            Glide.with(context).load(downloadimage.get(i)).placeholder(R.drawable.ic_default_art).into(holder.thumbimage);
        }
    }

    @Override
    public int getItemCount() {
        return downlaoddatalist.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumbimage;
        TextView durationtv;
        RelativeLayout icplay;
        TextView songname;
        TextView artistname;
        TextView albumname;


        /**
         * Looks up the row's views once, so binding does not search the layout again.
         */
        public Holder(View itemview) {
            super(itemview);

            thumbimage = itemview.findViewById(R.id.thumbimage);
            durationtv = itemview.findViewById(R.id.durationtv);
            icplay = itemview.findViewById(R.id.icplay);
            songname = itemview.findViewById(R.id.songname);
            artistname = itemview.findViewById(R.id.artistname);
            albumname = itemview.findViewById(R.id.albumname);


        }


    }
}
