/*
 * Shows saved status files in a RecyclerView, one row per StatusObject. Binding checks the
 * file-name suffix to tell video from image, then draws a thumbnail. For a video, the thumbnail
 * comes from the stored thumbnail file; if that cannot be decoded, a frame is taken from the video
 * and saved through FragmentUtils. Every row button gets a listener from downloadMediaItem, which
 * switches on the clicked view id to share, to open a swipe viewer fragment or to delete. The
 * adapter shares state with the viewers and the hosting fragment through static Const fields:
 * fileToDisplay, isFirstSwipeOpening, isMultiSelectDeleteModeEnabled and the two swipe lists.
 */
package com.selnelia.whatsappstatus.Model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.selnelia.whatsappstatus.UtilsDirectory.FragmentUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.MyViewHolder> {
    /**
     * The constructor stores the caller's list reference, so a deletion here also removes the
     * entry from the caller's list.
     */
    ArrayList<StatusObject> statusObjectsArrayList;
    /**
     * Replaced in onCreateViewHolder by the RecyclerView's context, which is later cast to
     * FragmentActivity and used for dialogs and toasts.
     */
    public Context context;

    /**
     * Looks up the row's views once per holder; title, year and displayValue are never assigned,
     * so they stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, shareBtn, delBtn, playBtn, imageVuPlay,invisible_play_btn;
        public TextView title, year, displayValue;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewSaved);
            shareBtn = view.findViewById(R.id.shareBtnSaved);
            delBtn = view.findViewById(R.id.delBtnSaved);
            playBtn = view.findViewById(R.id.playBtnSaved);
            imageVuPlay = view.findViewById(R.id.imageVuPlaySaved);
            invisible_play_btn = view.findViewById(R.id.invisible_play_btn_saved_status);
        }
    }


    public SavedStatusAdapter(ArrayList<StatusObject> statusObjectsArrayList, Context context) {
        this.context = context;
        this.statusObjectsArrayList = statusObjectsArrayList;

    }

    @Override
    public SavedStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_status_list_row, parent, false);

        itemView.setClickable(false); //Disable click over item view so we can handle button clicks
        // Takes the context from the parent view, so fragment transactions and dialogs run against
        // the hosting screen.
        context = parent.getContext();
        return new SavedStatusAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(SavedStatusAdapter.MyViewHolder holder, int position) {

        // Holds the media file itself, for videos as well as images; the thumbnail is kept
        // separately as the bitmap file.
        DocumentFile sourceFile = statusObjectsArrayList.get(position).getImageFile();

        // One listener factory serves all three buttons; onClick tells them apart by view id. The
        // position captured here is refreshed when notifyDataSetChanged rebinds the rows.
        holder.shareBtn.setOnClickListener(downloadMediaItem(sourceFile, position));
        holder.delBtn.setOnClickListener(downloadMediaItem(sourceFile, position));
        holder.invisible_play_btn.setOnClickListener(downloadMediaItem(sourceFile,position));

        // Holders are recycled, so the previous bitmap is cleared first; otherwise a failed decode
        // would leave another row's picture showing.
        if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE)) {

            holder.imageView.setImageDrawable(null);
            holder.imageVuPlay.setVisibility(View.VISIBLE);
            holder.playBtn.setImageResource(android.R.drawable.ic_media_play);
            holder.playBtn.setVisibility(View.VISIBLE);


            // With no thumbnail entry, the image stays cleared and only the play overlays are
            // shown.
            if (statusObjectsArrayList.get(position).getBitmapFile() != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getBitmapFile().getUri().getPath());
                // The video's name with its video suffix swapped for the image suffix, used as the
                // file name when a new thumbnail is stored.
                String thumbnailName_forThumbnailService = statusObjectsArrayList.get(position).getImageFile()
                        .getName().replace(Const.MP4_FILE_TYPE, Const.JPG_FILE_TYPE);
                // Thumbnail missing or unreadable: generate it from the video and store it
                if (myBitmap == null) {
                    // Builds a mini-kind frame from the video path; this can return null, which
                    // the check below handles.
                    myBitmap = ThumbnailUtils.createVideoThumbnail(
                            Objects.requireNonNull(statusObjectsArrayList.get(position).getImageFile().getUri().getPath()),
                            MediaStore.Video.Thumbnails.MINI_KIND);

                    FragmentUtils fragmentUtils = new FragmentUtils();
                    // Stores the generated bitmap under the name computed above in the
                    // unsaved-thumbnails location; the StatusObject's bitmap file is not updated
                    // here.
                    fragmentUtils.saveThumbnailToInternalStorage(myBitmap, thumbnailName_forThumbnailService,
                            Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, context);
                }

                if (myBitmap != null) {
                    holder.imageView.setImageBitmap(myBitmap);
                }

            }

        } else if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
            // Image rows hide both play overlays; a name with neither suffix leaves the row's
            // views as they were last bound.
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
     * Builds a row's click listener. If the name has neither suffix, type stays the video value,
     * so sharing and playing treat the file as a video.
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

                // The view id decides the action; any id not listed falls to the toast below.
                switch (v.getId()) {

                    //region - share btn
                    case R.id.shareBtnSaved:
                        if (type.equals(Const.JPG_FILE_TYPE)) {
                            // The DocumentFile's URI path is used directly as a filesystem path
                            // for sharing.
                            UtilsFile.shareImageFileCache(new File(sourceFile.getUri().getPath()), context,Const.SAVED_STATUS_SCREEN);
                        } else {
                            UtilsFile.shareVideoFile(new File(sourceFile.getUri().getPath()), context,Const.SAVED_STATUS_SCREEN);
                        }
                        break;
                    //endregion

                    //region - play btn
                    case R.id.invisible_play_btn_saved_status:
                            playBtnFunctionalitySwipeVideoPlay(type, sourceFile);
                        break;
                    //endregion

                    //region - del Btn
                    case R.id.delBtnSaved:
                        // In multi-select mode the file is deleted immediately, without the
                        // confirmation dialog.
                        if (Const.isMultiSelectDeleteModeEnabled) { // used for MultiCall Delete Function in Fragment
                            deleteSingleFileWithThumbnailsEtc(new File(sourceFile.getUri().getPath()), position);
                        } else { // Work normally
                            deleteConfirmDialog(new File(sourceFile.getUri().getPath()), context, position);
                        }
                        break;

                    //endregion

                    default:
                        Utils.toast(context.getResources().getString(R.string.invalid_action), context);
                        break;
                }
            }


        };
    }

    /**
     * Deletes the media file at position. Only if that succeeds does it also delete the thumbnail,
     * remove the list entry, refresh the list and drop the file from both swipe lists.
     */
    void deleteSingleFileWithThumbnailsEtc(File sourceFile, int position) {

        // Read before the list entry is removed, so the same file can then be taken out of the
        // swipe lists.
        DocumentFile sourceImageFile = statusObjectsArrayList.get(position).getImageFile();
        // region - Delete Bitmap File only If Image File Delete Successfully
        if (UtilsFile.deleteSingleFile(new File(Objects.requireNonNull(statusObjectsArrayList.get(position)
                .getImageFile().getUri().getPath())), context)) {
            if (statusObjectsArrayList.get(position).getBitmapFile() != null) {
                UtilsFile.deleteSingleFile(new File(
                        Objects.requireNonNull(statusObjectsArrayList.get(position).getBitmapFile().getUri().getPath())), context);
            }
            statusObjectsArrayList.remove(position);
            notifyDataSetChanged();
            // The file is removed from both swipe lists without checking its type.
            Const.savedfileArrayListImageSwipe.remove(sourceImageFile);
            Const.savedfileArrayListVideoSwipe.remove(sourceImageFile);
        }
        //endregion
    }

    //region -- play btn functionality for VideoPlay
    void playBtnFunctionalitySwipeVideoPlay(String type, DocumentFile sourceFile) {
        // The chosen file goes to the viewer through this static field; the Bundle carries only
        // the unsaved-screen flag.
        Const.fileToDisplay = sourceFile;
        if (type.equals(Const.MP4_FILE_TYPE)) {
            // Set only when opening the video viewer.
            Const.isFirstSwipeOpening = true;
            FragmentTransaction transaction;
            // Throws ClassCastException if the context is not a FragmentActivity.
            transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            // Put on the back stack so Back removes the viewer and returns to the list.
            transaction.addToBackStack("VideoSwipeFragment");
            Bundle args = new Bundle();
            // False marks the saved screen; UnSavedStatusAdapter passes true.
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, false);
            Fragment nextFragment = new VideoSwipeFragment();
            nextFragment.setArguments(args);
            // add rather than replace, so the list fragment stays underneath the viewer in
            // frameLayout.
            transaction.add(R.id.frameLayout, nextFragment, "VideoSwipeFragment");
            transaction.commit();

        } else if (type.equals(Const.JPG_FILE_TYPE)) {

            FragmentTransaction transaction;
            transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("tag of fragment");
            Bundle args = new Bundle();
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, false);
            Fragment nextFragment = new SwipeImageChangeFragment();
            nextFragment.setArguments(args);
            // The image viewer is added without a fragment tag, unlike the video viewer.
            transaction.add(R.id.frameLayout, nextFragment);
            transaction.commit();
        }
    }


    //endregion

    //region -- Delete Dialog
    private void deleteConfirmDialog(final File sourceFile, Context context, final int position) {
        Utils.fireBaseCustomAction("delete_Single_file_dialog", context);
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.delete_file))
                .setMessage(context.getResources().getString(R.string.sure_you_want_to_del))
                .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .setPositiveButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete runs only when the positive button is pressed; the second
                        // action is recorded after it.
                        deleteSingleFileWithThumbnailsEtc(sourceFile, position);
                        Utils.fireBaseCustomAction("deleted_Single_file_done", context);
                    }
                })
                .show();
    }
    //endregion


}
