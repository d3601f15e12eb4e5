/*
 * Turns ad error codes into stats events that carry a scene id and hands them to an Android
 * Handler. The class is a lazily created singleton with one shared Handler, installed through
 * setHandler. reportError maps the error code to a scene string, fills an AdStatsEvent with vv,
 * posId and aid, and passes it to postEvent. postEvent wraps the event in a Message and queues it
 * on that Handler. Until a non-null handler is set, every event is dropped.
 */
package com.mivaro.oneplayer.ad.stats;

import android.os.Handler;
import android.os.Message;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;

public class AdOutStatsManager
{
    private static AdOutStatsManager instance;
    /**
     * Shared by every caller of the singleton; it stays null until setHandler runs, and while it
     * is null postEvent discards events.
     */
    private Handler handler;

    private AdOutStatsManager()
    {
    }

    public static AdOutStatsManager getInstance()
    {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (AdOutStatsManager.class)
            {
                if (instance == null)
                {
                    instance = new AdOutStatsManager();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public void reportError(int et, String vv, String posId, String aid)
    {
        // Any code greater than MID_AD_PRE_COUNT_DOWN_BLOCK's code returns without posting
        // anything. A code not above it that matches none of the branches below still posts an
        // event, with sceneId left empty.
        if (et > AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode())
        {
            return;
        }

        String sceneId = "";
        if (et == AdErrorEnum.REQ_POLICY_FAIL.getCode())
        {
            sceneId = "player-ad-20080";
        }
        else if (et == AdErrorEnum.REQ_VAST_FAIL.getCode())
        {
            sceneId = "player-ad-20081";
        }
        else if (et == AdErrorEnum.REQ_THIRD_VAST_FAIL.getCode())
        {
            sceneId = "player-ad-20082";
        }
        else if (et == AdErrorEnum.REQ_JP_FAIL.getCode())
        {
            sceneId = "player-ad-20083";
        }
        else if (et == AdErrorEnum.REQ_THIRD_MONITOR_FAIL.getCode())
        {
            sceneId = "player-ad-20084";
        }
        else if (et == AdErrorEnum.PARSE_VAST_FAIL.getCode())
        {
            sceneId = "player-ad-20085";
        }
        else if (et == AdErrorEnum.PLAY_FAIL.getCode())
        {
            sceneId = "player-ad-20086";
        }
        else if (et == AdErrorEnum.EMPTY_AD.getCode())
        {
            sceneId = "player-ad-20087";
        }
        else if (et == AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode())
        {
            sceneId = "player-ad-20088";
        }
        else if (et == AdErrorEnum.AD_INTERNAL_ERR.getCode())
        {
            sceneId = "player-ad-20089";
        }
        else if (et == AdErrorEnum.JS_ERROR.getCode())
        {
            sceneId = "player-ad-20090";
        }
        else if (et == AdErrorEnum.PLAY_START_ERROR_20.getCode())
        {
            sceneId = "player-ad-20091";
        }
        else if (et == AdErrorEnum.AD_SINGLE_BLOCK.getCode())
        {
            sceneId = "player-ad-20092";
        }
        else if (et == AdErrorEnum.AD_BLOCK_SKIP_ALL.getCode())
        {
            sceneId = "player-ad-20093";
        }
        else if (et == AdErrorEnum.AD_TOTAL_BLOCK.getCode())
        {
            sceneId = "player-ad-20094";
        }
        else if (et == AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode())
        {
            sceneId = "player-ad-20095";
        }

        // The three ids are copied as given, so null ids reach the event unchanged.
        AdStatsEvent messageEvent = new AdStatsEvent();
        messageEvent.setSceneId(sceneId);
        messageEvent.setVv(vv);
        messageEvent.setPosId(posId);
        messageEvent.setAid(aid);

        postEvent(messageEvent);
    }

    public void postEvent(AdStatsEvent messageEvent)
    {
        // A missing handler or event is a silent no-op, so reporting never throws here.
        if (handler == null || messageEvent == null)
        {
            return;
        }
        // 发送异常错误
        Message message = new Message();
        // The event travels as message.obj under what value 19. sendMessage queues it for the
        // handler's thread rather than running it on the caller's.
        message.what = 19;
        message.obj = messageEvent;

        handler.sendMessage(message);
    }

}
