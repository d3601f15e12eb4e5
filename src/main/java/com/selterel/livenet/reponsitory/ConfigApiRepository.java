package com.selterel.livenet.reponsitory;

import com.selterel.tga.net.DataRepository;

/**
 * The live config API, registered with RepositoryMgr by LiveNetApplication.
 */
public interface ConfigApiRepository extends DataRepository {
}
