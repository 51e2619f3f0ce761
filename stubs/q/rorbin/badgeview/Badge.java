// Stand-in for BadgeView's Badge interface (q.rorbin.badgeview; not served in a fitting form): a number badge
// bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);
}
