/*
 * Binds RechargeActivityDui's annotated fields to its views. bind finds each required id, casts
 * the view into the matching target field, and gives four of the views a debouncing click listener
 * that forwards to onViewClicked. The returned InnerUnbinder keeps those four views so that unbind
 * can remove their listeners, null every bound field and then drop its target.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.xtyp.R;

public class RechargeActivityDui$$ViewBinder<T extends RechargeActivityDui>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text goes into the exception message if the id is missing from the layout or
    // the view has the wrong type; either case stops binding with an exception.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept so unbind can clear this listener later; views bound without a listener, such as
    // titleText, need no reference.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on the one before, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.cardNumber = finder.castView(finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'"), R.id.card_number, "field 'cardNumber'");
    target.cardPassword = finder.castView(finder.findRequiredView(source, R.id.card_password, "field 'cardPassword'"), R.id.card_password, "field 'cardPassword'");
    view = finder.findRequiredView(source, R.id.bt_card_pay, "field 'btCardPay' and method 'onViewClicked'");
    target.btCardPay = finder.castView(view, R.id.bt_card_pay, "field 'btCardPay'");
    unbinder.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_checkbox, "field 'rechargeCheckbox' and method 'onViewClicked'");
    target.rechargeCheckbox = finder.castView(view, R.id.recharge_checkbox, "field 'rechargeCheckbox'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_agreement, "field 'rechargeAgreement' and method 'onViewClicked'");
    target.rechargeAgreement = finder.castView(view, R.id.recharge_agreement, "field 'rechargeAgreement'");
    unbinder.agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardPhone = finder.castView(finder.findRequiredView(source, R.id.card_phone, "field 'cardPhone'"), R.id.card_phone, "field 'cardPhone'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RechargeActivityDui> implements Unbinder {
    private T target;

    View titleBackView;

    View payView;

    View checkboxView;

    View agreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind call throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);

      this.target = null;
    }

    /**
     * Each listener set in bind is removed and each field set in bind is nulled, so the activity
     * keeps no view references afterwards.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.cardNumber = null;
      target.cardPassword = null;
      payView.setOnClickListener(null);
      target.btCardPay = null;
      checkboxView.setOnClickListener(null);
      target.rechargeCheckbox = null;
      agreementView.setOnClickListener(null);
      target.rechargeAgreement = null;
      target.cardPhone = null;
    }
  }
}
