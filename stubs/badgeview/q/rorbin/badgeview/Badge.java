// Stand-in for the BadgeView library: only the members this app calls.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View view);

    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    void hide(boolean animate);
}
