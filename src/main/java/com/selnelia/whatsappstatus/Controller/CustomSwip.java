/*
 * Supplies ViewPager pages that each show one image from a list of DocumentFile entries, with
 * pinch-to-zoom touch handling. instantiateItem inflates a page, decodes the file at that position
 * into a bitmap, adds the view to the container and returns that view as the page key, which
 * destroyItem later removes.
 */
package com.selnelia.whatsappstatus.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.PagerAdapter;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.selnelia.whatsappstatus.R;

import java.io.IOException;
import java.util.ArrayList;

public class CustomSwip extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    ArrayList<DocumentFile> fileArrayList = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes to the caller's list change getCount.
     */
    public CustomSwip(Context context, ArrayList<DocumentFile> fileArrayList) {
        this.context = context;
        this.fileArrayList = fileArrayList;
    }


    @Override
    public int getCount() {

        return fileArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key from instantiateItem is the page view itself, so identity comparison suffices.
        return view == (o);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.image_custom_swip, container, false);


        ImageView mCustomImageView = view.findViewById(R.id.swip_image_view);
        mCustomImageView.setOnTouchListener(new ImageMatrixTouchHandler(context));

        Uri imageUri = null;
        Bitmap bitmapImage = null;

        try {
            imageUri = fileArrayList.get(position).getUri();
            // On IOException the page is still added, just without an image.
            bitmapImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmapImage != null) {
            mCustomImageView.setImageBitmap(bitmapImage);
        }
        container.addView(view);
        return view;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ImageView) view.findViewById(R.id.swip_image_view)).setImageResource(0);
        container.removeView(view);
    }


    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }


}
