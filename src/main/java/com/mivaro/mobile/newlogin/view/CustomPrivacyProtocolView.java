/*
 * Shows a check icon beside a tappable protocol text. initView inflates the row and underlines the
 * protocol string except its first and last characters. It routes both children's clicks to this
 * view's onClick, which either opens the protocol page through LoginWebLauncher or toggles the
 * icon's selected state. isChecked reports agreement from that selected state, which starts false.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.UrlEnvironment;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;

public class CustomPrivacyProtocolView extends LinearLayout implements View.OnClickListener {
    private boolean agreed;
    private ImageView checkIcon;
    private TextView protocolText;
    private Context context;
    private int mode;
    public CustomPrivacyProtocolView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public CustomPrivacyProtocolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public CustomPrivacyProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView(){
        // Added without explicit params, so LinearLayout supplies its default layout params for
        // the inflated root.
        addView(inflate(context, R.layout.login_privacy_protocol_layout,null));

        agreed=true;

        TextView v=(TextView)findViewById(R.id.tv_login_privacy_protocol);
        SpannableString spanText=new SpannableString(context.getResources().getText(R.string.login_register_snys));
        // Underlines from index 1 up to, but not including, the last index: a 10-character string
        // gets indices 1 to 8 underlined. The string must have at least two characters, or setSpan
        // throws.
        spanText.setSpan(new UnderlineSpan(), 1, spanText.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        v.setText(spanText);
        protocolText=(TextView)findViewById(R.id.tv_login_privacy_protocol);
        protocolText.setOnClickListener(this);
        checkIcon=(ImageView)findViewById(R.id.icon_privacy);
        // The icon starts unselected, so isChecked returns false until the user taps the icon.
        checkIcon.setSelected(false);
        checkIcon.setOnClickListener(this);
    }

    private void openProtocolPage(){
        // The fixed path has no leading slash, so baseUrl must end with a separator for the joined
        // URL to be well formed.
        String urlStr = UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/soda.html" ;
        LoginWebLauncher launcher = new LoginWebLauncher(context);
        launcher.openUrl(urlStr);
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; clicks from any other view are ignored.
        if(view.getId()==R.id.tv_login_privacy_protocol){//open privacy protocol page
            openProtocolPage();
        }else if(view.getId()==R.id.icon_privacy){//toggle agreement
            // Each tap flips the selected state, and isChecked reads that state.
            checkIcon.setSelected(!checkIcon.isSelected());
        }
    }
    public void setMode(int mode){
        this.mode=mode;
    }

    public boolean isChecked() {
        // Agreement is read from the icon's selected state only.
        return checkIcon.isSelected();
    }
}
