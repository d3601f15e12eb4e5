/*
 * Lets the user choose up to three major words as personal tags and save them. The starting
 * selection comes from the "personal_word" string-array extra. The major list is then fetched,
 * entries that match the selection are marked selected, and selected words missing from that list
 * are dropped. The list is then rendered into a PinBlockView whose item callback toggles
 * selection. selectedWords and majorBeans are the shared state that the callback, the save-button
 * state and the save request all read. Saving sends the matching ids joined by commas. On success
 * the chosen words are returned under "intent_personal_words_content" with RESULT_OK and the
 * screen finishes.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;
import com.mivaro.mobile.snsoda.pingou.util.PinSearchUtil;
import com.mivaro.mobile.snsoda.mine.bean.MajorBean;
import com.mivaro.mobile.snsoda.mine.bean.MajorListBean;
import com.mivaro.mobile.snsoda.mine.task.QueryMajorListTask;
import com.mivaro.mobile.snsoda.mine.task.SavePurviewRequest;
import com.mivaro.mobile.snsoda.mine.util.PersonalInformationUtil;
import com.mivaro.mobile.snsoda.pingou.view.PinBlockView;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalExclusivePurviewWordsActivity extends SuningActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PinBlockView purviewView;
    private TextView saveView;
    /**
     * Names of the currently chosen majors, kept in the order they were chosen; it never holds
     * more than three entries.
     */
    private List<String> selectedWords = new ArrayList<>();
    private PinBlockAdapter adapter;
    /**
     * Replaced by the server list on a successful load; item positions from the callback index
     * into it.
     */
    private List<MajorBean> majorBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19778, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_exclusive_purview_words, true);
        // From Lollipop on, the window paints a white status bar. From Marshmallow on, it uses
        // dark status icons and lets the layout extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //由窗口绘制白色状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.exclusive_purview_edit);
        initViews();
        loadSelectedWords();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // A patched method's return value is used in place of the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19780, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<SatelliteMenuActor> actors = new ArrayList<>();
        // The satellite menu offers only the home entry.
        actors.add(getHomeMenu());
        return actors;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19781, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Because the layout is drawn under the status bar, the header is pushed down by the
            // bar's height.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) PersonalExclusivePurviewWordsActivity.this), 0, 0);
        }
        purviewView = (PinBlockView) findViewById(R.id.bv_exclusive_purview);
        saveView = (TextView) findViewById(R.id.save);
        adapter = new PinBlockAdapter(PersonalExclusivePurviewWordsActivity.this);
        saveView.setOnClickListener(this);
    }

    private void loadSelectedWords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String[] words;
        Bundle extras = getIntent().getExtras();
        // Without extras the selection starts empty. getStringArray can return null when the key
        // is absent, and the null check below then leaves the list as it was.
        if (extras != null) {
            words = extras.getStringArray("personal_word");
        } else {
            words = new String[0];
        }
        if (words != null) {
            selectedWords.clear();
            for (int i = 0; i < words.length; i++) {
                selectedWords.add(words[i]);
            }
        }
        // The save button is set from the intent selection before the major list arrives, and
        // again after every toggle.
        updateSaveButton();
        requestMajorList();
    }

    private void updateSaveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Save is clickable only while at least one word is selected; with zero it shows the
        // unselected background.
        if (selectedWords.size() > 0) {
            saveView.setClickable(true);
            saveView.setBackground(getResources().getDrawable(R.drawable.personal_words_save_selected));
        } else {
            saveView.setClickable(false);
            saveView.setBackground(getResources().getDrawable(R.drawable.personal_words_save_unselected));
        }
    }

    private void requestMajorList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QueryMajorListTask task = new QueryMajorListTask();
        // Task id matched in onNetResult for the major-list reply.
        task.setId(5579283);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void submitPurview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SavePurviewRequest task = new SavePurviewRequest();
        task.setId(5579285);
        task.setLoadingType(1);
        // Sends the customer number and the comma-joined ids built from the current selection.
        task.setParams(getUserService().getCustNum(), buildPurviewIds());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19786, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // A null task or result ends handling after the base class has seen it.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579283:
                if (result.isSuccess()) {
                    // A success without a MajorListBean leaves the view unrendered and the
                    // selection untouched.
                    if (result.getData() == null || !(result.getData() instanceof MajorListBean)) return;
                    majorBeans = ((MajorListBean) result.getData()).getMajorList();
                    List<String> names = new ArrayList<>();
                    // names is only filled when both lists are non-empty. With no selection it
                    // stays empty, and the pruning loop below has nothing to remove.
                    if (selectedWords.size() > 0 && majorBeans.size() > 0) {
                        for (int i = 0; i < majorBeans.size(); i++) {
                            if (selectedWords.contains(majorBeans.get(i).getName())) {
                                majorBeans.get(i).setSelected(true);
                            }
                            names.add(majorBeans.get(i).getName());
                        }
                    }
                    // Selected words absent from the server list are removed in place, and i steps
                    // back so the element shifted into slot i is also checked. With selection
                    // [A,B,C] and names [A,C], B is removed at i=1, and i returns to 1 to test C.
                    for (int i = 0; i < selectedWords.size(); i++) {
                        if (!names.contains(selectedWords.get(i))) {
                            selectedWords.remove(i);
                            i--;
                        }
                    }
                    PersonalInformationUtil.setupPinBlockView(majorBeans, purviewView, adapter, itemCallBack);
                } else {
                    this.displayToast(R.string.get_major_failed);
                }
                break;
            case 5579285:
                if (result.isSuccess()) {
                    // A success with null data neither returns a result nor finishes the screen.
                    if (result.getData() == null) return;
                    Intent intent = new Intent();
                    // Hands back the selection as it stood when save was tapped, after any pruning
                    // done on load.
                    intent.putExtra("intent_personal_words_content", toStringArray(selectedWords));
                    setResult(RESULT_OK, intent);
                    this.displayToast(R.string.micro_edit_completed);
                    finish();
                } else {
                    this.displayToast(R.string.modify_major_failed);
                }
                break;
            default:
                break;
        }
    }

    private String[] toStringArray(List<String> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19787, new Class[]{List.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Both null and empty lists give a zero-length array.
        if (list == null || list.size() == 0) {
            return new String[0];
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private String buildPurviewIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19788, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        List<String> ids = new ArrayList<>();
        // Ids come out in majorBeans order rather than selection order, and only words found in
        // the loaded list contribute.
        if (selectedWords.size() > 0 && selectedWords.size() > 0) {
            for (int i = 0; i < majorBeans.size(); i++) {
                if (selectedWords.contains(majorBeans.get(i).getName())) {
                    ids.add("" + majorBeans.get(i).getId());
                }
            }
        }
        String idStr = "";
        StringBuffer sb = new StringBuffer();
        // The loop breaks after the last id so no trailing comma is written: ids [3,7,9] become
        // "3,7,9", one id gives "3", and none gives "".
        if (ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                if (i == ids.size() - 1) {
                    break;
                }
                sb.append(",");
            }
        }
        idStr = sb.toString();
        return idStr;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19789, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.save:
                submitPurview();
                break;
            default:
                break;
        }
    }

    private PinSearchUtil.PinBlockItemCallBack itemCallBack = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View blockView, int position, String name) {
            if (PatchProxy.proxy(new Object[]{blockView, position, name}, this, changeQuickRedirect, false, 19790, new Class[]{View.class, int.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null view ends the click without any change to the selection.
            if (null == blockView) {
                return;
            }
            // A selected item is cleared from both majorBeans and selectedWords; otherwise it is
            // added only while the limit allows.
            if (majorBeans.get(position).isSelected()) {
                ((TextView) blockView).setTextColor(getResources().getColor(R.color.color_818181));
                blockView.setBackgroundResource(R.drawable.personal_words_unselected);
                majorBeans.get(position).setSelected(false);
                selectedWords.remove(majorBeans.get(position).getName());
            } else {
                // Adding is allowed while at most two words are chosen, which caps the selection
                // at three. With three already chosen, the toast appears instead.
                if (selectedWords.size() <= 2) {
                    ((TextView) blockView).setTextColor(getResources().getColor(R.color.color_ffffff));
                    blockView.setBackgroundResource(R.drawable.personal_words_selected);
                    majorBeans.get(position).setSelected(true);
                    selectedWords.add(majorBeans.get(position).getName());
                } else {
                    displayToast(R.string.most_choose_three_exclusive_purview);
                }
            }
            updateSaveButton();
        }
    };

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
