/*
 * Collects page-level statistics attributes through setters and turns the non-empty ones into a
 * single "key=value;" string in getPageValue. Callers write the fields one at a time and read them
 * together at the end, so the string reflects whatever was set before the call.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StatisticsPageBean {
    /**
     * Robust hot-fix hook consulted at the start of getPageValue.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String pgcate;
    private String pgtitle;
    private String pageid;
    private String prdid;
    private String actype;
    private String shareid;
    private String shopid;
    private String tag;
    private String inpltid;
    private String sxpshopid;
    private String liveid;

    public void setPgcate(String pgcate) {
        this.pgcate = pgcate;
    }

    public void setPgtitle(String pgtitle) {
        this.pgtitle = pgtitle;
    }

    public String getPgtitle() {
        return pgtitle;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setShareid(String sharedid) {
        this.shareid = sharedid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSxpshopid(String sxpshopid) {
        this.sxpshopid = sxpshopid;
    }

    public String getSxpshopid(){
    	return sxpshopid;
    }
    public void setInpltid(String inpltid) {
        this.inpltid = inpltid;
    }

    /**
     * The accessors use the name LiveId, while the field and the emitted key are "liveid".
     */
    public String getLiveId() {
        return liveid;
    }

    public void setLiveId(String top_live_id) {
        this.liveid = top_live_id;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    /**
     * When a Robust patch supports this method, its result is returned and the body below does not
     * run.
     */
    public String getPageValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17863, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Keys are written in this fixed order no matter the order the setters were called, and a
        // null or empty field is left out. Example: pgtitle "Home" and prdid "123" with all else
        // unset gives "pgtitle=Home;prdid=123;". Every pair ends with ";", including the last, and
        // nothing set yields "".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(pgtitle)) {
            builder.append("pgtitle=");
            builder.append(pgtitle);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(pageid)) {
            builder.append("pageid=");
            builder.append(pageid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(pgcate)) {
            builder.append("pgcate=");
            builder.append(pgcate);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(prdid)) {
            builder.append("prdid=");
            builder.append(prdid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(shopid)) {
            builder.append("shopid=");
            builder.append(shopid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(shareid)) {
            builder.append("shareid=");
            builder.append(shareid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.append("tag=");
            builder.append(tag);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(sxpshopid)) {
            builder.append("sxpshopid=");
            builder.append(sxpshopid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(inpltid)) {
            builder.append("inpltid=");
            builder.append(inpltid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(liveid)) {
            builder.append("liveid=");
            builder.append(liveid);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(actype)) {
            builder.append("actype=");
            builder.append(actype);
            builder.append(";");
        }
        return builder.toString();
    }
}
