/*
 * Tracks whether the app has a default network and pushes each change to listeners. Constructing
 * it registers it as the default-network callback. The system then calls onAvailable or onLost,
 * which update a volatile flag, map a MyNetworkInfo value through toState() into an NNetworkInfo,
 * and hand that to each listener that is still reachable. Listeners are held weakly, so a caller
 * must keep its own strong reference or it stops getting updates once it is garbage collected.
 */
package com.framework.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.framework.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateReceiver2(context: Context) : ConnectivityManager.NetworkCallback() {

    fun getNetworkAvailable(): Boolean {
        return networkAvailable;
    }

    /**
     * Volatile because the system callback thread writes this flag while getNetworkAvailable() may
     * read it from another thread.
     */
    @Volatile
    private var networkAvailable = false

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Callbacks arrive on the system's thread while listeners are added and removed on the main thread.
    private var listeners: MutableList<WeakReference<NetworkStateReceiverListener>> = CopyOnWriteArrayList()

    /**
     * Registers first, then seeds the flag from the current active network so
     * getNetworkAvailable() has a value before any callback arrives; no listener is notified here.
     */
    init {
        connectivityManager.registerDefaultNetworkCallback(this);
        if (connectivityManager.activeNetwork != null) {
            Logger.d("NetworkStateReceiver2", " init: connectivityManager.activeNetwork != null")
            networkAvailable = true
        } else {
            Logger.d("NetworkStateReceiver2", " init: connectivityManager.activeNetwork = null")
            networkAvailable = false
        }
    }

    override fun onAvailable(network: Network) {
        Logger.d("NetworkStateReceiver2", "onAvailable:The default network is now: $network")
        networkAvailable = true;
        notifyStateToAll(NNetworkInfo(toState(MyNetworkInfo.CONNECTED)))
    }

    override fun onLost(network: Network) {
        Logger.d("NetworkStateReceiver2", "onLost: The application no longer has a default network. The last default network was $network")
        networkAvailable = false;
        notifyStateToAll(NNetworkInfo(toState(MyNetworkInfo.DISCONNECTED)))
    }

    /**
     * Capability and link-property changes are only logged; they change neither the flag nor the
     * listeners.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Logger.d("NetworkStateReceiver2", "The default network changed capabilities: $networkCapabilities")
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        Logger.d("NetworkStateReceiver2", "The default network changed link properties: $linkProperties")
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that adds or removes
     * listeners during the loop causes no exception, and the change applies from the next
     * notification.
     */
    private fun notifyStateToAll(nNetworkInfo: NNetworkInfo) {
        // Collected listeners are skipped here and removed by trim() after the loop.
        for (listener in listeners) {
            listener.get()?.onNetworkStateChange(nNetworkInfo)
        }
        // drop listeners that have been garbage collected
        trim()
    }

    private fun toState(networkInfo: MyNetworkInfo?): NNetworkInfo.State {
        return if (networkInfo == null) {
            NNetworkInfo.State.UNKNOWN
        } else {
            when (networkInfo) {
                MyNetworkInfo.CONNECTED -> NNetworkInfo.State.CONNECTED
                MyNetworkInfo.DISCONNECTED -> NNetworkInfo.State.DISCONNECTED
                else -> NNetworkInfo.State.UNKNOWN
            }

        }
    }

    /**
     * There is no duplicate check, so adding the same listener twice makes it receive each state
     * twice until removeListener() drops both entries.
     */
    fun addListener(l: NetworkStateReceiverListener) {
        listeners.add(WeakReference(l))
    }

    /**
     * Matches by identity and gathers every entry for l first, so removeAll copies the backing
     * array once.
     */
    fun removeListener(l: NetworkStateReceiverListener) {
        val toRemove: MutableList<WeakReference<NetworkStateReceiverListener>> = ArrayList()
        for (wl in listeners) {
            if (wl.get() === l) {
                toRemove.add(wl);
            }
        }
        listeners.removeAll(toRemove)
    }

    private fun trim() {
        val deadReferences: MutableList<WeakReference<NetworkStateReceiverListener>> = ArrayList()
        for (wl in listeners) {
            if (wl.get() == null) {
                deadReferences.add(wl)
            }
        }
        listeners.removeAll(deadReferences)
    }
}
