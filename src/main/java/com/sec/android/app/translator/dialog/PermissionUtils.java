/*
 * Helpers for Android runtime permissions: checking grant results and held permissions, opening
 * the app's system settings page, and building a row that shows a permission's group label and
 * icon. Below API level 23, the check methods report every permission as held.
 */
package com.sec.android.app.translator.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.R;

@TargetApi(23)
public abstract class PermissionUtils {

    /**
     * Stops at the first result that is not granted. An empty array yields true.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        boolean granted = true;
        // A null activity yields true because no check runs, and an empty array also yields true.
        if (isRuntimePermissionSupported() && (activity != null)) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        return granted;
    }

    /**
     * Below API 23 this returns true before the activity is consulted.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return (!isRuntimePermissionSupported()
                || (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
    }

    public static boolean isRuntimePermissionSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The package URI opens the settings screen on this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The result comes back to the activity's onActivityResult with requestCode, which
        // PermissionSettingsListener passes as the dialog type.
        activity.startActivityForResult(intent, requestCode);
    }

    static View createPermissionItemView(Activity activity, String permission) {
        LinearLayout itemLayout = (LinearLayout) activity.getLayoutInflater()
                .inflate(R.layout.list_item_permissions, null);
        PackageManager pm = activity.getPackageManager();

        String label = null;
        Drawable icon = null;
        // The label is taken from the permission's group, so several permissions in one group show
        // the same text.
        try {
            PermissionInfo permInfo = pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
            PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permInfo.group,
                    PackageManager.GET_PERMISSIONS);
            label = activity.getResources().getString(groupInfo.labelRes);
            // An icon resource of 0 means the group has no icon, and the image view is left as
            // inflated.
            if (groupInfo.icon != 0) {
                icon = groupInfo.loadIcon(pm);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (icon != null) {
            ImageView iconImageView = (ImageView) itemLayout.findViewById(R.id.image_view_permission);
            iconImageView.setImageDrawable(icon);
        }

        if (label != null) {
            TextView labelTextView = (TextView) itemLayout.findViewById(R.id.text_view_permission);
            labelTextView.setText(label);
        }

        return itemLayout;
    }
}
