// Stand-in for SpinKit (not served here): a loading spinner, drawn as a plain progress bar.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
    }
}
