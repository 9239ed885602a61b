/*
 * Drives the invite-friends flow under Robolectric, from the preview screen through the contacts
 * permission screen and the friends list to the SMS invite and the success page. Each test first
 * installs a fake address book with contacts(), then reads list rows through rows(), which waits
 * until the RecyclerView has attached the expected number of children. The checks cover the
 * selection label, the SMS intent's numbers and body, and the free-days expiry that
 * PreferencesHelper keeps. Preferences are reset around every test, and a fake SMS app is
 * registered so the ACTION_SENDTO intent resolves.
 */
package com.ralvolix.palmistry.ui.viral

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.viral.friends.FriendsViralActivity
import com.ralvolix.palmistry.ui.viral.preview.PreviewViralActivity
import com.ralvolix.palmistry.ui.viral.success.SuccessViralActivity
import com.ralvolix.palmistry.util.Billing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import java.util.concurrent.TimeUnit

/**
 * The 2400dp screen height gives the list room to attach every row a test reads (up to 11),
 * because rows() reads them as child views and would time out on recycled ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class InviteFriendsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One day in milliseconds, 86,400,000; the expiry checks add it or multiples of it.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    /**
     * This runs both before and after each test, so no invited friends, free days, pending success
     * page or premium carry over through the shared preferences.
     */
    @Before
    @After
    fun newUser() {
        PreferencesHelper.invitedFriends = emptySet()
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = 0
        PreferencesHelper.isNeedShowSuccessPage = false
        PreferencesHelper.isPremiumUser = false
    }

    @Before
    fun smsApp() {
        // Registers an activity for ACTION_SENDTO with the smsto scheme in Robolectric's package
        // manager, so an SMS intent has something to resolve to.
        val sms = ComponentName("org.example.sms", "org.example.sms.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(sms)
        shadowOf(app.packageManager).addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("smsto")
        })
    }

    @Test
    fun invitingFriendsSendsTheLinkBySmsAndGrantsADayEach() {
        // The contacts are given unsorted and get ids 0, 1 and 2 in this order, so Cid has
        // +1555010, Ann has +1555011 and Bob has +1555012.
        contacts("Cid", "Ann", "Bob")
        val preview = Robolectric.buildActivity(PreviewViralActivity::class.java).setup().get()
        preview.findViewById<View>(R.id.btnInviteFriends).performClick()
        val permission = preview.startedNext()
        permission.findViewById<View>(R.id.btnStart).performClick()
        // Robolectric shows no dialog, so the test reads the recorded request and later answers it
        // itself.
        val ask = shadowOf(permission).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Besides granting the permission in the shadow application, the result has to be
        // delivered to the screen by hand.
        permission.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val friendsIntent = shadowOf(permission).nextStartedActivity
        assertEquals(FriendsViralActivity::class.java.name, friendsIntent.component!!.className)
        // Robolectric does not launch started activities, so the friends screen is built from the
        // captured intent.
        val screen = Robolectric.buildActivity(FriendsViralActivity::class.java, friendsIntent).setup()
        val friends = screen.get()
        // The list shows the contacts sorted by name, not in address-book order.
        assertEquals(listOf("Ann", "Bob", "Cid"), rows(friends, 3).map { it.findViewById<TextView>(R.id.name).text })

        // "zz" matches no contact, so the no-results view shows; clearing the search brings all
        // three rows back.
        friends.findViewById<TextView>(R.id.edtSearch).text = "zz"
        await { friends.findViewById<View>(R.id.noResults).isShown }
        friends.findViewById<View>(R.id.clearSearch).performClick()
        val shown = rows(friends, 3)
        // Rows 0 and 2 are Ann and Cid, so two friends are picked and each earns one day: the
        // label reads 2 / 10 and the offer reads 2 free days.
        shown[0].performClick()
        shown[2].performClick()
        assertEquals("2 / 10", friends.findViewById<TextView>(R.id.labelSelectedFriends).text)
        assertEquals("Invite and get 2 free days", friends.findViewById<TextView>(R.id.freeDays).text)

        val before = System.currentTimeMillis()
        friends.findViewById<View>(R.id.freeAccessContainer).performClick()
        val sms = shadowOf(friends).nextStartedActivity
        // The numbers appear in pick order: Ann (+1555011), then Cid (+1555010).
        assertEquals("smsto:+1555011,+1555010", sms.dataString)
        assertEquals("Take a look at this palm reading app: https://palm-reader.example/invite", sms.getStringExtra("sms_body"))
        // The expiry must lie 2 days after the click, and the window from before the click to
        // after it brackets that moment.
        assertTrue(PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs in before + 2 * day..System.currentTimeMillis() + 2 * day)
        // Unexpired free days count as premium, as BillingTest also checks.
        assertTrue(Billing.isPremiumUser())

        // Leaving for the SMS app and coming back is played out as pause, stop, restart, start and
        // resume; only after this is the success screen expected.
        screen.pause().stop().restart().start().resume()
        val success = friends.startedNext()
        assertEquals(SuccessViralActivity::class.java, success.javaClass)
        assertEquals("You got 2 free days of premium", success.findViewById<TextView>(R.id.tvFreeDays).text)
    }

    @Test
    fun atMostTenFriendsArePicked() {
        // These are eleven contacts, named Friend a through Friend k.
        contacts(*Array(11) { "Friend ${'a' + it}" })
        val friends = Robolectric.buildActivity(FriendsViralActivity::class.java).setup().get()
        // All 11 rows are clicked, but the selection stops at 10: the label shows 10 / 10 and the
        // SMS carries 10 comma-separated numbers.
        rows(friends, 11).forEach { it.performClick() }

        assertEquals("10 / 10", friends.findViewById<TextView>(R.id.labelSelectedFriends).text)
        friends.findViewById<View>(R.id.freeAccessContainer).performClick()
        assertEquals(10, shadowOf(friends).nextStartedActivity.dataString!!.split(',').size)
    }

    @Test
    fun freeDaysExtendTheDaysLeftAndInvitedFriendsCannotBePickedAgain() {
        // With 2 days still left, one invite adds exactly one day to the stored expiry rather than
        // counting from now.
        val left = System.currentTimeMillis() + 2 * day
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = left
        contacts("Ann", "Bob")
        val screen = Robolectric.buildActivity(FriendsViralActivity::class.java).setup()
        rows(screen.get(), 2)[0].performClick()
        screen.get().findViewById<View>(R.id.freeAccessContainer).performClick()
        assertEquals(left + day, PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs)

        // After the screen resumes, the friend invited earlier (Ann) shows the sent label, and a
        // click on her selects nothing, so clicking both rows leaves only Bob picked: 1 / 10.
        screen.pause().resume()
        await { rows(screen.get(), 2)[0].findViewById<View>(R.id.sentLabel).isShown }
        rows(screen.get(), 2).forEach { it.performClick() }
        assertEquals("1 / 10", screen.get().findViewById<TextView>(R.id.labelSelectedFriends).text)
    }

    /** The address book holds these people, each with one number: +155501 and the index. */
    private fun contacts(vararg names: String) {
        // A query for Contacts.CONTENT_URI gives one row per name, with its index as _ID and a
        // phone flag of 1. Any other query returns a single number made from its first selection
        // argument, which the test takes to be the contact id; for example, id 2 gives +1555012.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                if (uri == ContactsContract.Contacts.CONTENT_URI) {
                    MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)).apply {
                        names.forEachIndexed { i, name -> addRow(arrayOf("$i", name, "1")) }
                    }
                } else {
                    MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf("+155501${args!![0]}")) }
                }

            override fun onCreate() = true
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
    }

    private fun rows(friends: Activity, count: Int): List<View> {
        val list = friends.findViewById<RecyclerView>(R.id.recyclerView)
        // On timeout, the message reports how many rows are attached against the adapter's item
        // count.
        await({ "${list.childCount} of ${list.adapter!!.itemCount} rows shown" }) { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    /** Lets the app's background work and the main looper run until the condition holds. */
    private fun await(state: () -> String = { "" }, condition: () -> Boolean) {
        // This tries at most 300 rounds of idle(20) and a 10 ms sleep, returns at the first round
        // where the condition holds, and otherwise fails with the state text.
        repeat(300) {
            idle(20)
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out ${state()}")
    }
}
