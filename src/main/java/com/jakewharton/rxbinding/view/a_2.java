package com.jakewharton.rxbinding.view;

import android.view.MenuItem;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class a_2 implements Observable.OnSubscribe {
  final MenuItem a;
  final Func1<? super MenuItemActionViewEvent, Boolean> b;

  a_2(MenuItem menuItem, Func1<? super MenuItemActionViewEvent, Boolean> filter) {
    this.a = menuItem;
    this.b = filter;
  }

  /**
   * Emits the item's expand and collapse events that pass the filter. It must be subscribed on the
   * UI thread.
   */
  public void a(Subscriber<? super MenuItemActionViewEvent> subscriber) {
    Preconditions.checkUiThread();

    MenuItem.OnActionExpandListener listener = new MenuItem.OnActionExpandListener() {
      private boolean a(MenuItemActionViewEvent event) {
        // The filter's result goes back to the menu, so false suppresses the expand or collapse.
        // True still allows it after unsubscribe.
        if (a_2.this.b.call(event)) {
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(event);
          }
          return true;
        }
        return false;
      }

      @Override public boolean onMenuItemActionCollapse(MenuItem item) {
        return a(MenuItemActionViewEvent.create(a_2.this.a, MenuItemActionViewEvent.Kind.COLLAPSE));
      }

      @Override public boolean onMenuItemActionExpand(MenuItem item) {
        return a(MenuItemActionViewEvent.create(a_2.this.a, MenuItemActionViewEvent.Kind.EXPAND));
      }
    };
    // The item holds a single listener, so a later subscription replaces this one.
    a.setOnActionExpandListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // Clearing the listener drops the item's reference to the subscriber.
        a_2.this.a.setOnActionExpandListener(null);
      }
    });
  }

  @Override
  public void call(Object subscriber) {
    a((Subscriber) subscriber);
  }
}
