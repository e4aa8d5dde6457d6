package com.bralevo.lib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片广告栏
 */
public class MyViewPagerBanners extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private final ViewPager pager;
    private final List<ImageView> images = new ArrayList<>();
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    public MyViewPagerBanners(Context context) {
        this(context, null);
    }

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(List<String> urls, final PagerBannersListener listener) {
        images.clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> listener.onImageClick(position, v));
            ImageLoader.getInstance().displayImage(urls.get(i), image);
            images.add(image);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** 开始轮播 */
    public void startImageCycle() {
        pushImageCycle();
        postDelayed(cycle, CYCLE_DELAY);
    }

    /** 暂停轮播 */
    public void pushImageCycle() {
        removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        pushImageCycle();
        super.onDetachedFromWindow();
    }
}
