/*
 * Supplies a pager with one page for each drawable resource id in the given list. instantiateItem
 * inflates activity_slider, puts the image for that position into image_slider stretched with
 * FIT_XY, adds the page to the container and returns the page view itself as the key. That is why
 * isViewFromObject compares by equality and destroyItem removes the key as a View. The list is
 * kept by reference, so getCount follows its current size.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImageAdapter(Context context, ArrayList<Integer> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.activity_slider, view, false);

        assert imageLayout != null;
        ImageView imageView = imageLayout
                .findViewById(R.id.image_slider);
        imageView.setImageResource(IMAGES.get(position));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);



        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No page state is saved or restored when the pager is recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
