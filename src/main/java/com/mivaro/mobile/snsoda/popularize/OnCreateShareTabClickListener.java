package com.mivaro.mobile.snsoda.popularize;

public interface OnCreateShareTabClickListener {
}
