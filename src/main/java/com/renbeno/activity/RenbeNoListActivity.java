/*
 * Shows a titled screen with a back button and a single MerchantItemFragment in the container. No
 * arguments are set on that fragment, so its class id is sent as an empty string.
 */
package com.renbeno.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.dalvorix.xtyp.R;
import com.renbeno.fragment.MerchantItemFragment;

/**
 * 附近商家: 全部商家, 近的在前
 */
public class RenbeNoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ((TextView) findView(R.id.title_text)).setText("附近商家");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.merchant_container, new MerchantItemFragment()).commit();
        }
    }
}
