/*
 * Builds a 44 dp picture-verification-code row: an input field, an underline view, a clear button,
 * a rounded image and a refresh icon, bound into a PicVerifyViews holder by initView. The only
 * behavior wired here is the underline color following the input's focus. Callers reach the field
 * and the image through the getters, and setCornerRadiusDp rounds the image's corners after
 * converting dp to pixels.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.view.shape.RoundImageView;
import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomNewPicVerifyCodeView extends LinearLayout {
    private Context context;
    private PicVerifyViews views;
    
    public interface LoginAccountPicVerifyCodeListener{
    }
    public CustomNewPicVerifyCodeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    private void initView() {
        // The height is given in pixels for 44 dp. It is applied at addView because the layout is
        // inflated without a parent.
        LayoutParams param = new LayoutParams(
        		LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 44));

        View layout=inflate(context, R.layout.login_pic_verifycode_view_new, null);
        addView(layout,param);

        views = new PicVerifyViews();
        // The lookups must follow addView, since findViewById only searches views already attached
        // under this layout.
        views.editText = (EditText) findViewById(R.id.check_code_input_identifying);
        views.lineView = findViewById(R.id.line_cnp);
        views.clearButton = (DelImgView) findViewById(R.id.img_delete_check_code_identifying);
        views.verifyImage = (RoundImageView) findViewById(R.id.img_verified_identifying);
        views.refreshIcon = (ImageView) findViewById(R.id.get_img_check_again_identifying);
        views.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus draws the underline in the login_tab_color_ff5c54 color; losing focus
                // returns it to pub_color_six_login.
                if(b){
                    views.lineView.setBackgroundColor(context.getResources().getColor(R.color.login_tab_color_ff5c54));

                }else{
                    views.lineView.setBackgroundColor(context.getResources().getColor(R.color.pub_color_six_login));
                }
            }
        });

    }
    public void setCornerRadiusDp(double cornerRadius) {
        // The radius is taken in dp and converted through dpToPx, so it scales with screen
        // density.
        views.verifyImage.setCornerRadius(dpToPx(context, cornerRadius));
    }

    public float dpToPx(Context context, double valueInDp) {
        // Multiplies by density and adds 0.5 before truncating to int, which rounds to the nearest
        // whole pixel: 4 dp at density 2.75 gives 11.0 + 0.5 = 11.5, then 11. The result comes
        // back as a float with no fraction.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (valueInDp * density + 0.5);
    }
    public EditText getInputView(){
        return views.editText;
    }
    public ImageView getImageView(){
        return views.verifyImage;
    }
    private class PicVerifyViews {
        private EditText editText;
        private DelImgView clearButton;
        private RoundImageView verifyImage;
        private ImageView refreshIcon;
        private View lineView;
    }
}
