/*
 * Holds navigation preferences read through SharedPreferencesUtil. The fields start at defaults:
 * plan type 0, emulator mode on, theme 0, speed 60 and every flag false. The getters return these
 * defaults until invoke() copies in the stored camera, traffic, traffic bar, route image, path,
 * mode, skin and speed settings. invoke() returns the same instance, so it can be chained, as in
 * new GetNaviSetting().invoke().isTraffic().
 */
package com.lanraria.navi.autonavi;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;

public class GetNaviSetting {
    private boolean tc;
    private boolean traffic;
    private boolean trafficBar;
    private boolean routeimage;
    private int mPlanType = 0;
    private boolean mIsEmulatorNavi = true;
    private int theme = 0;
    private int mEmulatorNaviSpeed = 60;

    public boolean isRouteimage() {
        return routeimage;
    }

    public void setRouteimage(boolean routeimage) {
        this.routeimage = routeimage;
    }

    public int getmEmulatorNaviSpeed() {
        return mEmulatorNaviSpeed;
    }

    public boolean ismIsEmulatorNavi() {
        return mIsEmulatorNavi;
    }

    public int getTheme() {
        return theme;
    }

    public int getmPlanType() {
        return mPlanType;
    }

    public boolean isTc() {
        return tc;
    }

    public boolean isTraffic() {
        return traffic;
    }
    public boolean isTrafficBar() {
        return trafficBar;
    }


    /**
     * Each call re-reads every preference and overwrites earlier values, so it must run before the
     * getters reflect stored settings.
     */
    public GetNaviSetting invoke() {
        SharedPreferencesUtil sha = new SharedPreferencesUtil(EAApplication.self);
        tc = sha.getCamera();
        traffic = sha.getTraffic();
        trafficBar = sha.getTrafficBar();
        routeimage = sha.getRouteImage();
        // The stored path choice is translated rather than copied, so stored 0 becomes plan type
        // 12 and stored 1 becomes 0.
        mPlanType = getPlanType(sha.getSettingPath());

        // Only a stored mode of exactly 1 turns emulator navigation on; any other value, 0
        // included, turns it off.
        mIsEmulatorNavi = sha.getSettingNaviMode() == 1 ? true : false;
        theme = sha.getSettingNaviPifu();
        mEmulatorNaviSpeed = sha.getSettingnaviSpeech();
        return this;
    }

    public int getPlanType(int planType) {
        // Maps the stored path setting to a route planning type; unknown settings give 0
        int type = 0;
        // Further cases: 2 gives 4, 3 stays 3, 4 gives 1 and 5 gives 2. Any other value, such as 6
        // or -1, falls to 0, the same result as stored 1.
        switch (planType) {
            case 0:
                type = 12;
                break;
            case 1:
                type = 0;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 1;
                break;
            case 5:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }
}
