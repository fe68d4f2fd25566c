/*
 * One slot view of the app panel, where setAppInfo binds an AppInfo and shows its icon scaled to
 * 40 by 40 dp, or shows a plus button when the slot is empty. A tap on a filled slot notifies the
 * parent container and launches the app 150 ms later through ItemClickRunnable. A tap on an empty
 * slot opens ChoiceAPPsActivity for this slot's id, and icon-only items never show the plus button
 * or open the chooser.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.theme.hexagon.helper.DrawableScaler;
import com.sytadex.go.touchhelperex.touchPoint.AppInfo;
import com.sytadex.go.touchhelperex.touchPoint.ChoiceAPPsActivity;
import com.sytadex.go.utils.DensityUtils;

public class HoneycombAppItem extends HoneycombItem {
    protected static final int ICON_WIDTH = DensityUtils.dipToPx(40);
    protected static final int ICON_HEIGHT = DensityUtils.dipToPx(40);
    AppInfo appInfo;

    public HoneycombAppItem(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public HoneycombAppItem(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HoneycombAppItem(Context context) {
        super(context);
    }

    public void setAppInfo(AppInfo info) {
        appInfo = info;
        if (appInfo != null) {
            Drawable d = appInfo.icon;
            if (d != null) {
                // The old drawable is detached from any view before it is replaced. The scaled
                // copy is written back into the AppInfo, so each holder of that same AppInfo sees
                // the scaled icon.
                d.setCallback(null);
                appInfo.icon = DrawableScaler.scale(getContext(), d, ICON_WIDTH, ICON_HEIGHT);
            }
            // 恢复蜂窝背景
            showNormalBackground();
            setIcon(appInfo.icon);
        } else {
            // For an icon-only item a null app leaves the current display unchanged.
            if (!iconOnly) {
                // 显示加号状态
                showPlusSelected();
                showPlusButton();
            }
        }
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void onClick(View view) {
        // Taps within 500 ms of the last accepted one are ignored, so a second tap 300 ms later
        // does nothing.
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        super.onClick(view);

        if (appInfo != null) {
            if (getParent() instanceof HoneycombBaseContainer) {
                ((HoneycombBaseContainer) getParent()).getListener().onItemClick();
                ((HoneycombBaseContainer) getParent()).clearCenterItem(view);
            }
            // The launch runs 150 ms later, after the parent has been told and the center cleared.
            postDelayed(new ItemClickRunnable(this), 150);
        } else {
            if (!iconOnly) {
                //打开应用选择器
                openAppChooser();
            }
        }
    }

    /**
     * Opens the app chooser for this item's slot.
     */
    private void openAppChooser() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ChoiceAPPsActivity.class);
        //标志当前用户点击的是那个图标按钮
        intent.putExtra("choice_type", 1);
        // The id is the slot index set by the handler, 0 to 8, so the chooser knows which slot to
        // fill.
        intent.putExtra("th_app_view_index", getId());
        // Needed to start an activity when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
