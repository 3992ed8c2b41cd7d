/*
 * Serializable holder for one list of HomeNavigationModel entries, read and replaced as a whole.
 * The list stays null until setSelectionServices is called.
 */
package com.jalrorix.weichat.bean.station;

import com.jalrorix.weichat.adapter.HomeNavigationModel;

import java.io.Serializable;
import java.util.List;

public class PlatformServiceInfoBean implements Serializable {

    private  List<HomeNavigationModel> selectionServices;

    public List<HomeNavigationModel> getSelectionServices() {
        return selectionServices;
    }

    public void setSelectionServices(List<HomeNavigationModel> selectionServices) {
        this.selectionServices = selectionServices;
    }
}
