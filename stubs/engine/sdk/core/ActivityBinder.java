package engine.sdk.core;

import android.app.Activity;

/**
 * Stand-in for the reporting SDK's activity binder: it keeps the activity now in front.
 */
public class ActivityBinder
{
    private static Activity current;

    public static void attach(Activity activity)
    {
        current = activity;
    }
}
