package com.jakewharton.rxbinding.view;

import android.view.View;
import android.view.ViewTreeObserver;

import rx.functions.Func0;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class ab_2 implements Observable.OnSubscribe {
  final View a;
  final Func0<Boolean> b;

  ab_2(View view, Func0<Boolean> proceedDrawing) {
    this.a = view;
    this.b = proceedDrawing;
  }

  /**
   * Emits null before each draw of the view. It must be subscribed on the UI thread.
   */
  public void a(Subscriber<? super Void> subscriber) {
    Preconditions.checkUiThread();

    ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(null);

          // The proceedDrawing result decides whether this frame draws; false cancels it.
          return ab_2.this.b.call();
        }
        // After unsubscribe, drawing always goes ahead.
        return true;
      }
    };
    a.getViewTreeObserver().addOnPreDrawListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        ab_2.this.a.getViewTreeObserver().removeOnPreDrawListener(listener);
      }
    });
  }

  @Override
  public void call(Object subscriber) {
    a((Subscriber) subscriber);
  }
}
