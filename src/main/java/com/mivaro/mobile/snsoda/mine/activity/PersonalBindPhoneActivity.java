/*
 * Shows the bind-phone screen with its header title and looks up its two text views. Tapping the
 * change-phone text opens PersonalBindPhoneSecondActivity, where the new number is entered.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

public class PersonalBindPhoneActivity extends SuningActivity {

    /**
     * Hot-patch hook read by every PatchProxy.proxy call in this class; while it is null the
     * original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView bindPhoneView;
    private TextView changePhoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch for this method is installed, PatchProxy reports it as supported and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19763, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone, true);
        setHeaderTitle(R.string.bind_phone_title);
        bindPhoneView = (TextView) findViewById(R.id.tv_bind_phone);
        changePhoneView = (TextView) findViewById(R.id.tv_change_phone);
        changePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19764, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts the second step without extras, so that screen begins with empty inputs.
                Intent intent = new Intent(PersonalBindPhoneActivity.this, PersonalBindPhoneSecondActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        // No statistics title is reported for this page.
        return null;
    }
}
