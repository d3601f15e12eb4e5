/*
 * Shows a bottom-anchored dialog with camera, storage and cancel buttons. All three send their
 * clicks to the single listener passed in, which tells them apart by view id. The dialog does not
 * dismiss itself on any of these buttons, cancel included, so that is left to the listener.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.snsoda.R;

public class PictureSelectDialog extends Dialog{
    private Context context;
    private View.OnClickListener clickListener;

    public PictureSelectDialog(Context context,
                               View.OnClickListener clickListener) {
        super(context, R.style.dialog_float_up);
        this.context = context;
        this.clickListener = clickListener;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the constructor's context and no parent, then set as the
        // dialog content.
        View root = View.inflate(context, R.layout.ucwv_dialog_select_picture, null);
        root.findViewById(R.id.btn_picture_selectfrom_camera).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_picture_selectfrom_storage).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_picture_select_cancel).setOnClickListener(clickListener);
        setContentView(root);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Anchors the dialog window to the bottom of the screen and sizes its height to its
            // content, when a window exists.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

}
