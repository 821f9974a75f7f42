package com.oblafen.change.voice.base

import android.app.Application
import android.provider.Settings
import app.audio.AudioLog
import app.audio.DownloadHolder
import com.oblafen.change.voice.network.net.RetrofitManager
import com.tencent.mmkv.MMKV
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2.provider.NetworkInfoProvider
import com.umeng.commonsdk.UMConfigure
import d.a.a.a.q_2
import d.a.a.m_2
import d.a.b.k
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
    }

    override fun onCreate() {
        // The assignment and super.onCreate run only while application is still unset, so the
        // first instance assigned stays.
        if(!Companion::application.isInitialized){
            AudioLog.debug("Application has not been set, extends from Application now.")
            application = this
            super.onCreate()
        }
        val deviceTag = UUID.randomUUID().toString()
        // Must run before MMKV.defaultMMKV() below; returns the storage root directory.
        val mmkv_root = MMKV.initialize(this)
        AudioLog.debug("mmkv root: $mmkv_root")

        // Download configuration with the library's defaults and an OkHttp based downloader
        val appContext = applicationContext
        val defaultDownloader = d.a.a.x.b.e
        val defaultAction = d.a.a.x.b.a
        val networkMode = m_2.GLOBAL_OFF
        val logger = d.a.a.x.b.g
        val fileServerDownloader = d.a.a.x.b.f
        val tempDir = d.i.a.a.a.a.g.O(appContext)
        val storageResolver = d.a.b.b(appContext, tempDir)
        val prioritySort = d.a.a.x.b.c_3
        val okHttpClient = RetrofitManager.okHttpClient
        val downloader = d.a.c.a(okHttpClient)
        // Logging ends up disabled either way; only a logger of this type has its "fetch2" tag
        // renamed to the namespace.
        if (logger is d.a.b.e) {
            logger.setEnabled(false)
            if (logger.b == "fetch2") {
                logger.b = "LibGlobalFetchLib"
            }
        } else {
            logger.setEnabled(false)
        }
        // "LibGlobalFetchLib" is the namespace, which keys the shared module cache below.
        val fetchConfiguration = d.a.a.e(appContext, "LibGlobalFetchLib", 1, 2000L, false, downloader, networkMode,
            logger, true, true, fileServerDownloader, false, true, storageResolver, null, null, null, prioritySort,
            null, 300000L, true, -1, true, null, null)

        // Modules are shared per namespace; reuse them when already built
        val modules = synchronized(q_2.a_4) {
            val holders = q_2.b
            // Keyed by namespace, so a second build with the same namespace reuses the existing
            // handler, database and queue instead of opening another database.
            val holder = holders[fetchConfiguration.b]
            val built = if (holder != null) {
                q_2.b(fetchConfiguration, holder.a_4, holder.b, holder.c_3, holder.d_4, holder.e, holder.f, holder.g)
            } else {
                val handlerWrapper = k(fetchConfiguration.b, fetchConfiguration.q)
                val idGenerator = d.a.a.a.s(fetchConfiguration.b)
                var database: d.a.a.r.d_2<DownloadInfo>? = fetchConfiguration.p
                // A database is built here only when the configuration supplies none, with the
                // listed migrations attached.
                if (database == null) {
                    val context = fetchConfiguration.a_4
                    val databaseNamespace = fetchConfiguration.b
                    val databaseLogger = fetchConfiguration.h
                    val migrations = arrayOf<d.a.a.r.g.a>(d.a.a.r.g.d_2(), d.a.a.r.g.g(), d.a.a.r.g.f(),
                        d.a.a.r.g.c(), d.a.a.r.g.b(), d.a.a.r.g.e())
                    val checksEnabled = fetchConfiguration.m
                    val databaseTempDir = d.i.a.a.a.a.g.O(context)
                    val databaseStorageResolver = d.a.b.b(context, databaseTempDir)
                    database = d.a.a.r.e(context, databaseNamespace, databaseLogger, migrations, idGenerator,
                        checksEnabled, databaseStorageResolver)
                }
                val databaseWrapper = d.a.a.r.f(database)
                val downloadProvider = d.a.a.w.a(databaseWrapper)
                val downloadQueue = d.a.a.s.b(fetchConfiguration.b)
                val listenerCoordinator = d.a.a.w.b(fetchConfiguration.b, downloadProvider)
                val mainHandler = q_2.c_3
                val actionHandler = d.a.a.a.a(fetchConfiguration.b, listenerCoordinator, downloadProvider, mainHandler)
                val newModules = q_2.b(fetchConfiguration, handlerWrapper, databaseWrapper, downloadProvider,
                    listenerCoordinator, mainHandler, downloadQueue, actionHandler)
                val namespace = fetchConfiguration.b
                val networkInfoProvider: NetworkInfoProvider = newModules.d_4
                holders[namespace] = q_2.a(handlerWrapper, databaseWrapper, downloadProvider, listenerCoordinator,
                    mainHandler, downloadQueue, actionHandler, networkInfoProvider)
                newModules
            }
            val referenceCounter = built.g_3
            // Under the counter's own lock, a reference is added only while its b flag is false.
            synchronized(referenceCounter.a) {
                if (!referenceCounter.b) {
                    referenceCounter.c_3++
                }
            }
            built
        }
        val config = modules.f
        DownloadHolder.fetch = d.a.a.a.d_2(config.b, config, modules.g_3, modules.k, modules.e, config.h,
            modules.l, modules.h)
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
