/*
 * Repository contract for the hot-fix service: a raw Retrofit Call that downloads a file, and an
 * Observable carrying the unwrapped hot-fix record.
 */
package cn.calvavel.sdk.react.domain.dataresp;

import cn.calvavel.sdk.react.entity.HotFixBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 版本更新接口
 */
public interface StarkPluDataRepository extends com.selterel.tga.net.DataRepository {

    /**
     * 下载文件
     *
     * @return Call
     */
    Call<ResponseBody> downloadFile(String fileUrl);

    /**
     * Emits the record's data payload rather than its wrapper.
     */
    Observable<HotFixBean> getHotFixInfo(String srcStr);


}
