/*
 * Lets the user pick up to ten phone contacts, sends them one invite SMS and extends a free-access
 * expiry by one day per number invited. On create, the device contacts and the stored set of
 * invited numbers load together off the main thread into fullListFriendsData, which holds each
 * row's selected and sent flags. A relay fed by the search field drives a debounced name filter
 * over that list into the adapter. Selection clicks write to both the adapter row and the full
 * list. Sending records the numbers in preferences and sets a flag that onStart consumes to open
 * the success screen with the day count, which is kept across recreation through the saved state
 * bundle.
 */
package com.ralvolix.palmistry.ui.viral.friends

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.viral.success.SuccessViralActivity
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.UtilsApp
import com.ralvolix.palmistry.util.VerticalDividerItemDecoration
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_viral_friends.*

import java.util.concurrent.TimeUnit

class FriendsViralActivity : BaseActivity() {

    companion object {

        /**
         * Selection cap: once this many rows are selected, clicks on unselected rows change
         * nothing.
         */
        private const val MAX_SELECTED = 10
        private const val SAVE_FREE_DAYS = "save_days"

        fun start(context: Context) {
            context.startActivity(Intent(context, FriendsViralActivity::class.java))
        }
    }

    private var isSentSms = false

    /**
     * Days granted by the last send; handed to the success screen in onStart and then reset to 0.
     */
    private var userFreeDays: Int = 0

