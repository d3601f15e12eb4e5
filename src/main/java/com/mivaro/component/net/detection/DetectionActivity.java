/*
 * Hosts a nested activity that runs a network detection and shows its progress as scrolling text.
 * The launching intent may carry an IP under "detection_ip" and an RTMP URL under
 * "detection_rtmp". initData reads them and hands them to a NetDetector that has the activity as
 * its listener. Each progress line then arrives in OnNetDiagnoUpdated, which appends it to the
 * text view, and onDestroy stops the detector.
 */
package com.mivaro.component.net.detection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseActivity;

/**
 * 在application的清单文件，注册此activity
 * activity语法：
 * {@link android.app.Activity}
 * <p>
 * 调用此activity开启检测功能：
 * <p>
 * <pre class="prettyprint">
 * Intent intent = new Intent(getActivity(), DetectionActivity.DetectionActivityAssistantActivity.class);
 * intent.putExtra("detection_ip","ip");  //添加需要ping的ip地址
 * intent.putExtra("detection_rtmp","rtmpUrl");  //添加需要检测的rtmp_url
 * getActivity().startActivity(intent);
 * </pre>
 */

public class DetectionActivity {


    /**
     * Receives detector callbacks through DetectionListener. The finished callback has an empty
     * body, so the screen keeps only the progress lines already appended.
     */
    public static class DetectionActivityAssistantActivity extends BaseActivity implements DetectionListener {

        private TextView view;
        private NetDetector detection;
        private ScrollView scrollView;

        @Override
        public void OnNetDiagnoFinished(String log) {

        }

        @Override
        public int getLayout() {
            // No layout resource id is given; the content view is built in code in initView
            // instead.
            return 0;
        }

        @Override
        public void initView() {
            // A ScrollView filling the screen wraps a full-width, wrap-height TextView, so the
            // text grows downwards and can be scrolled as log lines accumulate.
            scrollView = new ScrollView(this);
            setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view = new TextView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setPadding(30, 20, 20, 20);
            view.setTextColor(Color.DKGRAY);
            view.setTextSize(14.0F);
            view.setText("\n");
            scrollView.addView(view);
        }

        @Override
        public void initListener() {

        }

        @Override
        public void initData(Bundle savedInstanceState) {
            // Missing extras leave empty strings, so the detector receives non-null arguments
            // unless an extra is present but holds no string.
            String ip = "";
            String rtmpUrl = "";
            //添加需要ping的ip地址
            try {
                if (getIntent().hasExtra("detection_ip")) {
                    ip = getIntent().getStringExtra("detection_ip");
                }
                if (getIntent().hasExtra("detection_rtmp")) {
                    rtmpUrl = getIntent().getStringExtra("detection_rtmp");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The detector is created and started here and stopped in onDestroy, which ties one
            // detection run to this activity instance.
            detection = new NetDetector(this);
            detection.setListener(this);
            detection.startDetection(ip, rtmpUrl);
        }

        @Override
        public void OnNetDiagnoUpdated(String log) {
            if (view != null) {
                view.append(log);
            }
            if (scrollView != null) {
                // Scrolling to the bottom after each append keeps the newest line visible.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }

        @Override
        public void onDestroy() {
            // Runs before super.onDestroy so the detector's cached result is cleared and its task
            // is asked to stop while the activity still exists.
            if (detection != null) {
                detection.stopDetection();
            }
            super.onDestroy();
        }
    }


}
