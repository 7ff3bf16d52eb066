/*
 * Connects ChatActivity's layout views to its fields and sends their clicks to its onClick, and
 * can later undo all of it. bind looks up each required view in the source by id and casts it to
 * the field's type. For the eleven clickable views it also records the view in a ViewUnbinder and
 * installs a listener that calls target.onClick. The returned ViewUnbinder is the only handle for
 * teardown: its unbind removes those listeners and nulls every bound field, and it may run once.
 */
package com.solvabex.besttravel.module.xmpp;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.xmpp.manage.AudioRecordButton;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Every field and the click handler are reached through target, so T may be ChatActivity or any
 * subclass of it.
 */
public class ChatActivity$$ViewBinder<T extends com.solvabex.besttravel.module.xmpp.ChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found; createUnbinder lets a subclass supply its own ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source, and the message names the
    // description string. A layout missing any of these ids therefore fails here rather than
    // leaving a null field, and castView reports a view of the wrong type the same way.
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    target.srl = finder.castView(finder.findRequiredView(source, R.id.srl, "field 'srl'"), R.id.srl, "field 'srl'");
    // inputlayout is declared as a plain View, so no cast is needed.
    target.inputlayout = finder.findRequiredView(source, R.id.inputlayout, "field 'inputlayout'");
    view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
    target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
    unbinder.gobackView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one. The click then reaches
    // the single onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list, the record button and the containers below get fields only; they have no click
    // handler and are not kept in the unbinder.
    target.rv_chat_msg = finder.castView(finder.findRequiredView(source, R.id.rv_chat_msg, "field 'rv_chat_msg'"), R.id.rv_chat_msg, "field 'rv_chat_msg'");
    view = finder.findRequiredView(source, R.id.image_add, "field 'image_add' and method 'onClick'");
    target.image_add = finder.castView(view, R.id.image_add, "field 'image_add'");
    unbinder.imageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_face, "field 'image_face' and method 'onClick'");
    target.image_face = finder.castView(view, R.id.image_face, "field 'image_face'");
    unbinder.imageFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    unbinder.tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_sms, "field 'input_sms' and method 'onClick'");
    target.input_sms = finder.castView(view, R.id.input_sms, "field 'input_sms'");
    unbinder.inputSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_audio, "field 'image_audio' and method 'onClick'");
    target.image_audio = finder.castView(view, R.id.image_audio, "field 'image_audio'");
    unbinder.imageAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // input_audio is bound for its field alone; its recording callback is attached in
    // ChatActivity.initListeners, not here.
    target.input_audio = finder.castView(finder.findRequiredView(source, R.id.input_audio, "field 'input_audio'"), R.id.input_audio, "field 'input_audio'");
    target.chat_face_container = finder.castView(finder.findRequiredView(source, R.id.chat_face_container, "field 'chat_face_container'"), R.id.chat_face_container, "field 'chat_face_container'");
    target.chat_add_container = finder.castView(finder.findRequiredView(source, R.id.chat_add_container, "field 'chat_add_container'"), R.id.chat_add_container, "field 'chat_add_container'");
    target.face_viewpager = finder.castView(finder.findRequiredView(source, R.id.face_viewpager, "field 'face_viewpager'"), R.id.face_viewpager, "field 'face_viewpager'");
    target.face_dots_container = finder.castView(finder.findRequiredView(source, R.id.face_dots_container, "field 'face_dots_container'"), R.id.face_dots_container, "field 'face_dots_container'");
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tv_default' and method 'onClick'");
    target.tv_default = finder.castView(view, R.id.tv_default, "field 'tv_default'");
    unbinder.tvDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yushu, "field 'tv_yushu' and method 'onClick'");
    target.tv_yushu = finder.castView(view, R.id.tv_yushu, "field 'tv_yushu'");
    unbinder.tvYushuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic' and method 'onClick'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    unbinder.ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tv_camera' and method 'onClick'");
    target.tv_camera = finder.castView(view, R.id.tv_camera, "field 'tv_camera'");
    unbinder.tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_location, "field 'iv_location' and method 'onClick'");
    target.iv_location = finder.castView(view, R.id.iv_location, "field 'iv_location'");
    unbinder.ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder; it is the only object that can clear the listeners
    // installed above.
    return unbinder;
  }

  /**
   * Called once per bind, so each bind gets a fresh unbinder with its own view references.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target plus the clickable views, so their listeners can still be detached after the
   * target's fields have been nulled.
   */
  protected static class ViewUnbinder<T extends com.solvabex.besttravel.module.xmpp.ChatActivity> implements Unbinder {
    /**
     * Nulled by unbind; a null value is what marks the bindings as already cleared.
     */
    private T target;

    /**
     * Each of these views mirrors the target field of the same widget and exists so
     * setOnClickListener(null) has a reference of its own.
     */
    View gobackView;

    View imageAddView;

    View imageFaceView;

    View tvSendView;

    View inputSmsView;

    View imageAudioView;

    View tvDefaultView;

    View tvYushuView;

    View ivPicView;

    View tvCameraView;

    View ivLocationView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so the once-only guard always runs before any subclass clearFields.
     */
    @Override public final void unbind() {
      // A second unbind throws instead of dereferencing the null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Listeners are detached through the unbinder's own references, so nulling a target field
     * never leaves a listener behind. Dropping the listeners also releases the anonymous classes'
     * hold on target.
     */
    protected void clearFields(T target) {
      target.rootView = null;
      target.srl = null;
      target.inputlayout = null;
      gobackView.setOnClickListener(null);
      target.gobackIv = null;
      target.rv_chat_msg = null;
      imageAddView.setOnClickListener(null);
      target.image_add = null;
      imageFaceView.setOnClickListener(null);
      target.image_face = null;
      tvSendView.setOnClickListener(null);
      target.tv_send = null;
      inputSmsView.setOnClickListener(null);
      target.input_sms = null;
      imageAudioView.setOnClickListener(null);
      target.image_audio = null;
      target.input_audio = null;
      target.chat_face_container = null;
      target.chat_add_container = null;
      target.face_viewpager = null;
      target.face_dots_container = null;
      tvDefaultView.setOnClickListener(null);
      target.tv_default = null;
      tvYushuView.setOnClickListener(null);
      target.tv_yushu = null;
      ivPicView.setOnClickListener(null);
      target.iv_pic = null;
      tvCameraView.setOnClickListener(null);
      target.tv_camera = null;
      ivLocationView.setOnClickListener(null);
      target.iv_location = null;
    }
  }
}
