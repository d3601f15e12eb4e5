package com.mivaro.mobile.snsoda.snsoda.material;

import com.mivaro.mobile.snsoda.snsoda.detail.DetailVideoPlayerSondaActivity;

/**
 * 素材tab的视频播放页. 素材列表与二级详情传入同一组参数(video_url, author_nickname, author_head_url,
 * CONTENTID, BIGPIC, SMALLPIC, COUNT), 播放、分享与下载都由详情播放页完成.
 */
public class VideoPlayerSondaActivity extends DetailVideoPlayerSondaActivity {
}
