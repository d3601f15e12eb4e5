/*
 * Sends each repository call to one of several endpoint families in SulspApiService, chosen on
 * every call by the shared PusherConstant.SERVER_TYPE value. Each method gets a service from
 * BaseRepository.createService and returns that service's Observable unchanged. The families do
 * not all cover the same calls, so each switch lists only the types that have their own variant
 * and lets every other type fall to the snsdk v1 path.
 */
package com.mivaro.live.pusher.server_api.repository.impl;

import com.selterel.livenet.http.BaseRepository;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.server_api.repository.service.SulspApiService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class SulspApiRepositoryImpl extends BaseRepository implements SulspApiRepository {
    @Override
    public String baseUrl() {
        // The service paths are relative and this value matches SulspApiService.URL, so change
        // both together if the host moves.
        return "https://stream-api.example/";
    }


    @Override
    public Observable<String> startLive(RequestBody body) {
        SulspApiService service = createService(SulspApiService.class);
        // SERVER_TYPE 1 selects the test path, 2 the pp (sdk/v1) path, 3 the v2 path, and any
        // other value the snsdk v1 path. For example, type 3 posts to
        // sulsp-web/snsdk/v2/startLive.do.
        switch (PusherConstant.SERVER_TYPE) {
            case 1:
                return service.startLiveTest(body);
            case 2:
                return service.startLivePp(body);
            case 3:
                return service.startLiveV2(body);
            default:
                return service.startLive(body);
        }
    }

    @Override
    public Observable<String> endLive(RequestBody body) {
        SulspApiService service = createService(SulspApiService.class);
        // Uses the same type-to-family mapping as startLive, so start and end of one session
        // always hit the same family.
        switch (PusherConstant.SERVER_TYPE) {
            case 1:
                return service.endLiveTest(body);
            case 2:
                return service.endLivePp(body);
            case 3:
                return service.endLiveV2(body);
            default:
                return service.endLive(body);
        }
    }

    @Override
    public Observable<String> queryUpStream(RequestBody body) {
        SulspApiService service = createService(SulspApiService.class);
        // No v2 variant exists for this query, so SERVER_TYPE 3 falls to the default snsdk v1
        // path.
        switch (PusherConstant.SERVER_TYPE) {
            case 1:
                return service.queryUpStreamTest(body);
            case 2:
                return service.queryUpStreamPp(body);
            default:
                return service.queryUpStream(body);
        }
    }

    @Override
    public Observable<String> queryPullStream(String username, String token, int in) {
        SulspApiService service = createService(SulspApiService.class);
        // As with queryUpStream, type 3 has no own branch and uses the snsdk v1 GET.
        switch (PusherConstant.SERVER_TYPE) {
            case 1:
                return service.queryPullStreamTest(username, token, in);
            case 2:
                return service.queryPullStreamPp(username, token, in);
            default:
                return service.queryPullStream(username, token, in);
        }
    }

    @Override
    public Observable<String> queryLiveRoomStatus(String appId, String roomId) {
        SulspApiService service = createService(SulspApiService.class);
        // Only the pp family has a room-status variant, so types 1 and 3 both query the snsdk v1
        // path.
        switch (PusherConstant.SERVER_TYPE) {
            case 2:
                return service.queryLiveRoomStatusPp(appId, roomId);
            default:
                return service.queryLiveRoomStatus(appId, roomId);
        }
    }

    @Override
    public Observable<String> queryOnlineInfo(String appId, String roomId) {
        SulspApiService service = createService(SulspApiService.class);
        // Same split as room status: only type 2 differs, and every other type reads the snsdk v1
        // count.
        switch (PusherConstant.SERVER_TYPE) {
            case 2:
                return service.queryOnlineInfoPp(appId, roomId);
            default:
                return service.queryOnlineInfo(appId, roomId);
        }
    }


}
