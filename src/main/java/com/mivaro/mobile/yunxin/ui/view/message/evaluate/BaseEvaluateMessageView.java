/*
 * Renders a chat message as a rating form with five stars, three dissatisfaction tags, a free-text
 * comment and a submit button, and turns the user's choices into an EvaluationEntity. findView
 * binds the widgets and uses each widget's tag as its selected flag. showMessage loads the stored
 * evaluation for the conversation's channel and contact only when the chat id changes, and update
 * paints the stars, tags and comment from it. Clicks change those tags and images, the comment is
 * edited in a reused dialog fragment, and submit hands getEvaluateResult to the presenter. Most
 * methods first pass their call to PatchProxy with changeQuickRedirect and return its result early
 * when it reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;

/**
 * 评价 view
 *
 */

public abstract class  BaseEvaluateMessageView extends BaseTimeMessageView implements View.OnClickListener {

    private static final String TAG = "EvaluateView";
    /**
     * Header line shown above the form only for server messages, as set by initHeader.
     */
    private TextView mHeaderTV;

    /**
     * Shows the text label for the current star level, written by setEvaluateText.
     */
    private TextView mResultTV;
    /**
     * Container of the three dissatisfaction tags; changeUnSatisfiedText shows it for levels 1 to
     * 3 and hides it for 4 and 5.
     */
    private View mUnSatisfiedLayout;
    private TextView mUnSatisfiedOneBTN;
    private TextView mUnSatisfiedTwoBTN;
    private TextView mUnSatisfiedThreeBTN;
    /**
     * Label that opens the comment dialog and shows the current comment text.
     */
    private TextView mCustomTV;
    /**
     * Created on first use in showDialogFragment and reused for every later opening.
     */
    private EvaluateDetailDialogFragment detailDialogFragment;
    private TextView mSubmitBTN;

    private ImageView mStarOneIV;
    private ImageView mStarTwoIV;
    private ImageView mStarThreeIV;
    private ImageView mStarFourIV;
    private ImageView mStarFiveIV;

    /**
     * Chat id of the conversation last shown; showMessage compares against it to decide whether to
     * reload the stored evaluation.
     */
    private String savedChatId;
    private InputMethodManager mInputMethodManager;
    /**
     * Holds the comment text between dialog openings; it is cleared and refilled in place rather
     * than replaced, and getEvaluateResult copies it into the entity's desp.
     */
    private StringBuilder mEvaluateStrMemory = new StringBuilder();
    /**
     * Entity loaded from the database or created by getEvaluateResult; the same instance is
     * changed and returned on each submit.
     */
    private EvaluationEntity mEvaluationEntity;
/**
 * Static hook read by every PatchProxy.proxy call in this class.
 */
public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Star levels passed to changeUnSatisfiedText; only values above 3 hide the dissatisfaction
     * tags.
     */
    public static final int STAR_NUMBER_ONE = 1;
    public static final int STAR_NUMBER_TWO = 2;
    public static final int STAR_NUMBER_THREE = 3;
    public static final int STAR_NUMBER_FOUR = 4;
    public static final int STAR_NUMBER_FIVE = 5;

