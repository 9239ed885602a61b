/*
 * Shows a bottom sheet with six fixed navigation rows and an optional invite-friends banner. The
 * host activity drives it through IDialogMenuListener, which it picks up in onAttach. The host's
 * selected id decides which row starts highlighted. A tap on a row moves the highlight, reports
 * the item to the host and dismisses the sheet. Analytics events are sent when the sheet resumes
 * and when the banner is clicked.
 */
package com.ralvolix.palmistry.ui.menu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.ui.menu.adapter.MenuAdapter
import com.ralvolix.palmistry.ui.menu.adapter.MenuRowData
import com.ralvolix.palmistry.ui.menu.adapter.MenuViewRow
import com.ralvolix.palmistry.ui.menu.model.MenuItem
import com.ralvolix.palmistry.ui.viral.preview.PreviewViralActivity
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.UtilsApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MenuDialogFragment : BottomSheetDialogFragment() {
    private val adapter = MenuAdapter()
    /**
     * Set only when the attaching context implements the interface. If it does not, taps reach
     * nobody and no row starts highlighted.
     */
    private var menuItemChangeListener: IDialogMenuListener? = null
    /**
     * Caller-supplied hooks, each run after the framework's own cancel or dismiss handling.
     */
    var onCancelListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IDialogMenuListener) {
            menuItemChangeListener = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to the sheet logs the screen again.
        sendEvent(MonitoringScreen.ExpandMenuScreen.serialize())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner stays GONE unless both the SIM check and the billing check pass.
        requireView().findViewById<View>(R.id.inviteFriends).visibility =
            if (UtilsApp.isSimCardReady(requireContext()) && Billing.isViralBannersAvailable()) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.inviteFriends).setOnClickListener {
            sendEvent(MonitoringEvent.ClickViralPromoBanner(Screen.EXPAND_MENU).serialize())
            PreviewViralActivity.start(it.context)
        }
        requireView().findViewById<RecyclerView>(R.id.rcvMenu).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcvMenu).adapter = adapter
        val items = arrayOf(
            MenuItem(R.id.home, R.drawable.ic_home_in_color, getString(R.string.navigation_bar_home)),
            MenuItem(R.id.horoscope, R.drawable.ic_horoscope_in_color, getString(R.string.navigation_bar_horoscope)),
            MenuItem(R.id.chiromancy, R.drawable.ic_chyromancy_in_color, getString(R.string.navigation_bar_chiromancy)),
            MenuItem(R.id.personalData, R.drawable.ic_personal_in_color, getString(R.string.navigation_bar_personal)),
            MenuItem(
                R.id.compatibility,
                R.drawable.ic_compatibilities_in_color,
                getString(R.string.navigation_bar_compatibilities)
            ),
            MenuItem(R.id.settings, R.drawable.ic_settings_in_color, getString(R.string.navigation_bar_settings))
        )
        // Each item is stored as the row's untyped tag; MenuRowData.menuItem casts it back.
        val rows = items.map { MenuRowData(MenuViewRow.ROW_MENU, it) }
        adapter.setItems(rows)
        // -1 when the listener is absent or its selected item is not in the menu
        val selectedPosition = rows.indexOfFirst { it.menuItem.menuId == menuItemChangeListener?.selectedMenuItem }
        // Assigned after setItems so the position refers to the new rows. For example, a selected
        // id of R.id.chiromancy gives position 2.
        adapter.highlightPosition = selectedPosition
        // The host is notified while the sheet is still showing, and onDismissListener fires only
        // after dismiss.
        adapter.menuItemListener = { item, position ->
            adapter.highlightPosition = position
            menuItemChangeListener?.onMenuItemSelected(item)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    /**
     * The event is dropped without error when AnalyticsManager.instance is null.
     */
    protected fun sendEvent(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }
}
