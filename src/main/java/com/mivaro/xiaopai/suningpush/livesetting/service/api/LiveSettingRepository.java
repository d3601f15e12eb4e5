package com.mivaro.xiaopai.suningpush.livesetting.service.api;

import com.selterel.tga.net.DataRepository;

/**
 * Repository of the live setting calls of the push module, registered at the module's start. None of its
 * calls are used by the screens in this build.
 */
public interface LiveSettingRepository extends DataRepository {
}
