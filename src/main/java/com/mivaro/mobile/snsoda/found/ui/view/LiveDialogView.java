/*
 * Empty interface that declares no methods or constants.
 */
package com.mivaro.mobile.snsoda.found.ui.view;

public  interface  LiveDialogView{
}
