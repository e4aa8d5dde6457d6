/*
 * Binds TaskCenterActivity's seven view fields by id and wires four of them, titleBack, signBoard,
 * bindWeChat and shareDaily, to the activity's onViewClicked through debouncing listeners. bind
 * returns an InnerUnbinder that keeps those four views, so that unbind can remove their listeners
 * and clear every bound field. unbind works once; a second call throws IllegalStateException.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.xtyp.R;

public class TaskCenterActivity$$ViewBinder<T extends TaskCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TaskCenterActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, using the description text, if the id is not in the layout, so
    // every bound id must exist in activity_task_center.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The View itself is kept so that unbind can remove its click listener later.
    unbinder.titleBackView = view;
    // The listener forwards the click to onViewClicked, which decides what to do by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are cast and assigned directly, and no View reference is kept
    // for them.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.subhead = finder.castView(finder.findRequiredView(source, R.id.subhead, "field 'subhead'"), R.id.subhead, "field 'subhead'");
    view = finder.findRequiredView(source, R.id.sign_board, "field 'signBoard' and method 'onViewClicked'");
    target.signBoard = finder.castView(view, R.id.sign_board, "field 'signBoard'");
    unbinder.signBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindHintText = finder.castView(finder.findRequiredView(source, R.id.bind_hint_text, "field 'bindHintText'"), R.id.bind_hint_text, "field 'bindHintText'");
    view = finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat' and method 'onViewClicked'");
    target.bindWeChat = finder.castView(view, R.id.bind_we_chat, "field 'bindWeChat'");
    unbinder.bindWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_daily, "field 'shareDaily' and method 'onViewClicked'");
    target.shareDaily = finder.castView(view, R.id.share_daily, "field 'shareDaily'");
    unbinder.shareDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return its own InnerUnbinder.
   */
  protected TaskCenterActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new TaskCenterActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four clickable views that bind recorded.
   */
  protected static class InnerUnbinder<T extends TaskCenterActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View signBoardView;

    View bindWeChatView;

    View shareDailyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: it becomes null after the first unbind, so a
      // repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the Views saved in bind, not through the target's fields,
      // and then each bound field is set to null.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.subhead = null;
      signBoardView.setOnClickListener(null);
      target.signBoard = null;
      target.bindHintText = null;
      bindWeChatView.setOnClickListener(null);
      target.bindWeChat = null;
      shareDailyView.setOnClickListener(null);
      target.shareDaily = null;
    }
  }
}
