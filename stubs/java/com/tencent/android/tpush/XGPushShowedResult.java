/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushShowedResult), which no
 * registry serves: a push notification that XGPushBaseReceiver has shown.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    /**
     * XinGe also has getters for these; here only getActivity is public.
     */
    String title;
    String content;
    String customContent;
    String activity;

    /** Name of the activity the notification opens. */
    public String getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activity=" + activity + "]";
    }
}
