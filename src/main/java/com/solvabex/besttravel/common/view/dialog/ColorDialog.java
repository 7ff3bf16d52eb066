/*
 * Builds a custom dialog in builder style: the setters only store the title, message, icon,
 * colors, button texts, listeners and animations. onCreate inflates the layout and applies these
 * values once, so values set after the dialog is first created are not shown. Which buttons appear
 * depends on which listeners were given, and the icon and message layout depends on which of the
 * two is present. Dismissal can run an animation on the window content, whose end listener then
 * performs the real dismiss.
 */
package com.solvabex.besttravel.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import util.DensityUtils;

public class ColorDialog extends Dialog implements View.OnClickListener {

  /**
   * Assigned in onCreate; rootView is the window's content view, so the show and dismiss
   * animations move the whole dialog together.
   */
  private View           rootView;
  private View           backgroundView;
  private View           divider;
  private View           buttonGroup;
  private TextView       titleView;
  private TextView       messageView;
  private ImageView      iconView;
  private TextView       positiveButton;
  private TextView       negativeButton;

  private PositiveListener  positiveListener;
  private NegativeListener  negativeListener;
  private Drawable          iconDrawable;
  private Bitmap            iconBitmap;
  private CharSequence      title;
  private CharSequence      message;
  private CharSequence      negativeText;
  private CharSequence      positiveText;
  /**
   * Icon resource id; 0 means no resource icon.
   */
  private int               iconResId;

  /**
   * The colors start at 0, which the apply methods treat as not set, so a fully transparent color
   * of 0 is never applied.
   */
  private int               backgroundColor;
  private int               titleColor;
  private int               messageColor;

  private AnimationSet      showAnimation;
  private AnimationSet      dismissAnimation;
  /**
   * When false, dismiss closes the dialog at once; when true, it waits for dismissAnimation to
   * finish.
   */
  private boolean           dismissAnimated;

  public ColorDialog(Context context) {
    this(context, 0);
  }

  /**
   * Always uses the color_dialog style, then builds the default show and dismiss animations, so an
   * animated dismiss works even if no custom animation is set.
   */
  public ColorDialog(Context context, int theme) {
    super(context, R.style.color_dialog);
    initAnimations();
  }

  private void startShowAnimation(boolean showAnimated) {
    if (showAnimated) {
      rootView.startAnimation(showAnimation);
    }
  }

  /**
   * Called from dismiss; on the animated path the dialog stays open until the animation listener
   * closes it.
   */
  private void startDismissAnimation(boolean dismissAnimated) {
    if (dismissAnimated) {
      rootView.startAnimation(dismissAnimation);
    } else {
      super.dismiss();
    }
  }

  /**
   * Calls the base dismiss directly, because calling dismiss() here would re-enter the overridden
   * method and start the animation again.
   */
  private void dismissNow() {
    super.dismiss();
  }

  private void initAnimations() {
    showAnimation = DialogAnimations.createShowAnimation(getContext());
    dismissAnimation = DialogAnimations.createDismissAnimation(getContext());
    setDismissAnimationListener();
  }