    public BaseEvaluateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every id looked up in findView.
        return R.layout.item_chat_evaluate_view;
    }

    private EvaluationEntity querySavedEvaluation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33271, new Class[0], EvaluationEntity.class);
        if (result.isSupported) return (EvaluationEntity) result.result;
        // Looks the evaluation up by channel id and contact id, so mCurConversation must already
        // be set by the superclass before this runs.
        return DataBaseManager.queryEvaluation(context, mCurConversation.getChannelId(), mCurConversation.getContactId());
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity curCon, List<MsgEntity> historyMsg, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msg, curCon, historyMsg, new Integer(position)}, this, changeQuickRedirect, false, 33272, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class,Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Starts as true so a first call, with savedChatId still empty, always loads from the
        // database.
        boolean notSameChat = true;
        // The superclass call comes first because it sets mActivity and mCurConversation, which
        // initInputManager and the null check below read.
        super.showMessage(activity, msg, curCon, historyMsg, position);
        initInputManager();
        if (mCurConversation == null) {
            return;
        }
        // When the view is bound again to the same chat, nothing is reloaded, so stars, tags and
        // comment the user has changed but not submitted are kept instead of being overwritten by
        // the stored values.
        if (!TextUtils.isEmpty(savedChatId) && savedChatId.equals(curCon.getChatId())) {
            notSameChat = false;
        }
        savedChatId = curCon.getChatId();
        SuningLog.i(TAG, "fun:showMessage:notSameChat" + notSameChat);

        if (notSameChat) {
            mEvaluationEntity = querySavedEvaluation();
            if (mEvaluationEntity == null) {
                SuningLog.i(TAG, "fun:showMessage:EvaluationEntitynull");
            } else {
                SuningLog.i(TAG, "fun:showMessage:EvaluationEntity" + mEvaluationEntity.toString());
            }
            // Runs even when nothing is stored; a null entity makes update select all five stars.
            update(mEvaluationEntity);
        }
    }

    public void initInputManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33273, new Class[0], Void.TYPE).isSupported) return;
        // Without an activity the manager stays null and hideKeyboard does nothing.
        if (mActivity != null)
            mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Maps the stored opinion to one star level, then restores the dissatisfaction tags and the
     * comment. A null entity selects five stars and returns before tags and comment are touched.
     */
    public void update(EvaluationEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33274, new Class[]{EvaluationEntity.class}, Void.TYPE).isSupported) return;
        if (entity == null) {
            setFiveClick();
            return;
        }

        // An empty opinion means five stars; a non-empty opinion matching none of the five values
        // calls no star method and leaves the current star state as it is.
        if (!TextUtils.isEmpty(entity.getOpinion())) {
            if (EvaluationEntity.OPTION_VALUE_VERY_MANYI.equals(entity.getOpinion())) {
                setFiveClick();
            } else if (EvaluationEntity.OPTION_VALUE_MANYI.equals(entity.getOpinion())) {
                setFourthClick();
            } else if (EvaluationEntity.OPTION_VALUE_YIBAN.equals(entity.getOpinion())) {
                setThirdClick();
            } else if (EvaluationEntity.OPTION_VALUE_FMANYI.equals(entity.getOpinion())) {
                setSecondClick();
            } else if (EvaluationEntity.OPTION_VALUE_VERY_FMANYI.equals(entity.getOpinion())) {
                setFirstClick();
            }
        } else {
            setFiveClick();
        }

        // Runs for every non-null entity, whatever its opinion, so tags are restored even when the
        // stars default to five.
        setWitchSigned(entity);
        if (!TextUtils.isEmpty(entity.getDesp())) {
            // The comment buffer is emptied before appending so text from a previous chat never
            // carries over.
            mEvaluateStrMemory.delete(0, mEvaluateStrMemory.length());
            mEvaluateStrMemory.append(entity.getDesp());
            mCustomTV.setText(mEvaluateStrMemory.toString());
        } else {
            mEvaluateStrMemory.delete(0, mEvaluateStrMemory.length());
            mCustomTV.setText("");
        }
    }

    private void initHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33275, new Class[0], Void.TYPE).isSupported) return;
        // isServerMsg comes from the superclass; for other messages the header takes no space.
        if (isServerMsg()) {
            mHeaderTV.setVisibility(VISIBLE);
            mHeaderTV.setText("亲，请对我们的客服服务进行评价");
        } else {
            mHeaderTV.setVisibility(GONE);
        }
    }

    /**
     * 设置历史评价项
     *
     * @param data
     */
    private void setWitchSigned(EvaluationEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 33276, new Class[]{EvaluationEntity.class}, Void.TYPE).isSupported) return;
        // An empty unsatisfy value clears all three tags. A non-empty value only marks the tags
        // whose digit it contains and leaves the others unchanged, so "1,3" marks the first and
        // third tags and does not touch the second.
        if (TextUtils.isEmpty(data.getUnsatisfy())) {
            markEvaluateNotUnSatisfied(mUnSatisfiedOneBTN);
            markEvaluateNotUnSatisfied(mUnSatisfiedTwoBTN);
            markEvaluateNotUnSatisfied(mUnSatisfiedThreeBTN);
            return;
        }

        // contains is a substring test on the comma-joined form written by getEvaluateResult, for
        // example "1,2" contains both "1" and "2".
        if (data.getUnsatisfy().contains("1")) {
            markEvaluateUnSatisfied(mUnSatisfiedOneBTN);
        }
        if (data.getUnsatisfy().contains("2")) {
            markEvaluateUnSatisfied(mUnSatisfiedTwoBTN);
        }
        if (data.getUnsatisfy().contains("3")) {
            markEvaluateUnSatisfied(mUnSatisfiedThreeBTN);
        }
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33277, new Class[0], Void.TYPE).isSupported) return;
        super.findView();

        mHeaderTV = (TextView) findViewById(R.id.item_tip);

        mResultTV = (TextView) findViewById(R.id.evaluate_result);

        mUnSatisfiedLayout = findViewById(R.id.un_satisfied_layout);
        mStarOneIV = (ImageView) findViewById(R.id.evaluate_star_one);
        // Every star starts with its tag true, so before update runs all five read as selected,
        // which getEvaluateResult reads as the top opinion.
        mStarOneIV.setOnClickListener(this);
        mStarOneIV.setTag(true);

        mStarTwoIV = (ImageView) findViewById(R.id.evaluate_star_two);
        mStarTwoIV.setOnClickListener(this);
        mStarTwoIV.setTag(true);

        mStarThreeIV = (ImageView) findViewById(R.id.evaluate_star_three);
        mStarThreeIV.setOnClickListener(this);
        mStarThreeIV.setTag(true);

        mStarFourIV = (ImageView) findViewById(R.id.evaluate_star_four);
        mStarFourIV.setOnClickListener(this);
        mStarFourIV.setTag(true);

        mStarFiveIV = (ImageView) findViewById(R.id.evaluate_star_five);
        mStarFiveIV.setOnClickListener(this);
        mStarFiveIV.setTag(true);

        mUnSatisfiedOneBTN = (TextView) findViewById(R.id.evaluate_fmanmi_one);
        // Dissatisfaction tags start unselected; the tag is the only selection state
        // getEvaluateResult reads.
        mUnSatisfiedOneBTN.setTag(false);
        mUnSatisfiedOneBTN.setOnClickListener(this);

        mUnSatisfiedTwoBTN = (TextView) findViewById(R.id.evaluate_fmanmi_two);
        mUnSatisfiedTwoBTN.setTag(false);
        mUnSatisfiedTwoBTN.setOnClickListener(this);

        mUnSatisfiedThreeBTN = (TextView) findViewById(R.id.evaluate_fmanmi_three);
        mUnSatisfiedThreeBTN.setTag(false);
        mUnSatisfiedThreeBTN.setOnClickListener(this);

        mCustomTV = (TextView) findViewById(R.id.evaluate_more);
        // Both the comment label and the submit button are enabled here, whatever state a reused
        // view was left in.
        mCustomTV.setEnabled(true);
        mCustomTV.setOnClickListener(this);

        mSubmitBTN = (TextView) findViewById(R.id.submit_btn);
        mSubmitBTN.setEnabled(true);
        mSubmitBTN.setOnClickListener(this);

        // Called last because it writes to mHeaderTV, which is only looked up above.
        initHeader();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33278, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        int id = v.getId();
        // Star clicks ask the presenter to hide the keyboard before repainting; tag clicks and
        // submit do not.
        if (id == R.id.evaluate_star_one) {
            if (mPresenter != null) {
                mPresenter.hideKeyboard();
            }
            setFirstClick();

        } else if (id == R.id.evaluate_star_two) {
            if (mPresenter != null) {
                mPresenter.hideKeyboard();
            }
            setSecondClick();

        } else if (id == R.id.evaluate_star_three) {
            if (mPresenter != null) {
                mPresenter.hideKeyboard();
            }
            setThirdClick();

        } else if (id == R.id.evaluate_star_four) {
            if (mPresenter != null) {
                mPresenter.hideKeyboard();
            }
            setFourthClick();

        } else if (id == R.id.evaluate_star_five) {
            if (mPresenter != null) {
                mPresenter.hideKeyboard();
            }
            setFiveClick();

        } else if (id == R.id.evaluate_fmanmi_one) {
            // Each tag click flips that tag between selected and unselected.
            setEvaluateUnSatisfiedStyle(mUnSatisfiedOneBTN);

        } else if (id == R.id.evaluate_fmanmi_two) {
            setEvaluateUnSatisfiedStyle(mUnSatisfiedTwoBTN);

        } else if (id == R.id.evaluate_fmanmi_three) {
            setEvaluateUnSatisfiedStyle(mUnSatisfiedThreeBTN);

        } else if (id == R.id.submit_btn) {
            // Nothing is sent when either the presenter or the conversation is missing; the click
            // is then ignored silently.
            if (mPresenter != null && mCurConversation != null) {
                mPresenter.onEvaluateSubmit(getEvaluateResult(), mCurConversation);
            }

        } else if (id == R.id.evaluate_more) {
            // Focus is taken from the presenter after the dialog opens and is given back in
            // dismissDialogFragment.
            showDialogFragment();
            if (mPresenter != null) {
                mPresenter.changeFocus(false);
            }

        }
    }

    private void showDialogFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33279, new Class[0], Void.TYPE).isSupported)
            return;
        // Needs the activity for its FragmentManager; without one the click does nothing.
        if (mActivity == null) {
            return;
        }
        try {
            // The fragment and its listener are built once; later clicks show the same instance
            // again.
            if (detailDialogFragment == null) {
                detailDialogFragment = new EvaluateDetailDialogFragment();
                detailDialogFragment.setEvaluationEditFinishListenr(new EvaluateDetailDialogFragment.EvaluationEditFinishListenr() {
public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEditFinish(String mstr, boolean isSave) {
                        if (PatchProxy.proxy(new Object[]{mstr, new Byte(isSave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33295, new Class[]{String.class,Boolean.TYPE}, Void.TYPE).isSupported)
                            return;
                        // Passes the field rather than a captured local, which works because the
                        // field is set before show is called.
                        dismissDialogFragment(detailDialogFragment, mstr, isSave);
                    }
                });
            }
            FragmentManager fm = mActivity.getFragmentManager();
            detailDialogFragment.show(fm, "evaluate");
            // The saved comment is handed over after show, so the dialog opens with the text from
            // the last edit.
            detailDialogFragment.setMemoryString(mEvaluateStrMemory.toString());
        } catch (Exception e) {
            SuningLog.e("fun:showDialogFragment error");
        }
    }

    private void dismissDialogFragment(DialogFragment dialogFragment, String memoryString, boolean isSave) {
        if (PatchProxy.proxy(new Object[]{dialogFragment, memoryString, new Byte(isSave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33280, new Class[]{DialogFragment.class,String.class,Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // Null or empty text becomes "", because StringBuilder.append with a null String would
        // store the four characters "null".
        if (TextUtils.isEmpty(memoryString)) {
            memoryString = "";
        }
        dialogFragment.dismiss();
        // Hides the keyboard through this view's own InputMethodManager, which initInputManager
        // must have set for this to have any effect.
        hideKeyboard();
        // The stored comment is replaced and the label is refreshed in both cases.
        mEvaluateStrMemory.delete(0, mEvaluateStrMemory.length());
        mEvaluateStrMemory.append(memoryString);
        if (mCustomTV != null) {
            mCustomTV.setText(mEvaluateStrMemory.toString());
        }
        if (mPresenter != null) {
            mPresenter.changeFocus(true);
        }
    }

    /**
     * Changes only the tag; callers set the star images separately, so tag and image must be
     * updated together to stay in step.
     */
    private void setEvaluateStarStyle(ImageView evaluateItemView, boolean checked) {
        if (PatchProxy.proxy(new Object[]{evaluateItemView, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33281, new Class[]{ImageView.class,Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        evaluateItemView.setTag(checked);
    }

    /**
     * Returns the view's tag as a boolean; a missing tag is set to false and read as unselected,
     * so a later click turns it on.
     */
    private boolean getEvaluateCommonTag(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33282, new Class[]{View.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        boolean checked = false;
        if (view.getTag() == null) {
            view.setTag(false);
            checked = false;
        } else {
            checked = (boolean) view.getTag();
        }
        return checked;
    }

    private void changeUnSatisfiedText(int starTag) {
        if (PatchProxy.proxy(new Object[]{new Integer(starTag)}, this, changeQuickRedirect, false, 33283, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        // Example: level 4 or 5 hides the tag row and level 2 shows it. Hiding leaves the tags'
        // selected flags as they are.
        if (starTag > 3) {
            mUnSatisfiedLayout.setVisibility(GONE);
        } else {
            mUnSatisfiedLayout.setVisibility(VISIBLE);
        }
    }

    private void setEvaluateUnSatisfiedStyle(TextView evaluateItemView) {
        if (PatchProxy.proxy(new Object[]{evaluateItemView}, this, changeQuickRedirect, false, 33284, new Class[]{TextView.class}, Void.TYPE).isSupported)
            return;
        // Reads the current flag, paints the opposite style and stores the opposite flag, so two
        // clicks restore the original state.
        boolean checked = getEvaluateCommonTag(evaluateItemView);
        if (checked) {
            evaluateItemView.setBackgroundResource(R.drawable.bg_evaluate_unsatsfied_normal);
            evaluateItemView.setTextColor(ContextCompat.getColor(context, R.color.yx_common_list_decs_down));
        } else {
            evaluateItemView.setBackgroundResource(R.drawable.bg_evaluate_unsatsfied_selected);
            evaluateItemView.setTextColor(ContextCompat.getColor(context, R.color.yx_white));
        }
        evaluateItemView.setTag(!checked);
    }

    /**
     * Sets the selected flag and style directly, unlike setEvaluateUnSatisfiedStyle which flips
     * them.
     */
    private void markEvaluateUnSatisfied(TextView unSatisfied) {
        if (PatchProxy.proxy(new Object[]{unSatisfied}, this, changeQuickRedirect, false, 33285, new Class[]{TextView.class}, Void.TYPE).isSupported)
            return;
        unSatisfied.setTag(true);
        unSatisfied.setBackgroundResource(R.drawable.bg_evaluate_unsatsfied_selected);
        unSatisfied.setTextColor(ContextCompat.getColor(context, R.color.yx_white));
    }

    private void markEvaluateNotUnSatisfied(TextView unsatisfied) {
        if (PatchProxy.proxy(new Object[]{unsatisfied}, this, changeQuickRedirect, false, 33286, new Class[]{TextView.class}, Void.TYPE).isSupported)
            return;
        unsatisfied.setTag(false);
        unsatisfied.setBackgroundResource(R.drawable.bg_evaluate_unsatsfied_normal);
        unsatisfied.setTextColor(ContextCompat.getColor(context, R.color.yx_common_list_decs_down));
    }

    /**
     * The five setXClick methods share one pattern: the first N stars are tagged true and the rest
     * false, the selected stars all use the image set for that level, and the result text and tag
     * row follow N.
     */
    private void setFirstClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33287, new Class[0], Void.TYPE).isSupported)
            return;
        setEvaluateStarStyle(mStarOneIV, true);
        setEvaluateStarStyle(mStarTwoIV, false);
        setEvaluateStarStyle(mStarThreeIV, false);
        setEvaluateStarStyle(mStarFourIV, false);
        setEvaluateStarStyle(mStarFiveIV, false);

        mStarOneIV.setBackgroundResource(R.drawable.chaping_h);
        mStarTwoIV.setBackgroundResource(R.drawable.bumanyi_n);
        mStarThreeIV.setBackgroundResource(R.drawable.couhe_n);
        mStarFourIV.setBackgroundResource(R.drawable.manyi_n);
        mStarFiveIV.setBackgroundResource(R.drawable.wanmei_n);

        setEvaluateText(context.getString(R.string.evaluate_result_fbumanyi));
        changeUnSatisfiedText(STAR_NUMBER_ONE);
    }

    private void setSecondClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33288, new Class[0], Void.TYPE).isSupported)
            return;
        setEvaluateStarStyle(mStarOneIV, true);
        setEvaluateStarStyle(mStarTwoIV, true);
        setEvaluateStarStyle(mStarThreeIV, false);
        setEvaluateStarStyle(mStarFourIV, false);
        setEvaluateStarStyle(mStarFiveIV, false);

        mStarOneIV.setBackgroundResource(R.drawable.bumanyi_h);
        mStarTwoIV.setBackgroundResource(R.drawable.bumanyi_h);
        mStarThreeIV.setBackgroundResource(R.drawable.couhe_n);
        mStarFourIV.setBackgroundResource(R.drawable.manyi_n);
        mStarFiveIV.setBackgroundResource(R.drawable.wanmei_n);
        setEvaluateText(context.getString(R.string.evaluate_result_bumanyi));
        changeUnSatisfiedText(STAR_NUMBER_TWO);
    }

    private void setThirdClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33289, new Class[0], Void.TYPE).isSupported)
            return;
        setEvaluateStarStyle(mStarOneIV, true);
        setEvaluateStarStyle(mStarTwoIV, true);
        setEvaluateStarStyle(mStarThreeIV, true);
        setEvaluateStarStyle(mStarFourIV, false);
        setEvaluateStarStyle(mStarFiveIV, false);

        mStarOneIV.setBackgroundResource(R.drawable.couhe_h);
        mStarTwoIV.setBackgroundResource(R.drawable.couhe_h);
        mStarThreeIV.setBackgroundResource(R.drawable.couhe_h);
        mStarFourIV.setBackgroundResource(R.drawable.manyi_n);
        mStarFiveIV.setBackgroundResource(R.drawable.wanmei_n);
        setEvaluateText(context.getString(R.string.evaluate_result_yiban));
        changeUnSatisfiedText(STAR_NUMBER_THREE);
    }

    private void setFourthClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33290, new Class[0], Void.TYPE).isSupported)
            return;
        setEvaluateStarStyle(mStarOneIV, true);
        setEvaluateStarStyle(mStarTwoIV, true);
        setEvaluateStarStyle(mStarThreeIV, true);
        setEvaluateStarStyle(mStarFourIV, true);
        setEvaluateStarStyle(mStarFiveIV, false);

        mStarOneIV.setBackgroundResource(R.drawable.manyi_h);
        mStarTwoIV.setBackgroundResource(R.drawable.manyi_h);
        mStarThreeIV.setBackgroundResource(R.drawable.manyi_h);
        mStarFourIV.setBackgroundResource(R.drawable.manyi_h);
        mStarFiveIV.setBackgroundResource(R.drawable.wanmei_n);
        setEvaluateText(context.getString(R.string.evaluate_result_manyi));
        changeUnSatisfiedText(STAR_NUMBER_FOUR);
    }

    /**
     * Also the default used by update when there is no entity or the opinion is empty.
     */
    private void setFiveClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33291, new Class[0], Void.TYPE).isSupported)
            return;
        setEvaluateStarStyle(mStarOneIV, true);
        setEvaluateStarStyle(mStarTwoIV, true);
        setEvaluateStarStyle(mStarThreeIV, true);
        setEvaluateStarStyle(mStarFourIV, true);
        setEvaluateStarStyle(mStarFiveIV, true);

        mStarOneIV.setBackgroundResource(R.drawable.wanmei_h);
        mStarTwoIV.setBackgroundResource(R.drawable.wanmei_h);
        mStarThreeIV.setBackgroundResource(R.drawable.wanmei_h);
        mStarFourIV.setBackgroundResource(R.drawable.wanmei_h);
        mStarFiveIV.setBackgroundResource(R.drawable.wanmei_h);
        setEvaluateText(context.getString(R.string.evaluate_result_fmanyi));
        changeUnSatisfiedText(STAR_NUMBER_FIVE);
    }

    private void setEvaluateText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 33292, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // An empty string is ignored, leaving the previous label in place.
        if (!TextUtils.isEmpty(str)) {
            mResultTV.setText(str);
        }
    }

    /**
     * Turns the widgets' tags into the entity the presenter submits. The star pattern picks the
     * opinion, the three tag flags become a comma-joined digit list, and the comment buffer
     * becomes desp. Calling it also changes the stored entity in place.
     */
    public EvaluationEntity getEvaluateResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33293, new Class[0], EvaluationEntity.class);
        if (result.isSupported)
            return (EvaluationEntity) result.result;
        if (mEvaluationEntity == null) {
            mEvaluationEntity = new EvaluationEntity();
        }
        // The top opinion is the fallback: five selected stars, and any pattern that is not a
        // prefix of selected stars, fall through to it. Four selected stars then five unselected
        // give the next value, and so on down to one.
        String opinionResult = EvaluationEntity.OPTION_VALUE_VERY_MANYI;
        // These casts rely on the star tags always having been set, which findView and every
        // setXClick do.
        boolean starOne = (boolean) (mStarOneIV.getTag());
        boolean starTwo = (boolean) (mStarTwoIV.getTag());
        boolean starThree = (boolean) (mStarThreeIV.getTag());
        boolean starFour = (boolean) (mStarFourIV.getTag());
        boolean starFive = (boolean) (mStarFiveIV.getTag());

        if (starOne && starTwo && starThree && starFour && !starFive) {
            opinionResult = EvaluationEntity.OPTION_VALUE_MANYI;
        } else if (starOne && starTwo && starThree && !starFour && !starFive) {
            opinionResult = EvaluationEntity.OPTION_VALUE_YIBAN;
        } else if (starOne && starTwo && !starThree && !starFour && !starFive) {
            opinionResult = EvaluationEntity.OPTION_VALUE_FMANYI;
        } else if (starOne && !starTwo && !starThree && !starFour && !starFive) {
            opinionResult = EvaluationEntity.OPTION_VALUE_VERY_FMANYI;
        }

        mEvaluationEntity.setOpinion(opinionResult);

        StringBuffer stringBuffer = new StringBuffer("");
        boolean unSatisfiedOne = false;
        boolean unSatisfiedTwo = false;
        boolean unSatisfiedThree = false;
        // Tag flags are read only when present; a null tag counts as unselected.
        if(mUnSatisfiedOneBTN.getTag() != null) {
            unSatisfiedOne = (boolean) (mUnSatisfiedOneBTN.getTag());
        }
        if(mUnSatisfiedTwoBTN.getTag() != null) {
            unSatisfiedTwo = (boolean) (mUnSatisfiedTwoBTN.getTag());
        }
        if(mUnSatisfiedThreeBTN.getTag() != null){
            unSatisfiedThree = (boolean) (mUnSatisfiedThreeBTN.getTag());
        }

        if (unSatisfiedOne) {
            stringBuffer.append("1,");
        }

        if (unSatisfiedTwo) {
            stringBuffer.append("2,");
        }

        if (unSatisfiedThree) {
            // The third digit has no trailing comma, while the first two do. Example: tags 1 and 2
            // give "1,2," and are trimmed to "1,2"; tags 1 and 3 give "1,3" and are kept; no tags
            // give "".
            stringBuffer.append("3");
        }
        String unSatisfyStr = stringBuffer.toString();
        if (unSatisfyStr.endsWith(",")) {
            mEvaluationEntity.setUnsatisfy(unSatisfyStr.substring(0, unSatisfyStr.length() - 1));
        } else {
            mEvaluationEntity.setUnsatisfy(unSatisfyStr);
        }


        // An empty buffer writes "" rather than leaving an older desp on the reused entity.
        if (!TextUtils.isEmpty(mEvaluateStrMemory.toString())) {
            mEvaluationEntity.setDesp(mEvaluateStrMemory.toString());
        } else {
            mEvaluationEntity.setDesp("");
        }
        SuningLog.i(TAG, "getEvaluateResult result = " + mEvaluationEntity);
        return mEvaluationEntity;
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33294, new Class[0], Void.TYPE).isSupported) return;
        // toggleSoftInput would open a hidden keyboard, so it is called only when the keyboard is
        // reported as showing.
        if (mInputMethodManager != null && InputManagerUtils.isInputMethodShow()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public int[] getMenuItems() {
        // Gives this message view no menu item ids.
        return null;
    }
}
