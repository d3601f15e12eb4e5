/*
 * Lets a member edit one commodity's recommendation message with a live character counter, then
 * saves it for the current shop. The extras prefill the text. Saving trims the text, refuses blank
 * text, and sends the shop code, the commodity and supplier codes and the message. Success
 * broadcasts the saved text, shows a toast and closes the screen; failure shows the server's
 * message or a fixed one and keeps the screen open.
 */
package com.mivaro.mobile.snsoda.suxiaopu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditProdRecMessageTask;

/**
 * Edits the recommendation message (selling point) of one shop-window commodity. The extras are
 * commodityCode, supplierCode, sellingPoint (the current message) and position. A saved message
 * posts event 8976 so the shop page reloads its floor.
 */
public class RecommendedReasonActivity extends SuningActivity implements View.OnClickListener {
    private static final int TASK_SAVE = 25201;
    /**
     * Shown as the limit in the counter text; for example, 12 characters typed shows 12 and 50.
     */
    private static final int MAX_LENGTH = 50;

    private EditText reasonEdit;
    private TextView countView;
    private String commodityCode;
    private String supplierCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_reason, true);
        setHeaderTitle(R.string.suxiaopu_recommended_reason_title);
        reasonEdit = (EditText) findViewById(R.id.et_recommended_reason);
        countView = (TextView) findViewById(R.id.tv_recommended_reason_count);
        findViewById(R.id.tv_recommended_reason_save).setOnClickListener(this);
        // Added before the prefill, so setting the starting text below also updates the counter.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount(s.length());
            }
        });
        Bundle bundle = getIntent().getExtras();
        String sellingPoint = null;
        if (bundle != null) {
            commodityCode = bundle.getString("commodityCode");
            supplierCode = bundle.getString("supplierCode");
            sellingPoint = bundle.getString("sellingPoint");
        }
        if (!TextUtils.isEmpty(sellingPoint)) {
            reasonEdit.setText(sellingPoint);
            // Puts the cursor after the prefilled text.
            reasonEdit.setSelection(reasonEdit.getText().length());
        }
        // Needed when nothing was prefilled, since the watcher then never fires; the counter shows
        // 0.
        showCount(reasonEdit.getText().length());
    }

    private void showCount(int length) {
        countView.setText(getString(R.string.suxiaopu_recommended_reason_count, length, MAX_LENGTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recommended_reason_save) {
            // Trimming makes whitespace-only text count as empty, and the trimmed text is what
            // gets sent; the counter counts the untrimmed length.
            String message = reasonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                displayToast(R.string.suxiaopu_recommended_reason_empty);
                return;
            }
            EditProdRecMessageTask task = new EditProdRecMessageTask();
            // The shop code comes from ShopCodeManager at save time; the commodity and supplier
            // codes may be null if the extras lacked them.
            task.setParams(ShopCodeManager.getShopCode(), commodityCode, supplierCode, message);
            task.setId(TASK_SAVE);
            // The tag carries the sent message to onNetResult, so the event holds exactly the text
            // that was saved.
            task.setTag(message);
            executeNetTask(task);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Ignores results of any other task.
        if (task == null || result == null || task.getId() != TASK_SAVE) {
            return;
        }
        if (result.isSuccess()) {
            // The event goes out before finish, while this screen is still open.
            EventBus.getDefault().post(new CommonEvent(8976, task.getTag()));
            displayToast(R.string.suxiaopu_recommended_reason_saved);
            finish();
        } else {
            // A failure keeps the typed text, so saving can be retried.
            displayToast(TextUtils.isEmpty(result.getErrorMessage())
                    ? getString(R.string.suxiaopu_recommended_reason_failed) : result.getErrorMessage());
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.suxiaopu_recommended_reason_title);
    }
}