  private void setDismissAnimationListener() {
    // Must be attached again whenever dismissAnimation is replaced, or an animated dismiss would
    // never close the dialog.
    dismissAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The close is posted to the content view's queue, so it runs after the animation callback
        // has returned.
        rootView.post(new Runnable() {
          @Override
          public void run() {
            dismissNow();
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * Skipped when no color was set, which leaves the layout's own background in place; otherwise
   * the background view gets a solid fill of the chosen color.
   */
  private void applyBackground() {
    if (backgroundColor != 0) {
      int radius = DensityUtils.dpToPx(getContext(), 6.0F);
      // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
      // two top corners get the 6 dp rounding.
      float[] outerR = new float[] { radius, radius, radius, radius, 0, 0, 0, 0 };
      RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
      ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
      drawable.getPaint().setColor(backgroundColor);
      drawable.getPaint().setStyle(Paint.Style.FILL);
      backgroundView.setBackgroundDrawable(drawable);
    }
  }

  private void applyTextColors() {
    if (titleColor != 0) {
      titleView.setTextColor(titleColor);
    }
    if (messageColor != 0) {
      messageView.setTextColor(messageColor);
    }
  }

  /**
   * Arranges the icon and message rather than the buttons. With both, the message sits at the
   * bottom over the icon, on a black background at alpha 40 of 255. With only a message, it takes
   * its default position and the icon is removed. With only an icon, the message is removed. With
   * neither, nothing changes.
   */
  private void updateButtonLayout() {
    boolean hasIcon = iconDrawable != null || iconBitmap != null || iconResId != 0;
    boolean hasMessage = !TextUtils.isEmpty(message);

    if (hasIcon && hasMessage) {
      FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageView
          .getLayoutParams();
      messageParams.gravity = (Gravity.BOTTOM);
      messageView.setLayoutParams(messageParams);
      messageView.setBackgroundColor(Color.BLACK);
      messageView.getBackground().setAlpha(40);
      messageView.setVisibility(View.VISIBLE);
      iconView.setVisibility(View.VISIBLE);
    } else if (hasMessage) {
      FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageView
          .getLayoutParams();
      messageParams.gravity = (Gravity.NO_GRAVITY);
      messageView.setLayoutParams(messageParams);
      iconView.setVisibility(View.GONE);
      messageView.setVisibility(View.VISIBLE);
    } else if (hasIcon) {
      messageView.setVisibility(View.GONE);
      iconView.setVisibility(View.VISIBLE);
    }
  }

  /** 设置弹窗的背景色 */
  public ColorDialog setBackgroundColor(int color) {
    backgroundColor = color;
    return this;
  }

  /** 设置除了确定按钮之外的其他选择Button，第一个参数是按钮字符串的ID，第二个参数是点击事件姐姐 */
  public ColorDialog setNegativeButton(int textId, NegativeListener listener) {
    return setNegativeButton(getContext().getText(textId), listener);
  }

  /** 设置确定按钮，第一个参数是按钮字符串的ID，第二个参数是点击事件姐姐 */
  public ColorDialog setPositiveButton(int textId, PositiveListener listener) {
    return setPositiveButton(getContext().getText(textId), listener);
  }

  /** 图标图像，以bitmap形式 */
  public ColorDialog setIconBitmap(Bitmap bitmap) {
    iconBitmap = bitmap;
    return this;
  }

  /** 图标图像，以Drawable形式 */
  public ColorDialog setIconDrawable(Drawable drawable) {
    iconDrawable = drawable;
    return this;
  }

  /** 弹出动画 */
  public ColorDialog setShowAnimation(AnimationSet animation) {
    showAnimation = animation;
    return this;
  }

  /** 设置信息的内容 */
  public ColorDialog setMessage(CharSequence message) {
    this.message = message;
    return this;
  }

  /** 设置除了确定按钮之外的其他选择Button，第一个参数是按钮字符串，第二个参数是点击事件姐姐 */
  public ColorDialog setNegativeButton(CharSequence text, NegativeListener listener) {
    negativeText = text;
    negativeListener = listener;
    return this;
  }

  /** 设置确定按钮，第一个参数是按钮字符串，第二个参数是点击事件姐姐 */
  public ColorDialog setPositiveButton(CharSequence text, PositiveListener listener) {
    positiveText = text;
    positiveListener = listener;
    return this;
  }

  /** 设置弹窗的背景色，要以带#号的字符串形式 */
  public ColorDialog setBackgroundColor(String backgroundColorHex) {
    // Color.parseColor throws IllegalArgumentException for text it cannot parse; the error is
    // printed, the previous color is kept and the chain goes on.
    try {
      setBackgroundColor(Color.parseColor(backgroundColorHex));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return this;
  }

  /** 退出斯时是否需要有动画 */
  public ColorDialog setDismissAnimated(boolean animated) {
    dismissAnimated = animated;
    return this;
  }

  /** 获取信息 */
  public CharSequence getMessage() {
    return message;
  }

  /** 设置标题的颜色 */
  public ColorDialog setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    return this;
  }

  /** 退出动画 */
  public ColorDialog setDismissAnimation(AnimationSet animation) {
    // The listener is attached again, so a replaced animation still ends in dismissal.
    dismissAnimation = animation;
    setDismissAnimationListener();
    return this;
  }

  /** 以字符串的形式设置标题的颜色 */
  public ColorDialog setTitleColor(String titleColorHex) {
    try {
      setTitleColor(Color.parseColor(titleColorHex));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return this;
  }

  /** 获取标题 */
  public CharSequence getTitle() {
    return title;
  }

  /** 设置信息的颜色 */
  public ColorDialog setMessageColor(int messageColor) {
    this.messageColor = messageColor;
    return this;
  }

  /** 以字符串的形式设置信息的颜色 */
  public ColorDialog setMessageColor(String messageColorHex) {
    try {
      setMessageColor(Color.parseColor(messageColorHex));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return this;
  }

  /** 获取Button的文字 */
  public CharSequence getPositiveText() {
    return positiveText;
  }

  /** 设置要显示的信息，参数是字符串的ID */
  public ColorDialog setMessage(int messageId) {
    return setMessage(getContext().getText(messageId));
  }

  /** 获取其他的Button的文字 */
  public CharSequence getNegativeText() {
    return negativeText;
  }

  /**
   * Each dismiss, including one reached through cancel, goes through the choice between animated
   * and immediate closing.
   */
  @Override
  public void dismiss() {
    startDismissAnimation(dismissAnimated);
  }

  /** 设置图标 */
  public ColorDialog setIconResource(int resourceId) {
    iconResId = resourceId;
    return this;
  }

  /**
   * Only passes the click on; the dialog stays open unless the listener dismisses it.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (R.id.btnPositive == id) {
      positiveListener.onClick(this);
    } else if (R.id.btnNegative == id) {
      negativeListener.onClick(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View dialogContainer = View.inflate(getContext(), R.layout.layout_colordialog, null);
    setContentView(dialogContainer);

    // android.R.id.content is taken from the decor view rather than from the inflated layout, so
    // the animations move the dialog's whole content.
    rootView = getWindow().getDecorView().findViewById(android.R.id.content);
    backgroundView = dialogContainer.findViewById(R.id.llBkg);
    titleView = (TextView)dialogContainer.findViewById(R.id.tvTitle);
    messageView = (TextView)dialogContainer.findViewById(R.id.tvContent);
    iconView = (ImageView)dialogContainer.findViewById(R.id.ivContent);
    positiveButton = (TextView)dialogContainer.findViewById(R.id.btnPositive);
    negativeButton = (TextView)dialogContainer.findViewById(R.id.btnNegative);
    divider = dialogContainer.findViewById(R.id.divider);
    buttonGroup = dialogContainer.findViewById(R.id.llBtnGroup);
    positiveButton.setOnClickListener(this);
    negativeButton.setOnClickListener(this);

    titleView.setText(title);
    messageView.setText(message);
    positiveButton.setText(positiveText);
    negativeButton.setText(negativeText);
    // With neither listener, the whole button row is hidden. With exactly one, the other button
    // and the divider are hidden and the remaining button gets the gray selector background. With
    // both, the two-button layout stays as inflated.
    if(positiveListener == null && negativeListener == null){
      buttonGroup.setVisibility(View.GONE);
    }else if (positiveListener == null && negativeListener != null) {
      positiveButton.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      negativeButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
    }else if (positiveListener != null && negativeListener == null) {
      negativeButton.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      positiveButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
    }
    // The drawable and resource icons are set as backgrounds and the bitmap as the image, so a
    // bitmap draws on top. If both a drawable and a resource id are given, the resource replaces
    // the drawable because it is applied last.
    if (iconDrawable != null) {
      iconView.setBackgroundDrawable(iconDrawable);
    }
    if (iconBitmap != null) {
      iconView.setImageBitmap(iconBitmap);
    }
    if (iconResId != 0) {
      iconView.setBackgroundResource(iconResId);
    }

    // These run after every view is bound and the texts are set; updateButtonLayout reads the
    // stored message and icon fields.
    applyTextColors();
    applyBackground();
    updateButtonLayout();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The show animation runs only when dismissAnimated is set, so one flag turns on both
    // animations.
    startShowAnimation(dismissAnimated);
  }

  public interface NegativeListener {
    void onClick(ColorDialog dialog);
  }

  public interface PositiveListener {
    void onClick(ColorDialog dialog);
  }

  /**
   * 设置标题文字
   * @param titleResId 字符串的ID
   */
  @Override
  public void setTitle(int titleResId) {
    // Resolves the string and stores it through setTitle(CharSequence). Only this layout's title
    // view gets it, in onCreate; the base dialog title is not set.
    setTitle(getContext().getText(titleResId));
  }

  /** 设置标题文字 */
  @Override
  public void setTitle(CharSequence title) {
    this.title = title;
  }
}
