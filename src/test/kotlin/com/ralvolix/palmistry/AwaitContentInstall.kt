package com.ralvolix.palmistry

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener: each test starts the app, which installs its content in the background through
 * process-wide objects (Parser, PreferencesHelper); let that end before the next test starts its own app.
 */
class AwaitContentInstall : RunListener() {
    override fun testFinished(description: Description) {
        repeat(600) {
            if (!contentInstallRuns()) return
            Thread.sleep(50)
        }
    }
}
