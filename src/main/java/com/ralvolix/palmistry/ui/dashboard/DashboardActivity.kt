/*
 * Hosts the app's main sections in one content container and switches between them from a bottom
 * navigation bar and from a dialog menu opened by its "more" item. The start intents and the saved
 * state pick the first item, and initNavigationView maps items that exist only in the dialog onto
 * the "more" tab. handleMenuItemClick and replaceFragment keep selectBottomMenuId and
 * selectedDialogMenuId in line with what is shown. The activity also handles clicks from the
 * horoscope, palm line and compatibility screens, and sends non-premium users through
 * showPremiumDialog before it opens the detail activity.
 */
package com.ralvolix.palmistry.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.ChiromancyLineListener
import com.ralvolix.palmistry.base.CompatibilityListenerImpl
import com.ralvolix.palmistry.base.IHoroscopeTopicListener
import com.ralvolix.palmistry.base.RewardedVideoActivity
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.chiromancy.general.details.ChiromancyLineDetailsActivity
import com.ralvolix.palmistry.ui.chiromancy.general.main.ChiromancyMainFragment
import com.ralvolix.palmistry.ui.chiromancy.welcome.ChiromancyWelcomeFragment
import com.ralvolix.palmistry.ui.compatibility.CompatibilityFragment
import com.ralvolix.palmistry.ui.compatibility.CompatibilityResultActivity
import com.ralvolix.palmistry.ui.home.HomeFragment
import com.ralvolix.palmistry.ui.horoscope.HoroscopeFragment
import com.ralvolix.palmistry.ui.horoscope.prediction.HoroscopePredictionActivity
import com.ralvolix.palmistry.ui.menu.IDialogMenuListener
import com.ralvolix.palmistry.ui.menu.MenuDialogFragment
import com.ralvolix.palmistry.ui.menu.data.MenuManager
import com.ralvolix.palmistry.ui.menu.model.MenuItem
import com.ralvolix.palmistry.ui.personal.PersonalListFragment
import com.ralvolix.palmistry.ui.rateus.DialogRateUs
import com.ralvolix.palmistry.ui.settings.SettingsFragment
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.UtilsRateUs
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_dashboard.*
import timber.log.Timber

