/*
 * Relays changes in the shared login state to one callback as a key plus a JSON string, with one
 * collector per state flow on the main dispatcher.
 */
package uts.sdk.modules.atomicx.observer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.trtc.tuikit.atomicxcore.api.LoginStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LoginStoreObserver {
	private var bindDataJob: Job? = null;
	private val gson: Gson = GsonBuilder().serializeNulls().create();

	fun loginStoreChanged(callback: (key: String, newValue: String) -> Unit){
		// Cancelling the old parent job also stops both of its child collectors, so only the
		// latest callback keeps receiving updates.
		bindDataJob?.cancel()

		bindDataJob = CoroutineScope(Dispatchers.Main).launch {
			launch {
				LoginStore.shared.loginState.loginUserInfo.collect { value ->
					val key = "loginUserInfo";
					val newValue = gson.toJson(value);
					callback(key, newValue);
				}
			}

			launch {
				LoginStore.shared.loginState.loginStatus.collect { value ->
					val key = "loginStatus";
					val newValue = gson.toJson(value);
					callback(key, newValue);
				}
			}
		}
	}
}
