/*
 * Shows a swipeable series of images passed as the "imagePrewviewList" string list, starting at
 * the "position" extra. initData clamps the start position into range and sets the title. It
 * attaches ImagePagerAdapter, which builds a zoomable image page per URL with Glide, and keeps the
 * title in step with the selected page through a page-change listener. An absent or empty list
 * finishes the activity.
 */
package com.yz.szxt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import lib.widget.image.zoom.ZoomImageView;

import com.yz.szxt.R;
import com.yz.szxt.ui.ViewPagerFixed;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity
{
    public TextView titleView;

    public ViewPagerFixed viewPager;

    public ImagePagerAdapter imageAdapter;

    /**
     * Stays null when no list is passed, and initData then finishes the activity before anything
     * reads it.
     */
    public List<String> imageUrls = null;

    public int startPosition = 0;
    @Override
    public boolean isStatusBarTinted()
    {
        return false;
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_image_preview_layout;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        titleView = findViewById(R.id.activity_title);

        titleView.setText(R.string.image_pre_view);

        viewPager = findViewById(R.id.image_view_pager);
    }

    public final void updateTitle(int currentPosition)
    {
        // The title is shown 1-based. For example, page index 0 of 3 images shows "预览（1/3）".
        titleView.setText("预览"  + "（" + (currentPosition + 1) +"/" +imageUrls.size() + "）");
    }
    @Override
    public void initData()
    {
        Intent intent = getIntent();

        if(null != intent)
        {
            imageUrls = intent.getStringArrayListExtra("imagePrewviewList");

            startPosition = intent.getIntExtra("position", 0);
        }

        if(null == imageUrls || imageUrls.isEmpty())
        {
            finish();
        }
        else
        {
            // The start index is clamped into 0..size-1. For example, a position of 5 with 3
            // images becomes 2, and -1 becomes 0.
            if(startPosition < 0)
            {
                startPosition = 0;
            }

            if(startPosition >= imageUrls.size())
            {
                startPosition = imageUrls.size() - 1;
            }

            // The start page's title is set directly here, rather than relying on the page-change
            // callback for the first page.
            updateTitle(startPosition);

            imageAdapter = new ImagePagerAdapter(imageUrls, ImagePreviewActivity.this);

            viewPager.setAdapter(imageAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int currentPosition)
                {
                    updateTitle(currentPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });

            // Runs after the listener is attached, so a jump to a non-zero start page also updates
            // the title through onPageSelected.
            viewPager.setCurrentItem(startPosition);
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.iv_back).setOnClickListener((view) ->
        {
            finish();
        });
    }

    /**
     * It is an inner class, so it can hand the enclosing activity to Glide and tie image loads to
     * that activity's lifecycle.
     */
    public class ImagePagerAdapter extends PagerAdapter
    {
        public List<String> imageUrls;

        public Context context;

        public ImagePagerAdapter(List<String> imageUrls, Context context)
        {
            this.imageUrls = imageUrls;

            this.context = context;
        }

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Matches because instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page that instantiateItem added, so only the pages the pager keeps
            // around stay in the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A new zoomable view is made for each page instantiation, and Glide loads that
            // position's URL into it.
            ZoomImageView imageView = new ZoomImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(ImagePreviewActivity.this).load(imageUrls.get(position)).into(imageView);

            container.addView(imageView);

            return imageView;
        }
    }
}
