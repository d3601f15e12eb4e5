/*
 * A radio button row holding an SRadioIcon; when tapped, it checks itself and clears the other
 * enabled radios under the nearest enclosing SRadioGroup. The tap climbs from this radio's parent
 * up to that group and walks all of the group's descendants. It then copies this radio's value
 * from its SRadioProps tag into the group's SRadioGroupProps tag. Finally it fires the group's
 * click, so the group's listener can report the new value.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class SRadio extends LinearLayout {
    private boolean isChecked;
    private boolean isDisable;
    private SRadioIcon sRadioIcon;

    public SRadio(Context context) {
        super(context);
        init(context);
    }

    public SRadio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LinearLayout.LayoutParams(SRadioManager.maxMinWidthHeightPx,SRadioManager.maxMinWidthHeightPx);
        sRadioIcon = new SRadioIcon(context);
        sRadioIcon.setIconType("no_selected");
        params.gravity = Gravity.CENTER_VERTICAL;
        sRadioIcon.setLayoutParams(params);
        addView(sRadioIcon);
        sRadioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the icon, so its parent is this SRadio.
                View view = (View) v.getParent();
                SRadio.this.handleSelectStatus(view);
            }
        });
    }

    /**
     * view - my parent
     * @param view
     */
    public void handleSelectStatus(View view){
        // Tapping an already checked or disabled radio does nothing, so a radio cannot be
        // unchecked by tapping it.
        if(!isChecked && !isDisable){
            setChecked(!isChecked);
            findSRadioGroupAndChangeStatus(view);
        }
    }

    private void findSRadioGroupAndChangeStatus(View viewParent){
        ViewParent parent = viewParent.getParent();
        if (parent instanceof View) {
            View view = (View) parent;
            if(view == null) return;
            if(view instanceof SRadioGroup){
                // The group is passed twice: once as the owner of the value tag and once as the
                // first container to scan. The value is written before performClick, so the
                // group's click handler reads the new value.
                handleChangeStatus((SRadioGroup)view, (SRadioGroup)view);
                ((SRadioGroup)view).performClick();
            }else{
                findSRadioGroupAndChangeStatus(view);
            }
        }
    }

    private void handleChangeStatus(ViewGroup parentView, ViewGroup childView){
        int count = childView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = childView.getChildAt(i);
            if(view instanceof  SRadio){
                // Radios are found at any depth, but the search does not descend into an SRadio,
                // so radios nested inside another radio are not visited.
                dealChangeStatus(parentView, (SRadio)view);
            }else if(view instanceof ViewGroup){
                handleChangeStatus(parentView,(ViewGroup) view);
            }
        }
    }

    private void dealChangeStatus(View parentView, SRadio sRadio){
        if(sRadio == this){
            Object object = sRadio.getTag();
            if(object !=null){
                SRadioProps sRadioProps = (SRadioProps)object;
                Object objectP = ((SRadioGroup)parentView).getTag();
                if(objectP!=null){
                    ((SRadioGroupProps)objectP).setValue(sRadioProps.getValue());
                }
            }
        }else{
            // Disabled radios keep their checked state, so a group can end up with more than one
            // checked radio.
            if(!sRadio.isDisable && sRadio.isChecked)
                sRadio.setChecked(false);
        }
    }

    public void setColor(int iconColor){
        sRadioIcon.setColor(iconColor);
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
        // A disabled radio shows the disable icon whatever its checked state; re-enabling it
        // restores the icon that matches isChecked.
        if(isDisable)
            sRadioIcon.setIconType("disable");
        else
            sRadioIcon.setIconType(isChecked ? "selected" : "no_selected");
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        if(isChecked)
            sRadioIcon.setIconType("selected");
        else
            sRadioIcon.setIconType("no_selected");
    }

}
