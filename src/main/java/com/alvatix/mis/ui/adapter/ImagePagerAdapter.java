/*
 * Supplies ViewPager pages from a list of image URLs. Each page loads its URL into a rounded image
 * view through GlideUtil and is labelled with its position. Pages are created in instantiateItem,
 * added to the container and returned as their own keys. isViewFromObject compares by identity,
 * and destroyItem removes the same view.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.widget.common.RoundImageView;
import com.alvatix.mis.util.GlideUtil;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImageList;

    public ImagePagerAdapter(Context context, List<String> imagelist) {
        this.mContext = context;
        this.mImageList = imagelist;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The list is indexed directly by the page position ViewPager asks for.
        String imageUrl = mImageList.get(position);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
        ImageHolder holder = initHolderView(view);
        // A null URL skips the load, so the page keeps whatever the layout sets for riv_image.
        if (imageUrl != null) {
            // The home-top default drawable is handed to GlideUtil as its fallback image.
            GlideUtil.load(mContext, imageUrl, holder.mRivImage, R.drawable.ic_home_top_default);
        }
        // The page index is written as text; for example, position 2 shows "2".
        holder.mTvTest.setText(String.valueOf(position));

        container.addView(view);
        return view;
    }

    private ImageHolder initHolderView(View view) {
        ImageHolder holder = new ImageHolder();
        holder.mRivImage = view.findViewById(R.id.riv_image);
        holder.mTvTest = view.findViewById(R.id.tv_test);
        return holder;
    }

    @Override
    public int getCount() {
        // A null list reports no pages, so instantiateItem is never asked to index it.
        return mImageList == null ? 0 : mImageList.size();
    }

    // 如果要实现多页面切换则必须实现
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public static class ImageHolder {
        private RoundImageView mRivImage;
        private TextView mTvTest;
    }
}
