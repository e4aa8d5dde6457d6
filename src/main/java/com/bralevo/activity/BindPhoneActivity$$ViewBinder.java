/*
 * Binds BindPhoneActivity's eight view fields from the layout and routes clicks on the back,
 * get-code and bind views to its onViewClicked. bind looks up each view by id, casts it to the
 * field's type and stores it on the target. The three clickable views are also kept in an
 * InnerUnbinder, so a later unbind can detach their listeners and null every field. Every lookup
 * is required, so bind must run after the activity's layout has been set.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.xtyp.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error. The same view is then reused for the cast, the unbinder and the
    // listener.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once. That method then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, because the unbinder needs
    // no reference to them.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.phoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
    target.yanNumber = finder.castView(finder.findRequiredView(source, R.id.yan_number, "field 'yanNumber'"), R.id.yan_number, "field 'yanNumber'");
    view = finder.findRequiredView(source, R.id.gain_code, "field 'gainCode' and method 'onViewClicked'");
    target.gainCode = finder.castView(view, R.id.gain_code, "field 'gainCode'");
    unbinder.gainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onViewClicked'");
    target.bindBtn = finder.castView(view, R.id.bind_btn, "field 'bindBtn'");
    unbinder.bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCheckbox = finder.castView(finder.findRequiredView(source, R.id.login_checkbox, "field 'loginCheckbox'"), R.id.login_checkbox, "field 'loginCheckbox'");
    target.loginAgreement = finder.castView(finder.findRequiredView(source, R.id.login_agreement, "field 'loginAgreement'"), R.id.login_agreement, "field 'loginAgreement'");
    return unbinder;
  }

  /**
   * This hook lets a subclass supply its own InnerUnbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbinding, plus the three views that received listeners, since only
   * those views must be touched again to remove them.
   */
  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View gainCodeView;

    View bindBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind clears target, so any second call fails here instead of nulling fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before the fields are nulled, so no click can reach the activity
      // while its fields are half cleared.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.phoneNumber = null;
      target.yanNumber = null;
      gainCodeView.setOnClickListener(null);
      target.gainCode = null;
      bindBtnView.setOnClickListener(null);
      target.bindBtn = null;
      target.loginCheckbox = null;
      target.loginAgreement = null;
    }
  }
}
