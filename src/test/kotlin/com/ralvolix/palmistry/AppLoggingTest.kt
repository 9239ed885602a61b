/*
 * Checks that starting the app registers the logging drivers: a toFile entry reaches the app's log
 * file, and a failed purchase check shows in the captured log.
 */
package com.ralvolix.palmistry

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvolix.billing.BillingSecurityUtils
import com.ralvolix.logger.local.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppLoggingTest {

    @Test
    fun theAppStartRegistersTheFileAndLogcatDrivers() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        (Logger tag "Billing").e("kept", toFile = true)
        assertTrue(File(app.filesDir, PrahApplication.LOG_FILE).readText().contains("ERROR/Billing: kept"))

        // Empty inputs fail verification, and the last entry under tag "Error" holds the message.
        assertFalse(BillingSecurityUtils.verifyPurchase("", "", ""))
        assertEquals("Purchase verification failed: missing data.", ShadowLog.getLogsForTag("Error").last().msg)
    }
}
