/*
 * Tests of the mini-program components, each built by its view manager on a ThemedReactContext
 * over a fresh JsHost and plain activity, with props set through the manager's setters. Many
 * components apply their props only in onAfterUpdateTransaction, so tests call it after the
 * setters as React does at the end of an update. Events are read back from the host's recorded
 * RCTEventEmitter.receiveEvent calls, the list tests go through a real NativeViewHierarchyManager
 * or the manager's addView, and the main looper is idled so posted layout and adapter work runs.
 * Native graphics mode lets pixels drawn into a bitmap be read back.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.facebook.react.views.view.ReactViewBackgroundDrawable;
import android.widget.LinearLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewAtIndex;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.views.view.ReactViewManager;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.scover.SMPCoverImageManager;
import com.mivaro.mobile.mp.snview.simage.SImage;
import com.mivaro.mobile.mp.snview.simage.SImageManager;
import com.mivaro.mobile.mp.snview.slistview.SRecyclerView;
import com.mivaro.mobile.mp.snview.slistview.SRecyclerViewManager;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxManager;
import com.mivaro.mobile.mp.snview.sbutton.SButton;
import com.mivaro.mobile.mp.snview.sbutton.SButtonManager;
import com.mivaro.mobile.mp.snview.spicker.SPicker;
import com.mivaro.mobile.mp.snview.spicker.SPickerManager;
import com.mivaro.mobile.mp.snview.spicker.SPickerTag;
import com.mivaro.mobile.mp.snview.spicker.STimePicker;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.WheelView;
import com.mivaro.mobile.mp.snview.sprogress.manager.SProgressManager;
import com.mivaro.mobile.mp.snview.sprogress.view.SProgress;
import com.mivaro.mobile.mp.snview.sradio.SRadio;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroup;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupManager;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupProps;
import com.mivaro.mobile.mp.snview.sradio.SRadioManager;
import com.mivaro.mobile.mp.snview.sswitch.SSwitch;
import com.mivaro.mobile.mp.snview.sswitch.SSwitchViewManager;
import com.mivaro.mobile.mp.snview.textarea.TextArea;
import com.mivaro.mobile.mp.snview.textarea.TextAreaManager;
import com.mivaro.mobile.mp.snview.textinput.TextInputManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Components built by their view managers with the props JS sets: radio group, checkbox,
 * button, pickers, switch, progress, text inputs, the images (from the app's start, which sets up
 * their image pipeline).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowPipelineMemory.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SMPComponentsTest {

    private ThemedReactContext themed;
    private Activity activity;
    private JsHost host;

    // A new host, activity and themed context for each test, so no recorded calls or views carry
    // over between tests.
    @Before
    public void setUp() {
        host = new JsHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
        themed = new ThemedReactContext(host.context, activity);
    }

    @Test
    public void imagesShowTheirPictures() throws Exception {
        // Starts a local test server to serve the picture; the finally block stops it even when
        // the wait or an assertion fails.
        MineBackend backend = new MineBackend();
        try {
            String picture = backend.server.getBaseUrl() + "uimg/b2c/newcatentries/0070000001-10001_1_400x400.jpg";
            SImageManager imageManager = new SImageManager();
            SImage image = imageManager.createViewInstance(themed);
            imageManager.setSource(image, picture);
            // The source takes effect only after the update transaction, so it is called after
            // setSource for both managers.
            imageManager.onAfterUpdateTransaction(image);
            SMPCoverImageManager coverManager = new SMPCoverImageManager();
            SImage cover = coverManager.createViewInstance(themed);
            coverManager.setSource(cover, picture);
            coverManager.onAfterUpdateTransaction(cover);
            LinearLayout page = new LinearLayout(activity);
            page.addView(image, 100, 100);
            page.addView(cover, 100, 100);
            activity.setContentView(page);
            // the picture's own size once it is drawn, none before
            MineBackend.waitFor(() -> pictureWidth(image) > 0 && pictureWidth(cover) > 0);
            // Equal widths show that the plain image and the cover image loaded the same picture.
            assertEquals(pictureWidth(image), pictureWidth(cover));
        } finally {
            backend.stop();
        }
    }

    private static int pictureWidth(SImage view) {
        // The top-level drawable's current layer is the one shown; a drawable without an intrinsic
        // size reports -1, which the "> 0" test above rules out.
        return view.getHierarchy().getTopLevelDrawable().getCurrent().getIntrinsicWidth();
    }

    @Test
    public void radioGroupKeepsTheSelectedValue() {
        SRadioGroup group = new SRadioGroupManager().createViewInstance(themed);
        SRadioManager radioManager = new SRadioManager();
        SRadio first = radioManager.createViewInstance(themed);
        SRadio second = radioManager.createViewInstance(themed);
        radioManager.setValue(first, "cash");
        radioManager.setValue(second, "card");
        radioManager.setChecked(first, true);
        group.addView(first);
        group.addView(second);

        // Selecting the second radio makes the group's tag, an SRadioGroupProps, hold its value.
        second.handleSelectStatus(second);
        assertEquals("card", ((SRadioGroupProps) group.getTag()).getValue());
        // a disabled radio cannot be picked
        radioManager.setDisabled(first, true);
        // The first radio, disabled now, is told to select itself; the group's value must stay
        // "card".
        first.handleSelectStatus(first);
        assertEquals("card", ((SRadioGroupProps) group.getTag()).getValue());
    }

    @Test
    public void uncheckedRadiosDrawAnEmptyRing() {
        SRadioManager manager = new SRadioManager();
        SRadio plain = manager.createViewInstance(themed);
        SRadio reenabled = manager.createViewInstance(themed);
        manager.setDisabled(reenabled, true);
        manager.setDisabled(reenabled, false);
        // Color.TRANSPARENT is 0, so the centre of an unchecked radio is empty for both the plain
        // radio and one that was disabled and enabled again.
        assertEquals(Color.TRANSPARENT, middlePixel(plain));
        assertEquals(Color.TRANSPARENT, middlePixel(reenabled));
    }

    private static int middlePixel(View view) {
        // Measured and laid out at exactly this static size, so the bitmap and the view match; the
        // pixel read is the centre, (size / 2, size / 2).
        int size = SRadioManager.maxMinWidthHeightPx;
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(size / 2, size / 2);
    }

    @Test
    public void checkboxAppliesItsPropsAfterTheUpdate() {
        CheckboxManager manager = new CheckboxManager();
        Checkbox checkbox = manager.createViewInstance(themed);
        manager.setValue(checkbox, "gift-wrap");
        manager.setChecked(checkbox, true);
        // The setters alone do not change the view: checked shows only after
        // onAfterUpdateTransaction.
        assertFalse(checkbox.isChecked());
        manager.onAfterUpdateTransaction(checkbox);
        assertTrue(checkbox.isChecked());
        assertEquals("gift-wrap", checkbox.getValue());
    }

    @Test
    public void buttonTypeSetsItsColours() {
        SButtonManager manager = new SButtonManager();
        SButton button = manager.createViewInstance(themed);
        manager.setType(button, "primary");
        manager.onAfterUpdateTransaction(button);
        // The background colour follows the last type applied, and changes again when the type is
        // changed and the update applied once more.
        assertEquals(Color.parseColor("#1AAD19"), ((ReactViewBackgroundDrawable) button.getBackground()).getColor());
        manager.setType(button, "warn");
        manager.onAfterUpdateTransaction(button);
        assertEquals(Color.parseColor("#E64340"), ((ReactViewBackgroundDrawable) button.getBackground()).getColor());
    }

    @Test
    public void buttonWithoutTypeTakesTheDefaultColours() {
        SButtonManager manager = new SButtonManager();
        SButton button = manager.createViewInstance(themed);
        manager.onAfterUpdateTransaction(button);
        // With no type set, the update still applies the default background and black text.
        assertEquals(Color.parseColor("#F8F8F8"), ((ReactViewBackgroundDrawable) button.getBackground()).getColor());
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    @Test
    public void datePickerKeepsTheDayInsideTheMonthAndRange() {
        LinearLayout container = new LinearLayout(themed);
        // Three true flags give three wheels, which the child count below checks; the date string
        // then has three parts.
        STimePicker picker = new STimePicker(container, new boolean[]{true, true, true, false, false, false});
        Calendar start = Calendar.getInstance();
        start.set(2020, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.DECEMBER, 31);
        // The range runs from 2020-01-01 to 2024-12-31; Calendar months count from 0, but getDate
        // prints them from 1.
        picker.setRangDate(start, end);
        // 31 February becomes the last day of February 2024
        picker.setPicker(2024, Calendar.FEBRUARY, 31);
        assertEquals(3, container.getChildCount());
        assertEquals("2024-02-29", picker.getDate());
        // a year after the range end is held at the end year
        picker.setPicker(2030, Calendar.MAY, 2);
        assertEquals("2024-05-02", picker.getDate());

        // With two true flags the date has only a year and a month, as in "2022-07".
        STimePicker month = new STimePicker(new LinearLayout(themed), new boolean[]{true, true, false, false, false, false});
        month.setPicker(2022, Calendar.JULY, 9);
        assertEquals("2022-07", month.getDate());
    }

    @Test
    public void switchWithoutCheckedPropTogglesOnEveryTap() {
        // With no checked prop set, each click flips the state.
        SSwitch toggle = new SSwitchViewManager().createViewInstance(themed);
        toggle.performClick();
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(toggle.isChecked());
    }

    @Test
    public void progressBarFollowsThePercentWithoutInfo() {
        SProgressManager manager = new SProgressManager();
        SProgress progress = manager.createViewInstance(themed);
        // The percent, applied by the update, becomes the inner progress bar's progress on its
        // own, with no info prop set.
        manager.setPercent(progress, 40);
        manager.onAfterUpdateTransaction(progress);
        assertEquals(40, ((ProgressBar) progress.findViewById(R.id.pb_progressbar)).getProgress());
    }

    @Test
    public void inputsPlaceTheCaretUpToTheEndOfTheirText() {
        TextInputManager manager = new TextInputManager(host.context);
        ReactEditText input = manager.createViewInstance(themed);
        input.setText("abc");
        // A cursor of 10 on the three-character "abc" lands at 3, the end of the text.
        manager.setCursor(input, 10);
        assertEquals(3, input.getSelectionStart());
        // Selection start and end are applied only after the update, giving the range 1 to 3.
        manager.setSelectionStart(input, 1);
        manager.setSelectionEnd(input, 3);
        manager.onAfterUpdateTransaction(input);
        assertEquals(1, input.getSelectionStart());
        assertEquals(3, input.getSelectionEnd());

        TextAreaManager areaManager = new TextAreaManager(host.context);
        TextArea area = (TextArea) areaManager.createViewInstance(themed);
        // Placed on the page so that focus can open the soft keyboard.
        activity.setContentView(area);
        area.setText("abc");
        areaManager.setFocus(area, true);
        areaManager.setCursor(area, 3);
        area.onAfterUpdateTransaction();
        assertEquals(3, area.getSelectionStart());
        // a later prop update leaves the keyboard the focus opened
        area.onAfterUpdateTransaction();
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    /** JS adds items to a list; each shows inside its own item of the list, also when scrolled back to. */
    @Test
    public void listShowsTheItemsJsAdds() {
        SRecyclerViewManager manager = new SRecyclerViewManager();
        SRecyclerView list = manager.createViewInstance(themed);
        manager.setScrollY(list, true);
        activity.setContentView(list);
        String[] names = {"Cash", "Card", "Coupon", "Points", "Voucher", "Gift card"};
        TextView[] items = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new TextView(activity);
            items[i].setText(names[i]);
            // Each item is added at index i, building the six-item list in order.
            manager.addView(list, items[i], i);
        }
        // Adapter and layout updates are posted, so they run only when the looper is idled.
        ShadowLooper.idleMainLooper();

        // each item fills the list
        assertEquals(names.length, list.getAdapter().getItemCount());
        // Scrolls forward and back again; at each position the first visible row has to be a
        // LinearLayout holding exactly that item, so a recycled row never keeps a stale or second
        // child.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            assertEquals(1, ((LinearLayout) list.getChildAt(0)).getChildCount());
            assertEquals(items[i], ((LinearLayout) list.getChildAt(0)).getChildAt(0));
        }
    }

    /** The host removes an item of a list and puts a new one at its head; the list shows JS's order. */
    @Test
    public void listFollowsTheItemsJsRemovesAndInserts() {
        // A real hierarchy manager, so children reach the list through manageChildren as they do
        // from the host.
        NativeViewHierarchyManager host = new NativeViewHierarchyManager(new ViewManagerRegistry(
                Arrays.<ViewManager>asList(new SRecyclerViewManager(), new ReactViewManager())));
        // The list gets tag 1 and scrollY true.
        host.createView(themed, 1, "SMPRecyclerView", new ReactStylesDiffMap(JavaOnlyMap.of("scrollY", true)));
        SRecyclerView list = (SRecyclerView) host.resolveView(1);
        activity.setContentView(list);
        ViewAtIndex[] added = new ViewAtIndex[6];
        for (int i = 0; i < added.length; i++) {
            // Views with tags 10 to 15 are added at indices 0 to 5.
            host.createView(themed, 10 + i, "RCTView", null);
            added[i] = new ViewAtIndex(10 + i, i);
        }
        host.manageChildren(1, null, added, null);
        ShadowLooper.idleMainLooper();
        host.createView(themed, 20, "RCTView", null);
        // Removes index 4 (tag 14), adds tag 20 at index 0 and deletes tag 14: [10, 11, 12, 13,
        // 14, 15] becomes [10, 11, 12, 13, 15] and then [20, 10, 11, 12, 13, 15].
        host.manageChildren(1, new int[]{4}, new ViewAtIndex[]{new ViewAtIndex(20, 0)}, new int[]{14});
        ShadowLooper.idleMainLooper();

        int[] shown = {20, 10, 11, 12, 13, 15};
        assertEquals(shown.length, list.getAdapter().getItemCount());
        for (int i = 0; i < shown.length; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            // React views carry their tag as their id, which is how each row's child is matched to
            // its tag.
            assertEquals(shown[i], ((LinearLayout) list.getChildAt(0)).getChildAt(0).getId());
        }
    }

    /** The text area's height goes to JS in rpx too, 750rpx being the screen's width. */
    @Test
    public void textAreaTellsItsHeightInRpxWhenItsLinesChange() {
        // the host's UI manager, whose event dispatcher the text area's events go through
        ShadowChoreographer.setPaused(true);
        // The choreographer is paused so frames run only when the looper is idled for time, and
        // ReactChoreographer is set up before the UI manager that uses it is made.
        ReactChoreographer.initialize();
        // Registered under UIManagerModule.class, the key used to look it up, so events from the
        // text area get a dispatcher.
        host.nativeModules.put(UIManagerModule.class, new UIManagerModule(host.context, new ArrayList<ViewManager>(),
                new UIImplementationProvider(), -1));
        TextAreaManager manager = new TextAreaManager(host.context);
        TextArea area = (TextArea) manager.createView(themed, null);
        activity.setContentView(area);
        // Idles about one frame of 16 ms so that layout and any queued events are processed.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        area.setText("Leave at the door\nRing twice");
        // Adding the second line changes the line count, which is expected to emit the line-change
        // event.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);

        // The recorded arguments are the view tag, the event name and the payload map.
        Object[] event = host.last("RCTEventEmitter.receiveEvent");
        assertEquals("onbindtextarealinechange", event[1]);
        ReadableMap detail = ((ReadableMap) event[2]).getMap("detail");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(detail.getInt("height") > 0);
        // Integer arithmetic truncates: a height of 100 on a 320-pixel-wide screen gives 75000 /
        // 320 = 234.
        assertEquals(detail.getInt("height") * 750 / screenWidth, detail.getInt("heightRpx"));
    }

    @Test
    public void pickerConfirmsTheShownItemAfterACancelledScroll() {
        SPickerManager manager = new SPickerManager();
        SPicker picker = tappablePicker(manager, JavaOnlyArray.of("cash", "card", "coupon"));
        SPickerTag tag = (SPickerTag) picker.getTag();
        // The picker is opened, its wheel scrolled to item 2 and the scroll cancelled; reopening
        // it and confirming must report index 0, the item it shows.
        tap(picker);
        ((WheelView) tag.getLlWheelContainer().getChildAt(0)).setCurrentItem(2);
        tag.getCancelButton().performClick();
        tap(picker);
        tag.getConfirmButton().performClick();
        Object[] event = host.last("RCTEventEmitter.receiveEvent");
        assertEquals("onbindchange", event[1]);
        assertEquals(0, ((ReadableMap) event[2]).getMap("detail").getInt("value"));
    }

    @Test
    public void pickerThatCannotOpenLeavesTheWindowUndimmed() {
        // An empty range leaves the picker nothing to show, so the window's alpha stays at 1.
        tap(tappablePicker(new SPickerManager(), new JavaOnlyArray()));
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }

    /** A picker on the page, value 0, with a child to tap once its listeners are set. */
    private SPicker tappablePicker(SPickerManager manager, JavaOnlyArray range) {
        SPicker picker = manager.createViewInstance(themed);
        manager.setRange(picker, range);
        // The selected index is passed as a map under "data", giving value 0.
        manager.setSelectedIndex(picker, JavaOnlyMap.of("data", 0));
        // A child to receive the tap.
        picker.addView(new View(activity));
        activity.setContentView(picker);
        // Listeners are added once the picker is on the page, and a simulated second lets its
        // posted setup run.
        manager.addEventEmitters(themed, picker);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return picker;
    }

    private static void tap(SPicker picker) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: an
        // ACTION_DOWN at (1, 1), passed straight to onInterceptTouchEvent to open the picker.
        picker.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
