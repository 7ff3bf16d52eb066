package com.jakewharton.rxbinding.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class aa_2 implements Observable.OnSubscribe {
  final View a;

  aa_2(View view) {
    this.a = view;
  }

  /**
   * Emits null on every global layout of the view; the event carries no data. It must be
   * subscribed on the UI thread.
   */
  public void a(Subscriber<? super Void> subscriber) {
    Preconditions.checkUiThread();

    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(null);
        }
      }
    };
    a.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // The remove method was renamed in API 16, and older versions only have the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          aa_2.this.a.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
          //noinspection deprecation
          aa_2.this.a.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
      }
    });
  }

  @Override
  public void call(Object subscriber) {
    a((Subscriber) subscriber);
  }
}
