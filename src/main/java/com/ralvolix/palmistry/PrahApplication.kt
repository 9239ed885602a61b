/*
 * Application subclass that sets up app-wide services once, in the main process only. The
 * companion's lateinit appContext and language are filled in onCreate. Reading them before
 * onCreate, or in a secondary process that returned early, throws. onConfigurationChanged keeps
 * language in step with the system locale.
 */
package com.ralvolix.palmistry

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Process

import androidx.appcompat.app.AppCompatDelegate

import com.crashlytics.android.Crashlytics
import com.evernote.android.job.JobManager
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.notification.RemindersJobCreator
import com.ralvolix.palmistry.util.update.UpdateAppUtils
import com.jakewharton.threetenabp.AndroidThreeTen
import com.ralvolix.logger.drivers.FileLogDriver
import com.ralvolix.logger.drivers.RemoteLogcatDriver
import com.ralvolix.logger.local.Logger
import com.ralvolix.logger.remote.RemoteLogger

import io.reactivex.plugins.RxJavaPlugins

import java.io.File
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class PrahApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This runs before the process check, so ThreeTen time-zone data is loaded in every
        // process.
        AndroidThreeTen.init(this)

        // Skip the rest of the setup when running in a secondary process
        val pid = Process.myPid()
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the entry whose pid matches this process is checked; if no entry matches, setup
        // continues.
        for (process in activityManager.runningAppProcesses) {
            if (process.pid == pid) {
                if (process.processName != this.packageName) {
                    return
                }
            }
        }

        // The logger libraries drop every entry until their drivers are registered.
        Logger.drivers[LOG_FILE] = FileLogDriver(File(filesDir, LOG_FILE))
        RemoteLogger.drivers["logcat"] = RemoteLogcatDriver()

        // This must be set before PreferencesHelper.init and UpdateAppUtils.update, which receive
        // it.
        appContext = this
        language = Locale.getDefault().language

        PreferencesHelper.init(appContext)

        // ContentGenerator.init runs on a background coroutine with baseContext, so it may still
        // be running after onCreate returns.
        GlobalScope.launch {
            ContentGenerator.init(baseContext)
        }
        JobManager.create(this).addJobCreator(RemindersJobCreator())

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Preferences are initialized above, so isTermsEnabled can be read here to decide the
        // analytics state.
        ApplicationAnalyticsInitializer.setupSdks(this, PreferencesHelper.isTermsEnabled)
        UpdateAppUtils.update(appContext)

        // RxJava errors that reach no subscriber are passed to Crashlytics.logException.
        RxJavaPlugins.setErrorHandler(Crashlytics::logException)
    }

    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        // A null config or locale leaves the stored language unchanged.
        val language = config?.locale?.language
        Timber.d("onConfigurationChanged: %s", language)
        if (language != null)
            Companion.language = language
    }

    companion object {
        const val LOG_FILE = "log.txt"
        lateinit var appContext: Context
        lateinit var language: String
    }
}
