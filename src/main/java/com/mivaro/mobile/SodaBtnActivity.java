/*
 * Shows a screen of four buttons that act as entry points: three open other activities through
 * explicit intents, and the fourth runs a member-info network task whose reply is only written to
 * the debug log. onCreate sets the layout, then initViews looks up the buttons, then bindListeners
 * attaches click handlers. That order matters because bindListeners dereferences the button fields
 * that initViews fills. Each method and listener first asks the Robust PatchProxy whether a patch
 * handles the call, and returns early if so.
 */
package com.mivaro.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.SuningActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;

public class SodaBtnActivity extends SuningActivity {
    /**
     * Static patch slot read by every PatchProxy.proxy check in this class's own methods; each
     * anonymous listener below declares its own slot instead.
     */
    public static ChangeQuickRedirect patchRedirect2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the proxy reports the call as supported, a patch has already handled it, so the
        // method returns before touching the view hierarchy.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect2, false, 2351, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, otherwise findViewById would return null
        // for all four buttons and bindListeners would then fail on them.
        setContentView(R.layout.activity_soda_btn);
        initViews();
        bindListeners();
    }

    /**
     * Package-private button references that stay null until onCreate has run initViews; only
     * bindListeners reads them.
     */
    Button btnUnion;
    Button btnLogin;
    Button btnInvite;
    Button btnYzm;

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 2352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ids soda_btn1 to soda_btn4 fill, in that order, the union, login, invite and yzm
        // fields.
        btnUnion = findViewById(R.id.soda_btn1);
        btnLogin = findViewById(R.id.soda_btn2);
        btnInvite = findViewById(R.id.soda_btn3);
        btnYzm = findViewById(R.id.soda_btn4);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 2353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each of the first three listeners builds an explicit Intent with setClass and starts the
        // target activity from this one, adding no extras.
        btnUnion.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2355, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SodaBtnActivity.this, UnionLastActivity.class);
                startActivity(intent);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2356, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SodaBtnActivity.this, LoginNewActivity.class);
                startActivity(intent);
            }
        });
        btnInvite.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SodaBtnActivity.this, InviteYzmActivity.class);
                startActivity(intent);
            }
        });
        // Unlike the other three, this button starts no activity and stays on the current screen,
        // running requestYzm instead.
        btnYzm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2358, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestYzm();
            }
        });
    }

    /**
     * Starts a MemberInfoTask whose listener only logs the returned invitation code, so nothing is
     * shown to the user and failed replies are dropped without notice.
     */
    public void requestYzm() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 2354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask task = new MemberInfoTask();
        // The id 101 is checked again in onResult before the reply is read, so the callback only
        // acts on this task.
        task.setId(101);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 2359, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Four guards must all hold before the cast: a matching id, a non-null result, the
                // success flag and non-null data; if any fails the callback does nothing.
                if (task.getId() == 101) {
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                MemberInfo data = (MemberInfo) result.getData();
                                SuningLog.d("--->", "--->yzm:" + data.getInvitationCode());
                            }
                        }
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public String getPageName() {
        // Fixed page name returned through the base activity's getPageName override.
        return "邀请码页面";
    }
}
