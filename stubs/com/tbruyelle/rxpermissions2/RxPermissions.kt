// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks the activity for runtime permissions through a
// headless fragment (Fragment.requestPermissions) and emits true when all were granted, false otherwise.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    /** Headless fragment that makes the request and hands on the answer. */
    class RequestFragment : Fragment() {
        internal val answers = mutableMapOf<Int, PublishSubject<Boolean>>()
        private var nextCode = 1

        internal fun ask(permissions: Array<out String>): Observable<Boolean> {
            val code = nextCode++
            return PublishSubject.create<Boolean>().also {
                answers[code] = it
                @Suppress("DEPRECATION")
                requestPermissions(permissions, code)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
        ) {
            val answer = answers.remove(requestCode) ?: return
            answer.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            answer.onComplete()
        }
    }

    private val fragment = activity.supportFragmentManager.let { manager ->
        manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Emits once: true if every permission is (or becomes) granted. Asks only for the missing ones. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) Observable.just(true) else fragment.ask(missing.toTypedArray())
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
