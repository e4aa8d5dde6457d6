/*
 * Binds the views and click handlers of a MessageActivity and later releases them. bind looks up
 * each required view in the source through the Finder, casts it into the matching field of the
 * target, and sends clicks on five views to the target's single onViewClicked through debouncing
 * listeners. Each clickable view is also stored on an InnerUnbinder so that unbind can detach its
 * listener. unbind may run once per binding; a second call throws.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.xtyp.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found; subclasses can supply their own unbinder by overriding createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method this view serves, so a failed required
    // lookup reports which binding could not be made.
    view = finder.findRequiredView(source, R.id.subhead_edit, "field 'subheadEdit' and method 'onViewClicked'");
    target.subheadEdit = (TextView) finder.castView(view, R.id.subhead_edit, "field 'subheadEdit'");
    unbinder.subheadEditView = view;
    // All five listeners forward to the same onViewClicked, which tells the sources apart by view
    // id; the debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only fill fields and get no listener, so nothing about them is kept on the
    // unbinder.
    target.orderList = (ListView) finder.castView(finder.findRequiredView(source, R.id.order_list, "field 'orderList'"), R.id.order_list, "field 'orderList'");
    target.xRefreshView = (XRefreshView) finder.castView(finder.findRequiredView(source, R.id.personal_center_refresh, "field 'xRefreshView'"), R.id.personal_center_refresh, "field 'xRefreshView'");
    target.noMessageHint = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.no_message_hint, "field 'noMessageHint'"), R.id.no_message_hint, "field 'noMessageHint'");
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onViewClicked'");
    target.editBtn = (ImageView) finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    unbinder.editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mark_all, "field 'markAll' and method 'onViewClicked'");
    target.markAll = (TextView) finder.castView(view, R.id.mark_all, "field 'markAll'");
    unbinder.markAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onViewClicked'");
    target.deleteAll = (TextView) finder.castView(view, R.id.delete_all, "field 'deleteAll'");
    unbinder.deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_edit is bound for its click alone and has no field on the activity, but its view is still
    // stored so unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.ll_edit, "method 'onViewClicked'");
    unbinder.llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbinding, plus each view whose click listener has to be removed at
   * that point.
   */
  protected static class InnerUnbinder<T extends MessageActivity> implements Unbinder {
    private T target;

    View subheadEditView;

    View editBtnView;

    View markAllView;

    View deleteAllView;

    View llEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a repeated unbind fails here instead of
      // clearing the views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes each listener and nulls the matching fields; the target is passed in because the
     * outer unbind nulls its own reference right after this returns.
     */
    protected void unbind(final T target) {
      subheadEditView.setOnClickListener(null);
      target.subheadEdit = null;
      target.orderList = null;
      target.xRefreshView = null;
      target.noMessageHint = null;
      editBtnView.setOnClickListener(null);
      target.editBtn = null;
      markAllView.setOnClickListener(null);
      target.markAll = null;
      deleteAllView.setOnClickListener(null);
      target.deleteAll = null;
      llEditView.setOnClickListener(null);
    }
  }
}
