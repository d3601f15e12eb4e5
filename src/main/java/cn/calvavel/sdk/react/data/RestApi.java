/*
 * Builds the base URLs of backend services by joining a protocol, a per-service environment prefix
 * and a host name. EnvPrefix holds the editable prefix values, HostEnvPrefix picks one of them for
 * each service, and Url concatenates the pieces into static strings. Each level copies the level
 * below it once, during class initialization. Prefixes must therefore be set before HostEnvPrefix
 * or Url is first touched, because later edits do not propagate.
 */
package cn.calvavel.sdk.react.data;

/**
 * @desc RestApi
 */
public class RestApi {
    /**
     * Not final, so callers read the current value at run time rather than a constant inlined at
     * compile time, and any code may reassign it.
     */
    public static int APP_ID = 4001;

    /**
     * http 或 https协议
     */
    public interface Protocol {
        /**
         * These interface fields have literal values, so they are compile-time constants and are
         * inlined wherever Url concatenates them.
         */
        String HTTP = "http://";
        String HTTPS = "https://";
    }

    /***服务器环境域名前缀**/
    public interface EnvironmentSuffix {
        String CN = "cn";// 生产环境
        String DEV = "dev"; // 测试环境
    }

    /***环境前缀****/
    public static class EnvPrefix {
        /**
         * Final and literal, so every mutable prefix below starts equal to it. A different value
         * can be assigned to those fields only before HostEnvPrefix loads.
         */
        public static final String FINAL_PRODUCE = "";  //不允许修改
        public static String PRODUCE = FINAL_PRODUCE;   //用于生产代码
        public static String TEST = FINAL_PRODUCE;      //开发、测试环境
        public static String TEST1 = FINAL_PRODUCE;     //开发、测试环境
        public static String TEST2 = FINAL_PRODUCE;     //开发、测试环境
        public static String ADMIN = FINAL_PRODUCE;
        public static String TEST_ADMIN = FINAL_PRODUCE;
        public static String RC = FINAL_PRODUCE;
    }


    /**
     * Interface fields are implicitly public static final, but EnvPrefix's fields are not final,
     * so these are not compile-time constants. Each one is copied from EnvPrefix when this
     * interface is first initialized and never changes afterwards. For example, assigning
     * EnvPrefix.TEST after that point leaves LiveApi and StartApiPlu unchanged.
     */
    public interface HostEnvPrefix {
        String A4plu = EnvPrefix.PRODUCE;               //A4
        String ApiCdnApp = EnvPrefix.PRODUCE;           //apicdn.app
        String ApiPlu = EnvPrefix.PRODUCE;              //api
        String A2Plu = EnvPrefix.PRODUCE;               //a2

        String ApiVPlu = EnvPrefix.PRODUCE;             // videoapi
        String CommentPlu = EnvPrefix.PRODUCE;          // comment
        String ConfigApi = EnvPrefix.PRODUCE;
        String FeedApi = EnvPrefix.PRODUCE;
        String GiftApi = EnvPrefix.PRODUCE;
        String LogerCorp = EnvPrefix.PRODUCE;
        /**
         * This is one of the few services mapped to a non-production key. While every EnvPrefix
         * field still holds its initial value, it yields the same URL as PRODUCE would.
         */
        String LiveApi = EnvPrefix.TEST;
        String LiveStream = EnvPrefix.PRODUCE;          //live 接口
        String Loger = EnvPrefix.PRODUCE;
        String LoginPlu = EnvPrefix.PRODUCE;
        String MbCdnTga = EnvPrefix.PRODUCE;
        String MICRO = EnvPrefix.PRODUCE;
        String MbgoPlu = EnvPrefix.PRODUCE;
        String MbTga = EnvPrefix.PRODUCE;
        String Pay = EnvPrefix.PRODUCE;
        String QQVipApi = EnvPrefix.PRODUCE;
        String RoomApicdnPlu = EnvPrefix.PRODUCE;
        String RankApi = EnvPrefix.PRODUCE;
        String StartApiCdn = EnvPrefix.PRODUCE;
        String SpamApi = EnvPrefix.PRODUCE;
        String SearchApiPlu = EnvPrefix.PRODUCE;
        String StartApiPlu = EnvPrefix.TEST;
        /**
         * UserApi is the only entry reading TEST2, so that prefix redirects only
         * userapi.liveportal.example.
         */
        String UserApi = EnvPrefix.TEST2;
        String UpdatePluLive = EnvPrefix.PRODUCE;       //更新APP地址
        String StarApi = EnvPrefix.PRODUCE;
        String VideoSelterel = EnvPrefix.PRODUCE;        //视频接口
        String RankPlu = EnvPrefix.PRODUCE;             //排行榜
        String AdminPushPlu = EnvPrefix.PRODUCE;        //推送后台接口地址
        String ApiCdnAppPlu = EnvPrefix.PRODUCE;        //apiCdnAppPlu

