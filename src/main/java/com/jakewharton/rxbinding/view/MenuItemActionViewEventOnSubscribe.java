/*
 * Turns a menu item's action-view expand and collapse callbacks into an Observable stream of
 * events, with one listener per subscription. The filter both picks which events are emitted and
 * supplies the listener's return value to the menu. Unsubscribing removes the listener on the main
 * thread.
 */
package com.jakewharton.rxbinding.view;

import android.view.MenuItem;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

final class MenuItemActionViewEventOnSubscribe
    implements Observable.OnSubscribe<MenuItemActionViewEvent> {
  final MenuItem menuItem;
  /**
   * Named handled because its answer is also the value returned to the menu.
   */
  final Func1<? super MenuItemActionViewEvent, Boolean> handled;

  MenuItemActionViewEventOnSubscribe(MenuItem menuItem,
      Func1<? super MenuItemActionViewEvent, Boolean> filter) {
    this.menuItem = menuItem;
    this.handled = filter;
  }

  /**
   * Emits the item's expand and collapse events that pass the filter. It must be subscribed on the
   * UI thread.
   */
  @Override public void call(Subscriber<? super MenuItemActionViewEvent> subscriber) {
    Preconditions.checkUiThread();

    MenuItem.OnActionExpandListener listener = new MenuItem.OnActionExpandListener() {
      private boolean onEvent(MenuItemActionViewEvent event) {
        // The filter's result goes back to the menu, so false suppresses the expand or collapse.
        // True still allows it after unsubscribe.
        if (handled.call(event)) {
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(event);
          }
          return true;
        }
        return false;
      }

      @Override public boolean onMenuItemActionCollapse(MenuItem item) {
        // The event names the item this object was built with, not the item argument of the
        // callback.
        return onEvent(MenuItemActionViewEvent.create(menuItem, MenuItemActionViewEvent.Kind.COLLAPSE));
      }

      @Override public boolean onMenuItemActionExpand(MenuItem item) {
        return onEvent(MenuItemActionViewEvent.create(menuItem, MenuItemActionViewEvent.Kind.EXPAND));
      }
    };
    // The item holds a single listener, so a later subscription replaces this one.
    menuItem.setOnActionExpandListener(listener);

    // MainThreadSubscription runs onUnsubscribe on the main thread, where the listener may be
    // changed.
    subscriber.add(new MainThreadSubscription() {
      @Override
	protected void onUnsubscribe() {
        // Clearing the listener drops the item's reference to the subscriber.
        menuItem.setOnActionExpandListener(null);
      }
    });
  }
}
