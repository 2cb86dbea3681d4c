/*
 * Feeds a ViewPager with guide pages, one per GuideDto, each showing the picture resource the DTO
 * names. instantiateItem inflates a page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject matches keys by identity, and destroyItem removes that same view,
 * so the three must stay consistent.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.GuideDto;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<GuideDto> mGuideList;

    public GuidePagerAdapter(Context context, List<GuideDto> guideList) {
        this.mContext = context;
        this.mGuideList = guideList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The list is indexed directly. ViewPager only asks for positions below getCount, which is
        // 0 for a null list.
        GuideDto guideDto = mGuideList.get(position);

        // Inflated with a null parent and added to the container by hand below. A null DTO leaves
        // the image the layout itself sets.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide, null);
        GuideHolder holder = initHolderView(view);
        if (guideDto != null) {
            holder.mIvGuideImage.setImageResource(guideDto.getPicId());
        }

        container.addView(view);
        return view;
    }

    private GuideHolder initHolderView(View view) {
        GuideHolder holder = new GuideHolder();
        holder.mIvGuideImage = view.findViewById(R.id.iv_guide_image);
        holder.mIvGuideText = view.findViewById(R.id.iv_guide_text);
        return holder;
    }

    @Override
    public int getCount() {
        return mGuideList == null ? 0 : mGuideList.size();
    }

    // 如果要实现多页面切换则必须实现
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works here because instantiateItem returns the page view as its own key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public static class GuideHolder {
        private ImageView mIvGuideImage;
        private ImageView mIvGuideText;
    }
}
