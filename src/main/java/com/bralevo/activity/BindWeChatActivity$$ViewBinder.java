/*
 * Binds BindWeChatActivity's five view fields and routes clicks on the back view, the WeChat login
 * view and the agreement text to its onViewClicked. The three clicked views are also kept in an
 * InnerUnbinder, so unbind can remove their listeners before nulling the fields.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.xtyp.R;

public class BindWeChatActivity$$ViewBinder<T extends BindWeChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops rapid repeat clicks, so each tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.login_to_wechat, "field 'loginToWechat' and method 'onViewClicked'");
    target.loginToWechat = finder.castView(view, R.id.login_to_wechat, "field 'loginToWechat'");
    unbinder.loginToWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCheckbox = finder.castView(finder.findRequiredView(source, R.id.login_checkbox, "field 'loginCheckbox'"), R.id.login_checkbox, "field 'loginCheckbox'");
    // The login_agreement view is stored in the field textPolicy and kept by the unbinder as
    // loginAgreementView. Its clicks reach onViewClicked, which has no case for this id.
    view = finder.findRequiredView(source, R.id.login_agreement, "field 'textPolicy' and method 'onViewClicked'");
    target.textPolicy = finder.castView(view, R.id.login_agreement, "field 'textPolicy'");
    unbinder.loginAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This hook lets a subclass supply its own InnerUnbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbinding, plus the three views that received listeners, which are
   * needed to remove them.
   */
  protected static class InnerUnbinder<T extends BindWeChatActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View loginToWechatView;

    View loginAgreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind clears target, so any second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before the fields are nulled, so no click can reach a half-cleared
      // activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      loginToWechatView.setOnClickListener(null);
      target.loginToWechat = null;
      target.loginCheckbox = null;
      loginAgreementView.setOnClickListener(null);
      target.textPolicy = null;
    }
  }
}
