package crop;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Orders resolved activities by package name, then activity name, so the gallery apps offered
 * are always the same ones.
 */
public final class ResolveInfoComparator implements Comparator<ResolveInfo> {
    public static final ResolveInfoComparator INSTANCE = new ResolveInfoComparator();

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        int byPackage = a.activityInfo.packageName.compareTo(b.activityInfo.packageName);
        return byPackage != 0 ? byPackage : a.activityInfo.name.compareTo(b.activityInfo.name);
    }
}
