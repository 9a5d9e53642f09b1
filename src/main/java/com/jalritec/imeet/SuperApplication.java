package com.jalritec.imeet;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/*Custom application for collection all levels of the Activity, and save it to a container, you can arbitrarily call the below level of the Activity.
The Application,Context,Activity,Service
The four belong to Android four components, each of which has a specified task. Context is the context class,
Represents the various data and objects used in the application environment, provides some application-level methods, Application, Activity, and Service all inherit from the Context.*/

public class SuperApplication extends Application {

    /**
     * Holds whatever instance app_getInstance created, not the one the platform creates from the
     * manifest.
     */
    private static SuperApplication instance;

    public Activity activity_main = null;
    public Activity activity_panel = null;
    public Activity activity_curvs = null;
    public Activity activity_setting = null;
    private SuperApplication()
    {}

    /**
     * Lazily creates the object on first call; not synchronized, so first calls from two threads
     * may create two.
     */
    public static SuperApplication app_getInstance() {
        if (instance == null) {
            instance = new SuperApplication();

        }
        return instance;
    }
    public void app_setMainActivity(Activity activity)
    {
        activity_main = activity;
    }
    public void app_setPanelActivity(Activity activity)
    {
        activity_panel = activity;
    }
    public void app_setCurvsActivity(Activity activity)
    {
        activity_curvs = activity;
    }
    public void app_setSettingActivity(Activity activity)
    {
        activity_setting = activity;
    }

    private List<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void deleteActivity(Activity activity)
    {
        activities.remove(activity);
    }

    /**
     * Returns null when nIndex is past the end; a negative nIndex is not checked and throws.
     */
    public Activity getActivity(int nIndex)
    {
        Activity act = null;
        if(activities.size() > nIndex)
            act = activities.get(nIndex);
        return act;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Finishes every tracked activity before killing the process, so they get a chance to
        // close.
        for (Activity activity : activities) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());

    }

}
