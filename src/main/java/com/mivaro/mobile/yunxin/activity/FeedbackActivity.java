/*
 * Runs the feedback form screen, where the user picks a feedback type, writes content, attaches up
 * to three images and a video, picks an identity with a contact value, and submits. The type list
 * and the submit result come from FeedbackTypeProcessor and FeedbackSubmitProcessor. Both post to
 * mHandler, which forwards to the activity's handleMessage. Attachments arrive by three paths:
 * onActivityResult for album and camera results, a local broadcast for recorded videos, and the
 * PictureResultListener callbacks on older SDKs. All of them feed the single
 * FeedbackAttachmentAdapter that doSubmit later reads from. Each guarded method first asks
 * PatchProxy and skips its own body when the call is reported as supported.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackAttachmentAdapter;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackTypeAdapter;
import com.mivaro.mobile.yunxin.base.PreviewUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXCommunicationReceiver;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackAttachmentEntity;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.feedback.RecognizeVoiceDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.feedback.SelectAttachmentDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackSubmitProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackTypeProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.IPictureResultContract;
import com.mivaro.mobile.yunxin.ui.utils.OpenCameraUtils;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Des: 意见反馈填写页面
 */
public class FeedbackActivity extends SuningBaseActivity implements DialogInterface.OnShowListener, View.OnClickListener,
        FeedbackAttachmentAdapter.OnOperateListener, FeedbackTypeAdapter.OnItemClickListener, IPictureResultContract.PictureResultListener {

    private static final String TAG = "FeedbackActivity";
    /**
     * Used only to build the "current/max" counter text in buildInputFeedbackContentLength; no
     * input filter in this class applies it to the content field.
     */
    private static final int FEEDBACK_CONTENT_MAX_LENGTH = 500;
    /**
     * Local broadcast action for a finished video recording; the receiver reads the file path from
     * its "path" extra.
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";
    /**
     * Passed to every PatchProxy.proxy guard in this class; when a guard's result says
     * isSupported, the guarded method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the album picker started in doImage; onActivityResult matches it to route
     * results to onActivityResultForSelectImage.
     */
    public static int REQUEST_CODE_IMAGE_SELECT = 11;

    private RecognizeVoiceDialogHelper mRecognizeVoiceDialog;
    private SelectAttachmentDialogHelper mSelectAttachmentDialog;
    private OpenCameraUtils mOpenCameraUtils;
    private FeedbackTypeAdapter mFeedbackTypeAdapter;
    private FeedbackAttachmentAdapter mFeedbackAttachmentAdapter;
    private TextView mFeedbackContentLength;
    private EditText mFeedbackContent;
    private TextView mIdentityMember;
    private TextView mIdentityShareholder;
    private TextView mIdentityEmployee;
    private TextView mContactTitle;
    private EditText mContactContentView;
    /**
     * Created with this activity at field initialisation, so it exists before onCreate starts the
     * processors that post to it.
     */
    private MyHandler mHandler = new MyHandler(this);
    private YXCommunicationReceiver mReceiver;
    /**
     * Identity shown now; selectIdentifyType compares it with the new choice to decide whether to
     * swap the contact text, and doSubmit sends its value.
     */
    private Identity mCurrentIdentify = Identity.MEMBER;
    /**
     * Holds the contact text of the other identity group (employee versus phone-number
     * identities), so switching back restores what the user typed there.
     */
    private String mContactContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same guard pattern repeats in every method below: when PatchProxy reports the call
        // as supported, the method returns at once, or returns the proxy's result for non-void
        // methods.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27123,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_feedback, true);

        // 顶部
        findViewById(R.id.base_view_header).setBackgroundResource(android.R.color.white);
        LinearLayout mLeftView = (LinearLayout) findViewById(R.id.btn_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(this);
        TextView mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(getString(R.string.feedback_suggest));
        TextView headerRight = (TextView) findViewById(R.id.tx_title_calcel);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setText(getString(R.string.feedback_my));
        headerRight.setOnClickListener(this);

        // 反馈类型列表
        initFeedbackTypeList();

        // 反馈内容
        mFeedbackContent = (EditText) findViewById(R.id.feedback_content);
        mFeedbackContentLength = (TextView) findViewById(R.id.feedback_content_length);
        // Filters special characters on each change and refreshes the length counter;
        // beforeTextChanged and afterTextChanged stay empty.
        mFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect,
                        false, 27154, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    String text = StringUtils.filterSpecialCharacter(s.toString());
                    // Only rewrites the field when filtering changed the text. The setText call
                    // fires onTextChanged again, but with text that is already filtered, so it
                    // does not loop. The cursor is then moved to the end.
                    if (!s.toString().equals(text)) {
                        mFeedbackContent.setText(text);
                        mFeedbackContent.setSelection(text.length());
                    }
                    mFeedbackContentLength.setText(buildInputFeedbackContentLength());
                } else {
                    mFeedbackContentLength.setText(buildInputFeedbackContentLength());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the counter once before any typing, showing "0/500" for an empty field.
        mFeedbackContentLength.setText(buildInputFeedbackContentLength());

        // 反馈附件列表
        RecyclerView mAttachmentList = (RecyclerView) findViewById(R.id.feedback_attachment);
        // Attachments scroll horizontally in a single row.
        mAttachmentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFeedbackAttachmentAdapter = new FeedbackAttachmentAdapter();
        mFeedbackAttachmentAdapter.setOnOperateListener(this);
        mAttachmentList.setAdapter(mFeedbackAttachmentAdapter);

        // 联系方式
        mIdentityMember = (TextView) findViewById(R.id.identity_member);
        mIdentityShareholder = (TextView) findViewById(R.id.identity_shareholder);
        mIdentityEmployee = (TextView) findViewById(R.id.identity_employee);
        mIdentityMember.setOnClickListener(this);
        mIdentityShareholder.setOnClickListener(this);
        mIdentityEmployee.setOnClickListener(this);
        mContactTitle = (TextView) findViewById(R.id.contact_title);
        mContactContentView = (EditText) findViewById(R.id.contact_content);
        findViewById(R.id.submit).setOnClickListener(this);
        // Applies the default MEMBER state to the identity views, title, hint and length filter.
        // Because mCurrentIdentify is already MEMBER, no contact text swap happens here.
        selectIdentifyType(mCurrentIdentify);
        // The receiver is registered before the type list is requested, and both need the views
        // above already bound.
        initReceiver();
        requestFeedbackTypeList();
    }

    private void initReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One listener serves both registered actions: a record-success broadcast adds a video
        // attachment, and any other action, including an empty one, closes the page through
        // back().
        mReceiver = new YXCommunicationReceiver(new YXCommunicationReceiver.CommunicationReceiverListener() {
            @Override
            public void onReceiver(String action, Intent intent) {
                if (PatchProxy.proxy(new Object[]{action, intent}, this, changeQuickRedirect, false, 27155,
                        new Class[]{String.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(action) && INTENT_ACTION_RECORD_SUCCESS.equals(action)) {// 录制成功后回调
                    // The path extra is turned into a File, and
                    // onActivityForResultForVideoComplete derives the thumbnail path from it.
                    File file = new File(intent.getStringExtra("path"));
                    onActivityForResultForVideoComplete(file);
                } else {
                    back();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("intent.action.message.conflict");
        intentFilter.addAction(INTENT_ACTION_RECORD_SUCCESS);
        // Registered on the LocalBroadcastManager, so only in-process broadcasts reach it;
        // onDestroy unregisters the same instance.
        LocalBroadcastManager.getInstance(that).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 27125,
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        // Album results need both the matching request code and non-null data. Every other OK
        // result goes to the camera branch.
        if (requestCode == REQUEST_CODE_IMAGE_SELECT && data != null) { //从相册选择图片后回调
            onActivityResultForSelectImage(data);
        } else {//调用系统相机回调
            // SystemPhotoSelector receives all non-album results and decides itself whether they
            // belong to its camera request.
            onActivityResultForCamera(data, requestCode, resultCode);
            if (Build.VERSION.SDK_INT <= 19) { // 19及以下版本选择图片后回调
                // On SDK 19 and below, results for this one request code are also forwarded to
                // OpenCameraUtils, which reports back through showPicture or onPictureFail. This
                // only happens when doImage has created it and data is present.
                if (requestCode == 10014) {
                    if (data != null && mOpenCameraUtils != null) {
                        mOpenCameraUtils.onPictureResultForActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (mReceiver != null) {
            // Unregisters the receiver and nulls the field so a second call cannot unregister
            // twice.
            LocalBroadcastManager.getInstance(that).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Drops the adapter's callback to this activity.
        mFeedbackAttachmentAdapter.setOnOperateListener(null);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27127, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tx_title_calcel) {
            enterMyFeedbackPage();
        } else if (id == R.id.identity_member) {
            selectIdentifyType(Identity.MEMBER);
        } else if (id == R.id.identity_shareholder) {
            selectIdentifyType(Identity.SHAREHOLDER);
        } else if (id == R.id.identity_employee) {
            selectIdentifyType(Identity.EMPLOYEE);
        } else if (id == R.id.submit) {
            // Logs the click event first, so it is recorded even when doSubmit rejects the form.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$4");
            doSubmit();
        }
    }

    @Override
    public void onItemClick(FeedbackTypeListEntity.FeedbackTypeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 27128,
                new Class[]{FeedbackTypeListEntity.FeedbackTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        // Uses the type's extra1 as the content hint; an empty or null extra1 clears the hint, so
        // a previous type's hint does not linger.
        if (TextUtils.isEmpty(entity.getExtra1())) {
            mFeedbackContent.setHint("");
        } else {
            mFeedbackContent.setHint(entity.getExtra1());
        }
    }

    @Override
    public void onShowSelectAttachmentDialog(boolean isVideo) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27129,
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog helper and its listener are built once and reused; each later call only shows
        // it again with the current isVideo flag.
        if (mSelectAttachmentDialog == null) {
            mSelectAttachmentDialog = new SelectAttachmentDialogHelper(this);
            mSelectAttachmentDialog.setOnClickListener(new SelectAttachmentDialogHelper.OnClickListener() {
                @Override
                public void onClick(SelectAttachmentDialogHelper.ClickEvent event) {
                    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 27156,
                            new Class[]{SelectAttachmentDialogHelper.ClickEvent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    switch (event) {
                        case TAKE_PHOTO:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$1");
                            takePhoto();
                            break;
                        case SELECT_IMAGE:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$2");
                            selectImage();
                            break;
                        case TAKE_VIDEO:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$3");
                            takeVideo();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // isVideo is passed straight to the helper, which decides which options the dialog offers.
        mSelectAttachmentDialog.showDialog(isVideo);
    }

    /**
     * 查看图片
     */
    @Override
    public void previewImage(ArrayList<String> paths, int postion) {
        if (PatchProxy.proxy(new Object[]{paths, new Integer(postion)}, this, changeQuickRedirect, false, 27130,
                new Class[]{ArrayList.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        PreviewUtils.previewImage(this, paths, postion);
    }

    @Override
    public void previewVideo(String videoPath) {
        if (PatchProxy.proxy(new Object[]{videoPath}, this, changeQuickRedirect, false, 27131,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips opening the preview while the page is finishing or not resumed (isMyResumed comes
        // from the base class).
        if (isFinishing() || !isMyResumed()) {
            return;
        }
        PreviewUtils.previewVideo(this, videoPath);
    }

    @Override
    public void showPicture(Bitmap bitmap, String path) {
        if (PatchProxy.proxy(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 27132,
                new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Called by OpenCameraUtils on the SDK 19 and below path. The bitmap argument is not used;
        // the image at path is saved to a new file sized by 72dp on each side, named by the
        // current millisecond time with a .png extension.
        File file = PictureUtils.saveBitMapToFile(path, DimenUtils.dip2px(that, 72),
                DimenUtils.dip2px(that, 72),
                System.currentTimeMillis() + ".png");// 对选取、拍照压缩
        // If saving returns null, nothing is added and no error is shown.
        if (file != null) {
            mFeedbackAttachmentAdapter.addItem(new FeedbackAttachmentEntity("", "",
                            file.getAbsolutePath(), ""),
                    FeedbackAttachmentAdapter.ItemType.IMAGE);
            mFeedbackAttachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPictureFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.showToast(this, R.string.feedback_select_image_fail);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27134, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // Results that arrive after the page starts finishing are dropped, so views are not
        // touched during teardown.
        if (isFinishing()) {
            return;
        }

        if (458864 == msg.what) { // 反馈类型
            FeedbackTypeListEntity listEntity = (FeedbackTypeListEntity) msg.obj;
            // A null or empty list leaves the adapter's current data untouched, so the grid is not
            // cleared on an empty reply.
            if (listEntity != null && listEntity.getResData() != null && listEntity.getResData().size() > 0) {
                mFeedbackTypeAdapter.setData(listEntity.getResData());
                mFeedbackTypeAdapter.notifyDataSetChanged();
            }
        } else if (458865 == msg.what) { // 意见反馈提交
            // Hides the loading view shown by doSubmit whatever the outcome. Only a true result
            // clears the form and opens the user's feedback list.
            hideInnerLoadView();
            Boolean result = (Boolean) msg.obj;
            if (result) {
                clearPage();
                enterMyFeedbackPage();
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 27135,
                new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the voice dialog is shown, starts recording through the helper. This runs because
        // doRecognizeVoice registers this activity as the dialog's OnShowListener.
        if (mRecognizeVoiceDialog != null) {
            mRecognizeVoiceDialog.showRecordVoice(this);
        }
    }

    private void clearPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets every input the form submits: type selection, content, attachments, counter,
        // identity and contact. The identity is reset before the contact field and its stash are
        // emptied, so any swap done by selectIdentifyType is wiped too.
        mFeedbackTypeAdapter.reset();
        mFeedbackContent.setText("");
        mFeedbackAttachmentAdapter.clearData();
        mFeedbackContentLength.setText(buildInputFeedbackContentLength());
        selectIdentifyType(Identity.MEMBER);
        mContactContentView.setText("");
        mContactContent = "";
    }

    /**
     * 请求反馈类型列表数据
     */
    private void requestFeedbackTypeList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new processor is created per request with mHandler, so its result comes back as a
        // message to handleMessage.
        FeedbackTypeProcessor typeProcessor = new FeedbackTypeProcessor(this, mHandler);
        typeProcessor.request();
    }

    /**
     * 进入我的反馈
     */
    private void enterMyFeedbackPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the user's feedback list through the base class's startPluginActivity; it is used
        // by both the header button and a successful submit.
        startPluginActivity(new Intent(that, MyFeedbackActivity.class));
    }

    private void startRecognizeVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 检查录音权限
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
        // Voice recognition starts only after RECORD_AUDIO is granted. The callback checks just
        // the first result and ignores a denial.
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, permissions, 2701,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResult) {
                        if (PatchProxy.proxy(new Object[]{permissionResult}, this, changeQuickRedirect, false, 27157,
                                new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null or empty result list does nothing; otherwise only the first
                        // entry's grant and permission name decide.
                        if (permissionResult != null && permissionResult.size() != 0) {
                            PermissionResult result = permissionResult.get(0);
                            if (result.isGranted() && "android.permission.RECORD_AUDIO".equals(result.getPermission())) {
                                doRecognizeVoice();
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });
    }

    /**
     * 按住说话
     */
    public void doRecognizeVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog helper is created once and reused.
        if (mRecognizeVoiceDialog == null) {
            mRecognizeVoiceDialog = new RecognizeVoiceDialogHelper(this);
            mRecognizeVoiceDialog.setOnShowListener(this);
        }
        mRecognizeVoiceDialog.showDialog();
        // Hides the content field's cursor while the voice dialog is open.
        mFeedbackContent.setCursorVisible(false);
    }

    private void selectIdentifyType(Identity identity) {
        if (PatchProxy.proxy(new Object[]{identity}, this, changeQuickRedirect, false, 27141,
                new Class[]{Identity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Exactly one of the three identity views ends up selected, matching the argument.
        mIdentityMember.setSelected(Identity.MEMBER == identity);
        mIdentityShareholder.setSelected(Identity.SHAREHOLDER == identity);
        mIdentityEmployee.setSelected(Identity.EMPLOYEE == identity);
        mContactTitle.setText(Identity.EMPLOYEE == identity ? R.string.feedback_employee_number : R.string.feedback_phone_number);
        mContactContentView.setHint(Identity.EMPLOYEE == identity ? R.string.feedback_employee_number_hint : R.string.feedback_phone_number_hint);
        // Employees get the employee-number title, hint and an 8-character limit; members and
        // shareholders get the phone title, hint and an 11-character limit.
        mContactContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Identity.EMPLOYEE == identity ? 8 : 11)});
        // A swap happens only when crossing between EMPLOYEE and a non-employee identity. For
        // example, with a phone number typed as MEMBER, choosing EMPLOYEE shows the stash
        // (initially empty) and stashes the phone number; choosing SHAREHOLDER later shows the
        // phone number again and stashes the employee number. MEMBER to SHAREHOLDER keeps the
        // field as is.
        if (Identity.EMPLOYEE == identity && Identity.EMPLOYEE != mCurrentIdentify
                || Identity.EMPLOYEE != identity && Identity.EMPLOYEE == mCurrentIdentify) {
            String contact = mContactContentView.getText().toString();
            mContactContentView.setText(mContactContent);
            mContactContentView.setSelection(mContactContent.length());
            mContactContent = contact;
        }
        // Updated last, because the swap test above needs the previous identity.
        mCurrentIdentify = identity;
    }

    /**
     * Builds the counter text "length/500" with two colours. For 12 characters the text is
     * "12/500": the first span covers indices 0 to 3 ("12/") and the second covers 3 to 6 ("500").
     */
    private SpannableStringBuilder buildInputFeedbackContentLength() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27142, new Class[]{}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        StringBuilder lengthBuilder = new StringBuilder();
        lengthBuilder.append(mFeedbackContent.length());
        lengthBuilder.append("/");
        lengthBuilder.append(FEEDBACK_CONTENT_MAX_LENGTH);
        String text = lengthBuilder.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The darker colour covers the digits of the current length plus the slash, since the end
        // index is the digit count plus one.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yx_color_666666)),
                0, String.valueOf(mFeedbackContent.length()).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The lighter colour covers the rest, which is the max length digits.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yx_color_CCCCCC)),
                String.valueOf(mFeedbackContent.length()).length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 打开图库
     */
    private void selectImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 检查外部存储读权限
        String[] readPermissionArray = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        YXPermissionHelperCreater.getInstance().startCheckPermission(that, readPermissionArray,
                2704, new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResults) {
                        if (PatchProxy.proxy(new Object[]{permissionResults}, this, changeQuickRedirect, false, 27158,
                                new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (permissionResults != null && permissionResults.size() != 0) {
                            PermissionResult result = permissionResults.get(0);
                            if (result.isGranted() && "android.permission.READ_EXTERNAL_STORAGE".equals(result.getPermission())) {
                                SuningLog.d(TAG, "READ_EXTERNAL_STORAGE permissions is already available");
                                doImage();
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });

    }

    /**
     * 打开图库
     */
    public void doImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060300");
        // Above SDK 19 the app's own album activity is used, with results read from the shared
        // Bimp.tempSelectBitmap list. At 19 and below OpenCameraUtils opens the system album
        // instead.
        if (Build.VERSION.SDK_INT > 19) {// 19以上版本选择图片方式
            // Clears the shared static selection so the album result handler only sees picks made
            // this time.
            if (Bimp.tempSelectBitmap != null) {
                Bimp.tempSelectBitmap.clear();
            }
            int number = mFeedbackAttachmentAdapter.getImageItemCount();
            // The limit is three images in total. With one image already attached the album allows
            // two more; with three or more it silently does nothing.
            if (number < 0 || number >= 3) {
                return;
            }
            ActivityJumpUtils.goToAlbumActivityForResult(this, REQUEST_CODE_IMAGE_SELECT, 3 - number);
        } else {// 19及以下版本选择图片方式
            // OpenCameraUtils is created once, and the listener is set each time so results reach
            // showPicture or onPictureFail.
            if (mOpenCameraUtils == null) {
                mOpenCameraUtils = new OpenCameraUtils(that);
            }
            mOpenCameraUtils.setPictureResultListener(this);
            mOpenCameraUtils.openSystemPhotoAlbumforLowVersion();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String[] permissions = new String[]{
                "android.permission.CAMERA",
        };
        // The camera opens only if the first permission result is CAMERA and it is granted.
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, permissions, 2703,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 27159,
                                new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (result != null && result.size() != 0) {
                            PermissionResult permissionResult = result.get(0);
                            if (permissionResult.isGranted() && "android.permission.CAMERA".equals(permissionResult.getPermission())) {
                                doCamera();
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });

    }

    /**
     * 打开给相机
     */
    public void doCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the camera with a temporary jpg name; the shot returns through onActivityResult
        // to onActivityResultForCamera.
        SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"),
                FeedbackActivity.this);
    }

    /**
     * 录制小视频
     */
    private void takeVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String[] permissions = new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"};
        // Video recording needs both CAMERA and RECORD_AUDIO in one request.
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, permissions, 2702,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResult) {
                        if(PatchProxy.proxy(new Object[]{permissionResult}, this, changeQuickRedirect, false, 27160,
                                new Class[]{List.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        if (permissionResult != null && permissionResult.size() != 0) {
                            int count = 0;
                            for (PermissionResult result : permissionResult) {
                                if (result.isGranted()) {
                                    count++;
                                }
                            }
                            // Recording starts only when every returned result is granted. For
                            // example, two results with one granted give count 1, which is not 2,
                            // so nothing happens.
                            if (count == permissionResult.size()) {
                                doVideo();
                            }
                        }

                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });
    }

    public void doVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checks camera hardware and voice permission again through CameraHelper before opening
        // the recorder; if either fails, a toast asks for camera and microphone access.
        boolean permission = CameraHelper.checkCameraHardware(that) && CameraHelper.checkVoicePermission(that);
        if (permission) {
            ActivityJumpUtils.goToVideoRecord(this);
        } else {
            String mes = "当您使用小视频时需要系统授权相机和麦克风访问权限";
            ToastUtils.showToast(this, mes);
        }
    }

    public void onActivityResultForSelectImage(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 27149,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        // Nothing is added when the shared selection list is null or empty.
        if (Bimp.tempSelectBitmap == null)
            return;
        int size = Bimp.tempSelectBitmap.size();
        if (size <= 0)
            return;
        for (int i = 0; i < size; i++) {
            ImageItem item = Bimp.tempSelectBitmap.get(i);
            // The compress flag is set from the "send original" choice for each item before that
            // item is added.
            PictureUtils.setIsCompress(!Bimp.isSendOribinal());
            mFeedbackAttachmentAdapter.addItem(new FeedbackAttachmentEntity("", "",
                            item.getImagePath(), ""),
                    FeedbackAttachmentAdapter.ItemType.IMAGE);

        }
        mFeedbackAttachmentAdapter.notifyDataSetChanged();

        // The adapter is notified once after all items are added, and then the shared list is
        // cleared so a later result cannot add the same images again.
        Bimp.tempSelectBitmap.clear();
    }

    public void onActivityResultForCamera(Intent data, int requestCode, int resultCode) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, this, changeQuickRedirect, false, 27150,
                new Class[]{Intent.class, int.class, int.class}, Void.TYPE).isSupported){
            return ;
        }
        // SystemPhotoSelector resolves the captured file and calls back with it; each callback
        // appends one image attachment and refreshes the list.
        SystemPhotoSelector.getInstance().handlePhotoSelect(that, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
            @Override
            public void handleResult(File file) {
                if(PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 27161,
                        new Class[]{File.class}, Void.TYPE).isSupported){
                    return ;
                }
                mFeedbackAttachmentAdapter.addItem(new FeedbackAttachmentEntity("", "",
                                file.getAbsolutePath(), ""),
                        FeedbackAttachmentAdapter.ItemType.IMAGE);
                mFeedbackAttachmentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 录像回调后生成缩略图
     */
    public void onActivityForResultForVideoComplete(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 27151, new Class[]{File.class}, Void.TYPE).isSupported){
            return ;
        }
        if (file == null) {
            return;
        }
        //生成封面图地址
        String thumbnailPath = file.getParentFile().getAbsolutePath() + "/" + file.getName().replace(".mp4", ".png");

        mFeedbackAttachmentAdapter.addItem(new FeedbackAttachmentEntity("", "",
                        file.getAbsolutePath(),
                        thumbnailPath),
                FeedbackAttachmentAdapter.ItemType.VIDEO);
        mFeedbackAttachmentAdapter.notifyDataSetChanged();
    }

    private void doSubmit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a login id the submit returns silently, with no toast.
        String custNum = DataBaseManager.getLoginId(this);
        if (TextUtils.isEmpty(custNum)) {
            return;
        }
        // Checks run in a fixed order: type, then content, then contact. The first failure shows
        // its toast and stops.
        FeedbackTypeListEntity.FeedbackTypeEntity feedbackType = mFeedbackTypeAdapter.getSelectedItem();
        if (feedbackType == null) {
            ToastUtils.showToast(this, R.string.feedback_type_prompt);
            return;
        }
        // Content made only of whitespace counts as empty, and the trimmed text is what gets sent.
        if (TextUtils.isEmpty(mFeedbackContent.getText().toString().trim())) {
            ToastUtils.showToast(this, R.string.feedback_content_prompt);
            return;
        }
        String contactContent = mContactContentView.getText().toString();
        // For employees the number is required and must be exactly eight digits; "1234567" fails
        // the pattern.
        if (Identity.EMPLOYEE == mCurrentIdentify) {
            if (TextUtils.isEmpty(contactContent)) {
                ToastUtils.showToast(this, R.string.feedback_employee_number_empty_prompt);
                return;
            }
            if (!contactContent.matches("^[0-9]{8}$")) {
                ToastUtils.showToast(this, R.string.feedback_employee_number_prompt);
                return;
            }
        } else {
            // For other identities the phone number is optional, but if present it must be 1
            // followed by ten digits, eleven characters in total.
            if (!TextUtils.isEmpty(contactContent) && !contactContent.matches("^1[0-9]{10}$")) {
                ToastUtils.showToast(this, R.string.feedback_phone_number_prompt);
                return;
            }
        }
        // Image slots 0 to 2 plus one video and its thumbnail are read from the adapter and passed
        // as separate parameters.
        String image1 = mFeedbackAttachmentAdapter.getImageUrl(0);
        String image2 = mFeedbackAttachmentAdapter.getImageUrl(1);
        String image3 = mFeedbackAttachmentAdapter.getImageUrl(2);
        String videoUrl = mFeedbackAttachmentAdapter.getVideoUrl();
        String videoThumbnail = mFeedbackAttachmentAdapter.getVideoThumbnailUrl();
        // The loading view stays up until handleMessage receives the submit result.
        displayInnerLoadView();
        FeedbackSubmitProcessor submitProcessor = new FeedbackSubmitProcessor(this, mHandler);
        // Sends the identity's numeric value (1, 2 or 3) and the untrimmed contact text.
        submitProcessor.request(custNum, feedbackType.getDictKey(), mFeedbackContent.getText().toString().trim(), image1,
                image2, image3, videoUrl, videoThumbnail, mCurrentIdentify.value, contactContent);
    }

    /**
     * Maps each identity choice to the number sent with the submit request.
     */
    private enum Identity {
        MEMBER(1), SHAREHOLDER(2), EMPLOYEE(3);

        private int value;
        public static ChangeQuickRedirect changeQuickRedirect;

        Identity(int value) {
            this.value = value;
        }

        /**
         * Looks up the identity whose value matches; an unmatched number such as 5 falls back to
         * MEMBER.
         */
        public static Identity value(int value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 27164,
                    new Class[]{int.class}, Identity.class);
            if (proxyResult.isSupported) {
                return (Identity) proxyResult.result;
            }
            for (Identity type : Identity.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return MEMBER;
        }
    }

    private void initFeedbackTypeList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecyclerView mTypeListView = (RecyclerView) findViewById(R.id.feedback_type_list);
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            // Columns are estimated from the screen width minus 11dp, divided by 91dp per column,
            // then clamped to between 3 and 4. For example, 720px wide at density 2 gives (720 -
            // 22) / 182 = 3.83, truncated to 3.
            int spanCount = (int) ((metrics.widthPixels - 11 * density) / (91 * density));
            if (spanCount > 4) {
                spanCount = 4;
            } else if (spanCount < 3) {
                spanCount = 3;
            }
            // 列间距：剩余宽度平均分配到各列之间，每列宽 84dp
            int columnSpace = (int) ((metrics.widthPixels - 18 * density - spanCount * 84 * density) / (spanCount - 1));
            // The list width is set to the column count times (84dp plus the column gap). In the
            // 720px, density 2 example the gap is (720 - 36 - 504) / 2 = 90, giving 3 * (168 + 90)
            // = 774.
            mTypeListView.getLayoutParams().width = (int) (spanCount * (density * 84 + columnSpace));

            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
            mTypeListView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            // Any exception in the sizing falls back to a fixed four-column grid and leaves the
            // list width unchanged.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            mTypeListView.setLayoutManager(layoutManager);
        } finally {
            // The adapter is created in finally, so it exists on both paths before
            // requestFeedbackTypeList, clearPage or doSubmit use it.
            mFeedbackTypeAdapter = new FeedbackTypeAdapter();
            mFeedbackTypeAdapter.setOnItemClickListener(this);
            mTypeListView.setAdapter(mFeedbackTypeAdapter);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Page title passed to statistics through the base class.
        return "意见反馈填写页面";
    }

    /**
     * Holds the activity only through a WeakReference. Messages that arrive after the activity has
     * been collected are dropped; the others are forwarded to the activity's handleMessage.
     */
    public static class MyHandler extends Handler {
        private final WeakReference mHandlerReference;
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyHandler(FeedbackActivity handlerReference) {
            mHandlerReference = new WeakReference(handlerReference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27165,
                    new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // The reference is read once per message, and the null check covers the activity
            // having been collected.
            FeedbackActivity ref = (FeedbackActivity) mHandlerReference.get();
            if (ref != null) {
                ref.handleMessage(msg);
            }
        }
    }
}
