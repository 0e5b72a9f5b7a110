/*
 * Lets the user pick one option from a list loaded through MultistateInfoInteractor, then makes
 * sure that option's feature module is installed before returning a result. onCreate binds views,
 * wires the continue button and fills the RecyclerView with a BundlesAdapter whose callback stores
 * the choice. Continue either goes straight to onSuccessfulLoad for an installed module or starts
 * an install, whose progress arrives through the SplitInstallStateUpdatedListener registered
 * between onResume and onPause. On success the chosen bundle's name and configs are written to
 * CPreference and returned as result extras, and any failure returns the screen to the list with
 * an error text.
 */
package com.talrolin.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.framework.CPreference
import com.framework.Logger
import com.framework.network.NetworkManager
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.talrolin.api.multistate_info.MultistateInfoInteractor
import com.talrolin.api.multistate_info.MultistateInfoResponseDTO
import com.talrolin.winin.pr.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ChooseBundleActivity : Hilt_ChooseBundleActivity() {

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var preference: CPreference

    /**
     * Nullable, yet onCreate dereferences it with !!, so Hilt must have injected it during
     * super.onCreate.
     */
    @JvmField
    @Inject
    var multistateInfo: MultistateInfoInteractor? = null

    private lateinit var subtitleMultistate : TextView
    private lateinit var titleMultistate: TextView
    private lateinit var continueButton: Button
    private lateinit var guideline : Guideline
    private lateinit var errorMultistate : TextView
    private lateinit var recycler : RecyclerView

    /**
     * Null until a row is tapped, and continue does nothing while it is null. The listener and
     * hideSplash read it again when the install finishes.
     */
    var selectedMultistateInfo : MultistateInfoResponseDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_choose_bundle)
        guideline = findViewById(R.id.guideline1)
        recycler = findViewById(R.id.itemsRecycler)
        continueButton = findViewById(R.id.button_continue)
        subtitleMultistate = findViewById(R.id.subtitle_multistate)
        titleMultistate = findViewById(R.id.title_multistate)
        errorMultistate = findViewById(R.id.errorTextView)

        // The network check comes first. Without a connection only the error text appears, even if
        // a bundle is selected.
        continueButton.setOnClickListener {
            if (networkManager.isNetworkAvailable()) {
                selectedMultistateInfo?.let {
                    loadAndLaunchModule(it)
                }
            } else {
                errorMultistate(getString(R.string.connection_problem))
            }
        }

        // manager is lateinit and must be set here, before onResume registers the listener on it.
        manager = SplitInstallManagerFactory.create(this)
        // The first lambda receives the options and builds the list. The second logs the failure,
        // shows a generic error and returns false to the interactor.
        multistateInfo!!.info(
            { multistateInfoResponse ->
                recycler.layoutManager = LinearLayoutManager(this)
                recycler.adapter = BundlesAdapter(multistateInfoResponse, this::onClick)
            },
            {
                Logger.d("UpdateInfo", "Throwable:".plus(it))
                errorMultistate(getString(R.string.something_went_wrong))
                false
            },
        )

        // Binds the progress group, bar and text, which the install flow needs, and gives the
        // continue button its initial stroked rectangle background.
        initializeViews()
    }

    /**
     * Adapter callback that remembers the choice and switches the continue button to its pressed
     * colours.
     */
    private fun onClick(chosedMultistateInfo : MultistateInfoResponseDTO) {
        selectedMultistateInfo = chosedMultistateInfo
        continueButton.setBackgroundColor(getColor(R.color.colorButtonPressed))
        continueButton.setTextColor(getColor(R.color.textColorButtonPressed))
    }

    /**
     * multiInstall is true when the session covers more than one module. In that case INSTALLED
     * calls onSuccessfulLoad with launch false, which shows the error. A null selection makes
     * INSTALLED do nothing.
     */
    private val listener = SplitInstallStateUpdatedListener { state ->
        val multiInstall = state.moduleNames().size > 1

        val multiStateChosed = selectedMultistateInfo

        when (state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                val text = getString(R.string.downolad_started)
                displayLoadingState(state, text)
            }
            // Neither DOWNLOADED nor PENDING changes the UI, so the last progress message stays
            // until the next status arrives.
            SplitInstallSessionStatus.DOWNLOADED -> {
            }
            SplitInstallSessionStatus.INSTALLING -> {
                val text = getString(R.string.installing)
                displayLoadingState(state, text)
            }
            SplitInstallSessionStatus.INSTALLED -> {
                multiStateChosed?.let { onSuccessfulLoad(it, !multiInstall ) }
            }

            SplitInstallSessionStatus.FAILED -> {
                errorMultistate(getString(R.string.something_went_wrong))
            }
            SplitInstallSessionStatus.CANCELED -> {
                errorMultistate(getString(R.string.download_has_been_cancelled))
            }
            SplitInstallSessionStatus.CANCELING -> {
                errorMultistate(getString(R.string.download_is_being_cancelled))
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                 // The session waits for the user here. The resolution IntentSender is started so
                 // they can confirm, and later states arrive through this same listener.
                 startIntentSender(state.resolutionIntent()?.intentSender, null, 0, 0, 0)
            }
            SplitInstallSessionStatus.PENDING -> {
            }
            SplitInstallSessionStatus.UNKNOWN -> {
                errorMultistate(getString(R.string.something_went_wrong))
            }
        }
    }

    private lateinit var manager: SplitInstallManager

    override fun onResume() {
        // Listener can be registered even without directly triggering a download.
        manager.registerListener(listener)
        super.onResume()
    }

    override fun onPause() {
        // Make sure to dispose of the listener once it's no longer needed.
        manager.unregisterListener(listener)
        super.onPause()
    }

    /**
     * Back never leaves directly. It asks first, and OK ends the whole process.
     */
    override fun onBackPressed() {
        showExitConfirmationDialog()
    }

    /**
     * An installed module skips the download. Otherwise startInstall is asynchronous: the progress
     * area is shown, the request is sent and the message is cleared at once, so all later text
     * comes from the listener.
     */
    private fun loadAndLaunchModule(multistateInfo: MultistateInfoResponseDTO) {
        if (manager.installedModules.contains(multistateInfo.module)) {
            onSuccessfulLoad(multistateInfo, true)
            return
        }
        updateProgressMessage(getString(R.string.downolad_started))
        val request = SplitInstallRequest.newBuilder().addModule(multistateInfo.module).build()
        manager.startInstall(request)
        updateProgressMessage("")
    }

    // Define what to do once a feature module is loaded successfully.
    private fun onSuccessfulLoad(multiStateChosed: MultistateInfoResponseDTO, launch: Boolean) {
        val bundleName = multiStateChosed.bundleName
        // The module must also have a matching top-level assets entry. For example, bundleName "x"
        // launches only if assets.list("") contains "x".
        if (launch && isModuleDirectoryExist(bundleName)) {
            preference.bundleName = multiStateChosed.bundleName
            preference.propertyAppConfig = multiStateChosed.appConfig
            preference.propertyEnvConfig = multiStateChosed.envConfig
            hideSplash(1L)
        } else {
            errorMultistate(getString(R.string.something_went_wrong))
        }
    }

    fun isModuleDirectoryExist(folderName: String): Boolean {
        // Lists the assets root through a context created for this app's package, and a null
        // listing counts as not found.
        val packageContext = createPackageContext(packageName,0)
        return packageContext.assets.list("")?.contains(folderName) ?: false
        }

    private fun displayLoadingState(state: SplitInstallSessionState, message: String) {
        displayProgress()
        // Both byte counts are Long values narrowed to Int. For example, 5 MB total with 2 MB done
        // gives max 5242880 and progress 2097152.
        progressBar.max = state.totalBytesToDownload().toInt()
        progressBar.progress = state.bytesDownloaded().toInt()
        updateProgressMessage(message)
    }

    private lateinit var progress: Group
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private fun initializeViews() {
        progress = findViewById(R.id.progress)
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.progress_text)
        val shape =  GradientDrawable()
        shape.apply {
            this.shape = GradientDrawable.RECTANGLE
            setColor(getColor(R.color.colorButtonNormal))
            // setStroke takes its width in pixels, so the border is 2 px at any density.
            setStroke(2, getColor(R.color.buttonStrokeNormal))
        }
        continueButton.background = shape
    }

    private fun updateProgressMessage(message: String) {
        // Switches layouts only when the progress group is hidden, so repeated messages do not
        // redo the visibility changes.
        if (progress.visibility != View.VISIBLE) displayProgress()
        progressText.text = message
    }

    /**
     * Moves the screen into progress mode by hiding the list, titles, button and any earlier
     * error.
     */
    private fun displayProgress() {
        progress.visibility = View.VISIBLE
        subtitleMultistate.visibility = View.GONE
        errorMultistate.visibility = View.GONE
        guideline.setGuidelinePercent(0.26f)
        titleMultistate.visibility =View.GONE
        continueButton.visibility =View.GONE
        recycler.visibility =View.GONE
    }

    /**
     * Leaves the error text and guideline alone; errorMultistate sets both after calling this.
     */
    private fun displayButtons() {
        progress.visibility = View.GONE
        subtitleMultistate.visibility = View.VISIBLE
        titleMultistate.visibility =View.VISIBLE
        continueButton.visibility =View.VISIBLE
        recycler.visibility =View.VISIBLE
    }

    /**
     * Every failure path ends here and puts the list back, so the user can pick again or retry
     * continue.
     */
    private fun errorMultistate(str: String) {
        displayButtons()
        errorMultistate.text = str
        errorMultistate.visibility = View.VISIBLE
        guideline.setGuidelinePercent(0.32f)
    }

    /**
     * Runs after the given delay in milliseconds, which is 1 from onSuccessfulLoad. The extras
     * come from selectedMultistateInfo at run time, not from the item passed to onSuccessfulLoad.
     */
    private fun hideSplash(splashDisplayLength : Long){
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent()
            intent.putExtra("app-config", selectedMultistateInfo?.appConfig)
            intent.putExtra("env-config", selectedMultistateInfo?.envConfig)
            setResult(RESULT_OK, intent)
            finish()
        }, splashDisplayLength)
    }

    private fun showExitConfirmationDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.info)
        builder.setMessage(R.string.exit_app)
        // finish runs first, then the process is killed 200 ms later on the main looper.
        builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
            finish()
            Handler(Looper.getMainLooper()).postDelayed({
                Process.killProcess(Process.myPid())
            }, 200)
            dialog.dismiss()
        }
        builder.setNegativeButton(android.R.string.cancel)
        { dialog, _ -> dialog.dismiss() }

        builder.create().show()
    }

}
