package com.mivaro.mobile.vfast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A resource package (web/mini-program bundle) downloaded for offline use: its address, version
 * and local path. Stored in the native_resource table.
 */
@DatabaseTable(tableName = "native_resource")
public class NativeResource {

    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String version;
    @DatabaseField
    private String localPath;
}
