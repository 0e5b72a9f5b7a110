package com.talrolin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talrolin.winin.pr.R

/**
 * Full-screen dialog showing the data of a push notification (its igt.push_notification_data).
 */
class FullScreenDialog : DialogFragment() {

    var data: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.full_screen_dialog, container, false)
        view.findViewById<TextView>(R.id.pushNotificationData).text = data
        return view
    }
}
