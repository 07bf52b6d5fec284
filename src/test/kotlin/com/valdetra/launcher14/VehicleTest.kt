package com.valdetra.launcher14

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.hmi.DoorState
import com.valdetra.hmi.EventManager
import com.valdetra.hmi.HmiWebView
import com.valdetra.launcher14.base.SideFragment
import com.valdetra.manger.module.bt.SlaveDevice
import com.valdetra.manger.module.vehicle.VehicleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 28-30 in the classic side panel: the 3D vehicle, the web vehicle page and the device tiles. */
class VehicleTest : LauncherTest() {

    @Test
    fun job28_engineGetsColourDoorsSpeedAndUnitOnceStarted() {
        val posted = EventManager.manager.posted
        posted.clear()
        appModel.mVehicleColor.value = 0xFF3366CC.toInt()
        start("classic")
        assertEquals("color" to 0xFF3366CC.toInt(), posted.first())
        assertTrue(("open_door" to DoorState(1, false)) in posted)
        app.mainModel.isDoorRrOpened.value = true
        assertEquals("open_door" to DoorState(3, true), posted.last())
        appModel.mVehicleColor.value = 0xFFCC0000.toInt()
        assertEquals("color" to 0xFFCC0000.toInt(), posted.last())
        app.mTripManager.unit = 1
        app.mTripManager.speed = 72
        assertEquals(listOf("speed" to 72f, "speed_unit" to "mi/h"), posted.takeLast(2))
    }

    @Test
    fun job29_webPageLoadsAndOnItsEventsGetsSpeedUnitDoorsAndColour() {
        appModel.mVehicleColor.value = 0x80FF0000.toInt()
        start("classic", "web")
        val web = shadowOf(view<ViewGroup>(R.id.model_3d_widget).getChildAt(0) as HmiWebView)
        assertEquals("file:///android_asset/hmi/index.html", web.lastLoadedUrl)
        val page = web.getJavascriptInterface("hmi") as HmiWebView.Bridge
        fun message() = web.lastEvaluatedJavascript

        page.postInfo("engine_state", "onLoad")
        idle()
        assertEquals("onHmiMessage(\"vehicle_color\", \"#FF000080\")", message())
        page.postInfo("engine_state", "onStart")
        idle()
        app.mTripManager.speed = 80
        assertEquals("onHmiMessage(\"vehicle_speed\", \"80\")", message())
        app.mTripManager.unit = 1
        assertEquals("onHmiMessage(\"vehicle_speed_unit\", \"mi\\/h\")", message())
        val vehicle = app.viewModelProvider[VehicleModel::class.java]
        vehicle.mDoorLf.value = true
        assertEquals("onHmiMessage(\"vehicle_door\", \"open_fl\")", message())
        vehicle.mDoorRf.value = true
        assertEquals("onHmiMessage(\"vehicle_door\", \"open_fr\")", message())
        appModel.mVehicleColor.value = 0xFF00FF00.toInt()
        assertEquals("onHmiMessage(\"vehicle_color\", \"#00FF00FF\")", message())
    }

    private fun tiles(): RecyclerView = view(R.id.recent_msg)

    /** Tile [i]'s status line, scrolled into the panel. */
    private fun status(i: Int): TextView {
        tiles().scrollToPosition(i)
        idle(100)
        return tiles().findViewHolderForAdapterPosition(i)!!.itemView.findViewById(R.id.func_msg)
    }

    private fun text(i: Int) = status(i).text.toString()

    @Test
    fun job30_tilesForInstalledDevicesShowStatusAndLaunchTheirApp() {
        start("classic")
        assertEquals(3, tiles().adapter!!.itemCount)
        assertEquals(listOf("Disconnected", "Disconnected"), listOf(text(0), text(1)))
        assertEquals(View.GONE, status(2).visibility)
        bt.connectedDevName.value = "Pixel"
        app.mainModel.getMobileLink().value = 5
        appModel.isDvrActive.value = true
        assertEquals(listOf("Pixel", "Connected", "Connected"), (0..2).map { text(it) })
        tiles().scrollToPosition(1)
        tiles().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("com.valdetra.carlink", shadowOf(activity).nextStartedActivity.component?.packageName)
        // without the Bluetooth app the carlink tile comes first and keeps its own status
        shadowOf(app.packageManager).apply { clearIntentFilterForActivity(ComponentName("com.valdetra.bt", "com.valdetra.bt.Main")); removePackage("com.valdetra.bt") }
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.valdetra.bt")))
        idle()
        app.mainModel.getMobileLink().value = 0
        assertEquals(listOf("Disconnected", "Connected"), listOf(text(0), text(1)))
        // the side panel's view (and the tiles' view) is destroyed while the fragments stay, and an app changes meanwhile
        val side = all(activity.supportFragmentManager).filterIsInstance<SideFragment>().first()
        side.parentFragmentManager.beginTransaction().detach(side).commitNow()
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.valdetra.carlink")))
        idle()
        side.parentFragmentManager.beginTransaction().attach(side).commitNow()
        assertEquals(2, tiles().adapter!!.itemCount)
    }

    @Test
    fun deviceText_multiDeviceListsLinkedPhonesByIndex_carlinkReadsOnlyByteZero() {
        start("classic")
        bt.isMultiDevice.value = true
        bt.mDevices.value = listOf(
            SlaveDevice(1, "Phone B", 2, 0, 50), SlaveDevice(0, "Phone A", 3, 0, 80),
            SlaveDevice(2, "Phone C", 1, 0, 0), SlaveDevice(3, "", 2, 0, 0),
        )
        assertEquals("1 Phone A\n2 Phone B", text(0))
        bt.mDevices.value = listOf(SlaveDevice(2, "Phone C", 1, 0, 0))
        assertEquals("Disconnected", text(0))
        app.mainModel.getMobileLink().value = 0x0305
        assertEquals("Connected", text(1))
        app.mainModel.getMobileLink().value = 0x0503
        assertEquals("Disconnected", text(1))
    }
}
