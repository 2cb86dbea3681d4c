// Stand-in for the MagicIndicator library: only the members this app calls. The indicator under
// the titles; CommonNavigator gives it the titles' text bounds (in its own coordinates) after
// each layout, then the page changes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> dataList);
}
