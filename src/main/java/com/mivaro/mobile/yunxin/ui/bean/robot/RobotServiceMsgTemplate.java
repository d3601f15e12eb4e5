/*
 * Holds a robot service reply: a template object and its text form, a mode flag, a result code, a
 * message and a user picture path. isSuccess reads only templateObj and code. Both isSuccess and
 * toString first let a loaded Robust patch supply the result.
 */
package com.mivaro.mobile.yunxin.ui.bean.robot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RobotServiceMsgTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RobotMsgTemplate templateObj;//文字内容
    /**
     * isSuccess never looks at this text field, so it can be filled while isSuccess still returns
     * false.
     */
    private String template;//文字内容
    private String isRobotModel;// "1"是机器人模式， "0" 或者“”是普通模式
    private String code;//为1是，返回template中的数据。
    private String msg;//无时间时，返回"no result"字段
    private String userPic;// 用户头像字段路径，用户头像获取接口路径拼接后的结果

    /**
     * Needs both a non-null templateObj and code equal to "1" as text, so code "1" with a null
     * object, code "01", or a null code all give false.
     */
    public boolean isSuccess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30574, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Calling equals on the constant means a null code yields false instead of throwing.
        return templateObj !=null && "1".equals(code);
    }

    public RobotServiceMsgTemplate() {
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
    public RobotMsgTemplate getTemplateObj() {
        return templateObj;
    }

    public void setTemplateObj(RobotMsgTemplate templateObj) {
        this.templateObj = templateObj;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsRobotModel() {
        return isRobotModel;
    }

    public void setIsRobotModel(String isRobotModel) {
        this.isRobotModel = isRobotModel;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30575, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // template is printed without quotes, and templateObj and userPic are not part of the
        // string.
        return "RobotServiceMsgTemplate{" +
                "template=" + template +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", isRobotModel='" + isRobotModel + '\'' +
                '}';
    }
}
