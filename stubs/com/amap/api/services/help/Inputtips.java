// Stand-in for the AMap search SDK's com.amap.api.services.help.Inputtips (the search server can't
// be had here): a small working replacement that suggests the names in the stand-in's place list
// (PlaceList) that match what was typed, in the given city, and answers on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new AMapException("无效的参数");
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (PlaceList.Place p : PlaceList.find(keyword, null)) {
            if (PlaceList.inCity(p, city)) tips.add(new Tip(p.name, p.area()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
