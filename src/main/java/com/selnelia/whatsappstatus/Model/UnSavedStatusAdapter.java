/*
 * Shows unsaved status files in a RecyclerView, one row per StatusObject. Binding only draws image
 * rows; video rows get their listeners but no thumbnail or overlay change. Each button's listener
 * comes from downloadMediaItem, which switches on the view id to copy the file through UtilsFile,
 * share it, or open a swipe viewer. The viewer is given the file through Const.fileToDisplay and
 * an argument that marks it as coming from the unsaved screen.
 */
package com.selnelia.whatsappstatus.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UI.SwipeImageChangeFragment;
import com.selnelia.whatsappstatus.UI.VideoSwipeFragment;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;

public class UnSavedStatusAdapter extends RecyclerView.Adapter<UnSavedStatusAdapter.MyViewHolder> {
    public Context context;
    /**
     * Stored by reference from the constructor; this adapter only reads it.
     */
    ArrayList<StatusObject> statusObjectsArrayList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, downloadBtn, shareBtn, playBtn, imageVuPlay,inVisiblePlayBtn;
        /**
         * title, year and displayValue are never assigned, so they stay null.
         */
        public TextView title, year, displayValue;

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

    public UnSavedStatusAdapter(ArrayList<StatusObject> statusObjectsArrayList, Context context) {
        this.context = context;
        this.statusObjectsArrayList = statusObjectsArrayList;

    }

    @Override
    public UnSavedStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unsaved_status_list_row, parent, false);

        itemView.setClickable(false); //Disable click over item view so we can handle button clicks
        // The parent view's context is what the later FragmentActivity cast and the toasts rely
        // on.
        context = parent.getContext();
        return new UnSavedStatusAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UnSavedStatusAdapter.MyViewHolder holder, int position) {

        DocumentFile sourceFile = statusObjectsArrayList.get(position).getImageFile();

        // The three buttons share one listener factory and are told apart by view id in onClick.
        holder.downloadBtn.setOnClickListener(downloadMediaItem(sourceFile, position));
        holder.shareBtn.setOnClickListener(downloadMediaItem(sourceFile, position));
        holder.inVisiblePlayBtn.setOnClickListener(downloadMediaItem(sourceFile, position));

        // Only image rows are drawn. For other names, the image and play overlays keep whatever
        // the recycled holder or the layout last showed.
        if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
            holder.imageView.setImageDrawable(null);
            holder.imageVuPlay.setVisibility(View.INVISIBLE);
            holder.playBtn.setVisibility(View.INVISIBLE);

            if (statusObjectsArrayList.get(position).getImageFile() != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getImageFile().getUri().getPath());
                if (myBitmap != null) {
                    holder.imageView.setImageBitmap(myBitmap);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return statusObjectsArrayList.size();
    }


    /**
     * type starts as the video value, so a name with neither suffix is shared and played as a
     * video.
     */
    public View.OnClickListener downloadMediaItem(final DocumentFile sourceFile, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String type = Const.MP4_FILE_TYPE;
                if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE)) {
                    type = Const.MP4_FILE_TYPE;
                } else if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
                    type = Const.JPG_FILE_TYPE;
                }
                switch (v.getId()) {

                    // region- For Download Btn
                    case R.id.downloadBtn:
                        // Download copies the document through UtilsFile, tagged with the unsaved
                        // screen.
                        UtilsFile.SingleCopyFileCall(sourceFile, context, Const.UN_SAVED_STATUS_SCREEN);
                        break;
                    //endregion

                    // region- For Share Btn
                    case R.id.shareBtn:

                        if (type.equals(Const.JPG_FILE_TYPE)) {
                             // The URI path is used directly as a filesystem path for the shared
                             // file.
                             UtilsFile.shareImageFileCache(new File(sourceFile.getUri().getPath()), context, Const.UN_SAVED_STATUS_SCREEN);
                        } else {
                            UtilsFile.shareVideoFile(new File(sourceFile.getUri().getPath()), context, Const.UN_SAVED_STATUS_SCREEN);
                        }
                        break;
                    //endregion

                    // region- For play Btn
                    case R.id.invisible_play_btn_unsaved_status:
                        playBtnFunctionalityForSwipeVideoPlay(type, sourceFile, position);
                        break;
                    //endregion
                    default:
                        Utils.toast(context.getResources().getString(R.string.invalid_action), context);
                        break;
                }
            }


        };
    }

    //region -- play btn functionality for VideoPlay
    void playBtnFunctionalityForSwipeVideoPlay(String type, DocumentFile sourceFile, int position) {
        // Shared through a static field; the Bundle carries only the origin flag.
        Const.fileToDisplay = sourceFile;
        if (type.equals(Const.MP4_FILE_TYPE)) {
            Const.isFirstSwipeOpening = true;
            // Throws ClassCastException if the context is not a FragmentActivity.
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("VideoSwipeFragment");
            Bundle args = new Bundle();

            // True tells the viewer it was opened from the unsaved list; SavedStatusAdapter passes
            // false.
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, true);
            Fragment nextFragment = new VideoSwipeFragment();
            nextFragment.setArguments(args);
            // Added over frameLayout rather than replacing it, so the list stays underneath; Back
            // pops the viewer.
            transaction.add(R.id.frameLayout, nextFragment, "VideoSwipeFragment");
            if (transaction != null) {
                transaction.commit();
            }

        } else if (type.equals(Const.JPG_FILE_TYPE)) {

            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("tag of fragment");
            Bundle args = new Bundle();
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, true);
            Fragment nextFragment = new SwipeImageChangeFragment();
            nextFragment.setArguments(args);
            // The image viewer is added without a tag, unlike the video viewer.
            transaction.add(R.id.frameLayout, nextFragment);
            transaction.commit();
        }
    }


//endregion

}
