package com.mivaro.mobile.login.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.UUID;

/**
 * The picture verification code: loads a new picture under a fresh uuid from the account server
 * (a click on the picture loads another) and reads what the user typed.
 */
public class PicVerifyHelper {

    private final Context context;
    private final ImageView imageView;
    private final EditText inputView;
    private String codeType = "logonImg";
    private String uuid;

    public PicVerifyHelper(Context context, ImageView imageView, EditText inputView) {
        this.context = context;
        this.imageView = imageView;
        this.inputView = inputView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyCode();
            }
        });
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void refreshVerifyCode() {
        uuid = UUID.randomUUID().toString();
        inputView.setText("");
        Meteor.with(context).loadImage(SuningUrl.PASSPORT_SUNING_COM + "ids/vcs/image.do?uuid=" + uuid + "&codeType=" + codeType, imageView);
    }

    public void refresh() {
        refreshVerifyCode();
    }

    public void refreshCode() {
        refreshVerifyCode();
    }

    public String getVerifyCodeUuid() {
        return uuid;
    }

    public String getInputCode() {
        return inputView.getText().toString().trim();
    }

    public String getVerifyCode() {
        return getInputCode();
    }

    /**
     * A picture must have been loaded and a code typed; else the user is told.
     */
    public boolean checkVerifyCode() {
        if (TextUtils.isEmpty(getInputCode())) {
            Toast.makeText(context, R.string.login_act_phone_get_verify_code_error1, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (uuid == null) {
            refreshVerifyCode();
            return false;
        }
        return true;
    }

    public boolean checkCode() {
        return checkVerifyCode();
    }
}
