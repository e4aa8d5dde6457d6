/*
 * Binds PersonalActivity's views to its fields and routes their clicks, then undoes that wiring on
 * request. bind looks up each required view in source through the Finder and casts it into the
 * matching target field. For views that take clicks, it also stores the view in an InnerUnbinder
 * and attaches a debouncing listener that forwards to target.onViewClicked. The returned unbinder
 * shares the target and the stored views. Its unbind detaches every listener and nulls the fields,
 * and it may run only once.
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

import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.xtyp.R;

/**
 * The bound on T lets the binder serve PersonalActivity subclasses. The direct field writes work
 * because the activity's bound fields are package-visible and both classes share a package.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded as soon as it is found.
    // createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure. The same view serves as both the field value and the
    // click source.
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
    // Keeping the view in the unbinder lets unbind remove the listener later, even after the
    // target field has been nulled.
    unbinder.view2131297321 = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Every listener calls the same onViewClicked, which tells the views apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.default_icon, "field 'defaultIcon' and method 'onViewClicked'");
    target.defaultIcon = finder.castView(view, R.id.default_icon, "field 'defaultIcon'");
    unbinder.view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five text views take no clicks, so they are only cast and assigned, with no unbinder
    // field and no listener.
    target.accountTv = finder.castView(finder.findRequiredView(source, R.id.account_tv, "field 'accountTv'"), R.id.account_tv, "field 'accountTv'");
    target.bindWeChat = finder.castView(finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat'"), R.id.bind_we_chat, "field 'bindWeChat'");
    target.callBalance = finder.castView(finder.findRequiredView(source, R.id.call_balance, "field 'callBalance'"), R.id.call_balance, "field 'callBalance'");
    target.usefulLife = finder.castView(finder.findRequiredView(source, R.id.useful_life, "field 'usefulLife'"), R.id.useful_life, "field 'usefulLife'");
    target.couponPrice = finder.castView(finder.findRequiredView(source, R.id.coupon_price, "field 'couponPrice'"), R.id.coupon_price, "field 'couponPrice'");
    view = finder.findRequiredView(source, R.id.vip_video, "field 'vipVideo' and method 'onViewClicked'");
    target.vipVideo = finder.castView(view, R.id.vip_video, "field 'vipVideo'");
    unbinder.view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_order, "field 'taoOrder' and method 'onViewClicked'");
    target.taoOrder = finder.castView(view, R.id.tao_order, "field 'taoOrder'");
    unbinder.view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley' and method 'onViewClicked'");
    target.taoShoppingTrolley = finder.castView(view, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley'");
    unbinder.view2131297421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.go_bar, "field 'goBar' and method 'onViewClicked'");
    target.goBar = finder.castView(view, R.id.go_bar, "field 'goBar'");
    unbinder.view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.balance_recharge, "field 'balanceRecharge' and method 'onViewClicked'");
    target.balanceRecharge = finder.castView(view, R.id.balance_recharge, "field 'balanceRecharge'");
    unbinder.view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.center_task, "field 'centerTask' and method 'onViewClicked'");
    target.centerTask = finder.castView(view, R.id.center_task, "field 'centerTask'");
    unbinder.view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.exchange_order, "field 'exchangeOrder' and method 'onViewClicked'");
    target.exchangeOrder = finder.castView(view, R.id.exchange_order, "field 'exchangeOrder'");
    unbinder.view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_guide, "field 'couponGuide' and method 'onViewClicked'");
    target.couponGuide = finder.castView(view, R.id.coupon_guide, "field 'couponGuide'");
    unbinder.view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_ustomer, "field 'contactUstomer' and method 'onViewClicked'");
    target.contactUstomer = finder.castView(view, R.id.contact_ustomer, "field 'contactUstomer'");
    unbinder.view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh container also gets a listener. Its id reaches onViewClicked but matches no
    // case, so a tap on it does nothing.
    view = finder.findRequiredView(source, R.id.personal_center_refresh, "field 'xRefreshView' and method 'onViewClicked'");
    target.xRefreshView = finder.castView(view, R.id.personal_center_refresh, "field 'xRefreshView'");
    unbinder.view2131297122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound for clicks only: no target field receives it, so the unbinder field is
    // the sole reference used to detach it.
    view = finder.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    unbinder.view2131297013 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The caller must keep this object to call unbind; the bindings otherwise last as long as the
    // views.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and one view per click listener. A null target marks bindings
   * that are already cleared.
   */
  protected static class InnerUnbinder<T extends PersonalActivity> implements Unbinder {
    private T target;

    /**
     * Each view field here holds one clickable view, assigned by bind in the same order. They stay
     * package-visible so bind can set them directly.
     */
    View view2131297321;

    View view2131296592;

    View view2131297643;

    View view2131297408;

    View view2131297421;

    View view2131296732;

    View view2131296351;

    View view2131296480;

    View view2131296671;

    View view2131296567;

    View view2131296545;

    View view2131297122;

    View view2131297013;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws here instead of touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The final method keeps the cleared-state check, while the protected overload below can be
      // overridden to release more.
      unbind(target);
      // Cleared only after the overload finishes, so a failure inside it leaves the unbinder
      // usable for another attempt.
      this.target = null;
    }

    /**
     * Follows bind's order: each listener is set to null before its field is cleared. The five
     * text views have no listener, so they are only nulled.
     */
    protected void unbind(final T target) {
      view2131297321.setOnClickListener(null);
      target.settingBtn = null;

      view2131296592.setOnClickListener(null);
      target.defaultIcon = null;

      target.accountTv = null;
      target.bindWeChat = null;
      target.callBalance = null;
      target.usefulLife = null;
      target.couponPrice = null;

      view2131297643.setOnClickListener(null);
      target.vipVideo = null;

      view2131297408.setOnClickListener(null);
      target.taoOrder = null;

      view2131297421.setOnClickListener(null);
      target.taoShoppingTrolley = null;

      view2131296732.setOnClickListener(null);
      target.goBar = null;

      view2131296351.setOnClickListener(null);
      target.balanceRecharge = null;

      view2131296480.setOnClickListener(null);
      target.centerTask = null;

      view2131296671.setOnClickListener(null);
      target.exchangeOrder = null;

      view2131296567.setOnClickListener(null);
      target.couponGuide = null;

      view2131296545.setOnClickListener(null);
      target.contactUstomer = null;

      view2131297122.setOnClickListener(null);
      target.xRefreshView = null;

      // This view has no target field, so only its listener is cleared.
      view2131297013.setOnClickListener(null);
    }
  }
}
