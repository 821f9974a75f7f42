/*
 * Keeps saved voices in table collect of collect.db. insert appends one row per call, and
 * duplicates become separate rows. queryAll reads every row back in _id order, which is insertion
 * order.
 */
package com.oblafen.change.voice.util.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean

/**
 * "My voices": the changed voices the voice changer saved, in the app's SQLite database, oldest first.
 */
class CollectDbHelper : SQLiteOpenHelper(BaseApplication.application, "collect.db", null, 1) {

    companion object {
        var instance: CollectDbHelper? = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        // _id is the row key, and id holds the bean's own id; url and content must not be null.
        db.execSQL("CREATE TABLE collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, url TEXT NOT NULL, content TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insert(bean: VoiceDetailMp3Bean) {
        val values = ContentValues()
        values.put("id", bean.id)
        values.put("url", bean.url)
        values.put("content", bean.content)
        // On a constraint failure, insert returns -1 rather than throwing.
        writableDatabase.insert("collect", null, values)
    }

    fun queryAll(): List<VoiceDetailMp3Bean> {
        val list = mutableListOf<VoiceDetailMp3Bean>()
        readableDatabase.query("collect", arrayOf("id", "url", "content"), null, null, null, null, "_id").use {
            while (it.moveToNext()) {
                // The column indices follow the projection: 0 is id, 1 is url and 2 is content.
                list.add(VoiceDetailMp3Bean(it.getInt(0), it.getString(1), it.getString(2)))
            }
        }
        return list
    }
}