    override val resourceLayoutId: Int = R.layout.activity_viral_friends
    private val adapter = FriendsAdapter()
    private val serialDisposable = SerialDisposable()
    private val serialFilterDisposable = SerialDisposable()
    /**
     * Master list behind every filtered view, so selection and sent state must be written here or
     * a new search would lose them; replaced whole on load and on resume.
     */
    private var fullListFriendsData = mutableListOf<ItemFriendContact>()
    /**
     * A BehaviorRelay keeps the latest query and never terminates, so the filter pipeline always
     * has current text to work from.
     */
    private val autoCompletePublishSubject = BehaviorRelay.create<String>()
    private val nameTextChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = validateInput()

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            userFreeDays = savedInstanceState.getInt(FriendsViralActivity.SAVE_FREE_DAYS)
        }
        edtSearch.addTextChangedListener(nameTextChangeListener)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(VerticalDividerItemDecoration(this, R.drawable.divider_line))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        clearSearch.setOnClickListener { edtSearch.setText("") }
        // Premium users are sent to the dashboard before this screen closes; everyone else just
        // closes it.
        btnBack.setOnClickListener {
            sendEvent(MonitoringEvent.ClickBack(Screen.INVITE_FRIENDS_CONTACTS).serialize())
            if (Billing.isPremiumUser()) {
                DashboardActivity.start(it.context)
            }
            finish()
        }
        freeAccessContainer.setOnClickListener {
            // Hidden first so the same selection is not sent twice; the selection is read from the
            // full list, so rows hidden by the current search are included, each using its first
            // number.
            it.visibility = View.GONE
            val selectedItems = fullListFriendsData.filter { it.selected }
            sendEvent(MonitoringEvent.ClickViralSendInvites(selectedItems.size).serialize())
            sendSMS(selectedItems.map { it.friendContact.phoneNumbers.first() })
        }
        adapter.friendClickListener = { itemContact, position ->
            if (!itemContact.sent) {
                // count currently selected
                val selectedCount = fullListFriendsData.count { it.selected }
                // A toggle is allowed below the cap or when deselecting. With 10 selected, tapping
                // an unselected row changes nothing, yet the labels below still refresh to "10 /
                // 10".
                if (selectedCount != MAX_SELECTED || itemContact.selected) {
                    val itemSelected = itemContact.copy(selected = !itemContact.selected)
                    adapter.setItem(position, itemSelected)
                    // position indexes the filtered list, so the matching full-list entry is found
                    // by contact id.
                    val indexOfSelected = fullListFriendsData.indexOfFirst { it.friendContact.id == itemSelected.friendContact.id }
                    fullListFriendsData[indexOfSelected] = itemSelected
                }
                // calculate selected amount after updating
                val newSelectedCount = fullListFriendsData.count { it.selected }
                // update view free days
                val hasSelected = newSelectedCount > 0
                // Counted from the full list, so selections hidden by the search still count.
                labelSelectedFriends.text = "$newSelectedCount / $MAX_SELECTED"
                labelSelectedFriends.visibility = if (hasSelected) View.VISIBLE else View.GONE
                freeAccessContainer.visibility = if (hasSelected) View.VISIBLE else View.GONE
                freeDays.text = getString(R.string.viral_friends_gift_free_days, newSelectedCount)
            }
        }
        noResults.visibility = View.GONE
        freeAccessContainer.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // zip waits for both the contacts and the invited set; a contact counts as sent when its
        // first number is already in that set. requestContacts errors on an empty phone book, so
        // the error branch only hides the progress bar.
        serialDisposable.set(
            Singles.zip(requestContacts(), getInvitedFriends())
                .subscribeOn(Schedulers.io())
                .map { (contacts, invitedFriends) ->
                    contacts.map {
                        ItemFriendContact(
                            friendContact = it,
                            sent = invitedFriends.contains(it.phoneNumbers.first()),
                            selected = false
                        )
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fullListFriendsData = it.toMutableList()
                    adapter.setItems(it)
                    noResults.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    // A search that ran while the contacts were loading read the empty list: run it again.
                    validateInput()
                }, {
                    progressBar.visibility = View.GONE
                }))

        serialFilterDisposable.set(
            getFriends()
                .subscribe(
                    {
                        adapter.setItems(it)
                        // An empty result shows the no-results view only after loading ends, so
                        // the empty list seen while contacts load does not show it.
                        noResults.visibility =
                                if (it.isEmpty() && progressBar.visibility != View.VISIBLE) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                    },
                    {
                        noResults.visibility = View.GONE
                    }
                )
        )
    }

    /**
     * On this premium path the dashboard is started without calling super, so this activity is not
     * finished here.
     */
    override fun onBackPressed() {
        if (Billing.isPremiumUser()) {
            DashboardActivity.start(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag set in sendSMS is cleared before the success screen starts, so the screen
        // appears once per send when the user returns from the SMS app.
        if (PreferencesHelper.isNeedShowSuccessPage) {
            PreferencesHelper.isNeedShowSuccessPage = false
            SuccessViralActivity.start(this, userFreeDays)
            userFreeDays = 0
            labelSelectedFriends.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-reads invited numbers so that already-invited rows are marked sent and
        // deselected.
        updateInvitedFriends()
    }

    private fun validateInput() {
        val friendName = edtSearch?.text?.trim()
        // The clear button shows only when the trimmed query is non-empty.
        clearSearch.visibility = if (friendName.isNullOrEmpty()) View.GONE else View.VISIBLE
        autoCompletePublishSubject.accept(friendName.toString())
    }

    private fun updateInvitedFriends() {
        getInvitedFriends()
            .subscribe { invitedFriends ->
                fullListFriendsData = fullListFriendsData.map {
                    val sent = invitedFriends.contains(it.friendContact.phoneNumbers.first())
                    // A row that is now sent is forced to unselected so it cannot be sent again;
                    // the current query is then re-run to push the refreshed list to the adapter.
                    it.copy(sent = sent, selected = if (sent) false else it.selected)
                }.toMutableList()
                validateInput()
            }
    }

    /**
     * Wraps the preference read in a Single so it can be zipped with the contact load; it runs on
     * whatever thread subscribes.
     */
    private fun getInvitedFriends(): Single<Set<String>> = Single.create<Set<String>> {
        it.onSuccess(PreferencesHelper.invitedFriends)
    }

    private fun requestContacts(): Single<List<FriendContact>> = Single.create {
        val contacts = getContacts()
        // An empty result becomes an error so the zip's error branch handles the no-contacts case.
        if (contacts.isEmpty()) {
            it.onError(RuntimeException("no contacts"))
        } else {
            it.onSuccess(contacts)
        }
    }

    /**
     * Reads every contact, and for those flagged with a phone number runs a second query for their
     * phone rows by contact id. A contact is added only when that query returns rows, so every
     * FriendContact has at least one number, which the first() calls elsewhere rely on.
     */
    private fun getContacts(): List<FriendContact> {
        val contactCursor: Cursor? =
            contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        val list = arrayListOf<FriendContact>()
        if (contactCursor != null && contactCursor.count > 0) {
            while (contactCursor.moveToNext()) {
                val id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name = contactCursor.getString(
                    contactCursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME
                    )
                )
                val hasPhoneNumber = contactCursor.getString(
                    contactCursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER
                    )
                )
                // HAS_PHONE_NUMBER is read as a string and parsed; a positive value means phone
                // rows exist.
                if (hasPhoneNumber.toInt() > 0) {
                    val phoneCursor: Cursor? = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", arrayOf(id), null
                    )
                    val phoneNumbers = mutableListOf<String>()
                    if (phoneCursor != null && phoneCursor.count > 0) {
                        while (phoneCursor.moveToNext()) {
                            val phoneNumValue = phoneCursor.getString(
                                phoneCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                )
                            )
                            phoneNumbers.add(phoneNumValue)
                        }
                        list.add(FriendContact(id, name, phoneNumbers))
                    }
                    phoneCursor?.close()
                }
            }
        }
        contactCursor?.close()

        if (list.size > 1) {
            // Sorted by display name so the list and its filtered views come out in name order.
            list.sortBy { it.name }
        }

        return list
    }

    private fun sendSMS(phoneNumbers: List<String>) {
        val link = getString(R.string.invite_friends_share_link)
        val message = getString(R.string.viral_friends_share_message, link)
        UtilsApp.sendSMSMessage(this, phoneNumbers, message)

        // Merging into a set means re-inviting a number does not duplicate it in storage.
        val invitedFriends = PreferencesHelper.invitedFriends.toMutableSet()
        invitedFriends.addAll(phoneNumbers)
        PreferencesHelper.invitedFriends = invitedFriends
        val currentExpirationTime = PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs

        // Days stack onto an expiry that is still in the future; otherwise they count from now.
        // With an expiry two days ahead and three numbers, the new expiry is five days ahead; with
        // a past or zero expiry it becomes three days from now.
        val baseTime = if (currentExpirationTime == 0L || currentExpirationTime < System.currentTimeMillis()) {
            System.currentTimeMillis()
        } else {
            currentExpirationTime
        }
        // One free day per number sent to, so at most MAX_SELECTED per send.
        val days = phoneNumbers.size

        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs =
            baseTime + TimeUnit.DAYS.toMillis(days.toLong())

        PreferencesHelper.isNeedShowSuccessPage = true
        userFreeDays = days
        isSentSms = true
    }

    /**
     * The 200 ms debounce filters only once typing pauses. An empty query returns the whole list;
     * otherwise the match is a case-insensitive substring of the name. retry resubscribes after an
     * error, and the relay replays the latest query.
     */
    private fun getFriends() =
        autoCompletePublishSubject
            .subscribeOn(Schedulers.io())
            .debounce(200, TimeUnit.MILLISECONDS)
            .map { filterValue ->
                if (filterValue.isEmpty()) {
                    fullListFriendsData
                } else {
                    fullListFriendsData.filter { it.friendContact.name.contains(filterValue, ignoreCase = true) }
                }
            }
            .retry()
            .observeOn(AndroidSchedulers.mainThread())

    override fun onDestroy() {
        super.onDestroy()
        // set(null) disposes whatever subscription each SerialDisposable holds, stopping the load
        // and the filter with the activity.
        serialDisposable.set(null)
        serialFilterDisposable.set(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the day count so the success screen still gets it if the activity is recreated
        // while the SMS app is open.
        outState.putInt(SAVE_FREE_DAYS, userFreeDays)
    }

    override fun getAnalyticsEvent() = MonitoringScreen.ViralContactsScreen.serialize()

}
