package com.mivaro.service.ebuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The "clear" icon of an input field: a tap empties the field it operates on.
 */
public class DelImgView extends ImageView implements View.OnClickListener {

    private EditText operEditText;

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOperEditText(EditText editText) {
        this.operEditText = editText;
    }

    @Override
    public void onClick(View v) {
        if (operEditText != null) {
            operEditText.setText("");
            operEditText.requestFocus();
        }
    }
}