        String TaskUPlu = EnvPrefix.PRODUCE;
        String TaskDotUPlu = EnvPrefix.PRODUCE;
        String StarkPlu = EnvPrefix.PRODUCE;
        String OrionPlu = EnvPrefix.PRODUCE;
        String UploadPlu = EnvPrefix.PRODUCE;


        String EVENTAPI = EnvPrefix.PRODUCE;           // eventapi
        String TESTADMIN = EnvPrefix.PRODUCE;         //管理后台
        String SettingSelteRel = EnvPrefix.PRODUCE;   //配置
        String IM = EnvPrefix.PRODUCE;               //im
        String MService = EnvPrefix.PRODUCE;        //mservice
        String UserApiPlu = EnvPrefix.PRODUCE;
        String TaskuSelteRel = EnvPrefix.PRODUCE;       //获取任务
        String SportsApiPlu = EnvPrefix.PRODUCE;       //接竞猜后台
    }

    public static class Url {


        /**
         * Built without any HostEnvPrefix entry, so prefix changes never alter this URL or
         * SPORT_QUIZ.
         */
        public static String JpushTestApi = Protocol.HTTP + "thor.mediaportal.example/";

        //接竞猜
        public static String SPORT_QUIZ = Protocol.HTTP + "sportsapi.liveportal.example/game/RedirectUrl";

        /**
         * A4Plu and A4Plucn share the A4plu prefix key but differ in protocol and host, so
         * changing that one key moves both.
         */
        public static String A4Plu = Protocol.HTTPS + HostEnvPrefix.A4plu + "a4.liveportal.example/";

        public static String A4Plucn = Protocol.HTTP + HostEnvPrefix.A4plu + "a4.mediaportal.example/";

        /**
         * ApiCdnApp and ApiCdnAppPlu resolve to the same host through separate prefix keys, so
         * they coincide only while both keys hold the same prefix.
         */
        public static String ApiCdnApp = Protocol.HTTP + HostEnvPrefix.ApiCdnApp + "apicdn.app.mediaportal.example/";

        public static String ApiVPlu = Protocol.HTTP + HostEnvPrefix.ApiVPlu + "videoapi.liveportal.example/";
        public static String ApiPlu = Protocol.HTTP + HostEnvPrefix.ApiPlu + "api.liveportal.example/";
        public static String A2Plu = Protocol.HTTP + HostEnvPrefix.A2Plu + "a2.liveportal.example/";

        public static String CommentPlu = Protocol.HTTP + HostEnvPrefix.CommentPlu + "comment.liveportal.example/";
        public static String ConfigApi = Protocol.HTTP + HostEnvPrefix.ConfigApi + "configapi.liveportal.example/";
        public static String FeedApi = Protocol.HTTP + HostEnvPrefix.FeedApi + "feedapi.liveportal.example/";
        public static String GiftApi = Protocol.HTTP + HostEnvPrefix.GiftApi + "giftapi.liveportal.example/";
        public static String LiveApi = Protocol.HTTP + HostEnvPrefix.LiveApi + "liveapi.liveportal.example/";
        public static String LiveStream = Protocol.HTTP + HostEnvPrefix.LiveStream + "livestream.liveportal.example/";
        public static String LogerCorp = Protocol.HTTP + HostEnvPrefix.LogerCorp + "playerlog.liveportal.example/";

