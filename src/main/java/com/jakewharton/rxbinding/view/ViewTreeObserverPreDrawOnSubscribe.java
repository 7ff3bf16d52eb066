/*
 * Emits null before each draw of the view and lets a supplied function decide whether that draw
 * goes ahead. It registers one pre-draw listener per subscription and removes it on unsubscribe.
 */
package com.jakewharton.rxbinding.view;

import android.view.View;
import android.view.ViewTreeObserver;

import rx.functions.Func0;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class ViewTreeObserverPreDrawOnSubscribe implements Observable.OnSubscribe<Void> {
  final View view;
  /**
   * Called on the UI thread once per draw while subscribed; its result is returned from onPreDraw.
   */
  final Func0<Boolean> proceedDrawingPass;

  ViewTreeObserverPreDrawOnSubscribe(View view, Func0<Boolean> proceedDrawing) {
    this.view = view;
    this.proceedDrawingPass = proceedDrawing;
  }

  /**
   * Emits null before each draw of the view. It must be subscribed on the UI thread.
   */
  @Override public void call(Subscriber<? super Void> subscriber) {
    Preconditions.checkUiThread();

    ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        if (!subscriber.isUnsubscribed()) {
          // The item is delivered before proceedDrawingPass is asked, so subscribers see the event
          // even for a frame that is then cancelled.
          subscriber.onNext(null);

          // The proceedDrawing result decides whether this frame draws; false cancels it.
          return proceedDrawingPass.call();
        }
        // After unsubscribe, drawing always goes ahead.
        return true;
      }
    };
    view.getViewTreeObserver().addOnPreDrawListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        view.getViewTreeObserver().removeOnPreDrawListener(listener);
      }
    });
  }
}
