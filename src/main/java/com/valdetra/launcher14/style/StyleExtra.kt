/*
 * Shows four tiles, each launching its own app package. Only tiles whose package is among the
 * installed apps are kept, and each tile's status text is kept current from shared view models.
 * When the app list changes, onChanged filters the fixed mFuncs list, diffs it into
 * funcItemAdapter, and then runs fixRunner. fixRunner detaches every status observer and
 * re-attaches one observer for each remaining tile. The Bluetooth and carlink observers write to a
 * tile by its stored position, while the camera observers search the adapter list by package.
 */
package com.valdetra.launcher14.style

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.LauncherModel
import com.valdetra.launcher14.R
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.apps.LauncherUtils
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.bt.SlaveDevice
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.Utils
import java.util.function.Consumer
import qin.skin.SkinCore
import syu.base.BaseFragment
import syu.recyclerview.layoutmanager.JLinearLayoutManager

/**
 * The fragment is its own app-change listener, so onChanged below is the only entry point that
 * rebuilds the tile list and rewires the observers.
 */
class StyleExtra : BaseFragment(R.layout.auto_style_host_device),
    LauncherModel.OnAppsChangedListener {
    /**
     * All three models come from LauncherApplication.me's provider, not from this fragment's own
     * scope.
     */
    val mainModel: MainModel by lazy {
        LauncherApplication.me
            .viewModelProvider[MainModel::class.java]
    }
    val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me
            .viewModelProvider[BluetoothModel::class.java]
    }
    val appModel: AppViewModel by lazy {
        LauncherApplication.me
            .viewModelProvider[AppViewModel::class.java]
    }

    /**
     * It is created on first access with requireContext(), so it must not be touched before the
     * fragment is attached. Its mFuncs is the filtered list that every observer below indexes
     * into.
     */
    val funcItemAdapter: FuncItemAdapter by lazy { FuncItemAdapter(requireContext()) }
    val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }
    var recentMsgView: RecyclerView? = null

    /**
     * Bluetooth and carlink tiles are updated by position (bluetoothIndex, carlinkIndex), while
     * camera tiles are found by package. The positions refer to the filtered adapter list, not to
     * this one; carlinkIndex is set from it whenever the observers are re-attached.
     */
    private val mFuncs: List<Func> by lazy {
        // The order sets the unfiltered positions: Bluetooth at 0 and carlink at 1, which is
        // carlinkIndex's starting value.
        mutableListOf(
            Func(
                "com.valdetra.bt",
                null,
                "icon_style_bt",
                R.drawable.icon_style_bt,
                Consumer {
                    LauncherUtils.launchApp(
                        requireContext(),
                        "com.valdetra.bt"
                    )
                }),
            Func(
                "com.valdetra.carlink",
                null,
                "icon_style_carlink",
                R.drawable.icon_style_carlink,
                Consumer {
                    LauncherUtils.launchApp(
                        requireContext(),
                        "com.valdetra.carlink"
                    )
                }),
            Func(
                "com.valdetra.doublecamera",
                null,
                "icon_style_double_record",
                R.drawable.icon_style_double_record,
                Consumer {
                    LauncherUtils.launchApp(
                        requireContext(),
                        "com.valdetra.doublecamera"
                    )
                }),
            Func(
                "com.valdetra.fourcamera2",
                null,
                "style_host_360",
                R.drawable.style_host_360,
                Consumer {
                    LauncherUtils.launchApp(
                        requireContext(),
                        "com.valdetra.fourcamera2"
                    )
                })

        )
    }
    /**
     * Keeps exactly one Bluetooth source attached. When isMultiDevice is true it uses the device
     * list; otherwise it uses the single connected name. Each removeObservers call drops every
     * observer that this view's lifecycle owner registered on that LiveData.
     */
    private val deviceHandle = Observer<Boolean> { isMultiDevice: Boolean ->
        if (isMultiDevice) {
            bluetoothModel.connectedDevName.removeObservers(viewLifecycleOwner)
            bluetoothModel.mDevices.observe(viewLifecycleOwner, multiBluetoothDeviceRunner)
        } else {
            bluetoothModel.mDevices.removeObservers(viewLifecycleOwner)
            bluetoothModel.connectedDevName.observe(viewLifecycleOwner, singleBluetoothDeviceRunner)
        }
    }

    /**
     * Both Bluetooth observers read this as the tile position. It starts at 0, the Bluetooth
     * tile's place at the head of the list.
     */
    var bluetoothIndex = 0
        private set
    /**
     * Builds a multi-line, span-styled label with one line per device that is present, and pushes
     * it to the Bluetooth tile only when the text changes.
     */
    private val multiBluetoothDeviceRunner =
        object : Observer<List<SlaveDevice>> {
            // This object lives as long as the fragment, so the last text survives the observer
            // being detached and re-attached by fixRunner.
            var lastName: String? = null
            override fun onChanged(list: List<SlaveDevice>) {
                Log.e("Bt", " list size: " + list.size)
                // The elvis binds before the comparison, so an adapter list that is null or too
                // short skips the update instead of calling get out of range.
                if (funcItemAdapter.mFuncs?.size ?: 0 > bluetoothIndex) {
                    val builder = SpannableStringBuilder()
                    // Keeps devices with hfpState above 1 and a name, ordered by their index
                    // field. For example, devices with index 2 and 0 come out as 0, then 2.
                    val devicesToShow =
                        list.filter { it.hfpState > 1 && !it.name.isNullOrEmpty() }
                            .sortedBy { it.index.toInt() }
                    var msgSize =
                        resources.getDimensionPixelSize(R.dimen.style_host_widget_msg_textsize)
                    // With two or more lines the text shrinks to three quarters, so a 24 px size
                    // becomes 18 px (integer division).
                    if (devicesToShow.size >= 2) {
                        msgSize = msgSize * 3 / 4
                    }
                    for (slaveDevice in devicesToShow) {
                        if (!slaveDevice.name.isNullOrEmpty()) {
                            if (builder.isNotEmpty()) {
                                builder.append("\n")
                            }
                            // Marks where the numeric prefix starts, so the size and green color
                            // spans cover only that part.
                            var start = if (builder.isEmpty()) 0 else builder.length
                            // Shows index plus one, so a device with index 0 reads "1 ". Two
                            // devices give "1 A\n2 B".
                            builder.append("${slaveDevice.index.toInt() + 1} ")
                            builder.setSpan(
                                AbsoluteSizeSpan(msgSize),
                                start,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            builder.setSpan(
                                ForegroundColorSpan(Color.GREEN),
                                start,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            // The name part gets its own color span and size span, starting right
                            // after the prefix.
                            start = builder.length
                            builder.append("${slaveDevice.name}")
                            builder.setSpan(
                                ForegroundColorSpan(
                                    resources.getColor(
                                        R.color.text_color_02, null
                                    )
                                ),
                                start,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            builder.setSpan(
                                AbsoluteSizeSpan(msgSize),
                                start,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    Log.e("Bt", " list size: " + list.size + " " + builder)
                    // An empty builder means no device passed the filter, so the tile shows the
                    // disconnected string.
                    if (builder.isEmpty()) {
                        builder.append(getString(R.string.device_disconnected))
                    }
                    val nameText = builder.toString()
                    // Only plain text is compared. Since the size depends on the line count, an
                    // identical text also has identical spans.
                    if (nameText != lastName) {
                        // Writes msgSpan rather than msg, so the styling reaches the adapter.
                        funcItemAdapter.mFuncs?.get(bluetoothIndex)?.msgSpan = builder
                        funcItemAdapter.notifyItemChanged(bluetoothIndex)
                        lastName = nameText
                    }
                }
            }
        }

    /**
     * This must run after funcItemAdapter.mFuncs is replaced, because it records positions from
     * that list. Removing first keeps repeated runs from stacking duplicate observers.
     */
    private val fixRunner = Runnable {
        bluetoothModel.isMultiDevice.removeObservers(viewLifecycleOwner)
        bluetoothModel.mDevices.removeObservers(viewLifecycleOwner)
        bluetoothModel.connectedDevName.removeObserver(singleBluetoothDeviceRunner)
        mainModel.getMobileLink().removeObserver(mobileLinkObserver)
        appModel.isDvrActive.removeObserver(dvrRunner)
        appModel.is360Active.removeObserver(c360Runner)
        // Loops over a copy, so a change to the adapter list during observe callbacks cannot
        // disturb the iteration.
        val localClone = ArrayList(funcItemAdapter.mFuncs)
        var i = 0
        val j = localClone.size
        while (i < j) {
            when (localClone[i].pkg) {
                "com.valdetra.bt" -> {
                    // Attaching deviceHandle then picks the multi-device or single-device source.
                    bluetoothModel.isMultiDevice.observe(viewLifecycleOwner, deviceHandle)
                }

                "com.valdetra.carlink" -> {
                    // Stores the carlink tile's position in the filtered list. If Bluetooth is
                    // missing, carlink moves from 1 to 0.
                    carlinkIndex = i
                    // A newly attached LiveData observer is given the current value once the
                    // lifecycle is active, so the tile gets its state without waiting for a
                    // change.
                    mainModel.getMobileLink().observe(viewLifecycleOwner, mobileLinkObserver)
                }

                "com.valdetra.doublecamera" -> {
                    appModel.isDvrActive.observe(viewLifecycleOwner, dvrRunner)
                }

                "com.valdetra.fourcamera2" -> {
                    appModel.is360Active.observe(viewLifecycleOwner, c360Runner)
                }

                else -> {}
            }
            ++i
        }
    }
    /**
     * Used when only one device is tracked. A null or empty name shows the disconnected string;
     * otherwise the tile shows the name as plain msg.
     */
    private val singleBluetoothDeviceRunner = Observer<String?> { t: String? ->
        if (funcItemAdapter.mFuncs?.size ?: 0 > bluetoothIndex) {
            funcItemAdapter.mFuncs?.get(bluetoothIndex)?.apply {
                msg = if (t == null || t.isEmpty()) {
                    getString(R.string.device_disconnected)
                } else {
                    t
                }
            }
            funcItemAdapter.notifyItemChanged(bluetoothIndex)
        }

    }
    /**
     * Overwritten by fixRunner; it keeps the unfiltered default only until the first app-list
     * change.
     */
    var carlinkIndex = 1
    private val mobileLinkObserver = object : Observer<Int?> {
        // Starts from a value built by Utils.make16Int, so any different first value is applied.
        var state = Utils.make16Int(-1, 3)
        override fun onChanged(t: Int?) {
            // Null values are ignored, and equal values return without redrawing.
            var value = t ?: return
            if (state != value) {
                state = value
                if (funcItemAdapter.mFuncs?.size ?: 0 > carlinkIndex) {
                    // The tile reads as connected only when byte 0 of the state equals 5; any
                    // other value shows disconnected.
                    value = Utils.byteIndex(state, 0)
                    funcItemAdapter.mFuncs?.get(carlinkIndex)?.apply {
                        msg = getString (
                            if (value == 5) {
                                R.string.device_connected
                            } else {
                                R.string.device_disconnected
                            }
                        )
                    }
                    funcItemAdapter.notifyItemChanged(carlinkIndex)
                }
            }
        }
    }
    /**
     * Finds the tile by package, not by position, so it still works after filtering shifts
     * positions. A null value counts as disconnected.
     */
    private val dvrRunner = Observer<Boolean?> { active: Boolean? ->
        for (i in ArrayList(funcItemAdapter.mFuncs).indices) {
            if ("com.valdetra.doublecamera" == funcItemAdapter.mFuncs?.get(i)?.pkg) {
                funcItemAdapter.mFuncs?.get(i)?.apply {
                    msg = getString(
                        if (active == true) {
                            R.string.device_connected
                        } else {
                            R.string.device_disconnected
                        }
                    )
                }
                funcItemAdapter.notifyItemChanged(i)
            }
        }
    }
    /**
     * Works the same way as dvrRunner, but for the fourcamera2 tile and is360Active.
     */
    private val c360Runner = Observer<Boolean?> { active: Boolean? ->
        for (i in ArrayList(funcItemAdapter.mFuncs).indices) {
            if ("com.valdetra.fourcamera2" == funcItemAdapter.mFuncs?.get(i)?.pkg) {
                funcItemAdapter.mFuncs?.get(i)?.apply {
                    msg = getString(
                        if (active == true) {
                            R.string.device_connected
                        } else {
                            R.string.device_disconnected
                        }
                    )
                }
                funcItemAdapter.notifyItemChanged(i)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recentMsgView = view.findViewById(R.id.recent_msg)
        recentMsgView?.layoutManager = JLinearLayoutManager(requireContext())
        recentMsgView?.adapter = funcItemAdapter
        recentMsgView?.apply {
            // 添加分割线
            val itemDecoration = DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
            // Uses the skin's "style_device_line" drawable when the skin provides one; otherwise
            // the decoration's default divider stays.
            val lineDrawable = mSkinCore.getSkinDelegate()
                .getDrawable("style_device_line", "drawable")
            if (lineDrawable != null) {
                itemDecoration.setDrawable(lineDrawable)
            }
            this.addItemDecoration(itemDecoration)
        }
        // Paired with the unregister call in onDestroyView. It is registered here because the
        // callbacks observe with viewLifecycleOwner, which needs a view.
        LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForAllApps(this@StyleExtra)
    }

    override fun onDestroyView() {
        // Unregistering before super means no app-change callback can observe on a view lifecycle
        // that is being torn down.
        LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForAllApps(this)
        super.onDestroyView()
    }

    /**
     * Rebuilds the visible tiles from the installed-app list while keeping the mFuncs order.
     */
    override fun onChanged(apps: List<AppMetaData>) {
        val localClone = ArrayList(mFuncs)
        mFuncs.forEach {
            localClone.apply {
                // A tile survives only if some app's component package equals its pkg. An empty
                // apps list therefore removes every tile.
                if (apps.filter { app -> app.componentName.packageName == it.pkg }.isEmpty())
                    remove(it)
            }
        }
        // Compares the old adapter list with the new one, with move detection on, and sends the
        // insertions and removals to the adapter.
        val funcDiffResult =
            DiffUtil.calculateDiff(FuncDiffAdapter(funcItemAdapter.mFuncs, localClone), true)
        funcDiffResult.dispatchUpdatesTo(funcItemAdapter)
        funcItemAdapter.mFuncs = ArrayList(localClone)
        // Rewires the status observers, so positions such as carlinkIndex match the list that was
        // just installed.
        fixRunner.run()
    }

}
