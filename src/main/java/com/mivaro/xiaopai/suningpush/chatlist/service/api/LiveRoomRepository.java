package com.mivaro.xiaopai.suningpush.chatlist.service.api;

import com.selterel.tga.net.DataRepository;

/**
 * Repository of the live room (chat list) calls of the push module, registered at the module's start. None of its
 * calls are used by the screens in this build.
 */
public interface LiveRoomRepository extends DataRepository {
}
