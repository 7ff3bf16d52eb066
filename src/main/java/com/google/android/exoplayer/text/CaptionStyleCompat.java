package com.google.android.exoplayer.text;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer.util.Util;

public final class CaptionStyleCompat {
  public static final int EDGE_TYPE_NONE = 0;
  public static final int EDGE_TYPE_OUTLINE = 1;
  public static final int EDGE_TYPE_DROP_SHADOW = 2;
  public static final int EDGE_TYPE_RAISED = 3;
  public static final int EDGE_TYPE_DEPRESSED = 4;
  public static final int USE_TRACK_COLOR_SETTINGS = 1;

  /**
   * Default style: white text on black, transparent window, edge type EDGE_TYPE_NONE, white edge and
   * null typeface. createFromCaptionStyleV21 uses its fields for anything the platform style leaves unset.
   */
  public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat(
      Color.WHITE, Color.BLACK, Color.TRANSPARENT, EDGE_TYPE_NONE, Color.WHITE, null);

  public final int foregroundColor;
  public final int backgroundColor;
  public final int windowColor;
  public final int edgeType;
  public final int edgeColor;
  public final Typeface typeface;

  public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor,
      int edgeType, int edgeColor, Typeface typeface) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.windowColor = windowColor;
    this.edgeType = edgeType;
    this.edgeColor = edgeColor;
    this.typeface = typeface;
  }

  /**
   * Creates an instance from a {@link android.view.accessibility.CaptioningManager.CaptionStyle}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static CaptionStyleCompat createFromCaptionStyle(CaptioningManager.CaptionStyle style) {
    // From LOLLIPOP up, createFromCaptionStyleV21 checks each field and falls back to DEFAULT when
    // it is unset. Earlier levels take createFromCaptionStyleV19, which copies the raw values.
    return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? createFromCaptionStyleV21(style) : createFromCaptionStyleV19(style);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static CaptionStyleCompat createFromCaptionStyleV19(
      CaptioningManager.CaptionStyle style) {
    // The window color is always transparent on this path.
    return new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, Color.TRANSPARENT,
        style.edgeType, style.edgeColor, style.getTypeface());
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static CaptionStyleCompat createFromCaptionStyleV21(
      CaptioningManager.CaptionStyle style) {
    return new CaptionStyleCompat(style.hasForegroundColor() ? style.foregroundColor
        : DEFAULT.foregroundColor, style.hasBackgroundColor() ? style.backgroundColor
        : DEFAULT.backgroundColor, style.hasWindowColor() ? style.windowColor : DEFAULT.windowColor,
        style.hasEdgeType() ? style.edgeType : DEFAULT.edgeType,
        style.hasEdgeColor() ? style.edgeColor : DEFAULT.edgeColor, style.getTypeface());
  }

}
