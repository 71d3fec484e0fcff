/*
 * Shows only the video entries of a status list in a grid row layout and loads each video's
 * thumbnail on a background thread. The constructor filters the list once. onBindViewHolder wires
 * the download, share and hidden play buttons to one listener factory, then starts a worker that
 * reads a cached JPG thumbnail or creates and caches one, posting the bitmap back through
 * runOnUiThread. The play path stores the tapped file in Const.fileToDisplay before adding a swipe
 * fragment. context is replaced on every onCreateViewHolder and is cast to an activity for UI
 * posting and fragment transactions, so it must be one.
 */
package com.selnelia.whatsappstatus.Model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UI.SwipeImageChangeFragment;
import com.selnelia.whatsappstatus.UI.VideoSwipeFragment;
import com.selnelia.whatsappstatus.UtilsDirectory.FragmentUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import static com.selnelia.whatsappstatus.Model.Const.COMING_FROM_UN_SAVED_FRAGMENT;
import static com.selnelia.whatsappstatus.Model.Const.JPG_FILE_TYPE;
import static com.selnelia.whatsappstatus.Model.Const.MP4_FILE_TYPE;
import static com.selnelia.whatsappstatus.Model.Const.UN_SAVED_STATUS_SCREEN;
import static com.selnelia.whatsappstatus.Model.Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.logTest;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.toast;
import static com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile.SingleCopyFileCall;
import static com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile.singleCopyThumbnial;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Overwritten by onCreateViewHolder with the parent's context; the thumbnail threads and click
     * listeners read it later and cast it to AppCompatActivity or FragmentActivity.
     */
    public Context context;
    /**
     * Holds only the entries kept by the constructor; adapter positions index into this filtered
     * list, not into the list the caller passed.
     */
    ArrayList<StatusObject> statusObjectsArrayList;
    /**
     * Looks up the row's views once so that binding can reuse them without repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, displayValue;
        public ImageView imageView, downloadBtn, shareBtn, playBtn, imageVuPlay, inVisiblePlayBtn;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            downloadBtn = view.findViewById(R.id.downloadBtn);
            shareBtn = view.findViewById(R.id.shareBtn);
            playBtn = view.findViewById(R.id.playBtn);
            imageVuPlay = view.findViewById(R.id.imageVuPlay);
            inVisiblePlayBtn = view.findViewById(R.id.invisible_play_btn_unsaved_status);
        }
    }

    /**
     * Copies into a new list only the items whose file name ends with MP4_FILE_TYPE, so a list of
     * one JPG and two videos gives getItemCount 2; the caller's list is left unchanged. Every item
     * needs a non-null getImageFile with a name, since each name is read.
     */
    public VideoAdapter(ArrayList<StatusObject> statusObjectArrayList, Context context) {
        this.context = context;
        ArrayList<StatusObject> moviesList = new ArrayList<>();
        //only video add to recyclerView
        for (int i = 0; i < statusObjectArrayList.size(); i++) {
            if (statusObjectArrayList.get(i).getImageFile().getName().endsWith(MP4_FILE_TYPE)) {
                moviesList.add(statusObjectArrayList.get(i));
            }
        }
        this.statusObjectsArrayList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unsaved_status_list_row, parent, false);
        // The row itself takes no clicks; only the buttons get listeners in onBindViewHolder.
        itemView.setClickable(false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DocumentFile file = statusObjectsArrayList.get(position).getImageFile();
        // All three buttons share a listener built fresh on each bind, which tells them apart by
        // view id; an id without a matching case falls through to the invalid-action toast.
        holder.downloadBtn.setOnClickListener(downloadMediaItem(file, position));
        holder.shareBtn.setOnClickListener(downloadMediaItem(file, position));
        holder.inVisiblePlayBtn.setOnClickListener(downloadMediaItem(file, position));

        if (file.getName().endsWith(MP4_FILE_TYPE)) {
            // Clearing the image first keeps a recycled row from showing the previous item's
            // thumbnail until the new one arrives.
            holder.imageView.setImageDrawable(null);
            holder.imageVuPlay.setVisibility(View.VISIBLE);
            holder.playBtn.setImageResource(android.R.drawable.ic_media_play);
            holder.playBtn.setVisibility(View.VISIBLE);

            // Reading a cached file or decoding a video frame can block, so this work runs off the
            // UI thread and only the final setImageBitmap is posted back.
            Thread thread = new Thread(new Runnable() {

                public void run() {
                    // Code to thumbnail
                    if (statusObjectsArrayList.get(position).getImageFile() != null) {
                        // replace swaps MP4_FILE_TYPE for JPG_FILE_TYPE in the video name, so each
                        // video maps to exactly one cache file name.
                        String thumbnailName = statusObjectsArrayList.get(position).getImageFile().getName().replace(MP4_FILE_TYPE, JPG_FILE_TYPE);
                        // The path is built by plain string concatenation of the app's external
                        // Pictures directory, the location constant and the name, so the constant
                        // has to supply the separators on both sides.
                        File myFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION + thumbnailName);
                        DocumentFile thumbFile = DocumentFile.fromFile(myFile);

                        Bitmap bitmap = null;

                        // A cached file is reused only if it decodes; a file that exists but fails
                        // to decode leaves bitmap null and falls through to regeneration.
                        if (thumbFile.exists() ) {
                            bitmap = BitmapFactory.decodeFile(thumbFile.getUri().getPath());
                            if (bitmap != null) {
                                statusObjectsArrayList.get(position).setBitmapFile(thumbFile);
                            }
                        }

                        // no cached thumbnail: create one from the video and cache it
                        if (bitmap == null) {
                            logTest("thumbnail is null: " + thumbnailName);
                            // Builds a MINI_KIND thumbnail from the video's URI path;
                            // requireNonNull throws if the URI has no path, which ends this worker
                            // thread.
                            bitmap =  ThumbnailUtils.createVideoThumbnail(Objects.requireNonNull(statusObjectsArrayList.get(position).getImageFile().getUri().getPath()),
                                    MediaStore.Images.Thumbnails.MINI_KIND);

                            FragmentUtils fragmentUtils = new FragmentUtils();
                            // Writes the new bitmap under the same name and location, so the next
                            // bind of this video takes the cached branch above.
                            fragmentUtils.saveThumbnailToInternalStorage(bitmap, thumbnailName, WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, context);

                            logTest("bitmap saved: " + thumbnailName);
                        }
                        if (bitmap != null) {
                            // bitmap is reassigned above, so it is copied into a final local that
                            // the inner Runnable can capture.
                            Bitmap finalMyBitmap = bitmap;
                            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A holder rebound to another video meanwhile keeps that one's
                                    // thumbnail.
                                    if (holder.getAdapterPosition() == position) {
                                        holder.imageView.setImageBitmap(finalMyBitmap);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            thread.start();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so non-video entries never produce rows.
        return statusObjectsArrayList.size();
    }

    //called when clicked on download, share or invisible_play_btn_unsaved_status
    public View.OnClickListener downloadMediaItem(final DocumentFile file, final int position){
        return new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            public void onClick(View view) {
                // The type comes from the file extension, and a name that matches neither constant
                // is treated as video and sent down the video share and play paths.
                String mediaType;
                if (file.getName().endsWith(MP4_FILE_TYPE)) {
                    mediaType = MP4_FILE_TYPE;
                } else if (file.getName().endsWith(JPG_FILE_TYPE)) {
                    mediaType = JPG_FILE_TYPE;
                } else mediaType = MP4_FILE_TYPE;
                switch (view.getId()) {

                    case R.id.downloadBtn:
                        // Copies the status file first and then its thumbnail; both helpers take
                        // the same DocumentFile.
                        SingleCopyFileCall(file, context, UN_SAVED_STATUS_SCREEN);
                        singleCopyThumbnial(file, context);
                        break;
                    case R.id.shareBtn:
                        if (mediaType.equals(JPG_FILE_TYPE)) {
                            // Sharing takes a java.io.File built from the URI path, so the
                            // DocumentFile must be backed by a real file-system path.
                            UtilsFile.shareImageFileCache(new File(file.getUri().getPath()), context, UN_SAVED_STATUS_SCREEN);
                        } else {
                            UtilsFile.shareVideoFile(new File(file.getUri().getPath()), context, UN_SAVED_STATUS_SCREEN);
                        }
                        break;
                    case R.id.invisible_play_btn_unsaved_status:
                        playBtnFunctionalityForSwipeVideoPlay(mediaType, file, position);
                        break;
                    default:
                        toast(context.getResources().getString(R.string.invalid_action), context);
                }
            }
        };
    }


    void playBtnFunctionalityForSwipeVideoPlay(String mediaType, DocumentFile file, int position) {

        // Set before either branch so the fragment that opens next can read the tapped file from
        // this shared static.
        Const.fileToDisplay = file;

        if (mediaType.equals(MP4_FILE_TYPE)) {
                // This static flag is raised only on the video path, just before the video
                // fragment is added.
                Const.isFirstSwipeOpening = true;
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                String fragTag = "VideoSwipeFragment";
                // Putting the transaction on the back stack lets Back pop the overlay and return
                // to the list.
                transaction.addToBackStack(fragTag);

                //set bundle
                Bundle bundle = new Bundle();
                // Tells the opened fragment that it was launched from the unsaved-status list.
                bundle.putBoolean(COMING_FROM_UN_SAVED_FRAGMENT, true);
                VideoSwipeFragment videoSwipeFragment = new VideoSwipeFragment();
                videoSwipeFragment.setArguments(bundle);

                // add rather than replace keeps the list fragment alive in frameLayout underneath
                // the new one.
                transaction.add(R.id.frameLayout, videoSwipeFragment, fragTag);

                if (transaction != null) {
                    transaction.commit();
                }
        }
        else if (mediaType.equals(JPG_FILE_TYPE)) {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            String fragTag = "tag of fragment";
            transaction.addToBackStack(fragTag);

            //set bundle
            Bundle bundle = new Bundle();
            bundle.putBoolean(COMING_FROM_UN_SAVED_FRAGMENT, true);
            SwipeImageChangeFragment swipeImageChangeFragment = new SwipeImageChangeFragment();
            swipeImageChangeFragment.setArguments(bundle);

            // Unlike the video branch, this fragment is added without a tag, so it cannot be
            // looked up by tag later.
            transaction.add(R.id.frameLayout, swipeImageChangeFragment);

            transaction.commit();
        }
    }

    /**
     * Returns the sync frame closest to 1000 microseconds, or null if the source cannot be opened
     * or decoded, since the exception is only printed. The finally block releases the retriever on
     * both success and failure.
     */
    public static Bitmap getThumbVideo(Context context, Uri videoUri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaDataRetriever = null;
        try {
            mediaDataRetriever = new MediaMetadataRetriever();
            mediaDataRetriever.setDataSource(context, videoUri);
            bitmap = mediaDataRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mediaDataRetriever != null)
                try {
                    mediaDataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }


}
