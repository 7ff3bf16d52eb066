package com.jakewharton.rxbinding.view;

import android.view.MenuItem;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class b_2 implements Observable.OnSubscribe {
  final MenuItem a;
  final Func1<? super MenuItem, Boolean> b;

  b_2(MenuItem menuItem, Func1<? super MenuItem, Boolean> filter) {
    this.a = menuItem;
    this.b = filter;
  }

  public void a(Subscriber<? super Void> subscriber) {
    Preconditions.checkUiThread();

    MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // The filter is given the item. True consumes the click, even after unsubscribe; false
        // lets other click handling run.
        if (b_2.this.b.call(b_2.this.a)) {
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(null);
          }
          return true;
        }

        return false;
      }
    };
    a.setOnMenuItemClickListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // The item holds a single listener, so a later subscription replaces this one and this
        // clears it.
        b_2.this.a.setOnMenuItemClickListener(null);
      }
    });
  }

  @Override
  public void call(Object subscriber) {
    a((Subscriber) subscriber);
  }
}
