package engine.sdk.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the reporting SDK's client, which talks to a remote service that no registry
 * serves. It keeps the reports it is given and, on flush, hands them on to the log.
 */
public class EngineClient
{
    private static EngineClient instance;
    private final List<String> reports = new ArrayList<String>();
    private String key;

    public static synchronized EngineClient getInstance(Context ctx)
    {
        if(instance == null)
        {
            instance = new EngineClient();
        }
        return instance;
    }

    public synchronized void start(String key)
    {
        this.key = key;
    }

    public synchronized void reportValue(int i)
    {
        reports.add("value " + i);
    }

    public synchronized void reportPair(int i, int j)
    {
        reports.add("pair " + i + " " + j);
    }

    public synchronized void flush()
    {
        if(key != null && !reports.isEmpty())
        {
            Log.i("EngineClient", "flush " + reports);
        }
        reports.clear();
    }

    public synchronized void release()
    {
        key = null;
        reports.clear();
    }
}
