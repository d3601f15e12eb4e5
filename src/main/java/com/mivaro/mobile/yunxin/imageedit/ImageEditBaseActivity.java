/*
 * Base editor screen that gates setup on the WRITE_EXTERNAL_STORAGE permission, then inflates the
 * editor layout, wires ImageEditView and the colour group, and loads the bitmap that the
 * subclass's getBitmap supplies. Clicks are routed by view id to abstract handlers the subclass
 * implements. The editor view reports clip and path-count changes back to enable the reset and
 * undo controls. Two display levels follow the editor mode: a ViewSwitcher picks the normal or
 * clip toolbar, and a sub layout shows the colour palette for doodle and hides it for mosaic. View
 * fields stay null until the permission callback succeeds.
 */
package com.mivaro.mobile.yunxin.imageedit;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.imageedit.view.ColorRadioGroup;
import com.mivaro.mobile.yunxin.imageedit.view.ImageEditView;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;

import java.util.List;

public abstract class ImageEditBaseActivity extends SuningBaseActivity implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, ImageEditView.OnImageEditListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indices for setOpDisplay: OP_NORMAL and OP_CLIP are ViewSwitcher child positions, and
     * OP_NONE, being negative, leaves the switcher untouched.
     */
    public static final int OP_NONE = -1;
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;
    /**
     * Arguments to setOpSubDisplay: doodle shows the colour palette, mosaic hides the palette but
     * keeps the sub layout, and OP_NONE hides the sub layout.
     */
    public static final int OP_SUB_DOODLE = 0;
    public static final int OP_SUB_MOSAIC = 1;

    /**
     * Package-private, so ImageEditActivity reaches the canvas directly; it is null until the
     * permission callback inflates the layout.
     */
    ImageEditView mImageEditView;

    private RadioGroup mModeGroup;
    private ViewSwitcher mOpSwitcher;
    private View mLayoutOpSub;
    private ColorRadioGroup mColorGroup;
    private ImageButton mUndo;
    private TextView mResetClip;

    /**
     * A package-private constructor means only classes in this package can subclass it.
     */
    ImageEditBaseActivity() {
    }

    /**
     * Supplies the image to edit; returning null makes the permission callback finish the screen.
     */
    public abstract Bitmap getBitmap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch guard shared by every method in this class: a patch that claims the method
        // makes it return early.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29767, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // No layout is set here; the editor is built only inside the permission callback, so the
        // screen stays blank until storage permission is resolved.
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2705,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResults) {
                        if (PatchProxy.proxy(new Object[]{permissionResults}, this, changeQuickRedirect, false, 29778, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Only the first result is checked; a null or empty list, a denial, a
                        // different permission or a null bitmap all finish the activity.
                        if (permissionResults != null && permissionResults.size() != 0) {
                            PermissionResult result = permissionResults.get(0);
                            if (result.isGranted() && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(result.getPermission())) {
                                Bitmap bitmap = getBitmap();
                                if (bitmap != null) {
                                    // Order matters: the layout must be inflated before initViews
                                    // looks up views, and mImageEditView must exist before it
                                    // receives the bitmap.
                                    setContentView(R.layout.yx_activity_image_edit);
                                    initViews();
                                    mImageEditView.updateImageBitmap(bitmap);
                                    return;
                                }
                            }
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {
                    }
                });
    }

    /**
     * Looks up the toolbar views; of the radio groups, only the colour group is wired to
     * onCheckedChanged here, and the mode group gets no listener.
     */
    private void initViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29768, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mImageEditView = findViewById(R.id.image_canvas);
        // The activity receives clip and path-count changes through OnImageEditListener.
        mImageEditView.setOnImageEditListener(this);
        mModeGroup = findViewById(R.id.rg_modes);
        mOpSwitcher = findViewById(R.id.vs_op);
        mLayoutOpSub = findViewById(R.id.layout_op_sub);
        mColorGroup = findViewById(R.id.cg_colors);
        mColorGroup.setOnCheckedChangeListener(this);
        mUndo = findViewById(R.id.btn_undo);
        mResetClip = findViewById(R.id.tv_clip_reset);
    }

    public abstract void onModeClick(ImageEditMode mode);

    public abstract void onUndoClick();

    public abstract void onDoneClick();

    public abstract void onCancelClick();

    public abstract void onCancelClipClick();

    public abstract void onDoneClipClick();

    public abstract void onResetClipClick();

    public abstract void onColorChanged(int color);

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29769, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Routes clicks by view id to the abstract handlers; ids not listed are ignored.
        int id = v.getId();
        if (id == R.id.rb_doodle) {
            onModeClick(ImageEditMode.DOODLE);
        } else if (id == R.id.rb_mosaic) {
            onModeClick(ImageEditMode.MOSAIC);
        } else if (id == R.id.btn_clip) {
            onModeClick(ImageEditMode.CLIP);
        } else if (id == R.id.btn_undo) {
            onUndoClick();
        } else if (id == R.id.tv_finish) {
            onDoneClick();
        } else if (id == R.id.tv_cancel) {
            onCancelClick();
        } else if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.ib_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        }
    }

    void updateModeUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29770, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Mirrors the view's current mode onto the mode buttons and panels.
        ImageEditMode mode = mImageEditView.getMode();
        switch (mode) {
            case DOODLE:
                mModeGroup.check(R.id.rb_doodle);
                setOpSubDisplay(OP_SUB_DOODLE);
                break;
            case MOSAIC:
                mModeGroup.check(R.id.rb_mosaic);
                setOpSubDisplay(OP_SUB_MOSAIC);
                break;
            // CLIP swaps in the clip toolbar and leaves the mode group and the sub layout as they
            // were.
            case CLIP:
                setOpDisplay(OP_CLIP);
                break;
            // NONE unchecks every mode button and hides the sub layout.
            case NONE:
                mModeGroup.clearCheck();
                setOpSubDisplay(OP_NONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 29771, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Reads the palette's current colour instead of using checkedId; the method is final, so
        // subclasses see only onColorChanged.
        onColorChanged(mColorGroup.getCheckColor());
    }

    @Override
    public void onClipChange(boolean hasClip) {

        if (PatchProxy.proxy(new Object[]{new Byte(hasClip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29772, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Reset is enabled only while a clip is in effect.
        mResetClip.setEnabled(hasClip);
    }

    public void setOpDisplay(int op) {
        if (PatchProxy.proxy(new Object[]{new Integer(op)}, this, changeQuickRedirect, false, 29773, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A negative op such as OP_NONE is ignored rather than passed to setDisplayedChild.
        if (op >= 0) {
            mOpSwitcher.setDisplayedChild(op);
        }
    }

    public void setOpSubDisplay(int op) {

        if (PatchProxy.proxy(new Object[]{new Integer(op)}, this, changeQuickRedirect, false, 29774, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (op < 0) {
            mLayoutOpSub.setVisibility(View.GONE);
        } else {
            // In mosaic mode, INVISIBLE hides the palette but keeps its space in the layout.
            mColorGroup.setVisibility(op == OP_SUB_DOODLE ? View.VISIBLE : View.INVISIBLE);
            mLayoutOpSub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPathCountChange(int pathCount) {

        if (PatchProxy.proxy(new Object[]{new Integer(pathCount)}, this, changeQuickRedirect, false, 29775, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Undo is enabled only when at least one path exists; a count of 0 disables it.
        mUndo.setEnabled(pathCount > 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {

        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 29776, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }

        // While a dialog is shown, the whole toolbar switcher is hidden, and onDismiss makes it
        // visible again.
        mOpSwitcher.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 29777, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }

        mOpSwitcher.setVisibility(View.VISIBLE);
    }

}
