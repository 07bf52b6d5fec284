// Stands for the head unit's Bluetooth state (phone link, A2DP track, devices); a run sets its LiveData.
package com.valdetra.manger.module.bt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BluetoothModel extends ViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>("");
    private final MutableLiveData<String> artist = new MutableLiveData<>("");
    /** Milliseconds. */
    private final MutableLiveData<Integer> totalTime = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> playTime = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> calling = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> a2dpConnected = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> multiDevice = new MutableLiveData<>(false);
    /** 0, 1 and 6 are disconnected states; 0 also shows the disconnected text. */
    public final MutableLiveData<Integer> bluetoothState = new MutableLiveData<>(0);
    /** Cover file path; "" means the default icon. */
    public final MutableLiveData<String> iconPath = new MutableLiveData<>("");
    public final MutableLiveData<List<SlaveDevice>> mDevices = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<String> connectedDevName = new MutableLiveData<>("");
    /** Percentage as text. */
    public final MutableLiveData<String> phoneBattery = new MutableLiveData<>("0");
    public final MutableLiveData<Integer> phoneSignal = new MutableLiveData<>(0);

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<String> getArtist() {
        return artist;
    }

    public MutableLiveData<Integer> getTotalTime() {
        return totalTime;
    }

    public MutableLiveData<Integer> getPlayTime() {
        return playTime;
    }

    public MutableLiveData<Boolean> isCalling() {
        return calling;
    }

    public MutableLiveData<Boolean> isA2dpConnected() {
        return a2dpConnected;
    }

    public MutableLiveData<Boolean> isMultiDevice() {
        return multiDevice;
    }

    /** The A2DP link state, read once. */
    public boolean isAd2dpConnecting() {
        return Boolean.TRUE.equals(a2dpConnected.getValue());
    }
}
