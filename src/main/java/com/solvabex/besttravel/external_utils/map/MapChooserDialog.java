/*
 * Builds a three-button dialog that sends the user to the app market page of one of two map apps,
 * or closes on cancel. Both map buttons share openMarket, which catches ActivityNotFoundException
 * and shows a toast, so tapping a map button never crashes when no market app is installed.
 */
package com.solvabex.besttravel.external_utils.map;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shown when a location is tapped but neither AutoNavi nor Baidu Map is installed: offers to open
 * either one in the app market. A null title or message gets the default text.
 */
public class MapChooserDialog extends AlertDialog {

    private static final String AUTONAVI_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * The context is captured by both button listeners, which is why it is final, and is used
     * again later when a button is tapped.
     */
    public MapChooserDialog(final Context context, String title, String message) {
        super(context);
        setTitle(title != null ? title : "提示");
        setMessage(message != null ? message : "未检测到地图应用，请选择下载");
        setButton(BUTTON_POSITIVE, "高德地图", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarket(context, AUTONAVI_PACKAGE);
            }
        });
        setButton(BUTTON_NEUTRAL, "百度地图", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarket(context, BAIDU_MAP_PACKAGE);
            }
        });
        // With no listener, this button only closes the dialog, as AlertDialog does after any
        // button tap.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    private static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets startActivity succeed when the captured context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
