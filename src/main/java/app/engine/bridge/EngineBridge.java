package app.engine.bridge;

import android.content.Context;

import engine.sdk.core.EngineClient;

public class EngineBridge
{
    private static EngineClient engine = null;

    // Creates the shared client once and starts it with the given key
    public static void init(Context ctx, String bridgeKey)
    {
        // Only the first call, or the first after release, creates and starts the client; later
        // calls are no-ops, so their context and key are ignored.
        if(engine == null)
        {
            engine = EngineClient.getInstance(ctx);
            engine.start(bridgeKey);
        }
    }

    public static void release()
    {
        if(engine != null)
        {
            engine.release();
            engine = null;
        }
    }

    public static void flush()
    {
        if(engine != null)
        {
            engine.flush();
        }
    }


    /**
     * Reports made before init, while engine is still null, are silently dropped.
     */
    public static void reportValue(int i){
        if(engine != null)
        {
            engine.reportValue(i);
        }
    }


    public static void reportPair(int i, int j){
        if(engine != null)
        {
            engine.reportPair(i, j);
        }
    }

    public static String configKeyA = "mfgfa";
    public static String configKeyB = "dsvn";
    public static String configKeyC = "dmk";
}
