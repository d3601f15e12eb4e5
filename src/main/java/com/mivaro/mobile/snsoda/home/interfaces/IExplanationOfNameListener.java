package com.mivaro.mobile.snsoda.home.interfaces;

/*
  解释名称回调接口
 */
public interface IExplanationOfNameListener {
    /*
    按住解释，松手取消的回调
    */
    void onExplanation(String currentName, String realName);
}
