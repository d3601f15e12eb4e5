/*
 * Shows home-screen dialogs one at a time through a process-wide queue. Each request is turned
 * into a BaseDialog by DialogFactory from an int type and queued; if nothing is running, the head
 * of the queue is handed to a single-thread executor and marked as executing. The dialog reports
 * back through onDialogFinished, which drops it and, when it was the running head, starts the
 * next. All queue access goes through synchronized methods on the one instance.
 */
package com.mivaro.mobile.snsoda.snsoda.home.helper;

import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.AdvertisementDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.IDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.LevelUpDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.NewUserCouponDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.NewUserFirstUseDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.PrivacyDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.RightsRuleDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.SoDaHotDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.ThreeOrdersDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.TransformLinkDialog;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.VersionUpgradeDialog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DialogHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DialogHelper instance;

    /**
     * While executing is true, the head is the running dialog and the entries behind it wait in
     * request order; it can hold null entries for types the factory does not know.
     */
    private Queue<BaseDialog> dialogQueue = new LinkedList<>();

    /**
     * True from handing the head to the executor until that head finishes; while it is true,
     * enqueue only appends.
     */
    private boolean executing = false;

    /**
     * One thread runs the dialogs handed to it in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private DialogFactory factory = new DialogFactory();

    public static DialogHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24248, new Class[0], DialogHelper.class);  if (proxyResult.isSupported) return (DialogHelper)proxyResult.result;

        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Behaves like the three-argument form with null arguments.
     */
    public synchronized void enqueue(SuningActivity activity, int type) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(type)}, this, changeQuickRedirect, false, 24249, new Class[]{SuningActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Log.d("DialogHelper", "receive a request, type: " + type + ", executing: " + executing);
        // Unknown types still enqueue a null entry, which executeNext skips when it reaches the
        // head.
        dialogQueue.offer(factory.create(activity, type, null));
        if (!executing) {
            executeNext();
        }
    }

    public synchronized void enqueue(SuningActivity activity, int type, Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(type), arguments}, this, changeQuickRedirect, false, 24250, new Class[]{SuningActivity.class, Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.d("DialogHelper", "receive a request, type: " + type + ", executing: " + executing);
        dialogQueue.offer(factory.create(activity, type, arguments));
        if (!executing) {
            executeNext();
        }
    }

    /**
     * Only the finish of the head advances the queue; finishing a dialog that is still waiting
     * just removes it, and a dialog not in the queue changes nothing. peek must run before remove,
     * because remove changes the head.
     */
    public synchronized void onDialogFinished(BaseDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 24251, new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean wasHead = dialogQueue.peek() == dialog;
        if (dialogQueue.remove(dialog) && wasHead) {
            executing = false;
            executeNext();
        }
    }

    private synchronized void executeNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24252, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With an empty queue, executing stays false, so the next enqueue starts its dialog at
        // once.
        if (dialogQueue.isEmpty()) {
            return;
        }

        BaseDialog dialog = dialogQueue.peek();
        // A null head from an unknown type is dropped and the next entry is tried; the recursion
        // ends at the first real dialog or an empty queue.
        if (dialog == null) {
            dialogQueue.poll();
            executeNext();
            return;
        }

        // BaseDialog is run as a Runnable here; the head stays in the queue until onDialogFinished
        // removes it.
        executor.execute(dialog);
        executing = true;
    }

    static class DialogFactory implements IDialog.Factory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseDialog create(SuningActivity activity, int type, Bundle arguments) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Integer(type), arguments}, this, changeQuickRedirect, false, 24253, new Class[]{SuningActivity.class, Integer.TYPE, Bundle.class}, BaseDialog.class); if (proxyResult.isSupported) return (BaseDialog)proxyResult.result;
            BaseDialog dialog;
            switch (type) {
                case 0:
                    dialog = VersionUpgradeDialog.newInstance(activity);
                    break;
                case 1:
                    dialog = NewUserCouponDialog.create(activity);
                    break;
                case 2:
                    dialog = ThreeOrdersDialog.newInstance(activity);
                    dialog.setArguments(arguments);
                    break;
                case 3:
                    dialog = RightsRuleDialog.newInstance(activity);
                    dialog.setArguments(arguments);
                    break;
                case 4:
                    dialog = TransformLinkDialog.newInstance(activity);
                    break;
                case 5:
                    dialog = PrivacyDialog.create(activity);
                    break;
                case 6:
                    dialog = SoDaHotDialog.newInstance(activity);
                    break;
                case 7:
                    dialog = LevelUpDialog.create(activity);
                    dialog.setArguments(arguments);
                    break;
                case 8:
                    dialog = NewUserFirstUseDialog.create(activity);
                    break;
                case 9:
                    dialog = AdvertisementDialog.newInstance(activity);
                    dialog.setArguments(arguments);
                    break;
                default:
                    dialog = null;
                    break;
            }

            return dialog;
        }
    }
}
