package com.selterel.coreviews.dialog;

import android.content.DialogInterface;

/**
 * 自定义Dialog 接口
 */
public interface MyDialogInterface extends DialogInterface {

}
