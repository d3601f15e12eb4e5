/*
 * A dialog anchored to the bottom of the screen that lets the user pick avatar, nickname or both
 * for deletion. Each checkbox change runs updateSureButton, which gives the confirm button this
 * dialog as click listener and the selected look only while getDeleteType is non-zero. Confirming
 * dismisses the dialog and passes the type code to the OnDeleteListener; the close icon only
 * dismisses.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

/**
 * 注销个人信息Dialog.
 */
public class DeletePersonalInfoDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnDeleteListener {
        /**
         * Called with the code from getDeleteType; the confirm button only reaches onClick while
         * that code is non-zero.
         */
        void onDelete(int type);
    }

    /**
     * 信息：
     * 头像：1
     * 昵称：2
     * 头像、昵称：3
     */
    private Context context;
    /**
     * Bound in onCreate and null before it; getDeleteType and updateSureButton read them.
     */
    private CheckBox deleteHeadCheckBox;
    private CheckBox deleteNicknameCheckBox;
    private Button sureButton;

    /**
     * May stay null; onClick checks it before calling.
     */
    private OnDeleteListener deleteListener;

    /**
     * 构造
     */
    public DeletePersonalInfoDialog(@NonNull Context context) {
        // Keeps the context to inflate the layout and read colours and drawables later.
        super(context, R.style.dialog_float_up);
        this.context = context;
    }

    /**
     * 创建dialog
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20163, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflated with no parent view; the InflateParams warning is suppressed for this.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_personal_info_dialog, null);
        this.setContentView(view);

        Window win = this.getWindow();
        // Without a window, onCreate stops here and the checkboxes and button are never bound.
        if (win == null) {
            return;
        }
        win.getAttributes().gravity = Gravity.BOTTOM;

        deleteHeadCheckBox = (CheckBox) view.findViewById(R.id.checkbox_delete_head);
        deleteNicknameCheckBox = (CheckBox) view.findViewById(R.id.checkbox_delete_nickname);
        sureButton = (Button) view.findViewById(R.id.button_delete_sure);
        view.findViewById(R.id.iv_delete_personal_close).setOnClickListener(this);

        // The confirm button starts without a click listener, so it does nothing until a checkbox
        // is checked.
        sureButton.setOnClickListener(null);

        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);

        deleteHeadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20167, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Setting the state just reported is a no-op for CompoundButton, so it does not
                // retrigger this listener; the real work is refreshing the button.
                deleteHeadCheckBox.setChecked(isChecked);
                updateSureButton();
            }
        });

        deleteNicknameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20168, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                deleteNicknameCheckBox.setChecked(isChecked);
                updateSureButton();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20164, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_delete_personal_close:
                dismiss();
                break;
            case R.id.button_delete_sure:
                // Dismisses first, so the listener runs after the dialog has closed.
                dismiss();
                if (deleteListener != null) {
                    deleteListener.onDelete(getDeleteType());
                }
                break;
        }
    }

    /**
     * 设置监听
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 获取注销类型
     */
    private int getDeleteType() {
        PatchProxyResult ret = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20165, new Class[0], Integer.TYPE);
        if (ret.isSupported) {
            return (Integer) ret.result;
        }

        // Avatar counts 1 and nickname 2, so both checked gives 3 and neither gives 0.
        if (deleteHeadCheckBox.isChecked()) {
            return deleteNicknameCheckBox.isChecked() ? 3 : 1;
        } else if (deleteNicknameCheckBox.isChecked()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 更新确定按钮状态
     */
    private void updateSureButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: unchecking the last checked box makes the type 0, which removes the listener
        // and shows color_666666 text on the unselected background; any check restores white text,
        // the selected background and this dialog as listener.
        if (getDeleteType() == 0) {
            sureButton.setOnClickListener(null);
            sureButton.setTextColor(context.getResources().getColor(R.color.color_666666));
            sureButton.setBackground(context.getResources().getDrawable(R.drawable.delete_personal_unselect_bg));
        } else {
            sureButton.setOnClickListener(this);
            sureButton.setTextColor(context.getResources().getColor(R.color.white));
            sureButton.setBackground(context.getResources().getDrawable(R.drawable.delete_personal_select_bg));
        }
    }
}
