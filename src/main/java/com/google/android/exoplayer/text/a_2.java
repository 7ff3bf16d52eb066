package com.google.android.exoplayer.text;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer.util.x_2;

public final class a_2 {
  public static final int a = 0;
  public static final int b = 1;
  public static final int c = 2;
  public static final int d = 3;
  public static final int e = 4;
  public static final int f = 1;

  /**
   * Default style: white text on black, transparent window, edge type a, white edge and null
   * typeface. c uses its fields for anything the platform style leaves unset.
   */
  public static final a_2 g = new a_2(
      Color.WHITE, Color.BLACK, Color.TRANSPARENT, a, Color.WHITE, null);

  public final int h;
  public final int i;
  public final int j;
  public final int k;
  public final int l;
  public final Typeface m;

  public a_2(int foregroundColor, int backgroundColor, int windowColor,
      int edgeType, int edgeColor, Typeface typeface) {
    this.h = foregroundColor;
    this.i = backgroundColor;
    this.j = windowColor;
    this.k = edgeType;
    this.l = edgeColor;
    this.m = typeface;
  }

  /**
   * Creates an instance from a {@link android.view.accessibility.CaptioningManager.CaptionStyle}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static a_2 a(CaptioningManager.CaptionStyle style) {
    // From LOLLIPOP up, c checks each field and falls back to g when it is unset. Earlier levels
    // take b, which copies the raw values.
    return x_2.a >= Build.VERSION_CODES.LOLLIPOP
        ? c(style) : b(style);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static a_2 b(
      CaptioningManager.CaptionStyle style) {
    // The window color is always transparent on this path.
    return new a_2(style.foregroundColor, style.backgroundColor, Color.TRANSPARENT,
        style.edgeType, style.edgeColor, style.getTypeface());
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static a_2 c(
      CaptioningManager.CaptionStyle style) {
    return new a_2(style.hasForegroundColor() ? style.foregroundColor
        : g.h, style.hasBackgroundColor() ? style.backgroundColor
        : g.i, style.hasWindowColor() ? style.windowColor : g.j,
        style.hasEdgeType() ? style.edgeType : g.k,
        style.hasEdgeColor() ? style.edgeColor : g.l, style.getTypeface());
  }

}
