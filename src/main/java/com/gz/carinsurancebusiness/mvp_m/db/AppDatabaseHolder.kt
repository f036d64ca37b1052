/*
 * Registers the DBFlow database with FlowManager: building the holder builds an
 * AppDatabaseDefinition, whose init adds the SearchHistory table adapter to both the definition
 * and the holder.
 */
package com.gz.carinsurancebusiness.mvp_m.db

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.config.DatabaseHolder

/**
 * 数据库注册：AppDatabase（文件 AppDatabase.db）及其表 SearchHistory。
 * MyApplication 中 FlowManager.initModule(AppDatabaseHolder::class.java) 注册。
 */
class AppDatabaseHolder : DatabaseHolder() {
    init {
        // The returned object is not kept; it reaches the holder only through addModelAdapter in
        // its init.
        AppDatabaseDefinition(this)
    }
}

/**
 * AppDatabase 的定义，版本 AppDatabase.VERSION
 */
class AppDatabaseDefinition(holder: DatabaseHolder) : DatabaseDefinition() {
    init {
        addModelAdapter(SearchHistory_Table(this), holder)
    }

    override fun getDatabaseName() = "AppDatabase"

    override fun getDatabaseVersion() = AppDatabase.VERSION

    override fun getAssociatedDatabaseClassFile(): Class<*> = AppDatabase::class.java

    override fun isForeignKeysSupported() = false
}
