/*
 * Onboarding screen for the birthplace. Each edit of the city field is trimmed, reported to the
 * activity and, when not blank, pushed into a relay. The relay text is debounced, deduplicated and
 * geocoded in the background, and the first address line of each match fills the dropdown adapter.
 * The chain is subscribed in onViewCreated and dropped in onDestroyView, while the description
 * hides whenever the keyboard is shown.
 */
package com.ralvolix.palmistry.ui.onboarding.info.birthplace

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface
import com.ralvolix.palmistry.ui.views.CustomAutoCompleteTextView
import com.ralvolix.palmistry.util.keyboard.ActivityViewHolder
import com.ralvolix.palmistry.util.keyboard.KeyboardVisibilityDetector
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit

class OnboardingBirthplaceFragment : BaseFragment() {
	/**
	 * Lazy, so it is built from the activity only on first use in onViewCreated.
	 */
	private val viewHolder: ActivityViewHolder by lazy { ActivityViewHolder.createFrom(requireActivity()) }
	private val adapter: CustomAdapter by lazy {
		CustomAdapter(
			requireContext(),
			R.layout.simple_dropdown_item
		)
	}
	private val disposable = SerialDisposable()
	/**
	 * Keeps the latest city text, so each new subscription, after view recreation or a retry, gets
	 * the last value at once.
	 */
	private val autoCompletePublishSubject = BehaviorRelay.create<String>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<CustomAutoCompleteTextView>(R.id.edtCity).setAdapter(adapter)
		// The watcher is added before the restored name is set, so setText below triggers
		// validation and a lookup for that name.
		view.findViewById<CustomAutoCompleteTextView>(R.id.edtCity).addTextChangedListener(cityTextChangeListener)
		(activity as? OnboardingInfoInterface)?.cityName?.apply {
			view.findViewById<CustomAutoCompleteTextView>(R.id.edtCity).setText(this)
		}
		KeyboardVisibilityDetector.listen(viewHolder) { visibleStatedChanged ->
			requireView().findViewById<TextView>(R.id.description)?.isVisible = !visibleStatedChanged.visible
		}
		// Disposed with the view, so it still runs when the screen comes back from the background;
		// SerialDisposable disposes any previous chain when a new one is set.
		disposable.set(
			getAddresses().map { addresses: List<Address> ->
				addresses
					.filter { a ->
						a.maxAddressLineIndex >= 0
					}
					.map { a ->
						a.getAddressLine(0)
					}
			}
				.filter { it.isNotEmpty() }
				.subscribe({ addresses ->
					adapter.addresses = addresses
					adapter.notifyDataSetChanged()
					view.findViewById<CustomAutoCompleteTextView>(R.id.edtCity)
						.updateFilter()
					Timber.tag(TAG).d("addresses = $addresses")
				}) {
					Timber.tag(TAG).d("error get addresses")
				}
		)
		// Also reports the starting state, so an empty field tells the activity the input is not
		// yet valid.
		validateInput()
	}


	private val cityTextChangeListener = object : TextWatcher {
		override fun afterTextChanged(s: Editable?) {
			validateInput()
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		}
	}

	private fun validateInput() {
		// Trimmed, so a text of only spaces counts as empty.
		val cityName = requireView().findViewById<CustomAutoCompleteTextView>(R.id.edtCity)?.text?.trim()
		val enable = !cityName.isNullOrEmpty()
		if (enable) {
			// Only non-blank text reaches the geocoder.
			autoCompletePublishSubject.accept(cityName.toString())
		}
		(activity as? OnboardingInfoInterface)?.setCityName(cityName.toString(), enable)
	}

	private fun getAddresses(): Observable<List<Address>> {
		// Typing "Par" then "Pari" within 300 ms looks up only "Pari"; the same text twice in a
		// row is looked up once.
		return autoCompletePublishSubject
			.subscribeOn(Schedulers.io())
			.debounce(300, TimeUnit.MILLISECONDS)
			.distinctUntilChanged()
			.map { text ->
				Timber.tag("geocoder").d("getAddresses thread = ${Thread.currentThread()}")
				// This blocking lookup runs on the debounce scheduler, not the main thread, and
				// asks for at most 5 results.
				// A failed lookup (offline) gives no suggestions instead of an error, which retry()
				// would answer by resubscribing and looking the replayed text up again at once.
				val coder = Geocoder(activity)
				try {
					coder.getFromLocationName(text.toString(), 5) ?: emptyList()
				} catch (e: IOException) {
					emptyList<Address>()
				}
			}
			.retry()
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Setting null disposes the current chain, so no geocoder results reach a destroyed view.
		disposable.set(null)
	}

	override fun onDestroy() {
		// Pairs with the listen call in onViewCreated.
		KeyboardVisibilityDetector.onDetach()
		super.onDestroy()
	}

	override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.OnbCityScreen.serialize()

	override fun getViewId(): Int = R.layout.fragment_onboarding_birthplace

	companion object {
		private const val TAG = "BirthplaceFragment"

		fun newInstance() = OnboardingBirthplaceFragment()
	}
}
