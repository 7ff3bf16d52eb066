/*
 * Adds a global layout listener to the view's tree observer for each subscription and emits null
 * on each layout pass until unsubscribed, when the listener is removed again.
 */
package com.jakewharton.rxbinding.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class ViewTreeObserverGlobalLayoutOnSubscribe implements Observable.OnSubscribe<Void> {
  final View view;

  ViewTreeObserverGlobalLayoutOnSubscribe(View view) {
    this.view = view;
  }

  /**
   * Emits null on every global layout of the view; the event carries no data. It must be
   * subscribed on the UI thread.
   */
  @Override public void call(Subscriber<? super Void> subscriber) {
    Preconditions.checkUiThread();

    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(null);
        }
      }
    };
    // Unlike the menu item bindings, the observer keeps a list of listeners. Several subscriptions
    // can each add their own listener and remove only that one.
    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // The remove method was renamed in API 16, and older versions only have the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
          //noinspection deprecation
          view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
      }
    });
  }
}
