package com.oblafen.change.voice.base

import android.app.Application
import android.provider.Settings
import app.audio.AudioLog
import app.audio.DownloadHolder
import com.google.gson.Gson
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.tencent.mmkv.MMKV
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.umeng.commonsdk.UMConfigure
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Entry point run once per process start; sets up storage, the shared downloader, analytics and
 * the activity tracker, in that order.
 */
class BaseApplication : Application() {

    companion object{
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application

        // isInitialized of a companion's lateinit can only be read from inside the companion.
        private fun isApplicationSet() = ::application.isInitialized

        /**
         * VIP while the stored user (USER_INFO_KEY) has a level and its VIP expiry, a UTC time as the
         * Me tab reads it, is still ahead. No stored user, no expiry or an unreadable one is not VIP.
         */
        @JvmStatic
        fun isVip(): Boolean {
            val json = MMKV.defaultMMKV().decodeString("USER_INFO_KEY") ?: return false
            val user = Gson().fromJson(json, UserBean::class.java)
            val expireAt = user.expireAt
            if (user.identity <= 0 || expireAt.isNullOrEmpty()) return false
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val expiry = try { sdf.parse(expireAt) } catch (e: java.text.ParseException) { null }
            return expiry != null && expiry.after(Date())
        }

        /** The property form of isVip() some callers use. */
        val isVip: Boolean
            @JvmName("isVipNow") get() = isVip()
    }

    override fun onCreate() {
        // The assignment and super.onCreate run only while application is still unset, so the
        // first instance assigned stays.
        if(!isApplicationSet()){
            AudioLog.debug("Application has not been set, extends from Application now.")
            application = this
            super.onCreate()
        }
        val deviceTag = UUID.randomUUID().toString()
        // Must run before MMKV.defaultMMKV() below; returns the storage root directory.
        val mmkv_root = MMKV.initialize(this)
        AudioLog.debug("mmkv root: $mmkv_root")

        // Download configuration: one download at a time, progress every 2 s, each request's own network type,
        // logging off, and an OkHttp based downloader.
        // "LibGlobalFetchLib" is the namespace, which keys the shared instance: a second build with
        // the same namespace reuses the existing one.
        val okHttpClient = RetrofitManager.okHttpClient
        val fetchConfiguration = FetchConfiguration.Builder(applicationContext)
            .setNamespace("LibGlobalFetchLib")
            .setDownloadConcurrentLimit(1)
            .setProgressReportingInterval(2000L)
            .setGlobalNetworkType(NetworkType.GLOBAL_OFF)
            .enableLogging(false)
            .setHttpDownloader(OkHttpDownloader(okHttpClient))
            .build()
        DownloadHolder.fetch = Fetch.Impl.getInstance(fetchConfiguration)
        //设备唯一标识ID
        val androidId= Settings.System.getString(contentResolver,Settings.System.ANDROID_ID)

        //初始化log
        UMConfigure.setLogEnabled(true)
        UMConfigure.preInit(this,"UMENG_APP_KEY_PLACEHOLDER", "Umeng")
        // Full init waits until the agreement key exists; before that only preInit has run.
        if(MMKV.defaultMMKV().containsKey("AGREEMENT_KEY")!!){
            UMConfigure.init(applicationContext,UMConfigure.DEVICE_TYPE_PHONE,"UMENG_PUSH_SECRET_PLACEHOLDER")
        }
        registerActivityLifecycleCallbacks(CurrentActivityTracker())
    }

}
