/*
 * Binds RecordView's three annotated fields: bind finds each required child under source by id,
 * casts it into the target's package-visible field, and returns an unbinder that holds the target.
 * Calling unbind nulls those fields and drops the target, so it works once and a second call
 * throws.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class RecordView$$ViewBinder<T extends RecordView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RecordView$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name if the id is absent in source.
    view = finder.findRequiredView(source, R.id.voiceImg, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voiceImg, "field 'voiceImg'");
    view = finder.findRequiredView(source, R.id.recordTime, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.recordTime, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.recordActionPrompt, "field 'recordActionPrompt'");
    target.recordActionPrompt = finder.castView(view, R.id.recordActionPrompt, "field 'recordActionPrompt'");
    return unbinder;
  }

  protected RecordView$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new RecordView$$ViewBinder.ViewUnbinder<T>(target);
  }

  /**
   * Subclasses can override clearFields through createUnbinder to null further fields.
   */
  protected static class ViewUnbinder<T extends RecordView> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.voiceImg = null;
      target.recordTime = null;
      target.recordActionPrompt = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which makes repeat calls throw.
      if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
