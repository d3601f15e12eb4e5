package com.mivaro.xiaopai.suningpush.livepush.share.service.api;

import com.selterel.tga.net.DataRepository;

/**
 * Repository of the live share calls of the push module, registered at the module's start. None of its
 * calls are used by the screens in this build.
 */
public interface ShareRepository extends DataRepository {
}
