package com.pritatix.sdk.plug;

import android.content.Context;

/**
 * A tool plug-in that PlugManager loads by name.
 */
public interface IToolPlug {
    /**
     * @param data   extra data for the tool, may be null
     * @param source where the tool was opened from
     */
    void start(Context context, Object data, String source);
}
