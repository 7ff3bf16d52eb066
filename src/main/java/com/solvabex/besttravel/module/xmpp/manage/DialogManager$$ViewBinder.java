/*
 * Connects a DialogManager to its dialog's views and can later undo that link. bind looks up the
 * three required views by id in source, casts each into the matching package-visible field of the
 * target, and returns an unbinder that holds the target. unbind sets those fields back to null and
 * drops the target.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class DialogManager$$ViewBinder<T extends DialogManager> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.voiceImg, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voiceImg, "field 'voiceImg'");
    view = finder.findRequiredView(source, R.id.recordTime, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.recordTime, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.recordActionPrompt, "field 'recordActionPrompt'");
    target.recordActionPrompt = finder.castView(view, R.id.recordActionPrompt, "field 'recordActionPrompt'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can supply an unbinder that clears extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends DialogManager> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.voiceImg = null;
      target.recordTime = null;
      target.recordActionPrompt = null;
    }

    @Override public final void unbind() {
      // A second unbind finds the target already dropped and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