        public static String Loger = Protocol.HTTP + HostEnvPrefix.Loger + "loger.logportal.example/";
        /**
         * LoginPlu, like A4Plu, Pay and StarkPlu, uses HTTPS where most entries use plain HTTP.
         * The scheme is fixed per entry and is not affected by the environment prefix.
         */
        public static String LoginPlu = Protocol.HTTPS + HostEnvPrefix.LoginPlu + "login.liveportal.example/";
        public static String MbgoPlu = Protocol.HTTP + HostEnvPrefix.MbgoPlu + "mbgo.liveportal.example/";
        public static String MbCdnTga = Protocol.HTTP + HostEnvPrefix.MbCdnTga + "mbcdntga.liveportal.example/";
        public static String MICRO = Protocol.HTTP + HostEnvPrefix.MICRO + "micro.liveportal.example/";
        public static String MbTga = Protocol.HTTP + HostEnvPrefix.MbTga + "mbtga.liveportal.example/";
        public static String Pay = Protocol.HTTPS + HostEnvPrefix.Pay + "pay.liveportal.example/";
        public static String QQVipApi = Protocol.HTTP + HostEnvPrefix.QQVipApi + "qqvipapi.liveportal.example/";
        public static String RoomApicdnPlu = Protocol.HTTP + HostEnvPrefix.RoomApicdnPlu + "roomapicdn.liveportal.example/";
        public static String RankApi = Protocol.HTTP + HostEnvPrefix.RankApi + "rankapi.liveportal.example/";
        public static String StartApiCdn = Protocol.HTTP + HostEnvPrefix.StartApiCdn + "starapicdn.liveportal.example/";
        public static String SearchApiPlu = Protocol.HTTP + HostEnvPrefix.SearchApiPlu + "searchapi.liveportal.example/";
        public static String StartApiPlu = Protocol.HTTP + HostEnvPrefix.StartApiPlu + "starapi.liveportal.example/";
        public static String SpamApi = Protocol.HTTP + HostEnvPrefix.SpamApi + "spamapi.liveportal.example/";
        public static String UserApi = Protocol.HTTP + HostEnvPrefix.UserApi + "userapi.liveportal.example/";
        public static String UpdatePluLive = Protocol.HTTP + HostEnvPrefix.UpdatePluLive + "updatelive.mediaportal.example/";
        public static String VideoSelteRel = Protocol.HTTP + HostEnvPrefix.VideoSelterel + "api.v.liveportal.example/";
        public static String RankPlu = Protocol.HTTP + HostEnvPrefix.RankPlu + "rank.mediaportal.example/";
        public static String AdminPushPlu = Protocol.HTTP + HostEnvPrefix.AdminPushPlu + "thor.liveportal.example/";
        public static String ApiCdnAppPlu = Protocol.HTTP + HostEnvPrefix.ApiCdnAppPlu + "apicdn.app.mediaportal.example/";
        /**
         * TaskUPLU, USERTASKDOTUPLU and TASKU_SELTEREL share one host but take separate prefix
         * keys, so they can differ per environment.
         */
        public static String TaskUPLU = Protocol.HTTP + HostEnvPrefix.TaskUPlu + "tasku.liveportal.example/";
        public static String USERTASKDOTUPLU = Protocol.HTTP + HostEnvPrefix.TaskDotUPlu + "tasku.liveportal.example/";
        public static String StarkPlu = Protocol.HTTPS + HostEnvPrefix.StarkPlu + "stark.liveportal.example/";
        public static String EventApiPlu = Protocol.HTTP + HostEnvPrefix.EVENTAPI + "eventapi.liveportal.example/";
        /**
         * Unlike the other entries, this one ends in a path with no trailing slash, so it names a
         * full endpoint rather than a base to append paths to.
         */
        public static String OrionPlu = Protocol.HTTP + HostEnvPrefix.OrionPlu + "orion.mediaportal.example/v1/collect";
        public static String UploadPlu = Protocol.HTTP + HostEnvPrefix.OrionPlu + "upload.mediaportal.example/";

        //配置
        public static String SettingSelteRel = Protocol.HTTP + HostEnvPrefix.SettingSelteRel + "setting.liveportal.example/";
        //im
        public static String IM = Protocol.HTTP + HostEnvPrefix.IM + "imapi.liveportal.example/";

        public static String MServiceSelterel = Protocol.HTTP + HostEnvPrefix.MService + "mservice.liveportal.example/";
        /**
         * USERAPIPLU uses the mediaportal host and its own UserApiPlu key, separate from UserApi
         * above, which reads TEST2.
         */
        public static String USERAPIPLU = Protocol.HTTP + HostEnvPrefix.UserApiPlu+ "userapi.mediaportal.example/";
        public static String TASKU_SELTEREL = Protocol.HTTP + HostEnvPrefix.TaskuSelteRel + "tasku.liveportal.example/";
        /**
         * SPORTSAPI shares its host with SPORT_QUIZ, but only this one passes through a prefix
         * key.
         */
        public static String SPORTSAPI = Protocol.HTTP + HostEnvPrefix.SportsApiPlu + "sportsapi.liveportal.example/";

    }


}
