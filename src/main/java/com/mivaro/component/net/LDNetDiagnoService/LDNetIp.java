/*
 * Queries an HTTP endpoint for the device's outward IP information, records the IP in the shared
 * DetectionInfo singleton when the reply has the expected shape, and hands a log line to the
 * listener. checkIp drives the flow: fetchIpInfo makes a blocking GET and returns the body, the
 * HTTP code or the exception text; parseIpInfo reads that string; onIpResult then receives it with
 * a label in front. Each method first lets PatchProxy replace its body when the call reports
 * isSupported.
 */
package com.mivaro.component.net.LDNetDiagnoService;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.component.net.detection.DetectionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LDNetIp
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 出口IP查询地址，由环境设置指定
     */
    public static String ipInfoUrl = "http://ip-api.com/json/?lang=zh-CN";

    private LDIpListener listener;
    
    public LDNetIp(LDIpListener l)
    {
        listener = l;
    }
    
    /**
     * Returns the whole body on HTTP 200, with lines joined and line breaks dropped; for another
     * status, for example 404, returns "responseCode:404"; on any exception, "exception:" followed
     * by its text. The request blocks the calling thread.
     */
    public String fetchIpInfo()
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 127, new Class[0], String.class);
        if (proxyResult.isSupported)
        {
            return (String) proxyResult.result;
        }
        String status = "";
        BufferedReader reader = null;
        try
        {
            URL url = new URL(ipInfoUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            if (code == 200)
            {
                // Decoded as UTF-8 whatever charset the response declares.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line);
                }
                status = sb.toString();
            }
            else
            {
                status = "responseCode:" + code;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            status = "exception:" + ex.toString();
        }
        finally
        {
            // The reader exists only on the 200 path, so other paths have nothing to close.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }
    
    /**
     * Fetch, parse and report run in that order on the calling thread; the listener gets the raw
     * reply in any form, and parsing only updates DetectionInfo.
     */
    public void checkIp()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 128, new Class[0], void.class).isSupported)
        {
            return;
        }
        String info = fetchIpInfo();
        parseIpInfo(info);
        Log.i("dns", "status" + info);
        String logBuff = "\nIp检测：" + info;
        listener.onIpResult(logBuff);
    }
    
    public interface LDIpListener
    {
        void onIpResult(String log);
    }
    
    /**
     * Only a JSON reply with integer code 0 and a data object holding ip updates exportIp;
     * {"code":0,"data":{"ip":...}} sets it, while "responseCode:500" fails to parse and leaves the
     * old value.
     */
    private void parseIpInfo(String info)
    {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 129, new Class[]{String.class}, void.class).isSupported)
        {
            return;
        }
        DetectionInfo detectionInfo = DetectionInfo.getInstance();
        try
        {
            JSONObject jsonObject = new JSONObject(info);
            // A missing code field, or a missing data object below, raises JSONException, which is
            // only printed.
            int code = jsonObject.getInt("code");
            if (code != 0)
            {
                return;
            }
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject.has("ip"))
            {
                detectionInfo.exportIp = jsonObject.getString("ip");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
