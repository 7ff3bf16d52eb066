/*
 * Emits a null Void item each time the menu item is clicked and the filter accepts the click. It
 * sets one click listener per subscription and clears it on unsubscribe.
 */
package com.jakewharton.rxbinding.view;

import android.view.MenuItem;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class MenuItemClickOnSubscribe implements Observable.OnSubscribe<Void> {
  final MenuItem menuItem;
  final Func1<? super MenuItem, Boolean> handled;

  MenuItemClickOnSubscribe(MenuItem menuItem, Func1<? super MenuItem, Boolean> filter) {
    this.menuItem = menuItem;
    this.handled = filter;
  }

  @Override public void call(Subscriber<? super Void> subscriber) {
    // Listener registration must happen on the UI thread, and this check fails on any other
    // thread.
    Preconditions.checkUiThread();

    MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // The filter is given the item. True consumes the click, even after unsubscribe; false
        // lets other click handling run.
        if (handled.call(menuItem)) {
          if (!subscriber.isUnsubscribed()) {
            // The stream is Void, so each click carries no value.
            subscriber.onNext(null);
          }
          return true;
        }

        return false;
      }
    };
    menuItem.setOnMenuItemClickListener(listener);

    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // The item holds a single listener, so a later subscription replaces this one and this
        // clears it.
        menuItem.setOnMenuItemClickListener(null);
      }
    });
  }
}
