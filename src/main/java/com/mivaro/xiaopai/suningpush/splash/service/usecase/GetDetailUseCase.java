/*
 * Fetches a live record's detail and extracts the product currently being explained.
 * buildObservable parses the JSON body into a GoodsBean wrapped in a Result2 tagged
 * "PushExplainGoods", and buildSubscriber hands each non-null result to the callback. Any response
 * without an explained good ends as an error, which reaches only the base subscriber handling and
 * never the callback.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.snlive.chat.parse.Result2;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GoodsBean;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class GetDetailUseCase extends CleanUseCase<SplashRepository, GetDetailUseCase.Req, GetDetailUseCase.Callback, Result2<GoodsBean>> {
    public GetDetailUseCase(ResControlOwner<Object> resControl) {
        super(resControl);
    }

    @Override
    public Observable<Result2<GoodsBean>> buildObservable(Req request, Callback callback) {
        // dataRepository is inherited from CleanUseCase, and the request's recordId and headUrl go
        // straight into the form fields.
        return dataRepository.detail(request.recordId, request.headUrl)
                .map(new Function<String, Result2<GoodsBean>>() {
                    @Override
                    public Result2<GoodsBean> apply(String s) throws Exception {
                        JSONObject response = new JSONObject(s);
                        // optInt yields 0 when "result" is absent, so a body without it still
                        // counts as success here.
                        if (response.optInt("result") == 0 && response.has("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("explainGood")) {
                                JSONObject good = data.getJSONObject("explainGood");
                                // Only an explainStatus of exactly the string "1" produces a bean.
                                // For example,
                                // {"result":0,"data":{"explainGood":{"explainStatus":"0"}}} falls
                                // through to the exception.
                                if (good.has("explainStatus") && "1".equals(good.getString("explainStatus"))) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.explainStatus = good.getString("explainStatus");
                                    // imgUrl is optional because optString gives "" when it is
                                    // missing. The other getString calls throw JSONException if
                                    // their key is absent, which also ends the stream with an
                                    // error.
                                    goodsBean.imgUrl = good.optString("imgUrl");
                                    goodsBean.productCode = good.getString("productCode");
                                    goodsBean.productName = good.getString("productName");
                                    goodsBean.providerCode = good.getString("providerCode");
                                    goodsBean.providerName = good.getString("providerName");
                                    goodsBean.salePrice = good.getString("salePrice");
                                    return new Result2<>("PushExplainGoods", goodsBean);
                                }
                            }
                        }
                        // Every path that found no explained good ends here with an Exception that
                        // carries no message.
                        throw new Exception();
                    }
                });
    }


    @Override
    public UseCaseSubscriber<Result2<GoodsBean>> buildSubscriber(final Req request, final Callback callback) {
        return new UseCaseSubscriber<Result2<GoodsBean>>() {
            @Override
            public void onSafeNext(Result2<GoodsBean> result) {
                super.onSafeNext(result);
                if (result != null && callback != null) {
                    callback.getGoodBean(result);
                }
            }


            @Override
            public void onSafeError(Throwable e) {
                // The callback isn't told of errors; only the inherited handling runs.
                super.onSafeError(e);
            }
        };
    }


    public static class Req extends CleanReqParameter {
        public String recordId;
        public String headUrl;

        public Req(String recordId, String headUrl) {
            this.recordId = recordId;
            this.headUrl = headUrl;
        }
    }


    public interface Callback extends BaseCallback {
        void getGoodBean(Result2<GoodsBean> goodsBean);
    }
}
