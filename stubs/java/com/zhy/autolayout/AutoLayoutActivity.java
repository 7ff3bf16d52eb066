/*
 * Stand-in for the AutoLayout library (com.zhy.autolayout.AutoLayoutActivity), which no registry
 * serves: a plain support FragmentActivity. Layouts are not swapped for auto-scaling ones.
 */
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