class DashboardActivity : RewardedVideoActivity(),
    IHoroscopeTopicListener,
    IDialogMenuListener,
    CompatibilityListenerImpl,
    ChiromancyLineListener {

    override val resourceLayoutId: Int = R.layout.activity_dashboard

    private var selectBottomMenuId: Int = 0
    /**
     * This is a one-shot flag taken from the intent and used by the horoscope branch of
     * getCurrentFragment.
     */
    private var scrollToTopics: Boolean = false
    /**
     * This is the item chosen from the dialog menu, and selectedMenuItem reports it while the bar
     * shows "more".
     */
    private var selectedDialogMenuId: Int = 0

    /**
     * Returning true lets the bar mark the tapped item as selected, "more" included, even though
     * "more" opens the dialog instead of changing the fragment.
     */
    private val bottomNavigationListener = BottomNavigationView.OnNavigationItemSelectedListener { menuItem ->
        Timber.tag(TAG).d("OnNavigationItemSelectedListener + $menuItem")
        if (menuItem.itemId == R.id.more) {
            showBottomDialogMenu()
        } else {
            replaceFragment(getCurrentFragment(menuItem.itemId), menuItem.itemId)
        }
        return@OnNavigationItemSelectedListener true
    }

    /**
     * Builds a new fragment on every call and throws for any id not listed, such as "more". Home
     * uses the saved user sign, or VIRGO if there is none, and chiromancy shows the welcome screen
     * until a hand has been scanned.
     */
    private fun getCurrentFragment(menuId: Int): Fragment {
        Timber.tag(TAG).d("getCurrentFragment + $menuId")
        return when (menuId) {
            R.id.home -> HomeFragment.newInstance(PeriodRange.TODAY, PreferencesHelper.userData?.zodiacSign?:ZodiacSign.VIRGO, HoroscopeTopicData(), true)
            // The current value is passed first and then reset: a true from the intent scrolls
            // once, and later visits to the horoscope tab pass false.
            R.id.horoscope -> HoroscopeFragment.newInstance(scrollToTopics.also { scrollToTopics = false })
            R.id.compatibility -> CompatibilityFragment.newInstance()
            R.id.chiromancy ->
                if (PreferencesHelper.isHandScanned) ChiromancyMainFragment.newInstance()
                else ChiromancyWelcomeFragment.newInstance()
            R.id.personalData -> PersonalListFragment.newInstance()
            R.id.settings -> SettingsFragment.newInstance()
            else -> throw Exception("Wrong Dashboard tab!")
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem) {
        handleMenuItemClick(menuItem.menuId)
    }

    /**
     * Dialog items are not on the bar, so they are shown directly. Bar items are selected on the
     * bar, and the content changes only if bottomNavigationListener is attached at that moment,
     * because the listener is what calls replaceFragment.
     */
    private fun handleMenuItemClick(menuId: Int) {
        Timber.tag(TAG).d("handleMenuItemClick + $menuId")
        if (MenuManager.isDialogMenuItem(menuId)) {
            replaceFragment(getCurrentFragment(menuId), menuId)
        } else {
            viewBottomNavigator?.selectedItemId = menuId
        }
        selectedDialogMenuId = menuId
    }

    private fun replaceFragment(fragment: Fragment, menuItemId: Int) {
        // Does nothing when the requested item is already selected and the container holds a
        // fragment. The null check lets the first call fill an empty container.
        if (selectedMenuItem != menuItemId || supportFragmentManager.findFragmentById(R.id.contentFragment) == null) {
            selectBottomMenuId = menuItemId
            selectedDialogMenuId = menuItemId
            val currentFragment = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT)
            // The new instance is dropped if a fragment of the same class is already shown.
            // Switching chiromancy from the welcome screen to the main screen still replaces it,
            // because the classes differ.
            if (currentFragment == null || currentFragment::class.java.name != fragment::class.java.name) {
                replaceFragmentInActivity(fragment, R.id.contentFragment, tag = TAG_FRAGMENT)
            }
        }
    }

    private fun showBottomDialogMenu() {
        MenuDialogFragment().apply {
            show(supportFragmentManager.beginTransaction(), "tag")
            // Tapping "more" left it selected on the bar, so cancelling the dialog selects the
            // last shown item again. The listener is attached, so this passes through
            // replaceFragment, and its checks keep the current fragment.
            onCancelListener = { this@DashboardActivity.viewBottomNavigator?.selectedItemId = selectBottomMenuId }
        }
    }

    /**
     * While "more" is selected, the item from the dialog stands for the current screen; otherwise
     * the bar's own selection does.
     */
    override val selectedMenuItem: Int get() {
        return when (viewBottomNavigator.selectedItemId) {
            R.id.more -> selectedDialogMenuId
            else -> viewBottomNavigator.selectedItemId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(TAG).d("onCreate")
        // Without an extra, the horoscope tab is used.
        selectBottomMenuId = intent.getIntExtra(EXTRAS_SELECT_ITEM_ID, R.id.horoscope)
        scrollToTopics = intent.getBooleanExtra(EXTRAS_SCROLL_TO_TOPICS, false)
        // After recreation the saved item overrides the intent's item, but scrollToTopics is still
        // read again from the intent.
        savedInstanceState?.let {
            selectBottomMenuId = savedInstanceState.getInt(INST_SELECT_ITEM_ID)
        }
        initNavigationView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.tag(TAG).d("onNewIntent")
        setIntent(intent)
        // Only intents that carry an item id change the screen, for example those from
        // startSingleTop while this activity is on top.
        if (intent?.hasExtra(EXTRAS_SELECT_ITEM_ID) == true) {
            selectBottomMenuId = intent.getIntExtra(EXTRAS_SELECT_ITEM_ID, R.id.horoscope)
            scrollToTopics = intent.getBooleanExtra(EXTRAS_SCROLL_TO_TOPICS, false)
            initNavigationView()
        }
    }

    override fun onClickHoroscopeTopic(
        periodRange: PeriodRange,
        zodiacSign: ZodiacSign,
        topicData: HoroscopeTopicData,
        isMyZodiacSign: Boolean
    ) {
        // Premium topics go through the premium dialog for non-premium users, and the prediction
        // screen opens from its callback.
        if (!Billing.isPremiumUser() && topicData.title.isPremiumContent()) {
            showPremiumDialog {
                HoroscopePredictionActivity.start(
                    this,
                    periodRange,
                    zodiacSign,
                    topicData,
                    isMyZodiacSign
                )
            }
        } else {
            HoroscopePredictionActivity.start(this, periodRange, zodiacSign, topicData, isMyZodiacSign)
        }
    }

    override fun onClickHoroscopeTopic(
        periodRange: PeriodRange,
        topicData: TopicHoroscopePrediction
    ) {
        // Changes the generated topic into HoroscopeTopicData with its rate, always with AQUARIUS
        // and isMyZodiacSign set to false.
        onClickHoroscopeTopic(
            periodRange = periodRange,
            zodiacSign = ZodiacSign.AQUARIUS,
            topicData = HoroscopeTopicData(topicData.topic, topicData.rate),
            isMyZodiacSign = false
        )
    }

    override fun onClickLineType(lineType: ChiromancyLineType) {
        if (!Billing.isPremiumUser() && lineType.isPremiumContent()) {
            showPremiumDialog {
                ChiromancyLineDetailsActivity.start(this, lineType)
            }
        } else {
            ChiromancyLineDetailsActivity.start(this, lineType)
        }
    }

    override fun onClickCheckCompatibility(signA: ZodiacSign, signB: ZodiacSign) {
        // The first check is free for a non-premium user: the flag is false, so the else branch
        // opens the result and sets the flag to true. Every later check by that user goes through
        // the premium dialog.
        if (!Billing.isPremiumUser() && PreferencesHelper.isPremiumCompatibility) {
            showPremiumDialog {
                CompatibilityResultActivity.startForResult(this, signA, signB)
            }
        } else {
            PreferencesHelper.isPremiumCompatibility = true
            CompatibilityResultActivity.startForResult(this, signA, signB)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The rate-us dialog appears only for the compatibility result with RESULT_OK, and only when
        // UtilsRateUs allows it for the compatibility screen.
        if (CompatibilityResultActivity.REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK && UtilsRateUs.isAvailableOnScreen(UtilsRateUs.RateUsScreenType.COMPATIBILITY))
            DialogRateUs.newInstance(UtilsRateUs.RateUsScreenType.COMPATIBILITY).show(supportFragmentManager, "DialogRateUs")
    }

    private fun initNavigationView() {
        // A dialog item cannot be shown as selected on the bar, so the bar is set to "more" and
        // the dialog item is shown directly.
        if (MenuManager.isDialogMenuItem(selectBottomMenuId)) {
            selectedDialogMenuId = selectBottomMenuId
            selectBottomMenuId = R.id.more
            // Detach the listener so selecting "more" here doesn't open the dialog menu
            viewBottomNavigator.setOnNavigationItemSelectedListener(null)
            handleMenuItemClick(selectedDialogMenuId)
            viewBottomNavigator.selectedItemId = R.id.more
            viewBottomNavigator.setOnNavigationItemSelectedListener(bottomNavigationListener)
        } else {
            // The listener is attached before handleMenuItemClick, because bar items switch
            // content only through it.
            viewBottomNavigator.setOnNavigationItemSelectedListener(bottomNavigationListener)
            handleMenuItemClick(selectBottomMenuId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the shown item so that onCreate restores the same section after recreation.
        outState.putInt(INST_SELECT_ITEM_ID, selectBottomMenuId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private val TAG = "TagDashboardActivity"
        private val TAG_FRAGMENT = "tag_fragment"
        private val EXTRAS_SELECT_ITEM_ID = "extras_select_item_id"
        private val INST_SELECT_ITEM_ID = "inst_select_item_id"
        private val EXTRAS_SCROLL_TO_TOPICS = "extras_scroll_to_topics"

        fun start(context: Context) {
            context.startActivity(Intent(context, DashboardActivity::class.java))
        }

        fun startSingleTop(context: Context, itemId: Int, scrollToTopic: Boolean) {
            val intent = Intent(context, DashboardActivity::class.java)
            intent.putExtra(EXTRAS_SELECT_ITEM_ID, itemId)
            intent.putExtra(EXTRAS_SCROLL_TO_TOPICS, scrollToTopic)
            // When an instance is already on top of the task, the intent goes to onNewIntent and
            // no new activity is created.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

        fun startNewTask(context: Context, itemId: Int) {
            val intent = Intent(context, DashboardActivity::class.java)
            intent.putExtra(EXTRAS_SELECT_ITEM_ID, itemId)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        fun startHoroscopeTab(context: Context) {
            val intent = Intent(context, DashboardActivity::class.java)
            // No scroll extra is set, so scrollToTopics is false.
            intent.putExtra(EXTRAS_SELECT_ITEM_ID, R.id.horoscope)
            context.startActivity(intent)
        }
    }
}
