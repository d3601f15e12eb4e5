package cn.calvavel.sdk.react.entity;

/**
 * The hot-fix endpoint's answer for one package type: where the update zip is (target), its md5
 * and when it was built (createtime, ms).
 */
public class HotFixBean {

    private String md5;
    private String target;
    private long createtime;

    public String getMd5() {
        return md5;
    }

    public String getTarget() {
        return target;
    }

    public long getCreatetime() {
        return createtime;
    }
}
